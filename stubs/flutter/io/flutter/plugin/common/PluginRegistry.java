// Stand-in for io.flutter.plugin.common.PluginRegistry (Flutter embedding, not rebuilt here): the listener types.
package io.flutter.plugin.common;

import android.content.Intent;

/**
 * Lacks Flutter's NewIntentListener and UserLeaveHintListener.
 */
public interface PluginRegistry {

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
