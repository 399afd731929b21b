/*
 * Connects GoodsAnalysisActivity's fields to views in its layout and routes taps on the
 * tv_profit_desc view to the activity's onProfitClick(). The two-argument constructor does every
 * lookup, in order, against a root view it is given. The one-argument form passes the activity
 * window's decor view, so the content view must already be set. unbind() may run only once: it
 * nulls the 26 fields the constructor assigned, detaches the click listener and clears target, so
 * a second call throws.
 */
package net.zennelia.admin.module.analysis;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solriro.common.floatBox.FloatBoxView;
import com.wansir.lib.ui.widget.IconTextView;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.ABCDTextView;
import net.zennelia.admin.widget.NoScrollViewPager;
import net.zennelia.admin.widget.daterangechooser.DateRangeChooser;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.admin.widget.toolbar.DKToolbar;

/**
 * Binds the views of GoodsAnalysisActivity's layout to its fields and wires the tv_profit_desc
 * click; unbind() undoes both. Every lookup is required, so a missing id or a view of another type
 * throws here, with the quoted field name in the message.
 */
public class GoodsAnalysisActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); null here marks the binding as already
     * released.
     */
    private GoodsAnalysisActivity target;

    /**
     * Kept so unbind() can detach the click listener; the activity has no field for this view.
     */
    private View profitDescView;

    /**
     * Convenience form for activities: it searches the whole window, so the layout must be in
     * place before this runs or the first required lookup fails.
     */
    @UiThread
    public GoodsAnalysisActivity_ViewBinding(GoodsAnalysisActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Runs each lookup under source in statement order and stops at the first failure. Fields
     * found before that point stay assigned, and target is already stored.
     */
    @UiThread
    public GoodsAnalysisActivity_ViewBinding(final GoodsAnalysisActivity target, View source) {
        this.target = target;

        target.mDKToolbar = Utils.findRequiredViewAsType(source, R.id.dk_toolbar, "field 'mDKToolbar'", DKToolbar.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", FrescoImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
        target.positionName = Utils.findRequiredViewAsType(source, R.id.position_name, "field 'positionName'", TextView.class);
        target.shopId = Utils.findRequiredViewAsType(source, R.id.shop_id, "field 'shopId'", TextView.class);
        target.goodGroupId = Utils.findRequiredViewAsType(source, R.id.corner_view_shop_group_id, "field 'goodGroupId'", ABCDTextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.createTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'createTimeTextView'", TextView.class);
        target.imgPromotion = Utils.findRequiredViewAsType(source, R.id.img_promotion, "field 'imgPromotion'", ImageView.class);
        // The tab host is found under the platform id android.R.id.tabhost, not an app resource
        // id.
        target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", TabHost.class);
        target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", RadioGroup.class);
        target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicator_layout, "field 'indicatorLayout'", LinearLayout.class);
        target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
        target.pages = Utils.findRequiredViewAsType(source, R.id.pages, "field 'pages'", NoScrollViewPager.class);
        target.hotMark = Utils.findRequiredViewAsType(source, R.id.hot_mark, "field 'hotMark'", IconTextView.class);
        target.profit = Utils.findRequiredViewAsType(source, R.id.profit, "field 'profit'", TextView.class);
        target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", IconTextView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
        // view is only a scratch local for the click-bound view below; it is not stored on the
        // activity.
        View view;
        target.profitLayout = Utils.findRequiredViewAsType(source, R.id.profit_layout, "field 'profitLayout'", LinearLayout.class);
        // Looked up as a plain View because only a click listener is attached to it. The error
        // text therefore names the handler method instead of a field.
        view = Utils.findRequiredView(source, R.id.tv_profit_desc, "method 'onProfitClick'");
        profitDescView = view;
        // DebouncingOnClickListener drops clicks that arrive before its shared debounce flag
        // resets, so a quick double tap calls onProfitClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the final constructor parameter rather than this.target, which unbind()
                // clears. That is why unbind() removes this listener instead of relying on the
                // field.
                target.onProfitClick();
            }
        });
        target.streamLayout = Utils.findRequiredViewAsType(source, R.id.stream_layout, "field 'streamLayout'", LinearLayout.class);
        target.mDateRangeChooser = Utils.findRequiredViewAsType(source, R.id.dateRangeChooser, "field 'mDateRangeChooser'", DateRangeChooser.class);
        target.floatBoxView = Utils.findRequiredViewAsType(source, R.id.float_box, "field 'floatBoxView'", FloatBoxView.class);
        target.mIvSixStockUseTip = Utils.findRequiredViewAsType(source, R.id.iv_six_stock_use_tip, "field 'mIvSixStockUseTip'", ImageView.class);
        target.purchasePrice = Utils.findRequiredViewAsType(source, R.id.purchase_price, "field 'purchasePrice'", TextView.class);
    }

    /**
     * Subclasses that override unbind() must call this version, or the fields and the click
     * listener are not cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Copying target to a local lets the field be nulled before the views are released, so any
        // later call sees null and fails fast.
        GoodsAnalysisActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDKToolbar = null;
        target.mImage = null;
        target.name = null;
        target.category = null;
        target.positionName = null;
        target.shopId = null;
        target.goodGroupId = null;
        target.price = null;
        target.createTimeTextView = null;
        target.imgPromotion = null;
        target.tabhost = null;
        target.shopName = null;
        target.indicator = null;
        target.indicatorLayout = null;
        target.headLayout = null;
        target.pages = null;
        target.hotMark = null;
        target.profit = null;
        target.btnDetail = null;
        target.topLayout = null;
        target.profitLayout = null;
        target.streamLayout = null;
        target.mDateRangeChooser = null;
        target.floatBoxView = null;
        target.mIvSixStockUseTip = null;
        target.purchasePrice = null;

        // Removing the listener drops the anonymous listener's reference to the activity, which
        // the view would otherwise keep reachable.
        profitDescView.setOnClickListener(null);
        profitDescView = null;
    }
}
