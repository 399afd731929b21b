/*
 * Edits the return-control settings stored in one plugin's JSON and writes them back after saving.
 * initViews loads the plugin with id 178, converts its setting JSON into returnControlSetting,
 * attaches the switch and text listeners, and then sets each switch from the setting. From then
 * on, toggles and edits write straight into that one object. Switch handlers store flags as 1 or 0
 * and use -1 as the off value for return days and stock, while text watchers copy typed numbers
 * back. The toolbar save hands the object to the presenter, whose result callback serializes it
 * into the plugin and saves it with DataManager before closing.
 */
package net.zennelia.admin.module.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.wansir.lib.logger.Logger;

import java.math.BigDecimal;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.setting.presenter.ReturnControlPresenter;
import net.zennelia.admin.util.EditInputFilter;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.ReturnControlSetting;

public class ReturnControlActivity extends MvpBaseActivity<ReturnControlPresenter>
        implements CompoundButton.OnCheckedChangeListener, ReturnControlPresenter.ReturnControlView {
    @BindView(R.id.switcher_main)
    SwitchCompat switcherMain;
    @BindView(R.id.switcher_ct)
    SwitchCompat switcherCt;
    @BindView(R.id.switcher_bh)
    SwitchCompat switcherBh;
    @BindView(R.id.switcher_yxq)
    SwitchCompat switcherYxq;
    @BindView(R.id.switcher_forbid)
    SwitchCompat switcherForbid;
    @BindView(R.id.layout_yxq)
    LinearLayout layoutYxq;
    @BindView(R.id.et_yxq)
    EditText etYxq;
    @BindView(R.id.switcher_stock)
    SwitchCompat switcherStock;
    @BindView(R.id.etStock)
    AppCompatEditText etStock;
    @BindView(R.id.root_stock)
    LinearLayout rootStock;
    @BindView(R.id.activity_return_control)
    LinearLayout activityReturnControl;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    /**
     * Loaded in initViews and given the new setting in the result callback.
     */
    private Plugin plugin;
    /**
     * A single object that every listener edits in place and that is sent as is on save.
     */
    private ReturnControlSetting returnControlSetting;

    private void initToolbar() {
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    private void initViews() {
        initToolbar();
        plugin = DataManager.getInstance().getPlugin(178);
        // Without the plugin nothing below runs: no listeners are attached and
        // returnControlSetting stays null.
        if (plugin == null) {
            return;
        }
        String json = plugin.getSetting().getAsJsonObject().toString();
        returnControlSetting = GsonUtils.getInstance().jsonToBean(json, ReturnControlSetting.class);
        // Listeners are attached before the setChecked calls at the end so those calls run
        // onCheckedChanged and set visibility, enabled state and fields from the stored values.
        // setChecked notifies only when the state actually changes.
        switcherMain.setOnCheckedChangeListener(this);
        switcherBh.setOnCheckedChangeListener(this);
        switcherCt.setOnCheckedChangeListener(this);
        switcherForbid.setOnCheckedChangeListener(this);
        switcherYxq.setOnCheckedChangeListener(this);
        switcherStock.setOnCheckedChangeListener(this);
        etYxq.setFilters(new InputFilter[]{new EditInputFilter(100, 0)});
        etYxq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String daysText = etYxq.getText().toString().trim();
                // Clearing the field keeps the last stored day count; any other text is parsed as
                // an int, so "7" stores 7.
                if (!daysText.isEmpty()) {
                    returnControlSetting.setReturnDays(Integer.parseInt(daysText));
                }
            }
        });
        etStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stock follows the same rule: empty text is ignored, and other text is converted
                // to a BigDecimal and stored.
                String stockText = etStock.getText().toString().trim();
                if (!stockText.isEmpty()) {
                    returnControlSetting.setGoodsWarehouseNum(BigDecimalUtils.stringToBigdecimal(stockText));
                }

            }
        });
        boolean returnControl = returnControlSetting.isReturnControl();
        boolean returnNumber = returnControlSetting.isReturnNumber();
        boolean replenishGoods = returnControlSetting.isReplenishGoods();
        boolean returnDays = returnControlSetting.isReturnDays();
        boolean forbidOrder = returnControlSetting.isForbidOrder();
        boolean stockNumber = returnControlSetting.isStockNumber();
        Logger.v("returnControl:" + returnControl + " returnNumber:" + returnNumber + " replenishGoods:" + replenishGoods + "returnDays:" + returnDays + " forbidOrder:" + forbidOrder);
        switcherMain.setChecked(returnControl);
        switcherCt.setChecked(returnNumber);
        switcherBh.setChecked(replenishGoods);
        switcherYxq.setChecked(returnDays);
        switcherForbid.setChecked(forbidOrder);
        switcherStock.setChecked(stockNumber);

    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_control;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switcher_main:
                // Only these controls follow the main switch; the stock switch and its field keep
                // their state.
                switcherCt.setEnabled(isChecked);
                switcherBh.setEnabled(isChecked);
                switcherYxq.setEnabled(isChecked);
                etYxq.setEnabled(isChecked);
                switcherForbid.setEnabled(isChecked);
                if (isChecked) {
                    returnControlSetting.setReturnControl(1);
                } else {
                    returnControlSetting.setReturnControl(0);
                }
                break;
            case R.id.switcher_ct:
                // The setters take an int, so each flag is stored as 1 or 0 even though the
                // getters read it back as a boolean.
                returnControlSetting.setReturnNumber(isChecked ? 1 : 0);
                break;
            case R.id.switcher_bh:
                returnControlSetting.setReplenishGoods(isChecked ? 1 : 0);
                break;
            case R.id.switcher_yxq:
                layoutYxq.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    // Turning this on shows a stored positive day count, or starts at 0, and
                    // setText runs the watcher, which stores the shown value again. For example, a
                    // stored 7 shows "7", while a stored -1 shows "0" and stores 0.
                    if (returnControlSetting.getReturnDays() > 0) {
                        etYxq.setText(String.valueOf(returnControlSetting.getReturnDays()));
                    } else {
                        etYxq.setText("0");
                        returnControlSetting.setReturnDays(0);
                    }
                } else {
                    // -1 marks the day limit as off; the field keeps its old text while hidden.
                    returnControlSetting.setReturnDays(-1);
                }
                break;
            case R.id.switcher_forbid:
                returnControlSetting.setForbidOrder(isChecked ? 1 : 0);
                break;
            case R.id.switcher_stock:
                rootStock.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    // The -1 off marker is shown as 0; setText runs the watcher, which stores it.
                    BigDecimal stock = returnControlSetting.getGoodsWarehouseNum();
                    if (stock != null && stock.signum() < 0) {
                        stock = BigDecimal.ZERO;
                    }
                    etStock.setText(PrecisionStrategyHelper.bigDecimalToString(stock, PrecisionAndStrategy.getCOMMON(), false));
                } else {
                    // setText runs the watcher first, which stores 0; the -1 must be set after it
                    // so the off marker is what remains.
                    etStock.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.ZERO, PrecisionAndStrategy.getCOMMON(), false));
                    returnControlSetting.setGoodsWarehouseNum(BigDecimal.valueOf(-1));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs only after super.onCreate has returned.
        afterOnCreate(savedInstanceState);
    }

    public void onSaveClick() {
        // Sends the same object the listeners edited; the plugin itself is not updated until the
        // result callback runs.
        mPresenter.onSaveClick(returnControlSetting);
    }


    @Override
    public void pluginSetReturnkControlResult(Response response) {
        // Round-trips the object through JSON so the plugin holds a JsonElement, the same form
        // initViews reads its setting from.
        JsonParser jsonParser = new JsonParser();
        String json = SimpleGson.obj2Json(returnControlSetting);
        JsonElement jsonElement = jsonParser.parse(json);
        plugin.setSetting(jsonElement);
        // Saves the updated plugin through DataManager, then closes the screen.
        DataManager.getInstance().savePluginChange(plugin);
        finish();
    }
}
