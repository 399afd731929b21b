/*
 * Lets the user photograph or pick a picture, or, when started with FROM_3D, choose a stored 3D
 * image, and sends it to the presenter for identification. Camera shots are saved and cropped, and
 * the crop is shown in PhotoIdentificationDialog, whose startEye callback calls
 * mPresenter.identification. eyeSuccess fills the success dialog and builds batchAttrList.
 * createGood may register those attributes through batchAddAttr, and both batch outcomes end in
 * toCreateGood, which posts a sticky RxBus event and opens GoodsEditActivity. The fromStandard
 * mode captures an extra picture that is sent as standardPic.
 */
package net.zennelia.admin.module.catchingeye;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.cameralibrary.JCameraView;
import net.zennelia.admin.cameralibrary.listener.ErrorListener;
import net.zennelia.admin.cameralibrary.listener.JCameraListener;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.catchingeye.adapter.Eye3DAdapter;
import net.zennelia.admin.module.catchingeye.dialog.IdentificationFailedDialog;
import net.zennelia.admin.module.catchingeye.dialog.IdentificationSuccessDialog;
import net.zennelia.admin.module.catchingeye.dialog.IdentificationTipDialog;
import net.zennelia.admin.module.catchingeye.dialog.PhotoIdentificationDialog;
import net.zennelia.admin.module.catchingeye.imagepicker.ImagePicker;
import net.zennelia.admin.module.catchingeye.imagepicker.ui.ImageCropActivity;
import net.zennelia.admin.module.catchingeye.presenter.PhotoPresenter;
import net.zennelia.admin.module.catchingeye.view.PhotoView;
import net.zennelia.admin.module.goods.GoodsEditActivity;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.admin.util.PictureFileUtils;
import net.zennelia.admin.util.MatisseHelper;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.lib.core.bean.BatchAttr;
import net.zennelia.lib.core.bean.Color;
import net.zennelia.lib.core.bean.Eye3D;
import net.zennelia.lib.core.bean.EyeAttribute;
import net.zennelia.lib.core.bean.IdentificationResponse;
import net.zennelia.lib.core.bean.IdentifyPicCreateData;
import net.zennelia.lib.core.bean.InfoBean;

public class PhotoIdentificationActivity extends MvpBaseActivity<PhotoPresenter> implements PhotoView {

    @BindView(R.id.jcameraview)
    JCameraView jCameraView;

    /**
     * Main picture: a cropped camera file, or the chosen 3D image's URL parsed as a Uri.
     * Identification and goods creation both use it.
     */
    private Uri uri;
    /**
     * Optional extra picture from standard mode. It is null when there is none, and
     * deleteStandardImage clears it.
     */
    private Uri standardUri;
    @BindView(R.id.dialog_bg_view)
    View dialogBgView;
    @BindView(R.id.iv_left)
    AppCompatImageView icBack;
    private IdentificationSuccessDialog successDialog;
    private IdentificationFailedDialog failedDialog;
    private PhotoIdentificationDialog dialog;
    private IdentificationTipDialog tipDialog;
    @BindView(R.id.eye_tips)
    TextView tips;
    @BindView(R.id.eye_question)
    AppCompatImageView eyeQuestion;
    /**
     * Attribute types, in the order getIdentificationData processes them.
     */
    private List<String> models;
    /**
     * Last identification result, set by getBatchAttr. Its full name becomes the goods category
     * name.
     */
    private IdentificationResponse.AliAttribute attrData;

