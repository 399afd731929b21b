/*
 * Sends one point change for a customer and passes the server's response to the view through a
 * progress callback bound to that view.
 */
package net.zennelia.admin.module.customer.presenter;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;

/**
 * Adds points to a customer or takes them off (a negative value), with a remark.
 */
public class EditPointPresenter extends BasePresenter<EditPointPresenter.EditPointView> {

    /**
     * params goes to the request unchanged, so the caller must supply every field the endpoint
     * needs, the signed value included.
     */
    public void customerEditPoint(Map<String, String> params) {
        Zennelia.getInstance().customer().editPoint(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().customerEditPoint(response);
                    }
                });
    }

    public interface EditPointView extends IView {
        void customerEditPoint(Response response);
    }
}
