/*
 * Assigns and clears the row views of a StatementHistoryAdapter.ViewHolder. The constructor looks
 * up each of the nine views by id in source and stores it in the matching holder field. unbind
 * reverses this by nulling every field. Each instance serves one holder, and unbind can succeed
 * only once.
 */
package net.zennelia.admin.module.customer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zennelia.admin.R;

public class StatementHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatementHistoryAdapter.ViewHolder target;

  @UiThread
  public StatementHistoryAdapter$ViewHolder_ViewBinding(StatementHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found in source or the view is not of the
    // given class. The quoted field name is used in that error message.
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvUnpaid = Utils.findRequiredViewAsType(source, R.id.tv_unpaid, "field 'tvUnpaid'", TextView.class);
    target.remarkTextView = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'remarkTextView'", TextView.class);
    target.imgAttachmentMark = Utils.findRequiredViewAsType(source, R.id.img_attachment_mark, "field 'imgAttachmentMark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementHistoryAdapter.ViewHolder target = this.target;
    // A second call to unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields is what makes the check above reject a repeated
    // call.
    this.target = null;

    target.tvId = null;
    target.tvTime = null;
    target.tvDate = null;
    target.tvNum = null;
    target.tvPrice = null;
    target.tvAddress = null;
    target.tvUnpaid = null;
    target.remarkTextView = null;
    target.imgAttachmentMark = null;
  }
}
