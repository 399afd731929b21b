/*
 * Lets the user build and edit an image list of up to 25 URIs for a product, shown in a
 * three-column grid. Images come from the camera, with the result arriving in onActivityResult, or
 * from the album through ImagePickerHelper, with the result arriving in imagePickerResult. Both
 * paths end in onPhotoReceiver. The fromCamera and replace flags are set when a source is chosen
 * and read when its result comes back, so a source must be started before its result is handled.
 * On back, the image list and the list of camera-taken URIs are posted together on RxBus.
 */
package net.zennelia.admin.module.goods;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.L;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.goods.adapter.MultiRecyclerAdapter;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.PictureFileUtils;
import net.zennelia.admin.util.ImagePickerHelper;
import net.zennelia.admin.util.MatisseHelper;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;
import net.zennelia.admin.widget.SpacingDecoration;
import net.zennelia.admin.widget.fresco.listener.FrescoRecyclerScrollListener;
import net.zennelia.admin.widget.toolbar.DKToolbar;

/**
 * <p/>
 * 多图片选择类
 * <p/>
 */

public class MultiImageActivity extends BaseActivity {

    /**
     * Both views are bound from R.layout.activity_multi_image, so they are only usable after
     * super.onCreate.
     */
    @BindView(R.id.dk_toolbar) DKToolbar mDKToolbar;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    /**
     * Backing list shared with MultiRecyclerAdapter, so changes here show up after
     * notifyDataSetChanged.
     */
    ArrayList<Uri> imageList;
    /**
     * Collects every URI that came from the camera, plus any passed in through the intent, and is
     * posted on back together with imageList.
     */
    ArrayList<Uri> deleteImgList;
    MultiRecyclerAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * Set by takePhoto and selectAlbum, and read when the result later arrives in onPhotoReceiver.
     */
    private boolean fromCamera;
    /**
     * When true, the first received image goes to adapter.setReplaceItem and is not appended.
     */
    private boolean replace;

    public static void startMatisse(MultiImageActivity object) {
        object.toMatisse();
    }

    public static void openAddImageDialog(MultiImageActivity object) {
        object.showAddImageDialog();
    }

    /**
     * Vertical scroll of the grid, built as rows above the first visible item times its height,
     * minus that item's top. For example, with position 7, a height of 100 and a top of -30, the
     * result is 2*100+30 = 230.
     */
    private int getScrollYDistance() {
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisibleChildView.getHeight();
        // The divisor 3 matches the span count of the GridLayoutManager, which turns an item
        // position into a row index.
        return (position / 3) * itemHeight - firstVisibleChildView.getTop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_image;
    }

