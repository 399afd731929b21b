/*
 * Lets the user edit a shop's print template for one of two printer types. onCreate reads the shop
 * id, printer type and title from the intent or the saved state, and the presenter fetches the
 * template into info. onSuccess then fills the header lines, builds the 80 or 110 layout, and asks
 * the presenter for template types, which arrive in getTemplateType and fill the type picker.
 * Edits change the shared info bean directly, and sub-screens started with request codes 40, 41
 * and 49 return JSON that onActivityResult merges back. onSaveClick hands info, the current text
 * fields and the QR list to the presenter, and onFinish closes the screen for code 0 or posts a
 * finish event otherwise.
 */
package net.zennelia.admin.module.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.wansir.lib.ui.widget.WithoutScrollListView;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.helper.DKScanHelper;
import net.zennelia.admin.helper.ScanResultCallback;
import net.zennelia.admin.module.setting.adapter.SettingAdapter;
import net.zennelia.admin.module.setting.adapter.TemplateQrCodeAdapter;
import net.zennelia.admin.module.setting.presenter.TemplateDetailPresenter;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.NumberPickerDialog;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.PrintTempSetting;
import net.zennelia.lib.core.bean.ProductsRow;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.ShopQrcode;
import net.zennelia.lib.core.bean.TemplateDetailBean;
import net.zennelia.lib.core.bean.TemplateType;
import net.zennelia.lib.core.bean.TitlePic;

/**
 * Most handlers read or change info, which stays null until onSuccess runs or a saved bean is
 * restored, so they depend on the fetch having finished.
 */
public class TemplateDetailActivity extends MvpBaseActivity<TemplateDetailPresenter> implements TemplateDetailPresenter.TemplateDetailView {

  @BindView(R.id.dk_toolbar) DKToolbar mDKToolbar;
  @BindView(R.id.content) FrameLayout content;
  @BindView(R.id.et_line1) EditText etLine1;
  @BindView(R.id.et_line2) EditText etLine2;
  @BindView(R.id.et_printer_num) TextView etPrinterNum;
  @BindView(R.id.setting_list) WithoutScrollListView settingList;
  @BindView(R.id.bottom_line) View bottomLine;
  @BindView(R.id.et_template_type) TextView etTemplateType;
  @BindView(R.id.qrcode_recyclerView) RecyclerView rvQrCode;
  @BindView(R.id.badge) TextView badge;
  @BindView(R.id.layout_qrcode) LinearLayout layoutQrcode;
  @BindView(R.id.flow_item) LinearLayout mFlowItem;
  @BindView(R.id.et_title) EditText etTitle;
  @BindView(R.id.layout_printer_num) LinearLayout layoutPrinterNum;
  @BindView(R.id.layout_template_type) LinearLayout layoutTemplateType;

  private long shopId;
  private String title;
  private TemplateDetailBean info;
  /**
   * Assigned only in on110Success, so for an 80 printer it stays null and is passed to the
   * presenter as null on save.
   */
  private List<ShopQrcode> qrCodeList;
  private int printerType;
  /**
   * Parallel to templateTypeList: dialog index i shows templateArray[i] and maps back to
   * templateTypeList.get(i).
   */
  private String[] templateArray;
  private List<TemplateType> templateTypeList;
  /**
   * -1 means the next scan appends a new code; any other value is the index of the code the scan
   * replaces.
   */
  private int qrCodePosition;
  /**
   * Read only to stop a 110 printer from changing its print rounds when set.
   */
  private boolean isSyncPrinter;
  private SettingAdapter settingAdapter;
  private InputMethodManager imm;
  private TemplateQrCodeAdapter qrCodeAdapter;

  /**
   * Holds Section ids in display order for SettingAdapter; DISPLAY_PRE_PRICE is removed for custom
   * template types and put back for others.
   */
  private ArrayList<Integer> settingSections110 = new ArrayList<>();
  private ArrayList<Integer> settingSections80 = new ArrayList<>();
  /**
   * The item-ref and SKU line rows, shown in the 80 list only while DISPLAY_LINE is on.
   */
  private ArrayList<Integer> tempSections80 = new ArrayList<>();

