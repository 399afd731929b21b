/*
 * A numeric keypad view that binds to an EditText and writes digits, a decimal point, a leading
 * minus sign and, optionally, +, - and x operators straight into its text. setConfig must run
 * before registerEditText or any key press, because registerEditText, reDraw and the equals
 * handler all read mConfig. setConfig chooses which extra keys show and sizes the columns from
 * screen metrics, and a global layout listener on the activity content resizes again whenever the
 * screen height changes. registerEditText adds a text watcher that enables the equals key only
 * while the text ends in a digit, and an OwnFilter that removes extra points and cuts decimals
 * beyond the configured precision. Show and hide start an Animator from the caller's
 * AnimatorListener when it supplies one, and otherwise run a 100 ms height animation.
 */
package com.solriro.common.keyboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solriro.common.R;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 框架计算键盘
 */
public class DigitalKeyBoardView extends LinearLayout implements View.OnClickListener {

    /**
     * 加减乘除符号
     */
    private static final String ADD = "+";
    /**
     * Doubles as the sign prefix that appendSymbol toggles, so a leading "-" is both a sign and an
     * operator character to the filters.
     */
    private static final String SUB = "-";
    /**
     * The user sees "x" in the text; the equals handler swaps it for "*" before evaluating.
     */
    private static final String MUL_X = "x";
    private static final String MUL = "*";

    private static final char MUL_X_CHAR = 'x';
    private static final char MUL_CHAR = '*';

    private static final String POINT = ".";
    private static final char POINT_CHAR = '.';

    /**
     * 零点，点
     */
    private static final String ZERO_POINT = "0.";

    private Context mContext;

    /**
     * Keyboard 整体区域
     */
    private LinearLayout contentView;
    /**
     * Keyboard 计算符号区域
     */
    private LinearLayout operatorLayout;
    /**
     * 计算符号：+
     */
    private View mPlus;
    /**
     * 计算符号：-
     */
    private View mLess;
    /**
     * 计算符号：乘号
     */
    private View mMultiply;
    /**
     * 计算符号：=
     */
    private View mEqual;
    /**
     * Visible only while the text ends in a digit; the text watcher toggles it together with the
     * equals click listener.
     */
    private RelativeLayout mEqualRevert;
    /**
     * Keyboard 处理区域
     */
    private LinearLayout dealLayout;
    /**
     * 删除符号：Delete
     */
    private RelativeLayout mDelete;
    /**
     * 处理符号：empty
     */
    private TextView mEmpty;
    /**
     * 处理符号：define
     */
    private TextView mDefine;
    /**
     * Keyboard 数字区域
     */
    private LinearLayout mNumberLayout;
    /**
     * Holds the keys 1 to 9; grid position p maps to list.get(p), which is the digit p + 1.
     */
    private GridView mGridView;
    /**
     * Keyboard 底部区域
     */
    private LinearLayout mBottomLayout;
    /**
     * 正负号区域
     */
    private LinearLayout mSymbol;
    /**
     * 正负号：正负号
     */
    private View mSymbolNegative;
    /**
     * 正负号中间分隔线
     */
    private View mSymbolCenterLine;
    /**
     * 正负号：点
     */
    private TextView mSymbolPoint;
    /**
     * 正负号区域与按钮 Zero 分隔线
     */
    private View mSymbolLine;
    /**
     * 数字 0
     */
    private TextView mZero;
    /**
     * 关闭键盘按钮
     */
    private View mClose;

    /**
     * EditText展示区域
     */
    private EditText editText;
    /**
     * Digits 1 through 9 in order, built by initValue and shared by the adapter and the item click
     * handler.
     */
    private List<Integer> list;
    /**
     * A quarter of the keyboard height, set by reDraw; it is still 0 when init runs, so the
     * adapter first receives -1.
     */
    private int itemMinHeight;
    /**
     * Optional source of custom show and hide Animators; when null, the default height animations
     * run.
     */
    private AnimatorListener listener;
    /**
     * The activity's content view, or null when the context is not an Activity, in which case no
     * resize listener is ever attached.
     */
    private View rootView;
    /**
     * Screen height at the last redraw; possiblyResizeChildOfContent compares against it to decide
     * whether to resize.
     */
    private int screenHeight;
    private long time;
    /**
     * Height to restore on show, recorded when the keyboard closes or on the first tap of the
     * EditText; it stays 0 until one of those happens.
     */
    private int mHeight;

