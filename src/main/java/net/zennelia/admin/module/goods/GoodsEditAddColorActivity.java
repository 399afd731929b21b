/*
 * Shows the color list in two modes picked by the "COLOR_MANAGER" intent extra. In manager mode,
 * the Modify/Done title toggles an edit mode. In edit mode, additions, deletions, renames and unit
 * numbers are kept locally in colorData plus the added and removed lists, then sent as one batch
 * of add/edit/del operations. In goods mode, an event bus drives a sort dialog (A~Z or frequently
 * selected) and a create dialog that saves each new color to the server at once and adds it to the
 * list as selected. Both modes push server results into the shared DataManager color cache through
 * onColorSync.
 */
package net.zennelia.admin.module.goods;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solriro.common.letterSearch.SearchActivity;
import com.solriro.common.letterSearch.comment.PinyinComparator;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;
import com.solriro.common.letterSearch.comment.SortModel;
import com.wansir.lib.ui.widget.IconTextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Color;
import net.zennelia.lib.core.bean.ColorResponse;

/**
 * 商品编辑页面添加颜色和颜色管理页面
 */
public class GoodsEditAddColorActivity extends SearchActivity<Color> {

    /**
     * Colors created locally in edit mode and not yet saved; each has id -1 until a successful
     * save assigns the server id by name.
     */
    private List<Color> added;

    /**
     * Saved colors (id >= 0) the user deleted in edit mode, sent as "del" operations on save.
     */
    private List<Color> removed;

    /**
     * Filled only at save time by comparing colorData against the DataManager cache; cleared after
     * a successful save.
     */
    private List<Color> edited;

    /**
     * Sort dialog labels: index 0 is A~Z and index 1 is frequently selected, matching the position
     * that changeColorSort receives.
     */
    private String[] sortStrs;

    /**
     * Used by editColor to open the soft keyboard on the rename field.
     */
    private InputMethodManager imm;
    /**
     * 是否从颜色管理进入的(包含新建颜色、颜色单位，颜色修改)，false：商品添加颜色(颜色不能重复，不能修改，只能新建颜色)
     */
    private boolean fromColorManager = false;

    /**
     * True while the manager list is editable; it controls delete buttons, unit fields, title
     * format and whether pull-to-refresh is allowed.
     */
    private boolean editMode = false;

    /**
     * Working list of colors for edit mode, loaded from DataManager when edit mode starts; name
     * uniqueness checks and renames run against it.
     */
    private List<Color> colorData;
    /**
     * Plugin flag read in onCreate; when false, unit numbers are neither shown, edited nor sent on
     * save.
     */
    private boolean unitPluginEnable;

    /**
     * Rejects a name already in colorData. Otherwise it creates an unsaved color with id -1 and
     * records it in added, the visible list and colorData, so later duplicate checks also see it.
     */
    private void addColor(String name) {
        if (!checkName(name)) {
            ToastUtils.showShort(mContext, R.string.color_exits);
            return;
        }
        if (added == null) {
            added = new ArrayList<>();
        }

        Color color = new Color(-1, name);
        added.add(color);
        addOrUpdateItem(color);
        colorData.add(color);

    }

    /**
     * Switches the comparator only when the current one is of the other kind. Position 0 moves to
     * A~Z, but only if the config's default is a PinyinComparator. Any other position moves to
     * frequently selected, but only if the config holds exactly one comparator and it is a
     * NormalColorComparator. Otherwise nothing changes.
     */
    private void changeColorSort(int position) {
        if (position == 0 && getDefaultComparator() instanceof GoodsEditActivity.NormalColorComparator) {
            if (config.getDefaultComparator() instanceof PinyinComparator) {
                setAZMode(true);
                reComparator(config.getDefaultComparator());
                return;
            }
        } else if (position != 0 && getDefaultComparator() instanceof PinyinComparator) {
            List comparators = config.getComparators();
            if (comparators != null && comparators.size() == 1 && comparators.get(0) instanceof GoodsEditActivity.NormalColorComparator) {
                setAZMode(false);
                reComparator((Comparator<Color>) comparators.get(0));
            }
        }
    }

