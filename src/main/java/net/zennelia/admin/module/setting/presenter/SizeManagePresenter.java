/*
 * Two requests share the view. The sync sends no parameters and uses OnPullRefreshRequestCallback,
 * which is tied to the pull-to-refresh view; the save uses the progress callback. The sync writes
 * the returned groups into DataManager before the view hears of it. The save writes nothing itself
 * and hands the caller's groups and needRemove flag back to the view to act on.
 */
package net.zennelia.admin.module.setting.presenter;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.SizeResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of SizeManageActivity: pull-to-refresh sync of the size groups (kept in DataManager)
 * and saving the whole group list after a delete or a new order.
 */
public class SizeManagePresenter extends BasePresenter<SizeManagePresenter.SizeManageView> {

    public interface SizeManageView extends IPullRefreshView {
        void goodsSyncSizesResult(SizeResponse response);

        void goodsSaveSizesResult(Response response, List<List<String>> sizeGroups, boolean needRemove);
    }

    public void goodsSyncSizes() {
        Zennelia.getInstance().goods().syncSizes(new ParamsBuilder().build())
                .compose(RxUtils.<SizeResponse>applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<SizeResponse>(getView()) {
                    @Override
                    public void onResponse(@NotNull SizeResponse response) {
                        // A response without sizes leaves the stored groups untouched rather than
                        // clearing them, yet the view is still called.
                        if (response.getSizes() != null) {
                            DataManager.getInstance().onSizeSync(response.getSizes());
                        }
                        getView().goodsSyncSizesResult(response);
                    }
                });
    }

    /**
     * sizeGroups and needRemove are not sent; they are only carried through to
     * goodsSaveSizesResult, so the view knows which list it saved and whether a removal was
     * involved.
     */
    public void goodsSaveSizes(Map<String, String> params, final List<List<String>> sizeGroups, final boolean needRemove) {
        Zennelia.getInstance().goods().saveSizes(params)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        getView().goodsSaveSizesResult(response, sizeGroups, needRemove);
                    }
                });
    }
}
