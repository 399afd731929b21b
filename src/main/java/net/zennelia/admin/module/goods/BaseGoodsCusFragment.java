/*
 * Shared base for the goods and customer list fragments: it drives a collapsing header that fades
 * in a compact "mini tab", switches the list into a multi-select edit mode, and starts batch edit,
 * batch delete and create flows. Two sticky header animators, one per sub-page, read the shared
 * currentSelectedFragmentPosition (0 for goods, 1 for customers) and both write the mini tab's
 * alpha, visibility and Boolean tag. Multi-edit mode works around the shared params map:
 * startMultiEdit copies it into lastBaseParams, and endMultiEdit and endMultiEditSearch restore it
 * from that copy. Batch delete and edit start screens for a result, and onActivityResult matches
 * their request codes to either leave multi-edit mode or call deleteItem. Creating an item first
 * asks a Flutter method channel for the group list and then branches on whether there is one
 * distinct group or several.
 */
package net.zennelia.admin.module.goods;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.wansir.lib.logger.Logger;
import com.wansir.lib.ui.widget.IconTextView;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.base.IPresenter;
import net.zennelia.admin.base.MvpBaseFragment;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.helper.PluginCheckHelper;
import net.zennelia.admin.module.customer.CustomerFragment;
import net.zennelia.admin.module.customer.CustomerMultiEditActivity;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.main.MainHelper;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.ResourceUtil;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;
import net.zennelia.admin.widget.InterceptRelativeLayout;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.stikky.HeaderAnimator;
import net.zennelia.admin.widget.stikky.StikkyCompat;
import net.zennelia.admin.widget.stikky.animator.HeaderStikkyAnimator;

/**
 * Subclasses supply the adapter, the backing list, the selection queries and the create and
 * toolbar hooks; the base class checks for GoodsFragment or CustomerFragment with instanceof to
 * choose which branch of shared behaviour runs.
 */
public abstract class BaseGoodsCusFragment<T extends IPresenter> extends MvpBaseFragment<T> {
    // 参数
    protected Map<String, String> params = new HashMap<>();

    @BindView(R.id.swipe_layout)
    protected RefreshContainer mRefreshContainer;
    @BindView(R.id.mini_layout)
    protected LinearLayout miniLayout;
    @BindView(R.id.mini_sort)
    protected TextView miniSort;
    @BindView(R.id.mini_range)
    protected TextView miniRange;
    @BindView(R.id.mini_icon)
    protected ImageView miniIcon;
    @BindView(R.id.mini_title)
    protected TextView miniTitle;
    @BindView(R.id.btn_search)
    protected IconTextView btnSearch;
    @BindView(R.id.btn_create)
    protected IconTextView btnInsert;
    @BindView(R.id.btn_multi_select)
    protected IconTextView btnMultiSelect;
    @BindView(R.id.anim_frame)
    protected View animFrame;
    @BindView(R.id.btn_edit)
    protected Button btnEdit;
    @BindView(R.id.btn_del)
    protected Button btnDel;
    @BindView(R.id.btn_print_barcode)
    protected Button btnPrintCode;
    @BindView(R.id.btn_disabled)
    protected Button btnDisabled;
    @BindView(R.id.btn_cancel)
    protected Button btnCancel;
    @BindView(R.id.multi_edit_layout)
    protected LinearLayout multiEditLayout;

    @BindView(R.id.layout_select_bottom)
    protected FrameLayout layoutSelectBottom;

    @BindView(R.id.spinner_layout)
    protected FrameLayout spinnerLayout;
    @BindView(R.id.search_layout)
    protected LinearLayout searchLayout;
    @BindView(R.id.tv_c_title)
    protected TextView tvCTitle;
    @BindView(R.id.btn_cancel_search)
    protected Button btnCancelSearch;
    @BindView(R.id.checkBox)
    protected CheckBox checkBox;
    @BindView(R.id.et_search)
    protected EditText etSearch;

    /**
     * Visibility of the time range chooser saved when multi-edit mode starts, so endMultiEdit can
     * put back whatever state it had, not just VISIBLE.
     */
    protected int lastTimeRangeLayoutVisibility;

    @BindView(R.id.spinner)
    protected AppCompatSpinner spinner;

    @BindView(R.id.title)
    protected TextView mTitle;
    @BindView(R.id.sub_title)
    protected TextView subTitle;
    @BindView(R.id.third_title)
    protected TextView thirdTitle;

    @BindView(R.id.time_range_layout)
    protected DateRangeChooser timeRangeLayout;

    /**
     * Cleared by endMultiEditSearch; it is not set anywhere in this class.
     */
    protected boolean isMultiEditModeSearch;

    /**
     * Copy of params taken on entering multi-edit mode; both exit paths copy it back into params
     * so a search typed during multi-select does not stay in the normal list filters.
     */
    protected Map<String, String> lastBaseParams;

    @BindView(R.id.layout_intercept_choose)
    protected InterceptRelativeLayout chooseInterceptLayout;

    @BindView(R.id.img_cancel)
    protected ImageView guideCancel;

