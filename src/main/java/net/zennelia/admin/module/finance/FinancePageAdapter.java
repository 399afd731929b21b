/*
 * Backs a ViewPager with a fixed list of finance fragments. The page count, each page and each tab
 * title all come from that same list by position.
 */
package net.zennelia.admin.module.finance;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The finance tab's pages, each titled by its own title().
 */
public class FinancePageAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is stored as given, not copied, so any change made to it later changes
     * what the pager reads.
     */
    private final List<BaseFinanceSubFragment> fragments;

    public FinancePageAdapter(FragmentManager fm, List<BaseFinanceSubFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each title comes from the fragment's own title() on every call, not from a stored
        // string.
        return fragments.get(position).title();
    }
}
