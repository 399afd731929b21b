/*
 * Makes an Activity's content frame lay out clear of the system bars on API 36 and up, when
 * isEnabled allows it. apply checks the window theme and flags, saves the content frame's original
 * padding in a view tag once, and then calls installInsetsListener. That installs an insets
 * listener on android.R.id.content whose applyInsets pads the frame by bar and cutout insets plus
 * that saved padding. It also sizes two colored scrim views that it adds to the decor view over
 * the status and navigation bar areas. updateStatusBarScrim stores a status bar color in a decor
 * view tag; the status scrim reads that tag whenever it is created or reused.
 */
package net.zennelia.admin.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;

/**
 * Android 16 (API 36) Edge-to-Edge 兼容工具类
 */
public final class Android16WindowInsetsCompat {

    /**
     * 顶部沉浸式标志：状态栏为半透明状态或窗口为全屏。
     */
    private static final int TOP_IMMERSIVE_WINDOW_FLAGS = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            | WindowManager.LayoutParams.FLAG_FULLSCREEN;


    /**
     * Checked together with TOP_IMMERSIVE_WINDOW_FLAGS in shouldKeepTopImmersive, so a match in
     * either the window flags or the system UI visibility makes the top inset zero.
     */
    private static final int TOP_IMMERSIVE_SYSTEM_UI_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN;
    /**
     * 底部沉浸式标志:导航栏为隐藏状态。
     */
    private static final int BOTTOM_IMMERSIVE_SYSTEM_UI_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    /**
     * 全沉浸式布局标志：窗口布局不受屏幕限制。
     */
    private static final int FULLY_IMMERSIVE_WINDOW_FLAGS = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Android16WindowInsetsCompat() {
    }

    /**
     * 为普通 Activity 应用 Android 16 边到边兼容。
     *
     * @param activity 要处理的 Activity
     */
    public static void apply(@NonNull Activity activity) {
        // Non-strict mode, so shouldSkipWindow skips windows that are translucent by theme as well
        // as floating ones.
        apply(activity, false);
    }

    /**
     * 应用插入兼容性（API 36+）
     *
     * @param activity          当前Activity
     * @param content           需要应用填充的内容视图
     * @param paddingState      原始填充状态
     * @param statusBarView     遮罩视图（状态栏）
     * @param navigationBarView 遮罩视图（导航栏）
     * @param color             遮罩颜色
     * @param decorInsets       窗口的Insets
     * @return 应用后的WindowInsetsCompat实例
     */
    @NonNull
    private static WindowInsetsCompat applyInsets(
            @NonNull Activity activity,
            @NonNull View content,
            @NonNull Padding paddingState,
            @NonNull View statusBarView,
            @NonNull View navigationBarView,
            @ColorInt int color,
            @NonNull WindowInsetsCompat decorInsets) {

        // 当前插入值
        Insets cutout = decorInsets.getInsets(WindowInsetsCompat.Type.statusBars()
                | WindowInsetsCompat.Type.captionBar()
                | WindowInsetsCompat.Type.displayCutout());
        // Kept apart from the cutout insets because it can be zeroed below and because it alone
        // sizes the navigation scrim.
        Insets navigationInset = decorInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        // 判断是否应该保持全沉浸式布局和底部沉浸式
        boolean shouldKeepFullyImmersiveLayout = shouldKeepFullyImmersiveLayout(activity);
        // Only the navigation inset is dropped here; a bottom cutout still counts through Math.max
        // below.
        boolean bottomImmersive = shouldKeepBottomImmersive(activity);

        // 如果处于全沉浸式或底部沉浸式，则忽略导航栏插入值
        if (shouldKeepFullyImmersiveLayout || bottomImmersive) {
            // With a zero inset the navigation scrim is later set to GONE and the navigation icon
            // mode is left unchanged.
            navigationInset = Insets.NONE;
        }

        // 计算左、上、右、下边的插入值
        int left = shouldKeepFullyImmersiveLayout ? 0 : Math.max(cutout.left, navigationInset.left);
        // Zero under top immersion, so content runs under the status bar and the status scrim,
        // given height 0, is hidden. Example: cutout.top 80 and navigationInset.top 0 give top 80.
        int top = shouldKeepFullyImmersiveLayout || shouldKeepTopImmersive(activity)
                ? 0 : Math.max(cutout.top, navigationInset.top);
        // The larger of cutout and navigation inset per side, not their sum, because they overlap
        // the same edge.
        int right = shouldKeepFullyImmersiveLayout ? 0 : Math.max(cutout.right, navigationInset.right);
        // Example: cutout.bottom 0 and a navigation bar of 126 give bottom 126, which is added to
        // the saved bottom padding.
        int bottom = shouldKeepFullyImmersiveLayout ? 0 : Math.max(cutout.bottom, navigationInset.bottom);

        // 重设Padding
        content.setPadding(left + paddingState.left, top + paddingState.top, right + paddingState.right, bottom + paddingState.bottom);
        // 更新状态栏视图
        updateProtectionLayout(statusBarView, top, true);
        // The navigation scrim follows the navigation inset alone, while the status scrim uses the
        // computed top value.
        boolean shouldShowNav = updateNavigationBarProtectionLayout(navigationBarView, navigationInset);

        if (shouldShowNav) {
            // navColor was resolved once at install time, so the icon mode follows that color and
            // not later background changes.
            updateNavigationBarIconMode(activity.getWindow(), color);
        }

        // 返回处理后的插入值
        return decorInsets.inset(left, top, right, bottom);
    }

