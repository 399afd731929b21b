/*
 * Pages a ViewPager through a list of ready-made views. A view is added to the container when its
 * page is created and removed when the page is destroyed.
 */
package net.zennelia.admin.base.pagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter {
    private List<? extends View> views;
    private List<CharSequence> mTitles;

    public BasePagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    public BasePagerAdapter(List<? extends  View> views, List<CharSequence> mTitles) {
        this.views = views;
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {
        return null == views ? 0 : views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title list, or one shorter than the position, gives an empty title.
        if(null != mTitles && mTitles.size() > position){
            return mTitles.get(position);
        }
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