  @Override public int getLayoutId() {
    return R.layout.activity_template_detail;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSettingSections();
    // Every start registers for events. A fresh start fetches the template from the server. A
    // restore rebuilds info from the saved JSON and renders it, fetching only if none was saved.
    receiveEvent();
    if (savedInstanceState == null) {
      // Missing extras fall back to shop 0, not synced, and printer type 1, the 80 printer.
      shopId = getIntent().getLongExtra("shop_id", 0L);
      isSyncPrinter = getIntent().getBooleanExtra("is_sync_printer", false);
      printerType = getIntent().getIntExtra("printer.type", 1);
      title = getIntent().getStringExtra("title");
      dataSync();
    } else {
      shopId = savedInstanceState.getLong("shop_id");
      isSyncPrinter = savedInstanceState.getBoolean("is_sync_printer");
      printerType = savedInstanceState.getInt("printer.type");
      title = savedInstanceState.getString("title");
      String jsonObj = savedInstanceState.getString("jsonObj");
      info = GsonUtils.getInstance().jsonToBean(jsonObj, TemplateDetailBean.class);
      if (info == null) {
        dataSync();
      } else {
        onSuccess(info);
      }
    }
    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    mDKToolbar.setTitle(title);
    // Code 0 is a plain save, unlike the code 1 save that EVENT_SAVE_TEM_SET triggers.
    mDKToolbar.setRightTextListener(v -> onSaveClick(0));
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putLong("shop_id", shopId);
    outState.putInt("printer.type", printerType);
    outState.putString("title", title);
    outState.putBoolean("is_sync_printer", isSyncPrinter);
    // Saving the whole bean as JSON lets a restore render at once without fetching again.
    outState.putString("jsonObj", GsonUtils.getInstance().beanToJson(info));
    super.onSaveInstanceState(outState);
  }

  @Override public void onReceiveEvent(int eventCode, @NonNull BaseEvent event) {
    super.onReceiveEvent(eventCode, event);
    if (eventCode == Event.EVENT_UPDATE_PRINT_TEMP_INFO) {
      // The payload is cast without a check and assumed to be a PrintTempSetting list; a null
      // payload leaves the current rounds as they are.
      List<PrintTempSetting> settings = (List<PrintTempSetting>) event.getData();
      if (settings != null) {
        info.setPrintRounds(settings);
      }
    } else if (eventCode == Event.EVENT_SAVE_TEM_SET) {
      // Another screen posts this event to ask for a save, which runs with code 1.
      onSaveClick(1);
    }
  }

  private void dataSync() {
    mPresenter.dataSync(shopId, printerType);
  }

  @Override
  public void onSuccess(TemplateDetailBean info) {
    this.info = info;
    mDKToolbar.setRightText(getString(R.string.Login_Apply_save));
    content.setVisibility(View.VISIBLE);
    List<String> line = info.getLine();
    // Assumes the line list has at least two entries; a null entry leaves its EditText unchanged.
    String line0 = line.get(0);
    if (line0 != null) {
      etLine1.setText(line0);
    }
    String line1 = line.get(1);
    if (line1 != null) {
      etLine2.setText(line1);
    }

    // 1: 80 printer, 2: 110 printer
    switch (printerType) {
      case 2:
        on110Success();
        break;
      case 1:
        on80Success();
        break;
    }
    // Asked for after the layout is built because getTemplateType labels the current type from
    // info.
    mPresenter.getTemplateType(printerType);
  }

