/*
 * Connects the subclass's DecoratedBarcodeView to the fragment lifecycle. onViewCreated starts
 * continuous decoding and, after the first layout pass, applies the crop size from initCropRect.
 * onResume and onPause then open and close the camera. The crop rect is read only that once, so
 * later changes to mCropRect have no effect.
 */
package com.zennelia.camera.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;

/**
 * A fragment that scans barcodes with the camera: the subclass supplies the scanner view, may
 * fill mCropRect with the area to scan, and gets each decoded text in onResult. The camera runs
 * while the fragment is resumed.
 */
public abstract class CameraFragment extends Fragment {

    /** The scan area; empty means the scanner view's own default. Set it in initCropRect. */
    protected final Rect mCropRect = new Rect();

    /**
     * May return null, in which case the fragment does no scanning. It is called again in onResume
     * and onPause, so it must return the same view each time.
     */
    public abstract DecoratedBarcodeView getBarCodeView();

    /** Called with each decoded barcode text. */
    public abstract void onResult(String result);

    /** Called once the view is laid out, to fill mCropRect. */
    public void initCropRect() {
    }

    /** The activity this fragment is attached to (null before onAttach and after onDetach). */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final DecoratedBarcodeView barcodeView = getBarCodeView();
        // Without a scanner view, neither the crop size nor decoding is set up.
        if (barcodeView == null) {
            return;
        }
        // Posting waits until the view is laid out, so initCropRect can measure sizes that are
        // still zero during onViewCreated.
        view.post(new Runnable() {
            @Override
            public void run() {
                initCropRect();
                if (!mCropRect.isEmpty()) {
                    // Only the rect's width and height are used, not its position. For example,
                    // Rect(100, 200, 700, 600) gives a 600 by 400 frame.
                    barcodeView.getBarcodeView().setFramingRectSize(new Size(mCropRect.width(), mCropRect.height()));
                }
            }
        });
        // Continuous decoding calls back for every barcode it reads, not just the first, so
        // onResult may receive the same text several times.
        barcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Results without text are dropped.
                if (result != null && result.getText() != null) {
                    onResult(result.getText());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getBarCodeView() != null) {
            // The camera is open only while the fragment is resumed, and is released again in
            // onPause.
            getBarCodeView().resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getBarCodeView() != null) {
            getBarCodeView().pause();
        }
    }
}
