/*
 * Segmented tab bar built on RadioGroup: setAdapter rebuilds one RadioButton per adapter item,
 * with an id equal to its position and separate backgrounds for the first, last and middle
 * buttons. The constructor reads sizes, colors and backgrounds from the CustomTabView styleable
 * into fields, and setAdapter then applies them. Tab widths come from the view's current width or
 * from setTotalWidth, so setAdapter should run after layout or after a total width is set. With
 * autoFit, long labels get a smaller text size; otherwise they are ellipsized in the middle.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.zennelia.admin.R;
import net.zennelia.admin.util.DensityUtil;

/**
 * description：支持自动填充和固定宽度的选项卡
 **/
public class CustomTabView extends RadioGroup {
    /**
     * Color state list resource for the label text, so checked and unchecked tabs can differ.
     */
    private int tab_text_selected = R.color.tab_text_selector_1;
    /**
     * Minimum tab width in pixels; replaced by the computed width whenever maxWidth is set.
     */
    private int tab_width;
    /**
     * Text size in pixels, applied with COMPLEX_UNIT_PX.
     */
    private int tab_text_size = 24;
    private int padding;
    private int left_margin;

    private int head_layout;
    private int foot_layout;
    private int center_layout;
    private boolean autoFit;
    private TabAdapter adapter;
    /**
     * 0：默认填充到view
     * 其他：设置固定宽度
     */
    private int maxWidth = 0;

    public CustomTabView(Context context) {
        super(context);
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getIndexCount and getIndex visit only the attributes present in the XML, so fields for
        // absent attributes keep their initial values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTabView);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            // Each case value is a position in the styleable array and selects which field
            // receives that attribute.
            switch (index) {
                //自定义属性索引
                case 3:
                    head_layout = typedArray.getResourceId(index, R.drawable.tab_left_selector);
                    break;
                case 1:
                    center_layout = typedArray.getResourceId(index, R.drawable.tab_center_selector);
                    break;
                case 2:
                    foot_layout = typedArray.getResourceId(index, R.drawable.tab_right_selector);
                    break;
                case 8:
                    tab_text_size = (int) typedArray.getDimension(index, 24f);
                    break;
                case 7:
                    tab_width = (int) typedArray.getDimension(index, 96f);
                    break;
                case 6:
                    tab_text_selected = typedArray.getResourceId(index, R.color.tab_text_selector_1);
                    break;
                case 5:
                    padding = (int) typedArray.getDimension(index, 0f);
                    break;
                case 4:
                    left_margin = (int) typedArray.getDimension(index, 2f);
                    break;
                case 0:
                    autoFit = typedArray.getBoolean(index, false);
                    break;
            }
        }


        // The TypedArray must be recycled once it has been read.
        typedArray.recycle();

        //编辑模式下显示示例选项卡
        if (this.isInEditMode()) {
            setAdapter(new TabAdapter() {
                @Override
                public int getCount() {
                    return 3;
                }

                @Override
                public String getItem(int position) {
                    return "tab" + position;
                }
            });
        }
    }

    public void notifyDataSetChange() {
        if (adapter != null) {
            // Rebuilds every button from the adapter, then sets each label again by position; the
            // cast relies on setAdapter having made every child a RadioButton.
            setAdapter(adapter);
            for (int i = 0; i < adapter.getCount(); i++) {
                RadioButton childAt = (RadioButton) getChildAt(i);
                childAt.setText(adapter.getItem(i));
            }
        }
    }

    public void setAdapter(TabAdapter adapter) {
        this.adapter = adapter;
        // Read before removeAllViews so the checked tab survives the rebuild; because ids equal
        // positions, the same position is checked again.
        int checkedId = getCheckedRadioButtonId();


        LayoutParams leftLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        LayoutParams rightLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Old buttons are removed even when the new adapter is empty, which leaves the group
        // blank.
        this.removeAllViews();

        // Only buttons after the first get this left margin; leftLayoutParams has none.
        rightLayoutParams.leftMargin = left_margin;
        int totalViewCount = adapter.getCount();

        if (totalViewCount == 0) {
            return;
        }
        int tabWidth;
        int viewWidth = getWidth();
        if (maxWidth != 0) {
            viewWidth = maxWidth;
        }
        // The full width less 22dp is split evenly; for example, width 720 with 22dp as 66 px and
        // three items gives (720 - 66) / 3 = 218 px per tab.
        tabWidth = (viewWidth - DensityUtil.dip2px(getContext(), 22f)) / totalViewCount;
        if (maxWidth != 0) {
            // With a fixed total width, the minimum width follows the computed width, so the
            // autoFit check below compares against it.
            tab_width = tabWidth;
        }

        for (int index = 0; index < totalViewCount; index++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setId(index);
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setText(adapter.getItem(index));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, tab_text_size);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setLines(1);
            radioButton.setTextColor(getResources().getColorStateList(tab_text_selected));
            radioButton.setPadding(padding, 0, padding, 0);
            //设置宽度
            radioButton.setWidth(tabWidth);
            radioButton.setMinWidth(tab_width);
            // With no earlier selection the first tab is checked; otherwise the button whose id
            // matches the old checked id is checked, and if the new adapter has fewer items than
            // that id, none is checked.
            if (checkedId == -1 && index == 0) {
                radioButton.setChecked(true);
            } else {
                if (index == checkedId) {
                    radioButton.setChecked(true);
                }
            }
            //首尾使用不同的背景
            if (index == 0) {
                radioButton.setLayoutParams(leftLayoutParams);
                radioButton.setBackgroundResource(head_layout);
            } else if (index == totalViewCount - 1) {
                radioButton.setLayoutParams(rightLayoutParams);
                radioButton.setBackgroundResource(foot_layout);
            } else {
                radioButton.setLayoutParams(rightLayoutParams);
                radioButton.setBackgroundResource(center_layout);
            }

            if (autoFit) {
                // The estimate is the label measured at the current text size plus the margin and
                // both side paddings; for example, a 150 px label, margin 2 and padding 10 give
                // 172, and with tab_width 120 the size is scaled by 120/172.
                float rbWidth = radioButton.getPaint().measureText(adapter.getItem(index)) + left_margin + padding * 2;
                if (rbWidth > tab_width) {
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, tab_text_size * (tab_width / rbWidth));
                }
            } else {
                radioButton.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            }
            this.addView(radioButton);
        }
    }

    /**
     * Only affects the next setAdapter or notifyDataSetChange; existing buttons keep their widths.
     */
    public void setTotalWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Supplies the number of tabs and the label for each position.
     */
    public interface TabAdapter {
        int getCount();

        String getItem(int index);
    }

}