  private void on80Success() {
    layoutPrinterNum.setVisibility(View.VISIBLE);
    layoutTemplateType.setVisibility(View.VISIBLE);
    settingList.setVisibility(View.VISIBLE);
    etPrinterNum.setText(String.format(getString(R.string.Option_board_printPageNumber), String.valueOf(info.getPrintNum())));
    etTitle.setText(info.getTitle());

    if (info.isDisplayLine() == 1) {
      // settingSections80 ends with DISPLAY_PRODUCT_SINCERE_NUMBER, so size()-1 inserts the
      // sub-rows just before it: [12,1,2,3,7,6,13] becomes [12,1,2,3,7,6,8,9,13].
      settingSections80.addAll(settingSections80.size() - 1, tempSections80);
    }

    // If all three line options are 0, the item-ref line is turned on, so at least one line option
    // is set when the adapter first reads info.
    if (info.isDisplayLine() == 0 && info.isDisplayItemRefLine() == 0 && info.isDisplaySkuLine() == 0) {
      info.setDisplayItemRefLine(1);
    }

    SettingAdapter settingAdapter80 = new SettingAdapter(mContext, settingSections80, info);
    settingAdapter80.setListener((position, result) -> {
      // Only DISPLAY_LINE changes the row set: turning it on inserts both sub-rows before the last
      // row, and turning it off removes every occurrence of them.
      if (position == Section.DISPLAY_LINE) {
        if (result) {
          settingSections80.addAll(settingSections80.size() - 1, tempSections80);
        } else {
          settingSections80.removeAll(tempSections80);
        }
        settingAdapter80.notifyDataSetChanged();
      }
    });
    settingList.setAdapter(settingAdapter80);

    //隐藏掉打印机设置
    bottomLine.setVisibility(View.GONE);
    layoutQrcode.setVisibility(View.GONE);
  }

  private void on110Success() {
    // Up to three codes are collected in slot order, and slots with a null or blank URL are
    // skipped: if slot 0 is blank and slots 1 and 2 have URLs, the list is [slot1, slot2].
    qrCodeList = new ArrayList<>();
    ShopQrcode shopQrcode0 = info.getShopQrcode();
    if (shopQrcode0 != null && shopQrcode0.getUrl() != null && !shopQrcode0.getUrl().trim().equals("")) {
      qrCodeList.add(info.getShopQrcode());
    }
    ShopQrcode shopQrcode1 = info.getShopQrcode1();
    if (shopQrcode1 != null && shopQrcode1.getUrl() != null && !shopQrcode1.getUrl().trim().equals("")) {
      qrCodeList.add(info.getShopQrcode1());
    }
    ShopQrcode shopQrcode2 = info.getShopQrcode2();
    if (shopQrcode2 != null && shopQrcode2.getUrl() != null && !shopQrcode2.getUrl().trim().equals("")) {
      qrCodeList.add(info.getShopQrcode2());
    }

    qrCodeAdapter = new TemplateQrCodeAdapter(this, qrCodeList);
    rvQrCode.setAdapter(qrCodeAdapter);

    layoutPrinterNum.setVisibility(View.VISIBLE);
    layoutTemplateType.setVisibility(View.VISIBLE);
    settingList.setVisibility(View.VISIBLE);
    // A 110 printer shows clientPageNum here, while the 80 layout shows printNum.
    etPrinterNum.setText(String.format(getString(R.string.Option_board_printPageNumber), String.valueOf(info.getClientPageNum())));
    // The title field stops taking keyboard input and instead opens the word or image logo chooser
    // when tapped.
    etTitle.setInputType(InputType.TYPE_NULL);
    etTitle.setFocusable(false);
    etTitle.setOnClickListener(v -> onLogoClick());
    onLogTypeReset();

    settingAdapter = new SettingAdapter(mContext, settingSections110, info);
    settingList.setAdapter(settingAdapter);

    bottomLine.setVisibility(View.VISIBLE);
    layoutQrcode.setVisibility(View.VISIBLE);
    onQrcodeReset();
  }

  @OnClick(R.id.layout_template_type)
  public void onTemplateTypeClick() {
    setTemplateType();
  }

