/*
 * Profile screen for the account held by DataManager. It shows the phone, avatar, email, nickname
 * and bound company accounts, offers a password reset only for foreign app types, and links to
 * account deletion. The avatar comes from the camera or the album: the album path goes through
 * ImagePickerHelper into imagePickerResult, and the camera path asks for permission, then launches
 * ACTION_IMAGE_CAPTURE with request 18 into captureFile, which onActivityResult reads. Either file
 * goes to the presenter's accountUpdateAccount, whose callback accountUpdateAccountResult uploads
 * it through BackgroundService and shows it. Nickname and email edits are sent only when the user
 * goes back.
 */
package net.zennelia.admin.module.account;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.wansir.lib.ui.widget.WithoutScrollListView;

import java.io.File;
import java.util.List;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.account.adapter.UserDetailsAdapter;
import net.zennelia.admin.module.account.presenter.UserDetailsPresenter;
import net.zennelia.admin.module.io.BackgroundService;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.FileUtil;
import net.zennelia.admin.util.ImagePickerHelper;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;
import net.zennelia.admin.widget.StateButton;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.ZenneliaAccount;

/**
 * 个人资料
 */

public class UserDetailsActivity extends MvpBaseActivity<UserDetailsPresenter> implements UserDetailsPresenter.UserDetailsView {
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.image)
    FrescoImageView mImage;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.lv_bind_account)
    WithoutScrollListView lvBindAccount;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.btn_head_image_reset)
    TextView btnHeadImageReset;
    /**
     * Null when DataManager holds no account; then the views are not filled and going back never
     * sends an update.
     */
    private ZenneliaAccount zenneliaAccount;
    @BindView(R.id.btnChangePwd)
    StateButton btnChangePwd;
    @BindView(R.id.layout_delete_account)
    RelativeLayout deleteAccount;


    /**
     * Bundle key under which the pending camera file path is saved.
     */
    private final static String FILE_PATH = "FILE_PATH";
    /**
     * Set just before the camera is launched and read when the result arrives. It is saved and
     * restored so the path survives if the activity is recreated while the camera app is open.
     */
    private File captureFile;

    private void initView() {
        setupToolbar();
        setupUserInfo();
    }

    private void setupToolbar() {

        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

    }

    private void setupUserInfo() {
        // Without an account, every field keeps the layout's defaults and no click handlers are
        // attached.
        if (zenneliaAccount == null)
            return;

        btnChangePwd.setVisibility(AppTypeUtils.isForeign() ? View.VISIBLE : View.GONE);
        btnChangePwd.setOnClickListener(v -> {
            Intent intent = new Intent(this, InputPwdActivity.class);
            intent.putExtra("TYPE", InputPwdActivity.RESETTING_PWD);
            // Opens InputPwdActivity in its reset mode.
            startActivity(intent);
        });

        tvPhone.setText(zenneliaAccount.getPhone());
        // Prefers a local copy named after the head image name in the app's external Pictures
        // folder, passing the remote URL along with it; otherwise only the remote URL is loaded.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), zenneliaAccount.getHeadImageName());
        String url = zenneliaAccount.getHeadImageUrl();
        if (file.exists()) {
            mImage.loadView(Uri.fromFile(file).toString(), url);
        } else {
            mImage.loadView(url);
        }
        etEmail.setText(zenneliaAccount.getEmail());
        etNickName.setText(zenneliaAccount.getNickname());
        // Lists the company accounts bound to this user account.
        UserDetailsAdapter adapter = new UserDetailsAdapter(zenneliaAccount.getCompanyAccount(), this);
        lvBindAccount.setAdapter(adapter);
        deleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlutterJumpHelper.jumpDeleteAccount(mContext);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_details;
    }

    public void onBackClick() {
        // The toolbar's back arrow goes through onBackPressed, so the save check below runs for
        // both ways of leaving.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        String nickName = etNickName.getText().toString();
        String email = etEmail.getText().toString();
        // Compares the edited text with the stored values. For example, keeping the nickname but
        // editing the email still triggers one update carrying both values.
        if (zenneliaAccount != null && (!nickName.equals(zenneliaAccount.getNickname())
                || !email.equals(zenneliaAccount.getEmail()))) {
            // Fired just before the screen closes; the result is not awaited here.
            mPresenter.accountUpdateAccountForBackPressed(nickName, email);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        zenneliaAccount = DataManager.getInstance().getZenneliaAccount();
        initView();
    }

    @Override
    public void accountUpdateAccountResult(File file) {

        // Starts a background upload tagged "account" and shows the local file straight away.
        BackgroundService.upload(this, file, "account");
        mImage.loadView(Uri.fromFile(file));
    }

    public void onHeadImageResetClick(View view) {
        // Option index 0 is the camera and index 1 the album, matching the which check below.
        final String[] items = {getString(R.string.Camera), getString(R.string.Product_albumsImport)};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            // The album path asks for a single image; its result arrives in
                            // imagePickerResult.
                            ImagePickerHelper.INSTANCE.requestPermissionAndPickImages(mContext, imagePickerManager, false);
                        } else {
                            RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, getResources().getString(R.string.public_permission_camera), new PermissionAskListener() {
                                @Override
                                public void doAfterDenied(@NonNull String... permission) {

                                }

                                @Override
                                public void doAfterGrand(@NonNull String... permission) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // A timestamped name gives each capture a new file.
                                    captureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(UserDetailsActivity.this, captureFile));
                                    // Request code 18 is handled by the non-17 branch of
                                    // onActivityResult, which uses captureFile.
                                    startActivityForResult(intent, 18);
                                }
                            }, Manifest.permission.CAMERA);
                        }
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    @Override
    public void imagePickerResult(List<Uri> uris) {
        super.imagePickerResult(uris);
        // Only the first picked image is used, and an empty list is ignored.
        if (!uris.isEmpty()) {
            mPresenter.accountUpdateAccount(AndroidUtil.createTempFileFromUri(this, uris.get(0)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the avatar unchanged.
        if (resultCode == RESULT_OK) {
            File file;
            // 17: picked from the album; otherwise the photo taken by the camera
            if (requestCode == 17) {
                file = AndroidUtil.createTempFileFromUri(this, data.getData());
            } else {
                // Null if no capture was started, which the check below filters out.
                file = captureFile;
            }

            // The camera may not have written the file, so it is checked to exist before being
            // uploaded.
            if (file != null && file.exists()) {
                mPresenter.accountUpdateAccount(file);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (captureFile != null) {
            // Only saved when a capture is pending, so the restore step finds null otherwise.
            outState.putString(FILE_PATH, captureFile.getPath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The path is restored before super so captureFile is set again before the camera result
        // is handled.
        String path = savedInstanceState.getString(FILE_PATH);
        if (path != null) {
            captureFile = new File(path);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


}
