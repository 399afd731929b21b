// Stand-in for io.flutter.embedding.android.FlutterFragment (Flutter embedding, not rebuilt here).
// A plain androidx Fragment that shows an empty FlutterView for its engine: the one cached under the
// "cached_engine_id" argument, else provideFlutterEngine(), else a new one. While attached, the
// engine's plugins are attached to the host activity.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragment extends Fragment {
    protected static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    protected static final String ARG_DESTROY_ENGINE_WITH_FRAGMENT = "destroy_engine_with_fragment";
    protected static final String ARG_FLUTTERVIEW_RENDER_MODE = "flutterview_render_mode";

    private FlutterActivityAndFragmentDelegate delegate;

    public FlutterFragment() {
        setArguments(new Bundle());
    }

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(FlutterFragment.class, engineId);
    }

    /**
     * Permission and activity results are not forwarded to the engine here, unlike Flutter's
     * fragment, which passes on those its host activity hands it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        delegate = new FlutterActivityAndFragmentDelegate();
        delegate.setUpFlutterEngine(context, getCachedEngineId(), provideFlutterEngine(context));
        // Always attached to the host activity here; Flutter's fragment skips this when its
        // should_attach_engine_to_activity argument is false.
        delegate.onAttach(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return delegate.createView(inflater.getContext(), View.generateViewId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (delegate != null) {
            delegate.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (delegate != null) {
            delegate.onDetach(getActivity(), shouldDestroyEngineWithHost());
        }
    }

    /** The engine to show when no cached engine id is given; null makes a new engine. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public FlutterEngine getFlutterEngine() {
        return delegate == null ? null : delegate.getFlutterEngine();
    }

    public String getCachedEngineId() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(ARG_CACHED_ENGINE_ID, null);
    }

    public boolean shouldDestroyEngineWithHost() {
        Bundle args = getArguments();
        boolean fromHost = delegate != null && delegate.isFlutterEngineFromHost();
        return args != null && args.containsKey(ARG_DESTROY_ENGINE_WITH_FRAGMENT)
                ? args.getBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT) : !fromHost;
    }

    public RenderMode getRenderMode() {
        Bundle args = getArguments();
        String mode = args == null ? null : args.getString(ARG_FLUTTERVIEW_RENDER_MODE);
        return mode == null ? RenderMode.surface : RenderMode.valueOf(mode);
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;
        private final String engineId;
        private boolean destroyEngineWithFragment = false;
        private RenderMode renderMode = RenderMode.surface;

        protected CachedEngineFragmentBuilder(Class<? extends FlutterFragment> subclass, String engineId) {
            this.fragmentClass = subclass;
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder destroyEngineWithFragment(boolean destroyEngineWithFragment) {
            this.destroyEngineWithFragment = destroyEngineWithFragment;
            return this;
        }

        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        protected Bundle createArgs() {
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            args.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, destroyEngineWithFragment);
            args.putString(ARG_FLUTTERVIEW_RENDER_MODE, renderMode.name());
            return args;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                fragment.setArguments(createArgs());
                return fragment;
            } catch (Exception e) {
                throw new RuntimeException("Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }
}