    /**
     * 为全屏半透明窗口应用 Android 16 边到边兼容。
     *
     * @param activity 要处理的 Activity
     */
    public static void applyToFullScreenTranslucentActivity(@NonNull Activity activity) {
        // Strict mode: translucent-themed windows are still handled; only floating windows are
        // skipped.
        apply(activity, true);
    }

    /**
     * 创建遮罩视图（仅创建一次）
     *
     * @param container FrameLayout容器
     * @param id        遮罩视图ID
     * @param color     遮罩颜色
     * @return 创建或复用的遮罩视图
     */
    @NonNull
    private static View createProtectionView(
            @NonNull FrameLayout container,
            int id,
            @ColorInt int color
    ) {
        // Looking the scrim up by id lets repeated apply calls reuse it instead of stacking
        // duplicates; only its color is refreshed.
        View protectionView = container.findViewById(id);
        if (protectionView != null) {
            protectionView.setBackgroundColor(color);
            return protectionView;
        }

        // A new scrim is a plain colored view that takes no clicks or focus and is hidden from
        // accessibility.
        protectionView = new View(container.getContext());
        protectionView.setId(id);
        protectionView.setBackgroundColor(color);
        protectionView.setClickable(false);
        protectionView.setFocusable(false);
        protectionView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // Height starts at 0 and is set by the first applyInsets call.
        FrameLayout.LayoutParams targetLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // Appended last, so it draws over the decor view's earlier children, including the content
        // frame.
        container.addView(protectionView, targetLayoutParams);

        return protectionView;
    }

    /**
     * 安装 WindowInsetsListener
     *
     * @param activity     目标 Activity
     * @param content      内容视图
     * @param paddingState 填充状态
     */
    private static void installInsetsListener(
            @NonNull Activity activity,
            @NonNull View content,
            @NonNull Padding paddingState
    ) {
        // The cast requires the decor view to be a FrameLayout; createProtectionView depends on
        // FrameLayout.LayoutParams.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

        // 缓存两块遮罩，避免重复 new
        View statusBarScrimView = createProtectionView(
                decorView,
                R.id.android16_status_bar_scrim,
                resolveStatusBarColor(activity.getWindow())
        );

        // 遮罩颜色（一次解析，避免每次 insets 重复找色）
        int navColor = resolveNavigationBarColor(activity, content);
        // 创建遮罩视图（软导航遮罩）
        View softNavigationBarScrimView = createProtectionView(
                decorView,
                R.id.android16_navigation_bar_scrim,
                navColor
        );

        // 1) 设置监听器：由 ViewCompat 统一把 WindowInsets 分发/转换给 View 树
        //    （内部会处理不同 Android 版本的兼容逻辑）
        ViewCompat.setOnApplyWindowInsetsListener(content,
                (view, insets) -> applyInsets(activity, view, paddingState,
                        statusBarScrimView, softNavigationBarScrimView, navColor,
                        insets));

        // 2) 若已有根 Insets，这里主动同步一次，
        //    以确保界面首次布局就遵循 Insets
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(content);
        // The listener only runs on the next insets dispatch, so existing root insets are applied
        // now to make the first layout correct.
        if (rootWindowInsets != null) {
            applyInsets(activity, content, paddingState,
                    statusBarScrimView, softNavigationBarScrimView, navColor,
                    rootWindowInsets);
        }
    }

