/*
 * Routes FlutterBoost navigation requests for the app, and pops are only logged. A Flutter push
 * first asks PageRouter for a matching native page. When that returns false, it opens the route in
 * FlutterContainerActivity on FlutterBoost's cached engine. A native push goes straight to
 * PageRouter. Each push uses FlutterBoost's current activity as the launching context.
 */
package net.zennelia.admin.module.flutter.delegate

import com.solriro.zennelia.common.utils.L
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import net.zennelia.admin.module.flutter.base.FlutterContainerActivity
import net.zennelia.admin.module.flutter.base.PageRouter

/**
 * flutter的跳转代理
 */
class GMFlutterDelegate : FlutterBoostDelegate {
    /**
     * 页面退出拦截
     */
    override fun popRoute(options: FlutterBoostRouteOptions): Boolean {
        L.i("FlutterBoost 页面退出拦截拦截 路由: ${options.pageName()} 参数:${options.arguments()} ")
        // Always returns false after logging, so this delegate does not claim the pop.
        return false
    }

    /**
     * 跳转到flutter侧创建的页面，无对应原生页面时使用FlutterContainerActivity打开
     */
    override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
        L.i("FlutterBoost 跳转flutter页面拦截 路由: ${options.pageName()} 参数:${options.arguments()} “uniqueId:” ${options.uniqueId()}")
        // A true result from PageRouter means a native page took the route, so the Flutter
        // container is started only on false.
        if (!PageRouter.openNativePageByUrl(
                FlutterBoost.instance().currentActivity(),
                options.pageName(),
                options.arguments(),
                options
            )
        ) {
            // 使用自定义的FlutterContainerActivity，而不是默认的FlutterBoostActivity
            val intent = FlutterBoostActivity.CachedEngineIntentBuilder(
                FlutterContainerActivity::class.java
            )
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .destroyEngineWithActivity(false)
                .uniqueId(options.uniqueId())
                .url(options.pageName())
                .urlParams(options.arguments())
                .build(FlutterBoost.instance().currentActivity())
            // The intent keeps the cached engine alive after this activity closes and uses a
            // transparent background. It forwards the unique id, page name and arguments.
            FlutterBoost.instance().currentActivity().startActivity(intent)
        }

    }

    /**
     * 用来跳转到native侧创建的页面
     */
    override fun pushNativeRoute(options: FlutterBoostRouteOptions) {
        L.i("FlutterBoost 跳转native页面拦截 路由: ${options.pageName()} 参数:${options.arguments()} ")
        // The boolean result is ignored here, and unlike pushFlutterRoute there is no fallback
        // container.
        PageRouter.openNativePageByUrl(
            FlutterBoost.instance().currentActivity(),
            options.pageName(),
            options.arguments(),
            options
        )
    }
}
