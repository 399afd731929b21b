/*
 * Defines a final class whose body is empty, declaring no members.
 */
package net.zennelia.admin.util;

public final class UtilPlaceholder {
}
