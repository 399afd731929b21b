/*
 * Hosts two finance pages, orders then flows, in a tabbed pager under a custom toolbar, and routes
 * toolbar and batch actions to the page on screen. currentItem and currentFragment track the
 * selected page and are updated together in onPageSelected. The more menu drops the items the
 * current page does not support. Choosing batch enters edit mode, which hides the toolbar, shows
 * the edit bar and locks swiping until cancel or a batch-delete success event. Batch delete is
 * confirmed in DeleteCheckActivity under request code 100, then handed to the page with the
 * restore choice.
 */
package net.zennelia.admin.module.finance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennelia.multilanguage.utils.MenuStringSetHelper;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseFragment;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.finance.contract.FinanceContract;
import net.zennelia.admin.module.finance.flow.FlowFragment;
import net.zennelia.admin.module.finance.order.OrderFragment;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.widget.DialogByListUtils;
import net.zennelia.admin.widget.DialogListItemListenerImp;
import net.zennelia.admin.widget.NoScrollViewPager;
import net.zennelia.admin.widget.toolbar.DKToolbar;

import org.jetbrains.annotations.NotNull;

public class FinanceFragment extends MvpBaseFragment<FinancePresenter> implements FinanceContract.FinanceView, ViewPager.OnPageChangeListener {

    @BindView(R.id.layout_container)
    LinearLayout containerLayout;
    @BindView(R.id.pages)
    NoScrollViewPager pages;
    @BindView(R.id.toolbar)
    DKToolbar toolbar;
    @BindView(R.id.sliding_tab)
    TabLayout slidingTab;
    @BindView(R.id.multi_edit_layout)
    LinearLayout editLayout;
    @BindView(R.id.btn_del)
    Button deleteButton;
    @BindView(R.id.btn_modify_ctime)
    Button modifyCreateTimeButton;
    /**
     * Index of the selected page: 0 for orders and 1 for flows.
     */
    private int currentItem = 0;

    private FinancePageAdapter adapter;
    /**
     * Set to the first page in initView and replaced on each page selection.
     */
    private BaseFinanceSubFragment currentFragment;
    /**
     * Refilled by each initView, and its order defines the page indices that currentItem uses.
     */
    private List<BaseFinanceSubFragment> baseFinanceSubFragmentList = new ArrayList<>(2);

    /**
     * Written by the dialog choice in foreign builds and read in onActivityResult. Other builds
     * keep its last value, 1 by default.
     */
    private int restore = 1; // 批量删除过程中，如果有拒收标识：1: 还原，0:不还原

    public static FinanceFragment newInstance() {

        Bundle args = new Bundle();

        FinanceFragment fragment = new FinanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finance;
    }