  private void setTemplateType() {
    // Does nothing until getTemplateType has filled the array, for example while the type request
    // is still pending.
    if (templateArray == null || templateArray.length <= 0) {
      return;
    }
    String selectType = info.getTemplateType();
    // Falls back to the first entry when the current type is null or not in the list.
    int selectIndex = 0;
    for (int pos = 0; pos < templateTypeList.size(); pos++) {
      String templateType = templateTypeList.get(pos).getType();
      if (templateType != null && templateType.equals(selectType)) {
        selectIndex = pos;
        break;
      }
    }

    new AlertDialog.Builder(TemplateDetailActivity.this).setSingleChoiceItems(templateArray, selectIndex, (dialog, which) -> {
      String type = templateTypeList.get(which).getType();
      if (printerType == 2) {
        if (!settingSections110.contains(Section.DISPLAY_PRE_PRICE)) {
          // Uses the constant's value 4 as the list position as well as the element, so the row
          // goes back at index 4 after a custom type removed it.
          settingSections110.add(Section.DISPLAY_PRE_PRICE, Section.DISPLAY_PRE_PRICE);
        }
        // onCustomTypeSelect checks the type already stored in info, not the one just picked, so
        // the choice of custom is confirmed before the custom editor opens.
        if (type.equals("custom") || type.equals("customlong")) {
          onCustomTypeSelect();
        } else {
          onLogoTypeSelect(type);
        }

        if (settingAdapter != null) {
          settingAdapter.notifyDataSetChanged();
        }
      } else {
        // The 80 printer only stores the type and refreshes the label; its section list is left
        // alone.
        info.setTemplateType(type);
        etTemplateType.setText(getTypeCN(type));
      }
      dialog.dismiss();
    }).setNegativeButton(R.string.Cancel, null).show();
  }

  /**
   * Runs once from onCreate before any layout, so both lists are ready when on80Success or
   * on110Success builds its adapter; the insertion order is the row order.
   */
  private void initSettingSections() {
    settingSections110.add(Section.DISPLAY_PRICE_CAPITAL);
    settingSections110.add(Section.DISPLAY_PAYMENT);
    settingSections110.add(Section.DISPLAY_DELIVERY);
    settingSections110.add(Section.DISPLAY_DEBT);
    settingSections110.add(Section.DISPLAY_CLIENT_INFO);
    settingSections110.add(Section.DISPLAY_PRE_PRICE);
    settingSections110.add(Section.DISPLAY_ZERO);
    settingSections110.add(Section.DISPLAY_GOODS_REMARK);
    settingSections110.add(Section.DISPLAY_LINE);
    settingSections110.add(Section.DISPLAY_PRODUCT_SINCERE_NUMBER);
    settingSections110.add(Section.DISPLAY_GOODS_DISCOUNT_TOTAL);
    settingSections110.add(Section.DISPLAY_UPWARD_ROUND);


    settingSections80.add(Section.DISPLAY_PRICE_CAPITAL);
    settingSections80.add(Section.DISPLAY_DELIVERY);
    settingSections80.add(Section.DISPLAY_DEBT);
    settingSections80.add(Section.DISPLAY_CLIENT_INFO);
    settingSections80.add(Section.DISPLAY_GOODS_REMARK);
    settingSections80.add(Section.DISPLAY_LINE);

    tempSections80.add(Section.DISPLAY_ITEM_REF_LINE);
    tempSections80.add(Section.DISPLAY_SKU_LINE);

    settingSections80.add(Section.DISPLAY_PRODUCT_SINCERE_NUMBER);
  }

  /**
   * Values are ids, not positions: DISPLAY_PRICE_CAPITAL is 12 and DISPLAY_PRODUCT_SINCERE_NUMBER
   * is 13, and no list orders them by value.
   */
  public interface Section {
    int DISPLAY_PAYMENT = 0;

    int DISPLAY_DELIVERY = 1;//显示配送信息

    int DISPLAY_DEBT = 2;//打印欠款

    int DISPLAY_CLIENT_INFO = 3;//打印客户信息

    int DISPLAY_PRE_PRICE = 4;//显示商品折扣价格

    int DISPLAY_ZERO = 5;//打印“0”

    int DISPLAY_LINE = 6;//打印横线

    int DISPLAY_GOODS_REMARK = 7;//打印商品备注

    int DISPLAY_ITEM_REF_LINE = 8;//显示每个产品之间的横线

    int DISPLAY_SKU_LINE = 9;//显示分价格类型横线

    int DISPLAY_GOODS_DISCOUNT_TOTAL = 10;//显示商品折扣总额

    int DISPLAY_UPWARD_ROUND = 11;//总价向上取整

