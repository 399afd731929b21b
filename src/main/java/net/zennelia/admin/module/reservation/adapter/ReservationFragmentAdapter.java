/*
 * Serves a list of fragments to a ViewPager, keeping the list passed in as the page set. A null
 * list gives zero pages, and every page is reported as changed so the pager rebuilds them when
 * notified.
 */
package net.zennelia.admin.module.reservation.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ReservationFragmentAdapter extends FragmentStatePagerAdapter {

    private List<? extends Fragment> fragments;

    public ReservationFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * POSITION_NONE makes FragmentStatePagerAdapter drop and recreate every page on
     * notifyDataSetChanged, so changes to the list show up at the cost of rebuilding the
     * fragments.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
