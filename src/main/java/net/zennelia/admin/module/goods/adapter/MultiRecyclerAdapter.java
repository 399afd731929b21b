/*
 * Shows the images of a goods item as a three-column grid and offers per-image actions through a
 * dialog. Each cell is sized to a third of the screen width, and the first cell carries the cover
 * label, so whatever sits at index 0 is the cover. Tapping a cell offers five actions: open all
 * images in a Flutter viewer, make this image the cover, replace it from the camera, replace it
 * from the album, or delete it. For the two replace actions the tapped index is stored first; the
 * hosting MultiImageActivity later passes the new Uri to setReplaceItem, which writes it into that
 * index.
 */
package net.zennelia.admin.module.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.FileUtils;
import com.solriro.zennelia.common.utils.L;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.goods.MultiImageActivity;
import net.zennelia.admin.module.image.ImageBean;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.admin.util.SpanUtils;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;

public class MultiRecyclerAdapter extends MRecyclerBaseAdapter<Uri, MultiRecyclerAdapter.ViewHolder> {
    /**
     * Screen width in pixels, read once in the constructor; cells and the viewer grid geometry
     * both use a third of it.
     */
    private int windowWidth;
    /**
     * Index that setReplaceItem overwrites; it is set before a camera or album pick starts and is
     * 0 until then.
     */
    private int replacePosition;

    public MultiRecyclerAdapter(Context context, List<Uri> list) {
        super(context, list);
        windowWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_multi_image;
    }

    /**
     * 设置被替换的图片
     *
     * @param uri
     */
    public void setReplaceItem(Uri uri) {
        // If the list shrank after the index was stored (for example, the image was deleted
        // meanwhile), the new Uri is dropped instead of throwing.
        if (getList().size() > replacePosition) {
            getList().set(replacePosition, uri);
            notifyItemChanged(replacePosition);
        }
    }

    @Override
    public ViewHolder getHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void getItemView(ViewHolder holder, Uri item, int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.itemImage.getLayoutParams();
        // Example: a 1080 px wide screen at 3 px per dp gives 360 px wide and 357 px tall cells,
        // which leaves a 1 dp gap between rows.
        layoutParams.height = windowWidth / 3 - DensityUtil.dip2px(mContext, 1f);
        layoutParams.width  = windowWidth / 3;
        holder.itemImage.setLayoutParams(layoutParams);

        // Only index 0 shows the cover label, so reordering the list is enough to change the
        // cover.
        holder.itemCover.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Decoding is limited to the cell size converted to dp, which keeps the bitmaps small.
        holder.itemImage.setResizeOptions(DensityUtil.px2dip(mContext, windowWidth / 3), DensityUtil.px2dip(mContext, windowWidth / 3));
        L.e("加载的图片地址：" + item.toString());
        holder.itemImage.loadView(item, R.mipmap.ic_default);

    }

    @Override
    public void onItemClick(ViewHolder holder, Uri item, int position) {
        // The order of these labels fixes the meaning of `which` in the switch below: 0 view, 1
        // set cover, 2 camera, 3 album, 4 delete.
        new AlertDialog.Builder(mContext).setItems(new CharSequence[]{
                //查看、设置为封面、拍照、从相册添加、删除
                ConstantKeyManager.INSTANCE.getKeyText(R.string.look),
                ConstantKeyManager.INSTANCE.getKeyText(R.string.set_cover),
                ConstantKeyManager.INSTANCE.getKeyText(R.string.Camera),
                ConstantKeyManager.INSTANCE.getKeyText(R.string.choose_album),
                SpanUtils.setForeground(ConstantKeyManager.INSTANCE.getKeyText(R.string.Login_Admin_delete), ConstantKeyManager.INSTANCE.getKeyText(R.string.Login_Admin_delete), Color.RED)
        }, (dialog, which) -> {
            switch (which) {
                case 0:
                    List<String> imagePaths = new ArrayList<>();
                    // Every image is turned into a path the viewer can open: a remote URL as it
                    // is, otherwise the resolved file path, and the capture-file path if
                    // resolution gave nothing.
                    for (Uri uri : getList()) {
                        String realPath = FileUtils.getRealPathFromUri(mContext, uri);
                        if (uri.toString().startsWith("http")) {
                            realPath = uri.toString();
                        }
                        else if (TextUtils.isEmpty(realPath)) {
                            realPath = FileUtils.getMatisseCaptureFilePath(mContext, uri);
                        }
                        imagePaths.add(realPath);
                    }
                    ArrayList<ImageBean> imageBeans = new ArrayList<>();
                    // Grid geometry for each image: with a 360 px cell, the image at i = 4 lands
                    // in column 1 and row 1, so left = 360 and top = the recycler's y + 360.
                    int itemWidth = getWindowWidth(MultiRecyclerAdapter.this) / 3;
                    // The cast requires the adapter to be built with a MultiImageActivity context;
                    // any other context throws here.
                    Tuple2<Integer, Integer> recyclerPositionOnScreen =
                            ((MultiImageActivity) mContext).getRecyclerPositionOnScreen();
                    for (int i = 0; i < imagePaths.size(); i++) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.left = i % 3 * itemWidth;
                        imageBean.top = recyclerPositionOnScreen._2 + i / 3 * itemWidth;
                        imageBean.height = itemWidth;
                        imageBean.width = itemWidth;
                        imageBeans.add(imageBean);
                    }
                    // The viewer gets every path and opens at the tapped position.
                    FlutterJumpHelper.jumpImageBrowser(
                            mContext, imagePaths, "", position);
                    break;
                case 1:
                    // Moving the tapped image to index 0 makes it the cover; the other images keep
                    // their order.
                    getList().remove(position);
                    getList().add(0, item);
                    notifyDataSetChanged();
                    break;
                case 2:
                    // Inside the lambda, `this` is the adapter. The index must be stored before
                    // capture starts so that setReplaceItem targets the right cell when the result
                    // returns.
                    setReplacePosition(this, position);
                    ((MultiImageActivity) mContext).takePhoto(true);
                    break;
                case 3:
                    setReplacePosition(this, position);
                    ((MultiImageActivity) mContext).selectAlbum(true, 1);
                    break;
                case 4:
                    getList().remove(position);
                    // A full refresh rebinds every cell, so after deleting the first image the
                    // cover label moves to the new first image.
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }).show();

    }

    /**
     * Static accessor used from inside the click lambda to write the adapter's private replace
     * index.
     */
    public static void setReplacePosition(MultiRecyclerAdapter multiRecyclerAdapter, int position) {
        multiRecyclerAdapter.replacePosition = position;
    }

    public static int getWindowWidth(MultiRecyclerAdapter multiRecyclerAdapter) {
        return multiRecyclerAdapter.windowWidth;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image)
        FrescoImageView itemImage;
        @BindView(R.id.item_cover)
        TextView        itemCover;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
