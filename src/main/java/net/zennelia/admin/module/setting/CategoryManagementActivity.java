/*
 * Shows, edits, reorders, adds and deletes categories in tabs, where the intent action picks which
 * set of category keys becomes the tabs. One list of categories is shared by the activity and its
 * CategoryAdapter, so changes made by either side show up in the list view. In edit mode,
 * additions, removals and renames are collected in separate pending lists. On save, those lists,
 * the reordered list and any tab alias change are handed to CategoryManagePresenter, which reports
 * back through the view callbacks. onCreate has to set the action, keys, titles and input manager
 * before initView runs, because the setup methods read all of them.
 */
package net.zennelia.admin.module.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.RandomUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.setting.adapter.CategoryAddConfig;
import net.zennelia.admin.module.setting.presenter.CategoryManagePresenter;
import net.zennelia.admin.util.AlertDialogHelper;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.CustomTabView;
import net.zennelia.admin.widget.NumberView;
import net.zennelia.admin.widget.draglistview.DragSortListView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.admin.widget.undobar.UndoBarController;
import net.zennelia.lib.core.bean.Category;
import net.zennelia.lib.core.bean.Category1688V2Response;

/**
 * Acts as the presenter's view, the pull-to-refresh target, the drag-sort callback and the row
 * click handler for the category list.
 */
