/*
 * Binds EyeHistory records into rows that show only the creation time, parsed by
 * DateUtils.stringToDate and reformatted with DateUtils.formatDate.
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

public class EyeHistoryAdapter extends BasePageMRecyclerBaseAdapter<EyeHistory, EyeHistoryAdapter.ViewHolder> {
  private final Calendar cal = Calendar.getInstance();

  public EyeHistoryAdapter(Context context, List<EyeHistory> list) {
    super(context, list);
  }

  @Override public int getLayoutId() {
    return R.layout.item_eye_history;
  }

  @Override public ViewHolder getHolder(@NonNull View view) {
    return new ViewHolder(view);
  }

  @Override public void getItemView(@NonNull ViewHolder holder, @NonNull EyeHistory history, int position) {
    // A row with an empty ctime leaves the time view as it was, so a recycled row keeps the text
    // it last showed.
    if (!TextUtils.isEmpty(history.getCtime())) {
      Date date = DateUtils.stringToDate(history.getCtime());
      cal.setTime(date);
      holder.mTime.setText(DateUtils.formatDate(date));
    }
  }

  /**
   * Holds the single time view, bound through ButterKnife from R.id.time.
   */
  public static class ViewHolder extends BaseRViewHolder {
    @BindView(R.id.time) TextView mTime;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
