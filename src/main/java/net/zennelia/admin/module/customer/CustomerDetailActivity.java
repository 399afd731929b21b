/*
 * Shows one customer's details as a sectioned vertical list. onCreate reads the customer id from
 * the intent and, when it is present, asks the presenter to load that customer. The presenter
 * replies through customerGet. That method has the presenter turn the response into section items,
 * then sets up the list with a divider and an adapter that is told whether the customer is a
 * supplier.
 */
package net.zennelia.admin.module.customer;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.customer.adapter.CustomerDetailSectionAdapter;
import net.zennelia.admin.module.customer.adapter.CustomerDetailSectionBean;
import net.zennelia.admin.module.customer.presenter.CustomerDetailPresenter;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.lib.core.bean.CustomerInfoResponse;

public class CustomerDetailActivity extends MvpBaseActivity<CustomerDetailPresenter>
    implements CustomerDetailPresenter.CustomerDetailView {

  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

  /**
   * Holds the "customer_id" extra, where -1 means the extra was missing.
   */
  private long customerId;


  @Override public int getLayoutId() {
    return R.layout.activity_customer_detail;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    customerId = getIntent().getLongExtra("customer_id", -1L);
    // With no id, the activity shows a message and reports an error, then skips view setup and
    // loading, so the screen stays empty and is not finished.
    if (customerId == -1L) {
      toast(getString(R.string.Login_Admin_giveUp));
      CrashReportUtil.recErrorMsg(new RuntimeException("wtf"));
      return;
    }
    initViews();
    loadData();
  }

  private void initViews() {
    setupToolBar();
  }

  private void setupToolBar() {

  }

  private void loadData() {
    mPresenter.loadData(customerId);
  }

  @Override public void customerGet(CustomerInfoResponse result) {
    // Callback from the presenter after loadData, and the list is only built once data has
    // arrived.
    List<CustomerDetailSectionBean> adapterList = mPresenter.getAdapterList(result);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    mRecyclerView.addItemDecoration(new LineDivider(mContext, LinearLayoutManager.VERTICAL));
    // A response with no info is treated as a non-supplier.
    boolean isSupplier = result.getInfo() != null ? result.getInfo().isSupplier() : false;
    mRecyclerView.setAdapter(
        new CustomerDetailSectionAdapter(mContext, isSupplier, adapterList));
  }

}
