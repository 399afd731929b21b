/*
 * Loads and pages the customer list and runs list-level actions (enable/disable, delete, batch
 * attribute changes) for the attached CustomerView. search and searchMore page through the search
 * request, filter and more through the filter request, and all four share one page counter, so a
 * first-page call must come before the matching more call for page numbers to follow on. First
 * pages go to onLoad with counts and a summary, later pages to onMore. Deleting a type-2 customer
 * also posts a supplier-update RxBus event.
 */
package net.zennelia.admin.module.customer.presenter;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnCommonCallback;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.BatchAttributeResponse;
import net.zennelia.lib.core.bean.Customer;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.CustomerListResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomerPresenter extends BasePresenter<CustomerPresenter.CustomerView> {
    /**
     * One counter is shared by search/searchMore and filter/more. search and filter reset it to 1,
     * and searchMore and more advance it only after the next page loads, so a failed page is
     * requested again on the next call.
     */
    private int page;

    public void search(Map<String, String> param) {
        page = 1;
        // param is copied in after page, so a "page" entry in param would replace the computed
        // value while the counter stays at 1.
        Map<String, String> parameter = new ParamsBuilder().put("page", page).build();
        parameter.putAll(param);
        Zennelia.getInstance().customer().search(parameter).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<CustomerListResponse>(getView()) {

                    @Override
                    public void onResponse(CustomerListResponse response) {
                        // onLoad receives the first page together with isLast, listNum,
                        // authConfirmNum and the summary, none of which onMore gets except isLast.
                        getView().onLoad(response.getList(), response.isLast(),response.getListNum(),response.getAuthConfirmNum(),response.getSummary());
                    }


                });
    }

    public void searchMore(Map<String, String> param) {
        // Example: after search page is 1, so this asks for page 2. Two calls made before either
        // answers both compute the same nextPage and ask for the same page.
        final int nextPage = page + 1;
        Map<String, String> parameter = new ParamsBuilder().put("page", nextPage).build();
        parameter.putAll(param);
        Zennelia.getInstance().customer().search(parameter).compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<CustomerListResponse>(getView()) {
                    @Override
                    public void onResponse(CustomerListResponse response) {
                        page = nextPage;
                        getView().onMore(response.getList(), response.isLast());
                    }
                });
    }

    public void filter(Map<String, String> param) {
        page = 1;
        Map<String, String> parameter = new ParamsBuilder().put("page", page).build();
        parameter.putAll(param);
        Zennelia.getInstance().customer().filter(parameter).compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<CustomerListResponse>(getView()) {
                    @Override
                    public void onResponse(CustomerListResponse response) {
                        getView().onLoad(response.getList(), response.isLast(),response.getListNum(),response.getAuthConfirmNum(),response.getSummary());
                    }
                });
    }

    public void more(Map<String, String> param) {
        // Same paging as searchMore but against the filter request; because the counter is shared,
        // it continues from whichever of search or filter reset it last.
        final int nextPage = page + 1;
        Map<String, String> parameter = new ParamsBuilder().put("page", nextPage).build();
        parameter.putAll(param);
        Zennelia.getInstance().customer().filter(parameter).compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<CustomerListResponse>(getView()) {
                    @Override
                    public void onResponse(CustomerListResponse response) {
                        page = nextPage;
                        getView().onMore(response.getList(), response.isLast());
                    }
                });
    }

    public void disable(final CustomerInfoBean customerInfoBean) {
        // The new flag is the opposite of what showDisable reports: false sends disable=1, true
        // sends 0.
        final int disable = !customerInfoBean.showDisable() ? 1 : 0;
        ParamsBuilder params = new ParamsBuilder();
        params.put("id", customerInfoBean.getId().longValue());
        params.put("disable", disable);
        Zennelia.getInstance().customer().disable(params.build()).compose(RxUtils.applySchedulers())
                .subscribe(new OnCommonCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@Nullable Response response) {
                        // The bean passed in is updated in place only when the server reports
                        // success, while onChangeSuccess is called in both cases.
                        if (response.isSuccess()) {
                            customerInfoBean.setDisable(String.valueOf(disable));
                        }
                        getView().onChangeSuccess();
                    }
                });
    }

    public void delete(final CustomerInfoBean customerInfoBean) {
        // The delete request keys the customer as cid, not id.
        Zennelia.getInstance().customer()
                .delete(new ParamsBuilder().put("cid", customerInfoBean.getId().longValue()).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Response>(getView()) {

                    @Override
                    public void onResponse(Response response) {
                        getView().deleteCustomerSuccess();
                        // getType is turned into a string before comparing, so a type of 2 posts
                        // the supplier-update event after deleteCustomerSuccess has already been
                        // called.
                        if (TextUtils.equals(String.valueOf(customerInfoBean.getType()), "2")) {
                            RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_SUPPLIER_UPDATE));
                        }
                    }
                });
    }


    public void customerBatchSetAttr(Map<String, String> params) {
        Zennelia.getInstance().customer().batchSetAttr(params).compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<BatchAttributeResponse>(getView(), true) {
                    @Override
                    public void onFailed(int code, @NotNull String msg) {
                        // 3625 is read from the stored response, not from the code argument. That
                        // response, a BatchAttributeResponse, passes on the customers that
                        // could not be deleted.
                        if (getResponse()!=null&&getResponse().getCode() == 3625) {
                            getView().batchDelErr(getResponse().getCannot_del_supplier());
                        } else {
                            super.onFailed(code, msg);
                        }
                    }

                    @Override
                    public void onResponse(BatchAttributeResponse response) {
                        // A successful batch result is passed whole to batchSetAttrResult, which
                        // takes it as the base Response type.
                        getView().batchSetAttrResult(response);
                    }

                });
    }


    public interface CustomerView extends IPullRefreshView {
        void onFilterChange();

        void onLoad(List<CustomerInfoBean> customers, boolean isLast, int listNum, int authConfirmNum, CustomerListResponse.Summary summary);

        void onRefresh();

        void onMore(List<CustomerInfoBean> customers, boolean isLast);

        void onChangeSuccess();

        void deleteCustomerSuccess();

        void batchSetAttrResult(Response response);

        void batchDelErr(List<Customer> cannot_del_supplier);
    }
}
