/*
 * Requests one page of identification records and hands the list to the attached EyeHistoryView.
 * page and pageNum go to the server as "page" and "page_num". The request is scheduled through
 * RxUtils.applySchedulers and reported through OnSimpleRequestCallback, which receives the view.
 * Only the success path is overridden here.
 */
package net.zennelia.admin.module.catchingeye.presenter;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.module.catchingeye.view.EyeHistoryView;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.EyeHistoryResponse;

/**
 * Loads the photo identification records (goods/get_1688_stc_record).
 */
public class EyeHistoryPresenter extends BasePresenter<EyeHistoryView> {
    public void loadHistory(int page, int pageNum) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("page", page);
        builder.put("page_num", pageNum);
        Zennelia.getInstance().goods().get1688Record(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<EyeHistoryResponse>(getView()) {
                    @Override
                    public void onResponse(EyeHistoryResponse data) {
                        // Only the list is passed on; the rest of the response is dropped. The
                        // view is fetched again at delivery time rather than captured when the
                        // request was made.
                        EyeHistoryPresenter.this.getView().loadHistorySuccess(data.getList());
                    }
                });
    }
}
