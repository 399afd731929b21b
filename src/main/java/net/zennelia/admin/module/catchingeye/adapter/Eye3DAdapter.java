/*
 * Shows a two-column grid of images from Eye3D items and lets the user pick one item by tapping
 * it. Each cell is a square whose width is computed once from the screen. Binding loads the image
 * and attaches a Fresco controller. That controller's listener resizes the image view to the
 * picture's aspect ratio once the final image arrives. The selection lives in each item's checked
 * flag, lastPosition remembers the last tapped index so the previous pick can be cleared, and
 * getChoosePhoto reads the flags back.
 */
package net.zennelia.admin.module.catchingeye.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BasePageMRecyclerBaseAdapter;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.lib.core.bean.Eye3D;

public class Eye3DAdapter extends BasePageMRecyclerBaseAdapter<Eye3D, Eye3DAdapter.ViewHolder> {

  /**
   * Index of the last item selected by a tap, or -1 before any tap; it only follows taps, so an
   * item checked beforehand is not unchecked by the first tap.
   */
  private int lastPosition = -1;

  private int itemWidth;

  public Eye3DAdapter(Context context, List<Eye3D> list) {
    super(context, list);
    // Half of what remains of the screen width after subtracting dip2px(30); for a 1080 px screen
    // where that value is 90, each cell is (1080 - 90) / 2 = 495 px.
    itemWidth = (DensityUtil.getScreenW(context) - DensityUtil.dip2px(context, 30f)) / 2;
  }

  @Override public int getLayoutId() {
    return R.layout.item_eye_3d;
  }

  @Override public ViewHolder getHolder(@NonNull View view) {
    return new ViewHolder(view);
  }

  @Override public void getItemView(@NonNull ViewHolder holder, @NonNull final Eye3D eye,
                                                                    int position) {
    // The cell is forced square on every bind, so a recycled view never keeps the size from an
    // earlier item.
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemWidth);
    holder.root.setLayoutParams(params);

    holder.image.loadView(eye.getUrl());
    // Runs after loadView and replaces the view's controller with one that also carries the resize
    // listener.
    setControllerListener(holder.image, eye.getUrl());
    holder.checked.setVisibility(eye.isChecked() ? View.VISIBLE : View.GONE);
  }

  private void setControllerListener(final FrescoImageView image, String url) {
    // With no url, no listener or controller is attached, and the image keeps whatever loadView
    // did.
    if (url == null) {
      return;
    }

    // These are the image's own params captured at bind time; the listener edits this same object
    // when the final image lands.
    final ViewGroup.LayoutParams params = image.getLayoutParams();
    final BaseControllerListener<ImageInfo> mLoadListenerForLocalThumb =
        new BaseControllerListener<ImageInfo>() {
          @Override
          public void onFailure(String id, Throwable throwable) {
            throwable.printStackTrace();
          }

          @Override public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

          }

          @Override
          public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            if (imageInfo == null) {
              return;
            }

            int originalHeight = imageInfo.getHeight();
            int originalWidth = imageInfo.getWidth();
            // The longer side is pinned to itemWidth and the other side is scaled to match. With
            // itemWidth 495, an image 800 high by 400 wide becomes 495 high and 495*400/800 = 247
            // wide. Equal sides take the else branch and give a square.
            if (originalHeight > originalWidth) {
              params.height = itemWidth;
              params.width = (int) ((float) (itemWidth * originalWidth) / (float) originalHeight);
            } else {
              params.width = itemWidth;
              params.height = (int) ((float) (itemWidth * originalHeight) / (float) originalWidth);
            }
            image.setLayoutParams(params);
          }
        };

    DraweeController controller = Fresco.newDraweeControllerBuilder()
        .setControllerListener(mLoadListenerForLocalThumb)
        .setUri(url)
        .build();
    image.setController(controller);
  }

  @Override public void onItemClick(@NonNull ViewHolder holder, @NonNull Eye3D data, int position) {
    super.onItemClick(holder, data, position);
    // Tapping an already checked item does nothing, so a choice can be changed but not cleared.
    if (!data.isChecked()) {
      data.setChecked(true);
      // The bounds check skips the uncheck if the list has shrunk below the remembered index since
      // the last tap.
      if (lastPosition != -1 && lastPosition < getList().size()) getList().get(lastPosition).setChecked(false);
      // 刷新上一次的选择的效果
      notifyItemChanged(lastPosition);
      // 刷新当前选项
      notifyItemChanged(position);
      lastPosition = position;
    }
  }

  @Nullable
  public Eye3D getChoosePhoto() {
    // Returns the first checked item in list order, or null when the list is null or no item is
    // checked.
    if (getList() != null) {
      for (Eye3D eye3D : getList()) {
        if (eye3D.isChecked()) {
          return eye3D;
        }
      }
    }
    return null;
  }

  public static class ViewHolder extends BaseRViewHolder {
    @BindView(R.id.root) RelativeLayout root;
    @BindView(R.id.checked) ImageView checked;
    @BindView(R.id.image) FrescoImageView image;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
