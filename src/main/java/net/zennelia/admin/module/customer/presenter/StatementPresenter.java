/*
 * Backs the statement screen with two independent requests: the list of client bill templates and
 * the dashboard info for one customer. Each request sends its parameters through the shared
 * Zennelia client and switches schedulers with RxUtils. On success, each hands its result to a
 * single StatementView method; progress and failure handling come from OnProgressRequestCallback,
 * which is built on the view.
 */
package net.zennelia.admin.module.customer.presenter;

import java.util.List;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.ClientBillTemplate;
import net.zennelia.lib.core.bean.ClientBillTemplateResponse;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.CustomerInfoResponse;

public class StatementPresenter extends BasePresenter<StatementPresenter.StatementView> {
    public void clientBillTemplates() {
        OnProgressRequestCallback<ClientBillTemplateResponse> callback = new OnProgressRequestCallback<ClientBillTemplateResponse>(getView()) {
            @Override
            public void onResponse(ClientBillTemplateResponse templateResponse) {
                getView().loadedTemplates(templateResponse.getTemplateList());
            }
        };
        // No filters are sent, so the template list is requested with an empty parameter set.
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        Zennelia.getInstance().order().clientBillTemplateList(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    public void getCustomerById(long clientId) {
        // The customer id goes out under the key "id", and only the info part of the dashboard
        // response reaches the view.
        Zennelia.getInstance().customer().getDashborad(new ParamsBuilder().put("id", clientId)
                .build()).compose(RxUtils.applySchedulers()).subscribe(new OnProgressRequestCallback<CustomerInfoResponse>(getView()) {
            @Override
            public void onResponse(CustomerInfoResponse response) {
                getView().getCustomerInfo(response.getInfo());
            }
        });
    }

    public interface StatementView extends IView {
        void loadedTemplates(List<ClientBillTemplate> templateList);
        void getCustomerInfo(CustomerInfoBean info);
    }
}