public class CategoryManagementActivity extends MvpBaseActivity<CategoryManagePresenter>
        implements SwipeRefreshLayout.OnRefreshListener, CategoryManagePresenter.CategoryManageView, DragSortListView.DragSortListener, AdapterView.OnItemClickListener {

    // 商品
    private static final String[] GOODS_KEYS =
            {"category", "brand", "year", "season"};

    //阿里1688商品
    private static final String[] GOODS_KEYS_ADD_1688 =
            {"category", "brand", "year", "season", "m_category"};

    /**
     * The client tabs start from these four keys; onCreate appends "client_cat5" to a copy when
     * replenishmentEnable is true.
     */
    private static final String[] CLIENT_KEYS = {"client_cat1", "client_cat2", "client_cat3",
            "client_cat4"};
    private static final String[] SUPPLIER_KEYS = {"supplier_cat1", "supplier_cat2", "supplier_cat3",
            "supplier_cat4"};

    @BindView(R.id.lv_drag)
    DragSortListView lvDrag;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.tabs)
    CustomTabView tabs;
    @BindView(R.id.tabs_layout)
    LinearLayout tabsLayout;
    @BindView(R.id.name_layout)
    LinearLayout nameLayout;
    @BindView(R.id.et_name)
    EditText etName;
    /**
     * Read from the "from" intent extra, with -1 when absent. A value of 1 checks tab 4 on start
     * and posts EVENT_CATEGORY_1688_DATA_ADD when leaving.
     */
    private int from;
    /**
     * True only when plugin 191 is enabled and replenishment is open. It adds the "client_cat5"
     * tab and locks that tab's alias field.
     */
    private boolean replenishmentEnable;

    /**
     * One key per tab. The checked radio id is used directly as the index, and type always holds
     * keys[checkedId].
     */
    private String[] keys;

    /**
     * Parallel to keys: allocated in onCreate with the same length and filled with each key's
     * alias from DataManager.
     */
    private String[] titles = null;
    /**
     * The same instance is given to the adapter, so refreshCategoryList keeps it with clear/addAll
     * instead of replacing it.
     */
    private ArrayList<Category> categories;    // data source
    private CategoryAdapter adapter;
    private UndoBarController.UndoBar undoBar;

    /**
     * Pending changes since the last save. These lists are created lazily, may be null until first
     * used, and are cleared in onCategorySave.
     */
    private List<Category> removed;
    private List<Category> added, edited;
    private String action;
    private String type;
    private InputMethodManager imm;
    /**
     * Decides what the toolbar buttons do, whether swipe refresh is allowed and whether row clicks
     * open the rename dialog.
     */
    private boolean inEditMode;

    /**
     * Returns true when no category in the current tab has exactly this name. The check is
     * case-sensitive, so with ["Shoes"] loaded, "shoes" passes and "Shoes" fails.
     */
    private boolean checkName(String name) {
        boolean checkFlg = true;

        for (Category category : categories) {
            if (category.getName().equals(name)) {
                checkFlg = false;
                break;
            }
        }

        return checkFlg;
    }

    /**
     * setupToolBar must run first because it creates categories, adapter and undoBar, which the
     * tab listener and switchToNormalMode both use.
     */
    private void initView() {

        setupToolBar();
        setupTabs();

        switchToNormalMode();
    }

    /**
     * Saved categories (id > 0) are queued in removed so the server can delete them. Unsaved ones
     * (id -1) only need to leave added, since nothing exists to delete yet.
     */
    private void justRemove(final int which) {
        final Category category = adapter.getItem(which);
        if (removed == null) removed = new ArrayList<>();
        if (category.getId() > 0) {
            removed.add(adapter.getItem(which));
        } else {
            added.remove(category);
        }
        adapter.remove(which);

        // Clears any earlier undo bar so only the latest deletion can be undone.
        undoBar.clear();
        undoBar.message(category.getName() + " " + getString(R.string.is_delete))
                .listener(new UndoBarController.AdvancedUndoListener() {
            // Starts at 0, so the first undo always passes. Any undo within 2000 ms of the
            // previous one is ignored, which stops repeated taps from inserting the category
            // twice.
            long lastTime;

            @Override
            public void onHide(@Nullable Parcelable parcelable) {
            }

            @Override
            public void onClear(@NonNull Parcelable[] parcelables) {
            }

            @Override
            public void onUndo(@Nullable Parcelable parcelable) {
                if (System.currentTimeMillis() - lastTime > 2000) {
                    // Reverses the bookkeeping done before removal, then puts the category back at
                    // the index it was removed from.
                    if (category.getId() > 0) {
                        removed.remove(category);
                    } else {
                        added.add(category);
                    }
                    adapter.insert(category, which);
                }
                lastTime = System.currentTimeMillis();
            }
        }).show();
    }

    /**
     * In goods management on the "m_category" tab, this opens CategoryAdd1688Activity with the
     * current list. Every other tab gets a name-entry dialog instead.
     */
    @SuppressLint("RestrictedApi")
    private void onCreateClick() {
        if ("net.zennelia.admin.goods_category_management".equals(action)) {
            // True only when keys is the five-key goods array (plugin 199 enabled) and the current
            // type is its last key. With the four-key array, the length check fails first.
            boolean is1688CategoryTab = GOODS_KEYS_ADD_1688.length == keys.length && GOODS_KEYS_ADD_1688[keys.length - 1].equals(type);
            if (is1688CategoryTab) {
                Intent intent = new Intent(this, CategoryAdd1688Activity.class);
                CategoryAddConfig categoryAddConfig = new CategoryAddConfig();
                for (Category category1 : categories) {
                    category1.getCategoryId();
                }
                // The whole current list travels as a CategoryAddConfig extra under
                // "category_1688_data".
                categoryAddConfig.setList(categories);
                intent.putExtra("category_1688_data", categoryAddConfig);
                startActivity(intent);
                return;
            }
        }


        final EditText editText = new EditText(this);
        final int padding = (int) getResources().getDimension(R.dimen.dp16);

        new AlertDialog.Builder(this)
                .setView(editText, padding, padding, padding, padding)
                .setTitle(R.string.create_category)
                .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The input is trimmed. A blank name is rejected with a toast, and a
                        // duplicate of an existing name shows the "exists" toast.
                        String name = editText.getText().toString().trim();
                        if (name.isEmpty()) {
                            toast(R.string.Option_categryNameNoNULL);
                            return;
                        }
                        if (checkName(name)) {
                            // Id -1 marks the category as unsaved. justRemove and onSaveClick
                            // treat only id > 0 as already stored.
                            final Category category = new Category(-1, name);
                            // New categories are appended at the end of the list.
                            adapter.insert(category, adapter.getCount());
                            if (added == null) added = new ArrayList<>();
                            // new categories carry the current time as their alias
                            category.setAlias(String.valueOf(System.currentTimeMillis()));
                            added.add(category);
                        } else {
                            toast(name + getString(R.string.is_exits));
                        }
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
        // Shows the keyboard 100 ms later, after the dialog has been laid out with the EditText
        // attached.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, 0);
            }
        }, 100);
    }

    /**
     * Works out renames by comparing the edited list with DataManager's cached list for this type.
     * It also detects reordering and saves a changed tab alias. It then leaves edit mode directly
     * if nothing changed, or sends everything to the presenter.
     */
    private void onSaveClick() {
        // This local list holds the cached server copy and shadows the field. this.categories is
        // the list as edited on screen.
        List<Category> categories = DataManager.getInstance().getCategories(type);
        for (Category category : this.categories) {
            if (category.getId() > 0) {
                // edit
                for (Category cachedCategory : categories) {
                    // Example: cached id 5 "Tops" and on-screen id 5 "Shirts" puts the category in
                    // edited. Unsaved ids (-1) are skipped because they are already in added.
                    if (category.getId() == cachedCategory.getId() && !category.getName().equals(cachedCategory.getName())) {
                        if (edited == null) edited = new ArrayList<>();
                        edited.add(category);
                        break;
                    }
                }
            }
        }
        boolean sequenceChanged = false;
        // The order counts as changed as soon as any item's sortOrder differs from its index. For
        // example, after dropping an item whose sortOrder is 2 at index 0, the first check already
        // fails.
        for (int i = 0; i < this.categories.size(); i++) {
            if (this.categories.get(i).getSortOrder() != i) {
                sequenceChanged = true;
                break;
            }
        }

        // The alias field is compared with the checked tab's current title. onAliasSave then
        // reloads titles when the presenter reports success.
        if (!etName.getText().toString().equals(titles[tabs.getCheckedRadioButtonId()])) {
            mPresenter.saveAliasChange(type, etName.getText().toString());
        }

        boolean hasAdded = added != null && !added.isEmpty();
        boolean hasRemoved = removed != null && !removed.isEmpty();
        boolean hasModified = edited != null && !edited.isEmpty();
        // When nothing changed, no request is sent. Otherwise the full list and all three change
        // lists go out, and onCategorySave clears them.
        if (!sequenceChanged && !hasAdded && !hasRemoved && !hasModified) {
            switchToNormalMode();
        } else {
            mPresenter.saveChanges(this.categories, added, removed, edited, type);
        }
    }

    /**
     * Reloads the current type from DataManager's cache and sorts by Category's natural order. It
     * passes the type to the adapter, which needs it to hide client_cat5 rows.
     */
    private void refreshCategoryList() {
        categories.clear();
        categories.addAll(DataManager.getInstance().getCategories(type));
        Collections.sort(categories);
        adapter.setType(type);
        adapter.notifyDataSetChanged();
    }

    /**
     * Re-reads the alias of every key so tab labels match DataManager after a refresh or alias
     * save.
     */
    private void resetTitles() {
        for (int i = 0; i < keys.length; i++) {
            titles[i] = DataManager.getInstance().getAlias(keys[i]);
        }
        tabs.notifyDataSetChange();
    }

    private void setupTabs() {
        // The tab strip is given the screen width minus 20 dp.
        tabs.setTotalWidth(DensityUtil.getScreenW(mContext) - DensityUtil
                .dip2px(mContext, 20));
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId indexes keys and titles, so it must stay within 0..keys.length-1.
                type = keys[checkedId];
                etName.setText(titles[checkedId]);
                // In goods management the alias cannot be edited on tabs 0 and 4; for example,
                // brand (1) is editable and category (0) is not. Other actions allow editing on
                // every tab.
                etName.setEnabled(!action.equals("net.zennelia.admin.goods_category_management")
                        || (checkedId != 0 && checkedId != 4));
                if (action.equals("net.zennelia.admin.client_category_management") && replenishmentEnable
                        && "client_cat5".equals(type)) {
                    etName.setEnabled(false);
                }
                // Switching tabs reloads the list from cache. Unsaved pending changes stay in
                // added, removed and edited, and tabs are hidden in edit mode.
                refreshCategoryList();
            }
        });
        // Titles are filled before setAdapter so the tab adapter reports the right count and
        // labels.
        for (int i = 0; i < keys.length; i++) {
            titles[i] = DataManager.getInstance().getAlias(keys[i]);
        }

        tabs.setAdapter(new CustomTabView.TabAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public String getItem(int position) {
                return titles[position];
            }
        });
    }

    /**
     * The right text toggles between entering edit mode and saving. The left icon adds a category
     * in edit mode and otherwise leaves the screen.
     */
    private void setupToolBar() {
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inEditMode) {
                    onSaveClick();
                } else {
                    switchToEditMode();
                }
            }
        });
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inEditMode) {
                    onCreateClick();
                } else {
                    // When opened with from == 1, EVENT_CATEGORY_1688_DATA_ADD is posted before leaving.
                    if (from == 1) {
                        RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_CATEGORY_1688_DATA_ADD));
                    }
                    onBackPressed();
                }
            }
        });

        // The list, adapter and undo bar are created here, so nothing may touch them before
        // setupToolBar has run.
        categories = new ArrayList<>();
        adapter = new CategoryAdapter(this, action, categories, new CategoryAdapter.OnCategoryAdapterListener() {
            @Override
            public void onItemRemoved(int which) {
                justRemove(which);
            }
        });
        lvDrag.setAdapter(adapter);
        lvDrag.setOnItemClickListener(this);
        lvDrag.setDragSortListener(this);
        lvDrag.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is enabled only when the list is scrolled fully to the top and not
                // in edit mode, so pulling does not compete with scrolling or dragging.
                View firstItem = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstItem == null || firstItem.getTop() == 0) &&
                        !inEditMode) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });
        swipeLayout.setOnRefreshListener(this);

        undoBar = new UndoBarController.UndoBar(this);
    }

    /**
     * Used when editing the client_cat5 tab is blocked by basic replenishment.
     */
    private void showBasicTip() {
        new AlertDialog.Builder(this).setMessage(R.string.Buhuobao_upgradeTip)
                .setPositiveButton(R.string.Option_QR_sure, null).show();
    }

    /**
     * Editing is refused on the client_cat5 tab when DataManager reports basic replenishment.
     * Otherwise this shows the alias field, hides the tabs so the type cannot change mid-edit,
     * enables dragging and makes the adapter show its handles.
     */
    private void switchToEditMode() {
        if ("client_cat5".equals(type) && DataManager.getInstance().isBasicReplenishment()) {
            showBasicTip();
            return;
        }
        inEditMode = true;
        lvDrag.setDragEnabled(true);
        mDKToolbar.customModeHandle(true, DKToolbar.TOOLBAR_STYLE_COMMON);
        nameLayout.setVisibility(View.VISIBLE);
        tabsLayout.setVisibility(View.GONE);
        adapter.setMode(inEditMode);

    }

    /**
     * Hides the keyboard and drops any pending undo, so a deletion cannot be undone after leaving
     * edit mode. It then restores the tabs and plain rows.
     */
    private void switchToNormalMode() {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        undoBar.clear();
        inEditMode = false;
        lvDrag.setDragEnabled(false);
        mDKToolbar.customModeHandle(false, DKToolbar.TOOLBAR_STYLE_COMMON);
        nameLayout.setVisibility(View.GONE);
        tabsLayout.setVisibility(View.VISIBLE);
        adapter.setMode(inEditMode);
    }

    /**
     * No live preview is needed, because the list changes only on drop.
     */
    @Override
    public void drag(int from, int to) {

    }

    /**
     * Moves an item by removing it and inserting it again. For example, dropping 0 to 2 on [A,B,C]
     * gives [B,C] and then [B,C,A]. sortOrder values are left alone, so onSaveClick sees the
     * mismatch with the new indexes.
     */
    @Override
    public void drop(int from, int to) {
        if (from == to) return;
        Category item = adapter.getItem(from);
        adapter.remove(from);
        adapter.insert(item, to);
    }

    /**
     * Called by the presenter when a refresh finishes, to stop the spinner.
     */
    @Override
    public void endPullToRefresh() {
        swipeLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_management;
    }

    /**
     * Called after a successful alias save, so the tab labels pick up the new name.
     */
    @Override
    public void onAliasSave() {
        resetTitles();
    }

    /**
     * After a successful save, this empties the pending lists so nothing is sent twice, reloads
     * the cache and leaves edit mode.
     */
    @Override
    public void onCategorySave() {
        if (removed != null)
            removed.clear();
        if (added != null)
            added.clear();
        if (edited != null)
            edited.clear();
        refreshCategoryList();
        switchToNormalMode();
    }

    /**
     * With a null action nothing is set up. An unknown action throws.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        Intent intent = getIntent();
        action = intent.getAction();
        from = intent.getIntExtra("from", -1);
        // Both DataManager checks must pass before the client screen gets a fifth tab.
        replenishmentEnable = DataManager.getInstance().isPluginEnable(191)
                && DataManager.getInstance().isOpenReplenishment();
        if (action != null) {
            switch (action) {
                case "net.zennelia.admin.supplier_category_management":
                    mDKToolbar.setTitle(getString(R.string.more_supplier_category));
                    keys = SUPPLIER_KEYS;
                    break;
                case "net.zennelia.admin.goods_category_management":
                    mDKToolbar.setTitle(getString(R.string.Product_goodsCategory));
                    if (DataManager.getInstance().isPluginEnable(199)) {
                        keys = GOODS_KEYS_ADD_1688;
                    } else {
                        keys = GOODS_KEYS;
                    }
                    break;
                case "net.zennelia.admin.client_category_management":
                    mDKToolbar.setTitle(getString(R.string.Option_clientClass));
                    keys = CLIENT_KEYS;
                    if (replenishmentEnable) {
                        // Arrays.copyOf makes a new five-slot array, so CLIENT_KEYS itself is not
                        // changed.
                        keys = Arrays.copyOf(keys, keys.length + 1);
                        keys[keys.length - 1] = "client_cat5";
                    }
                    break;
                default:
                    throw new RuntimeException("action not accept");
            }
            // Sized from keys so titles[i] pairs with keys[i].
            titles = new String[keys.length];

            // imm must be set before initView, because switchToNormalMode calls imm.isActive().
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            initView();


            // The first load is deferred 100 ms and goes through onRefresh, just like a
            // pull-to-refresh.
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 100);
            // Tab 4 exists only when keys has five entries, such as the goods keys with m_category
            // or the client keys with client_cat5.
            if (from == 1) {
                tabs.check(4);
            }
        }
    }

    /**
     * In edit mode, tapping a row opens a rename dialog. The m_category tab and system ids 0 and
     * -11 are excluded. The rename changes the shared object in place, and it counts as edited
     * only when onSaveClick compares it with the cache.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (!inEditMode) return;
        if (keys.length == 5 && "m_category".equals(type)) {
            return;
        }
        final Category category = adapter.getItem(position);
        if (category.getId() == 0L || category.getId() == -11L) return;
        final EditText editText = new EditText(this);
        editText.setText(category.getName());
        editText.setSelection(0, editText.length());
        final int padding = (int) getResources().getDimension(R.dimen.dp16);
        new AlertDialog.Builder(this)
                .setView(editText, padding, padding, padding, padding)
                .setTitle(R.string.modify_category)
                .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike creation, the new name is not trimmed.
                        String name = editText.getText().toString();
                        // An unchanged name returns before checkName, which would otherwise find
                        // the category itself and report a duplicate.
                        if (name.equals(category.getName())) return;
                        if (name.isEmpty()) return;
                        if (checkName(name)) {
                            category.setName(name);
                            adapter.notifyDataSetChanged();
                        } else {
                            toast(name + getString(R.string.is_exits));
                        }
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, 0);
            }
        }, 100);

    }

    /**
     * For EVENT_CATEGORY_1688_DATA, each received entry becomes an unsaved category (id -1) with
     * its full name and categoryId. Each is appended to the list and to added without a
     * duplicate-name check.
     */
    @Override
    public void onReceiveEvent(int code, BaseEvent event) {
        super.onReceiveEvent(code, event);
        if (Event.EVENT_CATEGORY_1688_DATA == code) {
            List<Category1688V2Response.Data> list = (List<Category1688V2Response.Data>) event.getData();
            for (Category1688V2Response.Data data : list) {
                final Category category = new Category(-1, data.getFullName());
                category.setCategoryId(data.getCategoryId());
                // Entries created in the same millisecond get the same alias value.
                category.setAlias(String.valueOf(System.currentTimeMillis()));
                categories.add(category);
                if (added == null) added = new ArrayList<>();
                added.add(category);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends all keys as one JSON array, such as
     * ["supplier_cat1","supplier_cat2","supplier_cat3","supplier_cat4"], so every tab is loaded in
     * one request.
     */
    @Override
    public void onRefresh() {
        mPresenter.refresh(SimpleGson.getInstance().toJson(keys));
    }

    /**
     * Titles are reset before the list so labels and contents come from the same refreshed cache.
     */
    @Override
    public void onRefreshSuccess() {
        resetTitles();
        refreshCategoryList();
    }

    /**
     * Lets the presenter show the spinner while a refresh runs.
     */
    @Override
    public void pullToRefresh() {
        swipeLayout.setRefreshing(true);
    }

    /**
     * The drag-sort list reports removals here, and they go through the same bookkeeping and undo
     * bar as the delete handle.
     */
    @Override
    public void remove(int which) {
        justRemove(which);
    }

    /**
     * Holds one row's views. Each inflated row stores it in its tag so recycled rows skip
     * rebinding.
     */
    public static class ViewHolder {
        @BindView(R.id.drag_handle)
        ImageView dragHandle;
        @BindView(R.id.et_name)
        TextView etName;
        @BindView(R.id.delete_handle)
        View deleteHandle;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Draws rows over the activity-owned list. Delete handling depends on the row: system rows and
     * demo shops only explain why deletion is blocked, and used categories need a warning plus a
     * typed code before listener.onItemRemoved runs.
     */
    public static class CategoryAdapter extends BaseAdapter {

        private boolean inEditMode = false;
        private List<Category> data;
        private Context context;
        private LayoutInflater inflater;
        private OnCategoryAdapterListener listener;
        /**
         * True when the environment type is 0; such shops cannot delete categories.
         */
        private boolean isDemoShop;   // 是否体验商店
        private String type;
        private String action = "";

        public CategoryAdapter(Context context, String action, List<Category> data, OnCategoryAdapterListener listener) {
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.isDemoShop = DataManager.getInstance().getEnvironment().getType() == 0;
            this.listener = listener;
            this.action = action;
        }

        /**
         * Shows a random code between 1000 and 9999 in the message and asks the user to type it
         * back. On a match the dialog closes and the row is removed. On a mismatch an error dialog
         * opens and the input dialog stays.
         */
        private void confirmAgain(final Category category, final int which) {
            final int code = RandomUtils.generate1000to9999();
            // The format arguments are the category name, its count and the code, in that order.
            String m = String.format(getContinueConfirmMessage(), category.getName(), category.getNum(), String
                    .valueOf(code));
            AlertDialogHelper.showAlertDialogWithInputType(context,
                    InputType.TYPE_CLASS_TEXT, m,
                    String.valueOf(code), context.getString(R.string.confirm_again), new AlertDialogHelper.OnClickListener() {
                        @Override
                        public void onClick(AlertDialog alertDialog, NumberView numberView) {
                            if (code == numberView.getNumber()) {
                                alertDialog.dismiss();
                                if (listener != null) {
                                    listener.onItemRemoved(which);
                                }
                            } else {
                                new AlertDialog.Builder(context)
                                        .setMessage(R.string.verification_code_err)
                                        .setPositiveButton(R.string.Public_okay, null)
                                        .show();
                            }
                        }
                    });
        }

        /**
         * The goods wording is the default. The supplier and client actions swap in their own
         * wording; getContinueWarning below follows the same pattern.
         */
        private String getContinueConfirmMessage() {
            String m = context.getString(R.string.confirm_delete_category_unselected_please_input_confirm);
            switch (action) {
                case "net.zennelia.admin.supplier_category_management":
                    m = context.getString(R.string.confirm_delete_category_unselected_please_input_confirm_supplier);
                    break;
                case "net.zennelia.admin.client_category_management":
                    m = context.getString(R.string.confirm_delete_category_unselected_please_input_confirm_client);
                    break;
            }
            return m;
        }

        private String getContinueWarning() {
            String m = context.getString(R.string.continue_delete_will_remove_category_and_set_products_to_unselected);
            switch (action) {
                case "net.zennelia.admin.supplier_category_management":
                    m = context.getString(R.string.continue_delete_will_remove_category_and_set_products_to_unselected_supplier);
                    break;
                case "net.zennelia.admin.client_category_management":
                    m = context.getString(R.string.continue_delete_will_remove_category_and_set_products_to_unselected_client);
                    break;
            }
            return m;
        }

        /**
         * Ids -11 and 0 mark system categories. They cannot be deleted here, and onItemClick
         * refuses to rename them.
         */
        private boolean isSystemCategory(Category category) {
            return category.getId() == -11 || category.getId() == 0;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Category getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as its id, so ids change whenever rows move.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_simple_list_0, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Category category = data.get(position);

            final ViewGroup.LayoutParams layoutParams = viewHolder.rootLayout.getLayoutParams();
            // ListView cannot skip a row, so unauthorized client_cat5 rows in edit mode are
            // collapsed to zero size. The else branch undoes this because the view may be recycled
            // for another row.
            if (inEditMode && "client_cat5".equals(type) && category.isUnAuth()) {
                viewHolder.rootLayout.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            } else {
                viewHolder.rootLayout.setVisibility(View.VISIBLE);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (inEditMode) {
                viewHolder.dragHandle.setVisibility(View.VISIBLE);

                viewHolder.deleteHandle.setVisibility(View.VISIBLE);
                // The handle's view id is cleared on clickable branches and set back to
                // R.id.delete_handle only for rows with no click listener.
                viewHolder.deleteHandle.setId(0);
                if (isSystemCategory(category) || isDemoShop) {
                    viewHolder.deleteHandle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String hint = "";
                            if (isDemoShop) {
                                hint = ConstantKeyManager.INSTANCE.getKeyText(R.string.System_experiencementTips);
                            } else if (isSystemCategory(category)) {
                                hint = ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_devisnCategoryNODelete);
                            }
                            new AlertDialog.Builder(context)
                                    .setMessage(hint)
                                    .setPositiveButton(R.string.Option_QR_sure, null)
                                    .show();
                        }
                    });
                } else if (category.isUsed()) {
                    // The used state is read again from data.get(position) at click time, because
                    // the list may have changed since the row was drawn.
                    viewHolder.deleteHandle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Category clicked = data.get(position);
                            if (clicked.isUsed()) {
                                new AlertDialog.Builder(context).setTitle(R.string.Option_categoryIsBelong)
                                        .setMessage(getContinueWarning())
                                        .setPositiveButton(R.string.Delete, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                confirmAgain(clicked, position);
                                            }
                                        })
                                        .setNegativeButton(R.string.Cancel, null)
                                        .show();
                                return;
                            }
                            if (listener != null) {
                                listener.onItemRemoved(position);
                            }
                        }
                    });
                } else {
                    // Unused, non-system rows get no click listener here.
                    viewHolder.deleteHandle.setOnClickListener(null);
                    viewHolder.deleteHandle.setClickable(false);
                    viewHolder.deleteHandle.setId(R.id.delete_handle);
                }
            } else {
                viewHolder.dragHandle.setVisibility(View.GONE);
                viewHolder.deleteHandle.setVisibility(View.GONE);
            }


            // Each row is labeled with the name and count, for example "Shoes(12)".
            viewHolder.etName.setText(String.format("%s(%s)", category.getName(), category.getNum()));
            return convertView;
        }

        /**
         * Inserting shifts later rows down. insert(x, getCount()) appends at the end.
         */
        public void insert(Category category, int position) {
            data.add(position, category);
            notifyDataSetChanged();
        }

        public void remove(int position) {
            data.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Redraws every row so handles appear or disappear together.
         */
        public void setMode(boolean inEditMode) {
            this.inEditMode = inEditMode;
            notifyDataSetChanged();
        }

        /**
         * Does not notify by itself. refreshCategoryList calls notifyDataSetChanged right after
         * setting the type.
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * Implemented by the activity, which forwards to justRemove.
         */
        public interface OnCategoryAdapterListener {
            void onItemRemoved(int which);
        }
    }
}
