/*
 * Holds a row view and its type, and binds annotated fields as soon as it is constructed.
 */
package net.zennelia.admin.base.baseAdapter;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Row holder of the list adapters (MBaseAdapter, MultiBaseAdapter): binds the @BindView fields of
 * the subclass to the row view.
 */
public class BaseViewHolder {
    public final View itemView;
    /**
     * MultiBaseAdapter compares this type to decide whether a recycled row can be reused.
     */
    public final int type;
    /** The row index it shows, set by the adapter on each bind. */
    public int position;

    public BaseViewHolder(View itemView) {
        // Type 0 is the default for adapters with only one row type.
        this(itemView, 0);
    }

    public BaseViewHolder(View itemView, int type) {
        this.itemView = itemView;
        this.type = type;
        // Binding happens in the base constructor, so a subclass's @BindView fields are already
        // set when its own constructor body runs.
        ButterKnife.bind(this, itemView);
    }
}