    int DISPLAY_PRODUCT_SINCERE_NUMBER = 13;//是否打印商品款号

    int DISPLAY_PRICE_CAPITAL = 12;//钱数字是否大小写合并
  }

  /**
   * Builds "<Option_boardType>:<name>" from the matching TemplateType, with an empty name when the
   * type is null, unknown or the list isn't loaded yet; a match on a custom type also drops the
   * pre-price row.
   */
  private String getTypeCN(String type) {
    String cn = "";
    if (templateTypeList != null && templateTypeList.size() > 0) {
      for (TemplateType templateType : templateTypeList) {
        if (type != null && type.equals(templateType.getType())) {
          dealSpecialTemplateType(type);
          cn = templateType.getName();
          break;
        }
      }
    }

    return getString(R.string.Option_boardType) + ":" + cn;
  }

  private void dealSpecialTemplateType(String type) {
    if (type == null) {
      return;
    }
    // Takes out the pre-price row for either custom variant; the presence check makes repeat calls
    // harmless.
    if (type.equals("custom") || type.equals("customlong")) {
      if (settingSections110.contains(Section.DISPLAY_PRE_PRICE)) {
        settingSections110.remove(Integer.valueOf(Section.DISPLAY_PRE_PRICE));
      }
    }
  }

  @OnClick(R.id.badge) public void onBadgeClick() {
    // The chosen value goes into info's print count and the badge text at once.
    NumberPickerDialog dialog = new NumberPickerDialog(this, (picker, oldVal, newVal) -> {
      info.setPrintNum(newVal);
      badge.setText(String.valueOf(newVal));
    }, 4, 1, info.getPrintNum());
    dialog.show();
  }

  /**
   * 选择logo类型
   */
  private void onLogoClick() {
    String[] type = {getString(R.string.Option_words), getString(R.string.image_logo)};
    // Preselects index 0 only for "word"; any other title type preselects the image option.
    new AlertDialog.Builder(this).setSingleChoiceItems(type, info.getTitleType().equals("word") ? 0 : 1, (dialog, which) -> {
      onLogoTypeSelect(which);
      dialog.dismiss();
    }).setNegativeButton(R.string.Cancel, null).show();
  }

  private void onLogoTypeSelect(String type) {
    info.setTemplateType(type);
    etTemplateType.setText(getTypeCN(type));
  }

  /**
   * 选择logo类型
   *
   * @param which 选择类型
   */
  private void onLogoTypeSelect(int which) {
    // The title type changes before the confirmation, so cancelling still keeps the new type and
    // label and only skips the editor.
    info.setTitleType(which == 0 ? "word" : "pic");
    onLogTypeReset();
    new AlertDialog.Builder(this).setMessage(getString(R.string.edit_now)).setPositiveButton(R.string.Option_QR_sure, (dialog, witch) -> {
      // Branches on the outer which, the logo type picked, not on the confirm dialog's button
      // argument.
      if (which == 0) {
        onWordTypeClick();
      } else {
        onPicTypeClick();
      }
    }).setNegativeButton(R.string.Cancel, null).show();
  }

  /**
   * 选择图片logo
   */
  private void onPicTypeClick() {
    Intent intent = new Intent(this, PrinterLogoEditActivity.class);
    intent.putExtra("shop_id", shopId);
    intent.putExtra("json", GsonUtils.getInstance().beanToJson(info.getTitlePic()));
    // The editor's result comes back under request code 49 as TitlePic JSON.
    startActivityForResult(intent, 49);
  }

  /**
   * 选择文字logo
   */
  private void onWordTypeClick() {
    EditText editText = new EditText(this);
    int margin = (int) getResources().getDimension(R.dimen.dp16);
    editText.setInputType(InputType.TYPE_CLASS_TEXT);
    // Confirming only copies the text into etTitle; info gets the title later because onSaveClick
    // passes etTitle's text to the presenter.
    new AlertDialog.Builder(this).setView(editText, margin, margin, margin, margin).setTitle(getString(R.string.Option_shopSigns))
        .setPositiveButton(R.string.Option_QR_sure, (dialog, which) -> etTitle.setText(editText.getText()))
        .setNegativeButton(R.string.Cancel, null).show();
    //延时弹出键盘
    editText.postDelayed(() -> imm.showSoftInput(editText, 0), 100L);
  }

