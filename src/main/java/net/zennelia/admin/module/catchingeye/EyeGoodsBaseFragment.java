/*
 * Stock page: a segmented control linked both ways to an inner ViewPager of three EyeGoodsFragment
 * lists, plus an empty view whose button starts capture in the host activity. It listens on the
 * event bus for the unfiltered list's refresh result and hides the empty view when that list has
 * items. The host calls startReresh to push a reload down to each child list.
 */
package net.zennelia.admin.module.catchingeye;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseFragment;
import net.zennelia.admin.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;

public class EyeGoodsBaseFragment extends BaseFragment {
    @BindView(R.id.rb_all)
    RadioButton rbAll;
    @BindView(R.id.rb_shelf)
    RadioButton rbShelf;
    @BindView(R.id.rb_no_shelf)
    RadioButton rbNoShelf;
    @BindView(R.id.seg_group)
    SegmentedGroup segGroup;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.to_eye)
    TextView toEye;

    /**
     * Kept so startReresh can reach the child lists. Every element is an EyeGoodsFragment, which
     * the cast in startReresh relies on.
     */
    private List<Fragment> fragments;

    private void initAdapter() {
        fragments = new ArrayList<>();
        fragments.add(EyeGoodsFragment.newInstance(EyeGoodsFragment.EYE_ALL));
        fragments.add(EyeGoodsFragment.newInstance(EyeGoodsFragment.EYE_NO_SHELF));
        fragments.add(EyeGoodsFragment.newInstance(EyeGoodsFragment.EYE_SHELF));
        // Uses the child fragment manager because these pages live inside this fragment. Titles
        // are null because the segmented group serves as the navigation.
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, null);
        viewPager.setAdapter(adapter);
    }

    private void initClick() {
        toEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the host is EyeCatchingActivity. Under any other host, the button
                // does nothing.
                if (getContext() instanceof EyeCatchingActivity) {
                    ((EyeCatchingActivity) getContext()).startEye();
                }
            }
        });
    }

    private void initSegment() {
        // One listener is registered on both the group and the pager, so the checked segment and
        // the current page stay in step.
        NavAndPagerListener listener = new NavAndPagerListener(segGroup, viewPager);
        segGroup.setOnCheckedChangeListener(listener);
        viewPager.addOnPageChangeListener(listener);
        // A limit of 2 keeps all three lists alive when moving between segments.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_eye_goods_base;
    }

    @Override
    public void onReceiveEvent(int eventType, BaseEvent event) {
        super.onReceiveEvent(eventType, event);
        // 123: posted by EyeGoodsFragment with whether the "all" list has items
        if (eventType == Event.EVENT_EYE_FIRST_QUEST) {
            // The payload is the Boolean posted by EyeGoodsFragment.loadGoodSuccess, built from
            // data != null && data.size() > 0.
            updateUI((Boolean) event.getData());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for events before initAdapter creates the children that post them.
        receiveEvent();
        initClick();
        initSegment();
        initAdapter();
    }

    /**
     * Forwards the same type to every child. Each child decides for itself whether that type means
     * it should reload.
     */
    public void startReresh(int type) {
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                EyeGoodsFragment eyeGoodsFragment = (EyeGoodsFragment) fragment;
                eyeGoodsFragment.refresh(type);
            }
        }
    }

    public void updateUI(boolean toUpdate) {
        // true (the list has items) hides the empty view. The segment bar is made visible either
        // way.
        emptyView.setVisibility(toUpdate ? View.GONE : View.VISIBLE);
        segGroup.setVisibility(View.VISIBLE);
    }
}
