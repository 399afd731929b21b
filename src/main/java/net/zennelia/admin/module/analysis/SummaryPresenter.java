/*
 * Fetches the document summary for a filter and hands its Summary part to SummaryView.
 */
package net.zennelia.admin.module.analysis;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Summary;
import net.zennelia.lib.core.bean.SummaryResponse;

/**
 * The full summary of the documents that match the document list's filter (order.summary).
 */
public class SummaryPresenter extends BasePresenter<SummaryPresenter.SummaryView> {

    public void load(Map<String, String> params) {
        // With no view attached, no request is sent.
        if (getView() == null) {
            return;
        }
        Zennelia.getInstance().order().summary(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<SummaryResponse>(getView()) {
                    @Override
                    public void onResponse(SummaryResponse response) {
                        // Only the Summary inside the response reaches the view, which also has to
                        // handle null.
                        execute(view -> view.onSummary(response.getSummary()));
                    }
                });
    }

    /**
     * Implemented by SummaryActivity.
     */
    public interface SummaryView extends IView {
        void onSummary(Summary summary);
    }
}
