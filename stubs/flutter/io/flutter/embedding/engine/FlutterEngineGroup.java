// Stand-in for io.flutter.embedding.engine.FlutterEngineGroup (Flutter embedding, not rebuilt here).
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngineGroup {
    private final List<FlutterEngine> activeEngines = new ArrayList<>();

    /**
     * The context is ignored here, while Flutter's group starts and waits for FlutterLoader
     * initialization in its constructor.
     */
    public FlutterEngineGroup(Context context) {
    }

    public FlutterEngine createAndRunEngine(Context context, DartExecutor.DartEntrypoint dartEntrypoint) {
        return createAndRunEngine(new Options(context).setDartEntrypoint(dartEntrypoint));
    }

    public FlutterEngine createAndRunEngine(Options options) {
        DartExecutor.DartEntrypoint entrypoint = options.getDartEntrypoint();
        if (entrypoint == null) {
            entrypoint = new DartExecutor.DartEntrypoint(
                    FlutterInjector.instance().flutterLoader().findAppBundlePath(), "main");
        }
        // Each engine is built on its own here and the initial route is never applied, whereas
        // Flutter spawns later engines from the first and sets the route.
        FlutterEngine engine = new FlutterEngine(options.getContext(), options.getAutomaticallyRegisterPlugins());
        engine.getDartExecutor().executeDartEntrypoint(entrypoint, options.getDartEntrypointArgs());
        // Engines are never removed here, whereas Flutter drops them once they are destroyed.
        activeEngines.add(engine);
        return engine;
    }

    public static class Options {
        private final Context context;
        private DartExecutor.DartEntrypoint dartEntrypoint;
        private String initialRoute;
        private List<String> dartEntrypointArgs;
        private boolean automaticallyRegisterPlugins = true;

        public Options(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public DartExecutor.DartEntrypoint getDartEntrypoint() {
            return dartEntrypoint;
        }

        public String getInitialRoute() {
            return initialRoute;
        }

        public List<String> getDartEntrypointArgs() {
            return dartEntrypointArgs;
        }

        public boolean getAutomaticallyRegisterPlugins() {
            return automaticallyRegisterPlugins;
        }

        public Options setDartEntrypoint(DartExecutor.DartEntrypoint dartEntrypoint) {
            this.dartEntrypoint = dartEntrypoint;
            return this;
        }

        public Options setInitialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public Options setDartEntrypointArgs(List<String> dartEntrypointArgs) {
            this.dartEntrypointArgs = dartEntrypointArgs;
            return this;
        }

        public Options setAutomaticallyRegisterPlugins(boolean automaticallyRegisterPlugins) {
            this.automaticallyRegisterPlugins = automaticallyRegisterPlugins;
            return this;
        }
    }
}
