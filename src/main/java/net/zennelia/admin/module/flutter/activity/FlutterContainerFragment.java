/*
 * Hosts a Flutter page chosen by a route name and a parameter map, and stops the host MainActivity
 * from paging sideways while the user drags in the upper part of a visible page. The route and map
 * come from the two-argument constructor or instance(). They are written to the state bundle in
 * onSaveInstanceState and read back in onCreate after recreation, when the no-argument constructor
 * has left them null. setUserVisibleHint records visibility in userVisible, and the touch listener
 * reads it through isUserVisible, so a hidden tab never changes the paging flag.
 */
package net.zennelia.admin.module.flutter.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.solriro.zennelia.common.utils.L;

import java.util.HashMap;
import java.util.Map;

import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.module.flutter.base.BaseFlutterFragment;
import net.zennelia.admin.module.main.MainActivity;

public class FlutterContainerFragment extends BaseFlutterFragment {
    private String routeName;
    /**
     * Raw map; onSaveInstanceState copies it into a HashMap, so its keys and values must be
     * Serializable to survive in the state bundle.
     */
    private Map params;

    public FlutterContainerFragment() {
    }

    public FlutterContainerFragment(String name, Map param) {
        params = param;
        routeName = name;
    }

    private boolean userVisible = false;

    /**
     * Builds the fragment with its route and params, then stores the tab tag as the only entry of
     * its arguments bundle through setTabTag.
     */
    public static FlutterContainerFragment instance(String tag, String name, Map param) {
        FlutterContainerFragment fragment = new FlutterContainerFragment(name, param);
        fragment.setTabTag(tag);
        return fragment;
    }

    @Override
    public String getUrl() {
        return routeName;
    }

    @Override
    public Map<String, Object> getUrlParams() {
        return params;
    }

    @Override
    public boolean onActivityBackPressed() {
        return super.onActivityBackPressed();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Restores only when no constructor supplied a route. It runs before super.onCreate, so
        // getUrl and getUrlParams already return the saved values while the base class is
        // creating.
        if (savedInstanceState != null && routeName == null) {
            routeName = savedInstanceState.getString("flutter_route_name");
            params = (Map) savedInstanceState.getSerializable("flutter_route_params");
        }
        super.onCreate(savedInstanceState);
        // The paging listener is attached only when the host is MainActivity; any other host gets
        // no touch handling.
        if (getLifecycleActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getLifecycleActivity();
            activity.registerMyOnTouchListener(new BaseActivity.FlutterMoreOnTouchListener() {
                @Override
                public boolean onTouch(MotionEvent ev) {
                    if (isUserVisible(FlutterContainerFragment.this)) {
                        switch (ev.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                activity.setPagesNoScroll(false);
                                break;
                            // On a move, a raw Y under 700 pixels locks paging. A drag at rawY 650
                            // sets no-scroll to true; one at 900 leaves the flag at the false that
                            // ACTION_DOWN set, and ACTION_UP clears it again.
                            case MotionEvent.ACTION_MOVE:
                                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                                    // only block page swiping for moves near the top of the screen
                                    if (ev.getRawY() < 700) {
                                        activity.setPagesNoScroll(true);
                                    }
                                } else {
                                    activity.setPagesNoScroll(false);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                activity.setPagesNoScroll(false);
                                break;
                        }
                    }
                    // Returns false for every event, whether or not the paging flag changed.
                    return false;
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e("onDestroy  " + getClass().getName() + "路由" + routeName);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("flutter_route_name", routeName);
        if (params != null) {
            // Saved as a HashMap copy because the field's Map type is not known to be
            // Serializable; a null map is not written and restores as null.
            outState.putSerializable("flutter_route_params", new HashMap(params));
        }
    }

    public static boolean isUserVisible(FlutterContainerFragment fragment) {
        return fragment.userVisible;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        Bundle bundle = args;
        // A null bundle is replaced by one holding an empty tag, so this path never stores null
        // arguments.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("tag", "");
        }
        super.setArguments(bundle);
    }

    public void setTabTag(String tabTag) {
        // Replaces the whole arguments bundle, so anything set earlier through setArguments is
        // dropped and only the tag remains.
        Bundle bundle = new Bundle();
        bundle.putString("tag", tabTag);
        super.setArguments(bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Recorded before delegating, so the touch listener sees the new value at once.
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }


}