    public void initView() {

        toolbar.setLeftIconResource(R.mipmap.ic_menu);
        toolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes the host is MainActivity; the cast throws for any other host.
                MainActivity mainActivity = (MainActivity) getLifecycleActivity();
                mainActivity.showDrawerMenu();
            }
        });

        toolbar.setRightIconResource(R.mipmap.ic_more);
        toolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreOptions();
            }
        });

        // Clearing before adding means a repeated initView replaces the pages rather than
        // duplicating them.
        baseFinanceSubFragmentList.clear();
        baseFinanceSubFragmentList.add(new OrderFragment());
        baseFinanceSubFragmentList.add(new FlowFragment());
        currentFragment = baseFinanceSubFragmentList.get(0);


        adapter = new FinancePageAdapter(getChildFragmentManager(), baseFinanceSubFragmentList);
        pages.setAdapter(adapter);
        // With two pages, an offscreen limit of 1 keeps both alive, so switching tabs rebuilds
        // neither.
        pages.setOffscreenPageLimit(1);
        slidingTab.setupWithViewPager(pages);
        pages.addOnPageChangeListener(this);
        // Swiping starts enabled; edit mode and goods-manager mode turn it off.
        pages.setScanScroll(true);

    }

    @SuppressLint("StringFormatMatches")
    @OnClick(R.id.btn_del)
    public void onDeleteClick() {
        // Ignores rapid repeat taps, and does nothing when the current page has no items selected.
        if (AndroidUtil.isFastDoubleClick() || currentFragment.getMultiEditNum() == 0) {
            return;
        }
        Intent intent = new Intent(getLifecycleActivity(), DeleteCheckActivity.class);
        intent.putExtra("BATCH", true);
        // The selected count goes in the title extra, so 3 selected items send "3", and the page's
        // delete mark goes in the intent action.
        intent.putExtra("title", String.valueOf(currentFragment.getMultiEditNum()));
        intent.setAction(currentFragment.getDeleteMark());
        // Foreign builds first ask whether rejected items should be restored. Choice 0 sets
        // restore to 1, choice 1 sets it to 0, and the cancel choice only dismisses the dialog.
        // Other builds skip the dialog and keep restore as it is.
        if (AppTypeUtils.isForeign()) {
            String[] les = {getString(R.string.Ordet_returnBack), getString(R.string.Ordet_notReturnBack), getString(R.string.Option_pay_cancel)};
            List<String> strings = Arrays.asList(les);
            DialogByListUtils.showDialogByList(mContext,
                    getString(R.string.Client_clientAleart),
                    String.format(currentFragment.getMCDeleteTip(), currentFragment.getMultiEditNum()),
                    strings, new DialogListItemListenerImp() {
                        @Override
                        public void onClickListItem(int index, @NotNull String s, AlertDialog alertDialog) {
                            switch (index) {
                                case 0:
                                    restore = 1;
                                    startActivityForResult(intent, 100);
                                    break;
                                case 1:
                                    restore = 0;
                                    startActivityForResult(intent, 100);
                                    break;
                                default:
                                    if (alertDialog != null) {
                                        alertDialog.dismiss();
                                    }
                                    break;
                            }
                        }
                    });
        } else {
            startActivityForResult(intent, 100);
        }
    }

    @OnClick(R.id.btn_modify_ctime)
    public void onModifyCreateTimeClick() {
        if (!AndroidUtil.isFastDoubleClick()) {
            if (currentFragment != null) {
                currentFragment.batchUpdateCreateTimeClick();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the delete-confirmation request 100 runs the page's delete, using
        // the stored restore flag.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            currentFragment.batchDeleteClick(restore);
        }
    }

    /**
     * Entering edit mode locks swiping. Leaving it re-enables swiping only outside goods-manager
     * mode, matching configByGoodsManager. The toolbar and the edit bar are shown alternately, and
     * the host's setOnCancelClick receives the inverse of editMode.
     */
    private void changeEditMode(boolean editMode) {
        pages.setScanScroll(!editMode && !DataManager.getInstance().getEnvironment().isGoodsManager());
        toolbar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        editLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        updateBatchUpdateCreateTimeVisible();

        ((MainActivity) getLifecycleActivity()).setOnCancelClick(!editMode);
    }

    /**
     * Returns early while the views are unbound. The button shows only when the edit bar is
     * visible and the current page supports batch create-time updates.
     */
    public void updateBatchUpdateCreateTimeVisible() {
        if (modifyCreateTimeButton == null) {
            return;
        }
        boolean isshow = editLayout != null && editLayout.getVisibility() == View.VISIBLE
                && currentFragment != null
                && currentFragment.isShowBatchUpdateCreateTime();
        modifyCreateTimeButton.setVisibility(isshow ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_cancel})
    @SuppressLint("StringFormatMatches")
    public void onCancelClick() {
        changeEditMode(false);
        // Indexing by currentItem reaches the same page as currentFragment, since both start at
        // the first page and change together.
        baseFinanceSubFragmentList.get(currentItem).changeEditMode(false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        receiveEvent();
        initView();
        setMarginTopStatusBarHeight(containerLayout);
    }

    private void configByGoodsManager() {
        // In goods-manager mode only the first page is reachable: it is selected, swiping is
        // locked and the tabs are hidden.
        if (DataManager.getInstance().getEnvironment().isGoodsManager()) {
            pages.setCurrentItem(0);
            pages.setScanScroll(false);
            slidingTab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveEvent(int eventId, @NonNull BaseEvent<Object> event) {
        super.onReceiveEvent(eventId, event);
        // A successful batch delete leaves edit mode in both this fragment and the page, the same
        // as tapping cancel.
        if (Event.EVENT_BATCH_DELETE_SUCCESS == eventId) {
            changeEditMode(false);
            baseFinanceSubFragmentList.get(currentItem).changeEditMode(false);
        }
    }

    @Override
    public void onReceiveStickyEvent(int eventId, @androidx.annotation.NonNull BaseEventSticky<Object> event) {
        super.onReceiveStickyEvent(eventId, event);
        switch (eventId) {
            // The goods-manager layout is applied when the startup success event arrives.
            case Event.EVENT_STARTUP_SUCCESS:
                configByGoodsManager();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the index, the current page, the create-time button and the host's finance menu in
        // step with the selected tab.
        currentItem = position;
        currentFragment = baseFinanceSubFragmentList.get(currentItem);
        updateBatchUpdateCreateTimeVisible();

        MainActivity mainActivity = (MainActivity) getLifecycleActivity();
        mainActivity.syncFinanceMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * ViewPager calls onPageSelected when the index changes, which updates the tracked page.
     */
    public void setCurrentItem(int currentItem) {
        pages.setCurrentItem(currentItem);
    }

    @Override
    public boolean usePresent() {
        return false;
    }

    private void moreOptions() {
        // Anchored to the toolbar's right icon. Print is removed when isEfolix is true, and each
        // batch-style item is removed when the current page reports it unsupported.
        PopupMenu popup = new PopupMenu(getContext(), toolbar.getMIvRight());
        popup.inflate(R.menu.test_menu);
        Menu menu = popup.getMenu();
        // Item titles are set from these string resources before any items are removed.
        MenuStringSetHelper.setString(menu, R.string.Search, R.string.Order_print, R.string.Finance_batch, R.string.order_supplierDeclaration, R.string.batch_modify_delete_unshipped, R.string.batch_complete_presale_prepurchase_order);
        if (DataManager.getInstance().getEnvironment().isEfolix()) {
            menu.removeItem(R.id.action_print);
        }
        if (!currentFragment.isShowBatch()) {
            menu.removeItem(R.id.action_batch);
        }
        if (!currentFragment.isShowSupplierDeclaration()) {
            menu.removeItem(R.id.action_supplier);
        }
        if (!currentFragment.isShowBatchDeleteSaleOrderUnShipProduct()) {
            menu.removeItem(R.id.action_batch_delete);
        }
        if (!currentFragment.isShowBatchCompletePreSale()) {
            menu.removeItem(R.id.action_batch_complete_pre_sale);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each handled id returns true to consume the click, and unlisted ids return
                // false. Batch enters edit mode before the page starts its batch selection.
                switch (item.getItemId()) {
                    case R.id.action_search:
                        baseFinanceSubFragmentList.get(currentItem).search();
                        return true;
                    case R.id.action_print:
                        baseFinanceSubFragmentList.get(currentItem).print();
                        return true;
                    case R.id.action_batch:
                        changeEditMode(true);
                        baseFinanceSubFragmentList.get(currentItem).batch();
                        return true;
                    case R.id.action_supplier:
                        baseFinanceSubFragmentList.get(currentItem).declaration();
                        return true;
                    case R.id.action_batch_delete:
                        baseFinanceSubFragmentList.get(currentItem).batchDeleteSaleOrderUnShipProduct();
                        return true;

                    case R.id.action_batch_complete_pre_sale:
                        baseFinanceSubFragmentList.get(currentItem).batchCompletePreSale();
                        return true;
                }
                return false;
            }
        });
        popup.show();
    }
}
