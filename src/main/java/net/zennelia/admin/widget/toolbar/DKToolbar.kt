/*
 * Builds a reusable navigation bar by inflating a fixed layout into a FrameLayout and binding its
 * views through ButterKnife: a left icon and text, a title, four right icon slots, four right text
 * slots and a right container. The constructor reads the DKToolbar XML attributes into fields,
 * recycles the TypedArray, then calls setup. setup applies those values to the bound views and,
 * when a style other than TOOLBAR_STYLE_NULL was declared, runs setToolbarStyle. After that,
 * callers reshape the bar with the public setters; most slots switch between an icon and a text,
 * so setting one side usually hides the other. Click listeners for most slots go through
 * RxViewUtils, and the two main right icons are throttled to one click per second.
 */
package net.zennelia.admin.widget.toolbar

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import kotlin.annotation.AnnotationRetention
import net.zennelia.admin.R
import net.zennelia.admin.base.callback.OnRxViewCallback
import net.zennelia.admin.util.rxUtil.RxViewUtils
import net.zennelia.admin.widget.fresco.widget.FrescoImageView
import java.util.concurrent.TimeUnit

/**
 * 导航栏
 *
 */
class DKToolbar @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {
    // These views are bound by ButterKnife in setup; they stay uninitialized when toolbarEmpty is
    // true, and reading any of them then throws UninitializedPropertyAccessException.
    @BindView(R.id.iv_left) lateinit var mIvLeft: FrescoImageView

    @BindView(R.id.tv_left) lateinit var mTvLeft: TextView

    @BindView(R.id.title) lateinit var mTvTitle: TextView

    @BindView(R.id.iv_right) lateinit var mIvRight: FrescoImageView

    @BindView(R.id.iv_right_second) lateinit var mIvRightSecond: FrescoImageView

    @BindView(R.id.iv_right_third) lateinit var mIvRightThird: FrescoImageView

    @BindView(R.id.iv_right_fourth) lateinit var mIvRightFourth: FrescoImageView

    @BindView(R.id.tv_right_third) lateinit var mTvRightThird: TextView

    @BindView(R.id.tv_right_second) lateinit var mTvRightSecond: TextView

    @BindView(R.id.tv_right_fourth) lateinit var mTvRightFourth: TextView

    @BindView(R.id.tv_right) lateinit var mTvRight: TextView

    @BindView(R.id.ll_right) lateinit var llRightLayout: LinearLayout

    @BindView(R.id.fl_right) lateinit var mFlRight: FrameLayout

    // Gives callers direct access to the main right text view, whose visibility is also switched
    // by setRightText and by the right icon setters.
    val rightTextView: TextView get() = mTvRight

    // Attribute values are copied here once in init and read by setup; the public setters change
    // the views directly and never write back to these fields.
    private val mTitle: String?
    private val mLeftText: String?
    private val mRightText: String?
    private val mRightTextSize: Float?
    private val mLeftDrawable: Drawable?
    private val mRightDrawable: Drawable?
    private val mRightSecondDrawable: Drawable?
    private val leftBackEnable: Boolean
    private val mTitleVisibility: Boolean
    private val mEmpty: Boolean
    private var mBottomLineEnable: Boolean
    private var style: Int
    // Null until a caller assigns it or customModeHandle fills it on first use; once set,
    // customModeHandle reuses it for every later call.
    var actionHandler: IToolbarAction? = null;

    // Reads and writes the tag of the main right icon view, so the value lives on that view rather
    // than in a field of this class.
    var rightIconTag: Any
        get() = mIvRight.tag
        set(tag) {
            mIvRight.tag = tag
        }

    // Only the displayed side is trimmed: a displayed " Save " matches a resource "Save", but a
    // resource string with surrounding spaces cannot match.
    fun isRightTextEqualsTxt(@StringRes res: Int): Boolean {
        return context.getString(res) == mTvRight.text.toString().trim()
    }

