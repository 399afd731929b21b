/*
 * Lets a user change attributes on a batch of selected customers. onCreate parses the JSON filter
 * from the intent and builds the HolderData rows that CustomerMultiEditAdapter draws. The public
 * click methods then fill a row's value, either from a dialog or from a picker screen whose result
 * comes back through onActivityResult, and refresh the adapter. The toolbar's right icon leads to
 * onSaveClick, sometimes after a confirmation dialog. onSaveClick sends the filter, the collected
 * attributes and the customer count to the presenter, and customerBatchSetAttrResult closes the
 * screen with RESULT_OK.
 */
package net.zennelia.admin.module.customer;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.customer.adapter.CustomerMultiEditAdapter;
import net.zennelia.admin.module.customer.presenter.CustomerMultiEditPresenter;
import net.zennelia.admin.module.goods.ReplenishmentTypeActivity;
import net.zennelia.admin.module.shop.ShopStaffSelectActivity;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Category;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.Staff;

/**
 * remark:客户批量修改模块
 */
public class CustomerMultiEditActivity extends MvpBaseActivity<CustomerMultiEditPresenter> implements CustomerMultiEditPresenter.CustomerMultiEditView {
    /**
     * Row type ids kept in HolderData.type; onSaveClick switches on them to pick the attribute key
     * each row fills.
     */
    public static final int CUSTOMER_ATTR_TITLE = 0;
    public static final int CUSTOMER_LEVEL = 1;
    public static final int CUSTOMER_CAT_1 = 3;
    public static final int CUSTOMER_CAT_2 = 4;
    public static final int CUSTOMER_CAT_3 = 5;
    public static final int CUSTOMER_CAT_4 = 6;
    public static final int CUSTOMER_CAT_5 = 8;
    public static final int CUSTOMER_SELLER = 9;
    public static final int DEBT_LIMIT = 7;
    /**
     * Request code for the staff picker started by onStaffSellClick and matched in
     * onActivityResult.
     */
    public static final int CHOOSE_SELLER_BACK = 0x6f;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Rows are shared with the adapter by reference, so changing a holder's value and calling
     * notifyDataSetChanged is how a selection reaches the screen.
     */
    List<HolderData> data = new ArrayList<>();
    CustomerMultiEditAdapter adapter;

