/*
 * Binds EyeHistory records into bill rows showing the record id, its fee, its creation time and a
 * paid or unpaid badge.
 */
package net.zennelia.admin.module.catchingeye.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BasePageMRecyclerBaseAdapter;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder;
import net.zennelia.lib.core.bean.EyeHistory;

public class EyeBillAdapter extends BasePageMRecyclerBaseAdapter<EyeHistory, EyeBillAdapter.ViewHolder> {

  private final Calendar cal = Calendar.getInstance();

  public EyeBillAdapter(Context context, List<EyeHistory> list) {
    super(context, list);
  }

  @Override public int getLayoutId() {
    return R.layout.item_eye_bill;
  }

  @Override public ViewHolder getHolder(@NonNull View view) {
    return new ViewHolder(view);
  }

  @Override public void getItemView(@NonNull ViewHolder holder, @NonNull EyeHistory history, int position) {
    // An empty ctime leaves the time view untouched, so it keeps whatever text it last held.
    if (!TextUtils.isEmpty(history.getCtime())) {
      Date date = DateUtils.stringToDate(history.getCtime());
      cal.setTime(date);
      // The stored string is parsed with DateUtils.stringToDate and shown through
      // DateUtils.formatDate, so the display format is that helper's, not the raw ctime's.
      holder.time.setText(DateUtils.formatDate(date));
    }
    holder.number.setText(String.valueOf(history.getId()));
    holder.price.setText(String.valueOf(history.getFee()));
    // Only isPay equal to 1 counts as paid; every other value, including 0, shows the unpaid text
    // and background.
    holder.status.setText(mContext.getString(history.getIsPay() == 1 ? R.string.Client_trade_payed : R.string.Order_noPay));
    holder.status.setBackgroundResource(history.getIsPay() == 1 ? R.drawable.bg_supplier : R.drawable.bg_shop_id);
  }


  public static class ViewHolder extends BaseRViewHolder {
    @BindView(R.id.number) TextView number;
    @BindView(R.id.time) TextView time;
    @BindView(R.id.price) TextView price;
    @BindView(R.id.status) TextView status;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
