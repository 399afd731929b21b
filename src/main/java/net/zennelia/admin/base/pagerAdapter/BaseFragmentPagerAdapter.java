/*
 * Serves a fixed list of fragments and titles to a ViewPager through FragmentPagerAdapter. If the
 * fragment list is null it reports no pages, and if the title list is null it gives empty titles.
 */
package net.zennelia.admin.base.pagerAdapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    private List<CharSequence> pageTitles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<CharSequence> pageTitles) {
        super(fm);
        this.fragments = fragments;
        this.pageTitles = pageTitles;
    }


    @Override
    public Fragment getItem(int position) {
        if (fragments == null)
            return null;
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (pageTitles == null)
            return "";
        return pageTitles.get(position);
    }
    @Override
    public Parcelable saveState() {
        // When the superclass returns a Bundle, its "states" entry is overwritten with null before
        // the Bundle is handed back.
        Bundle bundle = (Bundle) super.saveState();
        if (null != bundle) {
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
    /**
     * POSITION_NONE makes the ViewPager treat every page as gone on each notifyDataSetChanged, so
     * it calls getItem again for the current positions.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
