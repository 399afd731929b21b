/*
 * Lists EyeAttribute entries as rows pairing an attribute name with its value.
 */
package net.zennelia.admin.module.catchingeye.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BasePageMRecyclerBaseAdapter;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder;
import net.zennelia.lib.core.bean.EyeAttribute;

public class IdentificationSuccessAdapter
    extends BasePageMRecyclerBaseAdapter<EyeAttribute, IdentificationSuccessAdapter.ViewHolder> {

  public IdentificationSuccessAdapter(Context context, List<EyeAttribute> list) {
    super(context, list);
  }

  @Override public int getLayoutId() {
    return R.layout.item_identification_success;
  }

  @Override public ViewHolder getHolder(@NonNull View view) {
    return new ViewHolder(view);
  }

  @Override public void getItemView(@NonNull ViewHolder holder, @NonNull EyeAttribute attribute, int position) {
    // Both texts go through checkNull, so a null or empty name or value shows as a blank field
    // rather than reaching setText as null.
    holder.attributeName.setText(checkNull(attribute.getAttributeName()));
    holder.attribute.setText(checkNull(attribute.getValue()));
  }

  private String checkNull(String str) {
    // TextUtils.isEmpty is true for null and for a zero-length string; either case yields an empty
    // string, and anything else is returned unchanged.
    return TextUtils.isEmpty(str) ? "" : str;
  }

  public static class ViewHolder extends BaseRViewHolder {
    @BindView(R.id.attribute_name) TextView attributeName;
    @BindView(R.id.attribute) TextView attribute;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
