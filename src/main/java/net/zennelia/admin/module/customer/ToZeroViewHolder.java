/*
 * Splits a price into seven digit columns, lets the user choose a column from which that digit and
 * every one to its right become zero, and reads the truncated result back as a BigDecimal. Each
 * ToggleButton keeps showing the original digit, while the TextView paired with it shows the
 * result digit. selectedIndex marks the first zeroed column and dotLocation says how many trailing
 * columns are decimals. setPrice only stores the value, so updateView must follow it; button
 * clicks and clickBtnClear move selectedIndex through scissorsAnimate and then redraw.
 */
package net.zennelia.admin.module.customer;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.widget.ToggleButton;

/**
 * 去零计算器的逻辑处理
 */
public class ToZeroViewHolder {

    @BindView(R.id.scissors)
    ImageView scissors;

    @BindView(R.id.dash_line)
    View dashLine;

    @BindView(R.id.layout_dash_line)
    LinearLayout layoutDashLine;

    @BindView(R.id.btn_num_1)
    ToggleButton btnNum1;

    @BindView(R.id.btn_num_2)
    ToggleButton btnNum2;

    @BindView(R.id.btn_num_3)
    ToggleButton btnNum3;

    @BindView(R.id.btn_num_4)
    ToggleButton btnNum4;

    @BindView(R.id.btn_num_5)
    ToggleButton btnNum5;

    @BindView(R.id.btn_num_6)
    ToggleButton btnNum6;

    @BindView(R.id.btn_num_7)
    ToggleButton btnNum7;

    @BindView(R.id.tv_num_1)
    TextView tvNum1;

    @BindView(R.id.tv_num_2)
    TextView tvNum2;

    @BindView(R.id.tv_num_3)
    TextView tvNum3;

    @BindView(R.id.tv_num_4)
    TextView tvNum4;

    @BindView(R.id.tv_num_5)
    TextView tvNum5;

    @BindView(R.id.tv_num_6)
    TextView tvNum6;

    @BindView(R.id.tv_num_7)
    TextView tvNum7;

    @BindView(R.id.dot_1)
    View dot1;

    @BindView(R.id.dot_2)
    View dot2;

    @BindView(R.id.dot_result_1)
    View dotResult1;

    @BindView(R.id.dot_result_2)
    View dotResult2;

    @BindView(R.id.btn_clear)
    public ImageButton btnClear;

    @BindView(R.id.btn_edit)
    ImageButton btnEdit;

    @BindView(R.id.tv_to_zero_result_tip)
    TextView tvToZeroResultTip;

