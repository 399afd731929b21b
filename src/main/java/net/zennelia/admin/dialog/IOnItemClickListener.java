/*
 * Lists use this one contract for both taps on a row; long presses come through the inherited
 * method.
 */
package net.zennelia.admin.dialog;

import android.view.View;

/**
 * Click and long click on a list row, with the row's item and position.
 */
public interface IOnItemClickListener<T> extends IOnItemLongClickListener<T> {

    void onIClick(View view, T item, int position);
}
