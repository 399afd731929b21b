/*
 * load sends the filter map unchanged to the flow summary request on RxUtils schedulers. The
 * response's summary reaches the view through execute, and failures are left to the base callback.
 */
package net.zennelia.admin.module.analysis;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.FlowSummary;
import net.zennelia.lib.core.bean.FlowSummaryResponse;

/**
 * The totals of the bills that match the bill list's filter (order.flowSummary).
 */
public class FlowSummaryPresenter extends BasePresenter<FlowSummaryPresenter.FlowSummaryView> {

    public void load(Map<String, String> params) {
        // Nothing is requested when no view is attached.
        if (getView() == null) {
            return;
        }
        Zennelia.getInstance().order().flowSummary(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<FlowSummaryResponse>(getView()) {
                    @Override
                    public void onResponse(FlowSummaryResponse response) {
                        // The summary is delivered through execute as it is and may be null; the
                        // activity's onSummary handles a null summary or a null list.
                        execute(view -> view.onSummary(response.getSummary()));
                    }
                });
    }

    public interface FlowSummaryView extends IView {
        void onSummary(FlowSummary summary);
    }
}
