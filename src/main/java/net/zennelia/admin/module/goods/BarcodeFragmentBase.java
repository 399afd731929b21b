/*
 * Supplies BaseCameraFragment with its layout and the bound scanner view, and overrides onResult
 * to pass the decoded text on.
 */
package net.zennelia.admin.module.goods;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.CommonActivity;
import net.zennelia.admin.widget.BaseCameraFragment;

/**
 * CommonActivity's fragment 68: scans one barcode and hands it back to the caller as "BARCODE".
 */
public class BarcodeFragmentBase extends BaseCameraFragment {

    /**
     * Filled by ButterKnife; getBarCodeView hands this view to the base class.
     */
    @BindView(R.id.barcode_scanner) DecoratedBarcodeView barcodeView;

    public static BarcodeFragmentBase newInstance(Bundle bundle) {
        BarcodeFragmentBase fragment = new BarcodeFragmentBase();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DecoratedBarcodeView getBarCodeView() {
        return barcodeView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_barcode;
    }

    @Override
    public void onResult(String result) {
        // The result reaches the caller only when the fragment sits in a CommonActivity. With any
        // other host, or no host, the scan is dropped.
        if (getLifecycleActivity() instanceof CommonActivity) {
            Intent intent = new Intent();
            intent.putExtra("BARCODE", result);
            ((CommonActivity) getLifecycleActivity()).sendResult(true, intent);
        }
    }
}