    /**
     * Returns true when no color in colorData has exactly this name (case-sensitive); a null or
     * empty colorData always passes.
     */
    private boolean checkName(String name) {
        if (colorData != null && colorData.size() > 0) {
            for (Color color : colorData) {
                if (color.getName().equals(name)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Applies the chosen order right away and stores the index in DataManager, so onCreate can
     * restore it the next time the screen opens.
     */
    private void colorSort() {
        new AlertDialog.Builder(mContext).setItems(sortStrs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                changeColorSort(which);
                DataManager.getInstance().setProductColorSort(which);
            }
        }).show();
    }

    /**
     * In manager mode an accepted name is only added locally. In goods mode the name is checked
     * against the list's source data and then created on the server right away. An empty name is
     * ignored in both cases.
     */
    private void createColor() {
        View alert = getLayoutInflater().inflate(R.layout.alert_edit_layout, null);
        final EditText editText = alert.findViewById(R.id.edit_text);
        new AlertDialog.Builder(this).
                setView(alert)
                .setPositiveButton(R.string.Option_QR_sure, (dialog, which) -> {
                    String name = editText.getText().toString();
                    if (!TextUtils.isEmpty(name)) {
                        if (fromColorManager) {
                            addColor(name);
                            return;
                        }
                        for (SortModel<Color> sortModel : getSourceData()) {
                            Color color = sortModel.getData();
                            if (color.getName().equals(name)) {
                                ToastUtils.showShort(mContext, R.string.color_exits);
                                return;
                            }
                        }
                        createColor(name);
                    }
                })
                .setTitle(R.string.Product_addColor)
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    /**
     * Uses the AlertDialog.Builder overload that takes view padding, which AppCompat marks as
     * restricted, so the lint warning is suppressed.
     */
    @SuppressLint("RestrictedApi")
    private void editColor(final Color color) {

        final EditText editText = new EditText(this);
        final String name = color.getName();
        int padding = (int) getResources().getDimension(R.dimen.dp16);
        editText.setText(name);
        // Preselects the whole current name so that typing replaces it.
        editText.setSelection(0, editText.length());
        new AlertDialog.Builder(this)
                .setView(editText, padding, padding, padding, padding)
                .setTitle(R.string.modify_category)
                .setPositiveButton(R.string.Option_QR_sure, (dialogInterface, i) -> {
                    String text = editText.getText().toString();
                    // Does nothing if the text is unchanged or empty; a duplicate name only shows
                    // a toast. The rename stays local until Done is pressed.
                    if (!text.equals(name) && !text.isEmpty()) {
                        if (checkName(text)) {
                            replaceColor(color, text);
                            addOrUpdateItem(color);
                            getSectionAdapter().notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(text + getString(R.string.is_exits));
                        }
                    }
                }).setNegativeButton(R.string.Cancel, null).show();
        // Waits 100 ms so the dialog has attached the EditText before the keyboard is requested
        // for it.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, 0);
            }
        }, 100);
    }

    /**
     * An unsaved color (negative id) is just dropped from added, so it is never sent. A saved one
     * is queued in removed for a "del" operation. Both leave the visible list and colorData.
     */
    private void removeColor(Color color) {
        if (removed == null) {
            removed = new ArrayList<>();
        }
        if (color.getId() >= 0) {
            removed.add(color);
        } else {
            if (added == null) {
                added = new ArrayList<>();
            }
            added.remove(color);
        }
        removeItem(color);
        colorData.remove(color);
    }

    /**
     * Finds the color in colorData by its current name and renames both that entry and the given
     * object, so they stay in step even if they are different instances.
     */
    private void replaceColor(Color color, String s) {
        if (colorData != null && colorData.size() > 0) {
            for (Color c : colorData) {
                if (c.getName().equals(color.getName())) {
                    c.setName(s);
                    color.setName(s);
                    break;
                }
            }
        }
    }

