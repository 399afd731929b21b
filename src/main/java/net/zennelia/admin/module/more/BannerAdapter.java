/*
 * Pages a ViewPager through a list of Banner items, building one image view per page on demand and
 * removing it when the pager discards it. Each page's view is also the key object returned from
 * instantiateItem, which is why isViewFromObject compares by identity. A tap on a page reaches the
 * supplied listener only for banners with a non-empty URL that report themselves clickable.
 */
package net.zennelia.admin.module.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.lib.core.bean.Banner;

class BannerAdapter extends PagerAdapter {
    public interface OnBannerClickListener {
        void onBannerClick(Banner banner);
    }

    /**
     * Held by reference, not copied; it must be non-null because getCount reads its size.
     */
    private List<Banner> banners;

    private Context context;
    private OnBannerClickListener listener;

    public BannerAdapter(List<Banner> banners, Context context, OnBannerClickListener listener) {
        this.banners = banners;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public View instantiateItem(ViewGroup container, int position) {
        final FrescoImageView child = new FrescoImageView(context);
        final Banner banner = banners.get(position);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(params);
        child.setAspectRatio(3.125f);
        child.loadView(banner.getBannerImg());
        // Taps are ignored when they follow a previous tap too quickly, when no listener was
        // given, or when the banner has no URL or is not clickable.
        child.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            if (listener == null) {
                return;
            }
            if (!TextUtils.isEmpty(banner.getUrl()) && banner.clickable()) {
                listener.onBannerClick(banner);
            }
        });
        container.addView(child);
        return child;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page after
        // notifyDataSetChanged, so changes to the list show up.
        return POSITION_NONE;
    }
}
