// Stand-in for io.flutter.embedding.engine.loader.FlutterLoader (Flutter embedding, not rebuilt here).
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    /** The stand-in ships no Dart bundle; the name Flutter uses by default. */
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
