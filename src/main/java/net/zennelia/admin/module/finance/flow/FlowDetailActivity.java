/*
 * Shows one financial flow record in a list and handles the edits a user can make to it from a
 * bottom-sheet menu: remark, tags, deletion, payment time, refund and attachments, plus a
 * checkout-recharge button. The presenter gets its inputs from a one-shot Observable of the flow
 * id and three PublishSubjects, and it calls back into render and the success methods here.
 * needRefresh records whether anything changed, and finish turns it into RESULT_OK or
 * RESULT_CANCELED for the caller. Flutter attachment calls arrive through a handler bound in
 * onCreate and are answered through the MethodChannel.Result handed on to the presenter. Refunds
 * go through the PayManager singleton, which is configured just before each refund and released in
 * onDestroy.
 */
package net.zennelia.admin.module.finance.flow;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zennelia.utils.BigDecimalUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solriro.common.datepicker.DatePickerDialog;
import com.solriro.common.datepicker.DateProperty;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;
import com.solriro.common.letterSearch.comment.SortModel;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.pay.PayCashConfig;
import com.solriro.zennelia.pay.PayCommonConfig;
import com.solriro.zennelia.pay.PayManager;
import com.solriro.zennelia.pay.domain.request.RefundPayRequest;
import com.solriro.zennelia.pay.domain.response.PayBaseResponse;
import com.solriro.zennelia.pay.moudle.callback.RefundResultListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ZenneliaInterceptor;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.customer.checkout.ChooseBillActivity;
import net.zennelia.admin.module.finance.contract.FlowDetailContract;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.more.BottomSheet;
import net.zennelia.admin.module.more.FlowBottomSheet;
import net.zennelia.admin.module.more.Option;
import net.zennelia.admin.module.search.abcdsearch.ChooseDataActivity;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.ResourceUtil;
import net.zennelia.admin.util.SpanUtils;
import net.zennelia.admin.util.StringConverter;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.AnnexBean;
import net.zennelia.lib.core.bean.AttachmentBean;
import net.zennelia.lib.core.bean.AttachmentResponse;
import net.zennelia.lib.core.bean.FinancialFlow;
import net.zennelia.lib.core.bean.OrderTagBean;

/**
 * Serves as the contract's view, the bottom sheet's option listener and the adapter's
 * unpaid-amount callback, so all three routes lead into this one instance and share its fields.
 */
public class FlowDetailActivity extends MvpBaseActivity<FlowDetailPresenter> implements FlowDetailContract.FlowDetailView, BottomSheet.OnOptionClickListener, FlowDetailAdapter.OnNotDestroyMoneyListener {
    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    /**
     * The flow id as a string, read from the DOC_ID long extra in initView, so a missing extra
     * gives "-1". It is the key for every presenter request and subject emission.
     */
    String flowId;
    String flowNumber;
    FlowDetailAdapter adapter;
    /**
     * Becomes true once a tag change, deletion or refund has gone through; finish reports it to
     * the caller as RESULT_OK.
     */
    boolean needRefresh = false;
    /**
     * The last successfully loaded flow. It stays null until the first render that is neither
     * loading nor failed, and most menu actions return early while it is null.
     */
    FinancialFlow flow;
    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;
    /**
     * Tag choices built by setTag. onReceiveEvent reads their selected flags when the chooser
     * screen reports it is done, so setTag must have run before that event.
     */
    private ArrayList<OrderTagBean> orderTagBeans;
    /**
     * Emits (flowId, tag string) pairs; the presenter receives this stream through setTagAction.
     */
    PublishSubject<Tuple2<String, String>> setTagObservable = PublishSubject.create();
    /**
     * Emits (flowId, remark text) pairs from the remark dialog's confirm button; the presenter
     * receives it through setRemarkAction.
     */
    PublishSubject<Tuple2<String, String>> setRemarkObservable = PublishSubject.create();
    PublishSubject<String> deleteObservable = PublishSubject.create();
    /**
     * Read from the FLOW_FUNCTION_BAR extra, defaulting to true. It only decides whether the
     * toolbar shows its more icon.
     */
    private boolean showFunctionBar;
    @BindView(R.id.checkout_recharge)
    TextView mCheckoutRecharge;

    public static DatePickerDialog getDatePickerDialog(FlowDetailActivity flowDetailActivity) {
        return flowDetailActivity.datePickerDialog;
    }

