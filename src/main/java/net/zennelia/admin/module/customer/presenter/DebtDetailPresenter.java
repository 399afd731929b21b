/*
 * Fetches, prints and shares a customer's debt statement for a date range, reporting through the
 * attached DebtDetailView. attach creates a WXShare and detach releases it, and prepareShare
 * builds into that instance, so sharing needs a view attached when the answer arrives. All three
 * requests build the same client_id, sday and eday parameters: an empty start day becomes
 * 1970-01-01, and an empty end day is left out, except in refresh, which fills in today's date.
 */
package net.zennelia.admin.module.customer.presenter;

import android.text.TextUtils;

import com.solriro.zennelia.common.utils.DateUtils;

import java.util.Date;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.IPullRefreshView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.wxapi.WXShare;
import net.zennelia.lib.core.bean.DebtDetailResponse;
import net.zennelia.lib.core.bean.DebtDetailShareResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.Nullable;

public class DebtDetailPresenter extends BasePresenter<DebtDetailPresenter.DebtDetailView> {

    private WXShare wxShare;

    @Override
    public void attach(DebtDetailView view) {
        super.attach(view);
        wxShare = new WXShare();
    }

    @Override
    public void detach() {
        // The WXShare is detached and dropped before the base class detaches the view; the next
        // attach creates a new one.
        wxShare.detach();
        wxShare = null;
        super.detach();
    }

    public void share(long clientId, String startDay, String endDay) {
        OnProgressRequestCallback<DebtDetailShareResponse> requestCallback = new OnProgressRequestCallback<DebtDetailShareResponse>(getView()) {
            @Override
            public void onResponse(DebtDetailShareResponse response) {
                // A response can reach onResponse without success; its message is then shown
                // instead of starting a share.
                if (response.isSuccess()) {
                    prepareShare(response);
                } else {
                    getView().showMessage(response.msg);
                }
            }
        };

        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("client_id", clientId);
        if (!TextUtils.isEmpty(startDay)) {
            paramsBuilder.put("sday", startDay);
        } else {
            // sday is always sent: an empty start day is replaced with 1970-01-01.
            paramsBuilder.put("sday", "1970-01-01");
        }
        if (!TextUtils.isEmpty(endDay)) {
            // eday is sent only when given; share and print leave it out otherwise.
            paramsBuilder.put("eday", endDay);
        }
        Zennelia.getInstance().analysis().clientBillShare(paramsBuilder.build()).compose(RxUtils.applySchedulers())
                .subscribe(requestCallback);
    }

    public void print(long clientId, String startDay, String endDate, String sn) {

        OnProgressRequestCallback<Response> requestCallback = new OnProgressRequestCallback<Response>(getView()) {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    getView().showMessage(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_print_printSuccess));
                } else {
                    getView().showMessage(response.msg);
                }
            }
        };

        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // An empty sn is left out here as well as a null one, unlike CustomerInfoPresenter.print.
        if (!TextUtils.isEmpty(sn)) {
            paramsBuilder.put("sn", sn);
        }
        paramsBuilder.put("client_id", clientId);
        if (!TextUtils.isEmpty(startDay)) {
            paramsBuilder.put("sday", startDay);
        } else {
            paramsBuilder.put("sday", "1970-01-01");
        }
        if (!TextUtils.isEmpty(endDate)) {
            paramsBuilder.put("eday", endDate);
        }
        Zennelia.getInstance().analysis().clientBillPrint(paramsBuilder.build()).compose(RxUtils.applySchedulers())
                .subscribe(requestCallback);
    }

    public void refresh(long clientId, String startDay, String endDay) {
        ParamsBuilder params = new ParamsBuilder();
        params.put("client_id", clientId);
        if (!TextUtils.isEmpty(startDay)) {
            params.put("sday", startDay);
        } else {
            params.put("sday", "1970-01-01");
        }
        if (!TextUtils.isEmpty(endDay)) {
            params.put("eday", endDay);
        } else {
            // Only refresh defaults the end day, to today's date as formatted by
            // DateUtils.formatDate.
            Date currentTime = new Date();
            params.put("eday", DateUtils.formatDate(currentTime));
        }
        Zennelia.getInstance().analysis().clientBill(params.build()).compose(RxUtils.applySchedulers())
                .subscribe(new OnPullRefreshRequestCallback<DebtDetailResponse>(getView()) {
                    @Override
                    public void onResponse(@Nullable DebtDetailResponse response) {
                        getView().loaded(response);
                    }
                });
    }

    /**
     * 准备分享
     */
    private void prepareShare(DebtDetailShareResponse response) {
        // Builds the share card from the server's url and title, plus a description made of the
        // content lines joined by newlines, then hands it to the WXShare created in attach.
        WXShare.Builder builder = new WXShare.Builder();
        builder.setWebPageUrl(response.getUrl());
        builder.setTitle(response.getTitle());

        StringBuilder contentBuilder = new StringBuilder();
        int j = response.getContent().length;
        for (int i = 0; i < j; i++) {
            // A separator goes before every line except the first: {"Owed 10", "Paid 5"} becomes
            // "Owed 10\nPaid 5", and an empty array gives an empty description.
            if (i != 0) {
                contentBuilder.append("\n");
            }
            contentBuilder.append(response.getContent()[i]);
        }
        builder.setDescription(contentBuilder.toString());
        wxShare.build(builder);

    }

    public interface DebtDetailView extends IView, IPullRefreshView {
        void loaded(DebtDetailResponse response);

        void showMessage(String message);
    }
}
