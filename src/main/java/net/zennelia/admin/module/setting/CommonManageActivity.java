/*
 * Lets a user view, sync, add, rename, delete and reorder one of three lists: colors, delivery
 * ways or payment methods. The intent action picks the list and must be one of three action
 * strings. Rows are loaded from DataManager into one list shared with GeneralAdapter, and the
 * drag-sort list, dialogs and undo bar all change that list in place. Pending changes are tracked
 * in three lists (added, edited, removed) and sent to CommonManagePresenter on save. After a save
 * or sync succeeds, the presenter calls back so the lists are cleared or the rows reloaded.
 */
package net.zennelia.admin.module.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.solriro.common.gmbase.bean.Plugin;
import com.wansir.lib.ui.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.module.setting.presenter.CommonManagePresenter;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.draglistview.DragSortListView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.admin.widget.undobar.UndoBarController;
import net.zennelia.lib.core.bean.Color;
import net.zennelia.lib.core.bean.Delivery;
import net.zennelia.lib.core.bean.Payment;
import net.zennelia.lib.core.bean.CommonManageItem;

/**
 * Setup order matters: onCreate must store the action before initView, setupToolBar creates the
 * undo bar that switchToNormal clears, and setupListView creates the shared list and adapter
 * before refreshListView fills them.
 */
public class CommonManageActivity extends MvpBaseActivity<CommonManagePresenter> implements SwipeRefreshLayout.OnRefreshListener, CommonManagePresenter.CommonManageView, AdapterView.OnItemClickListener {

    @BindView(R.id.lv)
    DragSortListView lv;

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    private GeneralAdapter adapter;

    /**
     * Edit mode shows the delete and drag handles, makes rows renameable, turns the toolbar's left
     * icon into "add" and its right text into "save", and stops swipe-to-refresh from being
     * enabled.
     */
    private boolean inEditMode = false;
    /**
     * The same list instance is handed to GeneralAdapter, so adapter insert and remove calls
     * change this list directly.
     */
    private List<CommonManageItem> objects;
    /**
     * Each change list is created on first use and may be null until then; onSaveSuccess clears
     * them but keeps the instances.
     */
    private List<CommonManageItem> added;
    private List<CommonManageItem> edited;
    private List<CommonManageItem> removed;
    private InputMethodManager imm;

    private String action;