    /**
     * Reset to 0 by cancelGuide; it is not read here.
     */
    protected int guideMode;
    /**
     * Toolbar text handed in through syncToolbar1 and kept for the subclass's syncState.
     */
    protected String titleStr;
    protected String sub;
    protected boolean isSkuDimensions;
    /**
     * True between onViewCreated and onDetach; refreshMiniTab returns early while it is false so
     * it never touches views that are not bound.
     */
    protected boolean isInitViewCreate;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Set only by setupToolBar, after the activity has installed the bound toolbar as its support
     * action bar.
     */
    private ActionBar actionBar;

    @BindView(R.id.layout_container)
    LinearLayout containerLayout;
    /**
     * Both header animators check this first: while it is true they fall back to plain sticky
     * scrolling and leave the mini tab alone.
     */
    protected boolean isMultiEditMode = false;

    /**
     * Index of the visible sub-page, set through onScroll(int); 0 picks the goods animator and 1
     * the customer animator in every place that chooses one.
     */
    protected int currentSelectedFragmentPosition = 0;

    /**
     * Does nothing if the fragment is detached; otherwise the activity must be an
     * AppCompatActivity, and the home button shows the menu icon in place of the title.
     */
    public void setupToolBar() {
        AppCompatActivity activity = (AppCompatActivity) getLifecycleActivity();
        if (activity == null) {
            return;
        }
        activity.setSupportActionBar(toolbar);
        actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    // 分别记录商品列表和客户列表的滚动偏移量
    protected int goodsListOffset = 0;
    /**
     * Last raw scroll offset seen by each animator while its own page is active, kept apart so
     * switching pages does not mix the two lists' positions.
     */
    protected int customerListOffset = 0;

    /**
     * Header animator for the customer page (position 1). It fades animFrame in over the first
     * half of the header's travel and the mini tab over the second half; once the list scrolls
     * past the full header height it pins the mini tab open if it was only partly shown.
     */
    private HeaderStikkyAnimator headerAnimator2 = new HeaderStikkyAnimator() {
        @Override
        public void onScroll(int offset) {
            if (isMultiEditMode || currentSelectedFragmentPosition != 1) {
                super.onScroll(offset);
                return;
            }
            customerListOffset = offset;
            // Scrolled beyond the header, so super.onScroll is skipped; a null tag means no
            // progress update has run yet, and the mini tab is then left as it is.
            if (offset < -getHeightHeader()) {
                // 头部已完全滑出，miniTab未完全显示时将其显示
                if (miniLayout.getTag() != null && !(Boolean) miniLayout.getTag()) {
                    showMiniTab(BaseGoodsCusFragment.this);
                }
                return;
            }
            super.onScroll(offset);
            float progress = getBoundedTranslatedRatio();
            // Example: progress 0.3 gives animFrame alpha 0.6 and hides the mini tab; progress
            // 0.75 gives mini tab alpha 0.5 with tag false; only progress 1 sets the tag true.
            if (progress < 0.5) {
                animFrame.setAlpha(progress * 2);
                miniLayout.setAlpha(0);
                miniLayout.setTag(false);
                miniLayout.setVisibility(View.GONE);
                // Re-enables the drawer whenever the mini tab is hidden; the cast assumes the host
                // is a MainActivity.
                MainActivity mainActivity = (MainActivity) getLifecycleActivity();
                if (mainActivity != null) {
                    mainActivity.setDrawerEnable(true);
                }
            } else {
                animFrame.setAlpha(1);
                miniLayout.setVisibility(View.VISIBLE);
                float alpha = (progress - 0.5f) * 2f;
                miniLayout.setAlpha(alpha);
                miniLayout.setTag(alpha == 1f);
            }
        }
    };

    /**
     * Same fade logic as headerAnimator2 but for the goods page (position 0), recording its offset
     * in goodsListOffset.
     */
    private HeaderStikkyAnimator headerAnimator = new HeaderStikkyAnimator() {
        @Override
        public void onScroll(int offset) {
            if (isMultiEditMode || currentSelectedFragmentPosition != 0) {
                super.onScroll(offset);
                return;
            }
            goodsListOffset = offset;
            if (offset < -getHeightHeader()) {
                // 头部已完全滑出，miniTab未完全显示时将其显示
                if (miniLayout.getTag() != null && !(Boolean) miniLayout.getTag()) {
                    showMiniTab(BaseGoodsCusFragment.this);
                }
                return;
            }
            super.onScroll(offset);
            float progress = getBoundedTranslatedRatio();
            if (progress < 0.5) {
                animFrame.setAlpha(progress * 2);
                miniLayout.setAlpha(0);
                miniLayout.setTag(false);
                miniLayout.setVisibility(View.GONE);
                MainActivity mainActivity = (MainActivity) getLifecycleActivity();
                if (mainActivity != null) {
                    mainActivity.setDrawerEnable(true);
                }
            } else {
                animFrame.setAlpha(1);
                miniLayout.setVisibility(View.VISIBLE);
                float alpha = (progress - 0.5f) * 2f;
                miniLayout.setAlpha(alpha);
                miniLayout.setTag(alpha == 1f);
            }
        }
    };

    /**
     * Handed to the goods page so its sticky header scrolling goes through the override above.
     */
    public HeaderAnimator getHeaderAnimatorForGoods() {
        return headerAnimator;
    }

    /**
     * Handed to the customer page; it differs only in the position it reacts to and the offset
     * field it updates.
     */
    public HeaderAnimator getHeaderAnimatorForCustomer() {
        return headerAnimator2;
    }

    /**
     * Used as the first segment of the header line shown in multi-edit mode, for example
     * "Goods·All·<date>".
     */
    public abstract String getMultiEditModeSubTitle();

    /**
     * Marks the views as bound, which lets refreshMiniTab run, and places the refresh container's
     * float view and the status-bar top margin before any scrolling happens.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInitViewCreate = true;
        mRefreshContainer.initFloatView();
        setMarginTopStatusBarHeight(containerLayout);
    }

    /**
     * Static entry point so the anonymous animators can reach the private instance method through
     * the enclosing fragment.
     */
    public static void showMiniTab(BaseGoodsCusFragment fragment) {
        fragment.showMiniTabWithAnim();
    }

    public abstract void onRefresh();

    /**
     * 显示miniTab，并将头部动画移至最大偏移
     */

    private void showMiniTabWithAnim() {
        // Tag true marks the mini tab as fully shown; onMiniLayoutClick and the scroll-past branch
        // of both animators read it, and the header slides to the active animator's maximum
        // translation over 300 ms.
        miniLayout.setTag(true);
        miniLayout.setVisibility(View.VISIBLE);
        animFrame.setAlpha(1);
        miniLayout.setAlpha(1);

        HeaderStikkyAnimator stikkyAnimator = currentSelectedFragmentPosition == 0 ? headerAnimator : headerAnimator2;
        stikkyAnimator.getHeader().animate().translationY(stikkyAnimator.getMaxTranslation()).setDuration(300).start();
    }

    /**
     * 隐藏miniTab，并将头部动画还原
     */
    private void hideMiniTabWithAnim() {
        // Reverse of showMiniTabWithAnim: tag false, both views transparent, and the active page's
        // header slides back to translation 0 over 300 ms.
        miniLayout.setTag(false);
        miniLayout.setVisibility(View.GONE);
        animFrame.setAlpha(0);
        miniLayout.setAlpha(0);

        HeaderStikkyAnimator stikkyAnimator = currentSelectedFragmentPosition == 0 ? headerAnimator : headerAnimator2;
        stikkyAnimator.getHeader().animate().translationY(0).setDuration(300).start();
    }

    /**
     * Icons are 14 dp squares; setCompoundDrawables draws nothing unless bounds are set, which is
     * why each drawable gets a Rect first.
     */
    @OnClick(R.id.btn_multi_select)
    public void onMultiEditClick() {
        if (AndroidUtil.isFastDoubleClick()) return;

        // 动态设置图标
        int iconSize = DensityUtil.dip2px(getLifecycleActivity(), 14);

        Drawable icon1 = ResourceUtil.getDrawable(R.mipmap.multi_edit_icon);
        icon1.setBounds(new Rect(0, 0, iconSize, iconSize));
        Drawable icon2 = ResourceUtil.getDrawable(R.mipmap.multi_disable_icon);
        icon2.setBounds(new Rect(0, 0, iconSize, iconSize));
        Drawable icon3 = ResourceUtil.getDrawable(R.mipmap.multi_enable_icon);
        icon3.setBounds(new Rect(0, 0, iconSize, iconSize));
        Drawable icon4 = ResourceUtil.getDrawable(R.mipmap.multi_del_icon);
        icon4.setBounds(new Rect(0, 0, iconSize, iconSize));
        Drawable icon5 = ResourceUtil.getDrawable(R.mipmap.print_barcode);
        icon5.setBounds(new Rect(0, 0, iconSize, iconSize));
        btnEdit.setCompoundDrawables(icon1, null, null, null);
        btnDel.setCompoundDrawables(icon4, null, null, null);
        btnPrintCode.setCompoundDrawables(icon5, null, null, null);

        MainActivity mainActivity = (MainActivity) getLifecycleActivity();
        if (mainActivity == null) return;

        // Goods: the edit button is hidden while goods are in the disabled state, the toggle reads
        // "use" with icon3 when disabled and "stop use" with icon2 otherwise, and print barcode
        // shows only when plugin id 175 is enabled.
        if (this instanceof GoodsFragment) {
            boolean isGoodsDisabled = MainHelper.isGoodDisable();
            startMultiEdit();
            multiEditLayout.setVisibility(View.VISIBLE);
            btnDisabled.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(isGoodsDisabled ? View.GONE : View.VISIBLE);
            btnPrintCode.setVisibility(DataManager.getInstance().isPluginEnable(175) ? View.VISIBLE : View.GONE);
            btnDisabled.setText(isGoodsDisabled ? getString(R.string.Product_stateUse) : getString(R.string.Product_stopUse));
            btnDisabled.setCompoundDrawables(isGoodsDisabled ? icon3 : icon2, null, null, null);
        } else if (this instanceof CustomerFragment) {
            // 客户和供应商分开判断
            boolean canEdit;
            startMultiEdit();
            multiEditLayout.setVisibility(View.VISIBLE);
            // Suppliers may edit only when the Flutter client and supplier pages are in use and
            // single-supplier use is on; customers depend only on single-customer use.
            if (((CustomerFragment) this).isSupplier()) {
                canEdit = PluginCheckHelper.shouldUseFlutterClientSupplier() && MainHelper.isSingleSupplierUse();
            } else {
                canEdit = MainHelper.isSingleCustomerUse();
            }
            btnEdit.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            btnPrintCode.setVisibility(View.GONE);
            btnDisabled.setVisibility(View.VISIBLE);
            btnDisabled.setText(canEdit ? getString(R.string.Product_stopUse) : getString(R.string.Product_stateUse));
            btnDisabled.setCompoundDrawables(canEdit ? icon2 : icon3, null, null, null);
        }

        // Set again after startMultiEdit, and also when the fragment is neither goods nor
        // customer, so the mode flag and the activity's cancel state always change together.
        isMultiEditMode = true;
        mainActivity.setOnCancelClick(false);
    }

    /**
     * Ends multi-edit mode and hides the action bar; this is also the path taken after a batch
     * edit returns RESULT_OK.
     */
    @OnClick(R.id.btn_cancel)
    public void onCancelClick() {
        if (AndroidUtil.isFastDoubleClick()) return;
        endMultiEdit();
        multiEditLayout.setVisibility(View.GONE);


        MainActivity mainActivity = (MainActivity) getLifecycleActivity();
        if (mainActivity == null) return;

        isMultiEditMode = false;
        mainActivity.setOnCancelClick(true);
    }

    /**
     * Read-only accessor for isMultiEditMode.
     */
    public boolean getsMultiEditModeI() {
        return isMultiEditMode;
    }

    /**
     * Undoes startMultiEdit: restores params and the time chooser's saved visibility, turns the
     * adapter back to single mode, then runs endMultiEditSearch (which reloads the list) and
     * clears every checked row.
     */
    public void endMultiEdit() {
        if (lastBaseParams != null)
            params = new HashMap<>(lastBaseParams);


        if (checkBox != null)
            checkBox.setChecked(false);

        isMultiEditMode = false;
        if (getAdapter() != null) {
            getAdapter().setMultiSelectMode(false);
            getAdapter().notifyDataSetChanged();
        }

        timeRangeLayout.setVisibility(lastTimeRangeLayoutVisibility);
        // The filter spinner comes back only when no custom choice is active, not simply to its
        // earlier state.
        spinnerLayout.setVisibility(MainHelper.isChooseAnyCustom() ? View.GONE : View.VISIBLE);
        searchLayout.setVisibility(View.GONE);

        layoutSelectBottom.setVisibility(View.GONE);
        endMultiEditSearch();
        clearAdapterMultiSelect();
    }

    /**
     * 进入多选编辑模式
     */
    public void startMultiEdit() {
        // 保存进入多选前的过滤参数
        if (params == null) return;
        // Snapshot taken before the activity check, so even if the method returns early the next
        // end of multi-edit restores these filters.
        lastBaseParams = new HashMap<>(params);
        MainActivity mainActivity = (MainActivity) getLifecycleActivity();
        if (mainActivity == null) return;

        // The floating view is hidden so it does not sit over the bottom selection bar shown
        // below.
        if (mRefreshContainer.getFloatShow()) {
            mRefreshContainer.hideFloatView();
        }

        // getAdapter() must not be null here; endMultiEdit checks for null but this path does not.
        isMultiEditMode = true;
        getAdapter().setMultiSelectMode(true);
        getAdapter().notifyDataSetChanged();

        // 缓存时间范围控件的可见性
        lastTimeRangeLayoutVisibility = timeRangeLayout.getVisibility();
        // Time chooser and spinner give way to the search bar and bottom action bar; the saved
        // visibility also decides below whether the subtitle shows a date or "all dates".
        timeRangeLayout.setVisibility(View.GONE);
        spinnerLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);

        layoutSelectBottom.setVisibility(View.VISIBLE);
        // Built from the subclass subtitle, the spinner's selected item and the date text, joined
        // by "·"; the spinner must have a selection or toString fails.
        String subtitle = getMultiEditModeSubTitle() + "·" +
                spinner.getSelectedItem().toString() + "·" +
                getCurrentData(lastTimeRangeLayoutVisibility == View.VISIBLE);
        tvCTitle.setText(subtitle);
        // Only goods may hide the select-all box, through isHideSelectAllCheckBox; customers keep
        // it as laid out.
        if (this instanceof GoodsFragment) {
            checkBox.setVisibility(isHideSelectAllCheckBox() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Default keeps select-all visible; subclasses override it to hide the box in multi-edit mode.
     */
    public boolean isHideSelectAllCheckBox() {
        return false;
    }

    /**
     * Leaves the search inside multi-select: resets the select-all box, re-enables pull to
     * refresh, restores the saved filters, empties the list and starts a refresh so rows reload
     * without the search term.
     */
    public void endMultiEditSearch() {
        checkBox.setButtonDrawable(R.drawable.radio_button_green);
        checkBox.setText(getString(R.string.Client_allChose) + " ");
        isMultiEditModeSearch = false;
        mRefreshContainer.setEnableRefresh(true);
        etSearch.clearFocus();
        btnCancelSearch.setVisibility(View.GONE);
        if (lastBaseParams != null)
            params = new HashMap<>(lastBaseParams);
        // The backing list is cleared and the adapter told before the refresh, so old search
        // results never show while the reload runs.
        getArrayList().clear();
        getAdapter().notifyDataSetChanged();
        etSearch.setText("");
        mRefreshContainer.startRefresh();
        // 隐藏键盘
        AndroidUtil.hideKeyBoard(etSearch);
        // Mirrors the adapter's all-select state after the reset; when called from endMultiEdit,
        // clearAdapterMultiSelect unchecks it right after.
        checkBox.setChecked(getAdapter().isAllSelect());
    }

    /**
     * Clears both select-all and the per-row check list, then lets the subclass refresh its
     * selected-count text.
     */
    public void clearAdapterMultiSelect() {
        checkBox.setChecked(false);
        getAdapter().setAllSelect(false);
        getAdapter().getCheckList().clear();
        updateSelectNum();
    }

    public abstract void updateSelectNum();

    /**
     * True gives the subclass's chosen date text and false the localized "all dates" label.
     */
    public String getCurrentData(Boolean isCateFilter) {
        return isCateFilter ? getSelectedDate() : getString(R.string.Nav_allDate);
    }

    public abstract String getSelectedDate();

    /**
     * Must return the bound adapter; most multi-edit paths call it without a null check.
     */
    public abstract IBaseGoodsCusAdapter getAdapter();

    /**
     * Emptied by endMultiEditSearch before each reload.
     */
    public abstract List<? extends Object> getArrayList();

    /**
     * 多选编辑是否全选
     */
    public abstract boolean isSelectAll();

    /**
     * 获取多选时被勾选的条目
     */
    public abstract List<String> getCheckedList();

    /**
     * 获取多选数量
     */
    public abstract int getMultiEditNum();

    /**
     * 获取多选整体过滤条件参数
     */
    public abstract Map<String, Object> getMultiFilterParams();

    /**
     * 执行删除操作
     */
    public abstract void deleteItem();

    /**
     * Copy of params without the time keys; for example {order=price, days=7} gives {order=price},
     * and params itself is untouched.
     */
    public Map<String, String> getParamsExcludeTime() {
        Map<String, String> tempMap = new HashMap<String, String>();
        tempMap.putAll(params);
        tempMap.remove("days");
        tempMap.remove("sday");
        tempMap.remove("eday");
        return tempMap;
    }

    /**
     * Keeps only the sort keys; a key mapped to null is still copied, since containsKey is used
     * rather than a null test.
     */
    public Map<String, String> getSortParam() {
        Map<String, String> tempMap = new HashMap<String, String>();
        if (params.containsKey("order")) {
            tempMap.put("order", params.get("order"));
        }
        if (params.containsKey("isasc")) {
            tempMap.put("isasc", params.get("isasc"));
        }
        return tempMap;
    }

    /**
     * Nothing happens with no selection; the count is passed as the "title" extra of the delete
     * confirmation screen.
     */
    @SuppressLint("StringFormatMatches")
    @OnClick(R.id.btn_del)
    public void onDeleteClick() {
        if (AndroidUtil.isFastDoubleClick()) return;
        if (getMultiEditNum() == 0) return;

        // Goods use request code 36 and customers or suppliers 42; onActivityResult calls
        // deleteItem for either when RESULT_OK comes back.
        if (this instanceof GoodsFragment) {
            Intent intent = new Intent(getLifecycleActivity(), DeleteCheckActivity.class);
            intent.setAction("delete_goods");
            intent.putExtra("BATCH", true);
            intent.putExtra("title", String.valueOf(getMultiEditNum()));
            startActivityForResult(intent, 36);
        } else if (this instanceof CustomerFragment) {
            // The action and the is_supplier extra tell the confirmation screen whether suppliers
            // or customers are being deleted.
            Intent intent = new Intent(getLifecycleActivity(), DeleteCheckActivity.class);
            boolean isSupplier = ((CustomerFragment) this).isSupplier();
            intent.setAction(isSupplier ? "delete_supplier" : "delete_customer");
            intent.putExtra("BATCH", true);
            intent.putExtra("is_supplier", isSupplier);
            intent.putExtra("title", String.valueOf(getMultiEditNum()));
            startActivityForResult(intent, 42);
        }
    }

    /**
     * Subclass hook that runs the real search; it is reached only through the debounced click
     * below.
     */
    public abstract void onSearchClickHandle();

    /**
     * Repeated taps inside the fast double click window are dropped.
     */
    @OnClick(R.id.btn_search)
    public void onSearchClick() {

        if (!AndroidUtil.isFastDoubleClick()) {
            onSearchClickHandle();
        }
    }

    /**
     * Opens the add screen for one group and shop; the create flow below passes needShop true and
     * no name.
     */
    public abstract void insertActivity(long groupId, long shopId, boolean needShop, String name);

    public abstract void toAddressBook(long shopID, String shopName, boolean isCustomer);

    /**
     * useFlutter picks the Flutter page or the native screen, and isCustomer picks customer or
     * supplier.
     */
    public abstract void createClient(long clientGroupId, long shopId, String clientName, boolean isCustomer, boolean useFlutter);

    /**
     * Null when detached or hosted by any other activity, so callers check it before use.
     */
    public MainActivity getMainActivity() {
        if (getLifecycleActivity() != null && getLifecycleActivity() instanceof MainActivity) {
            return (MainActivity) getLifecycleActivity();
        } else {
            return null;
        }
    }

    /**
     * 刷新miniTab中的排序、时间和图标
     */
    public void onRangeChange(String select, String time, int drawId) {
        // The views are checked for binding before the mini tab labels change;
        // notifyTimeRangeChange calls this after the filters change.
        if (miniSort != null && miniRange != null) {
            miniSort.setText(select);
            miniRange.setText(time);
            miniIcon.setImageResource(drawId);
        }
    }

    /**
     * 记录当前选中的子页面位置
     */
    public void onScroll(int position) {
        // Called when the sub-page changes; the value picks which header animator the mini tab and
        // header code use.
        currentSelectedFragmentPosition = position;
    }

    /**
     * Dialog index picked in the multi-group customer create flow: 0 customer, 1 supplier, 2
     * customer from contacts, 3 supplier from contacts.
     */
    protected int chosingCode = 0;

    /**
     * 新增
     */
    @OnClick(R.id.btn_create)
    public void onCreateClick() {
        DataManager.getInstance().getShops();
        // Group type sent to the Flutter side: goods groups, client groups, or shops for any other
        // subclass.
        final String finalGroupType = (this instanceof GoodsFragment) ? "goods_group" :
                (this instanceof CustomerFragment) ? "client_group" : "shops";
        // Nothing happens on error or notImplemented, and nothing happens on success when the list
        // comes back empty or is not a List.
        FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().getGroupInfo(finalGroupType, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object data) {
                // Each element is cast to HashMap; the keys read below are goods_group_id or
                // client_group_id, name and id.
                final List<HashMap> groups = new ArrayList<>();
                if (data instanceof List) {
                    for (Object group : (List) data) {
                        groups.add((HashMap) group);
                    }
                }
                if (!groups.isEmpty()) {
                    // 可能只有一个分组或者只有一个店铺
                    boolean isGoodsOnly = true;
                    // Starts at -1 as the "no id yet" marker; the loop sets it from the first
                    // group and clears isGoodsOnly as soon as a later group has a different id.
                    long firstGroupId = -1;
                    // The label sits on the if statement, so break outer leaves the whole group
                    // check at once. Example: ids [5, 5, 5] stay single; [5, 7] stop at the second
                    // entry as multiple.
                    outer:
                    if (BaseGoodsCusFragment.this instanceof GoodsFragment) {
                        // 查看分组是不是只有一个
                        for (HashMap mGroup : groups) {
                            if (firstGroupId == -1) {
                                firstGroupId = Long.parseLong(mGroup.get("goods_group_id").toString());
                                isGoodsOnly = true;
                            } else if (Long.parseLong(mGroup.get("goods_group_id").toString()) != firstGroupId) {
                                isGoodsOnly = false;
                                break outer;
                            }
                        }
                    } else if (BaseGoodsCusFragment.this instanceof CustomerFragment) {
                        for (HashMap mGroup : groups) {
                            if (firstGroupId == -1) {
                                firstGroupId = Long.parseLong(mGroup.get("client_group_id").toString());
                                isGoodsOnly = true;
                            } else if (Long.parseLong(mGroup.get("client_group_id").toString()) != firstGroupId) {
                                isGoodsOnly = false;
                                break outer;
                            }
                        }
                    }
                    // Shop-type groups skip both id loops, so isGoodsOnly stays true, yet neither
                    // branch inside runs for them.
                    if (isGoodsOnly) {
                        long mGroupId = 0;
                        // name and id of the first entry give the shop name and shop id; with one
                        // distinct group, the first entry stands for all of them.
                        String name = groups.get(0).get("name").toString();
                        long shopId = Long.parseLong(groups.get(0).get("id").toString());
                        if (BaseGoodsCusFragment.this instanceof GoodsFragment) {
                            mGroupId = Long.parseLong(groups.get(0).get("goods_group_id").toString());
                            // Goods with one group go straight to the add screen.
                            insertActivity(mGroupId, shopId, true, null);
                        } else if (BaseGoodsCusFragment.this instanceof CustomerFragment) {
                            mGroupId = Long.parseLong(groups.get(0).get("client_group_id").toString());
                            final String mName = groups.get(0).get("name").toString();
                            final long finalGroup = mGroupId;
                            final String finalName = name;
                            final long finalShopId = shopId;
                            // Customers with one group still choose what to create; the chosen
                            // index goes directly to onGroupSuccess with the group, name and shop
                            // already known.
                            new AlertDialog.Builder(getLifecycleActivity())
                                    .setItems(new String[]{
                                            getString(R.string.Client_create),
                                            getString(R.string.client_creatSupplier),
                                            getString(R.string.add_export_customer),//联系人
                                            getString(R.string.add_export_supplier),
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            onGroupSuccess(which, finalGroup, mName, finalShopId, finalName);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, null)
                                    .show();
                        }

                    } else {
                        // With several groups, goods open the Flutter group picker with request
                        // code 103.
                        if (BaseGoodsCusFragment.this instanceof GoodsFragment) {
                            FlutterJumpHelper.jumpSelectGroup(mContext, finalGroupType, 103, false);
                        } else if (BaseGoodsCusFragment.this instanceof CustomerFragment) {
                            // Customers choose first, and the index is stored in chosingCode for
                            // use once the group picker returns.
                            new AlertDialog.Builder(getLifecycleActivity())
                                    .setItems(new String[]{
                                            getString(R.string.Client_create),
                                            getString(R.string.client_creatSupplier),
                                            getString(R.string.add_export_customer),
                                            getString(R.string.add_export_supplier),
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            chosingCode = which;
                                            dialog.dismiss();
                                            // Indexes 2 and 3 import from the address book, so
                                            // read and write contacts permission is asked first;
                                            // if it is denied nothing opens.
                                            if (2 == which || 3 == which) {
                                                RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext,
                                                        getString(R.string.public_permission_read_contacts),
                                                        new PermissionAskListener() {
                                                            @Override
                                                            public void doAfterDenied(@NonNull String... permission) {

                                                            }

                                                            @Override
                                                            public void doAfterGrand(@NonNull String... permission) {
                                                                FlutterJumpHelper.jumpSelectGroup(mContext, finalGroupType, 103, false);
                                                            }
                                                        }, Manifest.permission.READ_CONTACTS,
                                                        Manifest.permission.WRITE_CONTACTS);
                                            } else {
                                                // Creating a plain customer or supplier needs no
                                                // permission and opens the picker at once.
                                                FlutterJumpHelper.jumpSelectGroup(mContext, finalGroupType, 103, false);
                                            }

                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, null)
                                    .show();
                        }
                    }
                }
            }


            @Override
            public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

            }

            @Override
            public void notImplemented() {

            }
        });

    }

    /**
     * Maps the dialog index to an action; any index outside 0 to 3 does nothing.
     */
    public void onGroupSuccess(int chosingCode, long groupId, String name, long shopId, String shopname) {
        boolean useFlutter = PluginCheckHelper.shouldUseFlutterClientSupplier();

        // Native path: 0 and 1 create a customer or supplier, 2 and 3 open the address book with
        // the group id and name.
        if (!useFlutter) {
            if (0 == chosingCode) {
                createClient(groupId, shopId, shopname, true, false);
            } else if (1 == chosingCode) {
                createClient(groupId, shopId, shopname, false, false);
            } else if (2 == chosingCode) {
                toAddressBook(groupId, name, true);
            } else if (3 == chosingCode) {
                toAddressBook(groupId, name, false);
            }
        } else {
            // Flutter path: creation opens Flutter pages, and contact imports open the Flutter
            // contact pages with request code 103.
            if (0 == chosingCode) {
                // 客户
                createClient(groupId, shopId, shopname, true, true);
            } else if (1 == chosingCode) {
                // 供应商
                createClient(groupId, shopId, shopname, false, true);
            } else if (2 == chosingCode) {
                // 客户 通讯录联系人
                FlutterJumpHelper.jumpCustomerFromCantact(mContext, groupId, shopname, 103);
            } else if (3 == chosingCode) {
                // 供应商 通讯录联系人
                FlutterJumpHelper.jumpSupplierFromCantact(mContext, groupId, shopname, 103);
            }
        }
    }

    /**
     * Debounced and ignored with no selection; a missing edit permission shows an alert and stops
     * before any screen opens.
     */
    @SuppressLint("StringFormatMatches")
    @OnClick(R.id.btn_edit)
    public void onEditClick() {

        if (AndroidUtil.isFastDoubleClick()) return;
        if (getMultiEditNum() == 0) return;
        if (this instanceof GoodsFragment) {
            if (!ConfigCenterManager.INSTANCE.getPermission().isEditGoodsBasicEnable()) {
                new AlertDialog.Builder(mContext).setMessage(R.string.Product_NoPermissionToModifyProduct).setPositiveButton(R.string.Public_okay, null).show();
                return;
            }
            // The Flutter batch edit receives the live params, the checked ids and the select-all
            // flag; the native screen gets the filter map as JSON in its place.
            if (PluginCheckHelper.shouldUseFlutterProduct()) {
                FlutterJumpHelper.jumpGoodsBatchEdit(mContext,isSelectAll(),
                        params,
                        getCheckedList(),
                        getMultiEditNum(),65);
                // Both paths slide the new screen up from the bottom; the activity is assumed
                // attached here.
                getLifecycleActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                // Native goods edit uses request code 65, which onActivityResult handles by
                // leaving multi-edit mode.
                Intent intent = new Intent(getLifecycleActivity(), GoodsMultiEditActivity.class);
                intent.putExtra("title", String.format(getString(R.string.format_modify_mode), getMultiEditNum()));
                intent.putExtra("num", getMultiEditNum());
                intent.putExtra("params", GsonUtils.getInstance().beanToJson(getMultiFilterParams()));
                startActivityForResult(intent, 65);
                getLifecycleActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            }
        } else if (this instanceof CustomerFragment) {
            // Customer editing checks the environment flag from DataManager in place of the
            // permission config used for goods.
            if (!DataManager.getInstance().getEnvironment().getEditClientInfo()) {
                new AlertDialog.Builder(mContext).setMessage(R.string.Client_NoPermissionToModifyClient).setPositiveButton(R.string.Public_okay, null).show();
                return;
            }
            // Flutter customer and supplier batch edits use request code 66; the native customer
            // screen uses 65. Both end multi-edit mode on RESULT_OK.
            if(PluginCheckHelper.shouldUseFlutterClientSupplier()){
                if (((CustomerFragment) this).isSupplier()) {
                    FlutterJumpHelper.jumpSupplierBatchEdit(mContext,isSelectAll(),
                            params,
                            getCheckedList(),
                            getMultiEditNum(),66);
                } else {
                    FlutterJumpHelper.jumpCustomerBatchEdit(mContext,isSelectAll(),
                            params,
                            getCheckedList(),
                            getMultiEditNum(),66);
                }

                getLifecycleActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);

            }else{
                 Intent intent = new Intent(getLifecycleActivity(), CustomerMultiEditActivity.class);
                intent.putExtra("title", String.format(getString(R.string.format_modify_name), getMultiEditNum()));
                intent.putExtra("num", getMultiEditNum());
                intent.putExtra("params", GsonUtils.getInstance().beanToJson(getMultiFilterParams()));
                startActivityForResult(intent, 65);
                getLifecycleActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            }
        }
    }

