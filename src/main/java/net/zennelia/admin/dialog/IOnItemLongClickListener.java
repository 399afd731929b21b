/*
 * Long-press callback for list rows. IOnItemClickListener extends it, so anything that handles
 * clicks must handle long presses too.
 */
package net.zennelia.admin.dialog;

import android.view.View;

/**
 * Long click on a list row, with the row's item and position.
 */
public interface IOnItemLongClickListener<T> {

    void onILongClick(View view, T item, int position);
}