    private static boolean isEnabled() {
        // Requires API 36 or higher and a true result from AppTypeUtils.isForeign(); every public
        // entry point returns early otherwise.
        return Build.VERSION.SDK_INT >= 36 /* Build.VERSION_CODES.BAKLAVA */ && AppTypeUtils.isForeign();
    }

    /**
     * 解析导航栏颜色（优先内容背景，透明则取主题背景 colorBackground）
     *
     * @param activity 当前Activity
     * @param content  目标内容视图
     * @return 解析到的ARGB颜色值
     */
    @ColorInt
    private static int resolveNavigationBarColor(
            @NonNull Activity activity,
            @NonNull View content
    ) {
        // Only a ColorDrawable background with non-zero alpha is used; other drawables and
        // transparent colors fall through to the theme.
        Drawable bg = content.getBackground();
        if (bg instanceof ColorDrawable) {
            int viewBgColor = ((ColorDrawable) bg).getColor();
            if (Color.alpha(viewBgColor) > 0) {
                return viewBgColor;
            }
        }

        // Falls back to Color.WHITE if the theme does not define colorBackground.
        TypedArray theme = activity.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        try {
            return theme.getColor(0, Color.WHITE);
        } finally {
            // The TypedArray is recycled in finally so it is released even if reading the color
            // throws.
            theme.recycle();
        }
    }

    /**
     * 解析状态栏颜色（优先 ViewTag，再回退 window.getStatusBarColor）
     *
     * @param window 目标Window
     * @return 解析到的ARGB颜色值
     */
    @ColorInt
    private static int resolveStatusBarColor(@NonNull Window window) {
        // A color stored by updateStatusBarScrim takes priority over the window's own status bar
        // color.
        Object tag = window.getDecorView().getTag(R.id.tag_android16_status_bar_color);
        if (tag instanceof Integer) {
            // Unboxed from the Integer that updateStatusBarScrim stored.
            return (int) tag;
        }
        return window.getStatusBarColor();
    }

    /**
     * 是否应当保持底部沉浸（隐藏导航栏）的 UI 模式（不插入导航栏高度）
     *
     * @param activity 当前Activity
     * @return 保持底部沉浸模式返回true，否则返回false
     */
    private static boolean shouldKeepBottomImmersive(@NonNull Activity activity) {
        // 隐藏导航栏沉浸式：内容区域不要插入底部占位
        int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        // True when the decor view's system UI visibility has the hide-navigation flag set.
        return (systemUiVisibility & BOTTOM_IMMERSIVE_SYSTEM_UI_FLAGS) != 0;
    }

    /**
     * 是否应当保持真正的全沉浸式布局（窗口布局不受屏幕限制）
     *
     * @param activity 当前Activity
     * @return 保持全沉浸式布局返回true，否则返回false
     */
    private static boolean shouldKeepFullyImmersiveLayout(@NonNull Activity activity) {
        // 全沉浸式：窗口设置了 FLAG_LAYOUT_NO_LIMITS
        int windowFlags = activity.getWindow().getAttributes().flags;
        // Also checked inside applyInsets, since the flag can be set after apply has installed the
        // listener.
        return (windowFlags & FULLY_IMMERSIVE_WINDOW_FLAGS) != 0;
    }