  private void onLogTypeReset() {
    if (info.getTitleType().equals("word")) {
      etTitle.setText(info.getTitle());
    } else {
      etTitle.setText(getString(R.string.image_logo));
    }
  }

  private void onCustomTypeSelect() {
    String type = info.getTemplateType();
    // Example: with the stored type "a", picking custom reaches the default branch and asks first;
    // on confirm, onLogoTypeSelect("custom") stores the type and the recursive call takes the
    // custom branch and opens the editor.
    switch (type) {
      case "custom":
      case "customlong":
        if (settingSections110.contains(Section.DISPLAY_PRE_PRICE)) {
          settingSections110.remove(Integer.valueOf(Section.DISPLAY_PRE_PRICE));
        }
        if (settingAdapter != null) {
          settingAdapter.notifyDataSetChanged();
        }
        // Passes both the used and the unused product rows; both lists come back under request
        // code 41.
        Intent intent = new Intent(TemplateDetailActivity.this, CustomTemplateActivity.class);
        intent.putExtra("json", GsonUtils.getInstance().beanToJson(info.getProductsRow()));
        intent.putExtra("json1", GsonUtils.getInstance().beanToJson(info.getUnuseProductsRow()));
        startActivityForResult(intent, 41);
        break;
      default:
        new AlertDialog.Builder(TemplateDetailActivity.this).setMessage(R.string.Option_choseCustomAleart)
            .setPositiveButton(R.string.Option_QR_sure, (dialog, witch) -> {
              onLogoTypeSelect("custom");
              onCustomTypeSelect();
              if (settingAdapter != null) {
                settingAdapter.notifyDataSetChanged();
              }
            }).setNegativeButton(R.string.Cancel, null).show();
        break;
    }
  }

  /**
   * 打印份数
   */
  @OnClick(R.id.layout_printer_num)
  public void onPrinterNumberClick() {
    Intent intent = new Intent(TemplateDetailActivity.this, PrintNumberSettingActivity.class);
    ArrayList<PrintTempSetting> printRounds = new ArrayList<>();
    List<PrintTempSetting> rounds = info.getPrintRounds();
    // With no stored rounds, placeholders are built from printNum: a count of 2 gives entries
    // named "<label> 1" and "<label> 2".
    if (rounds == null) {
      int printNum = info.getPrintNum();
      for (int pos = 1; pos <= printNum; pos++) {
        PrintTempSetting setting = new PrintTempSetting();
        setting.setName(getString(R.string.Option_printPageNumber) + " " + pos);
        printRounds.add(setting);
      }
    } else {
      printRounds.addAll(info.getPrintRounds());
    }
    //110才有是否能够改变打印轮次
    intent.putExtra("printer.type", printerType);
    intent.putExtra("printer_num", info.getPrintNum());
    // Changing the round count is blocked only for a synced printer of type 2.
    intent.putExtra("printer_num_forbid", isSyncPrinter && printerType == 2);//是否不能跟改变打印轮次
    // The rounds go through a sticky event rather than an intent extra, posted before the screen
    // starts so it can pick them up when created.
    RxBus.getDefault().postSticky(new BaseEventSticky<>(Event.EVENT_PRINT_TEMP_SETTING, printRounds));
    startActivityForResult(intent, 40);
  }

