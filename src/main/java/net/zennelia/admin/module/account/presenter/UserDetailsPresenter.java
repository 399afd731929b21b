/*
 * Updates the signed-in account's profile: the avatar image, or the nickname and email. An avatar
 * change first writes a scaled copy of the picked image into the app's external pictures folder.
 * It then sends that file's name to the server and passes the file to the view without waiting for
 * the answer. Both update paths change the cached ZenneliaAccount and sync it only after the
 * server accepts.
 */
package net.zennelia.admin.module.account.presenter;

import android.os.Environment;

import com.solriro.zennelia.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;

import net.zennelia.admin.App;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnCommonCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.FileUtil;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.ZenneliaAccount;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.Nullable;

public class UserDetailsPresenter extends BasePresenter<UserDetailsPresenter.UserDetailsView> {

    /**
     * Only the file name is sent. The cached ZenneliaAccount is changed and re-synced only after the
     * server accepts, and only if an account is cached.
     */
    private void accountUpdateAccountRequest(final File newFile) {
        Zennelia.getInstance().account().updateAccount(
                new ParamsBuilder()
                        .put("account_key", DataManager.getInstance().getAccountKey())
                        .put("img", newFile.getName())
                        .build()
        ).compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        ZenneliaAccount account = DataManager.getInstance().getZenneliaAccount();
                        if (account != null){
                            account.setImg(newFile.getName());
                            DataManager.getInstance().onAccountSync(account);
                        }
                    }
                });
    }

    /**
     * The copy is named by the md5 of the account key followed by the current time in
     * milliseconds, plus .jpg, so each call gets a fresh name even for the same account.
     */
    public void accountUpdateAccount(final File file) {
        Observable.just(file)
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File origin) {
                        File newFile = new File(App.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                FileUtils.md5(DataManager.getInstance().getAccountKey() + System.currentTimeMillis()) + ".jpg");
                        // scaleImage receives the origin, the target and 200 * 1024 = 204800. The
                        // file it returns, not newFile itself, is the one uploaded and shown.
                        return FileUtil.scaleImage(origin, newFile, 200 * 1024);
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnCommonCallback<File>(getView()) {
                    @Override
                    public void onResponse(@Nullable File scaledFile) {

                        // The update request is only started here, and the view gets the scaled
                        // file at once. The screen can therefore change even if the server later
                        // rejects the update.
                        accountUpdateAccountRequest(scaledFile);
                        getView().accountUpdateAccountResult(scaledFile);
                    }
                });
    }

    /**
     * Sends nickname and email together. On success, the caller's own strings are copied into the
     * cached account, if one exists, and synced.
     */
    public void accountUpdateAccountForBackPressed(final String nick, final String email) {
        Zennelia.getInstance().account().updateAccount(new ParamsBuilder().put("account_key", DataManager.getInstance().getAccountKey()).put("nickname", nick).put("email", email).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        ZenneliaAccount account = DataManager.getInstance().getZenneliaAccount();
                        if (account != null) {
                            account.setEmail(email);
                            account.setNickname(nick);
                            DataManager.getInstance().onAccountSync(account);
                        }
                    }
                });
    }

    public interface UserDetailsView extends IView {
        void accountUpdateAccountResult(File file);
    }
}
