/*
 * Holds static format sets for decoding; the private constructor stops instances.
 */
package com.zennelia.camera.zxing.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The barcode formats a scan decodes.
 */
public final class DecodeFormatManager {

    private DecodeFormatManager() {
    }

    /** QR codes only. */
    public static Collection<BarcodeFormat> getQrCodeFormats() {
        // EnumSet.of builds a new set each call, so callers may change it.
        return EnumSet.of(BarcodeFormat.QR_CODE);
    }
}
