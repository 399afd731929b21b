/*
 * Adds no behaviour of its own: both constructors pass straight to the app's holder, so the
 * module's adapters can name a type from their own package.
 */
package com.zennelia.base;

import android.view.View;

/**
 * The row holder of MBaseAdapter; the same as the app's.
 */
public class BaseViewHolder extends net.zennelia.admin.base.baseAdapter.BaseViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(View itemView, int type) {
        super(itemView, type);
    }
}
