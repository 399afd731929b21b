// Stand-in for io.flutter.plugin.platform.PlatformViewRegistry (Flutter embedding, not rebuilt here).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** False when a factory is already registered under viewTypeId. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
