/*
 * Supplies a list of fragments and page titles to UpdatableFragmentStatePagerAdapter. It reports
 * zero pages when the fragment list is null and empty titles when the title list is null.
 */
package net.zennelia.admin.base.pagerAdapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zennelia.base.UpdatableFragmentStatePagerAdapter;

import java.util.List;

public class BaseUpdatableStatePagerAdapter extends UpdatableFragmentStatePagerAdapter {
    private List<? extends Fragment> fragments;
    private List<CharSequence> pageTitles;

    public BaseUpdatableStatePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<CharSequence> pageTitles) {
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
        // Any Bundle the superclass saves gets its "states" entry replaced by null; a null result
        // is passed back unchanged.
        Bundle bundle = (Bundle) super.saveState();
        if (null != bundle) {
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
    /**
     * Every page is reported as POSITION_NONE, so each notifyDataSetChanged makes the pager
     * rebuild its pages from getItem.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
