/*
 * Empty final class that declares no fields or methods.
 */
package net.zennelia.admin.widget.tablefixhead;

public final class FixHeadConstants {
}