  @Override
  @SuppressLint("StringFormatMatches")
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled result or one without data is ignored, so info keeps its earlier values.
    if (resultCode == RESULT_OK && data != null) {
      switch (requestCode) {
        case 41:
          String json = data.getStringExtra("json");
          String json1 = data.getStringExtra("json1");
          List<ProductsRow> products = GsonUtils.getInstance().jsonToBean(json, new TypeToken<List<ProductsRow>>() {
          }.getType());
          List<ProductsRow> unusedProducts = GsonUtils.getInstance().jsonToBean(json1, new TypeToken<List<ProductsRow>>() {
          }.getType());
          info.setProductsRow(products);
          info.setUnuseProductsRow(unusedProducts);
          break;
        case 40:
          String namesJson = data.getStringExtra("json");
          // The returned names decide the count: three names set printNum to 3 and, for a 110
          // printer, also store the names and set clientPageNum to 3.
          List<String> names = GsonUtils.getInstance().jsonToBean(namesJson, new TypeToken<List<String>>() {
          }.getType());
          if (printerType == 2) {
            info.setPrintNumName(names);
            info.setClientPageNum(names.size());
          }
          info.setPrintNum(names.size());
          etPrinterNum.setText(String.format(getString(R.string.Option_board_printPageNumber), names.size()));
          break;
        case 49:
          String titlePicJson = data.getStringExtra("json");
          TitlePic titlePic = GsonUtils.getInstance().jsonToBean(titlePicJson, TitlePic.class);
          info.setTitlePic(titlePic);
          break;
      }
    }
  }

  @Override
  public void onFinish(Response response, int code) {
    // Code 0 closes the screen; any other code posts EVENT_SAVE_TEM_SET_FINISH and the screen
    // stays open.
    if (code == 0) {
      finish();
    } else {
      RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_SAVE_TEM_SET_FINISH));
    }
  }

  /**
   * 保存设置
   *
   * @param code 保存刷新 0保存 1刷新
   */
  public void onSaveClick(int code) {
    mPresenter.onSaveClick(info, etLine1.getText().toString(), etLine2.getText().toString(), shopId, printerType, qrCodeList, etTitle.getText().toString(), code);
  }

  @Override
  public void getTemplateType(List<TemplateType> templateTypeList) {
    // A null list leaves templateArray null, so the type dialog stays disabled.
    if (templateTypeList == null) {
      return;
    }
    this.templateTypeList = templateTypeList;
    templateArray = new String[this.templateTypeList.size()];
    for (int pos = 0; pos < this.templateTypeList.size(); pos++) {
      templateArray[pos] = this.templateTypeList.get(pos).getName();
    }

    // info is already set here because the presenter is asked for types only at the end of
    // onSuccess.
    etTemplateType.setText(getTypeCN(info.getTemplateType()));
  }

  @OnClick(R.id.layout_qrcode)
  public void onQrcodeClick() {
    // The add row always appends, unlike a replace from onQrcodeItemClick, which sets a real
    // index.
    qrCodePosition = -1;
    scan();
  }

  private void scan() {
    DKScanHelper.INSTANCE.scanWithAskPermission(this, new ScanResultCallback() {
      @Override public void scanResult(@NonNull String value) {
        // A scan result that arrives before the template has loaded is dropped.
        if(info == null){
          return;
        }
        ShopQrcode qrcode;
        if (qrCodePosition != -1) {
          qrcode = qrCodeList.get(qrCodePosition);
        } else {
          qrcode = new ShopQrcode();
          qrCodeList.add(qrcode);
        }
        qrcode.setUrl(value);
        qrCodeAdapter.notifyDataSetChanged();
        // After an append, a third code hides the add row.
        onQrcodeReset();
      }
    });
  }

  public void onQrcodeItemClick(int pos, ShopQrcode shopQrcode) {
    new AlertDialog.Builder(TemplateDetailActivity.this)
        .setItems(new String[]{getString(R.string.Option_board_remove), getString(R.string.Option_board_replace)}, (dialog, which) -> {
          if (which == 0) {
            // Removing shifts the later codes down one index, so the adapter is refreshed and the
            // add row may reappear.
            qrCodeList.remove(pos);
            qrCodeAdapter.notifyDataSetChanged();
            onQrcodeReset();
          } else {
            qrCodePosition = pos;
            scan();
          }
        }).setNegativeButton(R.string.Cancel, null).show();
  }

  private void onQrcodeReset() {
    // The add row shows while fewer than three codes exist (two shows it, three hides it), and a
    // null list hides it.
    if (qrCodeList != null && qrCodeList.size() < 3) {
      layoutQrcode.setVisibility(View.VISIBLE);
    } else {
      layoutQrcode.setVisibility(View.GONE);
    }
  }
}
