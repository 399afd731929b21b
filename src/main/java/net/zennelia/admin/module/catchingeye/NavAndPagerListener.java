/*
 * Keeps a three-tab radio group and a view pager in step: swiping the pager checks the matching
 * radio button, and checking a button moves the pager. Pages 0, 1 and 2 pair with rb_all,
 * rb_no_shelf and rb_shelf. Both callbacks live on one instance, which holds the two widgets it
 * updates.
 */
package net.zennelia.admin.module.catchingeye;

import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import net.zennelia.admin.R;

public class NavAndPagerListener implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup rg;
    private ViewPager vp;

    public NavAndPagerListener(RadioGroup rg, ViewPager vp) {
        this.rg = rg;
        this.vp = vp;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {

        // Positions outside 0–2 match no case and leave the radio group as it is.
        switch (position) {
            case 0:
                rg.check(R.id.rb_all);
                break;
            case 1:
                rg.check(R.id.rb_no_shelf);
                break;
            case 2:
                rg.check(R.id.rb_shelf);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each jump is animated because smoothScroll is true; ids other than the three buttons are
        // ignored.
        switch (checkedId) {
            case R.id.rb_all:
                vp.setCurrentItem(0, true);

                break;
            case R.id.rb_no_shelf:
                vp.setCurrentItem(1, true);

                break;
            case R.id.rb_shelf:
                vp.setCurrentItem(2, true);

                break;
        }
    }
}
