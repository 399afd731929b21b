/*
 * Shows a paged list of customers or suppliers, with the role taken from the host MainActivity,
 * and handles sorting, drawer filters, a date range, keyword search, batch disable or delete, and
 * import from the phone's contacts. Pull-to-refresh calls onFilterChange, which rebuilds the
 * shared params map from the drawer and the selected CustomerFilter and passes it to the
 * presenter. The presenter answers through onLoad and onMore, which refill the customers list that
 * CustomerAdapter displays. Multi-select state lives in the adapter as an all-select flag plus a
 * check list. getMultiEditNum and getMultiFilterParams turn that state into the count and filter
 * sent with customerBatchSetAttr. onViewCreated creates the adapter and the list, so most other
 * methods depend on it having run first.
 */
package net.zennelia.admin.module.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;
import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.callback.OnProgressCommonCallback;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.EnableHelper;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.dialog.LongClickData;
import net.zennelia.admin.dialog.LongClickDialog;
import net.zennelia.admin.dialog.OnLongClickDialogListener;
import net.zennelia.admin.helper.PluginCheckHelper;
import net.zennelia.admin.module.customer.adapter.CustomerAdapter;
import net.zennelia.admin.module.customer.bean.CustomerFilter;
import net.zennelia.admin.module.customer.presenter.CustomerPresenter;
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter;
import net.zennelia.admin.module.drawer.data.DrawerDataHandle;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.goods.BaseGoodsCusFragment;
import net.zennelia.admin.module.goods.IBaseGoodsCusAdapter;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.main.MainHelper;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.ContactUtil;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.OnRcvScrollListener;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooseListener;
import net.zennelia.admin.widget.daterangechooser.DateRangeUseViewTypeKt;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.stikky.HeaderAnimator;
import net.zennelia.admin.widget.stikky.StikkyHeaderBuilder;
import net.zennelia.admin.widget.stikky.StikkyHeaderRecyclerView;
import net.zennelia.lib.core.bean.AddressBookBean;
import net.zennelia.lib.core.bean.Customer;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.CustomerListResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view, the row click listener for CustomerAdapter and the date range
 * listener for timeRangeLayout.
 */
public class CustomerFragment extends BaseGoodsCusFragment<CustomerPresenter> implements CustomerPresenter.CustomerView, CustomerAdapter.OnCustomerClickListener, DateRangeChooseListener {

    @BindView(R.id.head)
    View head;
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Backing list shared with CustomerAdapter. It is created in onViewCreated and handed to the
     * adapter there, so every change to it here must be followed by notifyDataSetChanged.
     */
    private ArrayList<CustomerInfoBean> customers;

    private CustomerAdapter adapter;
    /**
     * Row most recently long-pressed. toDeleteCheckActivity, the request-32 result and
     * deleteCustomerSuccess all read it, so it must be set before any of them runs.
     */
    private CustomerInfoBean clickBean;
    private StikkyHeaderRecyclerView stikkyHeaderRecyclerView;
    private HeaderAnimator headerAnimator;
    /**
     * The "type" value moved out of the base params when search mode starts. It is kept between
     * calls, so a later search whose base params lack "type" still sends the previous value as
     * client_type.
     */
    private String clientType;
    /**
     * Count reported by the last normal load. Search loads leave it unchanged, so all-select
     * counts always refer to the full filtered list.
     */
    private int totalNum;           //总人数
    /**
     * Set from each onLoad and onMore. While true, load-more only stops the indicator.
     */
    private boolean isLast;
    /**
     * Plugin flag refreshed in resetSpinner. It decides which sort options customers get and
     * whether the customer summary row is labelled as balance or as debt.
     */
    private boolean brandChainEnable;
    private boolean integralSystemEnable;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;


    /**
     * Sort options in spinner order. The spinner position is used directly as an index into this
     * list, so getSpinnerData must keep the same order.
     */
    private List<CustomerFilter> customerFilterList = new ArrayList<>();

    /**
     * Rebuilt on each long press with two actions, "stop_use" and "delete".
     */
    ArrayList<LongClickData> longClickData = new ArrayList<>();
    private LongClickDialog longClickDialog;
    /**
     * Import button placed in the contact picker toolbar. It starts gray with no click listener;
     * EVENT_SELECT_ADDRESS_BOOK turns it white and makes it clickable once any contact is
     * selected.
     */
    TextView mImportTv;
    @BindView(R.id.layout_customer_apply)
    RelativeLayout authApplyNumLayout;
    @BindView(R.id.tv_customer_apply)
    TextView authApplyNumTextView;


    public CustomerFragment() {

    }

    /**
     * 批量停用/启用
     *
     * @param disable true 停用,false启用
     */
    private void batchSetCustomerDisable(boolean disable) {
        // Sends the same filter and quantity payload as deleteItem, with a different attribute:
        // disable true gives {"disable":"1"} and false gives {"disable":"0"}. The result arrives
        // in batchSetAttrResult.
        final ParamsBuilder builder = new ParamsBuilder();
        builder.put("filter", SimpleGson.getInstance().toJson(getMultiFilterParams()));
        builder.put("quantity", String.valueOf(getMultiEditNum()));
        Map<String, String> attr = new HashMap<>();
        attr.put("disable", disable ? "1" : "0");
        builder.put("attribute", SimpleGson.getInstance().toJson(attr));
        mPresenter.customerBatchSetAttr(builder.build());
    }


    /**
     * Collects filter names in list order, so spinner position i shows the name of
     * customerFilterList.get(i).
     */
    private List<String> getSpinnerData() {
        List<String> spinnerData = new ArrayList<>();
        for (CustomerFilter customerFilter : customerFilterList) {
            spinnerData.add(customerFilter.getName());
        }
        return spinnerData;
    }

