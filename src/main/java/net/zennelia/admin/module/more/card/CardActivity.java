/*
 * Shows the company card (name, admin account, industries, phone, address, city, avatar) from the
 * CompanyInfo cached in DataManager, then replaces it with the presenter's sync result once
 * onCreate has requested it. The isEdit flag switches between read and edit modes. The toolbar's
 * right button first enters edit mode and on a second tap saves through the presenter, while the
 * left button cancels. In edit mode the phone, address and city become editable, the city opens a
 * picker that answers through onActivityResult, and a main account can pick and crop an avatar.
 * After a successful save the entered values are written back into the cache and the screen
 * returns to read mode.
 */
package net.zennelia.admin.module.more.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.wansir.lib.ui.widget.IconTextView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.account.CityPickerActivity;
import net.zennelia.admin.module.more.card.shop.ChooseShopActivity;
import net.zennelia.admin.module.more.presenter.CardPresenter;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.PictureFileUtils;
import net.zennelia.admin.util.FormatUtils;
import net.zennelia.admin.util.MatisseHelper;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.widget.common.CommonSettingView;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.CompanyInfo;
import net.zennelia.lib.core.bean.CompanyInfoResponse;
import net.zennelia.lib.core.bean.PaymentResponse;

public class CardActivity extends MvpBaseActivity<CardPresenter> implements CardPresenter.CardView {
    @BindView(R.id.img_company)
    FrescoImageView companyImg;
    @BindView(R.id.layout_company_image)
    LinearLayout companyLayout;
    @BindView(R.id.icon_right_arrow)
    IconTextView companyRightArrow;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_admin_account)
    TextView tvAdminAccount;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.common_view_shop_name)
    CommonSettingView shopView;

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_main_account)
    TextView mainAccountTextView;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.tv_trojan)
    TextView tvTrojan;
    /**
     * Mode flag read by the toolbar listeners, the avatar click handler and updateUI; callers set
     * it before calling updateUI so the rebuilt UI matches the new mode.
     */
    boolean isEdit = false;
    /**
     * Avatar path sent as company_avatar by save() and written into the cache on success;
     * setupViews and the cancel button both reset it from company info.
     */
    String imgPath;
    /**
     * Target file of the crop step, created when the picker result arrives and read again when the
     * crop result (102) arrives, so it must outlive the first result.
     */
    private File localCropImg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code, so data is only read on RESULT_OK.
        if (Activity.RESULT_OK == resultCode) {
            //上传图片
            if (requestCode == 11111) {
                // Only the first selected Uri is used; it is resolved to a file path because the
                // crop screen takes paths.
                List<Uri> selected_photos = Matisse.obtainResult(data);
                String path = PictureFileUtils.getRealPathFromUri(mContext, selected_photos.get(0));
                // The cache-dir file name is the current millisecond time plus "_crop.jpg", for
                // example 1234 gives "1234_crop.jpg", so successive picks get distinct files.
                localCropImg = new File(App.getContext().getCacheDir().getPath(), System.currentTimeMillis() + "_crop.jpg");
                CropActivity.Companion.startCrop(this, 102, path, localCropImg.getAbsolutePath());
            } else if (requestCode == 102) {
                List<String> imgUrls = new ArrayList<>();
                imgUrls.add(localCropImg.getAbsolutePath());
            } else if (requestCode == 50) {
                // Answer from the CityPickerActivity that updateUI starts with code 50; only the
                // shown text changes, and save() later sends that text as company_city.
                String cityName = data.getStringExtra("city");
                tvCity.setText(cityName);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initView() {
        setupToolBar();
        // With nothing cached the fields stay empty until syncCompanyInfoResult fills them.
        CompanyInfo companyInfo = DataManager.getInstance().getCompanyInfo();
        if (companyInfo != null) {
            setupViews(companyInfo);
        }
        // The shop chooser row is shown only for a main account.
        shopView.setVisibility(DataManager.getInstance().getEnvironment().isMainAccount()?View.VISIBLE:View.GONE);
        shopView.setOnClickListener(view -> startActivity(new Intent(CardActivity.this, ChooseShopActivity.class)));
        // In edit mode a main account gets the image picker and other accounts get no reaction; in
        // read mode the avatar opens in the image browser, with an empty list when the fixed URI
        // is empty.
        RxViewUtils.clicks(companyLayout).subscribe(view -> {
            if (isEdit) {
                if (DataManager.getInstance().getEnvironment().isMainAccount()) {
                    MatisseHelper.toMatisseWithBlack(CardActivity.this, 1);
                }
            } else {
                List<String> imgUrls = new ArrayList<>();
                String uri = ZenneliaUtil.getFixedImageUri(imgPath, false).toString();
                if (!uri.isEmpty()) {
                    imgUrls.add(uri);
                }
                FlutterJumpHelper.jumpImageBrowser(mContext, imgUrls, "", 0);
            }
        });
        tvVersion.setText("V2.82.1");
        // Reads "trojan_version" from the shared app data map and prefixes it with "F".
        tvTrojan.setText("F" + DataCenterManager.INSTANCE.getAppDataObject().get("trojan_version"));
    }

    /**
     * Sends the current city, phone and address texts plus imgPath; the cache stays untouched
     * until setCompanyResult confirms the change.
     */
    private void save() {
        mPresenter.setCompany(new ParamsBuilder()
                .put("company_city", tvCity.getText().toString())
                .put("company_tel", tvPhone.getText().toString())
                .put("company_add", tvAddress.getText().toString())
                .put("company_avatar", imgPath)
                .build());
    }

    private void setupToolBar() {
        // Two-step button: the first tap only sets isEdit and rebuilds the UI, and a tap made
        // while editing submits.
        mDKToolbar.setRightTextListener(view -> {
            if (isEdit) {
                submitCompany(CardActivity.this);
            } else {
                isEdit = true;
                enterEditMode(CardActivity.this);
            }
        });
        // Cancel restores imgPath from the cache, then updateUI (with isEdit false) reloads the
        // other fields from the cache, discarding unsaved edits.
        mDKToolbar.setLeftTextListener(view -> {
            isEdit = false;
            imgPath = DataManager.getInstance().getCompanyInfo().getCompanyAvatar();
            updateUI();
        });
    }

    /**
     * Resets imgPath and every field from the given info, so an unsaved avatar choice is lost.
     * Industries are joined with commas: ["Retail","Apparel"] gives "Retail,Apparel" and an empty
     * list gives "". The main account number is shown masked through FormatUtils.hidePhone.
     */
    private void setupViews(CompanyInfo companyInfo) {
        imgPath = companyInfo.getCompanyAvatar();
        tvAdminAccount.setText(DataManager.getInstance().getEnvironment().getStaffName());
        tvCompanyName.setText(companyInfo.getName());
        tvAddress.setText(companyInfo.getAddress());
        tvCity.setText(companyInfo.getCity());
        companyImg.loadView(ZenneliaUtil.getFixedImageUri(companyInfo.getCompanyAvatar(), true), R.mipmap.ic_default);
        StringBuilder industryInfo = new StringBuilder();
        for (int i = 0; i < companyInfo.getIndustry().size(); i++) {
            if (i > 0) {
                industryInfo.append(",");
            }
            industryInfo.append(companyInfo.getIndustry().get(i));
        }
        tvIndustry.setText(industryInfo.toString());
        tvPhone.setText(companyInfo.getPhone());
        mainAccountTextView.setText(FormatUtils.hidePhone(companyInfo.getCompanyAccount()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached data is shown first; the sync started next repaints through
        // syncCompanyInfoResult.
        initView();
        mPresenter.syncCompanyInfo();
    }

    private void updateUI() {
        if (isEdit) {
            mDKToolbar.setRightText(R.string.Cancel);
        } else {
            mDKToolbar.setRightText(R.string.Login_Apply_Modify);
        }
        // While editing, the right button shows the save label and otherwise the modify label; the
        // left side swaps its back icon for a cancel label.
        mDKToolbar.setRightText(isEdit ? R.string.Login_Apply_save : R.string.Login_Apply_Modify);
        mDKToolbar.setLeftIconVisible(!isEdit);
        mDKToolbar.setLeftTextVisible(isEdit);
        if (isEdit) {
            mDKToolbar.setLeftText(R.string.cancel);
        }
        // The arrow marks the avatar as changeable under the same rule initView applies to clicks:
        // edit mode and a main account.
        companyRightArrow.setVisibility(isEdit && DataManager.getInstance().getEnvironment().isMainAccount() ? View.VISIBLE : View.GONE);
        tvAddress.setEnabled(isEdit);
        tvPhone.setEnabled(isEdit);
        tvCity.setEnabled(isEdit);
        // The listener is cleared in read mode, so the city picker can open only while editing.
        tvCity.setOnClickListener(!isEdit ? null : view -> {
            Intent intent = new Intent(CardActivity.this, CityPickerActivity.class);
            startActivityForResult(intent, 50);
        });
        // Leaving edit mode reloads everything from the cache, which after a successful save
        // already holds the new values.
        if (!isEdit) {
            CompanyInfo companyInfo = DataManager.getInstance().getCompanyInfo();
            if (companyInfo != null) {
                setupViews(companyInfo);
            }
        }
    }

    /**
     * Static entry points that take the activity explicitly; the toolbar lambdas pass
     * CardActivity.this.
     */
    public static void submitCompany(CardActivity instance) {//提交更新
        instance.save();
    }

    public static void enterEditMode(CardActivity instance) {//编辑状态
        instance.updateUI();
    }

    @Override
    public void setCompanyResult(PaymentResponse response) {
        CompanyInfo companyInfo = DataManager.getInstance().getCompanyInfo();
        companyInfo.setCity(tvCity.getText().toString());
        companyInfo.setPhone(tvPhone.getText().toString());
        companyInfo.setAddress(tvAddress.getText().toString());
        companyInfo.setCompanyAvatar(imgPath);
        DataManager.getInstance().setCompanyInfo(companyInfo);
        isEdit = false;
        updateUI();
    }

    @Override
    public void syncCompanyInfoResult(CompanyInfoResponse response) {
        // The shared cache is updated before repainting; setupViews also resets imgPath to the
        // synced avatar.
        DataManager.getInstance().onCompanyInfoSync(response.getCompanyInfo());
        setupViews(response.getCompanyInfo());
    }
}
