/*
 * Serializes the caller's SyncShopItem list to JSON, sends it as one request parameter, and on
 * success tells the view to finish through execute. Failures go to OnProgressRequestCallback, so
 * the view is not asked to finish then.
 */
package net.zennelia.admin.module.shop;

import java.util.List;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;

/**
 * Saves the shops' "print shipping only" sync flags (user.setPrintShippingOnlySync, the list as
 * JSON under "data"); the screen closes once the server answered.
 */
public class SyncPrintSettingPresenter extends BasePresenter<SyncPrintSettingPresenter.SyncPrintSettingView> {

    public void saveState(List<SyncShopItem> data) {
        // Without an attached view nothing is sent at all, and the progress callback below is
        // built from that view.
        if (getView() == null) {
            return;
        }
        ParamsBuilder builder = new ParamsBuilder();
        // Items serialize with their field names as keys: shop_id, shop_name and
        // print_shipping_only_sync.
        builder.put("data", GsonUtils.getInstance().beanToJson(data));
        Zennelia.getInstance().user().setPrintShippingOnlySync(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        execute(SyncPrintSettingView::setFinish);
                    }
                });
    }

    public interface SyncPrintSettingView extends IView {
        void setFinish();
    }
}
