/*
 * Shows the Flutter page named by the FLUTTER_TYPE_MORE protocol. While the page is visible, it
 * stops MainActivity from paging sideways during drags in the upper part of the screen.
 * setUserVisibleHint writes userVisible, which the touch listener registered in onCreate reads
 * through isUserVisible. On detach, the Flutter engine is destroyed only when it is not the global
 * FlutterBoost engine.
 */
package net.zennelia.admin.module.flutter.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.solriro.zennelia.common.utils.L;
import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.engine.FlutterEngine;

import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.module.flutter.base.BaseFlutterFragment;
import net.zennelia.admin.module.flutter.base.FlutterProtocol;
import net.zennelia.admin.module.main.MainActivity;

public class FlutterMoreFragment extends BaseFlutterFragment {
    private boolean userVisible = false;

    public static boolean isUserVisible(FlutterMoreFragment fragment) {
        return fragment.userVisible;
    }

    @Override
    public String getUrl() {
        return FlutterProtocol.FLUTTER_TYPE_MORE.getProtocol();
    }

    @Override
    public boolean onActivityBackPressed() {
        return super.onActivityBackPressed();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unconditional, so this fragment must be hosted by MainActivity; any other
        // host throws ClassCastException here.
        MainActivity activity = (MainActivity) getLifecycleActivity();
        activity.registerMyOnTouchListener(new BaseActivity.FlutterMoreOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                if (isUserVisible(FlutterMoreFragment.this)) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            activity.setPagesNoScroll(false);
                            break;
                        // A move with a raw Y under 700 pixels locks paging, for example at 500.
                        // At 800 the flag keeps the false that ACTION_DOWN set, and ACTION_UP
                        // clears it. Every event returns false.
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
                return false;
            }
        });

    }

    @Override
    public void onDetach() {
        // An engine other than the global FlutterBoost one is destroyed, while the shared one is
        // left running. The reference is taken before super.onDetach so that the same instance is
        // destroyed after the base class detaches.
        if (getFlutterEngine() != FlutterBoost.instance().getEngine()) {
            FlutterEngine engine = getFlutterEngine();
            super.onDetach();
            engine.destroy();
        } else {
            super.onDetach();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e("onDestroy" + getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Recorded before delegating, so the touch listener sees the change immediately.
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);

    }
}