    /**
     * 是否应当保持顶部沉浸式（状态栏半透明/隐藏/全屏）
     *
     * @param activity 当前Activity
     * @return 保持顶部沉浸式返回true，否则返回false
     */
    private static boolean shouldKeepTopImmersive(@NonNull Activity activity) {
        Window window = activity.getWindow();
        int windowFlags = window.getAttributes().flags;
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        // True if either the window flags or the system UI visibility request top immersion.
        return ((windowFlags & TOP_IMMERSIVE_WINDOW_FLAGS) != 0)
                || ((systemUiVisibility & TOP_IMMERSIVE_SYSTEM_UI_FLAGS) != 0);
    }

    /**
     * 判断当前页面是否需要跳过 padding 处理
     *
     * @param activity 当前Activity
     * @param strict   是否开启严格模式（如果开启，即使透明但非浮动，也要处理）
     * @return 如果满足任一条件则返回true：透明/浮动窗口
     */
    private static boolean shouldSkipWindow(
            @NonNull Activity activity,
            boolean strict
    ) {
        // trueTranslucent 表示主题级半透明；floating 常见于 Dialog
        TypedArray typedAttrs = activity.obtainStyledAttributes(
                new int[]{
                        android.R.attr.windowIsTranslucent,
                        android.R.attr.windowIsFloating
                }
        );

        try {
            // Both attributes default to false when the theme does not set them.
            boolean trueTranslucent = typedAttrs.getBoolean(0, false);
            boolean floating = typedAttrs.getBoolean(1, false);
            // 1) 浮动窗口：始终跳过
            // 2) 主题级半透明：非严格模式下跳过
            return floating || (trueTranslucent && !strict);
        } finally {
            // Recycled in finally for the same reason as in resolveNavigationBarColor.
            typedAttrs.recycle();
        }
    }

    /**
     * 根据导航栏背景色亮度自动调整深/浅图标模式
     *
     * @param window Activity 窗口
     * @param color  背景色
     */
    private static void updateNavigationBarIconMode(
            @NonNull Window window,
            @ColorInt int color
    ) {
        // Read-modify-write, so only the light-navigation flag changes and the other visibility
        // flags keep their values.
        int currentVisibility = window.getDecorView().getSystemUiVisibility();
        int newVisibility;
        // 判断背景颜色的亮度
        if (Color.luminance(color) > 0.5f) {
            // 添加 SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR 标志
            newVisibility = currentVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            // 移除 SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR 标志
            newVisibility = currentVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        // Luminance above 0.5 gives dark icons on a light bar; 0.5 or below clears the flag for
        // light icons.
        window.getDecorView().setSystemUiVisibility(newVisibility);
    }

    /**
     * 更新导航栏遮罩视图（覆盖导航栏区域，避免透明/沉浸导致背景穿透或颜色不一致）
     *
     * @param navigationScrimView 导航栏遮罩视图
     * @param insets              导航栏插入值
     * @return 如果遮罩应可见则返回true
     */
    private static boolean updateNavigationBarProtectionLayout(
            @NonNull View navigationScrimView,
            @NonNull Insets insets
    ) {
        // This cast works because createProtectionView added the scrim with
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) navigationScrimView.getLayoutParams();

        // 取四边中的最大值作为导航栏厚度（竖屏通常是 bottom；横屏可能是 left/right）
        int navigationBarDimension = Math.max(
                Math.max(insets.left, insets.right),
                Math.max(insets.top, insets.bottom)
        );

        // 根据最大值所在的边确定放置位置
        if (navigationBarDimension == insets.bottom) {
            // Ties go to bottom, then right, then left. All-zero insets land here with height 0,
            // so the scrim is hidden. Example: a landscape right inset of 132 with the others at 0
            // takes the RIGHT branch, width 132.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = navigationBarDimension;
            params.gravity = Gravity.BOTTOM;
        } else if (navigationBarDimension == insets.right) {
            params.width = navigationBarDimension;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.RIGHT;
        } else if (navigationBarDimension == insets.left) {
            params.width = navigationBarDimension;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.LEFT;
        } else {
            // Reached only when top is strictly larger than the other three sides.
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = navigationBarDimension;
            params.gravity = Gravity.TOP;
        }

        navigationScrimView.setLayoutParams(params);
        // GONE instead of INVISIBLE, so a zero-size scrim takes no part in layout.
        navigationScrimView.setVisibility(navigationBarDimension > 0 ? View.VISIBLE : View.GONE);

        // The caller updates the navigation icon mode only when this is true.
        return navigationBarDimension > 0;
    }

