/*
 * A bottom-anchored dialog that shows grouped, tappable chips and lets the user pick several of
 * them. Each entry in the map given to setButtons becomes a section whose ButtonWrapper units are
 * laid out buttonRow per table row by the inner DialogDataSource. Each unit is blue, default or
 * gray; tapping a chip or a section's select-all control moves units between blue and default.
 * tBlueCount keeps the blue total across all sections, is capped by maxSelectCount and is shown on
 * the completion button. Section header icons are held in imageMap so a chip tap can update its
 * header without redrawing the table.
 */
package com.zennelia.moudle.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennelia.application.StringConverter;
import com.zennelia.moudle.product.R;
import net.zennelia.admin.widget.tableview.GMIndexPath;
import com.zennelia.moudle.widget.tableview.GMTableView;
import net.zennelia.admin.widget.tableview.GMTableViewCell;
import com.zennelia.moudle.widget.tableview.GMTableViewDataSource;
import com.zennelia.moudle.widget.tableview.GMTableViewDataSourceHeaderEx;
import com.solriro.common.widget.StateButton;
import com.solriro.zennelia.common.utils.DensityUtil;
import com.solriro.zennelia.common.utils.ToastUtils;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * S is the type of a section key and V the type of the data carried by each unit; both are
 * rendered through toString unless a converter is set.
 */
public class AttributeSelectorDialog<S, V> extends Dialog {
    /**
     * The default cap: an int expression tBlueCount + 1 can never be greater than
     * Integer.MAX_VALUE, so with this value the limit check never fires.
     */
    public static final int MAX_SELECT_COUNT = Integer.MAX_VALUE;
    /**
     * A marker key: a section whose key is this exact instance, compared by identity, gets the
     * NO_HEADER header type and is drawn with a transparent empty header.
     */
    public static final Object EMPTY_GROUP = new Serializable() {
    };
    private TextView tvTitle;

    private LinearLayout operationLayout;
    /**
     * Read once from the display metrics during construction; the width sizes every chip and the
     * height sets the dialog to three quarters of the screen.
     */
    private int windowHeight,windowWidth;
    private LayoutInflater inflater;
    private GMTableView tableView;

    private StateButton btnCompleted;
    /**
     * The number of chips per table row, used both to count rows and to size chip widths, so it
     * must be positive; change it before the data is bound or call notifyDataSetChanged.
     */
    private int buttonRow = 5;
    private Context context;

    /**
     * When null, section headers show the key's toString.
     */
    private StringConverter sectionNameConverter;
    /**
     * When null, chips show the unit data's toString.
     */
    private StringConverter unitNameConverter;
    /**
     * Rebuilt by setButtons in the iteration order of the map it receives, so the section order is
     * the map's order.
     */
    private List<TransformSection> sections = new ArrayList<>();

    /**
     * Controls whether each section header shows its select-all control.
     */
    private boolean batchOperationEnable;
    private int maxSelectCount;

    private static final int NO_HEADER = -1;


    /**
     * Keyed by section index and filled when a header is rendered, so a later render of the same
     * section replaces the entry; weak references let recycled header views be collected, and both
     * a missing entry and a cleared reference are checked before use.
     */
    private Map<Integer, Reference<ImageView>> imageMap = new HashMap<>();
    /**
     * Running total of blue units across all sections; it is reset and recounted by setButtons and
     * then changed by one for each unit that changes state.
     */
    private int tBlueCount; // 蓝色的总数

    /**
     * Uses the dialog's own theme.
     */
    public AttributeSelectorDialog(@NonNull Context context) {
        this(context, R.style.option_dialog);
    }

