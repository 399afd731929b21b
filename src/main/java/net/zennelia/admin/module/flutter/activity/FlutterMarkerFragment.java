/*
 * Runs a separate Flutter engine for the marketing screen and shows it in a child FlutterFragment.
 * onCreate starts the engine from the app-wide engine group at the Dart entrypoint "marketing",
 * registers its plugins and caches it under a fixed key. It then builds a FlutterFragment that
 * looks the engine up by that key, so createEngine must run before the fragment is built. Method
 * call handlers are constructed on the engine's DartExecutor at creation, and again with the host
 * activity on every resume. onDestroy tears down the overlay surfaces, then the engine, and clears
 * both fields.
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

import io.flutter.FlutterInjector;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import net.zennelia.admin.AppInitHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseFragment;
import net.zennelia.admin.module.flutter.base.FlutterMethodCallHandler;
import net.zennelia.admin.module.flutter.delegate.GMFlutterDelegate;
import net.zennelia.admin.module.flutter.methodHander.FlutterDataIncreaseUpdateMethodCallHandler;
import net.zennelia.admin.module.flutter.methodHander.FlutterDataSyncMethodCallHandler;
import net.zennelia.admin.util.StatusBarUtils;

public class FlutterMarkerFragment extends BaseFragment {
    /**
     * Null before onCreate and after onDestroy; the lifecycle methods check it for null before
     * using it.
     */
    FlutterEngine flutterEngine;
    private static final String MARKET_ENTRANCE = "marketing";
    private static final String MARKET_FLUTTER_ENGINE = "market_engine_";

    @BindView(R.id.container)
    FrameLayout container;
    FlutterFragment fragment;

    private void createEngine() {
        String entrypointFunctionName = MARKET_ENTRANCE;
        // The entrypoint pairs the app's Dart bundle path with the name of a top-level Dart
        // function, and the new engine starts running that function immediately.
        DartExecutor.DartEntrypoint entrypoint =
                new DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), entrypointFunctionName);
        flutterEngine = AppInitHelper.flutterEngineGroup.createAndRunEngine(getContext(), entrypoint);
        registerWith(flutterEngine);
        FlutterEngineCache.getInstance().put(MARKET_FLUTTER_ENGINE, flutterEngine);
    }

    private void registerWith(@NonNull FlutterEngine engine) {
        engine.getPlugins().add(new SqflitePlugin());
        engine.getPlugins().add(new FlutterBoostPlugin());
        engine.getPlugins().add(new ConnectivityPlugin());
        // getPlugin finds the FlutterBoostPlugin added just above, so this line must stay after
        // that add.
        FlutterBoostUtils.getPlugin(engine).setDelegate(new GMFlutterDelegate());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_fresh1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e(" FlutterMarkerFragment onCreate");
        createEngine();
        // The key must match the one used in createEngine. Texture mode draws into a TextureView
        // instead of a SurfaceView. A cached engine is not destroyed by the FlutterFragment's own
        // teardown, which is why onDestroy destroys it explicitly.
        fragment = FlutterFragment.withCachedEngine(MARKET_FLUTTER_ENGINE)
                .renderMode(RenderMode.texture)
                .build();
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of it not being restored.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        if (flutterEngine!=null){
            // These handlers are created only for what their constructors do with the
            // DartExecutor; no reference to them is kept here.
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
            // Built again on each resume, this time with the current activity instead of the null
            // passed in onCreate.
            new FlutterMethodCallHandler(flutterEngine.getDartExecutor(),getLifecycleActivity());

        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Skipped when the fragment has no host activity, since the status bar belongs to that
        // activity's window.
        if (getLifecycleActivity() != null) {
            StatusBarUtils.setStatusBar(getLifecycleActivity().getWindow(), ContextCompat.getColor(mContext, R.color.gray_nav_bar), Color.LTGRAY, false);
        }

    }
}
