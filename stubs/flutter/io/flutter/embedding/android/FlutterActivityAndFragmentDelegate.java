// Stand-in for io.flutter.embedding.android.FlutterActivityAndFragmentDelegate (Flutter embedding,
// not rebuilt here): what FlutterActivity and FlutterFragment share: the engine and the view.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

class FlutterActivityAndFragmentDelegate {
    private FlutterEngine flutterEngine;
    private FlutterView flutterView;
    private boolean isFlutterEngineFromHost;

    /** The engine cached under cachedEngineId, else a new one. */
    void setUpFlutterEngine(Context context, String cachedEngineId, FlutterEngine fallback) {
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + cachedEngineId + "'");
            }
            isFlutterEngineFromHost = true;
        } else if (fallback != null) {
            flutterEngine = fallback;
            isFlutterEngineFromHost = true;
        } else {
            // No Dart entrypoint is ever run on this engine, unlike Flutter's delegate, which runs
            // one when the host starts.
            flutterEngine = new FlutterEngine(context);
            isFlutterEngineFromHost = false;
        }
    }

    FlutterView createView(Context context, int viewId) {
        flutterView = new FlutterView(context);
        flutterView.setId(viewId);
        flutterView.attachToFlutterEngine(flutterEngine);
        return flutterView;
    }

    void onAttach(Activity activity) {
        if (flutterEngine != null && activity != null) {
            flutterEngine.attachToActivity(activity);
        }
    }

    void onDestroyView() {
        if (flutterView != null) {
            flutterView.detachFromFlutterEngine();
        }
    }

    void onDetach(Activity activity, boolean destroyEngine) {
        if (flutterEngine == null) {
            return;
        }
        flutterEngine.detachFromActivity(activity);
        if (destroyEngine) {
            flutterEngine.destroy();
        }
    }

    FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    boolean isFlutterEngineFromHost() {
        return isFlutterEngineFromHost;
    }
}
