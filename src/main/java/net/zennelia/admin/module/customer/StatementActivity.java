/*
 * Lets the user choose one bill template and a date range for a customer, then opens
 * StatementPreviewActivity with a PDF file name and a JSON parameter string. onCreate reads the
 * customer id and asks the presenter for that customer and for the template list. The presenter
 * answers through getCustomerInfo, which stores the name, and loadedTemplates, which builds the
 * list. getFileName and getStatementParams read adapter.getChecked(), so they depend on the list
 * having loaded and a template being checked. The list's click handler is what enables the confirm
 * button and changes its text.
 */
package net.zennelia.admin.module.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.base.baseAdapter.SingleCheckedAdapter;
import net.zennelia.admin.base.callback.OnRxViewCallback;
import net.zennelia.admin.module.customer.presenter.StatementPresenter;
import net.zennelia.admin.util.CheckWrap;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.StringConverter;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.widget.StateButton;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;
import net.zennelia.admin.widget.daterangechooser.DateRangeUseViewTypeKt;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.ClientBillTemplate;
import net.zennelia.lib.core.bean.CustomerInfoBean;

public class StatementActivity extends MvpBaseActivity<StatementPresenter> implements StatementPresenter.StatementView {


    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.date_chooser)
    DateRangeChooser dateChooser;
    @BindView(R.id.btn_confirm)
    StateButton btnConfirm;

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    /**
     * Set only by loadedTemplates and wrapped into CheckWrap items for the adapter.
     */
    private List<ClientBillTemplate> clientBillTemplates;
    /**
     * Defaults to -1 when the intent has no customer_id. It is sent as the string "-1" in that
     * case.
     */
    private long clientId;
    private SingleCheckedAdapter<ClientBillTemplate> adapter;
    /**
     * Null until getCustomerInfo runs. Before that, StringBuilder appends it as the text null, so
     * the file name would start with "null_".
     */
    private String customerName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_statement;
    }

    /**
     * Builds the name as customer, "_", the statement_order text, " (", template name, ")", start
     * date, "_", end date, ".pdf". Note there is no space between ")" and the start date. For
     * customer A and template B this gives A_<statement_order text> (B)<start>_<end>.pdf.
     */
    private String getFileName() {
        StringBuilder name = new StringBuilder();
        String startDateStr = DateUtils.formatDate(dateChooser.getStartDate(), false);
        String endDateStr = DateUtils.formatDate(dateChooser.getEndDate(), false);
        name.append(customerName)
                .append("_")
                .append(getString(R.string.statement_order))
                .append(" ")
                .append("(").append(adapter.getChecked().getName()).append(")")
                .append(startDateStr)
                .append("_")
                .append(endDateStr)
                .append(".pdf");
        return name.toString();
    }

    /**
     * Every value is a string: type is the checked template's code, date_type is always "custom"
     * and sign_type is always "1". Both days use the same DateUtils.formatDate call as the file
     * name, so the name and the request cover the same range.
     */
    private String getStatementParams() {
        Map<String, String> map = new HashMap<>();
        map.put("type", adapter.getChecked().getCode());
        map.put("date_type", "custom");
        map.put("sday", DateUtils.formatDate(dateChooser.getStartDate(), false));
        map.put("eday", DateUtils.formatDate(dateChooser.getEndDate(), false));
        map.put("client_id", String.valueOf(clientId));
        map.put("sign_type", "1");
        return GsonUtils.getInstance().beanToJson(map);
    }

    /**
     * 列表初始化
     */
    private void initListView() {
        StringConverter<ClientBillTemplate> nameConverter = new StringConverter<ClientBillTemplate>() {
            @Override
            public String toString(ClientBillTemplate template) {
                return template.getName();
            }
        };

        // Each call wraps the current templates afresh and replaces the adapter, so a later
        // loadedTemplates rebuilds the list from scratch.
        final List<CheckWrap<ClientBillTemplate>> checkWrap = CheckWrap.convert(clientBillTemplates);
        adapter = new SingleCheckedAdapter<>(checkWrap, this, nameConverter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the already-checked row clears every check and disables confirm.
                // Clicking any other row leaves only that row checked and enables confirm. At most
                // one template is therefore checked at any time.
                if (adapter.getItem(position).isChecked()) {
                    CheckWrap.allUnChecked(checkWrap);
                    btnConfirm.setEnabled(false);
                    btnConfirm.setText(getString(R.string.chooseCheckBillType));
                } else {
                    CheckWrap.singleCheckedOfOne(checkWrap, adapter.getItem(position));
                    btnConfirm.setEnabled(true);
                    btnConfirm.setText(getString(R.string.createCheckBillOrder));
                }
                // Redraws the rows so the changed check states show.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initToolBar() {
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initToolBar();

        dateChooser.setViewType(DateRangeUseViewTypeKt.VIEW_STATEMENT_ACTIVITY);

        // The range starts as the current week, and setTimeIntervalEnable(false) is applied right
        // after.
        dateChooser.setType(DateRangeChooser.THIS_WEEK);

        dateChooser.setTimeIntervalEnable(false);


        // Each click reads the checked template and the chooser's current dates at click time, so
        // changes made after loading are included.
        RxViewUtils.clicks(btnConfirm).subscribe(new OnRxViewCallback<Object>() {
            @Override
            public void onResponse(Object o) {
                Intent mIntentGo = new Intent(mContext, StatementPreviewActivity.class);
                mIntentGo.putExtra("file_name", getFileName());
                mIntentGo.putExtra("params", getStatementParams());
                startActivity(mIntentGo);
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter calls are made before initView. The template list itself is built only
        // once loadedTemplates is called back.
        clientId = getIntent().getLongExtra("customer_id", -1);
        mPresenter.getCustomerById(clientId);
        mPresenter.clientBillTemplates();
        initView();
    }

    @Override
    public void loadedTemplates(List<ClientBillTemplate> list) {
        clientBillTemplates = list;

        // The list can only be built here because the adapter needs the templates that just
        // arrived.
        initListView();
    }

    @Override
    public void getCustomerInfo(CustomerInfoBean customerInfoBean) {
        // Only the name is kept; it is used as the first part of the PDF file name.
        customerName = customerInfoBean.getName();
    }
}