    /**
     * Stores the toolbar values in fields and then has the subclass redraw with syncState.
     */
    public void syncToolbar1(String title, String sub, boolean isSkuDimensions) {
        titleStr = title;
        this.sub = sub;
        this.isSkuDimensions = isSkuDimensions;
        syncState();
    }

    /**
     * 多选编辑界面需要在activity返回时执行的一些动作
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK counts; a cancelled edit keeps multi-edit mode active and a cancelled
        // delete changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // 65 and 66 are the batch edit codes and leave multi-edit mode; 36 and 42 are the delete
        // confirmation codes and run deleteItem.
        if (resultCode == Activity.RESULT_OK && requestCode == 65) {
            onCancelClick();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 66) {
            onCancelClick();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 36) {
            deleteItem();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 42) {
            deleteItem();
        }

    }

    /**
     * Taps on the mini tab collapse it only when its tag is true, meaning it is fully shown.
     */
    @OnClick(R.id.mini_layout)
    public void onMiniLayoutClick() {
        if (miniLayout.getTag() != null && (Boolean) miniLayout.getTag()) {
            hideMiniTabWithAnim();
        }
    }

    public abstract void syncToolbar(String title, String sub, boolean isSkuDimensions);

    public abstract void syncState();

    /**
     * Icon id shown in the mini tab for the current spinner choice.
     */
    public abstract int getSelectedCustomerTypeIcon();

