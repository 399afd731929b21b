/*
 * Loads a replenishment tool share image through the presenter and lets the user share it with
 * WXShare. onCreate creates the WXShare helper before requesting the image, and the share area
 * stays hidden until the presenter hands back a bitmap through shareImg. When retry is called
 * after a failed load, a dialog offers to close the screen or request again. onDestroy detaches
 * the helper.
 */
package net.zennelia.admin.module.setting.replenishmentTool;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.ByteArrayOutputStream;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.setting.presenter.ShareReplenishmentToolBarcodePresenter;
import net.zennelia.admin.wxapi.WXShare;

public class ShareReplenishmentToolBarcodeActivity extends MvpBaseActivity<ShareReplenishmentToolBarcodePresenter> implements ShareReplenishmentToolBarcodePresenter.ShareReplenishmentToolBarcodeView {

    @BindView(R.id.img)
    ImageView shareImg;
    @BindView(R.id.layout_share)
    LinearLayout layoutShare;

    private WXShare wxShare;

    private byte[] bmpToByteArray(Bitmap image) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG,100,bos);
        return bos.toByteArray();
    }



    private void initWXAPI() {
        wxShare = new WXShare();
    }

    private void refreshShareImg(){
        // Both views are hidden while a request is in flight, so the share button cannot be tapped
        // before an image exists.
        layoutShare.setVisibility(View.INVISIBLE);
        shareImg.setVisibility(View.INVISIBLE);
        // The request is sent with no parameters added.
        mPresenter.pluginGetBuhuobaoShare(new ParamsBuilder().build());
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_share_replenishment_tool_barcode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWXAPI();
        refreshShareImg();
    }


    @Override
    public void onDestroy() {
        // The helper is detached before super.onDestroy runs, and the field is cleared.
        if(wxShare!=null){
            wxShare.detach();
            wxShare=null;
        }
        super.onDestroy();
    }


    @OnClick(R.id.layout_share)
    public void onShareClick(){
        // The bitmap comes from the presenter's getMergeImg and is passed to the builder as the
        // share thumbnail data.
        Bitmap bitmap=mPresenter.getMergeImg();
        WXShare.Builder builder = new WXShare.Builder();
        builder.setThumbData(bitmap);
        wxShare.buildImage(builder,this);

    }

    @Override
    public void retry() {
        // Cancel closes the screen; the positive button hides the share area again and repeats the
        // request.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.loading_failed))
                .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton(getString(R.string.Search_btn_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refreshShareImg();
                    }
                })
                .show();
    }

    @Override
    public void shareImg(Bitmap img) {
                // Posting to the image view runs the update on the UI thread, whichever thread
                // delivers the bitmap, and reveals the share area only once the image is set.
                shareImg.post(new Runnable() {
            @Override
            public void run() {
                shareImg.setImageBitmap(img);
                layoutShare.setVisibility(View.VISIBLE);
                shareImg.setVisibility(View.VISIBLE);
            }
        });

    }
}
