/*
 * Requests the Kefu account from the user service and hands the response to MoreView through
 * requestKefuAccountResult. The request carries nothing beyond what an empty ParamsBuilder builds,
 * and both the call and its callback are marked deprecated.
 */
package net.zennelia.admin.module.more.presenter;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.HuanXinAccountResponse;

/**
 * The old native More page: fetches the chat account it logs in with.
 */
public class MorePresenter extends BasePresenter<MorePresenter.MoreView> {

    public interface MoreView extends IView {
        @Deprecated
        void requestKefuAccountResult(HuanXinAccountResponse response);
    }

    @Deprecated
    public void requestKefuAccount() {
        // The view is looked up through getView() when the response arrives, not captured when the
        // request starts.
        Zennelia.getInstance().user()
                .getKefuAccount(new ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<HuanXinAccountResponse>(getView()) {
                    @Override
                    public void onResponse(HuanXinAccountResponse response) {
                        getView().requestKefuAccountResult(response);
                    }
                });
    }
}
