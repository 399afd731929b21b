/*
 * Sends the batch attribute parameters unchanged and forwards the raw Response to the view, which
 * is left to judge whether the request succeeded.
 */
package net.zennelia.admin.module.goods.presenter;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;

/**
 * Batch edit of the selected goods: one goods/batch_set_attribute call with the filter, the
 * count and the attributes to set.
 */
public class GoodsMultiEditPresenter extends BasePresenter<GoodsMultiEditPresenter.GoodsMultiEditView> {

    public void goodsBatchSetAttr(Map<String, String> params) {
        Zennelia.getInstance().goods().batchSetAttr(params)
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        // Requires the view to still be attached when the reply arrives. The
                        // result is passed on whatever its code.
                        GoodsMultiEditPresenter.this.getView().goodsBatchSetAttrResult(response);
                    }
                });
    }

    public interface GoodsMultiEditView extends IView {
        void goodsBatchSetAttrResult(Response response);
    }
}
