/*
 * Shows the full summary of a filtered document list as a list of sections. onCreate sets the
 * titles, turns the "params" JSON back into a map and asks the presenter for the summary.
 * onSummary turns the answer into JSON rows of title, value and optional data for
 * SummaryDataAdapter. Taps on the bill, daily-expense or profit sections open the next screen with
 * the same filter.
 */
package net.zennelia.admin.module.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.analysis.adapter.SummaryDataAdapter;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Summary;

/**
 * The full summary of a document list (OrderFragment) or of one customer's trade history
 * (TradeHistoryActivity): documents with their payment and shipping progress, quantities, amounts,
 * bills, daily expenses and profit. Extras: "params" (the list's filter as JSON), "title",
 * "title_2" (the date title of a custom range), "shop" (the shop title of the document list) and
 * "from_order_list".
 *
 * A tap on the bills or daily-expense section (or one of their payment ways) opens the bill
 * summary for the same filter; a tap on the profit section opens the profit of each document.
 */
public class SummaryActivity extends MvpBaseActivity<SummaryPresenter> implements SummaryPresenter.SummaryView {

    /** Taps on the clickable sections of SummaryDataAdapter; name is a payment way, or null for the whole section. */
    public interface OnSectionClickListener {
        void onFlowClick(String name);

        void onDailyClick(String name);

        void onProfitsClick(String name);
    }

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.empty)
    TextView empty;

    /**
     * The filter from the calling list, reused for every screen this one opens.
     */
    private Map<String, String> params;
    /**
     * Used again as the start of the bill summary's title.
     */
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_summary;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        mDKToolbar.setTitle(title);
        mDKToolbar.setLeftIconListener(v -> finish());
        String subTitle = getIntent().getStringExtra("title_2");
        String shop = getIntent().getStringExtra("shop");
        // The shop title goes first only for a caller that comes from the document list. Shop "S1"
        // with subtitle "T" gives "S1·T", and with no subtitle just "S1".
        if (getIntent().getBooleanExtra("from_order_list", false) && !TextUtils.isEmpty(shop)) {
            subTitle = TextUtils.isEmpty(subTitle) ? shop : shop + "\u00b7" + subTitle;
        }
        // With no subtitle the line is hidden, not left blank.
        if (TextUtils.isEmpty(subTitle)) {
            tvTitle2.setVisibility(View.GONE);
        } else {
            tvTitle2.setVisibility(View.VISIBLE);
            tvTitle2.setText(subTitle);
        }
        // The empty view shows when a null summary leaves the sections empty.
        list.setEmptyView(empty);

        params = SimpleGson.getInstance().fromJson(getIntent().getStringExtra("params"),
                new TypeToken<Map<String, String>>() {
                }.getType());
        // When the JSON gives no map, an empty one is used, so the request and the next screens
        // always get a map.
        if (params == null) {
            params = new HashMap<>();
        }
        mPresenter.load(params);
    }

    @Override
    public void onSummary(Summary summary) {
        // Rows are added in a fixed order: documents, quantity, total price, bills, daily
        // expenses, then profit if present.
        JsonArray sections = new JsonArray();
        if (summary != null) {
            JsonObject progress = new JsonObject();
            if (summary.getOrderPayment() != null) {
                progress.add("pay", summary.getOrderPayment());
            }
            if (summary.getOrderShipping() != null) {
                progress.add("ship", summary.getOrderShipping());
            }
            // The payment and shipping progress is added only when at least one part exists;
            // otherwise the row has no data.
            sections.add(section(R.string.some_order, summary.getOrderTotal(), progress.size() == 0 ? null : progress));
            sections.add(section(R.string.total_num, summary.getQuantityTotal(), summary.getQuantityList()));
            sections.add(section(R.string.Order_totalPrice_Colon, price(summary.getPriceTotal()), summary.getOrderAnalysis()));
            sections.add(section(R.string.Order_Financialflow_Colon, price(summary.getTotalPaid()), summary.getPaidList()));
            sections.add(section(R.string.Order_dailyExpenses_Colon, price(summary.getTotalPaidDaily()), summary.getPaidListDaily()));
            // The profit row is added only when a profit is given. A rate, if present, is shown in
            // brackets, as in "120 (15%)".
            if (!TextUtils.isEmpty(summary.getProfit())) {
                String profit = summary.getProfit();
                if (!TextUtils.isEmpty(summary.getProfitRate())) {
                    profit = profit + " (" + summary.getProfitRate() + ")";
                }
                sections.add(section(R.string.public_profitAndTip, profit, null));
            }
        }
        list.setAdapter(new SummaryDataAdapter(this, sections, new OnSectionClickListener() {
            @Override
            public void onFlowClick(String name) {
                toFlowSummary(name);
            }

            @Override
            public void onDailyClick(String name) {
                toFlowSummary(name);
            }

            // The tapped name is ignored; the profit screen always gets the whole filter.
            @Override
            public void onProfitsClick(String name) {
                Intent intent = new Intent(SummaryActivity.this, ProfitDetailsActivity.class);
                intent.putExtra(ProfitDetailsActivity.TYPE, ProfitDetailsActivity.FROM_SUMMARY);
                intent.putExtra("params", SimpleGson.getInstance().toJson(params));
                startActivity(intent);
            }
        }));
    }

    /** The bill summary for the same filter, narrowed to one payment way when one was tapped. */
    private void toFlowSummary(String paymentName) {
        // A copy is changed, so this screen's params stay as they were for later taps.
        Map<String, String> flowParams = new HashMap<>(params);
        if (paymentName != null) {
            flowParams.put("payment_name", paymentName);
        }
        Intent intent = new Intent(this, FlowSummaryActivity.class);
        intent.putExtra("params", SimpleGson.getInstance().toJson(flowParams));
        // A tapped payment way is added to the title: "Summary" and "Cash" give "Summary·Cash".
        intent.putExtra("title", paymentName == null ? title : title + "\u00b7" + paymentName);
        intent.putExtra("title_2", getIntent().getStringExtra("title_2"));
        startActivity(intent);
    }

    /**
     * Formats a number with the shared price precision rule.
     */
    private static String price(double value) {
        return PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(value), PrecisionAndStrategy.getPRICE());
    }

    /** One row of SummaryDataAdapter: {title, value, data?}. */
    private static JsonObject section(int titleRes, String value, @Nullable JsonElement data) {
        JsonObject row = new JsonObject();
        row.addProperty("title", ConstantKeyManager.INSTANCE.getKeyText(titleRes));
        row.addProperty("value", value == null ? "" : value);
        // Data is kept only when it is a non-empty JSON object; arrays and empty objects leave the
        // row as plain title and value.
        if (data != null && data.isJsonObject() && data.getAsJsonObject().size() > 0) {
            row.add("data", data);
        }
        return row;
    }
}