    Map<String, Object> filterParams;
    /**
     * Also shown in the confirmation dialog and sent as "quantity".
     */
    private int customerNum;//选中的客户数量
    /**
     * Kept so the staff picker result can update the seller row directly; stays null when
     * checkAddSell rejects the row.
     */
    private HolderData sellHolder;
    /**
     * Set as a side effect of checkAddSell and passed to the staff picker as "customer.shop.id"; 0
     * when there is no shop_id or it cannot be parsed.
     */
    private long clientGroupId = 0;
    /**
     * Replenishment row; onActivityResult stores the picked id list in it as a JSON string, and a
     * set value makes the save path ask for confirmation.
     */
    private HolderData buhuobaoCat;
    /**
     * Read from the replenishment picker result; it decides whether the confirmation dialog is
     * skipped.
     */
    private boolean unAuthCustomer;
    /**
     * Raw filter JSON, forwarded unchanged as the "filter" parameter on save.
     */
    private String filterParamsStr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_multi_edit;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        customerNum = getIntent().getIntExtra("num", 0);
        mDKToolbar.setTitle(title);
        filterParamsStr = getIntent().getStringExtra("params");
        // filterParams must be parsed here, before the row checks and checkAddSell read it.
        filterParams = SimpleGson.getInstance().fromJson(filterParamsStr, new TypeToken<Map<String, Object>>() {
        }.getType());
        initToolbar();
        data.add(new HolderData(0, CUSTOMER_ATTR_TITLE, ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_attribute)));


        // A filter whose "type" equals "2" gets no level row; checkAddSell also drops the seller
        // row in that case.
        if (filterParams.get("type") == null || (!filterParams.get("type").equals("2"))) {
            data.add(new HolderData(1, CUSTOMER_LEVEL, ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_allClientLV)));
        }

        // Each category row is added only when its category list is non-empty, so the row count
        // varies from one setup to another.
        if (!DataManager.getInstance().getCategories("client_cat1").isEmpty()) {
            data.add(new HolderData(2, CUSTOMER_CAT_1, DataManager.getInstance().getAlias("client_cat1")));
        }
        if (!DataManager.getInstance().getCategories("client_cat2").isEmpty()) {
            data.add(new HolderData(2, CUSTOMER_CAT_2, DataManager.getInstance().getAlias("client_cat2")));
        }
        if (!DataManager.getInstance().getCategories("client_cat3").isEmpty()) {
            data.add(new HolderData(2, CUSTOMER_CAT_3, DataManager.getInstance().getAlias("client_cat3")));
        }
        if (!DataManager.getInstance().getCategories("client_cat4").isEmpty()) {
            data.add(new HolderData(2, CUSTOMER_CAT_4, DataManager.getInstance().getAlias("client_cat4")));
        }
        if (checkAddSell()) {
            sellHolder = new HolderData(2, CUSTOMER_SELLER, getString(R.string.Client_saleer));
            data.add(sellHolder);
        }

         // The debt limit row is always added, last, as viewType 3.
         data.add(new HolderData(3, DEBT_LIMIT, getString(R.string.Option_beyondArrearsShort)));


        adapter = new CustomerMultiEditAdapter(this, data);
        list.setAdapter(adapter);
        list.addItemDecoration(new LineDivider(this,LinearLayoutManager.VERTICAL));
    }

    //是否增加销售
    private boolean checkAddSell() {
        if (filterParams.get("type") != null && filterParams.get("type").equals("2")) {
            return false;
        }
        Set<Long> clientGroupIds = DataManager.getInstance().getClientGroupIds();
        clientGroupId = 0;
        if (filterParams.get("shop_id") != null) {
            try {
                // A shop_id that does not parse as a long drops into the catch, which resets
                // clientGroupId to 0.
                clientGroupId = DataManager.getInstance().getShopClientGroupId(Long.valueOf(filterParams.get("shop_id").toString()));
            } catch (Exception exception) {
                clientGroupId = 0;
            }
        }
        // Reduces to: a shop_id is present, or exactly one client group exists.
        if (filterParams.get("shop_id") != null || (filterParams.get("shop_id") == null && clientGroupIds.size() == 1)) {
            return true;
        }
        return false;
    }

    private void initToolbar() {
        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onClick(View view) {
                // The dialog is shown only when a replenishment category is enabled and chosen,
                // and either the customers are not unauthorized or both replenishment flags are
                // off. In every other case the save runs at once.
                if (buhuobaoCat != null && buhuobaoCat.enabled && buhuobaoCat.value != null) {
                    if (!unAuthCustomer || ((!DataManager.getInstance().isBasicReplenishment()) && !DataManager.getInstance().unauthorizedCloseViewGoods())) {
                        //弹出不补货宝弹框，判断是否选保存不补货宝
                        new AlertDialog.Builder(CustomerMultiEditActivity.this).setTitle(R.string.Buhuobao_changeCate)
                                .setMessage(String.format(getString(R.string.Client_buHuoBaoAlert), String.valueOf(customerNum)))
                                .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        onSaveClick();
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.Cancel, null).show();
                        // Returning here leaves saving to the dialog's confirm button; Cancel
                        // saves nothing.
                        return;
                    }
                }
                onSaveClick();
            }
        });
    }

    /**
     * Builds the attribute map from rows that are enabled and have a value, then sends it as JSON
     * together with the original filter and the count. Rows left out of the map are not in the
     * request. Which key a row fills is chosen by viewType first and then by type.
     */
    public void onSaveClick() {
        Map<String, Object> attr = new HashMap<>();
        for (HolderData d : data) {
            if (d.viewType == 1 && d.enabled && d.value != null) {
                Integer check = (Integer) d.value;
                switch (d.type) {
                    case CUSTOMER_LEVEL:
                        int vip = -1;
                        // The value is the checked view id. level_a to level_d map to "1" to "4";
                        // any other id leaves "vip" out.
                        switch (check) {
                            case R.id.level_a:
                                vip = 1;
                                break;
                            case R.id.level_b:
                                vip = 2;
                                break;
                            case R.id.level_c:
                                vip = 3;
                                break;
                            case R.id.level_d:
                                vip = 4;
                                break;
                        }
                        if (vip != -1) {
                            attr.put("vip", String.valueOf(vip));
                        }
                        break;

                }
            } else if (d.viewType == 2 && d.enabled && d.value != null) {

                // Rows of type CUSTOMER_CAT_1 to 4 expect the Category stored by onCategoryClick.
                Category clz = (d.value instanceof Category) ? (Category) d.value : null;
                switch (d.type) {
                    case CUSTOMER_CAT_1:
                        attr.put("cat1_id", String.valueOf(clz.getId()));
                        break;
                    case CUSTOMER_CAT_2:
                        attr.put("cat2_id", String.valueOf(clz.getId()));
                        break;
                    case CUSTOMER_CAT_3:
                        attr.put("cat3_id", String.valueOf(clz.getId()));
                        break;
                    case CUSTOMER_CAT_4:
                        attr.put("cat4_id", String.valueOf(clz.getId()));
                        break;
                    case CUSTOMER_CAT_5://补货宝
                        // The value is a JSON id list; only the first id is sent, as a Long. For
                        // example, "[12,34]" gives cat5_id 12.
                        List<Long> longs = GsonUtils.getInstance().json2ObList((String) d.value, Long.class);
                        attr.put("cat5_id", longs.get(0));
                        break;
                    case CUSTOMER_SELLER:
                        // The seller value is the Staff JSON written in onActivityResult, parsed
                        // back here to get its id.
                        Staff staff = GsonUtils.getInstance().jsonToBean((String) d.value, Staff.class);
                        attr.put("staff_id", staff.getId());
                        break;
                }
            } else if (d.viewType == 3 && d.enabled && d.value != null) {
                // A value equal to the "Setted" text is sent as "-1"; any other text, such as
                // "500", is sent as is.
                attr.put("debt_limit", (TextUtils.equals(d.value.toString(), getString(R.string.Setted)) ? "-1" : d.value.toString()));
            }
        }
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("filter", filterParamsStr);
        builder.put("attribute", SimpleGson.getInstance().toJson(attr));
        builder.put("quantity", customerNum);
        mPresenter.customerBatchSetAttr(builder.build());
    }

    @Override
    public void customerBatchSetAttrResult(Response response) {
        // The response is not read; RESULT_OK alone tells the caller the batch update finished.
        setResult(RESULT_OK);
        finish();
    }

    public void setTitleEnabled(boolean enable) {
        mDKToolbar.setTitleEnable(enable);
    }

    /**
     * Lists the category names for key in their stored order, so the tapped index maps straight
     * back into categories. Choosing an item stores that Category in the row, and the clear button
     * sets the row's value to null. Both paths change the value only for the client_cat1 to
     * client_cat4 keys.
     */
    public void onCategoryClick(String key, HolderData holder) {
        List<Category> categories = DataManager.getInstance().getCategories(key);
        String[] values = new String[categories.size()];
        for (int index = 0, count = categories.size(); index < count; index++) {
            values[index] = categories.get(index).getName();
        }
        new AlertDialog.Builder(CustomerMultiEditActivity.this)
                .setItems(values, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Category clz = categories.get(i);
                        switch (key) {
                            case "client_cat1":
                            case "client_cat2":
                            case "client_cat3":
                            case "client_cat4":
                                holder.value = clz;
                                break;
                        }
                        adapter.notifyDataSetChanged();
                    }
                })
                .setPositiveButton(R.string.Cancel, null)
                .setNegativeButton(R.string.Product_clear, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (key) {
                            case "client_cat1":
                            case "client_cat2":
                            case "client_cat3":
                            case "client_cat4":
                                holder.value = null;
                                break;
                        }
                        adapter.notifyDataSetChanged();
                    }
                })
                .show();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the one after a successful save, slides down.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    /**
     * One list row. viewType picks the layout and type picks the attribute. value holds a view id,
     * a Category, JSON text or plain text, depending on type. enabled starts false, so a row takes
     * part in the save only after something sets it true.
     */
    public static class HolderData {
        public Object value;
        public boolean enabled = false;
        public int viewType;
        public int type;
        public String title;

        public HolderData(int viewType, int type, String title) {
            this.viewType = viewType;
            this.type = type;
            this.title = title;
        }
    }

    /**
     * Passes the current JSON selection, or an empty string, to the replenishment picker under
     * request code 0x56.
     */
    public void onReplenishmentClick(HolderData holderData) {
        String replenishmentId = "";
        if (holderData.value != null)
            replenishmentId = (String) holderData.value;
        startActivityForResult(ReplenishmentTypeActivity.viewUrl(this, DataManager.getInstance().getReplenishmentCatUrl(), 3, replenishmentId), 0x56);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results are handled, and each one assumes the result intent is present.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x56://不补货宝
                    // The picked ids are re-serialized into the row, so the form matches what
                    // onSaveClick parses for CUSTOMER_CAT_5.
                    List<Long> checkItems = GsonUtils.getInstance().json2ObList(data.getStringExtra("SELECT_REPLENISHMENT"), Long.class);
                    unAuthCustomer = data.getBooleanExtra("SELECT_UNANTH_CUSTOMER", false);
                    if (buhuobaoCat != null) {//获取新补货宝
                        buhuobaoCat.value = JsonUtils.toJson(checkItems);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;
                case CHOOSE_SELLER_BACK:  //选择销售
                    if (sellHolder != null) {
                        Staff select = data.getParcelableExtra("CHOOSE_STAFF");
                        // A null staff means the picker returned nothing, so the seller choice is
                        // cleared.
                        if (select != null) {//当选择了销售，修改原列表里的值
                            sellHolder.value = JsonUtils.toJson(select);
                        } else {//未选择，清空销售信息
                            sellHolder.value = null;
                        }
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * Hands the previous seller JSON back to the picker so it can preselect it, along with the
     * client group id worked out in checkAddSell.
     */
    public void onStaffSellClick(HolderData holderData) {
        Intent intent = new Intent(this, ShopStaffSelectActivity.class);
        if (holderData.value != null)
            intent.putExtra("CHOOSE_STAFF", (String) holderData.value); //选择销售时之前选择的销售，之前未选择时为空
        intent.putExtra("customer.shop.id", clientGroupId);
        startActivityForResult(intent, CHOOSE_SELLER_BACK);
    }
}