    /**
     * An empty or blank unit number is stored as "0". The matching colorData entry is found by
     * name, as in replaceColor.
     */
    private void replaceUnitNumber(Color color, String s) {
        if (TextUtils.isEmpty(s)) s = "0";

        if (colorData != null && colorData.size() > 0) {
            for (Color c : colorData) {
                if (c.getName().equals(color.getName())) {
                    c.setUnit_number(s);
                    color.setUnit_number(s);
                    break;
                }
            }
        }
    }

    /**
     * Builds one JSON array of operations and sends it as a string under "data". For example, one
     * new, one renamed and one deleted color give
     * [{"op":"add","name":"Red"},{"op":"edit","id":5,"name":"Blue"},{"op":"del","id":7}], and edit
     * entries also carry unit_number when the unit plugin is on.
     */
    private void saveColorChange(final List<Color> addedList, List<Color> editedList, List<Color> removedList, final List<Color> colors) {

        JsonArray jsonArray = new JsonArray();
        if (addedList != null && !addedList.isEmpty()) {
            for (Color color : addedList) {
                JsonObject object = new JsonObject();
                object.addProperty("op", "add");
                object.addProperty("name", color.getName());
                jsonArray.add(object);
            }
        }

        if (editedList != null && !editedList.isEmpty()) {
            for (Color color : editedList) {
                JsonObject object = new JsonObject();
                object.addProperty("op", "edit");
                object.addProperty("id", color.getId());
                object.addProperty("name", color.getName());
                if (unitPluginEnable) {
                    object.addProperty("unit_number", color.getUnit_number());
                }
                jsonArray.add(object);
            }
        }

        if (removedList != null && !removedList.isEmpty()) {
            for (Color color : removedList) {
                JsonObject object = new JsonObject();
                object.addProperty("op", "del");
                object.addProperty("id", color.getId());
                jsonArray.add(object);
            }
        }

        ParamsBuilder paramsBuilder = new ParamsBuilder().put("data", jsonArray.toString());

        Zennelia.getInstance().user().saveColor(paramsBuilder.build()).compose(RxUtils.<ColorResponse>applySchedulers())
                .subscribe(new Observer<ColorResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        showProgress(false);
                    }

                    @Override
                    public void onNext(ColorResponse colorResponse) {
                        // On a failed response only a toast is shown, so the screen stays in edit
                        // mode with its pending lists intact and Done can be pressed again.
                        if (!colorResponse.isSuccess()) {
                            ToastUtils.showLong(App.getContext(), colorResponse.getMessage());
                            return;
                        }
                        // Copies the list so that ids can be patched and the result passed to the
                        // cache without changing which list colors refers to.
                        List<Color> syncColors = new ArrayList<>();
                        for (Color color : colors) syncColors.add(color);

                        if (colorResponse.getColors() != null && !colorResponse.getColors().isEmpty()) {

                            // New colors still have id -1; each takes the id of the first returned
                            // color with the same name, which works because names are kept unique
                            // in colorData.
                            for (Color cl : syncColors) {
                                if (cl.getId() == -1) {
                                    for (Color reCl : colorResponse.getColors()) {
                                        if (cl.getName().equals(reCl.getName())) {
                                            cl.setId(reCl.getId());
                                            break;
                                        }
                                    }
                                }
                            }

                        }

                        DataManager.getInstance().onColorSync(syncColors);

                        // Pending lists are cleared only after the cache is synced, so a later
                        // Done compares against the updated colors.
                        if (added != null) {
                            added.clear();
                        }
                        if (GoodsEditAddColorActivity.this.edited != null) {
                            GoodsEditAddColorActivity.this.edited.clear();
                        }
                        if (removed != null) {
                            removed.clear();
                        }
                        // Called while editMode is true, so the toggle turns edit mode off.
                        switchToNormal();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLong(App.getContext(), e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });

    }