    /**
     * Row index saved when a locked payment delete has to wait for the security check;
     * onActivityResult uses it to finish the removal.
     */
    private int lastOne;
    private UndoBarController.UndoBar undoBar;

    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(final int which) {

            // Deleting is not allowed in the demo environment
            if (DataManager.getInstance().getEnvironment().getType() == 0) {
                String msg = ConstantKeyManager.INSTANCE.getKeyText(R.string.System_experiencementTips);
                new AlertDialog.Builder(CommonManageActivity.this).setMessage(msg).setPositiveButton(R.string.Option_QR_sure, null).show();
                return;
            }

            final CommonManageItem object = adapter.getItem(which);
            lastOne = which;

            // Locked payment deletion needs a security check first; removal continues in onActivityResult
            if (object instanceof Payment && DataManager.getInstance().isLock("delete_payment_terms")) {
                // The drag list has already taken the row off the screen, so a refresh puts it
                // back while the check runs.
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(CommonManageActivity.this, DeleteCheckActivity.class);
                intent.setAction("delete_payment_terms");
                startActivityForResult(intent, 38);
                return;
            }

            CommonManageActivity.this.remove(which);
        }

    };
    /**
     * Moves the item in the shared list. Only delivery and payment rows show a drag handle, so
     * only those lists can be reordered.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                CommonManageItem item = adapter.getItem(from);
                adapter.remove(from);
                adapter.insert(item, to);
            }
        }
    };

    /**
     * After the list is drawn from cached DataManager data, a sync from the server starts 100 ms
     * later with the spinner shown; onSyncSuccess then redraws from the updated cache.
     */
    private void initView() {

        setupToolBar();

        setupListView();

        switchToNormal();

        refreshListView();

        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                onRefresh();
            }
        }, 100);

    }

    /**
     * Reached from the toolbar's left icon in edit mode. A new item is appended to the end of the
     * shared list and recorded in added, but nothing is sent to the server until save.
     */
    private void onCreateClick() {
        final EditText editText = new EditText(this);
        int padding = (int) getResources().getDimension(R.dimen.dp16);
        new AlertDialog.Builder(this).setView(editText, padding, padding, padding, padding).setTitle(getInputTitle(action)).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputText = editText.getText().toString().trim();
                if (!inputText.isEmpty()) {
                    if (checkName(inputText)) {
                        CommonManageItem newItem = null;
                        switch (action) {
                            case "net.zennelia.admin.color_management":

                                // An id of -1 marks a color that has not been saved yet; remove
                                // checks for -1 to decide whether to drop the item from added or
                                // record it in removed.
                                newItem = new Color(-1, inputText);
                                break;
                            case "distribution.way":

                                newItem = new Delivery(inputText);
                                break;
                            case "net.zennelia.admin.payment_methods_management":

                                newItem = new Payment(-1, inputText);
                                break;
                        }
                        adapter.insert(newItem, adapter.getCount());
                        if (added == null) {
                            added = new ArrayList<>();
                        }
                        added.add(newItem);
                    } else {
                        Toast.makeText(CommonManageActivity.this, inputText + getString(R.string.is_exits), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CommonManageActivity.this, R.string.Option_categryNameNoNULL, Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton(R.string.Cancel, null).show();
        // The short delay lets the dialog's EditText be attached and focused before the soft
        // keyboard is asked to show.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, 0);
            }
        }, 100);
    }

    /**
     * Works out the renamed items, then sends all pending changes together with the full current
     * list. If nothing changed, it only leaves edit mode.
     */
    private void onSaveClick() {
        if (edited == null) {
            edited = new ArrayList<>();
        }
        switch (action) {
            case "net.zennelia.admin.color_management":

                // Colors and payments are matched by id against DataManager's lists, and an item
                // is counted as edited when its name differs. New items (id -1) have no match
                // there, so they are not counted.
                List<Color> colors = DataManager.getInstance().getColors();
                for (CommonManageItem item : objects) {
                    for (Color color : colors) {
                        if (item.getId() == color.getId() && !item.getName().equals(color.getName())) {
                            edited.add(item);
                        }
                    }
                }
                break;
            case "distribution.way":

                // Delivery ways are compared by position with the stored string array. For
                // example, stored ["A","B"] and a current list ["B","A","C"] after a drag and an
                // add put "B" and "A" in edited, while "C" lies past the stored length and is
                // skipped.
                Plugin delivery = DataManager.getInstance().getPlugin(101);
                if (delivery == null) {
                    // Without this plugin, the method returns without saving or leaving edit mode.
                    return;
                }
                JsonElement setting = delivery.getSetting();
                String[] strings = SimpleGson.getInstance().fromJson(setting, String[].class);
                for (int i = 0; i < objects.size(); i++) {
                    if (i < strings.length) {
                        if (!objects.get(i).getName().equals(strings[i])) {
                            edited.add(objects.get(i));
                        }
                    }
                }
                break;
            case "net.zennelia.admin.payment_methods_management":

                List<Payment> payments = DataManager.getInstance().getPayments();
                for (CommonManageItem item : objects) {
                    for (Payment payment : payments) {
                        if (item.getId() == payment.getId() && !item.getName().equals(payment.getName())) {
                            edited.add(item);
                        }
                    }
                }
                break;
        }
        boolean isAddNoEmpty = added != null && !added.isEmpty();
        boolean isEditNoEmpty = edited != null && !edited.isEmpty();
        boolean isRemoreNoEmpty = removed != null && !removed.isEmpty();
        // Payments are saved even with all three lists empty, so a drag that only changes the
        // order still reaches the presenter through the full objects list.
        if (isAddNoEmpty || isEditNoEmpty || isRemoreNoEmpty || "net.zennelia.admin.payment_methods_management".equals(action)) {
            mPresenter.saveChange(action, added, edited, removed, objects);
        } else {
            switchToNormal();
        }
    }

    /**
     * Gives the title for the add dialog. The fallback string is returned only for an action
     * outside the three handled cases.
     */
    private String getInputTitle(String s) {
        switch (s) {
            case "net.zennelia.admin.color_management":

                return getString(R.string.Option_newColor);
            case "distribution.way":

                return getString(R.string.Option_allocShoppingWay);
            case "net.zennelia.admin.payment_methods_management":

                return getString(R.string.Option_allocNewPayWay);
        }

        return getString(R.string.create_category);
    }

    /**
     * Case-sensitive exact match against every current name, including items added but not yet
     * saved. Returns false when the name already exists.
     */
    private boolean checkName(String inputText) {
        for (CommonManageItem item : objects) {
            if (item.getName().equals(inputText)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the shared list from DataManager's cache. Any unsaved adds, renames and moves on
     * screen are thrown away, but the added, edited and removed lists are not cleared.
     */
    private void refreshListView() {
        objects.clear();
        switch (action) {
            case "net.zennelia.admin.color_management":

                List<Color> colors = DataManager.getInstance().getColors();
                // Colors and payments are sorted by their natural ordering before they are shown.
                Collections.sort(colors);
                objects.addAll(colors);
                break;
            case "distribution.way":

                // Delivery ways are stored as a JSON string array in this plugin's setting, and
                // each string becomes one Delivery row. If the plugin is missing, the list stays
                // empty.
                Plugin delivery = DataManager.getInstance().getPlugin(101);
                if (delivery == null) {
                    return;
                }
                JsonElement setting = delivery.getSetting();
                String[] strings = SimpleGson.getInstance().fromJson(setting, String[].class);
                for (String s : strings) {
                    objects.add(new Delivery(s));
                }
                break;
            case "net.zennelia.admin.payment_methods_management":

                List<Payment> payments = DataManager.getInstance().getPayments();
                Collections.sort(payments);
                objects.addAll(payments);
                break;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Takes the row out of the shared list and records the change, then offers an undo that
     * restores both the row at its old index and the change lists.
     */
    private void remove(final int which) {
        final CommonManageItem object = adapter.getItem(which);
        if (removed == null) {
            removed = new ArrayList<>();
        }
        adapter.remove(which);
        // A saved item (id not -1) must be deleted on the server. An unsaved one is just dropped
        // from added, so it is never sent.
        if (object.getId() != -1) {
            removed.add(object);
        } else {
            added.remove(object);
        }
        // Only one deletion can be undone at a time: a new removal hides the previous undo offer,
        // and that earlier deletion stays in place.
        undoBar.clear();
        undoBar.message(object.getName() + " " + getString(R.string.is_delete)).listener(new UndoBarController.AdvancedUndoListener() {
            @Override
            public void onHide(@Nullable Parcelable parcelable) {
            }

            @Override
            public void onClear(@NonNull Parcelable[] parcelables) {
            }

            @Override
            public void onUndo(@Nullable Parcelable parcelable) {
                adapter.insert(object, which);
                if (object.getId() != -1) {
                    removed.remove(object);
                } else {
                    added.add(object);
                }
            }
        }).show();
    }

    /**
     * Wires the drag-sort list: swipe or click removal goes to onRemove, drops go to onDrop, and
     * taps go to onItemClick.
     */
    private void setupListView() {
        lv.setRemoveListener(onRemove);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the list is scrolled fully to the top and
                // edit mode is off, so a downward drag inside the list is not taken as a refresh.
                View firstItem = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstItem == null || firstItem.getTop() == 0) && !inEditMode) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });
        swipeLayout.setOnRefreshListener(this);
        objects = new ArrayList<>();
        adapter = new GeneralAdapter(this, objects, action);
        lv.setDropListener(onDrop);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    private void setupToolBar() {
        switch (action) {
            case "net.zennelia.admin.color_management":

                mDKToolbar.setTitle(getString(R.string.Option_Colors));
                break;
            case "distribution.way":

                mDKToolbar.setTitle(getString(R.string.Option_board_distributionMode));
                break;
            case "net.zennelia.admin.payment_methods_management":

                mDKToolbar.setTitle(getString(R.string.Option_payWay));
                break;
            default:
                // Any other action fails fast here, which is why the later switches over action
                // can leave out a default case.
                throw new RuntimeException("action not accept");
        }

        undoBar = new UndoBarController.UndoBar(this);

        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonRightClick();
            }
        });
    }

    /**
     * Changing the adapter's mode refreshes every row, so the handles appear at once.
     */
    private void switchToEdit() {
        inEditMode = true;
        mDKToolbar.customModeHandle(true, DKToolbar.TOOLBAR_STYLE_COMMON);
        adapter.setInEditMode(inEditMode);
    }

    /**
     * Also drops any pending undo offer, so a deletion can no longer be undone once edit mode
     * ends.
     */
    private void switchToNormal() {
        undoBar.clear();
        inEditMode = false;
        mDKToolbar.customModeHandle(false, DKToolbar.TOOLBAR_STYLE_COMMON);
        adapter.setInEditMode(inEditMode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_color_manage;
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void endPullToRefresh() {
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 38 matches the request code used when starting the delete check for a locked payment.
        // Removal goes ahead only if the check returns RESULT_OK.
        if (requestCode == 38 && resultCode == Activity.RESULT_OK) {

            remove(lastOne);
        }
    }

    /**
     * In edit mode the toolbar's left icon opens the add dialog instead of leaving the screen.
     */
    public void onBackClick() {
        if (inEditMode) {

            onCreateClick();
        } else {
            onBackPressed();
        }
    }

    /**
     * The right toolbar text works as a toggle: it enters edit mode first, and the next press
     * saves.
     */
    public void onButtonRightClick() {
        if (inEditMode) {

            onSaveClick();
        } else {

            switchToEdit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getAction();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    /**
     * Taps rename a row only in edit mode. The new name is set on the item in place and is found
     * later by onSaveClick's name comparison, not through a change list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!inEditMode) {

            return;
        }
        final CommonManageItem item = adapter.getItem(position);

        final EditText editText = new EditText(this);
        final String oldName = item.getName();
        editText.setText(oldName);
        editText.setSelection(0, editText.length());

        int padding = (int) getResources().getDimension(R.dimen.dp16);
        new AlertDialog.Builder(this).setView(editText, padding, padding, padding, padding).setTitle(R.string.modify_category).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlike the add dialog, this text is not trimmed, so a name with extra spaces
                // counts as different from the existing name.
                String inputText = editText.getText().toString();
                if (!inputText.equals(oldName) && !inputText.isEmpty()) {
                    if (checkName(inputText)) {
                        item.setName(inputText);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(CommonManageActivity.this, inputText + getString(R.string.is_exits), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).setNegativeButton(R.string.Cancel, null).show();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, 0);
            }
        }, 100);
    }

    /**
     * Starts the server sync that matches the action. The presenter reports back through
     * onSyncSuccess and endPullToRefresh.
     */
    @Override
    public void onRefresh() {
        switch (action) {
            case "net.zennelia.admin.color_management":

                mPresenter.syncColors();
                break;
            case "distribution.way":

                mPresenter.syncDistributions();
                break;
            case "net.zennelia.admin.payment_methods_management":

                mPresenter.syncPayment();
                break;
        }
    }

    /**
     * Empties the pending changes so the next save in the same session starts from nothing.
     */
    @Override
    public void onSaveSuccess() {
        if (added != null) {
            added.clear();
        }
        if (edited != null) {
            edited.clear();
        }
        if (removed != null) {
            removed.clear();
        }
        switchToNormal();

    }

    /**
     * Reloads the rows from DataManager, which the sync has just updated.
     */
    @Override
    public void onSyncSuccess() {

        refreshListView();
    }

    /**
     * Adapter that reads from the activity's shared list, so callers of insert, remove and
     * setInEditMode get a redraw straight away.
     */
    public static class GeneralAdapter extends BaseAdapter {
        private final boolean canShowEdit;
        private boolean inEditMode;
        private Context context;
        private String action;
        private LayoutInflater inflater;
        private List<CommonManageItem> objects;

        public GeneralAdapter(Context context, List<CommonManageItem> objects, String action) {
            this.objects = objects;
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.action = action;
            // Drag handles are shown only for delivery and payment lists; colors keep their sorted
            // order.
            canShowEdit = "distribution.way".equals(action) || "net.zennelia.admin.payment_methods_management".equals(action);
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public CommonManageItem getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the position as the id, so ids change whenever rows are moved.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CommonManageItem object = objects.get(position);
            String name = "";
            if (object instanceof Color) {
                // Outside edit mode a color shows its use count, for example "Red(3)". The count
                // is hidden while names are being edited.
                name = inEditMode ? object.getName() : String.format("%s(%s)", object.getName(), object.getTotalQuantity());
            } else if (object instanceof Delivery) {
                name = object.getName();
            } else if (object instanceof Payment) {
                name = object.getName();
            }
            final String finalName = name;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_simple_list_0, parent, false);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Each of these settings is applied on every bind, because recycled row views keep
            // whatever state their last item left.
            holder.dragHandle.setVisibility(inEditMode && canShowEdit ? View.VISIBLE : View.GONE);
            if (inEditMode) {
                if (object.getTotalQuantity() == 0) {
                    // Only items with a total quantity of 0 get the delete_handle id. That id is
                    // what makes the drag list treat the view as a delete handle. The view is made
                    // non-clickable so the touch reaches the list.
                    holder.deleteHandle.setId(R.id.delete_handle);
                    holder.deleteHandle.setVisibility(View.VISIBLE);
                    holder.deleteHandle.setClickable(false);
                } else {
                    // Items still in use cannot be deleted: clearing the id keeps the drag list from treating this as a delete handle
                    holder.deleteHandle.setVisibility(View.VISIBLE);
                    holder.deleteHandle.setId(0);
                    holder.deleteHandle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only colors get an explanation dialog. For a payment or delivery row
                            // that is still in use, tapping the handle does nothing.
                            if (object instanceof Color) {
                                String msg = ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_sorryColorIsBelong);
                                new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(R.string.Option_QR_sure, null).show();
                            }
                        }
                    });
                }
            } else {
                holder.deleteHandle.setVisibility(View.GONE);

            }
            holder.etName.setText(finalName);
            return convertView;
        }

        /**
         * Changes the activity's objects list directly, because the adapter holds that same list.
         */
        public void insert(CommonManageItem object, int position) {
            objects.add(position, object);
            notifyDataSetChanged();
        }

        public void remove(int which) {
            objects.remove(which);
            notifyDataSetChanged();
        }

        public void setInEditMode(boolean inEditMode) {
            this.inEditMode = inEditMode;
            notifyDataSetChanged();
        }

        /**
         * Looks up the row's delete handle, name and drag handle once per inflated view, so
         * getView can reuse them.
         */
        public static class ViewHolder {
            @BindView(R.id.delete_handle)
            IconTextView deleteHandle;

            @BindView(R.id.et_name)
            TextView etName;

            @BindView(R.id.drag_handle)
            ImageView dragHandle;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