    init {
        // Attributes not declared in XML fall back to the defaults given below; attrs is null when
        // the view is built in code, and then every default applies.
        val array = getContext().obtainStyledAttributes(attrs, R.styleable.DKToolbar)
        mTitle = array.getString(R.styleable.DKToolbar_toolbarTitle)
        mLeftText = array.getString(R.styleable.DKToolbar_toolbarLeftText)
        mRightText = array.getString(R.styleable.DKToolbar_toolbarRightText)
        // getDimension returns pixels, and the fallback converts 16sp with the display metrics, so
        // with a scaled density of 2.0 it becomes 32px, which setRightTextSize later applies as
        // pixels.
        mRightTextSize = array.getDimension(R.styleable.DKToolbar_toolbarRightTvSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics))
        mLeftDrawable = array.getDrawable(R.styleable.DKToolbar_toolbarLeftDrawable)
        mRightDrawable = array.getDrawable(R.styleable.DKToolbar_toolbarRightDrawable)
        mRightSecondDrawable = array.getDrawable(R.styleable.DKToolbar_toolbarRightSecondDrawable)
        leftBackEnable = array.getBoolean(R.styleable.DKToolbar_toolbarLeftBackEnable, false)
        mTitleVisibility = array.getBoolean(R.styleable.DKToolbar_toolbarTitleVisibility, true)
        mEmpty = array.getBoolean(R.styleable.DKToolbar_toolbarEmpty, false)
        mBottomLineEnable = array.getBoolean(R.styleable.DKToolbar_toolbarBottomLineEnable, true)
        // The default TOOLBAR_STYLE_NULL (-1) makes setup skip the presets.
        style = array.getInt(R.styleable.DKToolbar_toolbarStyle, TOOLBAR_STYLE_NULL)
        // Recycling before setup works because every needed value has already been copied into a
        // field; the TypedArray must not be touched after this call.
        array.recycle()
        // setup has to run last, because it reads every field assigned above.
        setup()
    }

    /**
     * 交给 actionHandler 处理模式，未设置时使用通用样式的处理器
     */
    fun customModeHandle(
        isNorMode: Boolean,
        @Style style: Int,
    ) {
        // A handler the caller assigned takes precedence; otherwise the factory's common-style
        // handler is created once and then reused, and it receives this toolbar together with the
        // mode flag.
        if (actionHandler == null) actionHandler = ToolbarActionFactory.getActionHandler(TOOLBAR_STYLE_COMMON)
        actionHandler?.handleMode(this, isNorMode)

    }

    // Used by setup and by several presets: it shows the back icon and, through setLeftBackEnable,
    // may attach a listener that closes the hosting Activity.
    private fun setLeftArrowBackEnable() {
        setLeftIconResource(R.mipmap.ic_back)
        setLeftBackEnable(true)
    }

    /**
     * 返回
     *
     * @param leftBackEnable 是否返回
     */
    private fun setLeftBackEnable(leftBackEnable: Boolean) {
        // Attaches the finishing listener only when the leftBackEnable attribute was false; when
        // it was true, setup attaches the same listener itself, so the back action is installed in
        // both cases.
        if (!this.leftBackEnable && leftBackEnable) {
            // The cast requires an Activity context; with any other context, a click on the icon
            // throws ClassCastException.
            setOnLeftClickListener { (context as Activity).finish() }
        }
    }

    fun setLeftIconAddResource() {
        setLeftIconResource(R.mipmap.ic_add)
    }

    fun setLeftIconCancelResource() {
        setLeftIconResource(R.mipmap.ic_cancel)
    }

    // The listener always receives the left icon view as the clicked view, whatever the Rx
    // callback passes in.
    fun setLeftIconListener(onClickListener: View.OnClickListener) {
        RxViewUtils.clicks(mIvLeft).subscribe(object : OnRxViewCallback<Any>() {
            override fun onResponse(`object`: Any) {
                onClickListener.onClick(mIvLeft)
            }
        })
    }

    // A null drawable, such as an absent toolbarLeftDrawable attribute, hides the icon with GONE
    // instead of showing an empty image.
    private fun setLeftIconDrawable(leftDrawable: Drawable?) {
        if (leftDrawable != null) {
            mIvLeft.setImageDrawable(leftDrawable)
            mIvLeft.visibility = View.VISIBLE
        } else {
            mIvLeft.visibility = View.GONE
        }
    }

    fun setLeftIconResource(@DrawableRes resId: Int) {
        setLeftIconDrawable(ContextCompat.getDrawable(context, resId))
    }

    fun setLeftIconVisible(isVisible: Boolean) {
        mIvLeft.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setLeftText(@StringRes mLeftText: Int) {
        setLeftText(context.getString(mLeftText))
    }

    /**
     * 设置导航栏左边的文案
     *
     * @param leftText mLeftText
     */
    fun setLeftText(leftText: String) {
        // The text and the icon share the left slot: showing the text hides the icon, while the
        // icon setters leave the text as it is.
        mTvLeft.visibility = View.VISIBLE
        mIvLeft.visibility = View.GONE
        mTvLeft.text = leftText
    }

    fun setLeftTextListener(onClickListener: View.OnClickListener) {
        RxViewUtils.clicks(mTvLeft).subscribe(object : OnRxViewCallback<Any>() {
            override fun onResponse(`object`: Any) {
                onClickListener.onClick(mTvLeft)
            }
        })
    }

    fun setLeftTextVisible(isVisible: Boolean) {
        mTvLeft.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // Unlike setLeftIconListener, this sets the plain view listener, so each call replaces the
    // previous one; the back-arrow handling depends on this method.
    fun setOnLeftClickListener(listener: View.OnClickListener) {
        mIvLeft.setOnClickListener(listener)
    }

    // Clears the container first, so it only ever holds the most recently given view.
    fun setRightFlContainer(view: View) {
        mFlRight.removeAllViews()
        mFlRight.addView(view)
    }

    // A non-null drawable shows the fourth icon and hides the fourth text; the third slot follows
    // the same rule, but the second slot's icon setter leaves its text alone.
    fun setRightFourthIconDrawable(rightDrawableFourth: Drawable?) {
        if (rightDrawableFourth != null) {
            mIvRightFourth.setImageDrawable(rightDrawableFourth)
            mIvRightFourth.visibility = View.VISIBLE
            mTvRightFourth.visibility = View.GONE
        } else {
            mIvRightFourth.visibility = View.GONE
        }
    }

    fun setRightFourthIconListener(onClickListener: View.OnClickListener) {
        RxViewUtils.clicks(mIvRightFourth).subscribe(object : OnRxViewCallback<Any>() {
            override fun onResponse(`object`: Any) {
                onClickListener.onClick(mIvRightFourth)
            }
        })
    }

    fun setRightFourthIconResource(@DrawableRes resId: Int) {
        setRightFourthIconDrawable(ContextCompat.getDrawable(context, resId))
    }

    fun setRightFourthIconVisible(isVisible: Boolean) {
        mIvRightFourth.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setRightFourthText(@StringRes rightTxt: Int) {
        setRightFourthText(context.getString(rightTxt))
    }

    // Showing the text hides the fourth icon, so after this call or an icon call with a drawable,
    // at most one of the pair is visible.
    fun setRightFourthText(rightTxt: CharSequence) {
        setRightFourthTextVisible(true)
        setRightFourthIconVisible(false)
        mTvRightFourth.text = rightTxt
    }

    fun setRightFourthTextListener(onClickListener: View.OnClickListener) {
        RxViewUtils.clicks(mTvRightFourth).subscribe(object : OnRxViewCallback<Any>() {
            override fun onResponse(`object`: Any) {
                onClickListener.onClick(mTvRightFourth)
            }
        })
    }

    fun setRightFourthTextVisible(isVisible: Boolean) {
        mTvRightFourth.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setRightIconAddResource() {
        setRightIconResource(R.mipmap.ic_add)
    }

    fun setRightIconComfirmResource() {
        setRightIconResource(R.drawable.selector_ic_confirm)
    }

    fun setRightIconEnable(enable: Boolean) {
        mIvRight.isEnabled = enable
    }

    fun setRightIconInfoResource() {
        setRightIconResource(R.mipmap.ic_info)
    }

    fun setRightIconListener(onClickListener: View.OnClickListener) {
        // throttleFirst passes the first click and drops any further clicks within one second, so
        // a double tap reaches the listener only once.
        RxViewUtils.clicks(mIvRight).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : OnRxViewCallback<Any>() {
                    override fun onResponse(`object`: Any) {
                        onClickListener.onClick(mIvRight)
                    }
                })
    }

    fun setRightIconLogoutResource() {
        setRightIconResource(R.mipmap.ic_logout)
    }

    // Long clicks are forwarded without throttling, and the boolean returned by the listener is
    // ignored.
    fun setRightIconLongClickListener(onClickListener: View.OnLongClickListener) {
        RxViewUtils.longClicks(mIvRight).subscribe(object : OnRxViewCallback<Any>() {
            override fun onResponse(`object`: Any) {
                onClickListener.onLongClick(mIvRight)
            }
        })
    }

    fun setRightIconMoreResource() {
        setRightIconResource(R.drawable.selector_ic_more)
    }

    fun setRightIconResource(@DrawableRes resId: Int) {
        setRightIconDrawable(ContextCompat.getDrawable(context, resId))
    }

    // The string is parsed into a Uri and loaded through FrescoImageView instead of being resolved
    // as a drawable resource.
    fun setRightIconResource(url: String) {
        setRightIconDrawable(Uri.parse(url))
    }

    fun setRightIconShareResource() {
        setRightIconResource(R.mipmap.share_buhuobao)
    }

    fun setRightIconVisible(isVisible: Boolean) {
        mIvRight.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setRightLayoutVisibility(isVisible: Boolean) {
        // Uses INVISIBLE rather than GONE, so the hidden right group keeps its space in the
        // layout.
        llRightLayout.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    // Unlike the main, third and fourth slots, this only switches the second icon and never hides
    // the second text.
    fun setRightSecondIconDrawable(rightSecondDrawable: Drawable?) {
        if (rightSecondDrawable != null) {
            mIvRightSecond.setImageDrawable(rightSecondDrawable)
            mIvRightSecond.visibility = View.VISIBLE
        } else {
            mIvRightSecond.visibility = View.GONE
        }
    }

    fun setRightSecondIconEnable(enabled: Boolean) {
        mIvRightSecond.isEnabled = enabled
    }

    fun setRightSecondIconListener(onClickListener: View.OnClickListener) {
        RxViewUtils.clicks(mIvRightSecond).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : OnRxViewCallback<Any>() {
                    override fun onResponse(`object`: Any) {
                        onClickListener.onClick(mIvRightSecond)
                    }
                })
    }

    fun setRightSecondIconMoreResource() {
        setRightSecondIconResource(R.drawable.selector_ic_more)
    }

    fun setRightSecondIconPrintResource() {
        setRightSecondIconResource(R.drawable.selector_ic_printer)
    }

    fun setRightSecondIconResource(@DrawableRes resId: Int) {
        setRightSecondIconDrawable(ContextCompat.getDrawable(context, resId))
    }

    fun setRightSecondIconVisible(isVisible: Boolean) {
        mIvRightSecond.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setRightSecondText(@StringRes rightTxt: Int) {
        setRightSecondText(context.getString(rightTxt))
    }

    // As in the other slots, the icon in the same position is hidden so that the text takes its
    // place.
    fun setRightSecondText(rightTxt: CharSequence) {
        setRightSecondTextVisible(true)
        setRightSecondIconVisible(false)
        mTvRightSecond.text = rightTxt
    }

    fun setRightSecondTextListener(onClickListener: View.OnClickListener) {
        RxViewUtils.clicks(mTvRightSecond).subscribe(object : OnRxViewCallback<Any>() {
            override fun onResponse(`object`: Any) {
                onClickListener.onClick(mTvRightSecond)
            }
        })
    }

    fun setRightSecondTextVisible(isVisible: Boolean) {
        mTvRightSecond.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 设置导航栏右边的文案
     *
     * @param rightTxt 文案资源
     */
    fun setRightText(@StringRes rightTxt: Int) {
        setRightText(context.getString(rightTxt))
    }

    // The NEXT, SAVE and CANCEL_NEXT presets call this; it hides the main right icon, so only the
    // text shows.
    fun setRightText(rightTxt: CharSequence) {
        setRightTextVisible(true)
        setRightIconVisible(false)
        mTvRight.text = rightTxt
    }

    fun setRightTextEnable(enable: Boolean) {
        mTvRight.isEnabled = enable
    }

    fun setRightTextListener(onClickListener: View.OnClickListener) {
        RxViewUtils.clicks(mTvRight).subscribe(object : OnRxViewCallback<Any>() {
            override fun onResponse(`object`: Any) {
                onClickListener.onClick(mTvRight)
            }
        })
    }

    fun setRightTextVisible(isVisible: Boolean) {
        mTvRight.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setRightThirdIconDrawable(rightDrawableThird: Drawable?) {
        if (rightDrawableThird != null) {
            mIvRightThird.setImageDrawable(rightDrawableThird)
            mIvRightThird.visibility = View.VISIBLE
            mTvRightThird.visibility = View.GONE
        } else {
            mIvRightThird.visibility = View.GONE
        }
    }

    fun setRightThirdIconEnable(isEnable: Boolean) {
        mIvRightThird.isEnabled = isEnable
    }

    fun setRightThirdIconListener(onClickListener: View.OnClickListener) {
        RxViewUtils.clicks(mIvRightThird).subscribe(object : OnRxViewCallback<Any>() {
            override fun onResponse(`object`: Any) {
                onClickListener.onClick(mIvRightThird)
            }
        })
    }

    fun setRightThirdIconResource(@DrawableRes resId: Int) {
        setRightThirdIconDrawable(ContextCompat.getDrawable(context, resId))
    }

    fun setRightThirdIconVisible(isVisible: Boolean) {
        mIvRightThird.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setRightThirdText(@StringRes rightTxt: Int) {
        setRightThirdText(context.getString(rightTxt))
    }

    fun setRightThirdText(rightTxt: CharSequence) {
        setRightThirdTextVisible(true)
        setRightThirdIconVisible(false)
        mTvRightThird.text = rightTxt
    }

    fun setRightThirdTextListener(onClickListener: View.OnClickListener) {
        RxViewUtils.clicks(mTvRightThird).subscribe(object : OnRxViewCallback<Any>() {
            override fun onResponse(`object`: Any) {
                onClickListener.onClick(mTvRightThird)
            }
        })
    }

    fun setRightThirdTextVisible(isVisible: Boolean) {
        mTvRightThird.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 设置个title
     *
     * @param title title
     */
    fun setTitle(title: CharSequence?) {
        // A null title becomes an empty string, which clears the text but leaves the view's
        // visibility unchanged.
        mTvTitle.text = title?:""
    }

    fun setTitle(@StringRes title: Int) {
        setTitle(context.getString(title))
    }

    fun setTitleEnable(enable: Boolean) {
        mTvTitle.isEnabled = enable
    }

    /**
     * 根据状态，刷新toolbarStyle
     *
     * @param style style
     */
    fun setToolbarStyle(@Style style: Int) {
        // Each preset only changes the slots it names and never resets the others, so applying
        // MENU_SEARCH_CLOSE and then COMMON_SAVE leaves the search icon visible. COMMON_NEXT, for
        // example, shows the back arrow, shows the next-step text and hides the right icon.
        when (style) {
            TOOLBAR_STYLE_COMMON -> {
                setLeftArrowBackEnable()
                setRightTextVisible(false)
                setRightIconVisible(false)
            }
            // Changes nothing, so the toolbar stays as the attributes or earlier setter calls left
            // it.
            TOOLBAR_STYLE_COMMON_PIC -> {
            }
            TOOLBAR_STYLE_COMMON_TXT ->
                setLeftArrowBackEnable()
            TOOLBAR_STYLE_COMMON_RIGHT -> {
                setLeftArrowBackEnable()
                setRightIconComfirmResource()
            }
            TOOLBAR_STYLE_COMMON_NEXT -> {
                setLeftArrowBackEnable()
                setRightText(R.string.Option_nextStep)
            }
            TOOLBAR_STYLE_COMMON_SAVE -> {
                setLeftArrowBackEnable()
                setRightText(R.string.Login_Apply_save)
            }
            TOOLBAR_STYLE_MENU_SEARCH_CLOSE -> {
                // 设置导航栏按钮样式为左菜单按钮、第二个按钮为搜索按钮、右按钮为关闭按钮
                setLeftIconResource(R.mipmap.ic_menu)
                setRightSecondIconResource(R.mipmap.ic_search_white)
                setRightIconResource(R.mipmap.multi_del_icon)
            }
            // This branch only swaps icons and attaches no click handling to either side.
            TOOLBAR_STYLE_NO_YES -> {
                setLeftIconCancelResource()
                setRightIconComfirmResource()
            }
            // The left text hides the left icon, but no listener is attached to the text here.
            TOOLBAR_STYLE_CANCEL_NEXT -> {
                setLeftText(R.string.Cancel)
                setRightText(R.string.Option_nextStep)
            }
            else -> {
            }
        }
    }

    private fun setup() {
        // Passing this as the root attaches the inflated layout directly as this view's children,
        // which is why ButterKnife can bind against the returned view.
        val view = inflate(context, R.layout.include_toolbar_replace, this)
        // An empty toolbar stops here, before binding and before any attribute is applied, so it
        // shows the inflated layout unchanged.
        if (mEmpty) {
            return
        }
        ButterKnife.bind(this, view)

        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.text = mTitle
        } else {
            mTvTitle.visibility = View.GONE
        }
        // The final title visibility comes from toolbarTitleVisibility alone (default true),
        // replacing whatever the branch above set.
        mTvTitle.visibility = if (mTitleVisibility) View.VISIBLE else View.GONE
        setLeftIconDrawable(mLeftDrawable)
        if (!TextUtils.isEmpty(mLeftText)) {
            setLeftText(mLeftText!!)
        }
        // setRightIconDrawable hides the right text, so the text attribute has to be applied after
        // it; when both are declared, the icon and the text both end up visible.
        setRightIconDrawable(mRightDrawable)
        setRightSecondIconDrawable(mRightSecondDrawable)
        if (!TextUtils.isEmpty(mRightText)) {
            mTvRight.visibility = View.VISIBLE
            mTvRight.text = mRightText
        } else {
            mTvRight.visibility = View.GONE
        }
        // When the attribute is absent, the size is 16sp, converted to pixels.
        setRightTextSize(mRightTextSize ?: 16f)
        if (TextUtils.isEmpty(mLeftText)) {

        }
        // When this attribute is true, setLeftBackEnable adds no listener, so the finishing
        // listener is attached here instead.
        if (leftBackEnable) {
            setLeftArrowBackEnable()
            setOnLeftClickListener { (context as Activity).finish() }
        }
        // TOOLBAR_STYLE_NULL is the attribute default, so no style is applied unless one is
        // declared.
        if (style != TOOLBAR_STYLE_NULL) {
            setToolbarStyle(style)
        }
    }

    private fun setRightIconDrawable(rightDrawable: Drawable?) {
        // Every main right icon update hides the main right text first, keeping the icon and the
        // text of that slot apart.
        setRightTextVisible(false)
        if (rightDrawable != null) {
            mIvRight.setImageDrawable(rightDrawable)
            mIvRight.visibility = View.VISIBLE
        } else {
            mIvRight.visibility = View.GONE
        }
    }

    // Follows the same text-hiding and visibility rule as the drawable variant, but the image is
    // loaded from the URI through FrescoImageView.loadView.
    private fun setRightIconDrawable(rightDrawable: Uri?) {
        setRightTextVisible(false)
        if (rightDrawable != null) {
            mIvRight.loadView(rightDrawable)
            mIvRight.visibility = View.VISIBLE
        } else {
            mIvRight.visibility = View.GONE
        }
    }

    private fun setRightTextSize(mRightTextSize: Float) {
        // The size is treated as pixels, which matches the value that getDimension produced in
        // init.
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize)
    }

    // A source-only annotation that lets lint check arguments marked @Style against the constants
    // listed here.
    @IntDef(TOOLBAR_STYLE_COMMON, TOOLBAR_STYLE_COMMON_PIC, TOOLBAR_STYLE_COMMON_TXT, TOOLBAR_STYLE_COMMON_RIGHT, TOOLBAR_STYLE_NULL, TOOLBAR_STYLE_NO_YES, TOOLBAR_STYLE_CANCEL_NEXT, TOOLBAR_STYLE_COMMON_NEXT, TOOLBAR_STYLE_COMMON_SAVE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style
    // Preset identifiers used by the toolbarStyle attribute and by setToolbarStyle; the presets
    // run upward from 1000, and TOOLBAR_STYLE_NULL is -1, outside that range.
    companion object {
        /**
         * 返回，标题
         */
        const val TOOLBAR_STYLE_COMMON = 1000

        /**
         * 返回，标题,图标
         */
        const val TOOLBAR_STYLE_COMMON_PIC = 1001

        /**
         * 返回，标题,文本
         */
        const val TOOLBAR_STYLE_COMMON_TXT = 1002

        /**
         * 返回，标题,完成
         */
        const val TOOLBAR_STYLE_COMMON_RIGHT = 1003

        /**
         * 返回，标题,下一步
         */
        const val TOOLBAR_STYLE_COMMON_NEXT = 1004

        /**
         * 返回，标题,保存
         */
        const val TOOLBAR_STYLE_COMMON_SAVE = 1005

        /**
         * 菜单，搜索，关闭
         */
        const val TOOLBAR_STYLE_MENU_SEARCH_CLOSE = 1006

        /**
         * 返回，是否
         */
        const val TOOLBAR_STYLE_NO_YES = 1007

        /**
         * 取消，下一步
         */
        const val TOOLBAR_STYLE_CANCEL_NEXT = 1008

        /**
         * 无样式
         */
        const val TOOLBAR_STYLE_NULL = -0x1
    }
}
