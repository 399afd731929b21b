/*
 * Holds a FlutterMoreFragment in its container and forwards activity results to it. On creation it
 * adds the child once. When the host is MainActivity, it also registers a touch listener that
 * turns page swiping off for moves near the top of the screen while this fragment is visible, as
 * reported by setUserVisibleHint.
 */
package net.zennelia.admin.module.flutter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseFragment;
import net.zennelia.admin.module.main.MainActivity;

public class MoreFragmentFresh extends BaseFragment {
    FlutterMoreFragment fragment;

    @BindView(R.id.container)
    FrameLayout container;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_fresh;
    }

    @Override
    public void onViewCreatedMethod(View view, Bundle savedInstanceState) {
        super.onViewCreatedMethod(view, savedInstanceState);

    }

    /**
     * Written by setUserVisibleHint and read by the touch listener; it is false until the first
     * hint arrives.
     */
    private boolean userVisible = false;


    /**
     * 处理滑动冲突
     */
    private void handleSlideConflict() {
        try {
            // A host that is not MainActivity, or a missing host, throws here; the exception is
            // swallowed, so no listener is registered.
            final MainActivity mainActivity = (MainActivity) getLifecycleActivity();
            mainActivity.registerMyOnTouchListener(event -> {
                if (userVisible) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mainActivity.setPagesNoScroll(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                // rawY is in screen pixels. A move at 500 turns paging off, and a
                                // move at 900 leaves it as it was. DOWN and UP turn paging back
                                // on.
                                if (event.getRawY() < 700) {
                                    mainActivity.setPagesNoScroll(true);
                                }
                            } else {
                                mainActivity.setPagesNoScroll(false);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            mainActivity.setPagesNoScroll(false);
                            break;
                    }
                }
                // Returning false leaves the event for other handlers.
                return false;
            });
        } catch (Exception ignore) {
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fragment == null) {
            refresh();
        }

        handleSlideConflict();
    }


    public void refresh() {
        if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) {
            return;
        }
        // Replacing the container's content means repeated calls keep a single child. Allowing
        // state loss avoids an exception after state has been saved, at the cost of a commit that
        // may be lost.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, fragment = new FlutterMoreFragment())
                .commitAllowingStateLoss();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
