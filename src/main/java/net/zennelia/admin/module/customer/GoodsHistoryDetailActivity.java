/*
 * Shows the history lines of one goods item for a client or shop, together with a summary of
 * totals loaded through the presenter. Filters arrive in a "goods_info" bundle, plus a separate
 * "hide_price" extra. initData must run before initView, because the adapter and the summary
 * layout depend on hidePrice and isSupplier; onCreate then sets up the toolbar and starts the
 * load. loaded fills the totals and replaces the shared list in place. Tapping a row opens the
 * statistics screen for that SKU with the same filters. The toolbar either opens the customer
 * (when launched from goods analysis) or shows a print/share menu that hands the filters as JSON
 * to a template chooser.
 */
package net.zennelia.admin.module.customer;

import static java.math.BigDecimal.ZERO;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennelia.multilanguage.utils.MenuStringSetHelper;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.helper.PluginCheckHelper;
import net.zennelia.admin.module.customer.adapter.GoodsHistoryDetailAdapter;
import net.zennelia.admin.module.customer.presenter.GoodsHistoryDetailPresenter;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.GoodsHistoryTotal;
import net.zennelia.lib.core.bean.HistoryGoods;

public class GoodsHistoryDetailActivity extends MvpBaseActivity<GoodsHistoryDetailPresenter>implements GoodsHistoryDetailPresenter.GoodsHistoryDetailView{

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.layout_detail_title)
    View detailTitleLayout;
    @BindView(R.id.layout_summary_customer)
    LinearLayout customerSummaryLayout;
    @BindView(R.id.tv_total_title_1)
    TextView mTvTotalTitle1;
    @BindView(R.id.tv_total_title_2)
    TextView mTvTotalTitle2;
    @BindView(R.id.tv_total_title_3)
    TextView mTvTotalTitle3;
    @BindView(R.id.tv_total_title_4)
    TextView mTvTotalTitle4;
    @BindView(R.id.tv_total_title_5)
    TextView mTvTotalTitle5;
    @BindView(R.id.tv_total_title_6)
    TextView mTvTotalTitle6;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_total_count)
    TextView tvTotalCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_total_content_1)
    TextView mTvTotalContent1;
    @BindView(R.id.tv_total_content_2)
    TextView mTvTotalContent2;
    @BindView(R.id.tv_total_content_3)
    TextView mTvTotalContent3;
    @BindView(R.id.tv_total_content_4)
    TextView mTvTotalContent4;
    @BindView(R.id.tv_total_content_5)
    TextView mTvTotalContent5;
    @BindView(R.id.tv_total_content_6)
    TextView mTvTotalContent6;
    private long clientId;
    private long shopId;
    private String goodsId;
    private String itemRef;
    private String addId;
    private PluginCheckHelper pluginCheckHelper;
    private GoodsHistoryDetailAdapter adapter;
    /**
     * Extra filter key/value pairs decoded from the "params" JSON string; they are forwarded to
     * the presenter, to the print and share JSON, and to the statistics screen.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * The same instance is given to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private List<HistoryGoods> list = new ArrayList<>();
    private boolean hidePrice;
    private boolean isSupplier;
    private boolean fromGoodDetail;


    /**
     * Builds the filter JSON used for printing and sharing; -1 marks an id that should be left
     * out. The mParams entries are added last, so a key such as "client_id" there replaces the
     * value written from the field.
     */
    private JsonObject getJsonData(){

        JsonObject jsonObject = new JsonObject();
        if (shopId!=-1){
            jsonObject.addProperty("shop_id", shopId);
        }

        if (goodsId!=null&&!goodsId.isEmpty()){
            jsonObject.addProperty("goods_id", goodsId);
        }

        if (clientId!=-1){
            jsonObject.addProperty("client_id", clientId);
        }


        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            jsonObject.addProperty(entry.getKey(),entry.getValue());
        }


        return jsonObject;
    }

    private void initData() {
        // The bundle is required; the reads below dereference it without a null check.
        Bundle bundle = getIntent().getBundleExtra("goods_info");
        clientId = bundle.getLong("client_id");
        shopId = bundle.getLong("shop_id");
        goodsId = bundle.getString("goods_id");
        itemRef = bundle.getString("item_ref");
        addId = bundle.getString("add_id");
        isSupplier = bundle.getBoolean("is_supplier",false);
        String stringExtra = bundle.getString("params");
        // Without a params string, mParams stays an empty map, so the later lookups and
        // serialisation still work.
        if (!TextUtils.isEmpty(stringExtra)) {
            mParams = GsonUtils.getInstance().jsonToBean(stringExtra, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        fromGoodDetail = bundle.getBoolean("goods_analysis_detail");
        // Read from the intent itself, not from the bundle, matching how row taps forward it.
        hidePrice = getIntent().getBooleanExtra("hide_price", false);
    }

    private void initSummaryTitles() {
        mTvTotalTitle1.setText(getString(R.string.goods_sale_quantity) + ":");
        mTvTotalTitle2.setText(getString(R.string.goods_sale_amount) + ":");
        mTvTotalTitle3.setText(getString(R.string.goods_sale_return_quantity) + ":");
        mTvTotalTitle4.setText(getString(R.string.sale_return_doc_count) + ":");
        mTvTotalTitle5.setText(getString(R.string.goods_sale_net_quantity) + ":");
        mTvTotalTitle6.setText(getString(R.string.goods_sale_net_amount) + ":");
    }

    private void initView() {

        initSummaryTitles();
        // The six-field summary and the plain detail header are mutually exclusive.
        if (isShowExtraSummary()) {
            customerSummaryLayout.setVisibility(View.VISIBLE);
            detailTitleLayout.setVisibility(View.GONE);
        } else {
            customerSummaryLayout.setVisibility(View.GONE);
            detailTitleLayout.setVisibility(View.VISIBLE);
        }
        // hidePrice is fixed at construction, so initData must already have run.
        adapter = new GoodsHistoryDetailAdapter(this, list,hidePrice);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new LineDivider(this, LinearLayoutManager.VERTICAL));
        adapter.setOnItemClickListener(new GoodsHistoryDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HistoryGoods goods) {
                // Forwards the same filters with this row's SKU and item ref; mParams is
                // re-serialised to JSON for the next screen.
                Intent intent = new Intent(GoodsHistoryDetailActivity.this, GoodsHistoryStatisticsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("client_id", clientId);
                bundle.putString("sku_id", goods.getSkuId());
                bundle.putLong("shop_id", shopId);
                bundle.putString("item_ref", goods.getItemRef());
                bundle.putString("add_id", addId);
                bundle.putString("params", GsonUtils.getInstance().beanToJson(mParams));
                intent.putExtra("goods_info" , bundle);
                intent.putExtra("hide_price", hidePrice);
                startActivity(intent);
            }
        });
    }

    private boolean isShowExtraSummary() {
        // The extra summary appears only for non-foreign app types and only for customers, not
        // suppliers; loaded uses the same check to decide whether to fill those fields.
        return !AppTypeUtils.isForeign() && !isSupplier;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_history_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the toolbar listener can call toCustomer.
        pluginCheckHelper=new PluginCheckHelper();
        initData();
        initView();
        if (!TextUtils.isEmpty(itemRef)) {
            mDKToolbar.setTitle(itemRef);
        }
        // Launched from goods analysis, the right icon opens the customer. Otherwise the more menu
        // is offered only for non-foreign app types, and a foreign app gets no right-icon action.
        if (fromGoodDetail) {
            mDKToolbar.setRightIconResource(R.mipmap.good_detail_customer);
            mDKToolbar.setRightIconListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toCustomer();
                }
            });
        } else {
            if (!AppTypeUtils.isForeign()) {
                mDKToolbar.setRightIconMoreResource();
                mDKToolbar.setRightIconListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreOptions();
                    }
                });
            }
        }
        // Passes the same filters used for printing and for the statistics screen.
        mPresenter.load(clientId,shopId,goodsId,addId,mParams);
    }

    private void moreOptions() {
        PopupMenu pm = new PopupMenu(this, mDKToolbar.getMIvRight());
        pm.inflate(R.menu.goods_history_item);
        // Only print and share stay available from this menu.
        pm.getMenu().removeItem(R.id.action_search);
        MenuStringSetHelper.setString(pm.getMenu(), R.string.Order_print, R.string.Menu_share);
        pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_print:
                       print();
                        break;
                    case R.id.action_share:
                       share();
                        break;
                }
                return false;
            }
        });
        pm.show();
    }

    private void print() {
        // Ignores rapid repeat taps so that only one chooser opens; share differs from print only
        // in the intent action.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(GoodsHistoryDetailActivity.this, PrintTemplateChooseActivity.class);
        intent.setAction("goods.history.print");
        intent.putExtra("json",  getJsonData().toString());
        startActivity(intent);
    }

    private void share() {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(GoodsHistoryDetailActivity.this, PrintTemplateChooseActivity.class);
        intent.setAction("goods.history.share");
        intent.putExtra("json",  getJsonData().toString());
        startActivity(intent);
    }

    /**
     * Uses "client_id" from mParams, not the clientId field; type 2 means supplier and 1 means
     * customer. A missing or non-numeric value makes parseLong throw, which is swallowed, so the
     * tap does nothing.
     */
    private void toCustomer(){
        CustomerInfoBean infoBean = new CustomerInfoBean();
        try {
            infoBean.setType( isSupplier?2:1);
            infoBean.setId(Long.parseLong(mParams.get("client_id")));
            pluginCheckHelper.onCustomerClick(GoodsHistoryDetailActivity.this,infoBean,"",null);
        } catch (Exception ignored) {

        }
    }

    /**
     * A null total leaves the summary texts as they were, but the list is still replaced. When
     * hidePrice is set, every price field is blanked while quantities stay visible.
     */
    @Override
    public void loaded(GoodsHistoryTotal total, List<HistoryGoods> list) {
        if (total!=null){
            tvTotalCount.setText(PrecisionStrategyHelper.stringToString(total.getTotalQuantity(), ZERO, PrecisionAndStrategy.getQUANTITY(), true));
            tvTotalAmount.setText(hidePrice?"":PrecisionStrategyHelper.stringToString(total.getTotalPrice(), ZERO, PrecisionAndStrategy.getPRICE_SELF(), true));
            if (isShowExtraSummary()){
                mTvTotalContent1.setText(PrecisionStrategyHelper.stringToString(total.getEnterQuantity(), ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                mTvTotalContent2.setText(hidePrice?"":PrecisionStrategyHelper.stringToString(total.getEnterPrice(), ZERO, PrecisionAndStrategy.getPRICE_SELF(), true));
                mTvTotalContent3.setText(PrecisionStrategyHelper.stringToString(total.getReturnQuantity(), ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                mTvTotalContent4.setText(hidePrice?"":PrecisionStrategyHelper.stringToString(total.getReturnPrice(), ZERO, PrecisionAndStrategy.getPRICE_SELF(), true));
                // The net quantity and net amount fields show the same totals as the header count
                // and amount.
                mTvTotalContent5.setText(PrecisionStrategyHelper.stringToString(total.getTotalQuantity(), ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                mTvTotalContent6.setText(hidePrice?"":PrecisionStrategyHelper.stringToString(total.getTotalPrice(), ZERO, PrecisionAndStrategy.getPRICE_SELF(), true));
            }
        }
        // this.list is needed because the parameter shadows the field; clearing before adding
        // stops rows from piling up across loads.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
