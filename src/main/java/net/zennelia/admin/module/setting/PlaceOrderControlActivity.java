/*
 * Edits the order-control settings stored in the setting object of plugin 189 and saves them back.
 * onCreate reads the flags and three numeric limits from that JSON. A -1 sentinel or a blank value
 * becomes a null limit with its switch off. updateCellTypes turns the current flags into a
 * three-section list of CellType rows, which DataSource renders and Delegate edits through an
 * input dialog. The switch listeners write the fields through the static setters and then redraw
 * or rebuild the rows, so these fields are the state shared by the table, the dialog and saving.
 * onSaveClick checks that each enabled limit has a value, sends all fields through the presenter,
 * and pluginSetOrderControlResult copies the same values into the cached plugin before closing.
 */
package net.zennelia.admin.module.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.helper.EditControlHelper;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionHelper;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.setting.presenter.PlaceOrderControlPresenter;
import net.zennelia.admin.widget.tableview.GMIndexPath;
import net.zennelia.admin.widget.tableview.GMTableView;
import net.zennelia.admin.widget.tableview.GMTableViewCell;
import net.zennelia.admin.widget.tableview.GMTableViewDataSource;
import net.zennelia.admin.widget.tableview.GMTableViewDelegate;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Response;

/**
 * Implements the presenter's view so the presenter can report a finished save through
 * pluginSetOrderControlResult.
 */
public class PlaceOrderControlActivity extends MvpBaseActivity<PlaceOrderControlPresenter> implements PlaceOrderControlPresenter.PlaceOrderControlView {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    @BindView(R.id.tableview)
    GMTableView tableview;

    /**
     * Master switch. While it is off, every other switch cell is drawn disabled, but the other
     * fields keep their values and are still sent on save.
     */
    private boolean orderControlSwitch = false;
    //库存下限 为null时不启用
    private BigDecimal stockLowerLimit;
    //库存判断 true 开启
    private boolean lowStockSwitch = false;
    /**
     * Presale order limit, where null means no limit is set. On load, preSellNumSwitch is on
     * exactly when this limit is non-null.
     */
    private BigDecimal preSellNumLimit;
    private boolean preSellNumSwitch = false;
    //欠款上限 为null时不启用
    private BigDecimal debtUpperLimit;
    //欠款判断 true 开启
    private boolean debtSwitch = false;
    //禁止下单
    private boolean forbidOrderSwitch = false;

    /**
     * Kept so the input dialog can raise the soft keyboard after it opens.
     */
    private InputMethodManager imm;

    /**
     * Table rows, with one inner list per section. Section 0 holds the master switch, section 1
     * the individual controls and section 2 the forbid-order switch. updateCellTypes rebuilds it,
     * and DataSource and Delegate index into it by section and row.
     */
    List<List<CellType>> cellTypes = new ArrayList<>(3);
    /**
     * Plain on/off rules with no entry row, loaded from below_price_in and below_price_sell_min,
     * where 1 means on.
     */
    private boolean belowPurchaseSwitch;
    private boolean lowestSellingPriceSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_place_order_control;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // DataSource reads cellTypes, which is still empty here. The rows appear once
        // updateCellTypes runs at the end of onCreate and calls notifyDataSetChanged.
        tableview.setDataSource(new DataSource());
        tableview.setDelegate(new Delegate());
        // The setting object of plugin 189 is read once here, and pluginSetOrderControlResult
        // writes to the same object after a save.
        JsonObject setting = DataManager.getInstance().getPlugin(189).getSetting().getAsJsonObject();
        // Each flag counts as on when it is 1. Gson's getAsInt also accepts the string form "1"
        // that pluginSetOrderControlResult stores. The four reads share one try, so if one key is
        // missing or not a number, every flag after it stays false.
        try {
            orderControlSwitch = setting.get("order_control").getAsInt() == 1;
            forbidOrderSwitch = setting.get("forbid_order").getAsInt() == 1;
            belowPurchaseSwitch = setting.get("below_price_in").getAsInt() == 1;
            lowestSellingPriceSwitch = setting.get("below_price_sell_min").getAsInt() == 1; // 最低售价
        } catch (Exception e) {
            L.e("配置错误: " + e.getMessage());
        }
        //库存下限
        BigDecimal num = BigDecimal.valueOf(-1);
        // A blank value or -1 means there is no stock floor. num starts at -1, only a non-empty
        // string replaces it, and -1 then becomes null. For example, "5" gives a floor of 5.0 with
        // lowStockSwitch on, while "" or "-1" gives null with the switch off.
        String goodsWarehouseNum = setting.get("goods_warehouse_num").getAsString();
        if (goodsWarehouseNum != null && !TextUtils.isEmpty(goodsWarehouseNum)) {
            num = BigDecimal.valueOf(Double.parseDouble(goodsWarehouseNum));
        }
        stockLowerLimit = BigDecimalUtils.equals(num, BigDecimal.valueOf(-1)) ? null : num;