    private DatePickerDialog datePickerDialog;
    /**
     * Closes the picker and sends the chosen start date, formatted by DateUtils, to the presenter
     * for the loaded flow. It relies on flow being set, which updatePaymentTime checks before the
     * picker opens.
     */
    DatePickerDialog.OnDateChoiceListener dateChoiceListener = new DatePickerDialog.OnDateChoiceListener() {
        @Override
        public void dateChoice(DateProperty dateProperty) {
            getDatePickerDialog(FlowDetailActivity.this).dismiss();
            mPresenter.hTime(flow.getId(), DateUtils.formatDate(dateProperty.getStartDate(), false));
        }
    };

    /**
     * Called by the presenter for each model state. A deleted flow closes the screen. A finished
     * load rebuilds the adapter and layout manager from scratch. An ongoing load shows progress,
     * and any other state toasts the error message.
     */
    @Override
    public void render(FlowDetailContract.FlowDetailModel model) {
        receiveEvent();
        if (model.isDelete()) {
            finish();
            return;
        }
        if (!model.isLoading() && model.getLoadingError() == null) {
            flow = model.getData();
            // A show value of 0 reveals the header with the expired message. The header is not
            // hidden again here for other values, and the same value keeps the recharge button
            // hidden in notDestroyMoneyCallback.
            if (flow.getShow() == 0) {
                tvHeadTitle.setVisibility(View.VISIBLE);
                tvHeadTitle.setText(flow.getExpired_msg());
            }
            FinancialFlow flow = model.getData();
            adapter = new FlowDetailAdapter(this, flow, null);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            list.setLayoutManager(layoutManager);
            list.setAdapter(adapter);
            // Runs after the field flow has been assigned, because notDestroyMoneyCallback checks
            // that field.
            showCheckoutRecharge(flow);

            hideProgress();
        } else {
            if (model.isLoading()) {
                showProgress(true);
            } else {
                hideProgress();
                toast(model.getLoadingError().getMessage());
            }
        }
    }

    /**
     * Gives the text used when highlighting search matches: strings pass through unchanged, tags
     * give their name, and anything else gives an empty string.
     */
    StringConverter stringConverter = new StringConverter() {
        @Override
        public String toString(Object object) {
            if (object instanceof String) {
                return (String) object;
            }
            if (object instanceof OrderTagBean) {
                return ((OrderTagBean) object).getName();
            }
            return "";
        }
    };

    /**
     * Builds a multi-select search screen config with no paging, refresh or side bar over the
     * given tags and stores it in the SearchDataManager singleton. setTag calls this before
     * starting ChooseDataActivity, so the chooser finds the config already in place.
     */
    private void initSearchConfig(@Nullable List tags, String title) {
        SearchConfig config = new SearchConfig.Builder()
                .setLayoutId(R.layout.item_tags)
                .showSearchView(true)
                .setSearchHint(ConstantKeyManager.INSTANCE.getKeyText(R.string.Search))
                .setTitle(title)
                .setRightTitle(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_QR_sure))
                .setSearchItemFinish(false)
                .setSearchDetailItemFinish(false)
                .setInitData(tags)
                .showSideBar(false)
                .canRefresh(false)
                .canLoadMore(false)
                .setShowLableFirstLetter(false)
                .setMultiSelectMode(true)
                .setSearchViewBackground(R.color.white)
                .setToolbarTitleTextColor(R.color.white)
                .setToolbarBackgroundColor(R.color.gray_nav_bar)
                .setToolbarNavigationIcon(R.mipmap.back_button_inverse)
                .setToolbarRightTitleTextColor(Color.WHITE)
                .setDefaultComparator(new Comparator<SortModel>() {
                    @Override
                    public int compare(SortModel lhs, SortModel rhs) {
                        // Orders tags by ascending id, with the long difference narrowed to int.
                        // For example, ids 3 and 7 give -4, which puts 3 first. Non-tag data
                        // compare as equal.
                        Object lData = lhs.getData();
                        Object rData = rhs.getData();
                        if (lData instanceof OrderTagBean && rData instanceof OrderTagBean) {
                            return (int) (((OrderTagBean) lData).getId() - ((OrderTagBean) rData).getId());
                        }
                        return 0;
                    }
                })