    /**
     * A color counts as edited when a cached color has the same id but a different name, or a
     * different unit number when the plugin is on. If nothing was added, edited or removed, edit
     * mode just closes without a request.
     */
    private void saveColorClick() {
        if (edited == null) {
            edited = new ArrayList<>();
        }
        List<Color> originalColors = DataManager.getInstance().getColors();
        for (Color c : colorData) {
            for (Color colr : originalColors) {
                if (c.getId() == colr.getId()
                        && (!c.getName().equals(colr.getName())
                        || unitPluginEnable && !c.getUnit_number().equals(colr.getUnit_number()))) {
                    edited.add(c);
                }
            }
        }

        boolean hasAdded = added != null && !added.isEmpty();

        boolean hasEdited = edited != null && !edited.isEmpty();

        boolean hasRemove = removed != null && !removed.isEmpty();
        if (!hasAdded && !hasEdited && !hasRemove) {
            switchToNormal();
            return;
        }
        saveColorChange(added, edited, removed, colorData);
    }

    /**
     * Flips editMode rather than setting it. Callers reach it from edit mode, so it ends editing
     * and restores the Modify title and back icon.
     */
    private void switchToNormal() {
        editMode ^= true;
        getRightView().setText(R.string.Login_Apply_Modify);
        getBackImage().setImageResource(R.mipmap.ic_back);
        getSectionAdapter().notifyDataSetChanged();
    }

    @Override
    public void finish() {

        super.finish();
    }

