// Stand-in for io.flutter.plugin.platform.PlatformView (Flutter embedding, not rebuilt here).
package io.flutter.plugin.platform;

import android.view.View;

/**
 * Lacks Flutter's default methods.
 */
public interface PlatformView {
    View getView();

    void dispose();
}