    /**
     * The context and the defaults are stored before init because init inflates the views and
     * measures the display through that context.
     */
    public AttributeSelectorDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        maxSelectCount = MAX_SELECT_COUNT;
        batchOperationEnable = true;
        init();
    }

    private void bindingData() {
        tableView.setDataSource(new DialogDataSource());
    }


    /**
     * Counts units in the blue state for one section; it rescans the list on each call, so its
     * cost grows with the section size.
     */
    private int getBlueCount(int groupPosition) {
        List<ButtonWrapper<V>> buttonWrappers = sections.get(groupPosition).getUnits();
        int blueCount = 0;
        for (ButtonWrapper wrapper : buttonWrappers) {
            if (wrapper.isBule()) {
                blueCount++;
            }
        }

        return blueCount;
    }

    /**
     * Counts units in the default state for one section, used by the header to decide the checked
     * icon.
     */
    private int getDefaultCount(int groupPosition) {
        List<ButtonWrapper<V>> buttonWrappers = sections.get(groupPosition).getUnits();
        int whiteCount = 0;
        for (ButtonWrapper wrapper : buttonWrappers) {
            if (wrapper.isDefault()) {
                whiteCount++;
            }
        }
        return whiteCount;
    }

    /**
     * Counts gray units, which are left out of the all-checked and part-checked comparisons.
     */
    private int getGrayCount(int groupPosition) {
        List<ButtonWrapper<V>> buttonWrappers = sections.get(groupPosition).getUnits();
        int count = 0;
        for (ButtonWrapper wrapper : buttonWrappers) {
            if (wrapper.isGray()) {
                count++;
            }
        }
        return count;
    }

    @NonNull
    private LinearLayout.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams layoutParams;
        // Five chips with six gaps of 5% of the width each: at a width of 1080 px and buttonRow 5,
        // each chip is (1080 * 0.7) / 5 = 151 px wide and 26 dp high.
        layoutParams = new LinearLayout.LayoutParams((int) ((windowWidth * (1 - (buttonRow + 1) * 0.05)) / (double) buttonRow), DensityUtil.dip2px(context, 26));
        // Each chip gets a left margin of 5% of the width, 54 px in the example, which gives the
        // gaps between chips.
        layoutParams.setMargins((int) (windowWidth * 0.05), 0, 0, 0);
        return layoutParams;
    }


    /**
     * Fills both windowHeight and windowWidth, despite reading only one of them by name.
     */
    private void getWindowHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        windowHeight = outMetrics.heightPixels;
        windowWidth = outMetrics.widthPixels;
    }

    /**
     * Binds one chip to the unit at childPos in section groupPos: it sets the text and the colour
     * for that unit's state, then installs a click listener that closes over the unit.
     */
    private void handleTextView(TextView textView, int groupPos, int childPos) {
        List<ButtonWrapper<V>> units = sections.get(groupPos).getUnits();

        ButtonWrapper wrapperUnit = units.get(childPos);

        textView.setGravity(Gravity.CENTER);

        textView.setLayoutParams(getLayoutParams());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(unitNameConverter == null ? wrapperUnit.data.toString() : unitNameConverter.toString(wrapperUnit.data));
        // 根据模型初始化当前控件
        if (wrapperUnit.isBule()) {
            textViewToBlue(textView);
        } else if (wrapperUnit.isDefault()) {
            textViewToWhite(textView);
        } else if (wrapperUnit.isGray()) {
            textViewToGray(textView);
        }

        // 单项点击
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A click turns blue into default, or default into blue unless the cap would be
                // exceeded; a gray unit, or a refused selection, returns before any count or icon
                // is touched.
                boolean allChecked;
                if (wrapperUnit.isBule()) {
                    textViewToWhite((TextView) v);
                    wrapperUnit.setButtonDefault();
                } else if (wrapperUnit.isDefault()) {
                    // The cap counts selections across all sections, not just this one.
                    if (tBlueCount + 1 > maxSelectCount) { // 超过最大可选数量
                        ToastUtils.showShort(getContext(), String.format(context.getString(R.string.only_select_most), maxSelectCount));
                        return;
                    }
                    textViewToBlue((TextView) v);
                    wrapperUnit.setButtonBlue();
                } else {
                    return; // 置灰状态则什么也不做
                }
                // After the state change, the header icon of this section is recomputed from the
                // units themselves.
                allChecked = judgeIsBlueAll(groupPos); // 全选
                int blueCount = getBlueCount(groupPos);
                // Part-checked means some, but not all, non-gray units are blue: with 6 units, 1
                // gray and 3 blue, 3 > 0 and 3 < 5 holds.
                boolean partChecked = blueCount > 0 && blueCount < units.size() - getGrayCount(groupPos); // 半选

                // The header may not have been rendered or may have been collected; in either case
                // only the icon update is skipped.
                Reference<ImageView> reference = imageMap.get(groupPos);
                if (null != reference) {
                    ImageView ivTag = reference.get();
                    if (null != ivTag) {
                        if (allChecked) {
                            ivTag.setImageResource(R.mipmap.icon_checked_small);
                        } else if (partChecked) {
                            ivTag.setImageResource(R.mipmap.icon_part_checked);
                        } else {
                            ivTag.setImageResource(R.mipmap.icon_unchecked_small);
                        }
                    }
                }


                // The unit's state was already switched above, so now being blue means it was just
                // selected and the total goes up, otherwise it goes down.
                tBlueCount = wrapperUnit.isBule() ? tBlueCount+1:tBlueCount-1;
                btnCompleted.setText(context.getString(R.string.Done) + "(" + tBlueCount + ")");
            }
        });
    }

    /**
     * The order matters: the inflater and the window size are needed by initView and matchDialog,
     * and the table view must exist before the data source is attached.
     */
    private void init() {
        inflater = LayoutInflater.from(context);
        getWindowHeight();
        initView();
        matchDialog();
        bindingData();
    }

    private void initView() {
        // Inflated without a parent, then installed with setContentView.
        View layout = inflater.inflate(R.layout.multiple_group_dialog, null);
        this.tvTitle = layout.findViewById(R.id.tv_title);
        tvTitle.getPaint().setFakeBoldText(true);
        this.operationLayout = layout.findViewById(R.id.option_list);
        tableView = layout.findViewById(R.id.tableView);
        // Only the spacing added below is used as row decoration.
        tableView.setDynamicHeaderEnabled(false);
        tableView.removeDefaultItemDecoration();
        tableView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10 dp gap under every table item.
                outRect.set(0, 0, 0, DensityUtil.dip2px(context,10));
            }
        });
        btnCompleted = layout.findViewById(R.id.bt_completed);
        setContentView(layout);
    }

    /**
     * True when every non-gray unit is blue; a section with only gray units gives 0 == 0 and
     * counts as all blue.
     */
    private boolean judgeIsBlueAll(int groupPosition) {
        List<ButtonWrapper<V>> units = sections.get(groupPosition).getUnits();
        int selectCount = getBlueCount(groupPosition);
        int actualCount = units.size() - getGrayCount(groupPosition);
        return selectCount == actualCount;
    }

    private void matchDialog() {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setWindowAnimations(R.style.dialog_anim);
        window.setGravity(Gravity.BOTTOM);
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer division comes first: a height of 2400 px gives 2400 / 4 * 3 = 1800 px.
        wl.height = windowHeight / 4 * 3;
        window.setAttributes(wl);
    }

    private void textViewToBlue(TextView textView) {
        textView.setBackgroundResource(R.drawable.multiple_dialog_text_bule_bg);
        textView.setTextColor(Color.parseColor("#ffffff"));
    }

    private void textViewToGray(TextView textView) {
        textView.setBackgroundResource(R.drawable.multiple_dialog_text_gray_bg);
        textView.setTextColor(Color.parseColor("#ffffff"));
    }

    private void textViewToWhite(TextView textView) {
        textView.setBackgroundResource(R.drawable.multiple_dialog_text_white_bg);
        textView.setTextColor(Color.parseColor("#979797"));
    }

    /**
     * Appends a text action to the operation bar, with a 10 dp left margin; the listener is
     * attached only when the producer supplies one, and the dialog is returned for chaining.
     */
    public AttributeSelectorDialog addOptionData(OperationProduce produce) {
        TextView tv = new TextView(context,null);
        tv.setText(produce.operationName());
        if (produce.onClickListener() != null) {
            tv.setOnClickListener(produce.onClickListener());
        }
        tv.setTextColor(ContextCompat.getColor(getContext(),R.color.product_primary_normal));
        operationLayout.addView(tv);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dip2px(context,10),0,0,0);
        tv.setLayoutParams(layoutParams);
        return this;
    }


    /**
     * 根据选中的类型获取符合条件的 Button 可以有重复
     */
    public List<ButtonWrapper<V>> getButtonWrappers(int... selectedTypes) {
        // Walks sections in order and each section's units in order, so the same wrapper is added
        // once for every place it appears.
        List<ButtonWrapper<V>> result = new ArrayList<>();
        for (TransformSection section : sections) {
            List<ButtonWrapper<V>> units = section.getUnits();
            for (ButtonWrapper unit : units) {
                // 如果是一样的则添加
                if (unit.isTypeEquals(selectedTypes)) {
                    result.add(unit);
                }
            }
        }
        return result;
    }

    /**
     * 根据选中的类型获取符合条件的 Button 不重复
     */
    public List<ButtonWrapper<V>> getButtonWrappersNotRepeat(int... selectedTypes) {
        List<ButtonWrapper<V>> result = new ArrayList<>();
        for (TransformSection section : sections) {
            List<ButtonWrapper<V>> units = section.getUnits();
            for (ButtonWrapper unit : units) {
                // 如果是一样的则添加
                if (unit.isTypeEquals(selectedTypes)) {
                    // Duplicates are found through ButtonWrapper's equals, and the first
                    // occurrence is kept.
                    if (!result.contains(unit)) {
                        result.add(unit);
                    }

                }
            }
        }
        return result;
    }

    /**
     * 根据选中的类型获取符合条件的 Button 可以有重复
     */
    public List<V> getButtons(int... selectedTypes) {
        List<V> result = new ArrayList<>();
        for (TransformSection section : sections) {
            List<ButtonWrapper<V>> units = section.getUnits();
            for (ButtonWrapper unit : units) {
                // 如果是一样的则添加
                if (unit.isTypeEquals(selectedTypes)) {
                    // The raw ButtonWrapper loop needs this unchecked cast back to V.
                    result.add((V) unit.data);
                }
            }
        }
        return result;
    }

    /**
     * 根据选中的类型获取符合条件的 Button 不重复
     */
    public List<V> getButtonsNotRepeat(int... selectedTypes) {
        List<V> result = new ArrayList<>();
        for (TransformSection section : sections) {
            List<ButtonWrapper<V>> units = section.getUnits();
            for (ButtonWrapper unit : units) {
                // 如果是一样的则添加
                if (unit.isTypeEquals(selectedTypes)) {
                    // Duplicates are found through the data's equals, so two wrappers that carry
                    // equal data give only one entry.
                    if (!result.contains(unit.data)) {
                        result.add((V) unit.data);
                    }

                }
            }
        }
        return result;
    }


    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public List<TransformSection> getSections() {
        // Returns the live list, so changes made by the caller show up only after
        // notifyDataSetChanged.
        return sections;
    }

    public boolean isBatchOperationEnable() {
        return batchOperationEnable;
    }

    public void notifyDataSetChanged() {
        // Redraws all sections; use it after changing sections, buttonRow or unit states from
        // outside the dialog.
        tableView.notifyDataSetChanged();
    }

    public AttributeSelectorDialog setAttributeTitle(CharSequence attributeTitle) {
        this.tvTitle.setText(attributeTitle);
        return this;
    }

    public void setBatchOperationEnable(boolean batchOperationEnable) {
        this.batchOperationEnable = batchOperationEnable;
    }

    public AttributeSelectorDialog setBtnCompletedListener(View.OnClickListener listener) {
        this.btnCompleted.setOnClickListener(listener);
        return this;
    }

    public AttributeSelectorDialog setButtonRow(int row) {
        // Takes effect for rows rendered after the change; it is not re-laid out by itself.
        this.buttonRow = row;
        return this;
    }

    public AttributeSelectorDialog setButtons(Map<S, List<ButtonWrapper<V>>> buttons) {
        // Clears the old sections and restarts the blue total, so a repeated call replaces the
        // data instead of adding to it.
        sections.clear();
        tBlueCount = 0;
        for (Map.Entry<S, List<ButtonWrapper<V>>> entry : buttons.entrySet()) {
            S data = entry.getKey();
            List<ButtonWrapper<V>> units = entry.getValue();
            // The unit lists are stored as given, so the dialog changes the caller's wrapper
            // objects in place.
            TransformSection section = new TransformSection(data, units);
            sections.add(section);
            // 统计有多少个已选中的
            for (ButtonWrapper<V> unit : units) {
                if (unit.isBule()) {
                    tBlueCount++;
                }
            }
        }
        // The button shows the done label followed by the blue total in parentheses, for example 3
        // when three units arrive already blue.
        btnCompleted.setText(context.getString(R.string.Done) + "(" + tBlueCount + ")");
        return this;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        // Only later selections are checked against it; units that are already blue remain blue
        // even when there are more of them than the new value.
        this.maxSelectCount = maxSelectCount;
    }

    public AttributeSelectorDialog setSectionNameConverter(StringConverter sectionNameConverter) {
        this.sectionNameConverter = sectionNameConverter;
        return this;
    }

    public AttributeSelectorDialog setUnitNameConverter(StringConverter unitNameConverter) {
        this.unitNameConverter = unitNameConverter;
        return this;
    }

    /**
     * Feeds the table: one section per TransformSection, one row per group of buttonRow chips, and
     * a header type chosen by viewTypeForHeaderAtSection.
     */
    public class DialogDataSource extends GMTableViewDataSource implements GMTableViewDataSourceHeaderEx {

        @Override
        public GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int type) {
            // The cell layout's root must be a LinearLayout, because renderForRowAtIndexPath casts
            // the item view to one.
            return new GMTableViewCell(inflater.inflate(R.layout.goup_dialog_cell_item, null));
        }

        @Override
        public View headerForRowAtIndexPath(GMTableView tableView, int type) {
            // A plain transparent view for marker sections; renderForHeaderAtIndexPath skips it
            // because it is not a ViewGroup.
            if (type == NO_HEADER){
                View view = new View(getContext());
                view.setBackgroundColor(Color.TRANSPARENT);
                return view;
            }
            return inflater.inflate(R.layout.group_header, null);
        }

        @Override
        public int numberOfRowsInSection(GMTableView tableView, int section) {
            TransformSection transformSection = sections.get(section);
            int size = transformSection.getUnits().size();
            // Rounds up: 12 units at 5 per row gives 12 / 5 + 1 = 3 rows, and an empty section
            // gives 0 rows.
            if (size % buttonRow == 0) {
                return size / buttonRow;
            }
            return size / buttonRow + 1;
        }

        @Override
        public int numberOfSectionsInTableView(GMTableView tableView) {
            return sections.size();
        }

        @Override
        public void renderForHeaderAtIndexPath(View view, final int section) {
            // Only inflated group headers are ViewGroups, so marker-section placeholders are left
            // untouched.
            if (view instanceof ViewGroup) {
                TextView textView = view.findViewById(R.id.group_header_title);
                final ImageView ivChoiceAll = view.findViewById(R.id.iv_choice_all);
                LinearLayout llChoiceAll = view.findViewById(R.id.ll_choice_all);
                final TransformSection transformSection = sections.get(section);
                final List<ButtonWrapper<V>> buttons = transformSection.getUnits();
                S data = transformSection.data;

                textView.setText(sectionNameConverter == null ? data.toString() : sectionNameConverter.toString(data));
                if (!batchOperationEnable) {
                    llChoiceAll.setVisibility(View.GONE);
                } else {
                    llChoiceAll.setVisibility(View.VISIBLE);
                    // Registers this header's icon so chip clicks in this section can update it.
                    imageMap.put(section, new WeakReference<>(ivChoiceAll));
                    int grayCount = getGrayCount(section);
                    int defaultCount = getDefaultCount(section);
                    int blueCount = getBlueCount(section);
                    // Here all-checked means no unit is in the default state, so a section of only
                    // gray units also shows the checked icon.
                    boolean allChecked = defaultCount == 0;
                    boolean partChecked = blueCount > 0 && blueCount < buttons.size() - grayCount;
                    if (allChecked) {
                        ivChoiceAll.setImageResource(R.mipmap.icon_checked_small);
                    } else if (partChecked) {
                        ivChoiceAll.setImageResource(R.mipmap.icon_part_checked);
                    } else {
                        ivChoiceAll.setImageResource(R.mipmap.icon_unchecked_small);
                    }
                    // 全选判断
                    llChoiceAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If every non-gray unit is blue, all of them are cleared; otherwise
                            // default units turn blue in list order until the cap is reached.
                            boolean allBlue = judgeIsBlueAll(section);
                            if (allBlue) { // 都是选择状态
                                for (ButtonWrapper unit : buttons) {
                                    if (!unit.isGray() && !unit.isDefault()) {
                                        unit.setButtonDefault();
                                        tBlueCount--;
                                    }
                                }
                            } else { // 如果有默认状态
                                for (ButtonWrapper unit : buttons) {
                                    if (!unit.isGray() && !unit.isBule()) {
                                        // With a cap of 5, a total of 3 and four default units,
                                        // the first two turn blue, and the third shows the toast
                                        // and ends the loop.
                                        if (tBlueCount + 1 > maxSelectCount) { // 超过最大可选数量
                                            ToastUtils.showShort(context, String.format(context.getString(R.string.only_select_most), maxSelectCount));
                                            break;
                                        }
                                        unit.setButtonBlue();
                                        tBlueCount++;
                                    }
                                }
                            }
                            btnCompleted.setText(context.getString(R.string.Done) + "(" + tBlueCount + ")");
                            // A full redraw is needed because this path changes many chips and the
                            // header icon without touching their views.
                            tableView.notifyDataSetChanged();
                        }
                    });

                }

            }

        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath, int position) {
            // Cells are recycled, so old chips are removed and new TextViews are created on each
            // bind.
            LinearLayout view = (LinearLayout) cell.itemView;
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.removeAllViews();

            List<ButtonWrapper<V>> units = sections.get(indexPath.section).getUnits();
            // Row r shows units r * buttonRow onward: row 2 with 5 per row covers units 10 to 14,
            // stopping early at the end of the list.
            int from = indexPath.row * buttonRow;
            for (int i = 0; i < buttonRow; i++) {
                int childPos = from + i;
                if (childPos >= units.size()) {
                    break;
                }
                TextView textView = new TextView(context);

                view.addView(textView);
                handleTextView(textView, indexPath.section, childPos);
            }
        }


        @Override
        public int viewTypeForHeaderAtSection(int section) {
            TransformSection transformSection = sections.get(section);
            // Compared by reference, so only the EMPTY_GROUP instance itself hides the header.
            return transformSection.data == EMPTY_GROUP ? NO_HEADER : 0;
        }
    }

    /**
     * Pairs a section key with its unit list; as an inner class it shares the dialog's S and V
     * types.
     */
    public class TransformSection {
        S data;
        List<ButtonWrapper<V>> buttons;

        public TransformSection(S data, List<ButtonWrapper<V>> buttons) {
            this.data = data;
            this.buttons = buttons;
        }

        public S getData() {
            return data;
        }

        public List<ButtonWrapper<V>> getUnits() {
            return buttons;
        }

        public void setData(S data) {
            this.data = data;
        }

        public void setUnits(List<ButtonWrapper<V>> buttons) {
            this.buttons = buttons;
        }
    }

    /**
     * Supplies the label and the optional click listener for one action added through
     * addOptionData.
     */
    public interface OperationProduce {
        View.OnClickListener onClickListener();

        String operationName();
    }

}
