/*
 * Declares an empty final class with no fields or methods.
 */
package net.zennelia.admin.util;

public final class UtilHolder {
}