        // On load the switch is on exactly when a floor was stored.
        lowStockSwitch = stockLowerLimit != null;

        // Same sentinel handling as the stock floor, applied to the presale order limit.
        BigDecimal presellnum = BigDecimal.valueOf(-1);
        final String preSellOrderLimitStr = setting.get("pre_sell_order_limit").getAsString();
        if (preSellOrderLimitStr != null && !TextUtils.isEmpty(preSellOrderLimitStr)) {
            presellnum = BigDecimal.valueOf(Double.parseDouble(preSellOrderLimitStr));
        }
        preSellNumLimit = BigDecimalUtils.equals(presellnum, BigDecimal.valueOf(-1)) ? null : presellnum;
        preSellNumSwitch = preSellNumLimit != null;

        // total_debt may be absent or not numeric, and in either case it stays -1 so the debt
        // switch starts off. getAsBigDecimal also parses a string such as "1000", which is the
        // form that pluginSetOrderControlResult saves.
        BigDecimal total_debt = BigDecimal.valueOf(-1);
        if (setting.get("total_debt") != null) {
            try {
                total_debt = setting.get("total_debt").getAsBigDecimal();
            } catch (Exception exception) {
                L.e("配置错误: " + exception.getMessage());
            }
        }

        debtUpperLimit = total_debt.equals(BigDecimal.valueOf(-1)) ? null : total_debt;
        debtSwitch = debtUpperLimit != null;
        // Rows are built only after every switch is known, because which entry rows appear depends
        // on those switches.
        updateCellTypes();
    }

    /**
     * Rebuilds all three sections from the current switches and redraws. An entry row sits
     * directly after its switch only while that switch is on, so the row indexes in section 1
     * shift. With stock and debt both on, section 1 starts LowStockSwitch, LowStockEnter,
     * DebtSwitch, DebtEnter.
     */
    private void updateCellTypes() {
        // Clearing first keeps the section count at three however often this runs.
        cellTypes.clear();
        cellTypes.add(Arrays.asList(CellType.OrderControlSwitch)); //总开关
        List<CellType> orderControls = new ArrayList<>(5);
        orderControls.add(CellType.LowStockSwitch); //库存判断
        if (lowStockSwitch) {
            orderControls.add(CellType.LowStockEnter); //输入具体的库存数量
        }
        orderControls.add(CellType.DebtSwitch); //欠款开关
        if (debtSwitch) {
            orderControls.add(CellType.DebtEnter); //输入欠款多少金额
        }
        orderControls.add(CellType.BelowPurchaseSwitch); //低于进价
        // The lowest-selling-price row depends on plugin 230 being enabled, which is checked on
        // every rebuild.
        if (DataManager.getInstance().isPluginEnable(230)) {
            orderControls.add(CellType.LowestSellingPrice); // 最低售价开关
        }
        // Presale rows are offered only for the foreign app type. Otherwise preSellNumSwitch keeps
        // its loaded value and is still checked and saved by onSaveClick.
        if (AppTypeUtils.isForeign()) {
            orderControls.add(CellType.PreSellNumSwitch); //预售下单数量开关
            if (preSellNumSwitch) {
                orderControls.add(CellType.PreSellNumEnter); //预售下单数量
            }
        }
        cellTypes.add(orderControls);
        cellTypes.add(Arrays.asList(CellType.ForbidOrder));//禁止下单
        tableview.notifyDataSetChanged();
    }

    /**
     * The toolbar's right-hand text acts as the save button.
     */
    private void initToolbar() {
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveClick();
            }
        });
    }

    /**
     * Refuses to save while an enabled limit has no value, showing a toast for the first one found
     * in the order stock, debt, presale. Otherwise it builds the request from the current fields.
     * Disabled limits are sent as "-1", which onCreate reads back as no limit.
     */
    public void onSaveClick() {
        if (lowStockSwitch) {
            if (stockLowerLimit == null) {
                toast(getString(R.string.Option_enterStockNumber));
                return;
            }
        }
        if (debtSwitch) {
            if (debtUpperLimit == null) {
                toast(getString(R.string.Option_enterArrearsNumber));
                return;
            }
        }
        if (preSellNumSwitch) {
            if (preSellNumLimit == null) {
                toast(getString(R.string.input_presell_quantity));
                return;
            }
        }

        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("order_control", orderControlSwitch ? "1" : "0");
        paramsBuilder.put("forbid_order", forbidOrderSwitch ? "1" : "0");
        // Quantities use the quantity precision. total_debt uses toPlainString, so a value like
        // 1E+3 is sent as "1000" rather than in exponent form.
        paramsBuilder.put("goods_warehouse_num", lowStockSwitch ? PrecisionStrategyHelper.bigDecimalToString(stockLowerLimit, PrecisionAndStrategy.getQUANTITY(), false) : "-1");
        paramsBuilder.put("pre_sell_order_limit", preSellNumSwitch ? PrecisionStrategyHelper.bigDecimalToString(preSellNumLimit, PrecisionAndStrategy.getQUANTITY(), false) : "-1");
        paramsBuilder.put("total_debt", debtSwitch ? debtUpperLimit.toPlainString() : "-1");
        paramsBuilder.put("below_price_in", belowPurchaseSwitch ? "1" : "0");
        paramsBuilder.put("below_price_sell_min", lowestSellingPriceSwitch ? "1" : "0"); // 最低售价
        // The cached settings are not touched here; they change only when the presenter calls
        // pluginSetOrderControlResult.
        mPresenter.pluginSetOrderControl(paramsBuilder.build());
    }

    @Override
    public void pluginSetOrderControlResult(Response response) {
        Plugin plugin = DataManager.getInstance().getPlugin(189);
        JsonObject setting = plugin.getSetting().getAsJsonObject();
        setting.addProperty("order_control", orderControlSwitch ? "1" : "0");
        setting.addProperty("forbid_order", forbidOrderSwitch ? "1" : "0");
        setting.addProperty("goods_warehouse_num", lowStockSwitch ? PrecisionStrategyHelper.bigDecimalToString(stockLowerLimit, PrecisionAndStrategy.getQUANTITY(), false) : "-1");
        setting.addProperty("pre_sell_order_limit", preSellNumSwitch ? PrecisionStrategyHelper.bigDecimalToString(preSellNumLimit, PrecisionAndStrategy.getQUANTITY(), false) : "-1");
        setting.addProperty("total_debt", debtSwitch ? debtUpperLimit.toPlainString() : "-1");
        setting.addProperty("below_price_in", belowPurchaseSwitch ? "1" : "0");
        setting.addProperty("below_price_sell_min", lowestSellingPriceSwitch ? "1" : "0"); // 最低售价
        // The mutated setting is written back and the plugin stored again in DataManager before
        // finish().
        plugin.setSetting(setting);
        DataManager.getInstance().setPlugin(189, plugin);
        finish();
    }

    /**
     * Adapts cellTypes to the table: sections and rows come straight from the list, and each
     * CellType picks its layout, texts and listener.
     */
    public class DataSource extends GMTableViewDataSource {

        @Override
        public GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int viewType) {
            switch (viewType) {
                case 1:
                    return new GMTableViewCell(getLayoutInflater().inflate(R.layout.cell_type_1, tableView, false));
                default:
                    return new GMTableViewCell(getLayoutInflater().inflate(R.layout.cell_type_2, tableView, false));
            }
        }

        @Override
        public int numberOfRowsInSection(GMTableView tableView, int section) {
            return cellTypes.get(section).size();
        }

        @Override
        public int numberOfSectionsInTableView(GMTableView tableView) {
            return cellTypes.size();
        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath gxIndexPath) {
            final CellType cellType = cellTypes.get(gxIndexPath.section).get(gxIndexPath.row);
            switch (cellType) {
                case OrderControlSwitch:
                    renderSwitchCell(cell, getString(R.string.Option_billingManage), null, isOrderControlSwitch(PlaceOrderControlActivity.this), true, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            setOrderControlSwitch(PlaceOrderControlActivity.this, isChecked);
                            // A redraw is enough here because the master switch adds no rows; it
                            // only changes whether the other switches are enabled.
                            tableview.notifyDataSetChanged();
                        }
                    });
                    break;
                case LowStockSwitch:
                    renderSwitchCell(cell, getString(R.string.Option_followStock), getString(R.string.Option_LessOrEqualStock), isLowStockSwitch(PlaceOrderControlActivity.this), isOrderControlSwitch(PlaceOrderControlActivity.this), new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            setLowStockSwitch(PlaceOrderControlActivity.this, isChecked);
                            // Rows are rebuilt before the dialog opens so that LowStockEnter
                            // exists at row 1 of section 1, right after this switch. Switching on
                            // then opens the entry dialog at once by calling the delegate as if
                            // that row had been tapped.
                            refreshCellTypes(PlaceOrderControlActivity.this);
                            if (isChecked) {
                                tableview.getDelegate().didSelectRowAtIndexPath(tableview, GMIndexPath.indexPathForRowInSection(1, 1));
                            }
                        }
                    });
                    break;
                case LowStockEnter:
                    // Shows the stored floor in quantity precision, or an empty value when none is
                    // set.
                    renderEnterCell(cell, getString(R.string.input_stock_amount), "", String.format("%s", getStockLowerLimit(PlaceOrderControlActivity.this) == null ? "" : PrecisionStrategyHelper.bigDecimalToString(getStockLowerLimit(PlaceOrderControlActivity.this), PrecisionAndStrategy.getQUANTITY(), false)));
                    break;
                case PreSellNumSwitch:
                    renderSwitchCell(cell, getString(R.string.can_pre_sell), getString(R.string.presell_order_should_be_gt_prebuy_quantity), isPreSellNumSwitch(PlaceOrderControlActivity.this), isOrderControlSwitch(PlaceOrderControlActivity.this), new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Unlike stock and debt, switching presale on only rebuilds the rows;
                            // the value is entered by tapping the new row.
                            setPreSellNumSwitch(PlaceOrderControlActivity.this, isChecked);
                            refreshCellTypes(PlaceOrderControlActivity.this);
                        }
                    });
                    break;
                case PreSellNumEnter:
                    renderEnterCell(cell, getString(R.string.input_presell_quantity), getString(R.string.only_presell_made_after_enabled), String.format("%s", getPreSellNumLimit(PlaceOrderControlActivity.this) != null ? PrecisionStrategyHelper.bigDecimalToString(getPreSellNumLimit(PlaceOrderControlActivity.this), PrecisionAndStrategy.getQUANTITY(), false) : ""));
                    break;
                case DebtSwitch:
                    renderSwitchCell(cell, getString(R.string.Option_beyondArrears), getString(R.string.Option_beyondArrearsDes), isDebtSwitch(PlaceOrderControlActivity.this), isOrderControlSwitch(PlaceOrderControlActivity.this), new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            setDebtSwitch(PlaceOrderControlActivity.this, isChecked);
                            refreshCellTypes(PlaceOrderControlActivity.this);
                            if (isChecked) {
                                // The debt entry row's index depends on the stock rows above it.
                                // Section 1 runs LowStockSwitch, then LowStockEnter if present,
                                // then DebtSwitch and DebtEnter, so DebtEnter is row 3 when the
                                // stock switch is on and row 2 otherwise.
                                tableview.getDelegate().didSelectRowAtIndexPath(tableview, GMIndexPath.indexPathForRowInSection(isLowStockSwitch(PlaceOrderControlActivity.this) ? 3 : 2, 1));
                            }
                        }
                    });
                    break;

                case DebtEnter:
                    // The debt limit is shown with price precision, not quantity precision.
                    renderEnterCell(cell, getString(R.string.Option_enterArrearsNumber), getString(R.string.Option_inputArrearsDes), String.format("%s", getDebtUpperLimit(PlaceOrderControlActivity.this) != null ? PrecisionStrategyHelper.bigDecimalToString(getDebtUpperLimit(PlaceOrderControlActivity.this), PrecisionAndStrategy.getPRICE()) : ""));
                    break;
                case ForbidOrder:
                    renderSwitchCell(cell, getString(R.string.Option_whetherProhibitOrder), null, isForbidOrderSwitch(PlaceOrderControlActivity.this), isOrderControlSwitch(PlaceOrderControlActivity.this), new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // The forbid-order row is fixed in section 2, so only the field
                            // changes and no redraw follows.
                            setForbidOrderSwitch(PlaceOrderControlActivity.this, isChecked);
                        }
                    });
                    break;
                case BelowPurchaseSwitch: //低于进价
                    renderSwitchCell(cell, getString(R.string.doc_control_title_purchase_price), getString(R.string.doc_control_purchase_price_desc), isBelowPurchaseSwitch(PlaceOrderControlActivity.this),
                            isOrderControlSwitch(PlaceOrderControlActivity.this), new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            setBelowPurchaseSwitch(PlaceOrderControlActivity.this, isChecked);
                            // Rebuilds the rows even though this flag adds none. The layout stays
                            // the same and the switch cells are bound again.
                            refreshCellTypes(PlaceOrderControlActivity.this);
                        }
                    });
                    break;
                case LowestSellingPrice: // 最低售价
                    renderSwitchCell(cell, getString(R.string.below_lowest_selling_price), getString(R.string.note_the_sales_promotion_price_is_subject_to_these_conditions), isLowestSellingPriceSwitch(PlaceOrderControlActivity.this),
                            isOrderControlSwitch(PlaceOrderControlActivity.this), new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            setLowestSellingPriceSwitch(PlaceOrderControlActivity.this, isChecked);
                            refreshCellTypes(PlaceOrderControlActivity.this);
                        }
                    });

                    break;
            }
        }

        /**
         * Binds an entry row. The sub-title is hidden when it is null or empty, and the value
         * shows the formatted limit, or is empty when unset.
         */
        private void renderEnterCell(GMTableViewCell cell, String title, String subTitle, String defaultInput) {
            TextView title_textview = (TextView) cell.findViewById(R.id.title);
            TextView value_textview = (TextView) cell.findViewById(R.id.value);
            TextView subTitleTextview = (TextView) cell.findViewById(R.id.sub_title);
            subTitleTextview.setText(subTitle);
            subTitleTextview.setVisibility(subTitle != null && !subTitle.isEmpty() ? View.VISIBLE : View.GONE);
            title_textview.setText(title);
            value_textview.setText(defaultInput == null ? "" : defaultInput);
        }

        private void renderSwitchCell(GMTableViewCell cell, String title, String subTitle,
                                      boolean isChecked, boolean enable,
                                      CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
            TextView title_textview = (TextView) cell.findViewById(R.id.title);
            TextView subTitleTextview = (TextView) cell.findViewById(R.id.sub_title);
            SwitchCompat switchButton = (SwitchCompat) cell.findViewById(R.id.switcher);

            // The listener is detached before setChecked because setChecked fires the current
            // listener. On a reused cell that would be the listener of the row it showed before,
            // which would write the wrong field.
            switchButton.setOnCheckedChangeListener(null);
            title_textview.setText(title);
            subTitleTextview.setText(subTitle);
            // Only a null sub-title hides the line here, and the switch rows pass null when they
            // have none.
            subTitleTextview.setVisibility(subTitle == null ? View.GONE : View.VISIBLE);
            switchButton.setChecked(isChecked);
            switchButton.setEnabled(enable);
            switchButton.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        @Override
        public CharSequence titleForHeaderInSection(GMTableView tableView, int section) {
            switch (section) {
                case 0:
                    return getString(R.string.Option_billingControllerAlert);
                case 1:
                    return getString(R.string.Option_billControl);
                case 2:
                    return getString(R.string.Option_banPlaceOrderDes);
                default:
                    return "";
            }
        }

        @Override
        public int viewTypeForRowAtIndexPath(GMIndexPath gxIndexPath) {
            final CellType cellType = cellTypes.get(gxIndexPath.section).get(gxIndexPath.row);
            switch (cellType) {
                case LowStockEnter:
                case PreSellNumEnter:
                case DebtEnter:
                    return 2;
                default:
                    return 1;
            }
        }
    }

    /**
     * Opens a numeric input dialog for a tapped row and stores the parsed value into the field
     * that matches the row's CellType.
     */
    public class Delegate extends GMTableViewDelegate {

        @Override
        public void didSelectRowAtIndexPath(GMTableView tableView, GMIndexPath gxIndexPath) {
            final CellType cellType = cellTypes.get(gxIndexPath.section).get(gxIndexPath.row);
            // A new EditText is made for each dialog, and its input rules from EditControlHelper
            // and a precision from PrecisionHelper are set before it is shown.
            final EditText editText = new EditText(PlaceOrderControlActivity.this);
            EditControlHelper.editTextWrapper(false, true, editText, PrecisionHelper.getCommonPrecision(12));
            final int textPadding = (int) getResources().getDimension(R.dimen.dp16);
            new AlertDialog.Builder(PlaceOrderControlActivity.this)
                    .setView(editText, textPadding, textPadding, textPadding, textPadding)
                    .setTitle(getTitleByCellType(cellType))
                    .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String input = null;
                            try {
                                input = editText.getText().toString();
                                // Blank input closes the dialog without changes and keeps the old
                                // limit.
                                if (input.trim().equals("")) {
                                    return;
                                }
                                // For a row that is not one of the three entry types, no branch
                                // matches, so only the redraw happens.
                                if (cellType == CellType.LowStockEnter) {
                                    setStockLowerLimit(PlaceOrderControlActivity.this, BigDecimalUtils.stringToBigdecimal(input));
                                } else if (cellType == CellType.DebtEnter) {
                                    setDebtUpperLimit(PlaceOrderControlActivity.this, BigDecimalUtils.stringToBigdecimal(input));
                                } else if (cellType == CellType.PreSellNumEnter) {
                                    setPreSellNumLimit(PlaceOrderControlActivity.this, BigDecimalUtils.stringToBigdecimal(input));
                                }
                                // Redraws so the entry row shows the new value. Its switch is
                                // already on, so no rows need rebuilding.
                                tableView.notifyDataSetChanged();
                            } catch (NumberFormatException exception) {
                                exception.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(R.string.Cancel, null)
                    .show();
            // The keyboard request is delayed by 100 ms so the dialog has shown and attached the
            // field first.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(editText, 0);
                }
            }, 100);
        }

        /**
         * Dialog title for an entry row, matching the title drawn on that row; any other type gets
         * an empty title.
         */
        public String getTitleByCellType(CellType cellType) {
            if (cellType == CellType.LowStockEnter) {
                return getResources().getString(R.string.input_stock_amount);
            } else if (cellType == CellType.DebtEnter) {
                return getResources().getString(R.string.Option_enterArrearsNumber);
            } else if (cellType == CellType.PreSellNumEnter) {
                return getResources().getString(R.string.input_presell_quantity);
            }
            return "";
        }
    }


    /**
     * Static accessors used by the inner classes and listeners, each reading or writing one field
     * of the given activity. The setters only assign and never rebuild rows, so callers refresh
     * the table themselves.
     */
    public static boolean isOrderControlSwitch(PlaceOrderControlActivity activity) {
        return activity.orderControlSwitch;
    }

    public static boolean isLowStockSwitch(PlaceOrderControlActivity activity) {
        return activity.lowStockSwitch;
    }

    public static BigDecimal getStockLowerLimit(PlaceOrderControlActivity activity) {
        return activity.stockLowerLimit;
    }

    public static BigDecimal getPreSellNumLimit(PlaceOrderControlActivity activity) {
        return activity.preSellNumLimit;
    }

    public static boolean isPreSellNumSwitch(PlaceOrderControlActivity activity) {
        return activity.preSellNumSwitch;
    }

    public static BigDecimal getDebtUpperLimit(PlaceOrderControlActivity activity) {
        return activity.debtUpperLimit;
    }

    public static boolean isDebtSwitch(PlaceOrderControlActivity activity) {
        return activity.debtSwitch;
    }

    public static boolean isBelowPurchaseSwitch(PlaceOrderControlActivity activity) {
        return activity.belowPurchaseSwitch;
    }

    public static boolean isLowestSellingPriceSwitch(PlaceOrderControlActivity activity) {
        return activity.lowestSellingPriceSwitch;
    }

    public static boolean isForbidOrderSwitch(PlaceOrderControlActivity activity) {
        return activity.forbidOrderSwitch;
    }

    public static void setOrderControlSwitch(PlaceOrderControlActivity activity, boolean orderControlSwitch) {
        activity.orderControlSwitch = orderControlSwitch;
    }

    public static void setLowStockSwitch(PlaceOrderControlActivity activity, boolean lowStockSwitch) {
        activity.lowStockSwitch = lowStockSwitch;
    }

    public static void setStockLowerLimit(PlaceOrderControlActivity activity, BigDecimal stockLowerLimit) {
        activity.stockLowerLimit = stockLowerLimit;
    }

    public static void setPreSellNumLimit(PlaceOrderControlActivity activity, BigDecimal preSellNumLimit) {
        activity.preSellNumLimit = preSellNumLimit;
    }

    public static void setPreSellNumSwitch(PlaceOrderControlActivity activity, boolean preSellNumSwitch) {
        activity.preSellNumSwitch = preSellNumSwitch;
    }

    public static void setDebtUpperLimit(PlaceOrderControlActivity activity, BigDecimal debtUpperLimit) {
        activity.debtUpperLimit = debtUpperLimit;
    }

    public static void setDebtSwitch(PlaceOrderControlActivity activity, boolean debtSwitch) {
        activity.debtSwitch = debtSwitch;
    }

    public static void setBelowPurchaseSwitch(PlaceOrderControlActivity activity, boolean belowPurchaseSwitch) {
        activity.belowPurchaseSwitch = belowPurchaseSwitch;
    }

    public static void setForbidOrderSwitch(PlaceOrderControlActivity activity, boolean forbidOrderSwitch) {
        activity.forbidOrderSwitch = forbidOrderSwitch;
    }

    public static void setLowestSellingPriceSwitch(PlaceOrderControlActivity activity, boolean lowestSellingPriceSwitch) {
        activity.lowestSellingPriceSwitch = lowestSellingPriceSwitch;
    }

    /**
     * Returns the input method manager set in onCreate.
     */
    public static InputMethodManager getImm(PlaceOrderControlActivity activity) {
        return activity.imm;
    }

    /**
     * Row kinds of the table. A switch type toggles a flag, and an Enter type edits the limit that
     * belongs to the switch before it. The order of rows comes from updateCellTypes, not from this
     * declaration order.
     */
    public enum CellType {
        OrderControlSwitch,
        LowStockSwitch,
        LowStockEnter,
        DebtSwitch,
        DebtEnter,
        BelowPurchaseSwitch,
        LowestSellingPrice, // 最低售价
        PreSellNumSwitch,
        PreSellNumEnter,
        ForbidOrder
    }

    /**
     * Static entry point the listeners use to rebuild the rows and redraw the table.
     */
    public static void refreshCellTypes(PlaceOrderControlActivity activity) {
        activity.updateCellTypes();
    }
}
