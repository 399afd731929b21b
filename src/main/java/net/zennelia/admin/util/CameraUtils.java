package net.zennelia.admin.util;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Camera preview sizes.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {

    /**
     * The preview size whose shape is closest to the screen's (both taken landscape), the larger
     * one on a tie; the current preview size when the camera lists none.
     */
    public static Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size current = parameters.getPreviewSize();
        if (sizes == null || sizes.isEmpty()) {
            return new Point(current.width, current.height);
        }
        double screenRatio = (double) Math.max(screenResolution.x, screenResolution.y)
                / Math.min(screenResolution.x, screenResolution.y);
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            double diff = Math.abs(ratio - screenRatio);
            if (best == null || diff < bestDiff - 0.001
                    || (Math.abs(diff - bestDiff) <= 0.001 && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }
}
