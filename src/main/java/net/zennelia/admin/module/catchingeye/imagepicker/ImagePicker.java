/*
 * A process-wide singleton carrying a single crop path from the caller to ImageCropActivity. The
 * caller sets it before starting the crop, and the activity reads it in onCreate. The value stays
 * until the next setCropPath.
 */
package net.zennelia.admin.module.catchingeye.imagepicker;

/**
 * Holds the image that ImageCropActivity crops next (set by the photo identification screen
 * before it starts the crop).
 */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();

    private String cropPath;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public String getCropPath() {
        return cropPath;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }
}