    @BindView(R.id.tv_to_zero_tip)
    TextView tvToZeroTip;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.layout_num)
    RelativeLayout layoutNum;

    @BindView(R.id.line)
    View line;

    /**
     * Column index, from 0 (leftmost) to 7; columns at or after it are zeroed, and 7 leaves all
     * seven digits unchanged.
     */
    int selectedIndex = 7;
    /**
     * Number of decimal columns that getPrice re-inserts: 2, 1 or 0. It is set by the showDot and
     * hideDot methods that updateView calls.
     */
    int dotLocation = 0;

    BigDecimal price = new BigDecimal("0.00");

    List<ToggleButton> buttons;
    List<TextView> textViews;

    View contentView;

    public ToZeroViewHolder(View view) {
        this.contentView = view;
        ButterKnife.bind(this, view);

        // Both lists run left to right, so index 0 is the highest-order digit; updateView,
        // getPrice and the click handlers all rely on that order.
        buttons = new ArrayList<>(7);
        textViews = new ArrayList<>(7);
        buttons.add(btnNum1);
        buttons.add(btnNum2);
        buttons.add(btnNum3);
        buttons.add(btnNum4);
        buttons.add(btnNum5);
        buttons.add(btnNum6);
        buttons.add(btnNum7);

        textViews.add(tvNum1);
        textViews.add(tvNum2);
        textViews.add(tvNum3);
        textViews.add(tvNum4);
        textViews.add(tvNum5);
        textViews.add(tvNum6);
        textViews.add(tvNum7);

        for (int i = 0; i < 7; i++) {
            final int finalI = i;
            buttons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Animates from the current selection to the tapped column before redrawing,
                    // because scissorsAnimate is what updates selectedIndex.
                    scissorsAnimate(ToZeroViewHolder.this.selectedIndex, finalI);
                    ToZeroViewHolder.this.updateView();
                }
            });
        }
        // Draws the initial price 0.00 and sets dotLocation through showDot2.
        updateView();
    }

    private ValueAnimator getWidthAnimation(View target, float from, float to) {
        IntEvaluator intEvaluator = new IntEvaluator();
        // The animation counts from 1 to 100, so the width starts 1% of the way from the start
        // value, not exactly at it.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = ((int) animation.getAnimatedValue()) / 100f;
                // Both widths are truncated to int before interpolation, and the width is written
                // directly into the existing layout params.
                target.getLayoutParams().width = intEvaluator.evaluate(fraction, (int) from, (int) to);
                target.requestLayout();
            }
        });
        return valueAnimator;
    }

    public void scissorsAnimate(int indexFrom, int seletedIndex) {
        // Width covers index columns of 38dp plus 2dp gaps between them: index 3 gives 3*38 + 2*2
        // = 118dp, index 7 gives 278dp, and index 0 gives 0.
        float widthFrom = AndroidUtil.dip2px(contentView.getContext(), indexFrom * 38 + (indexFrom == 0 ? 0 : (indexFrom - 1) * 2));
        float widthTo = AndroidUtil.dip2px(contentView.getContext(), seletedIndex * 38 + ((seletedIndex == 0 ? 0 : (seletedIndex - 1) * 2)));
        ValueAnimator dashLineWidthAnimator = getWidthAnimation(dashLine, widthFrom, widthTo);
        // Takes 100ms per column moved, so going from 7 to 3 lasts 400ms, and tapping the already
        // selected column animates for 0ms.
        dashLineWidthAnimator.setDuration(100 * Math.abs(indexFrom - seletedIndex));
        dashLineWidthAnimator.start();
        selectedIndex = seletedIndex;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getPrice() {
        // Example: price 123.45 with selectedIndex 6 reads "0012340"; with dotLocation 2 this
        // becomes "00123.40", which parses as 123.40.
        StringBuilder strResultPrice = new StringBuilder();
        for (TextView textView : textViews) {
            strResultPrice.append(textView.getText());
        }
        if (dotLocation == 1) {
            strResultPrice.insert(strResultPrice.length() - 1, ".");
        } else if (dotLocation == 2) {
            strResultPrice.insert(strResultPrice.length() - 2, ".");
        }
        return new BigDecimal(strResultPrice.toString());
    }

    public void updateView() {
        // The digit string assumes the price's own scale. For example, 123.45 gives "12345", but
        // 123.4 gives "1234" and would be laid out as if it were 12.34.
        String strPrice = price.toPlainString().replaceAll("\\.", "");
        int len = strPrice.length();

        // With seven or more digits, only the first seven are shown and any lower digits are
        // dropped.
        if (len >= 7) {
            for (int i = 0; i < len && i < 7; i++) {
                String text = String.valueOf(strPrice.charAt(i));
                buttons.get(i).setText(text);
                textViews.get(i).setText(text);
                resetButtonStatus(i);
            }
            // Digits left over decide the decimal mark: 0 keeps two decimals, 1 keeps one (for
            // example, "12345678" from 123456.78 shows 123456.7), and more shows an integer.
            int dotDistance = len - 7;
            if (dotDistance == 0) {
                showDot2();
            } else if (dotDistance == 1) {
                showDot1();
            } else {
                hideDot();
            }
        } else {
            // With fewer than seven digits, the digits are right-aligned. For "12345", columns 2
            // to 6 get 1 to 5, and columns 0 and 1 are padded.
            for (int i = 1; i <= 7; i++) {
                if (i <= len) {
                    String text = String.valueOf(strPrice.charAt(len - i));
                    buttons.get(7 - i).setText(text);
                    textViews.get(7 - i).setText(text);
                    resetButtonStatus(7 - i);
                } else {
                    // Padding columns are always unchecked and grey, whatever the selection, and
                    // they stay "0" in the result.
                    buttons.get(7 - i).setText("0");
                    textViews.get(7 - i).setText("0");
                    buttons.get(7-i).setChecked(false);
                    textViews.get(7-i).setTextColor(Color.rgb(175, 175, 175));
                }
            }
            // Short prices always keep two decimal columns.
            showDot2();
        }
    }

    private void resetButtonStatus(int position) {
        // A column at or after the selection is unchecked and its result text is overwritten with
        // "0", even though the button still shows the original digit.
        if (position >= selectedIndex) {
            buttons.get(position).setChecked(false);
            textViews.get(position).setTextColor(Color.BLACK);
            textViews.get(position).setText("0");
        } else {
            // Columns before the selection keep the digit that updateView just wrote and appear
            // checked.
            buttons.get(position).setChecked(true);
            textViews.get(position).setTextColor(Color.BLACK);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnEditClickListener(View.OnClickListener listener) {
        btnEdit.setOnClickListener(listener);
    }

    public void hideDot() {
        dot1.setVisibility(View.INVISIBLE);
        dotResult1.setVisibility(View.INVISIBLE);
        dot2.setVisibility(View.INVISIBLE);
        dotResult2.setVisibility(View.INVISIBLE);
        dotLocation = 0;
    }

    /**
     * Despite its name, this shows the dot2 views and records one decimal place, the reverse of
     * showDot2.
     */
    public void showDot1() {
        dot1.setVisibility(View.INVISIBLE);
        dotResult1.setVisibility(View.INVISIBLE);
        dot2.setVisibility(View.VISIBLE);
        dotResult2.setVisibility(View.VISIBLE);
        dotLocation = 1;
    }

    public void showDot2() {
        dot1.setVisibility(View.VISIBLE);
        dotResult1.setVisibility(View.VISIBLE);
        dot2.setVisibility(View.INVISIBLE);
        dotResult2.setVisibility(View.INVISIBLE);
        dotLocation = 2;
    }

    @OnClick(R.id.btn_clear)
    public void clickBtnClear(){
        // Moving to 7 unselects every column, so after the redraw the result matches the stored
        // price again.
        scissorsAnimate(selectedIndex, 7);
        updateView();
    }

}