    /**
     * Manager mode builds a fresh config each time and stores it in the SearchDataManager
     * singleton. Goods mode reuses whatever config that singleton already holds, and builds a
     * fallback only when none exists.
     */
    @Override
    public SearchConfig getConfig() {
        boolean showSearchColorManager = DataManager.getInstance().showSearchColorManager();
        if (fromColorManager) {
            SearchConfig.Builder<Color> builder = new SearchConfig.Builder<Color>()
                    //colors EditText
                    .setLayoutId(R.layout.item_color_edit)
                    //Searchbar“搜索”
                    .showSearchView(showSearchColorManager)
                    //Searchbar“Search...”
                    .setSearchHint(getString(R.string.Search))
                    //Toolbar“Colors”
                    .setTitle(getString(R.string.Option_Colors))
                    //搜索结果点击事件
                    .setSearchItemFinish(false)
                    //搜索结果-详情页点击事件
                    .setSearchDetailItemFinish(false)
                    //列表右侧-26个字母
                    .showSideBar(showSearchColorManager)
                    //下拉刷新
                    .canRefresh(true)
                    //上拉加载更多
                    .canLoadMore(false)
                    //右侧文本为“修改/Modify”
                    .setRightTitle(getString(R.string.Login_Apply_Modify))
                    //列表EditText显示首字母
                    .setShowLableFirstLetter(true)
                    .setMultiSelectMode(true)
                    . setSearchViewBackground(R.color.white)
                    .setToolbarTitleTextColor(R.color.white)
                    .setToolbarRightTitleTextColor(-1)
                    .setToolbarBackgroundColor(R.color.gray_nav_bar)
                    .setToolbarNavigationIcon(R.mipmap.back_button_inverse)
                    .setListener(new SearchListener<Color>() {

                        @Override
                        public void onItemClick(Color data, boolean isSelect, int position) {
                        }

                        // Items are keyed by their id as text.
                        @Override
                        public String checkedUniqueness(Color objects) {
                            return String.valueOf(objects.getId());
                        }

                        @Override
                        public void setItemView(View itemView, final Color item, int position, String lable, boolean isSelect, BaseAdapter adapter) {
                            // Called for each bound row. Rows can be reused for other colors, so
                            // every listener is reset for the current item.
                            if (itemView != null && item != null) {
                                IconTextView delete = itemView.findViewById(R.id.delete_handle);
                                TextView title = itemView.findViewById(R.id.et_title);
                                View layoutUnit = itemView.findViewById(R.id.layout_edit_unit);
                                EditText editUnit = itemView.findViewById(R.id.edit_unit_number);
                                layoutUnit.setVisibility(editMode && unitPluginEnable ? View.VISIBLE : View.GONE);
                                delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
                                delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A color that still has stock (total quantity above zero)
                                        // cannot be deleted; only a message dialog is shown.
                                        if (item.getTotalQuantity() > 0) {
                                            String keyText = ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_sorryColorIsBelong);
                                            new AlertDialog.Builder(mContext).setMessage(keyText)
                                                    .setPositiveButton(R.string.Option_QR_sure, null).show();
                                        } else {
                                            removeColor(item);
                                        }
                                    }
                                });
                                title.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (editMode) {
                                            editColor(item);
                                        }
                                    }
                                });

                                editUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View view, boolean b) {

                                    }
                                });
                                // The watcher from this row's previous binding is kept in a view
                                // tag and removed here. Without that, a reused EditText would also
                                // write unit numbers into the color it showed before.
                                Object oldWatcher = editUnit.getTag(R.id.edit_unit_number);
                                if (oldWatcher instanceof TextWatcher) {
                                    editUnit.removeTextChangedListener((TextWatcher) oldWatcher);
                                }
                                TextWatcher unitWatcher = new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                        replaceUnitNumber(item, s.toString().trim());
                                    }
                                };
                                editUnit.addTextChangedListener(unitWatcher);
                                editUnit.setTag(R.id.edit_unit_number, unitWatcher);
                                editUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View view, boolean hasFocus) {
                                        if (hasFocus) { //设置焦点选中，把光标移动到文字末尾
                                            editUnit.setSelection(editUnit.getText().length());
                                        }
                                    }
                                });
                                // Setting the text after the watcher is attached triggers
                                // replaceUnitNumber with the stored value, so an empty unit number
                                // becomes "0".
                                editUnit.setText(item.getUnit_number());
                                // Outside edit mode the row shows a summary, for example
                                // "Red,x2(15)" with the unit plugin on or "Red(15)" without it; in
                                // edit mode it shows only the name.
                                title.setText(editMode ? item.getName() : unitPluginEnable
                                        ? String.format("%s,x%s(%s)", item.getName(), item.getUnit_number(), item.getTotalQuantity())
                                        : String.format("%s(%s)", item.getName(), item.getTotalQuantity()));
                            }
                        }

                        @Override
                        public String sortBy(Color d) {
                            // The color name is the key used for letter sorting and the side bar.
                            return d.getName();
                        }
                    });
            SearchDataManager.getInstance().setConfig( builder.build());
            return SearchDataManager.getInstance().getConfig();
        } else {
            SearchConfig config = SearchDataManager.getInstance().getConfig();
            if (config == null) {
                config = new SearchConfig.Builder<Color>()
                        .setDefaultComparator(new Comparator<Object>() {
                            // Falls back to comparing toString() values and treats a null on
                            // either side as equal.
                            @Override
                            public int compare(Object left, Object right) {
                                if (left == null || right == null) {
                                    return 0;
                                }

                                return left.toString().compareTo(right.toString());
                            }
                        }).build();
                SearchDataManager.getInstance().setConfig(config);
            }
            return SearchDataManager.getInstance().getConfig();
        }
    }

    @Override
    public void getData(int page) {
        // Loads all colors from the server, refreshes the DataManager cache, then hands the same
        // list to the base list with onGetDataSuccess. On failure only a toast appears.
        Zennelia.getInstance().user().syncColor(new ParamsBuilder().build())
                .compose(RxUtils.<ColorResponse>applySchedulers()).subscribe(new Observer<ColorResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                showProgress(false);
            }

            @Override
            public void onNext(ColorResponse colorResponse) {
                if (colorResponse.isSuccess()) {
                    DataManager.getInstance().onColorSync(colorResponse.getColors());
                    onGetDataSuccess(colorResponse.getColors(), true);
                } else {
                    ToastUtils.showLong(App.getContext(), colorResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showLong(App.getContext(), e.getMessage());
                hideProgress();
            }

            @Override
            public void onComplete() {
                hideProgress();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK so the caller reloads colors, whether or not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The mode and unit flag are set before super.onCreate, so getConfig and row binding see
        // the right values if the base setup calls them.
        this.fromColorManager = getIntent().getBooleanExtra("COLOR_MANAGER", false);
        unitPluginEnable = DataManager.getInstance().isPluginEnable(233);
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Only goods mode gets the sort labels, the event-bus handlers for the sort and add icons,
        // and the stored sort order.
        if (!fromColorManager) {
            sortStrs = new String[]{"A~Z", ConstantKeyManager.INSTANCE.getKeyText(R.string.frequently_selected)};
            RxUtils.receiverEvent(new Consumer<BaseEvent>() {
                @Override
                public void accept(BaseEvent baseEvent) {
                    switch (baseEvent.getEventCode()) {
                        case Event.EVENT_COLOR_SORT_IC_CLICK:
                            colorSort();
                            break;
                        case Event.EVENT_COLOR_ADD_IC_CLICK:
                            createColor();
                            break;
                    }
                }
            });
            changeColorSort(DataManager.getInstance().getProductColorSort());
        }
    }

    /**
     * Clears the working and pending lists so no pending changes are kept once the screen is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (colorData != null) {
            colorData.clear();
        }
        if (added != null) {
            added.clear();
        }
        if (removed != null) {
            removed.clear();
        }
        if (edited != null) {
            edited.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onSearchTextChange(String searchText) {
        super.onSearchTextChange(searchText);
        // Pull-to-refresh is allowed only outside edit mode with an empty search, so a reload
        // cannot replace rows that have unsaved edits.
        if (!editMode && TextUtils.isEmpty(searchText)) {
            canRefresh(true);
        } else {
            canRefresh(false);
        }
    }

    @Override
    public void rightTitleClick() {
        // The first click enters edit mode: refresh is turned off, colorData is loaded and the
        // icons change to Done and add. The next click saves through saveColorClick and hides the
        // keyboard. In goods mode the click does nothing.
        if (fromColorManager) {
            if (!editMode) {
                canRefresh(false);
                colorData = DataManager.getInstance().getColors();
                getRightView().setText(R.string.Done);
                getBackImage().setImageResource(R.mipmap.ic_color_add);
                getSectionAdapter().notifyDataSetChanged();
                editMode = true;
            } else {
                if (TextUtils.isEmpty(getSearchText())) {
                    canRefresh(true);
                }
                saveColorClick();
                View focus = getCurrentFocus();
                // A new View is passed when nothing has focus, so the keyboard helper always gets
                // a view.
                AndroidUtil.hideKeyBoard(focus == null ? new View(this) : focus);
            }
        }
    }

    @Override
    public void toolbarNavigationIconClicked() {
        // In edit mode the navigation icon has been replaced with the add icon, so it opens the
        // create dialog instead of going back.
        if (editMode) {
            createColor();
        } else {
            super.toolbarNavigationIconClicked();
        }
    }

    /**
     * Adds the returned colors to the cached list and syncs the cache. The first returned color is
     * treated as the one just created, so the response must hold at least one color.
     */
    public void userSaveColorResult(ColorResponse colorResponse) {

        List<Color> previousColor = DataManager.getInstance().getColors();
        previousColor.addAll(colorResponse.getColors());
        DataManager.getInstance().onColorSync(previousColor);
        Color newColor = colorResponse.getColors().get(0);
        // 添加到初始列表中，表示刷新页面的时候会自动添加到内存中去
        getConfig().getInitList().add(newColor);
        newColor.setSelectedItem(true);
        addOrUpdateItem(newColor);
    }

    /**
     * Sends a single "add" operation for one name. On success the server color is passed to
     * userSaveColorResult; otherwise the message is shown as a toast.
     */
    private void createColor(String name) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        JsonArray jsonArray = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("op", "add");
        object.addProperty("name", name);
        jsonArray.add(object);
        paramsBuilder.put("data", jsonArray);
        Zennelia.getInstance().user().saveColor(paramsBuilder.build()).compose(RxUtils.<ColorResponse>applySchedulers())
                .subscribe(new Observer<ColorResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        showProgress(false);
                    }

                    @Override
                    public void onNext(ColorResponse bean) {
                        if (bean.isSuccess()) {
                            userSaveColorResult(bean);
                        } else {
                            ToastUtils.showLong(App.getContext(), bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLong(App.getContext(), e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }
}