                .setListener(new SearchListener<Object>() {

                    @Override
                    public String sortBy(Object o) {
                        if (o instanceof OrderTagBean) {
                            return String.valueOf(((OrderTagBean) o).getName());
                        }
                        return "";
                    }

                    @Override
                    public String checkedUniqueness(Object o) {
                        return "";
                    }

                    @Override
                    public void setItemView(View view, Object o, int i, String searchKey, boolean isSearch, BaseAdapter objectBaseAdapter) {
                        if (view == null || o == null) return;
                        if (o instanceof OrderTagBean) {
                            final OrderTagBean orderTagBean = (OrderTagBean) o;
                            TextView name = (TextView) view.findViewById(R.id.tv_tag);
                            ImageView icon = (ImageView) view.findViewById(R.id.icon);
                            // Toggles both the row's selected state and the bean's flag. The bean
                            // is the same object held in orderTagBeans, so onReceiveEvent later
                            // sees the choice.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final boolean selected = !v.isSelected();
                                    v.setSelected(selected);
                                    orderTagBean.setSelected(selected);
                                }
                            });
                            icon.setVisibility(View.VISIBLE);
                            // When isSearch is false the row gets its name, selection state and colour
                            // icon. Otherwise only the text is set, with searchKey highlighted.
                            if (!isSearch) {
                                name.setText(orderTagBean.getName());
                                view.setSelected(orderTagBean.getSelected());
                                // The tag colour is chosen from the tag id by ZenneliaUtil and
                                // loaded as a drawable for the icon.
                                final int color = ZenneliaUtil.getTagColor(orderTagBean.getId());
                                icon.setImageDrawable(ResourceUtil.getDrawable(view.getContext(), color));
                            } else {
                                name.setText(SpanUtils.setForeground(stringConverter.toString(o), searchKey, ResourceUtil.getColor(mContext, R.color.alipay_background)));
                            }
                        }
                    }

                    @Override
                    public void onItemClick(Object o, boolean b, int i) {

                    }
                })
                .build();
        SearchDataManager.getInstance().setConfig(config);
    }

    /**
     * Reached from the refund success listener. It sets the changed flag before closing, so the
     * caller receives RESULT_OK.
     */
    public void refundSuccess() {
        needRefresh = true;
        finish();
    }

    @Override
    public void updatePaymentSuccess() {
        // Rebinding makes the presenter reload the flow, which leads to render with fresh data
        // after the payment time changes.
        mPresenter.binding();
    }

    @Override
    public void finish() {
        // Every exit path goes through here, so the result code always reflects needRefresh.
        setResult(needRefresh ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Frees the pay singleton that refundFlow and initPaySetting set up for this screen.
        PayManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Opens a confirmation screen under request code 69. Only a RESULT_OK return handled in
     * onActivityResult emits the delete request, so a cancel deletes nothing.
     */
    private void deleteOrder() {
        Intent deleteIntent = new Intent(this, DeleteCheckActivity.class);
        deleteIntent.putExtra("title", flowId);
        deleteIntent.setAction("delete_flow");
        startActivityForResult(deleteIntent, 69);
    }

    /**
     * Builds tag choices from the settings object of the plugin with id 182. Each key is parsed as
     * a numeric tag id and each value is used as the tag name. The method then opens the chooser
     * screen.
     */
    private void setTag() {
        // The list is replaced before the early returns. If the plugin is off, a later finish
        // event therefore finds an empty list and sends an empty tag string.
        orderTagBeans = new ArrayList<>();
        Plugin tag = DataManager.getInstance().getPlugin(182);
        if (tag == null || !tag.isEnable()) {
            return;
        }
        if (flow == null) {
            return;
        }
        JsonObject tagContent = tag.getSetting().getAsJsonObject();
        // The flow's tag string is split on '#'. For "#3#7#" this gives "", "3" and "7", so
        // settings keys "3" and "7" start out selected.
        List flowTagIds = Arrays.asList(flow.getTag().split("#"));
        for (Map.Entry<String, JsonElement> entry : tagContent.entrySet()) {
            String value = entry.getValue().getAsString();
            // Keys that fail to parse as integers keep -1 and are skipped below, as are entries
            // whose name is empty.
            Integer tagId = -1;
            try {
                tagId = Integer.valueOf(entry.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(value) && tagId.intValue() != -1) {
                OrderTagBean orderTagBean = new OrderTagBean();
                orderTagBean.setName(value);
                orderTagBean.setId(tagId);
                if (flowTagIds.contains(entry.getKey())) {
                    orderTagBean.setSelected(true);
                }
                orderTagBeans.add(orderTagBean);
            }
        }
        initSearchConfig(orderTagBeans, ConstantKeyManager.INSTANCE.getKeyText(R.string.choose_tag));
        startActivity(new Intent(mContext, ChooseDataActivity.class));
    }

    /**
     * Shows the refund confirmation dialog. On confirm, the pay settings are installed first, then
     * a refund request carrying the flow id and the company account is passed to PayManager.
     */
    private void refundFlow() {
        if (flow == null) {
            return;
        }
        RefundFlowDialogFragment fragment = RefundFlowDialogFragment.newInstance(flow.getId());
        final String phoneNum = DataManager.getInstance().getEnvironment().company_account;
        fragment.setOnClickListener(new RefundFlowDialogFragment.OnDialogClickListener() {
            @Override
            public void onConfrimClicked() {
                // Must come before startRefund so the refund result listener and base URL are
                // already configured.
                initPaySettingFor(FlowDetailActivity.this);
                RefundPayRequest refundPayRequest = new RefundPayRequest();
                refundPayRequest.setPay_id(String.valueOf(flow.getId()));
                refundPayRequest.setPhone(phoneNum);
                PayManager.getInstance().init(getApplicationContext(), 1);
                PayManager.getInstance().startRefund(FlowDetailActivity.this, refundPayRequest);
            }
        });
        fragment.show(getSupportFragmentManager(), "missiles");
    }

    /**
     * Builds the common and cash pay configs and installs them on PayManager. A successful refund
     * closes the screen with RESULT_OK and toasts the response message; a failure only toasts, so
     * the screen stays open.
     */
    private void initPaySetting() {
        PayCommonConfig payCommonConfig = new PayCommonConfig.Builder()
                .setToolBarDrawable(new ColorDrawable(0xffffffff)).
                        setInterceptor(new ZenneliaInterceptor()).create();
        PayCashConfig payCashConfig = new PayCashConfig.Builder().setDefParams(new ParamsBuilder().build()).
                setUrl(DataManager.getInstance().getBaseDomain()).setFlowType(11).setRefundResultListener(new RefundResultListener() {
            @Override
            public void onSuccess(PayBaseResponse response) {
                refundSuccess();
                toast(response.getMessage());
            }

            @Override
            public void onFailed(int code, String msg) {
                toast(msg);
            }
        }).create();
        PayManager.getInstance().init(this.getApplicationContext(), 1).setPayCommonConfig(payCommonConfig);
        PayManager.getInstance().setPayCashConfig(payCashConfig);
    }

    /**
     * Static entry point used from the refund dialog's anonymous listener to reach the private
     * setup.
     */
    public static void initPaySettingFor(FlowDetailActivity activity) {
        activity.initPaySetting();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flow_detail;
    }

    @Override
    public Observable<String> loadingFirstData() {
        // Emits the flow id once; the presenter uses it as the trigger for the first load.
        return Observable.just(flowId);
    }

    @Override
    public Observable<String> deleteAction() {
        return deleteObservable;
    }

    @Override
    public Observable<Tuple2<String, String>> setTagAction() {
        return setTagObservable;
    }

    @Override
    public Observable<Tuple2<String, String>> setRemarkAction() {
        return setRemarkObservable;
    }

    /**
     * When the tag chooser finishes, the selected ids are joined with '#' on both sides. For
     * example, ids 3 and 7 give "#3#7#". With no selection only "#" remains, and an empty string
     * is sent instead.
     */
    @Override
    public void onReceiveEvent(int code, BaseEvent event) {
        if (code == Event.EVENT_FINISH_ORDER_TAG_SELECT) {
            StringBuilder tagIds = new StringBuilder("#");
            for (int i = 0; i < orderTagBeans.size(); i++) {
                OrderTagBean orderTagBean = orderTagBeans.get(i);
                if (orderTagBean.getSelected()) {
                    tagIds.append(orderTagBean.getId()).append("#");
                }
            }
            if (tagIds.length() == 1) {
                //空字符串
                setTagObservable.onNext(new Tuple2<>(flowId, ""));
            } else {
                setTagObservable.onNext(new Tuple2<>(flowId, tagIds.toString()));
            }
            // Set on every finish event, even if the selection did not change.
            needRefresh = true;
        }
    }

    /**
     * Creates the picker lazily, once, and reuses it for every later payment-time change.
     */
    private void initDateDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(mContext);
            datePickerDialog.setListener(dateChoiceListener);
        }
    }

    /**
     * Opens the picker at the given date with no end date.
     */
    private void showDateDialog(Date createTime) {
        initDateDialog();
        DateProperty dateProperty = new DateProperty(createTime, null);
        datePickerDialog.setProperty(dateProperty);
        datePickerDialog.setRecentType(4);
        datePickerDialog.show();
    }

    private void updatePaymentTime() {
        if (flow == null) {
            return;
        }
        // ctime is held in seconds. A value of 0 offers today's date; any other value is scaled to
        // milliseconds, so 1700 becomes 1700000 ms.
        if (flow.getCtime() == 0) {
            showDateDialog(new Date());
        } else {
            showDateDialog(new Date(flow.getCtime() * 1000L));
        }
    }

    private void initView() {
        flowId = String.valueOf(getIntent().getLongExtra("DOC_ID", -1L));
        flowNumber = getIntent().getStringExtra("DOC_NUMBER");
        showFunctionBar = getIntent().getBooleanExtra("FLOW_FUNCTION_BAR", true);
        mDKToolbar.setTitle(String.format("#%s", flowNumber));
        // The click listener below is attached either way; only the icon depends on the flag.
        if (showFunctionBar) {
            mDKToolbar.setRightIconMoreResource();
        }
        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMoreMenuClick();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        //绑定flutter 附件 插件
        FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodHandler().bindAnnex(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                // "bind" carries a list of image URLs under "url", which are attached to this
                // flow. "delete" carries an attachment "id". The result object is passed along so
                // the presenter can answer the Flutter call later.
                switch (methodCall.method) {
                    case "bind":
                        Map<String, List<String>> arguments = (HashMap) methodCall.arguments;
                        List<String> url = arguments.get("url");
                        mPresenter.addAttachmentForPic(flowId, url, result);

                        break;
                    case "delete":
                        Map map = (HashMap) methodCall.arguments;
                        String id = map.get("id").toString();
                        mPresenter.delAttachMent(id, result);
                        break;
                }
            }
        });
        mPresenter.binding();
    }

    @OnClick({R.id.checkout_recharge})
    public void onClick(View view) {
        // The flow id, unpaid amount and client id are read from the view tags that
        // notDestroyMoneyCallback set when it made this button visible.
        switch (view.getId()) {
            case R.id.checkout_recharge:
                long flowId = (long) view.getTag(R.id.tag_flow_id);
                String notDestroyMoney = (String) view.getTag(R.id.tag_not_destroy_money);
                long clientId = (long) view.getTag(R.id.tag_client_id);
                Intent intent = new Intent(mContext, ChooseBillActivity.class);
                intent.putExtra("flow_id", flowId);
                intent.putExtra("unpaid_money", notDestroyMoney);
                intent.putExtra("customer_id", clientId);
                // Request code 56. A RESULT_OK return rebinds the presenter so the page reloads
                // with the new payment state.
                startActivityForResult(intent, 56);
                break;
        }
    }

    /**
     * The refund option is added only when the adapter's flow has a payment id of -11 or -12. The
     * sheet is shown in every case.
     */
    public void onMoreMenuClick() {
        FlowBottomSheet flowBottomSheet = new FlowBottomSheet(this, this);
        if (adapter != null) {
            FinancialFlow flow = adapter.getData();
            if (flow != null) {
                long payment_id = flow.getPayment_id();
                if (payment_id == -11L || payment_id == -12L) {
                    flowBottomSheet.showRefund(payment_id);
                }
            }
        }
        flowBottomSheet.show();
    }

    /**
     * flutter 附件新增成功
     */
    public void addAttachMentSuccess(MethodChannel.Result result) {
        //新增以后重新获取值
        mPresenter.getAttachment(flowId, result);
    }

    /**
     * flutter 附件删除成功后处理
     *
     * @param id     删除的附件id
     */
    public void delAttachMentSuccess(String id, MethodChannel.Result result) {
        // Answers the pending Flutter delete call with a map holding a code and the deleted id.
        Map resultMap = new HashMap();
        resultMap.put("code", id == "" ? 1 : 0);
        resultMap.put("id", id);
        result.success(resultMap);
    }


    /**
     * 跳转到flutter 附件 page
     */
    public void getAttachMentSuccess(AttachmentResponse response, MethodChannel.Result flutterResult) {
        // With no pending Flutter result, which is the menu path through attachmentClick, this
        // opens the Flutter annex page. With a result, which happens after a bind, it answers that
        // call with code 1 for an empty list, otherwise 0, together with the serialized list.
        List<AttachmentBean> list = response.getList();

        AnnexBean annexBean = new AnnexBean(list);
        ArrayList<AnnexBean.Segment> segments = new ArrayList<>();
        segments.add(new AnnexBean.Segment("private", getResources().getString(R.string.public_private)));
        annexBean.setSegments(segments).setShowChooseVideo(0).setShowTakeVideo(0).setShowCover(0);
        // The bean is turned into JSON by Gson and parsed back into a HashMap by fastjson, so it
        // can be passed to Flutter as a map.
        HashMap annexMap = JSON.parseObject(GsonUtils.getInstance().beanToJson(annexBean), HashMap.class);
        if (flutterResult == null) {
            FlutterJumpHelper.jumpAnnex(this, annexMap);
        } else {
            Map resultMap = new HashMap();
            resultMap.put("code", list.size() <= 0 ? 1 : 0);
            resultMap.put("list", annexMap.get("list"));
            flutterResult.success(resultMap);
        }
    }

    @Override
    public void onOptionClick(boolean isLight, Option option) {
        // Maps each bottom-sheet option to its action. Item id 2 is the refund option that
        // onMoreMenuClick adds.
        int id = option.getItemId();
        switch (id) {
            case Option.FUNCTION_REMARK:
                setRemark();
                break;
            case Option.FUNCTION_TAG:
                setTag();
                break;
            case Option.FUNCTION_DELETE:
                deleteOrder();
                break;
            case Option.FUNCTION_CHANGE_FLOW_CTIME:
                updatePaymentTime();
                break;
            case 2:
                refundFlow();
                break;
            case Option.FUNCTION_ATTCHMENT:
                attachmentClick();
                break;
        }
    }

    private void attachmentClick() {
        if (flow != null) {
            // A null result tells getAttachMentSuccess to open the annex page rather than answer a
            // Flutter call.
            mPresenter.getAttachment(flowId, null);
        }
    }

    /**
     * Opens a dialog prefilled with the current remark, with all text selected on focus. Confirm
     * emits the edited text for this flow; cancel sends nothing.
     */
    private void setRemark() {
        if (flow == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View inflate = getLayoutInflater().inflate(R.layout.alert_edit_layout, null);
        EditText editText = inflate.findViewById(R.id.edit_text);
        editText.setSelectAllOnFocus(true);
        String remark = flow.getRemark();
        if (remark != null) {
            editText.setText(remark);
        }
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(this).setView(inflate).setMessage(R.string.Order_set_orderRemark).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setRemarkObservable.onNext(new Tuple2<>(flowId, editText.getText().toString()));
            }
        }).setNegativeButton(R.string.Cancel, null).show();

        // The keyboard request is delayed by 100 ms so that it comes after the dialog's show call.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, 0);
            }
        }, 100);
    }

    /**
     * Only batch-pay flows that are flagged to show the button are considered. The unpaid amount
     * is |price| minus used_price, rounded by the price precision strategy. For example, a price
     * of -150 with 100 used gives 50.
     */
    private void showCheckoutRecharge(FinancialFlow flow) {
        if (flow.isBatchPay()) {
            if (flow.isShowCheckoutRecharge()) {
                BigDecimal unpaidMoney = BigDecimalUtil.safeSubtract(flow.getPrice().abs(), flow.getUsed_price());
                notDestroyMoneyCallback(PrecisionStrategyHelper.bigDecimalToBigDecimal(unpaidMoney, PrecisionAndStrategy.getPRICE()), flow.getId(), flow.getClient_id());
            }
        }
    }

    /**
     * Also called by the adapter. The button appears only for a non-zero amount on a loaded flow
     * whose show value is not 0. Its values are stored as view tags for onClick, and any other
     * case hides the button.
     */
    @Override
    public void notDestroyMoneyCallback(BigDecimal money, long flowId, long clientId) {
        if (money.compareTo(BigDecimal.ZERO) != 0 && flow != null && flow.getShow() != 0) {
            mCheckoutRecharge.setVisibility(View.VISIBLE);
            mCheckoutRecharge.invalidate();
            mCheckoutRecharge.setTag(R.id.tag_flow_id, flowId);
            mCheckoutRecharge.setTag(R.id.tag_not_destroy_money, money.toString());
            mCheckoutRecharge.setTag(R.id.tag_client_id, clientId);
        } else {
            mCheckoutRecharge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled delete confirmation, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 69:
                    // The confirmed deletion goes to the presenter, whose model then reports
                    // isDelete, and render closes the screen.
                    deleteObservable.onNext(flowId);
                    needRefresh = true;
                    break;

                case 56:
                    //进行绑定操作，以便重新渲染页面
                    mPresenter.binding();
                    break;

                default:
                    break;
            }
        }
    }
}
