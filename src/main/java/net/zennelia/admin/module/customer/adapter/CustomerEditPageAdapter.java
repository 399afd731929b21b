/*
 * Hands the edit screen's fragments and their titles to BaseFragmentPagerAdapter unchanged; all
 * paging behaviour comes from that base class.
 */
package net.zennelia.admin.module.customer.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import net.zennelia.admin.base.pagerAdapter.BaseFragmentPagerAdapter;

/**
 * The pages of the customer edit screen (base info, addresses).
 */
public class CustomerEditPageAdapter extends BaseFragmentPagerAdapter {

    public CustomerEditPageAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<CharSequence> pageTitles) {
        super(fm, fragments, pageTitles);
    }
}