    private DigitalKeyBoardAdapter boardAdapter;
    private DigitalKeyBoardConfig mConfig;

    private final String TAG = "DigitalKeyBoardView";

    /**
     * 键盘宽度相对屏幕宽度的系数
     */
    private double coefficient = 1;

    /**
     * Thresholds for the ratio of real screen height to usable screen height in reDraw: below 1.7
     * the keyboard gets full width, below 2.5 it gets 0.7, otherwise 0.5.
     */
    private static final Double HorizontalMin = 1.7;

    private static final Double HorizontalMax = 2.5;

    /**
     * 确认监听器
     */
    private OnClickListener confirmListener;

    /**
     * Fires on every global layout of the content view, but the handler only redraws when the
     * screen height differs from the last one seen.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };

    public DigitalKeyBoardView(Context context) {
        this(context, null);
    }

    public DigitalKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates and wires the keys, but nothing is sized until setConfig calls reDraw.
     */
    public DigitalKeyBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mContext = context;
        if (context instanceof Activity) {
            rootView = ((Activity) context).findViewById(android.R.id.content);
        }
        init();
        initClick();
    }

    /**
     * Inflates the layout, binds every key view and gives the grid its adapter over the digits 1
     * to 9.
     */
    private void init() {
        View parent = View.inflate(mContext, R.layout.duokecommon_layout_digital_keyboard, null);

        contentView = parent.findViewById(R.id.keyboard_view);

        operatorLayout = parent.findViewById(R.id.keyboard_operator_layout);
        mPlus = parent.findViewById(R.id.operator_plus);
        mLess = parent.findViewById(R.id.operator_less);
        mMultiply = parent.findViewById(R.id.operator_multiply);
        mEqual = parent.findViewById(R.id.operator_equal);
        mEqualRevert = parent.findViewById(R.id.operator_equal_revert);

        dealLayout = parent.findViewById(R.id.keyboard_deal_layout);
        mDelete = parent.findViewById(R.id.operator_delete);
        mEmpty = parent.findViewById(R.id.operator_empty);
        mDefine = parent.findViewById(R.id.operator_define);

        mNumberLayout = parent.findViewById(R.id.keyboard_number_layout);
        mGridView = parent.findViewById(R.id.gv_keybord);
        mBottomLayout = parent.findViewById(R.id.keyboard_bottom_Layout);
        mSymbol = parent.findViewById(R.id.keyboard_symbol);

        mSymbolNegative = parent.findViewById(R.id.keyboard_symbol_negative);
        mSymbolCenterLine = parent.findViewById(R.id.keyboard_symbol_center_line);
        mSymbolPoint = parent.findViewById(R.id.keyboard_symbol_point);
        mSymbolLine = parent.findViewById(R.id.keyboard_symbol_line);
        mZero = parent.findViewById(R.id.keyboard_zero);
        mClose = parent.findViewById(R.id.keyboard_close);

        list = initValue();
        boardAdapter = new DigitalKeyBoardAdapter(mContext, list);
        mGridView.setAdapter(boardAdapter);

        // itemMinHeight is still 0 here; reDraw sets the real row height later.
        boardAdapter.setItemHeight(itemMinHeight - 1);
        addView(parent);
    }

    /**
     * The equals key is left out on purpose: the text watcher installed by registerEditText
     * attaches and detaches its listener.
     */
    private void initClick() {
        mPlus.setOnClickListener(this);
        mLess.setOnClickListener(this);
        mMultiply.setOnClickListener(this);

        mDelete.setOnClickListener(this);
        mEmpty.setOnClickListener(this);
        mDefine.setOnClickListener(this);

        mSymbolPoint.setOnClickListener(this);
        mSymbolNegative.setOnClickListener(this);

        mZero.setOnClickListener(this);

        mClose.setOnClickListener(this);
        mGridView.setOnItemClickListener(onItemClickListener);
    }

    private List<Integer> initValue() {
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i < 10; ++i) {
            list.add(i);
        }
        return list;
    }

    /**
     * 禁止EditText获取焦点时弹出系统软键盘
     */
    public void disableShowSoftInput() {
        // Tries both method names by reflection, each in its own try block, so whichever one
        // exists is applied and a missing one is skipped. Called before registerEditText, invoke
        // gets a null target and throws, and the exception is swallowed, so nothing happens.
        Class<EditText> cls = EditText.class;
        Class<?> localClass = boolean.class;
        try {
            Method method = cls.getMethod("setShowSoftInputOnFocus", new Class[]{localClass});
            method.setAccessible(true);
            method.invoke(editText, new Object[]{false});
        } catch (Exception ignored) {
        }
        try {
            Method method = cls.getMethod("setSoftInputShownOnFocus", new Class[]{localClass});
            method.setAccessible(true);
            method.invoke(editText, new Object[]{false});
        } catch (Exception ignored) {
        }
    }

    /**
     * True when str occurs inside "-+x"; callers pass a single character, so "x" gives true and
     * "5" gives false.
     */
    private boolean lastCharIsOperation(String str) {

        if ("-+x".contains(str)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the trailing operator only for text longer than one character: "12+" gives "+",
     * while a lone "-" gives "" and is treated as part of a number.
     */
    private String lastCharOperation(String str) {
        if (str.length() > 1) {
            String lastStr = str.substring(str.length() - 1);
            if (lastCharIsOperation(lastStr)) {
                return lastStr;
            }
        }
        return "";
    }

    /**
     * Despite the name, returns true for any non-empty selection, not only a full one; a reversed
     * range (start after end) is normalized before the substring is taken.
     */
    private boolean isSelectAll(EditText et) {
        //判断是否有选中
        boolean hasSelection = et.hasSelection();
        if (!hasSelection) {
            return false;
        }
        int startIndex = et.getSelectionStart();
        int endIndex = et.getSelectionEnd();
        String text = et.getText().toString();
        String result = "";
        // 判断正序和反序的情况
        if (startIndex > endIndex) {
            result = text.subSequence(endIndex, startIndex) + "";
        } else {
            result = text.subSequence(startIndex, endIndex) + "";
        }
        // 判断选中的字符串是否为空
        if (!TextUtils.isEmpty(result)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends an operator only when the text is non-empty and does not start with a point or end
     * in a point or an operator. For example, "12" plus "+" becomes "12+", while "12+" plus "x"
     * and "3." plus "-" stay unchanged.
     */
    private void addOperation(String operation) {
        String srcStr = editText.getText().toString().trim();

        if (srcStr.length() > 0) {
            if (!srcStr.startsWith(POINT)
                    && !srcStr.endsWith(POINT)
                    && !srcStr.endsWith(ADD)
                    && !srcStr.endsWith(SUB)
                    && !srcStr.endsWith(MUL_X)
            ) {
                // setText passes the whole new string through the EditText's filters, including
                // OwnFilter, and then the caret is moved to the end.
                editText.setText(srcStr + operation);
                editText.setSelection(editText.getText().length());
            }
        }
    }

    /**
     * Input is always added at the end of the text, whatever the caret position; if any text is
     * selected, the whole text is cleared first, so the key replaces it.
     */
    private void appendStr(String operation) {
        if (isSelectAll(editText)) {
            editText.setText("");
        }
        String dealStr = editText.getText().toString().trim();
        editText.setText(dealStr + operation);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Toggles a minus on the whole text by checking only its first character: "12" becomes "-12"
     * and then "12" again, and "5-3" becomes "-5-3".
     */
    private void appendSymbol() {
        String dealStr = editText.getText().toString().trim();
        if (dealStr.startsWith(SUB)) {
            editText.setText(dealStr.substring(1, dealStr.length()));
        } else {
            dealStr = SUB + dealStr;
            editText.setText(dealStr);
        }
        editText.setSelection(editText.getText().length());
    }

    private void setEmpty() {
        if (editText.getText().toString().trim().length() > 0) {
            editText.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // With no bound EditText, every key press is ignored.
        if (editText == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.operator_plus) {
            addOperation(ADD);
        } else if (id == R.id.operator_less) {
            addOperation(SUB);
        } else if (id == R.id.operator_multiply) {
            addOperation(MUL_X);
        } else if (id == R.id.operator_equal) {
            double result = 0;
            String expression = editText.getText().toString();
            // The expression is evaluated with "*" in place of "x", so "2x3+1" is passed as
            // "2*3+1".
            expression = expression.replace(MUL_X_CHAR, MUL_CHAR);
            result = CalculateStringUtils.eval(expression).doubleValue();
            int precision = mConfig.getPrecision();
            String showRes = "";
            // Types 2 and 3 cast the result to int, which truncates toward zero (7.9 gives "7",
            // -2.5 gives "-2"). Types 1 and 4 keep the decimal form. Any other type leaves showRes
            // empty, so the text is cleared.
            switch (mConfig.getType()) {
                case 1:
                    // A double prints in plain form, so a whole result such as 5 shows as
                    // "5.0" unless precision cuts it.
                    showRes = toPlainString(result);
                    break;
                case 2:
                case 3:
                    showRes = String.valueOf(((int) result));
                    break;
                case 4:
                    showRes = toPlainString(result);
                    break;
            }
            //如果有小数点，要做保留小数处理
            if (showRes.contains(POINT) && precision != -1) {
                // Counts digits after the point and truncates without rounding: "3.14159" with
                // precision 2 has indexOf 1, cut at 1+1+2=4, giving "3.14". With precision 0 the
                // cut lands on the point, giving "3". A precision of -1 skips this step.
                if (showRes.length() - 1 - showRes.indexOf(POINT) > precision) {
                    //精度如果等于0
                    boolean zeroPrecision = precision == 0;
                    showRes = showRes.subSequence(0, showRes.indexOf(POINT) + (zeroPrecision ? 0 : 1) + precision).toString();
                }
            }
            editText.setText(showRes);
            editText.setSelection(showRes.length());
        } else if (id == R.id.operator_delete) {
            delete();
        } else if (id == R.id.operator_empty) {
            setEmpty();
        } else if (id == R.id.operator_define) {
            if (confirmListener != null) {
                confirmListener.onClick(view);
            }
        } else if (id == R.id.keyboard_zero) {
            appendStr("0");
        } else if (id == R.id.keyboard_close) {
            closeKeyBoard();
        } else if (id == R.id.keyboard_symbol_negative) {
            appendSymbol();
        } else if (id == R.id.keyboard_symbol_point) {
            // A point after an operator is ignored, and on empty text "0." is inserted. Duplicate
            // points are not checked here; the filter removes them when setText runs.
            String dealStr = editText.getText().toString().trim();

            if (!TextUtils.isEmpty(dealStr)) {
                boolean endsWithOperation = lastCharIsOperation(dealStr.substring(dealStr.length() - 1));

                if (!endsWithOperation) {
                    appendStr(POINT);
                }
            } else {
                appendStr(ZERO_POINT);
            }
        }
    }

    /**
     * Calls onClick directly, so it evaluates even while the watcher has detached the equals key's
     * listener.
     */
    public void equalsClick() {
        onClick(mEqual);
    }

    private static String toPlainString(double value) {
        // BigDecimal cannot represent NaN or Infinity and valueOf would throw, so those values
        // print as "NaN" or "Infinity".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // Plain form avoids exponent notation: 1.0E10 prints as "10000000000", and 1.0E-5 prints
        // as "0.000010".
        return BigDecimal.valueOf(value).toPlainString();
    }

    /**
     * 检查最后一位是否是数字
     */
    public boolean isEndWithNumber(String value) {
        // Only the last character is tested against digits: "12+" and "3." give false, "3.5" gives
        // true, and empty or null gives false.
        if (TextUtils.isEmpty(value)) return false;

        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(value.charAt(value.length() - 1) + "");

        //是数字时，显示=
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public void setConfig(DigitalKeyBoardConfig config) {
        // A null config is stored as is and everything else is skipped, so a later key press or
        // registerEditText will fail on mConfig.
        mConfig = config;
        if (config != null) {
            //是否有计算功能
            operatorLayout.setVisibility(mConfig.isHasOperation() ? VISIBLE : GONE);

            // Sets the baseline height that the layout listener compares against.
            screenHeight = DensityUtil.getScreenH(mContext);
            //最开始先显示一次
            reDraw();

            //根据情况，调整键盘：额外按钮展示
            switch (mConfig.getType()) {
                case 1:
                    mSymbol.setVisibility(VISIBLE);
                    mSymbolLine.setVisibility(VISIBLE);
                    mSymbolPoint.setVisibility(VISIBLE);
                    // In types 1, 2 and 4 the zero key takes weight 1 next to the symbol area;
                    // type 3 hides that area and gives zero weight 2 to fill the row.
                    mZero.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    break;
                case 2:
                    mSymbol.setVisibility(VISIBLE);
                    mSymbolLine.setVisibility(VISIBLE);
                    mSymbolNegative.setVisibility(VISIBLE);
                    mZero.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    break;
                case 3:
                    mSymbol.setVisibility(GONE);
                    mSymbolLine.setVisibility(GONE);
                    mZero.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
                    break;
                case 4:
                    mSymbol.setVisibility(VISIBLE);
                    mSymbolLine.setVisibility(VISIBLE);
                    mSymbolPoint.setVisibility(VISIBLE);
                    mSymbolCenterLine.setVisibility(VISIBLE);
                    mSymbolNegative.setVisibility(VISIBLE);
                    mZero.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    break;
                default:
                    break;
            }

            if (rootView != null) {
                // Each call adds the listener; release removes it when the view detaches.
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    public void setOnConfirmClickListener(OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (editText == null) {
                return;
            }
            // Appends the digit at that grid position, so position 0 writes "1".
            appendStr(String.valueOf(list.get(position)));
        }
    };

    private void delete() {
        // The text is trimmed first. Any selection clears the whole text; otherwise one character
        // is dropped from the end, so "12.5" becomes "12.".
        String expression = editText.getText().toString().trim();
        if (expression.length() > 0) {
            if (editText.hasSelection()) {
                expression = "";
            } else {
                expression = expression.substring(0, expression.length() - 1);
            }

            //刷新数据
            editText.setText(expression);
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * 屏幕高度变化时重新计算键盘尺寸
     */
    private void possiblyResizeChildOfContent() {
        int screenH = DensityUtil.getScreenH(mContext);
        // Redraws only after a config exists and the height actually changed, then records the new
        // height so the next layout pass does nothing.
        if (screenH != screenHeight && mConfig != null) {
            reDraw();
            screenHeight = screenH;
        }
    }

    /**
     * Sizes the keyboard from the screen. Landscape (real height below real width) uses half
     * width. In portrait the ratio of real height to usable height chooses the width: 2400/2200 ≈
     * 1.09 gives full width, 2400/1200 = 2.0 gives 0.7, and 2400/900 ≈ 2.67 gives 0.5.
     */
    private void reDraw() {
        int realH = DensityUtil.getScreenRealH(mContext);
        int realW = DensityUtil.getScreenRealW(mContext);
        int keyboardW = 0;
        int keyboardH = 0;
        if (realH < realW) {
            coefficient = 0.5;
        } else {
            //处理分屏下的尺寸
            double mCoefficient = (realH * 1.0 / DensityUtil.getScreenH(getContext()));
            if (mCoefficient < HorizontalMin) {
                coefficient = 1;
            } else if (mCoefficient < HorizontalMax) {
                coefficient = 0.7;
            } else {
                coefficient = 0.5;
            }
        }
        //宽度：对应的宽度
        keyboardW = (int) (DensityUtil.getScreenW(mContext) * coefficient);

        int maxH1;//运算符号区域、数字、底部区域的高度
        //按键高度
        if (mConfig.isHasOperation()) {
            // Height is width × 204/376 in integer math: a width of 1080 gives 220320/376 = 585,
            // and each of the four rows gets 585/4 = 146.
            maxH1 = keyboardW * 204 / 376;
        } else {
            maxH1 = keyboardW * 204 / 376;
        }
        keyboardH = maxH1;
        //item高度
        itemMinHeight = maxH1 / 4;
        //colW1小键盘、colW2主键盘、colW3辅助按键 重新设置
        int colW1 = 0;
        int colW2 = 0;
        int colW3 = 0;
        // For width 1080 with operators: the operator column is 70200/376 = 186, the number area
        // 265680/376 = 706, and the action column equals the operator column at 186, summing to
        // 1078. Without operators the operator column is hidden, and the number area gets 810
        // while the action column gets 270.
        colW1 = keyboardW * 65 / 376;

        colW2 = keyboardW * 3 / 4;
        if (mConfig.isHasOperation()) {
            colW2 = keyboardW * 246 / 376;
        }
        colW3 = 0;
        if (!mConfig.isHasOperation()) {
            //没有运算 则 colW3 多分配一块
            colW3 = keyboardW / 4;
        } else {
            colW3 = colW1;
        }

        contentView.setLayoutParams(new LinearLayout.LayoutParams(keyboardW, keyboardH));
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        operatorLayout.setLayoutParams(new LinearLayout.LayoutParams(colW1, keyboardH));
        mNumberLayout.setLayoutParams(new LinearLayout.LayoutParams(colW2, keyboardH));
        dealLayout.setLayoutParams(new LinearLayout.LayoutParams(colW3, keyboardH));

        boardAdapter.setItemHeight(itemMinHeight - 1);

        requestLayout();
    }

    /**
     * 绑定EditText
     */
    @SuppressLint("ClickableViewAccessibility")
    public void registerEditText(EditText editText) {
        if (editText == null) {
            return;
        }
        // Holds a single EditText at a time; binding another one replaces it, but the old one
        // keeps its listeners and filter.
        this.editText = editText;
        if (editText.getParent() != null) {
            try {
                View traverse = (View) editText.getParent();
                traverse.setFocusableInTouchMode(true);
                traverse.setFocusable(true);
            } catch (Exception ex) {
            }
        }

        editText.setTextIsSelectable(true);

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DigitalKeyBoardView.this.setFocusable(true);
                DigitalKeyBoardView.this.setFocusableInTouchMode(true);
                // After closeKeyBoard the height is below mHeight, so a tap replays the show
                // animation; otherwise the current height is recorded. Because mHeight starts at
                // 0, the first tap only records.
                if ((getHeight()) < (mHeight)) {
                    showAnimation(listener);
                } else {
                    mHeight = getHeight();
                }
            }
        });

        // Sets a text input type without changing the key listener, so OwnFilter and this keypad
        // decide what the text may contain.
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String mForeNum = editable.toString().trim();

                // The equals key is active only while the text ends in a digit, so "12+" cannot be
                // evaluated from the key.
                if (isEndWithNumber(mForeNum)) {
                    mEqualRevert.setVisibility(VISIBLE);
                    mEqual.setOnClickListener(DigitalKeyBoardView.this);
                } else {
                    mEqualRevert.setVisibility(INVISIBLE);
                    mEqual.setOnClickListener(null);
                }
            }
        });
        List<InputFilter> filterList = new ArrayList<>();
        // Existing filters are kept and OwnFilter is appended last, so it sees their output;
        // binding the same EditText twice adds a second OwnFilter.
        filterList.addAll(Arrays.asList(editText.getFilters()));
        filterList.add(new OwnFilter(mConfig.isHasOperation()));
        editText.setFilters(filterList.toArray(new InputFilter[filterList.size()]));
    }

    public void closeKeyBoard() {
        // Records the open height before collapsing so the next show can grow back to it.
        mHeight = getHeight();
        this.hideAnimation(listener);
    }

    @Override
    public void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    public void release() {
        if (rootView != null) {
            // Called from onDetachedFromWindow, so the content view stops triggering resizes once
            // this view is gone.
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    public class MoveAnimation extends Animation {
        private View view;
        private int startHeight;
        private int endHeight;
        private ViewGroup.LayoutParams params;

        public MoveAnimation(View target, int startHeight, int endHeight) {
            view = target;
            this.startHeight = endHeight;
            this.endHeight = startHeight;
            params = view.getLayoutParams();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation between the stored heights; with stored values 0 and 600,
            // interpolatedTime 0.5 sets the height to 300.
            params.height = startHeight + (int) ((endHeight - startHeight) * interpolatedTime);
            view.setLayoutParams(params);
        }
    }

    /**
     * 隐藏键盘时的动画
     */
    public void hideAnimation(AnimatorListener listener) {
        // The hook is called twice, and the Animator that is started comes from the second call,
        // so it must return a non-null Animator on each call.
        if (listener != null && listener.onAnimatorHide(this) != null) {
            listener.onAnimatorHide(this).start();
        } else {
            hideDefaultAnimation(this);
        }
    }

    /**
     * 显示键盘时的动画
     */
    public void showAnimation(AnimatorListener listener) {
        if (listener != null && listener.onAnimatorShow(this) != null) {
            listener.onAnimatorShow(this).start();
        } else {
            showDefaultAnimation(this);
        }
    }

    private void hideDefaultAnimation(View view) {
        // Shrinks the layout height from its current value to 0 over 100 ms; the view stays in the
        // layout at zero height rather than being removed.
        final ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (int) valueAnimator.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    private void showDefaultAnimation(View view) {
        // Grows from 0 to mHeight; if mHeight was never recorded, it is 0 and the keyboard stays
        // collapsed.
        final ValueAnimator animator = ValueAnimator.ofInt(0, mHeight);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (int) valueAnimator.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    /**
     * 动画显示监听器，显示和隐藏动画都交给调用方控制
     */
    public interface AnimatorListener {

        /**
         * 当隐藏键盘的时候
         */
        Animator onAnimatorHide(DigitalKeyBoardView digitalKeyBoardView);

        /**
         * 当显示键盘的时候
         */
        Animator onAnimatorShow(DigitalKeyBoardView digitalKeyBoardView);
    }

    /**
     * 设置动画显示监听器
     */
    public void setAnimatorListener(AnimatorListener listener) {
        this.listener = listener;
    }

    /**
     * The base constructor sets the listener to unsigned decimal, but filter is fully overridden
     * without calling the base method, so the base class's character check is not applied here.
     */
    public class OwnFilter extends DigitsKeyListener {

        private boolean hasOperation;

        public OwnFilter() {
            super(false, true);
        }

        public OwnFilter(boolean hasOperation) {
            this();
            this.hasOperation = hasOperation;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (hasOperation) {
                // Operator mode cleans only the last operand; plain mode cleans the whole string.
                return getDecimalOperationFilter(source, start, end, dest, dstart);
            } else {
                return getDecimalNotOperationFilter(source, start, end, dest, dstart);
            }
        }

        @NonNull
        private CharSequence getDecimalNotOperationFilter(CharSequence source, int start, int end, Spanned dest, int dstart) {
            String sourceText = source.toString();
            int precision = mConfig.getPrecision();
            //先处理不带小数点的精度，带小数点的小数精度单独处理
            if (precision == 0 && sourceText.contains(POINT)) {
                return sourceText.subSequence(0, sourceText.indexOf(POINT));
            }
            if (!sourceText.equals(POINT)) {
                if (dest.toString().equals("0")) {
                    return "";
                }
            }
            //多个小数点时只保留第一个
            if (sourceText.contains(POINT)) {
                int pointNum = 0;
                boolean ishere = true;
                int index = 0;
                for (int i = 0; i < sourceText.length(); i++) {
                    char dig = sourceText.charAt(i);
                    if (dig == POINT_CHAR) {
                        pointNum++;
                        if (ishere) {
                            index = i;
                            ishere = false;
                        }
                    }
                }
                if (pointNum > 1) {
                    //後面的匹配正則，會導致前面+1，所以刪除後面內容的index，則還需要+1
                    return sourceText.substring(0, index + 1) + sourceText.substring((index + 1)).replaceAll("\\.", "");
                }
            }
            //判断小数
            if (sourceText.contains(POINT) && precision != -1) {
                if (sourceText.length() - 1 - sourceText.indexOf(POINT) > precision) {
                    return sourceText.subSequence(0, sourceText.indexOf(POINT) + 1 + precision);
                }
            }
            // No change was needed, so the original range is returned as a fresh editable copy.
            return new SpannableStringBuilder(source, start, end);
        }

        @NonNull
        private CharSequence getDecimalOperationFilter(CharSequence source, int start, int end, Spanned dest, int dstart) {
            String sourceText = source.toString();
            //先判断是否有加减乘除号
            //有：判断最后一位出现的情况是小数点，获取最后一个运算符出现的位置
            //相当于记录有效数字，特殊说明-2+-2 等特殊情况下最后一位字母的读取,处理后，再跟操作数拼接一起
            String lastCharOperation = lastCharOperation(sourceText);
            int index = -1;
            String afterStr = "";
            //首先以运算符分割处理
            String[] array = sourceText.split("\\+|-|x");
            //最后一个分割出的就是最后一个操作数
            if (array.length > 0) {
                afterStr = array[array.length - 1];
                // lastIndexOf finds the final operand's start because it is the last piece; empty
                // source yields piece "" at index 0, so "" is returned.
                index = sourceText.lastIndexOf(afterStr);
            }

            if (!afterStr.isEmpty() && afterStr.contains(POINT)) {
                boolean ishere = true;
                int pointNum = 0;
                int firstPointIndex = 0;
                for (int i = 0; i < afterStr.length(); i++) {
                    char dig = afterStr.charAt(i);
                    if (dig == POINT_CHAR) {
                        pointNum++;
                        if (ishere) {
                            firstPointIndex = i;
                            ishere = false;
                        }
                    }
                }
                if (pointNum > 1) {
                    //後面的匹配正則，會導致前面+1，所以刪除後面內容的index，則還需要+1
                    afterStr = afterStr.substring(0, firstPointIndex + 1) + afterStr.substring((firstPointIndex + 1)).replaceAll("\\.", "");
                }
                int precision = mConfig.getPrecision();
                //精度判断；然后计算，再把运算符组建到后面即可
                if (afterStr.contains(POINT) && precision != -1) {
                    if (afterStr.length() - 1 - afterStr.indexOf(POINT) > precision) {
                        afterStr = afterStr.subSequence(0, afterStr.indexOf(POINT) + 1 + precision).toString();
                    }
                }
            }

            if (index != -1) {
                // Rebuilds the text as everything before the last operand, the cleaned operand,
                // and any trailing operator that the split removed.
                return sourceText.substring(0, index).concat(afterStr).concat(lastCharOperation);
            }
            return new SpannableStringBuilder(source, start, end);
        }
    }
}
