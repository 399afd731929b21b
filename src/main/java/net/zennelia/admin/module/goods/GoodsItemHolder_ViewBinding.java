/*
 * Fills and clears the public view fields of a GoodsItemHolder from its row view. The constructor
 * looks up each id within source and stores the view on the holder. unbind nulls the same fields
 * and may be called only once. After that the binding holds no holder at all.
 */
package net.zennelia.admin.module.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.ABCDTextView;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;

public class GoodsItemHolder_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind and serves as the flag that the bindings were cleared.
     */
    private GoodsItemHolder target;


    @UiThread
    public GoodsItemHolder_ViewBinding(GoodsItemHolder target, View source) {

        this.target = target;

        // Lookups are scoped to source, the row's root view, so the same ids in other rows do not
        // collide. A missing id or a view of the wrong class throws, and the message names the
        // field.
        target.radio = Utils.findRequiredViewAsType(source, R.id.radio, "field 'radio'", RadioButton.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", FrescoImageView.class);
        target.shopId = Utils.findRequiredViewAsType(source, R.id.shop_id, "field 'shopId'", ABCDTextView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
        target.itemRef = Utils.findRequiredViewAsType(source, R.id.item_ref, "field 'itemRef'", TextView.class);
        target.imgPromotion = Utils.findRequiredViewAsType(source, R.id.img_promotion, "field 'imgPromotion'", ImageView.class);
        // marks needs no cast, so the untyped lookup is used.
        target.marks = Utils.findRequiredView(source, R.id.marks, "field 'marks'");
        target.hotMark = Utils.findRequiredViewAsType(source, R.id.hot_mark, "field 'hotMark'", ImageView.class);
        target.unshelfMark = Utils.findRequiredViewAsType(source, R.id.unshelf_mark, "field 'unshelfMark'", ImageView.class);
        target.inProductionMark = Utils.findRequiredViewAsType(source, R.id.in_production_mark, "field 'inProductionMark'", TextView.class);
        target.inProductionImageMark = Utils.findRequiredViewAsType(source, R.id.in_production_image_mark, "field 'inProductionImageMark'", ImageView.class);

    }

    /**
     * Subclasses that override unbind must call this one so that these fields are cleared as well.
     */
    @CallSuper
    @Override
    public void unbind() {
        GoodsItemHolder target = this.target;
        // Checking the stored target makes a second unbind fail loudly instead of nulling an
        // already cleared holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so the holder stops referencing the
        // row's views.
        target.radio = null;
        target.image = null;
        target.shopId = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.itemRef = null;
        target.imgPromotion = null;
        target.marks = null;
        target.hotMark = null;
        target.unshelfMark = null;
        target.inProductionMark = null;
        target.inProductionImageMark = null;

    }
}
