/*
 * Lets the user swipe through template preview images and then print or share the chosen one; the
 * intent action picks the template set and the mode. The action and the JSON params are read once
 * in onCreate, and the pager's current page selects the template at every later step. Printing
 * runs printOrder, which opens PrinterActivity, then onActivityResult, then print, which calls the
 * presenter; the presenter answers through onPrintSuccess or ontradeHistoryPrintErr. Sharing opens
 * a bottom popup whose click asks the presenter for a URL, and share hands the result back to the
 * presenter.
 */
package net.zennelia.admin.module.customer;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.setting.PrinterActivity;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.PrintDialog;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.PrintResponse;
import net.zennelia.lib.core.bean.ShareUrlResponse;

public class PrintTemplateChooseActivity extends MvpBaseActivity<PrintTemplateChoosePresenter> implements PrintTemplateChoosePresenter.PrintTemplateChooseView, ViewPager.OnPageChangeListener {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.indicator_layout)
    RadioGroup indicatorLayout;
    @BindView(R.id.btn_bottom)
    Button btnBottom;

    @BindView(R.id.template_name)
    TextView templateName;

    /**
     * Page order matters: print, getCustomerShippingHistoryPrintType and the popup click all map a
     * pager index to a request, so the order of adds in the init methods must match those
     * mappings.
     */
    private List<Template> templates;
    private String action;
    /**
     * Mode markers compared against currentStates; currentStates stays 0 if no action case
     * matches, and then onPrintConfirm does nothing.
     */
    private static int PRINT = 100;
    private static int SHARE = 99;
    private int currentStates;

    /**
     * Parsed from the "json" intent extra and passed unchanged to every presenter request.
     */
    private JsonObject params;


    private void initTemplatesGoodsData() {
        templates.add(new Template(R.mipmap.product_summarizing_ticket, getString(R.string.Client_print_productHistoryTotalSheet)));
        templates.add(new Template(R.mipmap.product_detail_ticket, getString(R.string.Client_print_productAloneDetail)));
        templates.add(new Template(R.mipmap.product_date_detail_ticket, getString(R.string.Client_print_productHistoryDay)));
    }

    private void initTemplatesTradeData() {
        templates.add(new Template(R.mipmap.trade_summarizing_ticket, getString(R.string.Client_print_dealTotalSheet)));
        templates.add(new Template(R.mipmap.trade_reconciliation_ticket, getString(R.string.Client_print_reconciliationSheet)));
    }

    private void initTemplatesCustomerShippingData() {
        templates.add(new Template(R.mipmap.shipping_print_without_package, getString(R.string.without_package)));
        templates.add(new Template(R.mipmap.shipping_print_with_package, getString(R.string.with_package)));
        templates.add(new Template(R.mipmap.shipping_print_size_horizontal, getString(R.string.size_horizontal)));
        templates.add(new Template(R.mipmap.shipping_print_size_vertical, getString(R.string.vertical_size_display)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_template_choose;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getAction();
        params = SimpleGson.getInstance().fromJson(getIntent().getStringExtra("json"), JsonObject.class);
        initViews();
    }

    private void initViews() {
        templates = new ArrayList<>();
        // action must be non-null, since a switch on a null string throws NullPointerException.
        switch (action) {
            case "goods.history.print":
                initTemplatesGoodsData();
                currentStates = PRINT;
                btnBottom.setText(R.string.print_confirm);
                break;
            case "goods.history.share":
                initTemplatesGoodsData();
                currentStates = SHARE;
                btnBottom.setText(R.string.Menu_share);
                break;
            case "transaction.history.print":
                initTemplatesTradeData();
                currentStates = PRINT;
                btnBottom.setText(R.string.print_confirm);
                break;
            case "transaction.history.share":
                initTemplatesTradeData();
                currentStates = SHARE;
                btnBottom.setText(R.string.Menu_share);
                break;
            case "customer.shipping.history.print":
                initTemplatesCustomerShippingData();
                currentStates = PRINT;
                btnBottom.setText(R.string.print_confirm);
                break;
        }
        pager.setAdapter(new TemplateAdapter());

        setupIndicator();
        pager.addOnPageChangeListener(this);
        // A long press only does something for transaction and shipping printing, where it opens
        // the printer screen with long_click set to true; for other actions it returns false so
        // the press is not consumed.
        btnBottom.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ("transaction.history.print".equals(action)
                        || "customer.shipping.history.print".equals(action)) {
                    printOrder(true);
                    return true;
                }
                return false;
            }
        });
    }

    public void setupIndicator() {
        for (int i = 0; i < templates.size(); i++) {
            RadioButton button = new RadioButton(this);
            // Each button's id equals its page index, which is what lets
            // indicatorLayout.check(index) select the dot for a page.
            button.setId(i);
            // Converts 4dp to pixels for the current screen; at density 2.0 that gives 8px on each
            // side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            button.setPadding(padding, 0, padding, 0);
            button.setButtonDrawable(R.drawable.round_indicator_selector);
            indicatorLayout.addView(button);
        }
        // Selects the first dot and label to match the pager's starting page, because no
        // page-change callback fires for it.
        onPageSelect(0);
    }

    private void onPageSelect(int index) {
        indicatorLayout.check(index);
        templateName.setText(templates.get(index).name);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        onPageSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void alert(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(R.string.Option_QR_sure, null).show();
    }

    public void onPrintConfirm(View view) {
        if (currentStates == PRINT) {
            printOrder(false);
        } else if (currentStates == SHARE) {
            showPopupWindow();
        }
    }

    private void printOrder(boolean longClick) {
        Intent intent = new Intent(this, PrinterActivity.class);
        // Tells the printer screen whether it was opened by the long press.
        intent.putExtra("long_click", longClick);
        startActivityForResult(intent, 24);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result triggers printing, whatever the request code. With no data the printer
        // serial is null, and the first attempt always passes 0 as times.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                print(null, 0);
            } else {
                print(data.getStringExtra("printer_sn"), 0);
            }
        }

    }

    @Override
    public void onPrintSuccess(String sn, PrintResponse.Result response) {

        // A null response or zero remaining prints counts as finished. Otherwise PrintDialog shows
        // the remaining count and time, and choosing an entry prints again to the same printer
        // with that entry's position as times.
        if (response == null || response.getNextPrintTimes() == 0) {
            toast(getString(R.string.Client_print_printSuccess));
        } else {
            new PrintDialog(this, response.getNextPrintTimes(), response.getTime(), new PrintDialog.OnPrintNextListener() {
                @Override
                public void onNext(int position) {
                    print(sn, position);
                }
            }).show();
        }

    }

    private void print(String sn, int times) {
        // The default branch handles the goods actions: pages 0, 1 and 2 map to total, per-item
        // detail and per-day reports, and any other page sends nothing. For transactions, page 0
        // is the total sheet and every other page is the debt reconciliation sheet.
        switch (action) {
            default:
                switch (pager.getCurrentItem()) {
                    case 0:
                        mPresenter.goodsHistoryPrint(sn, params, times);
                        break;
                    case 1:
                        mPresenter.goodsHistoryPrintDetail(sn, params, times);
                        break;
                    case 2:
                        mPresenter.goodsHistoryPrintDate(sn, params, times);
                        break;
                }
                break;

            case "transaction.history.print":
                if (pager.getCurrentItem() == 0) {
                    mPresenter.tradeHistoryPrint(sn, params, times);
                } else {
                    mPresenter.tradeHistoryPrintDebt(sn, params, times);
                }
                break;

            case "customer.shipping.history.print":
                mPresenter.customerShippingHistoryPrint(sn, params, getCustomerShippingHistoryPrintType(), times);
                break;
        }
    }

    private String getCustomerShippingHistoryPrintType() {
        // Indexes follow the shipping templates: 0 without package, 1 with package, 2 horizontal
        // size, 3 vertical size; any other index falls back to the first type.
        switch (pager.getCurrentItem()) {
            case 0:
            default:
                return "without_unit_number_shipping_record";
            case 1:
                return "with_unit_number_shipping_record";
            case 2:
                return "horizontal_size_shipping_record";
            case 3:
                return "vertical_size_shipping_record";
        }
    }

    @Override
    public void ontradeHistoryPrintErr() {
        // 清空已保存的打印机，并重新打开打印机选择
        DataCenterManager.INSTANCE.getUserSettingObject().set("printer_sn", "");
        // Passes false because this reopening is not a long press.
        printOrder(false);
    }

    private void showPopupWindow() {
        final View parent = findViewById(R.id.main);
        // Dims the main layout to half opacity over 400 ms while the popup is open; the dismiss
        // listener fades it back to full opacity.
        ObjectAnimator anim = ObjectAnimator.ofFloat(parent, "alpha", 1f, 0.5f);
        anim.setDuration(400).start();
        View pop = View.inflate(this, R.layout.pop_item, null);
        PopupWindow popupWindow = new PopupWindow(pop);
        View popuView = pop.findViewById(R.id.popuView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take input and be dismissed with the back key or an outside
        // touch.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xf1f5f5f5));
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator anim = ObjectAnimator.ofFloat(parent, "alpha", 0.5f, 1f);
                anim.start();
            }
        });
        popuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page index picks the report kind: goods sharing uses sum, detail and then date
                // for any later page; transaction sharing uses sum for page 0 and debt otherwise.
                // Other actions send nothing.
                if (action.equals("goods.history.share")) {
                    if (pager.getCurrentItem() == 0) {
                        mPresenter.goodsDetailUrl(params, "sum");
                    } else if (pager.getCurrentItem() == 1) {
                        mPresenter.goodsDetailUrl(params, "detail");
                    } else {
                        mPresenter.goodsDetailUrl(params, "date");
                    }
                } else if (action.equals("transaction.history.share")) {
                    if (pager.getCurrentItem() == 0) {
                        mPresenter.tradeDetailUrl(params, "sum");
                    } else {
                        mPresenter.tradeDetailUrl(params, "debt");
                    }
                }
            }
        });
    }


    @Override
    public void share(ShareUrlResponse urlResponse) {
        // The presenter calls this with the URL it fetched, and the share itself is then handed
        // back to the presenter.
        mPresenter.share(urlResponse);
    }

    /**
     * One pager entry: res is the drawable shown as the page and name is the label set under the
     * pager when that page is selected.
     */
    public static class Template {
        int res;
        String name;

        public Template(int res, String name) {
            this.res = res;
            this.name = name;
        }
    }

    public class TemplateAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return templates.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // right match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a full-size ImageView created on demand; destroyItem removes it again
            // when the pager drops the page.
            ImageView iv = new ImageView(PrintTemplateChooseActivity.this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setImageResource(templates.get(position).res);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Scales and shifts pages by their offset from the centre. Pages beyond one step away are
     * shrunk to two thirds and pushed aside by moveWidth.
     */
    public static class PageTransformer implements ViewPager.PageTransformer {
        private static float defaultScale = 0.6666667f;

        @Override
        public void transformPage(View view, float position) {
            int pagerWidth = view.getWidth();
            int pagerHeight = view.getHeight();
            // For a 400 by 600 px page, moveWidth is (600 - 400) * 2 = 400.
            int moveWidth = (pagerHeight - pagerWidth) * 2;
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setScaleX(defaultScale);
                view.setScaleY(defaultScale);
                view.setTranslationX(moveWidth);
            } else if (position <= 0) { // [-1,0]
                // Shrinks by at most a fifteenth as a page leaves the centre. At position -0.5
                // with moveWidth 400, the scale is about 0.967 and the shift is +200 px.
                float scaleFactor = 1 + position / 15;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setTranslationX(-position * moveWidth);
            } else if (position <= 1) { // (0,1]
                // Mirror of the left side: at position 1 the scale is 14/15, about 0.933, and the
                // shift is -moveWidth.
                float scaleFactor = 1 - position / 15;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setTranslationX(-position * moveWidth);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setScaleX(defaultScale);
                view.setScaleY(defaultScale);
                view.setTranslationX(-moveWidth);
            }
        }
    }

}
