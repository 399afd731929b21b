/*
 * Declares an empty final class that holds no state or behaviour.
 */
package net.zennelia.admin.module.catchingeye.imagepicker.view;

public final class ImagePickerView {
}