    /**
     * 根据时间范围控件更新时间参数，并通知条件变化
     */
    @SuppressLint("StringFormatMatches")
    public void notifyTimeRangeChange() {
        // While the chooser is shown it writes its own time keys into params; when hidden, the
        // same three keys getParamsExcludeTime strips are removed, so the query covers all dates.
        if (timeRangeLayout.getVisibility() == View.VISIBLE) {
            timeRangeLayout.getReqParams(params);
        } else {
            // 清除时间参数
            params.remove("days");
            params.remove("sday");
            params.remove("eday");
        }
        // The mini tab text follows the same visibility test, so hidden time gives the "all dates"
        // label.
        String time = getCurrentData(timeRangeLayout.getVisibility() == View.VISIBLE);
        String filterName = (String) spinner.getSelectedItem();
        int icon = getSelectedCustomerTypeIcon();
        onRangeChange(filterName, time, icon);
    }

    /**
     * Clearing isInitViewCreate stops refreshMiniTab from touching views after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        isInitViewCreate = false;
        Logger.e("goodsFragment:onDetach");
    }

    /**
     * Shows the overlay layer and wires its close image to cancelGuide.
     */
    public void showGuide() {
        chooseInterceptLayout.setVisibility(View.VISIBLE);
        guideCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelGuide();
            }
        });
    }

    /**
     * Also tells MainActivity to leave guide mode when the host is one.
     */
    public void cancelGuide() {
        guideMode = 0;
        chooseInterceptLayout.setVisibility(View.GONE);
        if (getMainActivity() != null) {
            getMainActivity().setGuideMode(false);
        }
    }

    /**
     * Redraws the mini tab and header from the active animator's saved ratio, for example after a
     * page switch, without waiting for a scroll event.
     */
    public void refreshMiniTab() {
        if (!isInitViewCreate) return;
        // Chosen the same way as in showMiniTabWithAnim; both animators are created with the
        // fragment.
        HeaderStikkyAnimator headerStikkyAnimator = currentSelectedFragmentPosition == 0 ? headerAnimator : headerAnimator2;
        if (headerStikkyAnimator == null) return;
        float progress = headerStikkyAnimator.getBoundedTranslatedRatio();
        // Same mapping as the scroll callbacks; a ratio above 1 would leave the mini tab untouched
        // while the header is still moved.
        if (progress < 0.5) {
            animFrame.setAlpha(progress * 2);
            miniLayout.setAlpha(0);
            miniLayout.setTag(false);
            miniLayout.setVisibility(View.GONE);
        } else if (progress <= 1f) {
            animFrame.setAlpha(1);
            miniLayout.setVisibility(View.VISIBLE);
            float alpha = (progress - 0.5f) * 2f;
            miniLayout.setAlpha(alpha);
            miniLayout.setTag(alpha == 1f);
        }
        // Header translation is the ratio times the maximum translation; a ratio of 0.5 with a
        // maximum of 200 puts the header at 100.
        if (headerStikkyAnimator.getHeader() != null) {
            StikkyCompat.setTranslationY(headerStikkyAnimator.getHeader(),
                    progress * headerStikkyAnimator.getMaxTranslation());
        }
    }
}
