/*
 * Builds the rows of a goods edit screen in a RecyclerView, where each list entry is an integer
 * that both selects the row layout and tells getItemView which field of the shared GoodsBean to
 * show and edit. Text watchers and switch listeners write edits straight back into that bean. Row
 * clicks are routed by onItemClick to GoodsEditActivity, except the stock warning row, which
 * builds a per-shop StockWarning map from the bean's JSON and hands it on through RxBus. Several
 * switch rows reach each other's holders through GoodsEditActivity.getHolder so that linked
 * toggles stay consistent. The context passed in must be the GoodsEditActivity itself.
 */
package net.zennelia.admin.module.goods.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wansir.lib.logger.Logger;
import com.wansir.lib.ui.widget.IconTextView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder;
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.goods.GoodsEditActivity;
import net.zennelia.admin.module.goods.StockWarning;
import net.zennelia.admin.module.helper.EditControlHelper;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionHelper;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.shop.ShopSelectActivity;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.TextWatcherEditText;
import net.zennelia.lib.core.bean.CatInfoBean;
import net.zennelia.lib.core.bean.Category;
import net.zennelia.lib.core.bean.FilterBean;
import net.zennelia.lib.core.bean.GoodsBean;
import net.zennelia.lib.core.bean.MCategoryBean;

/**
 * Each list item is a row-type code (0 to 25), not a data record; the GoodsBean held in the
 * adapter supplies every displayed value, so reordering or filtering rows means editing the
 * integer list, while the field values stay in goods.
 */
public class SectionAdapter extends MRecyclerBaseAdapter<Integer, SectionAdapter.SectionHolder> {
    /**
     * Shared model that every watcher and switch listener writes into; the anonymous listeners
     * read this field when they fire, so after setGoodsData they update the new bean, not the one
     * that was bound.
     */
    private GoodsBean goods;
    /**
     * Built lazily on the first stock warning click and then reused, so later clicks keep any
     * changes made to the same map instead of rereading goods.getStock_warn(); null until that
     * first click.
     */
    private HashMap<String, StockWarning> stockWarningHashMap;
    /**
     * Holds at most one pending repeat-check callback for the item number row; each edit cancels
     * what the previous edit queued before creating a new Handler.
     */
    private Handler handler;
    /**
     * Same object as the constructor's context, kept with its concrete type so rows can call its
     * click handlers and look up other rows' holders.
     */
    private GoodsEditActivity goodsEditActivity;
    /**
     * Called with the trimmed item number after each non-empty edit of row 0, unless isChange is
     * true or no listener was given.
     */
    private OnItemRefCheckListener onItemRefCheckListener;
    /**
     * While true, edits to the item number are stored in goods but not passed to
     * onItemRefCheckListener.
     */
    private boolean isChange;

    /**
     * The cast below throws ClassCastException when the context is anything other than a
     * GoodsEditActivity, so this adapter can only be created from that screen.
     */
    public SectionAdapter(Context context, List<Integer> data, GoodsBean goods, OnItemRefCheckListener onItemRefCheckListener) {
        super(context, data);
        this.goods = goods;
        this.goodsEditActivity = (GoodsEditActivity) context;
        this.onItemRefCheckListener = onItemRefCheckListener;
    }

    /**
     * 获取货品的交易属性
     */
    private String getClient5(GoodsBean goods) {
        // Joins the names of goods.getClientCat5() with commas; for names "A" and "B" the loop
        // builds "A,B," and the substring drops the last comma to give "A,B". A null or empty list
        // yields "", which rows 12 and 13 treat as no categories selected.
        List<Category> categoryList = goods.getClientCat5();
        String names = "";
        if (categoryList != null && categoryList.size() > 0) {
            for (Category bean : categoryList) {
                names += bean.getName() + ",";
            }
            // Safe to cut one character here because the loop ran at least once, so names ends
            // with a comma.
            return names.substring(0, names.length() - 1);
        }
        return names;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is the integer stored at that position, so the same code drives both the
        // view type and the switch in getItemView and onItemClick.
        return getList().get(position);
    }

    /**
     * One holder class serves every row type; getItemView shows or hides its views per type, which
     * is why every branch sets the visibility of text2, vipMark, editText and arrow itself.
     */
    public static class SectionHolder extends BaseRViewHolder {
        @BindView(R.id.text1)
        TextView text1;
        @BindView(R.id.text2)
        TextView text2;
        @BindView(R.id.vip_mark)
        TextView vipMark;
        /**
         * Public so that code outside this adapter can reach the input through a holder; it
         * supports removeAllTextChangedListener, which getItemView relies on when a holder is
         * rebound.
         */
        @BindView(R.id.edit_text)
        public TextWatcherEditText editText;
        @BindView(R.id.arrow)
        IconTextView arrow;
        @BindView(R.id.switcher)
        SwitchCompat switcher;
        @BindView(R.id.specifications_layout)
        LinearLayout specificationsLayout;
        @BindView(R.id.et_piece_name)
        EditText etPieceName;
        @BindView(R.id.et_pack_name)
        EditText etPackName;
        @BindView(R.id.tv_label_last)
        TextView labelLastTextView;

