/*
 * Lets the user pick a receipt logo image, converts it, and passes it to PrinterLogoUploadActivity
 * for upload. The current logo's url and name arrive as a JSON string in the "json" extra, and the
 * shop arrives in "shop_id". Picking starts after storage permissions are granted. The chosen
 * image is copied, turned into a new file by FileUtil.bwImage inside an Rx chain, and shown, which
 * enables the toolbar's next action. The upload screen's result is passed back to this screen's
 * caller, and the uploaded name is shown.
 */
package net.zennelia.admin.module.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.google.gson.JsonObject;
import com.solriro.zennelia.common.utils.FileUtils;

import io.reactivex.Observable;

import java.io.File;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Ignored;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.FileUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.functions.RxConsumer;
import net.zennelia.admin.util.rxUtil.functions.RxFunction;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class PrinterLogoEditActivity extends BaseActivity {
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.image)
    FrescoImageView mImage;
    @BindView(R.id.pic_code)
    TextView mPicCode;
    @BindView(R.id.pic_code_container)
    LinearLayout mPicCodeContainer;
    /**
     * Absolute path of the last converted image; it stays null until an image is selected, which
     * is also when the next action becomes enabled.
     */
    private String filePath;

    /**
     * Is 0 when the intent has no "shop_id" extra.
     */
    private long shopId;

    /**
     * Parsed "json" extra; initViews expects string members "url" and "name".
     */
    private JsonObject data;

    @Override
    public int getLayoutId() {
        return R.layout.activity_printer_logo_edit;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 17 is the gallery pick started in onButtonClick.
            if (requestCode == 17 && data != null) {
                // The picked Uri is first copied to a temp file; if that fails or the file is
                // missing, nothing changes.
                final File origin = AndroidUtil.createTempFileFromUri(this, data.getData());
                if (origin != null && origin.exists()) {
                    Observable.just(origin).
                            map(new RxFunction<File, File>() {
                                @Override
                                public File call(File file) {
                                    // Output goes to the app's external pictures folder, named by
                                    // the md5 of the account key plus the current time in
                                    // milliseconds, so each pick writes a new file instead of
                                    // overwriting the last one.
                                    File dest = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), FileUtils.md5(DataManager.getInstance().getAccountKey() + System.currentTimeMillis()) + ".jpg");
                                    return FileUtil.bwImage(origin, dest, 0xe000);
                                }
                            })
                            .compose(RxUtils.applySchedulers())
                            .subscribe(new RxConsumer<File>() {
                                @Override
                                public void call(File file) {
                                    // Runs after conversion; conversion errors go to Ignored and
                                    // leave the previous selection in place.
                                    onImageSelect(file);
                                }
                            }, new Ignored());
                }
            }
            // Request 1 is the upload screen opened by onNextClick; its result intent is forwarded
            // to this screen's caller before being read.
            if (requestCode == 1) {
                setResult(Activity.RESULT_OK, data);
                try {
                    if (data != null) {
                        final String json = data.getStringExtra("json");
                        JsonObject object = GsonUtils.getInstance().jsonToBean(json, JsonObject.class);
                        if (object != null) {
                            // Shows the uploaded logo's name and disables next until another image
                            // is picked; parse or field errors are caught and only printed.
                            mPicCode.setText(object.get("name").getAsString());
                            mPicCodeContainer.setVisibility(View.VISIBLE);
                            mDKToolbar.setRightTextEnable(false);
                            toast(getResources().getString(R.string.Option_FiringSuccess));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onButtonClick(View view) {
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext,
                mContext.getResources().getString(R.string.public_permission_storage), new PermissionAskListener() {
                    @Override
                    public void doAfterGrand(@NonNull String... permission) {
                        // The gallery pick is limited to JPEG and handled under request code 17;
                        // if permission is denied, nothing happens.
                        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/jpeg");
                        startActivityForResult(intent, 17);
                    }

                    @Override
                    public void doAfterDenied(@NonNull String... permission) {
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void initToolbar() {
        // Next starts disabled, and onImageSelect enables it.
        mDKToolbar.setRightTextEnable(false);
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });
    }

    private void initViews() {
        String url = data.get("url").getAsString();
        String name = data.get("name").getAsString();
        if (!TextUtils.isEmpty(name)) {
            mPicCodeContainer.setVisibility(View.VISIBLE);
            mPicCode.setText(name);
        }
        // Without a url, the placeholder logo is shown centred inside the view.
        if (!TextUtils.isEmpty(url)) {
            mImage.loadView(ZenneliaUtil.getFixedImageUri(url, true), ScalingUtils.ScaleType.FIT_CENTER);
        } else {
            mImage.loadView(AndroidUtil.uri(R.mipmap.logo_none), ScalingUtils.ScaleType.CENTER_INSIDE);
        }
        initToolbar();
    }

    private void onImageSelect(File file) {
        mDKToolbar.setRightTextEnable(true);
        mImage.loadView(Uri.fromFile(file), ScalingUtils.ScaleType.FIT_CENTER);
        filePath = file.getAbsolutePath();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = SimpleGson.getInstance().fromJson(getIntent().getStringExtra("json"), JsonObject.class);
        shopId = getIntent().getLongExtra("shop_id", 0);
        initViews();
    }

    /**
     * Hands the converted file path and the shop id to the upload screen; its result comes back as
     * request code 1.
     */
    public void onNextClick() {
        Intent intent = new Intent(this, PrinterLogoUploadActivity.class);
        intent.putExtra("file.path", filePath);
        intent.putExtra("shop_id", shopId);
        startActivityForResult(intent, 1);
    }
}
