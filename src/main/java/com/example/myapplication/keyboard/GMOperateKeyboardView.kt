/*
 * A KeyboardView that draws its own keys and turns key presses into edits of an attached EditText
 * holding an arithmetic expression. The init block reads the background, label size and text
 * colour from XML attributes, installs the operator keyboard layout and registers the view as its
 * own action listener. onDraw picks one of three background drawables for each key by its code,
 * evaluating the current text to decide how the equals key looks. onKey edits the text at the
 * cursor, evaluates and rounds the expression with CalculateStringUtils, and reports done or
 * dismissal through the two listeners. Nothing is typed until editText is set.
 */
package com.example.myapplication.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.solriro.common.R
import com.solriro.common.keyboard.CalculateStringUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 包含运算符号的键盘 + - * /
 * 四则运算，直接输入表达式
 */
@SuppressLint("ResourceType")
class GMOperateKeyboardView(context: Context, attrs: AttributeSet) :
    KeyboardView(context, attrs), KeyboardView.OnKeyboardActionListener {
    companion object {
        private val NUMBER_KEY_BACKGROUND =
            Triple(
                R.drawable.duokecommon_selector_kb_number_keyboard_normal,
                R.drawable.duokecommon_selector_kb_number_keyboard_dark,
                R.drawable.duokecommon_selector_kb_number_keyboard_blue
            )
    }
    /**
     * Built lazily, but first read in init, where it becomes the displayed keyboard.
     */
    private val keyboardNumber by lazy { Keyboard(context,R.xml.keyboard_number_operate)}

    /**
     * These defaults stay in effect when the matching XML attribute is absent.
     */
    private var mBackground: Drawable = ColorDrawable(Color.BLACK)
    private var mLabelTextSize = 40
    private var mKeyTextColor = Color.BLACK

    // 按键背景：第一个是普通按键，第二个是功能键及不可用的等号，第三个是可用的等号
    private var mKeyBackgroundResourceTriple: Triple<Int, Int, Int> = NUMBER_KEY_BACKGROUND


    /**
     * One Paint is shared by every drawText call, so colour and size are reset on each call.
     */
    private val mPaint by lazy {
        Paint().apply {
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
    }

    var editText: EditText? = null
    /**
     * Decimal places passed to setScale with HALF_UP; with scale 2 a result of 3.14159 becomes
     * 3.14, and with the default 0 a result of 2.5 becomes 3.
     */
    var scale: Int = 0// 计算结果精度
    var gmKeyboardListener: OnGMKeyboardListener? = null
    var gmKeyFunctionListener: OnGMKeyFunctionListener? = null

    /**
     * Centres the icon at its intrinsic size inside the key, shifted by the view padding; a key at
     * x 0 and 100 wide with a 40-wide icon gets a left edge of 30 plus paddingStart.
     */
    private fun drawIcon(canvas: Canvas, key: Keyboard.Key) {
        key.icon?.let { drawable ->
            drawable.setBounds(
                key.x + (key.width - drawable.intrinsicWidth) / 2 + paddingStart,
                key.y + (key.height - key.icon.intrinsicHeight) / 2 + paddingTop,
                key.x + (key.width - key.icon.intrinsicWidth) / 2 + key.icon.intrinsicWidth + paddingStart,
                key.y + (key.height - key.icon.intrinsicHeight) / 2 + key.icon.intrinsicHeight + paddingTop
            )
            key.icon.draw(canvas)
        }
    }

    /**
     * The drawable is loaded afresh on every call, and a missing resource skips the background.
     * Copying the key's drawable state lets a selector show pressed or checked looks.
     */
    private fun drawKeyBackground(@DrawableRes drawableId: Int, canvas: Canvas, key: Keyboard.Key) {
        val drawable =
            ContextCompat.getDrawable(context, drawableId) ?: return
        val state = key.currentDrawableState
        if (key.codes[0] != 0) {
            drawable.state = state
        }
        drawable.setBounds(
            key.x + paddingStart,
            key.y + paddingTop,
            key.x + paddingStart + key.width,
            key.y + paddingTop + key.height
        )
        drawable.draw(canvas)
    }

    /**
     * The baseline is pushed down by half of textSize minus descent so the glyphs sit centred; a
     * key at y 0 and 100 high with no padding, textSize 40 and descent 10 gives a baseline at 50 +
     * 15 = 65.
     */
    private fun drawText(canvas: Canvas, key: Keyboard.Key, color: Int) {
        if (key.label == null) return

        mPaint.color = color
        mPaint.textSize = mLabelTextSize.toFloat()
        canvas.drawText(
            key.label.toString(),
            (key.x + paddingLeft + (key.width - paddingLeft - paddingRight) / 2).toFloat(),
            key.y.toFloat() + (key.height - paddingTop - paddingBottom) / 2 + (mPaint.textSize - mPaint.descent()) / 2 + paddingTop,
            mPaint
        )
    }

    /**
     * The view never hides itself; dismissal is left entirely to the listener.
     */
    private fun hideKeyBoard() {
        gmKeyFunctionListener?.needDismiss()
    }

    init {
        // 读取属性
        val typedArray = context.obtainStyledAttributes(
            attrs,
            intArrayOf(android.R.attr.background, android.R.attr.labelTextSize, android.R.attr.keyTextColor)
        )

        // Indices 0, 1 and 2 follow the order of the attribute array above, so the two must be
        // changed together.
        mBackground = typedArray.getDrawable(0) ?: mBackground
        mLabelTextSize = typedArray.getDimensionPixelSize(1, mLabelTextSize)
        mKeyTextColor = typedArray.getColor(2, mKeyTextColor)
        typedArray.recycle()

        // Registering itself as the listener sends every key press to onKey below.
        keyboard = keyboardNumber
        isEnabled = true
        isPreviewEnabled = false
        onKeyboardActionListener = this
    }

    /**
     * 判断是否存在合法的运算表达式
     */
    private fun isOperateEqualEnable() =
        if (editText != null) {
            // True only when the converted text is non-empty, contains an operator and evaluates
            // without throwing; the result of eval is discarded.
            var enabled = false
            val trueExpression = CalculateStringUtils.transform2calculate(editText!!.text.toString())
            if (trueExpression.isNotEmpty() && CalculateStringUtils.isHaveOperate(trueExpression)) {
                try {
                    CalculateStringUtils.eval(trueExpression)
                    enabled = true
                } catch (e: Exception) {
                }
            }
            enabled
        } else false

    /**
     * For each key the first matching branch decides the background; text and icon are drawn the
     * same way in every branch.
     */
    override fun onDraw(canvas: Canvas) {
        keyboard?.keys?.let {
            for (key in it) {
                when {
                    key.codes[0] == -1002 || key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE
                            || key.codes[0] == '+'.code || key.codes[0] == '-'.code -> {
                        drawKeyBackground(mKeyBackgroundResourceTriple.second, canvas, key)
                        drawText(canvas, key, mKeyTextColor)
                        drawIcon(canvas, key)
                    }
                    key.codes[0] == '='.code -> {
                        // The expression is evaluated on every redraw, so the equals background
                        // changes only when the view is redrawn.
                        val backgroundId = if (isOperateEqualEnable())
                            mKeyBackgroundResourceTriple.third
                        else mKeyBackgroundResourceTriple.second
                        drawKeyBackground(backgroundId, canvas, key)
                        drawText(canvas, key, mKeyTextColor)
                        drawIcon(canvas, key)
                    }
                    // Delete, done, 215 and 247 also use the second background. Every other key
                    // falls through to the first.
                    key.codes[0] == Keyboard.KEYCODE_DELETE || key.codes[0] == Keyboard.KEYCODE_DONE || key.codes[0] == 215 || key.codes[0] == 247 -> {
                        drawKeyBackground(mKeyBackgroundResourceTriple.second, canvas, key)
                        drawText(canvas, key, mKeyTextColor)
                        drawIcon(canvas, key)
                    }

                    else -> {
                        /**
                         * 绘制可点击键盘按键的背景样式
                         * 绘制可点击键盘按键的文字样式
                         * 绘制可点击键盘按键的图标样式
                         * */
                        drawKeyBackground(mKeyBackgroundResourceTriple.first, canvas, key)
                        drawText(canvas, key, mKeyTextColor)
                        drawIcon(canvas, key)
                    }
                }
            }
        }
    }

    /**
     * Press and release need no handling; all editing happens in onKey.
     */
    override fun onPress(primaryCode: Int) {

    }

    override fun onRelease(primaryCode: Int) {

    }

    /**
     * With no editText attached every key is ignored.
     */
    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        val primary = primaryCode

        if (null != editText) {
            val eText = editText!!.text
            // Only the selection start is kept; it is the position for deletion and insertion.
            val st = editText!!.selectionStart
            when (primary) {
                -1002 -> {
                    eText.clear()
                }
                Keyboard.KEYCODE_DELETE -> {
                    // Any selected range clears the whole text rather than just the selected part.
                    if (st != editText!!.selectionEnd) {
                        eText.clear()
                    } else {
                        if (eText.isNotEmpty()) {
                            // 光标开始位置自减1
                            if (st > 0)
                                // With no selection this removes the character before the cursor;
                                // at position 0 nothing is removed.
                                eText.delete(st - 1, st)
                        }
                    }
                }
                Keyboard.KEYCODE_DONE -> { // 完成
                    // The dismiss request is sent before onDone receives the current text.
                    hideKeyBoard()
                    gmKeyboardListener?.onDone(eText.toString())
                }
                Keyboard.KEYCODE_CANCEL -> {
                    hideKeyBoard()
                }
                Keyboard.KEYCODE_MODE_CHANGE -> {
                }
                // Evaluates only when the converted text contains an operator; the result is
                // parsed into a BigDecimal, rounded to scale and replaces the whole text, so a
                // result of 0.3333 with scale 2 leaves 0.33.
                61 -> {
                    if (CalculateStringUtils.isHaveOperate(CalculateStringUtils.transform2calculate(eText.toString()))) {
                        var ret: String? = null
                        try {
                            ret = BigDecimal(CalculateStringUtils.eval(CalculateStringUtils.transform2calculate(eText.toString())).toString()).setScale(scale, RoundingMode.HALF_UP).toString()
                        } catch (e: Exception) {
                            //当存在非法字符时，例如：只有运算符时，需要做处理
                            "还不支持计算${e.message}"
                        } finally {
                            // If evaluation threw, ret is still null and the text is left
                            // unchanged.
                            ret?.let {
                                eText.replace(0, eText.toString().length, it)
                            }

                        }

                    }

                }
                else -> {
                    // Any other code is inserted as the character with that code value, after a
                    // selection is cleared.
                    if (st != editText!!.selectionEnd) {
                        eText.clear()
                    }
                    // 清空后或无光标时，插入位置需落在文本范围内
                    eText.insert(st.coerceIn(0, eText.length), primary.toChar().toString())
                }
            }
        }
    }

    /**
     * Text output from keys is ignored, as are all swipe gestures below.
     */
    override fun onText(text: CharSequence?) {

    }

    override fun swipeLeft() {

    }

    override fun swipeRight() {

    }

    override fun swipeDown() {

    }

    override fun swipeUp() {

    }
}
