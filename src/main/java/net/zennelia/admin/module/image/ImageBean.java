/*
 * A plain mutable holder with public fields; being Serializable, it can be put into a Bundle.
 */
package net.zennelia.admin.module.image;

import java.io.Serializable;

/**
 * Where an image sits on screen (left, top, width, height in px), for the image browser's
 * open/close animation.
 */
public class ImageBean implements Serializable {
    public int left;
    public int top;
    public int width;
    public int height;
}
