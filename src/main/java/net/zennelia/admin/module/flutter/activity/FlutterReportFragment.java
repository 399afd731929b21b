/*
 * Runs a separate Flutter engine for the report screen, started at the Dart entrypoint "report",
 * and shows it in a child FlutterFragment. Before the engine starts, it looks in the app config
 * for the bottom menu entry coded "report". When that entry routes to "/browser" with non-empty
 * params, the whole entry config is serialized to JSON and passed as the only Dart entrypoint
 * argument; otherwise the engine starts with no arguments. After starting, the engine gets its
 * plugins and is cached under a fixed key that the FlutterFragment then looks up. Method call
 * handlers are constructed on its DartExecutor. onDestroy removes the overlay surfaces, destroys
 * the engine and clears both fields.
 */
package net.zennelia.admin.module.flutter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.L;
import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.idlefish.flutterboost.FlutterBoostUtils;
import com.tekartik.sqflite.SqflitePlugin;

import dev.fluttercommunity.plus.connectivity.ConnectivityPlugin;
import dev.fluttercommunity.plus.device_info.DeviceInfoPlusPlugin;

import io.flutter.FlutterInjector;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.AppInitHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseFragment;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.flutter.base.FlutterMethodCallHandler;
import net.zennelia.admin.module.flutter.delegate.GMFlutterDelegate;
import net.zennelia.admin.module.flutter.methodHander.FlutterDataIncreaseUpdateMethodCallHandler;
import net.zennelia.admin.module.flutter.methodHander.FlutterDataSyncMethodCallHandler;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.StatusBarUtils;
import net.zennelia.flutterplugin.gmwebviewplugin.GmWebviewPlugin;
import net.zennelia.lib.core.bean.BottomMenu;
import net.zennelia.lib.core.bean.BottomMenuConfig;

public class FlutterReportFragment extends BaseFragment {
    FlutterEngine flutterEngine;
    private static final String REPORT_ENTRANCE = "report";
    private static final String REPORT_FLUTTER_ENGINE = "report_engine_";
    /**
     * Only a report menu entry whose route equals this value has its config passed to Dart.
     */
    private static final String BROWSER_ROUTE = "/browser";

    @BindView(R.id.container)
    FrameLayout container;
    FlutterFragment fragment;

    private void createEngine() {
        String entrypointFunctionName = REPORT_ENTRANCE;
        DartExecutor.DartEntrypoint entrypoint =
                new DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), entrypointFunctionName);

        // The options begin with only the context and the entrypoint; arguments are added below,
        // and only for a non-empty JSON string.
        FlutterEngineGroup.Options options = new FlutterEngineGroup.Options(getContext()).setDartEntrypoint(entrypoint);

        String reportRouteConfigJson = getReportRouteConfigJson();
        if (reportRouteConfigJson != null && !reportRouteConfigJson.isEmpty()) {
            // The Dart entrypoint receives a one-element list holding the JSON.
            options.setDartEntrypointArgs(Collections.singletonList(reportRouteConfigJson));
        }

        // Spawned from the app-wide FlutterEngineGroup, which starts Dart at the chosen entrypoint
        // immediately.
        flutterEngine = AppInitHelper.flutterEngineGroup.createAndRunEngine(options);
        registerWith(flutterEngine);
        L.i("创建引擎" + REPORT_FLUTTER_ENGINE);
        FlutterEngineCache.getInstance().put(REPORT_FLUTTER_ENGINE, flutterEngine);
    }

    /**
     * Returns the config of the first entry coded "report", skipping null entries, and that config
     * may itself be null. It also returns null when the list is null or empty, or when no entry
     * matches.
     */
    @Nullable
    private BottomMenuConfig getReportBottomMenuConfig() {
        List<BottomMenu> bottomMenus = DataManager.getInstance().getAppConfig().getBottomMenuList();
        if (bottomMenus == null || bottomMenus.isEmpty()) {
            return null;
        }
        for (BottomMenu bottomMenu : bottomMenus) {
            if (bottomMenu == null || !REPORT_ENTRANCE.equals(bottomMenu.getCode())) {
                continue;
            }
            return bottomMenu.getConfig();
        }
        return null;
    }

    /**
     * Returns JSON only when the report entry routes to "/browser" and carries a non-empty params
     * map. For example, route "/browser" with params {"tab": 1} yields the serialized config,
     * while route "/home" or empty params yields null. The whole BottomMenuConfig object is
     * serialized, not only its params.
     */
    @Nullable
    private String getReportRouteConfigJson() {
        BottomMenuConfig reportConfig = getReportBottomMenuConfig();
        if (reportConfig == null || !BROWSER_ROUTE.equals(reportConfig.getRoute())) {
            return null;
        }
        Map<String, Object> params = reportConfig.getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        try {
            // Any serialization exception is logged and turned into null, so the engine still
            // starts, only without arguments.
            return GsonUtils.getInstance().beanToJson(reportConfig);
        } catch (Exception e) {
            L.e("报表底部路由配置序列化失败 " + e.getMessage());
            return null;
        }
    }

    private void registerWith(@NonNull FlutterEngine engine) {
        engine.getPlugins().add(new DeviceInfoPlusPlugin());
        engine.getPlugins().add(new ConnectivityPlugin());
        engine.getPlugins().add(new GmWebviewPlugin());
        engine.getPlugins().add(new SqflitePlugin());
        engine.getPlugins().add(new FlutterBoostPlugin());

        // getPlugin looks up the FlutterBoostPlugin among this engine's plugins, so it must be
        // added above before setDelegate runs.
        FlutterBoostUtils.getPlugin(engine).setDelegate(new GMFlutterDelegate());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_fresh1;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e(" FlutterReportFragment onCreate");
        createEngine();
        // Must run after createEngine, because the FlutterFragment resolves its engine from
        // FlutterEngineCache by this key. As a cached engine, it is not destroyed by the
        // FlutterFragment, which is why onDestroy destroys it.
        fragment = FlutterFragment.withCachedEngine(REPORT_FLUTTER_ENGINE)
                .renderMode(RenderMode.texture)

                .build();
        // Allowing state loss lets the commit go through after state has been saved, but the
        // transaction is then not restored.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        // Handlers are constructed for their constructors' effect on the DartExecutor, and none of
        // them is kept.
        if (flutterEngine!=null){
            new FlutterMethodCallHandler(flutterEngine.getDartExecutor(),null);
            new FlutterDataSyncMethodCallHandler(flutterEngine.getDartExecutor(),false);
            new FlutterDataIncreaseUpdateMethodCallHandler(flutterEngine.getDartExecutor());
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMarginTopStatusBarHeight(container);
    }


    @Override
    public void onDestroy() {
        if (flutterEngine != null) {
            // Overlay surfaces are destroyed before super.onDestroy runs, and the engine only
            // after the base teardown.
            flutterEngine.getPlatformViewsController().destroyOverlaySurfaces();
        }
        super.onDestroy();
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
        flutterEngine = null;
        fragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flutterEngine!=null){
            // Recreated on every resume with the current activity, where onCreate passed null.
            new FlutterMethodCallHandler(flutterEngine.getDartExecutor(),getLifecycleActivity());

        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Does nothing while the fragment is detached from an activity, since there is no window
        // to style.
        if (getLifecycleActivity() != null) {
            StatusBarUtils.setStatusBar(getLifecycleActivity().getWindow(), ContextCompat.getColor(mContext, R.color.gray_nav_bar), Color.LTGRAY, false);
        }

    }
}
