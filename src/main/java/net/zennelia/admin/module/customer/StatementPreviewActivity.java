/*
 * Downloads a customer statement PDF once storage permission is granted, shows it in a Tencent X5
 * WebView through the bundled pdf.js viewer, and offers contract, share, open-with and delete
 * actions from the toolbar. onCreate decodes the "params" JSON extra into the params map, which is
 * used both for the presenter's download and for the Flutter electronic-contract jump. The
 * openPdfFile view callback stores filePath and orderNo, which share, otherOpen and delete read
 * later. The local copy is deleted in onDestroy, so the path is only valid while the page is open.
 */
package net.zennelia.admin.module.customer;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.customer.presenter.StatementPreviewPresenter;
import net.zennelia.admin.util.FileUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class StatementPreviewActivity extends MvpBaseActivity<StatementPreviewPresenter> implements
        StatementPreviewPresenter.StatementPreviewView {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.web_view)
    WebView pdfView;
    @BindView(R.id.img_electronic_contract)
    ImageView imgElectronicContract;
    @BindView(R.id.layout_close)
    FrameLayout closeLayout;
    @BindView(R.id.layout_electronic_contract)
    RelativeLayout electronicContractLayout;
    /**
     * Empty until openPdfFile runs, so share or open-with chosen before the download finishes gets
     * an empty path.
     */
    private String filePath = "";
    private String fileName = "";
    /**
     * Stays "" unless openPdfFile receives a non-empty order number; the delete action sends this
     * value to the presenter.
     */
    private String orderNo = "";
    /**
     * Kept so onDestroy can delete exactly the file that was handed to the presenter.
     */
    private File file;
    /**
     * Request parameters from the intent; the same map goes to the download request and to both
     * electronic-contract entry points.
     */
    private HashMap<String, String> params = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        String param = getIntent().getStringExtra("params");
        fileName = getIntent().getStringExtra("file_name");
        // The "params" extra is JSON decoded into a Map, and its entries are copied into params.
        Map<String, String> map = GsonUtils.getInstance().jsonToBean(param, Map.class);
        params.putAll(map);
        initView();
        // Must run after fileName is read, because getFile, called once permission is granted,
        // builds the target name from it.
        downloadFile();
    }

    private void downloadFile() {
        // The download starts only once both storage permissions are granted; on denial nothing is
        // requested and the viewer stays blank.
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, getString(R.string.public_permission_storage), new PermissionAskListener() {
            @Override
            public void doAfterDenied(@NonNull String... permission) {

            }

            @Override
            public void doAfterGrand(@NonNull String... permission) {
                file = getFile();
                mPresenter.downLoadClientBill(params, file);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private File getFile() {
        File destDir;
        // Emulated external storage uses the app-specific "statement" directory, otherwise
        // internal files. In both cases the file goes into a "zenneliaStatement" child; File(parent,
        // "/zenneliaStatement") still resolves under parent.
        if (Environment.isExternalStorageEmulated()) {
            destDir = new File(mContext.getExternalFilesDir("statement"), File.separator + "zenneliaStatement");
        } else {
            destDir = new File(getFilesDir(), File.separator + "zenneliaStatement");
        }
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // fileName comes straight from the intent extra and may be null or contain path
        // separators, so it is reduced to a single name first.
        String safeFileName = sanitizeFileName(fileName);
        return new File(destDir, safeFileName);
    }

    /**
     * 清理并验证文件名
     * 
     * @param fileName 原始文件名
     * @return 清理后的安全文件名
     */
    private String sanitizeFileName(String fileName) {
        // Null or empty input gives "default_file", which has no ".pdf" extension.
        if (fileName == null || fileName.isEmpty()) {
            return "default_file";
        }
        
        // 替换非法字符: / \ : * ? " < > |
        // 同时移除开头和结尾的点和空格
        String sanitized = fileName.replaceAll("[/\\\\:*?\"<>|]", " ")
                .trim()
                .replaceAll("^[.\\s]+|[.\\s]+$", "");
        
        // 如果清理后为空，使用默认名称
        if (sanitized.isEmpty()) {
            // A name made only of dots, spaces or replaced characters, such as "..", ends up empty
            // and gets a millisecond timestamp name instead.
            sanitized = "statement_" + System.currentTimeMillis();
        }
        
        // 限制文件名长度（避免过长）
        if (sanitized.length() > 100) {
            // 保留文件扩展名
            int lastDot = sanitized.lastIndexOf(".");
            String extension = "";
            if (lastDot > 0) {
                extension = sanitized.substring(lastDot);
                sanitized = sanitized.substring(0, lastDot);
            }
            // Example: a 120-character name ending in ".pdf" keeps ".pdf" (4 chars) and cuts the
            // base to 96, giving exactly 100. A name with no dot is cut to its first 100
            // characters.
            sanitized = sanitized.substring(0, Math.min(sanitized.length(), 100 - extension.length())) + extension;
        }
        
        return sanitized;
    }

    private void initToolBar() {
        mDKToolbar.setRightIconMoreResource();
        // The right-hand "more" icon is the only way to reach share, open-with and delete.
        mDKToolbar.setRightIconListener(v -> {
            showShareDialog();
        });
    }

    private void initView() {
        // Closing only hides the contract banner; the same contract jump is still offered in the
        // action dialog.
        closeLayout.setOnClickListener(v -> {
            electronicContractLayout.setVisibility(View.GONE);
        });
        imgElectronicContract.setOnClickListener(v -> {
            FlutterJumpHelper.INSTANCE.jumpElectronicContract(mContext, params);
        });
    }


    private void openPdf() {
        WebSettings webSettings = pdfView.getSettings();
        // pdf.js needs JavaScript, and file access from file URLs lets the asset viewer load the
        // local PDF named in its file parameter, while universal access from file URLs stays off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Uri.encode percent-escapes the whole path, slashes included, so it arrives at
        // viewer.html as one query value.
        String url = "file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(filePath);
        pdfView.loadUrl(url);
    }

    @Override
    public void openPdfFile(String filePath, String orderNo) {
        this.filePath = filePath;
        openPdf();
        // An empty order number leaves both the toolbar title and the stored orderNo unchanged.
        if (!orderNo.isEmpty()) {
            this.orderNo = orderNo;
            mDKToolbar.setTitle("#" + orderNo);
        }
    }

    @Override
    public void deleteSuccess() {
        // Finishing here also runs onDestroy, which removes the downloaded copy.
        ToastUtils.showShort(getString(R.string.public_delete_success));
        finish();
    }

    private void otherOpen() {
        FileUtil.openFile(this, filePath, "application/pdf");
    }

    private void share() {
        FileUtil.shareFile(this, filePath, "application/pdf");
    }

    private void showShareDialog() {
        // Each switch index must match the position of its label in the strings array; foreign
        // builds list only share and open-with, while the others add the contract jump first and
        // delete last.
        if (AppTypeUtils.isForeign()) {
            String[] strings = {
                    getString(R.string.Menu_share),
                    getString(R.string.OpenWithOrderApp)
            };

            new AlertDialog.Builder(this)
                    .setItems(strings, (dialog, which) -> {
                        switch (which) {
                            case 0:
                                share();
                                break;
                            case 1:
                                otherOpen();
                                break;
                            default:
                                break;
                        }
                    }).setNegativeButton(getString(R.string.Cancel), (dialog, which) -> {
                    })
                    .show();
        } else {
            String[] strings = {
                    getString(R.string.start_electronic_contract),
                    getString(R.string.Menu_share),
                    getString(R.string.OpenWithOrderApp),
                    getString(R.string.Delete)
            };

            new AlertDialog.Builder(this)
                    .setItems(strings, (dialog, which) -> {
                        switch (which) {
                            case 0:
                                FlutterJumpHelper.INSTANCE.jumpElectronicContract(mContext, params);
                                break;
                            case 1:
                                share();
                                break;
                            case 2:
                                otherOpen();
                                break;
                            case 3:
                                // Deletes by the orderNo stored from openPdfFile, which is still
                                // "" if the download has not reported back.
                                mPresenter.delete(orderNo);
                                break;
                            default:
                                break;
                        }
                    }).setNegativeButton(getString(R.string.Cancel), (dialog, which) -> {
                    })
                    .show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The downloaded copy lives only as long as this page, so files do not pile up in
        // zenneliaStatement.
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