    /**
     * 更新 Scrim 通用方法（一次设定尺寸/位置/可见性）
     *
     * @param view              遮罩视图（状态栏）
     * @param height            遮罩高度
     * @param isStatusBarScrim  是否遮罩状态栏
     */
    private static void updateProtectionLayout(
            @NonNull View view,
            int height,
            boolean isStatusBarScrim
    ) {
        // Needs the FrameLayout.LayoutParams set in createProtectionView; the only caller passes
        // true, so gravity is TOP.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        params.gravity = isStatusBarScrim ? Gravity.TOP : Gravity.BOTTOM;

        view.setLayoutParams(params);
        // A height of 0, as under top immersion, hides the status scrim.
        view.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新状态栏遮罩颜色，并缓存到 DecorView 的标签中
     */
    public static void updateStatusBarScrim(@NonNull Window window, @ColorInt int statusBarColor) {
        // Does nothing when disabled, so no tag is stored either.
        if (!isEnabled()) return;
        View decorView = window.getDecorView();
        // 缓存新颜色，供后续 installInsetsListener 等流程读取
        decorView.setTag(R.id.tag_android16_status_bar_color, statusBarColor);
        // 若遮罩已存在，立刻回填背景色，避免一帧旧色/透明
        View statusBarView = decorView.findViewById(R.id.android16_status_bar_scrim);
        // The scrim may not exist yet; the tag then supplies its color when installInsetsListener
        // creates it.
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(statusBarColor);
        }
    }

    /**
     * 应用 Android 16 边到边兼容。
     * <p>
     * 给 Activity 的 android.R.id.content 根 View 安装 OnApplyWindowInsetsListener，
     * 将 insets 值与原始 padding 值相加后设置到该 View 上，并在状态栏/导航栏区域放置遮罩视图。
     */
    private static void apply(@NonNull Activity activity, boolean isFullScreenTranslucentWindow) {
        // Leaves the window untouched unless isEnabled allows it.
        if (!isEnabled()) {
            return;
        }

        // 获取顶层 (但不是 decor view) 的根 view
        FrameLayout contentFrameLayout = activity.findViewById(android.R.id.content);
        // Needs setContentView to have run first; with no child in the content frame, nothing is
        // installed.
        if (contentFrameLayout == null || contentFrameLayout.getChildCount() == 0) {
            return;
        }

        // 检查当前页面是否需要跳过 insets 处理。如果返回 true，直接退出方法
        if (shouldSkipWindow(activity, isFullScreenTranslucentWindow) || shouldKeepFullyImmersiveLayout(activity)) {
            // Floating windows, translucent windows in non-strict mode, and windows with the
            // no-limits layout flag get no listener.
            return;
        }

        // 尝试从根视图标签中获取原始 padding。如果失败则新建一个 Padding
        Padding paddingState = (Padding) contentFrameLayout.getTag(R.id.tag_android16_original_padding);
        // Saved only on the first apply, so later calls add insets to the original padding and not
        // to padding that already includes insets.
        if (paddingState == null) {
            paddingState = new Padding(
                    contentFrameLayout.getPaddingLeft(),
                    contentFrameLayout.getPaddingTop(),
                    contentFrameLayout.getPaddingRight(),
                    contentFrameLayout.getPaddingBottom()
            );
            // Stored on the content frame, so every later apply call for this Activity reuses it.
            contentFrameLayout.setTag(R.id.tag_android16_original_padding, paddingState);
        }

        // 根据 paddingState 和其他必要条件，为根视图安装 WindowInsetsListener
        installInsetsListener(activity, contentFrameLayout, paddingState);
        // 强制请求应用一次 Insets
        ViewCompat.requestApplyInsets(contentFrameLayout);
    }

    /**
     * Immutable holder for the content frame's original padding, read by applyInsets on every
     * insets pass.
     */
    public static final class Padding {
        private final int left;

        private final int top;

        private final int right;
        private final int bottom;

        /**
         * Private, so instances are created only by apply.
         */
        private Padding(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
