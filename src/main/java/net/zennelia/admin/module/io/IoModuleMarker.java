/*
 * Declares an empty final class with no members in this package.
 */
package net.zennelia.admin.module.io;

public final class IoModuleMarker {
}