    private void initToolBar() {
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddImageDialog(MultiImageActivity.this);
            }
        });
    }

    /**
     * Empty or null input changes nothing, and neither flag is reset here.
     */
    private void onPhotoReceiver(List<Uri> files) {
        if (files != null && !files.isEmpty()) {
            if (fromCamera) {
                // Camera URIs are logged for deletion before the replace/append split, so they are
                // tracked in both modes.
                deleteImgList.addAll(files);
            }

            if (replace) {
                // Only files.get(0) is used, and any further files are ignored in replace mode.
                adapter.setReplaceItem(files.get(0));
            } else {
                for (Uri file : files) {
                    // The 25-item cap is checked per file. With 24 images and 3 picked, only the
                    // first is added and the other two are dropped.
                    if (imageList.size() < 25)
                        imageList.add(file);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showAddImageDialog() {
        new AlertDialog.Builder(mContext)
                .setItems(new CharSequence[]{ConstantKeyManager.INSTANCE.getKeyText(R.string.Camera), ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_albumsImport)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto(false);
                        } else {
                            // The dialog always opens both sources in append mode, with replace
                            // set to false.
                            selectAlbum(false, 25);
                        }
                    }
                })
                .show();
    }

    private void toMatisse() {
        // 允许选择多张图片（用于商品图片选择）
        L.d("MultiImageActivity", "调用 ImagePickerHelper.requestPermissionAndPickImages，允许多选: true");
        // The third argument allows multiple selection, and results come back through
        // imagePickerResult.
        ImagePickerHelper.INSTANCE.requestPermissionAndPickImages(mContext, imagePickerManager, true);
    }

    /**
     * The available argument is not read here; the selection limit comes from onPhotoReceiver's 25
     * cap.
     */
    public void selectAlbum(final boolean replace, int available) {
        fromCamera = false;
        this.replace = replace;

        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, getString(R.string.public_permission_storage), new PermissionAskListener() {
            @Override
            public void doAfterDenied(@NonNull String... permission) {

            }

            @Override
            public void doAfterGrand(@NonNull String... permission) {
                // Runs only once the permissions are granted, and a denial does nothing.
                startMatisse(MultiImageActivity.this);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void takePhoto(boolean replace) {
        fromCamera = true;
        this.replace = replace;
        // Request code 11111 must match the check in onActivityResult.
        MatisseHelper.takePhoto(this, 11111);
    }

    @Override
    public void imagePickerResult(List<Uri> files) {
        super.imagePickerResult(files);
        L.d("MultiImageActivity", "imagePickerResult 收到 " + (files != null ? files.size() : 0) + " 张图片");
        
        if (files != null) {
            List<Uri> processedFiles = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                Uri fileUri = files.get(i);
                L.d("MultiImageActivity", "处理 URI[" + i + "]: " + fileUri.toString());
                
                // 检测是否需要转换
                boolean isPhotoPicker = PictureFileUtils.isPhotoPickerUri(fileUri);
                boolean needsConversion = isPhotoPicker || PictureFileUtils.needsUriConversion(fileUri);
                L.d("MultiImageActivity", "URI authority: " + fileUri.getAuthority());
                L.d("MultiImageActivity", "isPhotoPickerUri: " + isPhotoPicker);
                L.d("MultiImageActivity", "needsConversion: " + needsConversion);
                
                if (needsConversion) {
                    // 需要转换，立即转换
                    L.d("MultiImageActivity", "检测到需要转换的 URI，立即转换为临时文件");
                    String tempPath = PictureFileUtils.copyUriToTempFile(this, fileUri);
                    if (tempPath != null) {
                        processedFiles.add(Uri.fromFile(new File(tempPath)));
                        L.d("MultiImageActivity", "成功转换为临时文件: " + tempPath);
                    } else {
                        L.e("MultiImageActivity", "转换失败，跳过此 URI");
                        // When the copy returns null, the original URI is still kept, so the count
                        // of processed files always equals the input count.
                        processedFiles.add(fileUri);
                    }
                } else {
                    // 普通 URI，直接使用
                    L.d("MultiImageActivity", "普通 URI，直接使用");
                    processedFiles.add(fileUri);
                }
            }
            
            onPhotoReceiver(processedFiles);
        } else {
            // Reached only when files is null, and onPhotoReceiver then ignores it.
            onPhotoReceiver(files);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles camera results only. A cancelled capture or a different code leaves the lists
        // untouched.
        if (requestCode == 11111 && resultCode == RESULT_OK) {
            List<Uri> result = Matisse.obtainResult(data);
            if (result != null && !result.isEmpty()) {
                onPhotoReceiver(result);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The event is posted after the superclass handles back, carrying the current lists rather
        // than copies.
        super.onBackPressed();
        Tuple2<List<Uri>, List<Uri>> tuple2 = new Tuple2<>(imageList, deleteImgList);
        RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_SKU_IMAGE_URLS, tuple2));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        imageList = new ArrayList<>();
        deleteImgList = new ArrayList<>();
        ArrayList<Uri> array = null;
        ArrayList<Uri> deleteArray = null;

        // Both extras are read only when the selection extra is present, so a delete list passed
        // on its own is ignored.
        if (getIntent().hasExtra("extra_result_selection")) {
            array = getIntent().getParcelableArrayListExtra("extra_result_selection");
            deleteArray = getIntent().getParcelableArrayListExtra("extra_result_selection_delete");
        }

        if (array != null) imageList.addAll(array);

        if (deleteArray != null) deleteImgList.addAll(deleteArray);

        adapter = new MultiRecyclerAdapter(mContext, imageList);
        recyclerView.setOnScrollListener(new FrescoRecyclerScrollListener());
        layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        int space = (int) AndroidUtil.dip2px(App.getContext(), 0.5f);
        // Half a dip in pixels is used for both horizontal and vertical spacing, with
        // line-coloured gaps between cells.
        recyclerView.addItemDecoration(new SpacingDecoration(space, space, ContextCompat.getColor(mContext, R.color.line)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the grid's on-screen x, and its y shifted up by the scroll distance, which gives
     * where the top of the first row would sit.
     */
    public Tuple2<Integer, Integer> getRecyclerPositionOnScreen() {
        int recyclerPosition[] = new int[2];
        recyclerView.getLocationOnScreen(recyclerPosition);
        int yOffset = getScrollYDistance();
        return new Tuple2<>(recyclerPosition[0], recyclerPosition[1] - yOffset);
    }
}