    public static final String FROM_3D = "from_3d";
    private boolean from3D = false; //通过3D识别进入该页面
    private boolean fromStandard = false; //正在拍摄标准图
    private String eye3DId; //选中的3D图片id
    private String eye3DUrl; //选中的3D图片地址
    /**
     * Rebuilt on every successful identification. Its entries go to batchAddAttr, and the ids that
     * come back are matched to it by index.
     */
    private List<BatchAttr> batchAttrList = new ArrayList<>();

    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    private boolean granted = false;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.start_eye)
    TextView startEye;
    @BindView(R.id.start_eye_layout)
    LinearLayout startEyeLayout;

    private Eye3DAdapter eye3DAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_identification;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // from3D must be read before initDialog, because each dialog is built with it and initView
        // branches on it.
        if (getIntent() != null)
            from3D = getIntent().getBooleanExtra(FROM_3D, false);

        initDialog();
        initView();

        models = new ArrayList<>();
        models.add("color");
        models.add("m_category");
        models.add("year");
        models.add("season");
        models.add("brand");
        models.add("size");

        eyeQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.show();
            }
        });
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Runs after initDialog because changeMode hands standardUri to the identification dialog.
        changeMode();
    }

    private void back() {
        // In standard mode, back leaves that mode without a standard picture instead of closing
        // the screen.
        if (fromStandard) {
            showStandardImg(null);
        } else {
            finish();
        }
    }

    private void initDialog() {
        tipDialog = new IdentificationTipDialog(this);
        // fromStandard is still false at this point. The tip shows only while DataManager's flag
        // is unset, and the flag is set right after the first display.
        if (!fromStandard && !from3D && !DataManager.getInstance().get1688TipDialog()) {
            tipDialog.show();
            DataManager.getInstance().set1688TipDialog();
        }
        dialog = new PhotoIdentificationDialog(this, from3D);
        dialog.setListener(new PhotoIdentificationDialog.PhotoIdentificationListener() {
            @Override
            public void startEye() {
                // In 3D mode the stored image URL is sent as it is; otherwise the main Uri is
                // turned into a file path.
                String file = from3D ? eye3DUrl : PictureFileUtils.getRealPathFromUri(PhotoIdentificationActivity.this, uri);
                String standardPic = null;
                if (standardUri != null) {
                    standardPic = PictureFileUtils.getRealPathFromUri(PhotoIdentificationActivity.this, standardUri);
                }
                mPresenter.identification(file, from3D, eye3DId, standardPic);
            }

            @Override
            public void rePhoto() {
                reClickPhoto();
            }

        });
        successDialog = new IdentificationSuccessDialog(this, from3D);
        successDialog.setListener(new IdentificationSuccessDialog.onSuccessDialogListener() {
            @Override
            public void reCatching() {
                reClickPhoto();
            }

            @Override
            public void createGood() {

                // When there are attributes to register, creation waits for batchSuccess or
                // batchFailed. Otherwise it goes straight on with no ids.
                if (batchAttrList != null && batchAttrList.size() > 0) {
                    mPresenter.batchAddAttr(batchAttrList);
                } else {
                    toCreateGood(null);
                }
            }

        });
        failedDialog = new IdentificationFailedDialog(this, from3D);
        failedDialog.setListener(new IdentificationFailedDialog.onFailedDialogListener() {
            @Override
            public void reCatching() {
                reClickPhoto();
            }
        });
    }

    /**
     * Opens the goods editor, then dismisses the success dialog and resets the camera so the
     * screen is ready for another shot.
     */
    private void toCreateGood(List<String> orGoods) {
        getIdentificationData(orGoods);
        successDialog.dismiss();
        reClickPhoto();
    }

    public void reClickPhoto() {
        dialogBgView.setVisibility(View.GONE);
        // Clears the displayed photo. In camera mode, confirmClick is then called on the camera
        // view; in 3D mode only the backdrop is hidden.
        jCameraView.setPhoto(null);
        if (!from3D) {
            jCameraView.confirmClick();
        }
    }

    private void getIdentificationData(List<String> orGoods) {
        List<Uri> uris = new ArrayList<>();
        // Only the main picture is passed on; the standard picture is not part of the data.
        uris.add(uri);
        InfoBean category = new InfoBean();
        if (attrData != null) category.setName(attrData.getFullName());
        InfoBean season = null, brand = null, year = null;
        List<Color> colors = null;
        List<String> sizes = null;
        // orGoods is read at the same index as batchAttrList, so the id at position i belongs to
        // the attribute at position i. With no ids, only the category name is filled.
        if (orGoods != null && orGoods.size() > 0 && batchAttrList.size() > 0) {

            // For each type, only the first attribute of that type is used because of the break.
            // Example: batchAttrList [m_category "Dress", color "red"] with orGoods ["11","42"]
            // gives category id "11" and colors [Color(42, "red")].
            for (String model : models) {
                for (int i = 0; i < batchAttrList.size(); i++) {
                    BatchAttr attr = batchAttrList.get(i);
                    String id = orGoods.get(i);
                    String name = attr.getName();
                    if (model.equals(attr.getType())) {
                        if (model.equals("color")) {
                            colors = new ArrayList<>();
                            // The id must be numeric here; otherwise Long.valueOf throws
                            // NumberFormatException.
                            colors.add(new Color(Long.valueOf(orGoods.get(i)), name));
                        } else if (model.equals("m_category")) {
                            category.setId(id);
                        } else if (model.equals("year")) {
                            year = new InfoBean();
                            year.setName(name);
                            year.setId(id);
                        } else if (model.equals("season")) {
                            season = new InfoBean();
                            season.setName(name);
                            season.setId(id);
                        } else if (model.equals("brand")) {
                            brand = new InfoBean();
                            brand.setName(name);
                            brand.setId(id);
                        } else if (model.equals("size")) {
                            sizes = new ArrayList<>();
                            sizes.add(name);
                        }
                        break;
                    }
                }

            }
        }
        // Posting the data as a sticky event lets GoodsEditActivity read it after it starts.
        IdentifyPicCreateData data = new IdentifyPicCreateData(attrData.getArticleNumber(), attrData.getRecogniseID(), "",
                uris, colors, sizes, category, season, year, brand, "", getTemplate());
        RxBus.getDefault().postSticky(new BaseEventSticky<>(Event.EVENT_EYE_TO_CREATE_GOODS, data));
        startActivity(new Intent(this, GoodsEditActivity.class));
    }

    /**
     * Maps the stored template type to a number: "basic" gives 1, "standard" 2, "3D" 3, and any
     * other text 1.
     */
    private int getTemplate() {
        String eyeType = DataManager.getInstance().getEyeTemplateType();
        switch (eyeType) {
            case "basic":
                return 1;
            case "standard":
                return 2;
            case "3D":
                return 3;
        }
        return 1;
    }

    private void getBatchAttr(IdentificationResponse.AliAttribute attrData) {
        this.attrData = attrData;
        // The list is cleared before the null check, so a null result leaves it empty and
        // createGood takes the no-attribute path.
        batchAttrList.clear();
        if (attrData == null) return;

        // The category always comes first, carrying its category id in the desc map.
        BatchAttr categoryAttr = new BatchAttr();
        categoryAttr.setType("m_category");
        categoryAttr.setName(attrData.getFullName());
        Map<String, String> desc = new HashMap<>();
        desc.put("1688", attrData.getCategoryID());
        categoryAttr.setDesc(desc);
        batchAttrList.add(categoryAttr);

        List<EyeAttribute> attributes = attrData.getAttributes();
        Map<String, String> attr_maps = attrData.getAttr_map();

        if (attr_maps != null && attr_maps.size() > 0 && attributes != null && attributes.size() > 0) {
            // Each attr_map value is parsed as a long and compared with the attribute IDs. The
            // first match adds one BatchAttr built from the attribute's value and the map key.
            // Example: entry "color" → "7", with an attribute whose ID is 7 and value "red", adds
            // BatchAttr("red", "color"). An entry with no matching ID adds nothing, and a
            // non-numeric value throws NumberFormatException.
            for (Map.Entry<String, String> entry : attr_maps.entrySet()) {
                for (EyeAttribute attribute : attributes) {
                    if (Long.parseLong(entry.getValue()) == attribute.getAttributeID()) {
                        batchAttrList.add(new BatchAttr(attribute.getValue(), entry.getKey()));
                        break;
                    }
                }
            }
        }
    }

    private void initRecycler() {
        // Two-column grid with 5dp spacing. The adapter starts with null data until get3DModels
        // supplies the list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        int spacingInPixels = DensityUtil.dip2px(this, 5.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        eye3DAdapter = new Eye3DAdapter(this, null);
        recyclerView.setAdapter(eye3DAdapter);
    }

    private void initView() {
        if (from3D) {
            // 3D mode does not use the camera, so it is paused and hidden, and the image list is
            // requested from the presenter.
            jCameraView.onPause();
            initRecycler();
            mPresenter.get3DPhoto();
        } else {
            initPhoto();
        }
        startEyeLayout.setVisibility(from3D ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(from3D ? View.VISIBLE : View.GONE);
        jCameraView.setVisibility(!from3D ? View.VISIBLE : View.GONE);
        startEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen 3D image replaces uri so the dialog can show it. Its id and URL are
                // kept for the identification request.
                Eye3D choosePhoto = eye3DAdapter.getChoosePhoto();
                if (choosePhoto == null) {
                    toast(ConstantKeyManager.INSTANCE.getKeyText(R.string.please_choose));
                    return;
                }
                eye3DId = choosePhoto.getId();
                eye3DUrl = choosePhoto.getUrl();
                uri = Uri.parse(eye3DUrl);
                dialog.setImageAndShow(uri);
                dialogBgView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initPhoto() {
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // In standard mode the capture skips cropping and goes straight to
                // showStandardImg. Otherwise it becomes the main picture and is cropped under
                // request code 1002.
                Uri uri = PictureFileUtils.saveBitmap2File(PhotoIdentificationActivity.this, bitmap);
                if (fromStandard) {
                    showStandardImg(uri);
                } else {
                    PhotoIdentificationActivity.this.uri = uri;
                    ImagePicker.getInstance().setCropPath(PhotoIdentificationActivity.this.uri.getPath());
                    startActivityForResult(new Intent(PhotoIdentificationActivity.this, ImageCropActivity.class), 1002);
                }
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
            }

            @Override
            public void albumClick() {
                toMatisse();
            }
        });

        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                runOnUiThread(() -> {
                    Toast.makeText(PhotoIdentificationActivity.this, R.string.Option_turnCameraAleart, Toast.LENGTH_SHORT).show();
                    finish();
                });
            }

            @Override
            public void AudioPermissionError() {
            }
        });
    }

    /**
     * Leaves standard mode: stores the given uri, which may be null, as the standard picture, then
     * puts the main picture back in the camera view and reopens the dialog on it.
     */
    private void showStandardImg(Uri uri) {
        standardUri = uri;
        fromStandard = false;
        try {
            // Reads this.uri, the main picture, not the parameter. A read failure is only logged,
            // and the dialog still opens.
            jCameraView.setPhoto(PictureFileUtils.getBitmapFormUri(this, this.uri));
        } catch (IOException e) {
            e.printStackTrace();
        }
        changeMode();
        dialog.setImageAndShow(this.uri);
        dialogBgView.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the title, scan overlay, the dialog's standard picture and the help icon from
     * fromStandard and from3D. It is called whenever either mode changes.
     */
    private void changeMode() {
        initTitle();
        jCameraView.showScanView(!fromStandard);
        dialog.setStandardUri(standardUri);
        eyeQuestion.setVisibility(from3D || fromStandard ? View.GONE : View.VISIBLE);
    }

    private void toMatisse() {
        MatisseHelper.toMatisse(this, 1);
    }

    private void initTitle() {
        // Standard mode takes priority for the title. Otherwise the stored template type picks
        // basic, standard or fine, and any other value falls back to basic.
        String eyeSpecList = DataManager.getInstance().getEyeTemplateType();
        String Eyetype = getString(R.string.basic_version);  //基础
        if (fromStandard) {
            Eyetype = getString(R.string.take_photo_water);
        } else if ("basic".equals(eyeSpecList)) {
            Eyetype = getString(R.string.basic_version);  //基础
        } else if ("standard".equals(eyeSpecList)) {
            Eyetype = getString(R.string.standard);  //标准
        } else if ("3D".equals(eyeSpecList)) {
            Eyetype = getString(R.string.fine_version);   //精细
        }
        tips.setText(Eyetype);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For an album pick, only the first selected Uri is used, loaded as a bitmap into the
        // camera view. The crop branch below matches on request code 1002 whatever the result
        // code.
        if (resultCode == RESULT_OK && requestCode == 11111) {
            List<Uri> obtainResult = Matisse.obtainResult(data);
            if (obtainResult != null && obtainResult.size() > 0) {
                Uri alumUri = obtainResult.get(0);
                try {
                    jCameraView.setAlumPhoto(PictureFileUtils.getBitmapFormUri(PhotoIdentificationActivity.this, alumUri));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1002) {
            // A crop counts as done with result code 1003 and a path in "extra_result_crop". An
            // empty path does nothing.
            if (resultCode == 1003) {
                String cropPath = data.getStringExtra("extra_result_crop");
                if (!TextUtils.isEmpty(cropPath)) {
                    Uri cropUri = Uri.parse(cropPath);
                    // The crop fills standardUri in standard mode, and the main uri otherwise.
                    if (fromStandard) {
                        standardUri = cropUri;
                    } else {
                        uri = cropUri;
                    }
                    try {
                        jCameraView.setPhoto(PictureFileUtils.getBitmapFormUri(this, cropUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dialog.setImageAndShow(cropUri);
                    dialogBgView.setVisibility(View.VISIBLE);
                }
            } else if (resultCode == RESULT_CANCELED) {
                // Cancelling the crop resets the camera for a new shot.
                reClickPhoto();
            }
        }
    }

    @Override
    public void onDestroy() {
        // closeDialog skips dialogs that are null or not showing.
        closeDialog(dialog);
        closeDialog(successDialog);
        closeDialog(failedDialog);
        super.onDestroy();
    }

    private void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void eyeSuccess(IdentificationResponse.AliAttribute data) {
        // The success dialog gets the identification dialog's eyeSuccess() value plus the result.
        // The attribute list is then rebuilt for a later createGood.
        successDialog.setData(dialog.eyeSuccess(), data);
        getBatchAttr(data);
    }

    @Override
    public void batchSuccess(List<String> data) {
        // The ids for the registered attributes, in batchAttrList order.
        toCreateGood(data);
    }

    @Override
    public void batchFailed(String error) {
        // On failure, goods creation goes ahead without ids, so only the category name is set.
        toCreateGood(null);
    }

    @Override
    public void eyeFailed(String error) {
        failedDialog.setData(dialog.eyeSuccess());
    }

    @Override
    public void get3DModels(List<Eye3D> eye3DS) {
        // Replaces the grid's data and redraws every item.
        eye3DAdapter.setData(eye3DS);
        eye3DAdapter.notifyDataSetChanged();
    }

    @Override
    public void get3DModelsFailed(String message) {
        toast(message);
    }

    /**
     * Enters standard mode: hides the identification dialog, resets the camera, and switches the
     * title and overlays. The next capture then goes to showStandardImg.
     */
    public void getStandardImage() {
        fromStandard = true;
        dialog.dismiss();
        reClickPhoto();
        changeMode();
    }

    public void deleteStandardImage() {
        // Only clears the field; the dialog picks up the change on the next changeMode call.
        standardUri = null;
    }
}
