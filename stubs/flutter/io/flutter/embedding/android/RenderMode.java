// Stand-in for io.flutter.embedding.android.RenderMode (Flutter embedding, not rebuilt here).
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture,
    image
}
