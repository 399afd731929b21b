/*
 * Declares an empty final class for the image module package.
 */
package net.zennelia.admin.module.image;

public final class ImageModule {
}