    /**
     * Arguments are an empty Bundle; the fragment reads no extras.
     */
    public static CustomerFragment newInstance() {
        Bundle args = new Bundle();
        CustomerFragment fragment = new CustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 右侧导入按钮
     */
    private View initRightView() {
        // Gray 18sp text with an 8dp right margin. No click listener is set here; the button stays
        // inert until a contact is selected.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(getLifecycleActivity(), 8), 0);
        mImportTv = new TextView(getLifecycleActivity());
        mImportTv.setLayoutParams(layoutParams);
        mImportTv.setTextColor(Color.GRAY);
        mImportTv.setText(getString(R.string.Client_import));
        mImportTv.setTextSize(18);
        return mImportTv;
    }


    /**
     * Builds the contact list inside an Observable composed with RxUtils.applySchedulers. On
     * response it stores a multi-select SearchConfig in the SearchDataManager singleton and opens
     * CustomerImportAddressBookActivity with request 99, which onActivityResult answers with a
     * refresh.
     */
    private void initSearchConfig(String title, long clientGroupId, String shopName, boolean isCreateCustomer) {

        Observable.create(new ObservableOnSubscribe<List<AddressBookBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AddressBookBean>> emitter) {
                List<AddressBookBean> contactList = new ArrayList<>();
                try {
                    long start = System.currentTimeMillis();
                    // The JSONException is caught outside the loop, so a bad entry stops the
                    // reading and only the contacts read before it are emitted.
                    JSONArray resultArray = ContactUtil.readContacts();
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject jsonObject = resultArray.getJSONObject(i);
                        String phone = jsonObject.getString("iphone");
                        String name = jsonObject.getString("displayName");
                        // Spaces are removed from the phone number, so "138 0000 0000" is stored
                        // as "13800000000". Every contact starts unselected.
                        contactList.add(new AddressBookBean(name, phone.replace(" ", ""), false));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                emitter.onNext(contactList);
                emitter.onComplete();
            }
        }).compose(RxUtils.applySchedulers()).subscribe(new OnProgressCommonCallback<List<AddressBookBean>>
                (this) {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResponse(List<AddressBookBean> response) {
                // Sets up a single page with a first-letter side bar and multi-select, and no
                // refresh or load-more. Each call creates a new import TextView, so mImportTv
                // always refers to the picker opened last.
                SearchConfig finalConfig = new SearchConfig.Builder<>()
                        .setLayoutId(R.layout.item_color_add)
                        .showSearchView(true)
                        .setSearchHint(ConstantKeyManager.INSTANCE.getKeyText(R.string.Search))
                        .setTitle(title)
                        .setSearchItemFinish(false)
                        .setSearchDetailItemFinish(false)
                        .setInitData(response)
                        .showSideBar(true)
                        .canRefresh(false)
                        .canLoadMore(false)
                        .setToolBarRightView(initRightView())
                        .setShowLableFirstLetter(true)
                        .setMultiSelectMode(true)
                        .setSearchViewBackground(R.color.white)
                        .setToolbarTitleTextColor(R.color.white)
                        .setToolbarBackgroundColor(R.color.gray_nav_bar)
                        .setToolbarNavigationIcon(R.mipmap.back_button_inverse)
                        .setListener(new SearchListener<AddressBookBean>() {
                            @Override
                            public void onItemClick(AddressBookBean bean, boolean select, int position) {

                            }

                            @Override
                            public String checkedUniqueness(AddressBookBean addressBookBean) {
                                return addressBookBean.getName();
                            }

                            @Override
                            public void setItemView(View view, AddressBookBean addressBookBean, int
                                    position, String keyWord, final boolean isSearch, final BaseAdapter adapter) {

                                if (view != null && addressBookBean != null) {
                                    TextView tvName = view.findViewById(R.id.tv_color_name);
                                    TextView tvPhone = view.findViewById(R.id.tv_right);
                                    final ImageView iv = view.findViewById(R.id.iv_color_right);
                                    iv.setVisibility(View.GONE);
                                    tvPhone.setVisibility(View.VISIBLE);
                                    tvName.setTextColor(Color.BLACK);

                                    ImageView delete_handle = view.findViewById(R.id.delete_handle);
                                    delete_handle.setVisibility(View.VISIBLE);
                                    delete_handle.setImageResource(R.drawable.radio_button_green_select);

                                    tvPhone.setText(addressBookBean.getPhone());

                                    // Toggles selection from the view's current selected state and
                                    // copies it to the bean and the indicator views. It then posts
                                    // EVENT_SELECT_ADDRESS_BOOK so onReceiveEvent can recount the
                                    // selection and update the import button.
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            boolean selectItem = !view.isSelected();
                                            iv.setSelected(selectItem);
                                            tvName.setSelected(selectItem);
                                            addressBookBean.setSelectedItem(selectItem);
                                            view.setSelected(selectItem);
                                            delete_handle.setSelected(selectItem);
                                            RxBus.getDefault().post(new BaseEvent(Event.EVENT_SELECT_ADDRESS_BOOK));
                                        }
                                    });
                                    Logger.e("initSearchConfig setItemView title text" + addressBookBean.getName
                                            () + " orderTagBean.getPhone():" + addressBookBean.getPhone());
                                    // Selection is restored from the bean on every bind, so a view
                                    // that is handed in again always shows the state of the bean
                                    // it is now bound to.
                                    tvName.setText(String.format("%s", addressBookBean.getName()));
                                    iv.setSelected(addressBookBean.getSelectedItem());
                                    tvName.setSelected(addressBookBean.getSelectedItem());
                                    view.setSelected(addressBookBean.getSelectedItem());
                                    delete_handle.setSelected(addressBookBean.getSelectedItem());

                                }

                            }

                            @Override
                            public String sortBy(AddressBookBean addressBookBean) {
                                return addressBookBean.getName();
                            }
                        }).build();
                // The config is stored before the activity starts. onReceiveEvent later reads its
                // init list, which is the same contact objects the click handlers change.
                SearchDataManager.getInstance().setConfig(finalConfig);
                Intent intent = new Intent(mContext, CustomerImportAddressBookActivity.class);
                intent.putExtra("customer.shop.id", clientGroupId);
                intent.putExtra("is_create_customer", isCreateCustomer);
                intent.putExtra("shop_name", shopName);
                startActivityForResult(intent, 99);
            }
        });
    }

    private void longClickOption(String action, CustomerInfoBean customerInfoBean) {
        // "delete" first passes through DeleteCheckActivity (request 32), and the real delete runs
        // only on RESULT_OK. When showDisable() is true the menu offered "use", and
        // presenter.disable runs at once; otherwise a confirmation dialog runs first. Unknown
        // actions do nothing.
        switch (action) {
            case "delete":
                toDeleteCheckActivity();
                break;
            case "stop_use":
                if (customerInfoBean.showDisable()) {
                    mPresenter.disable(customerInfoBean);
                } else {
                    final AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage
                            (getString(R.string.Product_disableGoodsTips)).setPositiveButton(R.string
                            .public_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.disable(customerInfoBean);
                        }
                    }).setNegativeButton(R.string.public_cancel, null).show();
                }
                break;
        }
    }

    /**
     * Rebuilds the sort options from the environment, the supplier role and plugin flags, then
     * rebinds the spinner and restores the stored index. LAST_CREATE is always first, which the
     * request-55 result relies on.
     */
    private void resetSpinner() {
        brandChainEnable = DataManager.getInstance().isPluginEnable(165);
        integralSystemEnable = DataManager.getInstance().isPluginEnable(224);
        customerFilterList.clear();
        // In this environment only the two time-based sorts are offered, so the list has exactly 2
        // entries.
        if (DataManager.getInstance().getEnvironment().isGoodsManager()) {
            customerFilterList.add(CustomerFilter.Companion.getLAST_CREATE());
            customerFilterList.add(CustomerFilter.Companion.getLAST_UPDATE());
        } else {
            customerFilterList.add(CustomerFilter.Companion.getLAST_CREATE());
            customerFilterList.add(CustomerFilter.Companion.getLAST_UPDATE());
            customerFilterList.add(CustomerFilter.Companion.getTRADE_MONEY_MOST());
            customerFilterList.add(CustomerFilter.Companion.getTRADE_TIME_MOST());

            // With brand chain enabled, suppliers get the debt and retention sorts, plus the
            // outbound and defect sorts when the defective-product warehouse is enabled. Customers
            // get the balance and recharge sorts instead.
            if (brandChainEnable) {
                if (isSupplier()) {
                    customerFilterList.add(CustomerFilter.Companion.getDEBT_MOST());       //欠款金额最多
                    customerFilterList.add(CustomerFilter.Companion.getDEBT_MOST_DAYS());  //欠款时间最长
                    customerFilterList.add(CustomerFilter.Companion.getDEBT_LEAST());      //欠款金额最少
                    customerFilterList.add(CustomerFilter.Companion.getUN_STAY_MOST());    //未留存最久
                    if (EnableHelper.INSTANCE.isDefectiveProductWarehouseEnable()) {
                        customerFilterList.add(CustomerFilter.Companion.getHIGHEST_TOTAL_OUTBOUND_QTY());//出库总数最高
                        customerFilterList.add(CustomerFilter.Companion.getHIGHEST_TOTAL_DEFECTIVE_QTY());//次品出库总数最高
                        customerFilterList.add(CustomerFilter.Companion.getHIGHEST_DEFECTIVE_INVENTORY_QTY());//次品承库总数最高
                        customerFilterList.add(CustomerFilter.Companion.getHIGHEST_DEFECT_RATE());//次品率最高
                    }

                } else {
                    customerFilterList.add(CustomerFilter.Companion.getBALANCE_MOST());
                    customerFilterList.add(CustomerFilter.Companion.getBALANCE_LEAST());
                    customerFilterList.add(CustomerFilter.Companion.getRECHARGE_AMOUNT_MAXIMUM());    //充值金额最多
                    customerFilterList.add(CustomerFilter.Companion.getRECHARGE_AMOUNT_MINIMUM());    //充值金额最少
                    customerFilterList.add(CustomerFilter.Companion.getUN_CONSUME_DAY_MOST());
                    if (integralSystemEnable)
                        customerFilterList.add(CustomerFilter.Companion.getPOINT_MOST());
                }
            } else {
                // Without brand chain, both roles get the debt sorts. Points sorting is only for
                // customers, and the defect sorts are only for suppliers.
                customerFilterList.add(CustomerFilter.Companion.getDEBT_MOST());       //欠款金额最多
                customerFilterList.add(CustomerFilter.Companion.getDEBT_MOST_DAYS());  //欠款时间最长
                customerFilterList.add(CustomerFilter.Companion.getDEBT_LEAST());      //欠款金额最少
                customerFilterList.add(CustomerFilter.Companion.getUN_STAY_MOST());    //未留存最久
                if (integralSystemEnable && !isSupplier())
                    customerFilterList.add(CustomerFilter.Companion.getPOINT_MOST());
                if (isSupplier() && EnableHelper.INSTANCE.isDefectiveProductWarehouseEnable()) {
                    customerFilterList.add(CustomerFilter.Companion.getHIGHEST_TOTAL_OUTBOUND_QTY());//出库总数最高
                    customerFilterList.add(CustomerFilter.Companion.getHIGHEST_TOTAL_DEFECTIVE_QTY());//次品出库总数最高
                    customerFilterList.add(CustomerFilter.Companion.getHIGHEST_DEFECTIVE_INVENTORY_QTY());//次品承库总数最高
                    customerFilterList.add(CustomerFilter.Companion.getHIGHEST_DEFECT_RATE());//次品率最高
                }
            }

            // The remaining extras apply only to customers, each behind its own plugin check. The
            // birthday sort is also skipped for foreign builds.
            if (!isSupplier() && DataManager.getInstance().isPluginEnable(251)) {
                customerFilterList.add(CustomerFilter.Companion.getPROMOTION_COUPON_MOST());
            }
            if (!AppTypeUtils.isForeign() && !isSupplier() && DataManager.getInstance().isPluginEnable(225))
                customerFilterList.add(CustomerFilter.Companion.getRECENT_BIRTHDAY());      //最近生日

            if (!isSupplier()) {
                customerFilterList.add(CustomerFilter.Companion.getHIGHEST_RETURN_PRICE());//最高退货金额
                customerFilterList.add(CustomerFilter.Companion.getHIGHEST_RETURN_QUANTITY());//最高退货数量
                customerFilterList.add(CustomerFilter.Companion.getTRANSACTION_QUANTITY_MOST());//最多成交款数
            }


        }

        // A stored index can point past the end after a plugin change shrinks the list, so it
        // falls back to 0. For example, a stored index of 8 with 6 options selects position 0.
        int spinnerIndex = DataManager.getInstance().getClientSpinnerType();
        List<String> spinnerData = getSpinnerData();
        spinner.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.tiem_spinner, R.id.text, spinnerData));
        spinner.setSelection(spinnerIndex > spinnerData.size() - 1 ? 0 : spinnerIndex);
    }

    /**
     * A confirmation step before deleteItem, which deletes the whole current selection.
     */
    private void showDeleteDialog() {
        new android.app.AlertDialog.Builder(getContext())
                .setMessage(R.string.ask_delete_other_supplier)
                .setPositiveButton(R.string.Login_Admin_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteItem();
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    /**
     * Reads clickBean, so it must follow onCustomerLongClick. The action string and the
     * is_supplier extra come from the clicked row, not from the fragment's role.
     */
    private void toDeleteCheckActivity() {
        Intent intent = new Intent(getContext(), DeleteCheckActivity.class);
        intent.setAction(clickBean.isSupplier() ? "delete_supplier" : "delete_customer");
        intent.putExtra("is_supplier", clickBean.isSupplier());
        intent.putExtra("title", clickBean.getName());
        startActivityForResult(intent, 32);
    }

    /**
     * The banner is shown only for a count above 0. The count event is posted on every call,
     * including 0.
     */
    private void updateAuthApply(int number) {
        boolean show = number > 0;
        authApplyNumLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            authApplyNumTextView.setText(String.format(getResources().getString(R.string.pending_customer_authorization_applications), String.valueOf(number)));
        }
        RxBus.getDefault().post(new BaseEvent(Event.EVENT_GET_AUTH_APPLY_NUM_SUCCESS, number));
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void batchDelErr(List<Customer> list) {
        if (list != null && list.size() > 0) {
            final List<Long> delCustomers = new ArrayList<>();
            StringBuffer stringBuffer = new StringBuffer();
            for (Customer c : list) {
                delCustomers.add(c.getId());
                stringBuffer.append(c.getName() + ",");
            }

            String msg = String.format(getString(R.string.cannot_del_supplier_tip), stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString());
            new android.app.AlertDialog.Builder(getContext())
                    .setTitle(R.string.Client_clientAleart)
                    .setMessage(msg)
                    .setPositiveButton(R.string.public_cancelSelected, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            List<Long> checkList = adapter.getCheckList();
                            //这里维护adapter的逻辑
                            if (adapter.isAllSelect()) {    //选中全部
                                checkList.addAll(delCustomers);
                            } else {
                                checkList.removeAll(delCustomers);
                            }
                            if (adapter != null)
                                adapter.notifyDataSetChanged();

                            updateSelectNum();
                            dialog.dismiss();
                            showDeleteDialog();
                        }
                    }).setCancelable(false)
                    .show();
        }
    }

    @Override
    public void batchSetAttrResult(Response response) {
        onCancelClick();
        showMessage(response.getMessage());
    }

    @Override
    public void createClient(long clientGroupId, long shopId, String shopName, boolean isCreateCustomer, boolean
            isFlutter) {
        // For foreign builds with plugin 235, creating a customer opens the company lookup screen
        // and returns early. Creating a supplier continues to the normal paths below.
        if (AppTypeUtils.isForeign() && DataManager.getInstance().isPluginEnable(235)
                && isCreateCustomer) {

            Intent queryCompanyInfoIntent = new Intent(mContext, QueryCompanyInfoActivity.class);
            queryCompanyInfoIntent.putExtra("is_create_customer", true);
            queryCompanyInfoIntent.putExtra("customer.shop.id", clientGroupId);
            queryCompanyInfoIntent.putExtra("shop_name", DataManager.getInstance().getShopNameById
                    (shopId));
            startActivity(queryCompanyInfoIntent);
            return;
        }

        if (isFlutter) {
            if (isCreateCustomer) {
                // The Flutter screens are opened with request code 103. The native editor is
                // opened with startActivity, so it returns no result here.
                FlutterJumpHelper.jumpCustomerCreate(mContext, clientGroupId, shopName, null, 103);
            } else {
                FlutterJumpHelper.jumpSupplierCreate(mContext, clientGroupId, shopName, null, 103);
            }

        } else {
            Intent intent = new Intent(getLifecycleActivity(), CustomerEditActivity.class);
            intent.putExtra("is_create_customer", isCreateCustomer);
            intent.putExtra("customer.shop.id", clientGroupId);
            startActivity(intent);
            getLifecycleActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }

    }

    @Override
    public void deleteCustomerSuccess() {
        customers.remove(clickBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<String> getCheckedList() {
        return adapter.getCheckListString();
    }

    /**
     * The key picks the drawer adapter and the stored drawer params for the current role, so it
     * changes whenever the host activity switches role.
     */
    public String getCurrentKey() {
        return isSupplier() ? SceneProtocol.SUPPLIER_LIST.getBiKey() : SceneProtocol.CLIENT_LIST.getBiKey();
    }

    @Override
    public void deleteItem() {
        final ParamsBuilder builder = new ParamsBuilder();
        builder.put("filter", SimpleGson.getInstance().toJson(getMultiFilterParams()));
        builder.put("quantity", String.valueOf(getMultiEditNum()));
        Map<String, String> attr = new HashMap<>();
        attr.put("del", "1");
        builder.put("attribute", SimpleGson.getInstance().toJson(attr));
        mPresenter.customerBatchSetAttr(builder.build());
    }

    @Override
    public void endMultiEdit() {
        super.endMultiEdit();
    }

    @Override
    public void endPullToRefresh() {
        if (mRefreshContainer != null) {
            mRefreshContainer.finishRefreshing();
            mRefreshContainer.finishLoadMore();
        }
    }

    @Override
    public IBaseGoodsCusAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List<CustomerInfoBean> getArrayList() {
        return customers;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer;
    }

    @Override
    public int getMultiEditNum() {
        return adapter.isAllSelect() ? totalNum - adapter.getCheckList().size() : adapter.getCheckList().size();
    }

    @Override
    public String getMultiEditModeSubTitle() {
        MainActivity activity = (MainActivity) getLifecycleActivity();
        if (activity == null) return "";

        BaseDrawerAdapter adapter = activity.getAdapter(getCurrentKey());
        if (adapter == null) return "";

        return activity.getAdapter(getCurrentKey()).getTitle();
    }

    @Override
    public Map<String, Object> getMultiFilterParams() {
        HashMap<String, Object> filterParams = new HashMap<>();
        filterParams.putAll(params);
        filterParams.put("select_all", adapter.isAllSelect());                 //是否确认全选

        List<Long> cancelledList = adapter.getCheckList();
        filterParams.put("ids", cancelledList);                 //已选中但被取消的列表

        return new HashMap<>(filterParams);
    }

    @Override
    public boolean isSelectAll() {
        return adapter.isAllSelect();
    }

    @Override
    public void insertActivity(long clientGroupId, long shopId, boolean isCreateCustomer, String shopNameOption) {

    }

    @Override
    public int getSelectedCustomerTypeIcon() {
        return isSupplier() ? R.mipmap.supplier_nav_icon : R.mipmap.client_nav_icon;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public String getSelectedDate() {
        // Reads the current range title from the time range view.
        return timeRangeLayout.getDateTitle();
    }

    public boolean isSupplier() {
        // Asks the host MainActivity for the role and falls back to false when detached, so before
        // attach every role check gives customer behaviour.
        MainActivity context = (MainActivity) getContext();
        if (context != null) {
            return context.isSupplier();
        }
        return false;
    }

    @Override
    public void lazyLoad() {
        if (spinner != null) {
            resetSpinner();
        }
        if (mRefreshContainer != null) {
            mRefreshContainer.startRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 32 confirms the delete of clickBean, 99 and
        // 105 reload, and 55 reloads only while the first option, LAST_CREATE, is selected.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 32:
                    mPresenter.delete(clickBean);
                    break;
                case 99:  /* 新建客户-从手机通讯录里面选择客户成功 */
                case 105:
                    mRefreshContainer.startRefresh();
                    break;
                case 55:
                    if (spinner.getSelectedItemPosition() == 0) {
                        mRefreshContainer.startRefresh();
                    }
                    break;
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        // The animator is fetched here because onViewCreated, which runs after attach, passes it
        // to the sticky header builder.
        super.onAttach(context);
        headerAnimator = getHeaderAnimatorForCustomer();
        Logger.i("onAttach: " + getClass().getSimpleName());
    }

    @Override
    public void onChange(int viewType, @Nullable Date startDate, @Nullable Date endDate) {
        notifyTimeRangeChange();
        onRefresh();
    }

    @Override
    public void onChangeSuccess() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCustomerClick(CustomerInfoBean customerInfoBean) {
        if (isMultiEditMode) {
            updateSelectNum();
        } else {
            new PluginCheckHelper().onCustomerClick(mContext, customerInfoBean, "", guideMode);
            cancelGuide();
        }
    }

    @Override
    public void onCustomerLongClick(View v, final CustomerInfoBean customerInfoBean, int position) {
        clickBean = customerInfoBean;
        longClickData.clear();
        longClickData.add(new LongClickData("stop_use", getString(customerInfoBean.showDisable() ? R.string
                .Product_stateUse : R.string.Product_stopUse)));
        longClickData.add(new LongClickData("delete", getString(R.string.Login_Admin_delete)));
        longClickDialog.showDialog(v, longClickData, new OnLongClickDialogListener() {
            @Override
            public void onClick(@NotNull String action) {
                longClickOption(action, customerInfoBean);
            }
        });
    }

    @Override
    public void onDestroyView() {
        Logger.i("onDestroyView:" + (getClass().getSimpleName()));
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.i("onDetach:" + (getClass().getSimpleName()));
        super.onDetach();
    }

    @SuppressLint("StringFormatMatches")
    @OnClick(R.id.tv_action_1)
    public void onDisableClick() {
        // Ignores fast repeated taps and clicks with nothing selected.
        if (AndroidUtil.isFastDoubleClick() || getMultiEditNum() == 0) return;

        MainActivity mainActivity = (MainActivity) getLifecycleActivity();

        // The single-use check decides both the message and the value sent, so the dialog text and
        // the batch attribute always agree. There are four messages: inactive or active, for
        // supplier or customer.
        boolean isDisable = isSupplier() ? MainHelper.isSingleSupplierUse() : MainHelper
                .isSingleCustomerUse();
        if (mainActivity != null) {
            new android.app.AlertDialog.Builder(getLifecycleActivity()).setTitle(R.string.Client_clientAleart).setMessage(
                    String.format(getString(isDisable ? isSupplier() ? R.string.set_supplier_to_inactive : R.string
                            .set_client_to_inactive : isSupplier() ? R.string.set_supplier_to_active : R
                            .string.set_client_to_active), getMultiEditNum())
            ).setNegativeButton(getString(R.string.Cancel), null)
                    .setPositiveButton(getString(R.string.Option_QR_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog, int which) {
                            batchSetCustomerDisable(isDisable);
                        }
                    }).show();
        }

    }

    @Override
    public void onFilterChange() {
        if (getLifecycleActivity() != null) {
            BaseDrawerAdapter baseDrawerAdapter = ((MainActivity) getLifecycleActivity()).getAdapter
                    (getCurrentKey());
            if (baseDrawerAdapter == null || baseDrawerAdapter.getLastParams() == null) {
                endPullToRefresh();
                return;
            }

            params.clear();
            params.putAll(DrawerDataHandle.appendParamsStr(getCurrentKey()));
            params.put("type", isSupplier() ? "2" : "1");
            // The range is hidden first, so it stays hidden when the sort lookup fails or the
            // filter hides it.
            timeRangeLayout.setVisibility(View.GONE);
            try {
                // With no selection the spinner reports -1, and the lookup throws. The exception
                // is logged and the load goes ahead without sort params.
                CustomerFilter customerFilter = customerFilterList.get(spinner.getSelectedItemPosition());
                if (customerFilter != null) {
                    timeRangeLayout.setVisibility(customerFilter.isShowTimeRange() ? View.VISIBLE : View.GONE);
                    params.putAll(customerFilter.getParams());
                    adapter.setCustomerSpinnerFilterType(customerFilter.getType());
                }
            } catch (Exception e) {
                L.e("客户筛选异常" + e.getMessage());
            }
            notifyTimeRangeChange();
            mPresenter.filter(params);
        } else {
            endPullToRefresh();
        }
    }


    @Override
    public void onLoad(List<CustomerInfoBean> list, boolean isLast, int listCount, int authApplyNum, CustomerListResponse
            .Summary summary) {
        this.isLast = isLast;
        mRefreshContainer.setFloatNum(listCount);
        if (!isMultiEditModeSearch) {
            this.totalNum = listCount;
        }

        // A blank placeholder row goes first when the adapter shows a day item and the page has
        // rows.
        int showDayItem = adapter.showDayItem() && !list.isEmpty() ? 1 : 0;
        if (showDayItem == 1) {
            list.add(0, new CustomerInfoBean());
        }

        // The summary row is inserted at index showDayItem, after the day row. For example, 20
        // rows with both extras become day at 0, summary at 1 and data from 2.
        if (summary != null && adapter.showSummary()) {
            CustomerInfoBean customerInfoBean = new CustomerInfoBean();
            customerInfoBean.setSummary(summary);
            customerInfoBean.set_total_item(1);

            // Label chosen by role: total debt for suppliers. For customers it is empty under the
            // return sorts, otherwise total balance with brand chain and total debt without it.
            if (isSupplier()) {
                customerInfoBean.setName(getString(R.string.client_list_total_debt));
            } else {
                if (adapter.isReturnSort()) {
                    customerInfoBean.setName("");
                } else {
                    customerInfoBean.setName(getString(brandChainEnable ? R.string.Customer_total_balance : R
                            .string.client_list_total_debt));
                }
            }
            list.add(showDayItem, customerInfoBean);
        }

        customers.clear();
        if (null != list) {
            customers.addAll(list);
        }

        // The role and group id state are reset on each load, before the redraw, because the role
        // can change between loads.
        adapter.setSupplier(isSupplier());
        adapter.resetShowGroupId();
        adapter.notifyDataSetChanged();

        // The sticky header is reset, then the select count and the authorization banner are
        // refreshed for the new data.
        stikkyHeaderRecyclerView.reset();
        updateSelectNum();
        updateAuthApply(authApplyNum);
    }

    @Override
    public void onMore(List<CustomerInfoBean> list, boolean isLast) {
        this.isLast = isLast;
        for (CustomerInfoBean customerInfoBean : list) {
            if (!customers.contains(customerInfoBean)) {
                customers.add(customerInfoBean);
            } else {
                int index = customers.indexOf(customerInfoBean);
                customers.remove(index);
                customers.add(index, customerInfoBean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReceiveEvent(int code, @NonNull BaseEvent<Object> event) {
        super.onReceiveEvent(code, event);
        switch (code) {
            case Event.EVENT_CREATE_CLIENT_SUCCESS:
                mRefreshContainer.startRefresh();
                break;
            case Event.EVENT_CLIENT_BATCH_SET:
                // After a 300 ms delay posted on the header view, scrolls to the top and enters
                // multi-edit.
                head.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        list.scrollToPosition(0);
                        onMultiEditClick();
                    }
                }, 300);
                break;
            case Event.EVENT_PLUGIN_SYNC_FINISH:  //重置filter
                resetSpinner();
                break;
            // Counts the selected contacts in the shared config list. 0 sets gray text with no
            // listener; 3 sets white "Import(3)" with a click that posts
            // EVENT_CONFIRM_ADDRESS_BOOK.
            case Event.EVENT_SELECT_ADDRESS_BOOK: {
                if (mImportTv != null) {
                    final List<AddressBookBean> contacts = (List<AddressBookBean>) SearchDataManager.getInstance().getConfig().getInitList();
                    int selectNum = 0;
                    for (AddressBookBean contact : contacts) {
                        if (contact.getSelectedItem()) {
                            selectNum++;
                        }
                    }
                    if (selectNum == 0) {
                        mImportTv.setTextColor(Color.GRAY);
                        mImportTv.setText(getString(R.string.Client_import));
                        mImportTv.setOnClickListener(null);
                    } else {
                        mImportTv.setTextColor(Color.WHITE);
                        mImportTv.setText(String.format(getString(R.string.Client_import) + "(%d)",
                                selectNum));
                        mImportTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RxBus.getDefault().post(new BaseEvent(Event.EVENT_CONFIRM_ADDRESS_BOOK));
                            }
                        });
                    }
                }
            }
            break;
            case Event.EVENT_CLIENT_GROUPS_CLICK: {
                // Reads the ids through toString, so numeric or string values both parse. "name"
                // fills both the owner name and the customer name.
                HashMap<String, Object> data = (HashMap<String, Object>) event.getData();
                long ownerId = Long.parseLong(data.get("client_group_id").toString());
                String ownerName = data.get("name").toString();
                long customerId = Long.parseLong(data.get("id").toString());
                String customerName = data.get("name").toString();
                onGroupSuccess(chosingCode, ownerId, ownerName, customerId, customerName);

            }
            break;
            case Event.EVENT_CUSTOMER_BATCH_EDIT_SUCCESS:
                onCancelClick();
                break;
            case Event.EVENT_CLIENT_SET_CAT5_GUIDE:
                // Guide mode 2 is for the cat5 guide and 1 for the auth guide. onCustomerClick
                // later passes it on and cancels the guide.
                guideMode = 2;
                showGuide();
                break;
            case Event.EVENT_CLIENT_AUTH_GUIDE:
                guideMode = 1;
                showGuide();
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (mRefreshContainer != null && mPresenter != null) {
            mPresenter.filter(params);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(int offset) {
        super.onScroll(offset);
        getHeaderAnimatorForCustomer().onScroll(customerListOffset);
    }

    @Override
    public void onSearchClickHandle() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("filter_description", getMultiEditModeSubTitle());
        params.put("is_checked", DataManager.getInstance().getRememberSearchFilter() ? 1 : 0);
        params.put("filter_params", getParamsExcludeTime());
        params.put("type", "");
        params.put("view_client_info", ConfigCenterManager.INSTANCE.getPermission().isViewClientInfoEnable() ? 1 : 0);
        FlutterJumpHelper.jumpSearch(mContext, params, 273);

    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        receiveEvent();
        longClickDialog = new LongClickDialog(mContext);
        //pull down to refresh
        mRefreshContainer.setTargetView(list);
        //style setting
        mRefreshContainer.setRefreshStyle(RefreshContainer.STYLE_COMMON);
        resetSpinner();

        spinner.setDropDownVerticalOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                56, this.getResources().getDisplayMetrics()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the index so resetSpinner can restore it. The birthday sort turns off
                // choosing past dates; every other sort allows them. The refresh then reaches
                // onFilterChange.
                DataManager.getInstance().setClientSpinnerType(i);
                CustomerFilter customerFilter = customerFilterList.get(spinner.getSelectedItemPosition());
                if (customerFilter != null) {
                    if (customerFilter.isRecentBirthday()) {
                        timeRangeLayout.setChooseBeforeTime(false);
                    } else {
                        timeRangeLayout.setChooseBeforeTime(true);
                    }
                }

                mRefreshContainer.startRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //setting adapter
        customers = new ArrayList<>();
        // The adapter gets the list created just above, so list and adapter stay in sync only
        // while customers is cleared and refilled, never replaced.
        adapter = new CustomerAdapter(getContext(), customers, this);
        list.setAdapter(adapter);
        list.addItemDecoration(new LineDivider(getContext(), DividerItemDecoration.VERTICAL));
        list.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {

            }

        });

        // The header sticks to the list with a minimum height of 0dp, so it can collapse fully
        // while scrolling.
        stikkyHeaderRecyclerView = (StikkyHeaderRecyclerView) StikkyHeaderBuilder.stickTo(list)
                .setHeader(head)
                .animator(headerAnimator)
                .minHeightHeader((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        0, this.getResources().getDisplayMetrics()))
                .build();

        timeRangeLayout.setViewType(DateRangeUseViewTypeKt.VIEW_CUSTOM_FRAGMENT);
        timeRangeLayout.setOnDateRangeChooseListener(this);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In search mode the box toggles explicit ids of the loaded rows and skips rows
                // with a null id. If the loaded ids are [1,2,3] and the check list is [1], it
                // becomes [1,2,3]; pressing again clears it, including ids kept from earlier
                // results.
                if (isMultiEditModeSearch) {

                    List<Long> allChecked = new ArrayList<>();
                    for (CustomerInfoBean bean : customers) {
                        if (bean.getId() != null) {
                            allChecked.add(bean.getId());
                        }
                    }


                    if (adapter.getCheckList().containsAll(allChecked)) {
                        adapter.getCheckList().clear();
                    } else {
                        adapter.getCheckList().clear();
                        adapter.getCheckList().addAll(allChecked);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Outside search mode the box switches the adapter's all-select flag, which
                    // changes how the check list is read.
                    adapter.setAllSelect(isChecked);
                }
                updateSelectNum();
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Skipped while the activity is missing or finishing. Focus enters search mode;
                // losing focus only hides the keyboard.
                if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) {
                    return;
                }
                if (hasFocus) {   //获取焦点为true，失去焦点为false
                    endPullToRefresh();
                    startMultiEditSearch();
                } else {
                    AndroidUtil.hideKeyBoard(etSearch);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text sends no request and leaves the previous keyword in params. Each
                // non-blank change sends a search with the trimmed text.
                if (s.toString().trim().equals("")) {
                    return;
                }
                params.put("keyword", s.toString().trim());
                mPresenter.search(params);

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, done or Enter only hides the keyboard and consumes the event; typing
                // already starts the search.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN ==
                                event.getAction())) {
                    AndroidUtil.hideKeyBoard(etSearch);
                    return true;
                }
                return false;
            }
        });

        btnCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endMultiEditSearch();
            }
        });

        mRefreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onFilterChange();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!isLast) {
                    if (isMultiEditModeSearch) {
                        mPresenter.searchMore(params);
                    } else {
                        mPresenter.more(params);
                    }
                } else {
                    endPullToRefresh();
                }
            }
        });

        // The subscription goes into the fragment's disposables; a click opens the Flutter
        // authorization screen.
        getDisposables().add(RxViewUtils.clicks(authApplyNumLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                FlutterJumpHelper.jumpReplenishPal(mContext, null);
            }
        }));
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void startMultiEdit() {
        super.startMultiEdit();
        // The authorization banner is hidden while multi-edit is active.
        authApplyNumLayout.setVisibility(View.GONE);
    }

    public void startMultiEditSearch() {
        // Turns the checkbox into a text button and disables pull-to-refresh for search mode.
        checkBox.setButtonDrawable(null);
        checkBox.setText(R.string.Product_AllChooseList);

        isMultiEditModeSearch = true;
        mRefreshContainer.setEnableRefresh(false);
        btnCancelSearch.setVisibility(View.VISIBLE);

        // Params are replaced with a copy of lastBaseParams, and "type" is renamed to client_type.
        // {type:"2"} becomes {client_type:"2"}. Without "type", the earlier clientType is reused.
        params = new HashMap<>(lastBaseParams);
        if (params.get("type") != null) {
            clientType = params.get("type");
            params.remove("type");
        }
        if (!TextUtils.isEmpty(clientType)) {
            params.put("client_type", clientType);
        }

        // The list is emptied so that only search results appear. The count label is refreshed for
        // the empty list.
        customers.clear();
        adapter.notifyDataSetChanged();
        updateSelectNum();
    }

    @Override
    public void syncState() {
        // Does nothing until the view exists. onScroll(1) pushes the header animator into its
        // current state after the toolbar is redrawn.
        if (!isInitViewCreate) {
            return;
        }
        syncToolbar(titleStr, sub, false);
        setupToolBar();
        onScroll(1);
    }

    @Override
    public void syncToolbar(String title, String subTitleText, boolean showSub) {
        // Resets the mini header to hidden (tag false) and the animation frame to transparent. The
        // subtitle is shown only when its text is non-empty, and the insert, multi-select and
        // search buttons are made visible.
        miniLayout.setVisibility(View.GONE);
        miniLayout.setTag(false);
        animFrame.setAlpha(0);
        mTitle.setText(title);
        miniTitle.setText(title);
        if (!TextUtils.isEmpty(subTitleText)) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(subTitleText);
        } else {
            subTitle.setVisibility(View.GONE);
        }
        thirdTitle.setText("");
        btnInsert.setVisibility(View.VISIBLE);
        btnMultiSelect.setVisibility(View.VISIBLE);
        btnSearch.setVisibility(View.VISIBLE);

    }

    @Override
    public void toAddressBook(long clientGroupId, String shopName, boolean isCreateCustomer) {
        initSearchConfig(getString(R.string.Client_phoneAddressBook), clientGroupId, shopName, isCreateCustomer);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void updateSelectNum() {
        // Uses the same rule as getMultiEditNum: in all-select mode totalNum minus the exclusions,
        // otherwise the check list size. In search mode the checkbox text is also refreshed.
        if (adapter.isAllSelect()) {
            tvSelectNum.setText(String.format(getString(R.string.format_name), totalNum - adapter
                    .getCheckList().size()));
        } else {
            tvSelectNum.setText(String.format(getString(R.string.format_name), adapter.getCheckList().size
                    ()));
        }
        if (isMultiEditModeSearch) {
            updateAllSelectBtnText();
        }
    }

    public void updateAllSelectBtnText() {
        // Collects the ids of loaded rows; rows with a null id are left out.
        List<Long> allChecked = new ArrayList<>();
        for (CustomerInfoBean bean : customers) {
            if (bean.getId() != null) {
                allChecked.add(bean.getId());
            }
        }

        boolean hasChecked;
        // In all-select mode the rows count as all checked when none of the loaded ids is
        // excluded. Otherwise every loaded id must be in the check list. With no loaded rows both
        // tests are true, so "cancel all" is shown.
        if (adapter.isAllSelect()) {
            hasChecked = true;
            for (Long id : allChecked) {
                if (adapter.getCheckList().contains(id)) {
                    hasChecked = false;
                    break;
                }
            }
        } else {
            hasChecked = adapter.getCheckList().containsAll(allChecked);
        }


        if (hasChecked) {
            checkBox.setText(R.string.Product_CancelAllList);
        } else {
            checkBox.setText(R.string.Product_AllChooseList);
        }
    }
}