        public SectionHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_goods_info;
    }

    /**
     * 设置货品数据
     *
     * @param data
     */
    public void setGoodsData(GoodsBean data) {
        // Replaces the bean without notifying the adapter, so visible rows keep their old text
        // until they are rebound, while listeners already attached start writing to the new bean.
        this.goods = data;
    }

    /**
     * Returns null until the stock warning row has been clicked once.
     */
    public HashMap<String, StockWarning> getStockWarningHashMap() {
        return stockWarningHashMap;
    }

    @Override
    public SectionHolder getHolder(View view) {
        return new SectionHolder(view);
    }

    @Override
    public void getItemView(SectionHolder viewHolder, Integer item, final int position) {
        // Holders are recycled across row types, so watchers from an earlier binding are removed
        // first; otherwise typing into this row would also run a previous row's watcher and
        // overwrite another goods field.
        viewHolder.editText.removeAllTextChangedListener();
        viewHolder.switcher.setVisibility(View.GONE);
        viewHolder.editText.setTextSize(16);
        viewHolder.switcher.setEnabled(true);
        viewHolder.specificationsLayout.setVisibility(View.GONE);
        // Reset of shared views above covers only the switcher, text size, switcher enabled state
        // and the specifications block; every other view's state must be set by each case below.
        int type = getItemViewType(position);
        switch (type) {
            // Item number row: free text that is required, with a delayed duplicate check that
            // colors the text red.
            case 0://货品编号
                viewHolder.text1.setText(R.string.Option_Book_goodsNumber);
                viewHolder.text2.setVisibility(View.GONE);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.VISIBLE);
                viewHolder.editText.setHint(R.string.Login_Apply_required);
                viewHolder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                viewHolder.arrow.setVisibility(View.GONE);
                // Text is filled before the watcher is attached, so binding does not write the
                // value back into goods or start a duplicate check.
                String ref = goods.getItemRef();
                if (ref != null) {
                    viewHolder.editText.setText(ref);
                } else {
                    viewHolder.editText.setText("");
                }
                // Per edit the order is: beforeTextChanged clears the repeat flag and turns the
                // text black, afterTextChanged stores the trimmed value, cancels the last pending
                // check, calls the listener, and queues a new check for one second later.
                viewHolder.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        viewHolder.editText.setTextColor(Color.BLACK);
                        // Clearing the flag at the start of every edit means a red mark only comes
                        // back if the flag is set again after this edit.
                        goods.setRepeatItemRef(false);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String ref = s.toString().trim();
                        goods.setItemRef(ref);
                        if (handler != null) {
                            // Cancelling with a null token drops every callback and message queued
                            // on the old handler, so rapid typing leaves only the check from the
                            // last keystroke.
                            handler.removeCallbacksAndMessages(null);
                        }
                        handler = new Handler();
                        // Empty input is stored in goods but never sent for checking, so clearing
                        // the field cannot mark it as a repeat.
                        if (!TextUtils.isEmpty(ref) && !isChange && onItemRefCheckListener != null) {
                            onItemRefCheckListener.onItemRefCheckListener(ref);
                        }
                        // After one second the color follows goods.isRepeatItemRef(); with typing
                        // at, say, 300 ms intervals, each earlier callback is cancelled and only
                        // the one after the final keystroke runs.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("itemRefIsRepeat:" + goods.isRepeatItemRef() + " itemref:" + goods.getItemRef());
                                //编号重复，标记为红色字体
                                if (goods.isRepeatItemRef()) {
                                    viewHolder.editText.setTextColor(Color.RED);
                                } else {
                                    viewHolder.editText.setTextColor(Color.BLACK);
                                }
                            }
                        }, 1000);
                    }
                });
                viewHolder.editText.setSelectAllOnFocus(false);
                // Puts the cursor at the length of the trimmed text; with "AB12" that is position
                // 4, just after the last character.
                viewHolder.editText.setSelection(viewHolder.editText.getText().toString().trim().length());
                break;
            case 1://货品价格
                // Plugin 135 decides whether the "A" mark and the arrow are shown; the price
                // itself is read-only here and changed through goodsEditActivity.onPriceClick from
                // onItemClick.
                boolean openMoreTag = DataManager.getInstance().isPluginEnable(135);

                viewHolder.text1.setText(R.string.Producr_salePrice);
                viewHolder.text2.setVisibility(View.VISIBLE);
                viewHolder.text2.setHint(R.string.Login_Apply_required);
                viewHolder.vipMark.setText("A");
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.vipMark.setVisibility(openMoreTag ? View.VISIBLE : View.GONE);
                viewHolder.arrow.setVisibility(openMoreTag ? View.VISIBLE : View.GONE);
                String price = goods.getPrice();
                // A null price shows as empty so the required hint is visible; otherwise the value
                // is formatted with PrecisionStrategyHelper using the PRICE_ORIGINAL setting.
                viewHolder.text2.setText(price != null ? PrecisionStrategyHelper.stringToString(price, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), false, true) : "");
                break;
            case 2://进货价格
                viewHolder.text1.setText(R.string.purchase_price);
                viewHolder.text2.setVisibility(View.GONE);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.VISIBLE);
                viewHolder.editText.setHint(R.string.Option_setting);
                viewHolder.editText.setSelectAllOnFocus(true);
                viewHolder.editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                viewHolder.arrow.setVisibility(View.GONE);
                String priceIn = goods.getPrice_in();
                // Displayed value uses the same formatting that the focus listener applies when
                // the field loses focus, so a bound value and a typed value look alike.
                viewHolder.editText.setText(priceIn != null ? PrecisionStrategyHelper.stringToString(priceIn, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), false, true) : "");
                EditControlHelper.editTextWrapper(false, true, viewHolder.editText, PrecisionHelper.getCommonPrecision(15));
                viewHolder.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty input is ignored, so clearing the field keeps the last non-empty
                        // price in goods and in the SKUs.
                        if (!TextUtils.isEmpty(s.toString().trim())) {
                            String text = NumberFormatUtils.douToStr(s.toString().trim());
                            goods.setPrice_in(text);
                            JsonElement sku = goods.getSku();
                            if (sku != null) {
                                // The new purchase price is copied into the "price_in" property of
                                // every object in the SKU JSON array, keeping all SKUs in step
                                // with the goods-level price; getAsJsonArray throws if sku is
                                // present but not an array.
                                Iterator<JsonElement> iterator = sku.getAsJsonArray().iterator();
                                while (iterator.hasNext()) {
                                    JsonElement element = iterator.next();
                                    element.getAsJsonObject().addProperty("price_in", text);
                                }
                            }
                        }
                    }
                });
                //失去焦点时格式化价格
                viewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        EditText editText =  (EditText) view;
                        String text = editText.getText().toString();
                        // Formats only when focus is lost and the text is not empty; setText here
                        // fires the watcher again, so goods and the SKUs receive the formatted
                        // value.
                        if(!b && !TextUtils.isEmpty(text)){
                            editText.setText(PrecisionStrategyHelper.stringToString(text, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), false, true));
                        }
                    }
                });
                break;
            case 25://零售价
                // Same pattern as the purchase price row, but writes to price_5 on goods and the
                // "price_5" property of each SKU.
                viewHolder.text1.setText(R.string.Product_salePrice);
                viewHolder.text2.setVisibility(View.GONE);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.VISIBLE);
                viewHolder.editText.setHint(R.string.Option_setting);
                viewHolder.editText.setSelectAllOnFocus(true);
                viewHolder.editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                viewHolder.arrow.setVisibility(View.GONE);
                String price_5 = goods.getPrice_5();
                viewHolder.editText.setText(price_5 != null ? PrecisionStrategyHelper.stringToString(price_5, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), false, true) : "");
                EditControlHelper.editTextWrapper(false, true, viewHolder.editText, PrecisionHelper.getCommonPrecision(15));
                viewHolder.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty input is skipped, as in the purchase price row, so the previous
                        // value stays in goods and the SKUs.
                        if (!TextUtils.isEmpty(s.toString().trim())) {
                            String text = NumberFormatUtils.douToStr(s.toString().trim());
                            goods.setPrice_5(text);
                            JsonElement sku = goods.getSku();
                            if (sku != null) {
                                Iterator<JsonElement> iterator = sku.getAsJsonArray().iterator();
                                while (iterator.hasNext()) {
                                    JsonElement element = iterator.next();
                                    element.getAsJsonObject().addProperty("price_5", text);
                                }
                            }
                        }
                    }
                });
                //失去焦点时格式化价格
                viewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        EditText editText =  (EditText) view;
                        String text = editText.getText().toString();
                        if(!b && !TextUtils.isEmpty(text)){
                            // Reformatting on blur runs the watcher again and stores the formatted
                            // text through setPrice_5.
                            editText.setText(PrecisionStrategyHelper.stringToString(text, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), false, true));
                        }
                    }
                });
                break;
            case 3://填箱数
                // Pack quantity row; how it is shown depends on the environment's default unit
                // setting read on each bind.
                String number = goods.getNum_per_pack();
                String unit = DataManager.getInstance().getEnvironment().getGoodsDefaultUnit();
                // Unit "1" shows the value read-only, "2" shows it with an arrow and opens a
                // picker on click, "3" makes it a numeric input; any other value leaves the row
                // unconfigured.
                switch (unit) {
                    case "1":
                        viewHolder.text1.setText(R.string.Product_packAge);
                        viewHolder.text2.setVisibility(View.VISIBLE);
                        viewHolder.vipMark.setVisibility(View.GONE);
                        viewHolder.text2.setHint(R.string.NoSelect);
                        viewHolder.editText.setVisibility(View.GONE);
                        // INVISIBLE keeps the arrow's space in the layout, so the value lines up
                        // with rows that do show an arrow.
                        viewHolder.arrow.setVisibility(View.INVISIBLE);
                        viewHolder.text2.setText(number != null ? number : "");
                        break;

                    case "2":
                        viewHolder.text1.setText(R.string.Product_packAge);
                        viewHolder.text2.setVisibility(View.VISIBLE);
                        viewHolder.vipMark.setVisibility(View.GONE);
                        viewHolder.text2.setHint(R.string.NoSelect);
                        viewHolder.editText.setVisibility(View.GONE);
                        // Only in this unit mode does onItemClick react to row 3, through
                        // goodsEditActivity.onPackageNumberClick.
                        viewHolder.arrow.setVisibility(View.VISIBLE);
                        viewHolder.text2.setText(number != null ? number : "");
                        break;

                    case "3":
                        // Editable mode; showPackedNum configures the views and attaches a watcher
                        // that also updates the edit screen on every change.
                        showPackedNum(viewHolder, number);
                        break;
                    default:
                        break;
                }
                break;
            case 4://货品名称
                viewHolder.text1.setText(R.string.Option_name);
                viewHolder.text2.setVisibility(View.GONE);
                viewHolder.vipMark.setVisibility(View.GONE);
                // Name row stores the trimmed text into goods on every change, with no validation
                // here.
                viewHolder.editText.setHint(R.string.Option_setting);
                viewHolder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                viewHolder.arrow.setVisibility(View.GONE);
                String name = goods.getName();
                viewHolder.editText.setText(name != null ? name : "");
                viewHolder.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Trimming means typed leading or trailing spaces never reach goods,
                        // although they stay visible in the field.
                        goods.setName(s.toString().trim());
                        Logger.e("NAME");
                    }
                });
                break;
            case 5://装箱比率
                viewHolder.text1.setText(R.string.Option_packingRatio);
                viewHolder.text2.setVisibility(View.VISIBLE);
                viewHolder.text2.setHint(R.string.NoSelect);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.VISIBLE);
                // Rows marked clickable here open a chooser through onItemClick; the chosen value
                // appears in text2 after a later rebind.
                viewHolder.itemView.setClickable(true);
                String packing = goods.getRemark_package();
                viewHolder.text2.setText(packing != null ? packing : "");
                break;
            case 6://材质
                viewHolder.text1.setText(R.string.Option_Material);
                viewHolder.text2.setVisibility(View.VISIBLE);
                viewHolder.text2.setHint(R.string.NoSelect);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.VISIBLE);
                viewHolder.itemView.setClickable(true);
                String material = goods.getRemark_material();
                viewHolder.text2.setText(material != null ? material : "");
                break;
            case 7://货品分类
                viewHolder.text1.setText(R.string.Product_goodsCategory);
                viewHolder.text2.setVisibility(View.VISIBLE);
                viewHolder.text2.setHint(R.string.NoSelect);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.VISIBLE);
                viewHolder.itemView.setClickable(true);
                CatInfoBean category = goods.getCatInfo();
                viewHolder.text2.setText((category != null && category.getName() != null) ? category.getName() : "");
                // When the category name equals the Product_notClass string it is blanked, so the
                // NoSelect hint shows instead of that label.
                if (viewHolder.text2.getText().toString().equals(mContext.getString(R.string.Product_notClass))) {
                    viewHolder.text2.setText("");
                }
                break;
            case 8://品牌
                // Brand, year and season labels come from DataManager aliases, so the row titles
                // follow the names configured for the account.
                viewHolder.text1.setText(DataManager.getInstance().getAlias("brand"));
                viewHolder.text2.setVisibility(View.VISIBLE);
                viewHolder.text2.setHint(R.string.NoSelect);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.VISIBLE);
                viewHolder.itemView.setClickable(true);
                FilterBean brandBean = goods.getBrand();
                viewHolder.text2.setText((brandBean != null && brandBean.getName() != null) ? brandBean.getName() : "");
                break;
            case 9://年份
                viewHolder.text1.setText(DataManager.getInstance().getAlias("year"));
                viewHolder.text2.setVisibility(View.VISIBLE);
                viewHolder.text2.setHint(R.string.NoSelect);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.VISIBLE);
                viewHolder.itemView.setClickable(true);
                FilterBean yearBean = goods.getYear();
                viewHolder.text2.setText((yearBean != null && yearBean.getName() != null) ? yearBean.getName() : "");
                break;
            case 10://季节
                viewHolder.text1.setText(DataManager.getInstance().getAlias("season"));
                viewHolder.text2.setVisibility(View.VISIBLE);
                viewHolder.text2.setHint(R.string.NoSelect);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.VISIBLE);
                viewHolder.itemView.setClickable(true);
                FilterBean seasonBean = goods.getSeason();
                viewHolder.text2.setText((seasonBean != null && seasonBean.getName() != null) ? seasonBean.getName() : "");
                break;
            case 11://备注
                viewHolder.text1.setText(R.string.Order_remarked);
                viewHolder.editText.setVisibility(View.VISIBLE);
                viewHolder.editText.setHint(R.string.Option_setting);
                viewHolder.text2.setVisibility(View.GONE);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.GONE);
                viewHolder.itemView.setClickable(true);
                String desc = goods.getDesc();
                if (desc != null) {
                    viewHolder.editText.setText(desc);
                }
                viewHolder.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        goods.setDesc(s.toString().trim());
                        Logger.e("REMARK");
                    }
                });
                break;
            case 13://热销

                boolean isXiaoShaoShenQi = DataManager.getInstance().isPluginEnable(191);

                // Plugin 191 changes this row's title and also links its switch to row 12 in the
                // listener below.
                viewHolder.text1.setText(isXiaoShaoShenQi ? mContext.getString(R.string.Option_buhuoBabyHot) : mContext.getString(R.string.Product_weixinHot));
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.switcher.setVisibility(View.VISIBLE);
                viewHolder.arrow.setVisibility(View.GONE);
                // With no client categories selected, hot is forced to "0" in goods and the switch
                // is disabled, so it cannot be turned on until at least one category exists.
                if (TextUtils.isEmpty(getClient5(goods))) {
                    goods.setHot("0");
                    viewHolder.switcher.setEnabled(false);
                } else {
                    viewHolder.switcher.setEnabled(true);
                }
                // State is set before the new listener is attached, so this call does not go
                // through the listener attached below.
                viewHolder.switcher.setChecked(goods.showHot());
                viewHolder.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        goods.setHot(b ? "1" : "0");
                        if (isXiaoShaoShenQi) {
                            if (b == true) {
                                // Turning hot on with plugin 191 also turns on the switch of row
                                // 12, found by its position in the list; if row 12 is absent or
                                // its holder is not available, nothing else changes.
                                SectionHolder holder = (SectionHolder) goodsEditActivity.getHolder(getList().indexOf(12));
                                if (holder != null) {
                                    holder.switcher.setChecked(true);
                                }
                            }
                        }
                    }
                });
                break;
            case 12://商品上下架
                // Row 12 has three layouts: for the foreign build with plugin 191 a listing
                // switch, for other builds with plugin 191 a client category picker, and for other
                // builds without it a listing switch.
                boolean showMicroDistribution = DataManager.getInstance().isPluginEnable(191);
                viewHolder.text1.setText(DataManager.getInstance().isPluginEnable(191) ? mContext.getString(R.string.Buhuobao_canViewCate) : mContext.getString(R.string.Product_weixinShelves));
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                boolean isFw = AppTypeUtils.isForeign();//是否是外文版本

                //判断如果是外文版本，就显示商城上架
                if (isFw) {
                    if (showMicroDistribution) {
                        viewHolder.text1.setText(mContext.getString(R.string.Option_micro_store_up));
                        viewHolder.switcher.setVisibility(View.VISIBLE);
                        viewHolder.arrow.setVisibility(View.GONE);
                        // Switch on means listed; goods.showUnshelf() reports the opposite state,
                        // hence the negation.
                        viewHolder.switcher.setChecked(!goods.showUnshelf());
                        viewHolder.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // Status "1" is stored for on and "2" for off; turning it off also
                                // switches off row 13's hot switch, so unlisted goods are never
                                // left marked hot.
                                goods.setStatus(b ? "1" : "2");
                                if (!b) {
                                    SectionHolder holder = (SectionHolder) goodsEditActivity.getHolder(getList().indexOf(13));
                                    if (holder != null) {
                                        holder.switcher.setChecked(false);
                                    }
                                }
                            }
                        });
                    }

                } else if (showMicroDistribution) {
                    // In this mode the row shows the comma-joined client category names and opens
                    // onReplenishmentClick when tapped.
                    viewHolder.text2.setVisibility(View.VISIBLE);
                    viewHolder.arrow.setVisibility(View.VISIBLE);
                    viewHolder.itemView.setClickable(true);
                    String cat5 = getClient5(goods);
                    viewHolder.text2.setText(cat5);
                    // Row 13 is looked up here so that its switch follows the categories shown in
                    // this row.
                    SectionHolder holder = (SectionHolder) goodsEditActivity.getHolder(getList().indexOf(13));
                    if (holder != null) {
                        // Empty categories reset hot to "0" and lock row 13's switch off;
                        // non-empty ones only unlock it, leaving its checked state alone.
                        if (TextUtils.isEmpty(cat5)) {
                            goods.setHot("0");
                            holder.switcher.setChecked(false);
                            holder.switcher.setEnabled(false);
                        } else {
                            holder.switcher.setEnabled(true);
                        }
                    }
                } else {
                    // Same listing switch as the foreign branch: "1" for on, "2" for off, and
                    // turning it off also clears row 13's switch.
                    viewHolder.switcher.setVisibility(View.VISIBLE);
                    viewHolder.arrow.setVisibility(View.GONE);
                    viewHolder.switcher.setChecked(!goods.showUnshelf());
                    viewHolder.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            goods.setStatus(b ? "1" : "2");
                            if (!b) {
                                SectionHolder holder = (SectionHolder) goodsEditActivity.getHolder(getList().indexOf(13));
                                if (holder != null) {
                                    holder.switcher.setChecked(false);
                                }
                            }
                        }
                    });
                }
                break;
            case 14://库存预警
                viewHolder.text1.setText(R.string.Product_stockWaring);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.VISIBLE);
                viewHolder.itemView.setClickable(true);
                break;
            case 15://自定义开关 box1
                // Label comes from the custom sale category named box1, so that category and its
                // description must exist or this line throws NullPointerException; rows 16 and 17
                // do the same for box2 and box3.
                viewHolder.text1.setText(DataManager.getInstance().getCustomSaleCategoryByName("box1").getDesc().getName());
                viewHolder.text2.setVisibility(View.INVISIBLE);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.switcher.setVisibility(View.VISIBLE);
                viewHolder.arrow.setVisibility(View.GONE);

                String isCheckedBox1 = goods.getBox1();
                // Only the exact string "1" counts as on; null, "0" or any other value shows the
                // switch off.
                viewHolder.switcher.setChecked("1".equals(isCheckedBox1));
                viewHolder.switcher.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Stores "1" or "0", the same encoding the checked state is read from
                        // above; boxes 2 and 3 below use it too.
                        goods.setBox1(isChecked ? "1" : "0");
                    }
                });

                break;
            case 16://自定义开关 box2
                viewHolder.text1.setText(DataManager.getInstance().getCustomSaleCategoryByName("box2").getDesc().getName());
                viewHolder.text2.setVisibility(View.INVISIBLE);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.switcher.setVisibility(View.VISIBLE);
                viewHolder.arrow.setVisibility(View.GONE);

                String isCheckedBox2 = goods.getBox2();
                viewHolder.switcher.setChecked("1".equals(isCheckedBox2));
                viewHolder.switcher.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        goods.setBox2(isChecked ? "1" : "0");
                    }
                });


                break;
            case 17://自定义开关 box3
                viewHolder.text1.setText(DataManager.getInstance().getCustomSaleCategoryByName("box3").getDesc().getName());
                viewHolder.text2.setVisibility(View.INVISIBLE);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.switcher.setVisibility(View.VISIBLE);
                viewHolder.arrow.setVisibility(View.GONE);

                String isCheckedBox3 = goods.getBox3();
                viewHolder.switcher.setChecked("1".equals(isCheckedBox3));
                viewHolder.switcher.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        goods.setBox3(isChecked ? "1" : "0");

                    }
                });

                break;
            case 18://货品折扣
                viewHolder.text1.setText(R.string.Product_discount);
                viewHolder.text2.setVisibility(View.VISIBLE);
                viewHolder.text2.setHint(R.string.NoSelect);
                // The "A" mark appears only when plugin 188 is enabled; the discount is edited
                // through goodsEditActivity.onDiscountClick.
                viewHolder.vipMark.setVisibility(DataManager.getInstance().isPluginEnable(188) ? View.VISIBLE : View.GONE);
                viewHolder.vipMark.setText("A");
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.VISIBLE);
                String sale = goods.getSale();
                if (!TextUtils.isEmpty(sale)) {
                    // Sale must be a numeric string here: an empty value takes the else branch,
                    // but non-numeric text makes the BigDecimal constructor throw
                    // NumberFormatException.
                    BigDecimal discount = new BigDecimal(sale);
                    String title = ZenneliaUtil.getDiscountTitleNoDesc(discount);
                    String discountDesc = ZenneliaUtil.getDiscountDesc(discount, title);
                    viewHolder.text2.setText(discountDesc);
                } else {
                    viewHolder.text2.setText("");
                }
                break;
            case 19://1688分类
                viewHolder.text1.setText(R.string.Product_1688Category);
                viewHolder.text2.setVisibility(View.VISIBLE);
                viewHolder.text2.setHint(R.string.NoSelect);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.VISIBLE);
                viewHolder.itemView.setClickable(true);
                MCategoryBean mcategoryBean = goods.getMCategory();
                viewHolder.text2.setText((mcategoryBean != null && mcategoryBean.getName() != null) ? mcategoryBean.getName() : "");
                // Blanked like the goods category row when the name equals Product_notClass,
                // leaving the hint visible.
                if (viewHolder.text2.getText().toString().equals(mContext.getString(R.string.Product_notClass))) {
                    viewHolder.text2.setText("");
                }
                break;
            case 20://供应商
                viewHolder.text1.setText(R.string.Client_supplierClient);
                viewHolder.text2.setVisibility(View.VISIBLE);
                viewHolder.text2.setHint(R.string.NoSelect);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.VISIBLE);
                viewHolder.itemView.setClickable(true);
                // An empty or null supplier name shows as "", so the NoSelect hint is displayed;
                // the supplier is chosen through onSupplierClick.
                String supplierName = TextUtils.isEmpty(goods.getSupplierName()) ? "" : goods.getSupplierName();
                viewHolder.text2.setText(supplierName);
                break;
            case 21://规格
                viewHolder.specificationsLayout.setVisibility(View.VISIBLE);
                viewHolder.text1.setText(R.string.Product_specifications);
                viewHolder.text2.setVisibility(View.INVISIBLE);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.GONE);

                // The specifications row uses its own two inputs instead of editText; piece and
                // pack names are each stored trimmed on every change.
                viewHolder.etPieceName.setText(TextUtils.isEmpty(goods.getPieceName()) ? "" : goods.getPieceName());
                viewHolder.etPieceName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        goods.setPieceName(s.toString().trim());
                        Logger.e("NAME");
                    }
                });

                // Pack name mirrors the piece name handling: empty or null shows "", edits are
                // trimmed and written to goods.
                String packName = TextUtils.isEmpty(goods.getPackName()) ? "" : goods.getPackName();
                viewHolder.etPackName.setText(packName);
                viewHolder.etPackName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        goods.setPackName(s.toString().trim());
                        Logger.e("NAME");
                    }
                });
                break;
            //货品重量
            case 22:
                viewHolder.text1.setText(R.string.Product_weight);
                viewHolder.editText.setVisibility(View.VISIBLE);
                viewHolder.editText.setHint(R.string.Option_setting);
                viewHolder.text2.setVisibility(View.GONE);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.GONE);
                viewHolder.itemView.setClickable(true);
                viewHolder.labelLastTextView.setVisibility(View.VISIBLE);
                // Suffix reads " g/" followed by the localized piece word, so the number entered
                // is grams per piece.
                viewHolder.labelLastTextView.setText(" g/" + mContext.getResources().getString(R.string.Product_piece));
                // Integer input only: no decimal flag is set, unlike the price rows.
                viewHolder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                String weight = goods.getWeight();
                if (!TextUtils.isEmpty(weight)) {
                    viewHolder.editText.setText(weight);
                } else {
                    viewHolder.editText.setText("");
                }
                viewHolder.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Stored trimmed and as typed; an empty field sets weight to "" in goods.
                        goods.setWeight(s.toString().trim());
                    }
                });
                break;
            //货品货位号
            case 23:
                viewHolder.text1.setText(R.string.position_name);
                viewHolder.editText.setVisibility(View.VISIBLE);
                viewHolder.editText.setHint(R.string.Option_setting);
                viewHolder.text2.setVisibility(View.GONE);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.GONE);
                viewHolder.itemView.setClickable(true);
                String location = goods.getPosition_name();
                if (location != null) {
                    viewHolder.editText.setText(location);
                }
                viewHolder.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        goods.setPosition_name(s.toString().trim());
                        Logger.e("REMARK");
                    }
                });
                break;
            //最低售价
            case 24:
                // Lowest selling price follows the price row pattern but, unlike purchase and
                // retail prices, is not copied into the SKUs.
                viewHolder.text1.setText(R.string.lowest_selling_price);
                viewHolder.text2.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.VISIBLE);
                viewHolder.editText.setHint(R.string.Option_setting);
                viewHolder.editText.setSelectAllOnFocus(true);
                viewHolder.editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                viewHolder.vipMark.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.GONE);
                String min = goods.getPrice_sell_min();
                viewHolder.editText.setText(min != null ? PrecisionStrategyHelper.stringToString(min, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), false, true) : "");
                EditControlHelper.editTextWrapper(false, true, viewHolder.editText, PrecisionHelper.getCommonPrecision(15));
                viewHolder.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty input is skipped, so clearing the field keeps the last value in
                        // goods.
                        if (!TextUtils.isEmpty(s.toString().trim())) {
                            String text = NumberFormatUtils.douToStr(s.toString().trim());
                            goods.setPrice_sell_min(text);
                        }
                    }
                });
                //失去焦点时格式化价格
                viewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        EditText editText = (EditText) view;
                        String text = editText.getText().toString();
                        if(!b && !TextUtils.isEmpty(text)){
                            // Formatting on blur fires the watcher again and stores the formatted
                            // value through setPrice_sell_min.
                            editText.setText(PrecisionStrategyHelper.stringToString(text, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), false, true));
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(SectionHolder viewHolder, Integer item, int position) {
        // Dispatches on the row-type code; rows 0, 2, 4, 11 and the switch rows are not listed, so
        // their taps do nothing beyond focus or toggling.
        switch (item) {
            case 1:
                goodsEditActivity.onPriceClick();
                break;
            case 3:
                // The unit is read again at click time, so a tap opens the picker only while the
                // default unit is "2".
                if (TextUtils.equals(DataManager.getInstance().getEnvironment().getGoodsDefaultUnit(), "2")) {
                    goodsEditActivity.onPackageNumberClick();
                }
                break;
            case 6:
                // Category-style rows pass their own type code, the current value or id from
                // goods, and the row's displayed title to one shared handler on the activity.
                goodsEditActivity.onCategoryClick(6, goods.getRemark_material(), viewHolder.text1.getText().toString());
                break;
            case 18:
                goodsEditActivity.onDiscountClick();
                break;
            case 7:
                goodsEditActivity.onCategoryClick(7, goods.getCat_id(), viewHolder.text1.getText().toString());
                break;
            case 5:
                goodsEditActivity.onCategoryClick(5, goods.getRemark_package(), viewHolder.text1.getText().toString());
                break;
            case 8:
                goodsEditActivity.onCategoryClick(8, goods.getBrandId(), viewHolder.text1.getText().toString());
                break;
            case 9:
                goodsEditActivity.onCategoryClick(9, goods.getYearId(), viewHolder.text1.getText().toString());
                break;
            case 10:
                goodsEditActivity.onCategoryClick(10, goods.getSeason_id(), viewHolder.text1.getText().toString());
                break;
            // Reached only when row 12 is laid out as the client category picker; in the switch
            // layouts the row is not made clickable.
            case 12://客户端分类（交易属性）
                goodsEditActivity.onReplenishmentClick();
                break;
            case 14:
                // Stock warnings are handled here instead of in the activity because the map is
                // kept in this adapter.
                onStockWarningClick();
                break;
            case 19:
                goodsEditActivity.onCategoryClick(19, goods.getMCatId(), viewHolder.text1.getText().toString());
                break;
            case 20:
                goodsEditActivity.onSupplierClick();
                break;
            default:
                break;
        }
    }

    private void onStockWarningClick() {
        // The JSON is parsed only on the first call; later calls skip straight to opening the shop
        // selector with the existing map.
        JsonElement json = goods.getStock_warn();
        if (stockWarningHashMap == null) {
            stockWarningHashMap = new HashMap<>();
            if (json != null) {
                JsonObject obj = json.getAsJsonObject();
                Iterator<Map.Entry<String, JsonElement>> sets = obj.entrySet().iterator();
                while (sets.hasNext()) {
                    Map.Entry<String, JsonElement> entry = sets.next();
                    JsonElement jsonElement = entry.getValue();
                    // Entries whose value is not a JSON object are skipped, so they get no
                    // StockWarning in the map.
                    if (jsonElement.isJsonObject()) {
                        JsonObject item = jsonElement.getAsJsonObject();
                        // Each entry must have goods_cordon, sku_cordon and operation; a missing
                        // key makes item.get return null and the getAsString call throw.
                        String goods = item.get("goods_cordon").getAsString();
                        String singleSku = item.get("sku_cordon").getAsString();
                        String operation = item.get("operation").getAsString();
                        // Only operation "1" marks the warning as open; any other value gives
                        // closed.
                        boolean isOpen = operation.equals("1") ? true : false;
                        StockWarning warning = new StockWarning();
                        // The key must be a numeric shop id, since Long.valueOf throws
                        // NumberFormatException for anything else.
                        warning.setShopId(Long.valueOf(entry.getKey()));
                        warning.setOpen(isOpen);
                        warning.setLimitStockQuantity(goods);
                        warning.setLimitSingleStockQuantity(singleSku);
                        // The map keeps the original string key, so lookups by shop id must use
                        // the same text form as the JSON keys.
                        stockWarningHashMap.put(entry.getKey(), warning);
                    }
                }
            }
        }
        // Opens ShopSelectActivity for stock warnings, identified by the action string and
        // carrying the activity's goods group id.
        Intent intent = new Intent(mContext, ShopSelectActivity.class);
        intent.putExtra("goods_group_id", goodsEditActivity.getGoodsGroupId());
        intent.setAction("stock_waring_shop_select");
        mContext.startActivity(intent);
        // The map is posted after startActivity, which only queues the launch, so the new screen
        // has not yet started when this event is sent.
        RxBus.getDefault().postSticky(new BaseEventSticky<>(Event.EVENT_STOCK_INFOS, stockWarningHashMap));
    }

    /**
     * Sets up the pack quantity row as a numeric input; called only for default unit "3".
     */
    private void showPackedNum(SectionHolder holder, String number) {
        holder.text1.setText(R.string.Product_packAge);
        holder.text2.setVisibility(View.GONE);
        holder.vipMark.setVisibility(View.GONE);
        // Hint is set on editText here because text2 is hidden in this mode.
        holder.editText.setHint(R.string.NoSelect);
        holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        holder.arrow.setVisibility(View.GONE);
        holder.editText.setSelectAllOnFocus(true);
        // A null quantity shows as empty, and select-all on focus lets a new number replace the
        // old one in one entry.
        holder.editText.setText(number == null ? "" : number);
        holder.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored untrimmed, unlike the other text rows; the activity is then told to
                // refresh through onColorChange.
                goods.setNum_per_pack(s.toString());
                Logger.i("PACKING_NUM" + s.toString());
                goodsEditActivity.onColorChange();
                // panContainerPerformShowX1 is called only when the environment does not use
                // decimal precision.
                if (!DataManager.getInstance().getEnvironment().isDecimalPrecision()) {
                    goodsEditActivity.panContainerPerformShowX1();
                }
            }
        });
    }

    /**
     * Implemented by the screen that creates the adapter; receives the trimmed item number after
     * each non-empty edit of row 0 while isChange is false.
     */
    public interface OnItemRefCheckListener {
        void onItemRefCheckListener(String itemRef);
    }
}
