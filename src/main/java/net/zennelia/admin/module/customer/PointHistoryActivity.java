/*
 * Lists a customer's point history page by page, shows the current point balance and opens an
 * editor for that balance. Loading starts 100 ms after onCreate through onRefresh, which asks the
 * presenter for page 1. Scrolling to the bottom asks for page + 1 unless the last page was reached
 * or a refresh is running. requestHistory records the requested page in the page field, and
 * customerPointHistoryResult uses it to decide whether to replace or extend the data list the
 * adapter reads. A successful edit updates the balance, reloads page 1 and makes finish return the
 * new balance to the caller.
 */
package net.zennelia.admin.module.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.customer.presenter.PointHistoryPresenter;
import net.zennelia.admin.widget.OnRcvScrollListener;
import net.zennelia.lib.core.bean.PointHistory;
import net.zennelia.lib.core.bean.PointHistoryListResponse;

public class PointHistoryActivity extends MvpBaseActivity<PointHistoryPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, PointHistoryPresenter.PointHistoryView {

    private PointHistoryAdapter adapter;
    /**
     * Read directly by the inner adapter; replaced on page 1 and appended to on later pages.
     */
    private List<PointHistory> data = new ArrayList<PointHistory>();
    /**
     * Latest balance, from the server or from the edit screen; sent to the editor and returned to
     * the caller.
     */
    private int currentPoint = 0;
    private long customerId;
    private View headerView;
    /**
     * The last page requested, set before the reply arrives so the result handler knows which page
     * it belongs to.
     */
    private int page = 1;
    private boolean isLast = false;
    /**
     * Set once an edit returns OK; makes finish report the new balance as the result.
     */
    private boolean isEditPoint = false;
    /**
     * Editing stays blocked until at least one history reply has set currentPoint.
     */
    private boolean firstRequestSuccess = false;

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.btn_edit)
    Button btnEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_point_history;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customerId = getIntent().getLongExtra("customer_id",-1);
        headerView = LayoutInflater.from(this).inflate(R.layout.head_point_history,list,false);
        adapter = new PointHistoryAdapter();
        list.setAdapter(adapter);
        DividerItemDecoration decoration = new DividerItemDecoration(list.getContext(),
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.gray_line));
        list.addItemDecoration(decoration);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a reply has arrived, so the editor never opens with the
                // initial 0 balance.
                if(!firstRequestSuccess){
                    return;
                }
                Intent intent = new Intent(PointHistoryActivity.this,EditPointActivity.class);
                intent.putExtra("customer_id",customerId);
                intent.putExtra("POINT",currentPoint);
                // onActivityResult checks for this same request code.
                startActivityForResult(intent,57);
            }
        });
        list.addOnScrollListener(new OnRcvScrollListener(){
            @Override
            public void onBottom() {
                // Skipping while refreshing keeps a next-page request from racing the page-1
                // reload; for example, with page 3 loaded and isLast false, reaching the bottom
                // requests page 4.
                if(!isLast && !swipeLayout.isRefreshing()){
                    requestHistory(page + 1);
                }
            }
        });

        swipeLayout.setOnRefreshListener(this);
        // Deferred by 100 ms, so the first request is sent later from the message queue instead of
        // during onCreate.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        },100);

    }



    private void requestHistory(int pageIndex) {
        // Stored before the call, so both the bottom-scroll check and the result handler see the
        // page in flight.
        page = pageIndex;
        mPresenter.customerPointHistory(new ParamsBuilder()
                .put("client_id", customerId)
                .put("page",pageIndex)
                .build());
    }

    public static void getInstance(Context context,long customerId){
        Intent intent = new Intent(context,PointHistoryActivity.class);
        intent.putExtra("customer_id",customerId);
        // When launched from an activity, the launch expects a result, so the caller can receive
        // the edited balance that finish sets; other contexts just start it.
        if(context instanceof Activity){
            ((Activity)context).startActivityForResult(intent,256);
        }else{
            context.startActivity(intent);
        }

    }

    @Override
    public void onRefresh() {
        requestHistory(1);
    }

    @Override
    public void pullToRefresh() {
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void endPullToRefresh() {
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void customerPointHistoryResult(PointHistoryListResponse response) {
        // Page 1 replaces the list object itself; this works because the adapter reads the field
        // on every call instead of holding its own copy.
        if(page == 1){
            data = response.getList();
        }else{
            data.addAll(response.getList());
        }

        currentPoint = response.getCurrentPoint();
        // The server marks the final page with 1; any other value keeps bottom-scroll paging
        // enabled.
        isLast = response.getIsLast() == 1;
        adapter.notifyDataSetChanged();
        tvPoint.setText(String.valueOf(currentPoint));
        // Unlocks the edit button.
        firstRequestSuccess = true;
    }


    public class PointHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.item_point_history, parent, false);
            return new Holder(itemView);
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Holder viewHolder = (Holder) holder;
            // Each position maps straight to data, because this adapter adds no header row.
            final PointHistory item = data.get(position);
            viewHolder.tvSN.setText(String.format("#%s",item.getDocId()));
            // ctime is multiplied by a long 1000, so the product is computed in long and cannot
            // overflow int before formatting.
            viewHolder.tvDate.setText(DateUtils.getTodayInterval(item.getCtime() * 1000L, AppTypeUtils.isForeign()));
            viewHolder.tvNum.setText(item.getValue());
            viewHolder.tvRemark.setText(item.getRemark());
            viewHolder.desTextView.setText(item.getTypeName());
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // only these entry types have a detail page
                    if (DataManager.getInstance().isPluginEnable(224)
                            && (1 == item.getType()
                            || 5 == item.getType()
                            || 3 == item.getType())) {
                        FlutterJumpHelper.jumpIntegralDetail(mContext, item.getId(), String.valueOf(item.getType()));
                    }
                }
            });
        }



        @Override
        public int getItemViewType(int position) {
            // All rows share one view type, so every holder is a Holder and the cast in
            // onBindViewHolder holds.
            return 1;
        }


        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_sn)TextView tvSN;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_remark) TextView tvRemark;
        @BindView(R.id.layout_container) RelativeLayout container;
        @BindView(R.id.tv_des) TextView desTextView;

        public Holder(View view) {
            super(view);
            // Binds the views inside this row's own item view, since each holder has its own
            // inflated layout.
            ButterKnife.bind(this,view);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent results) {
        super.onActivityResult(requestCode, resultCode, results);
        if(resultCode == RESULT_OK && requestCode == 57){
            // Falls back to the current balance if the editor returned no POINT extra.
            currentPoint = results.getIntExtra("POINT",currentPoint);
            tvPoint.setText(String.valueOf(currentPoint));
            isEditPoint = true;
            // Reloads from page 1 so the list and the balance come from the server again.
            onRefresh();
        }
    }

    @Override
    public void finish() {
        // A result is set only after a successful edit; otherwise the caller gets the default
        // result.
        if(isEditPoint){
            Intent intent = new Intent();
            intent.putExtra("POINT", currentPoint);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
