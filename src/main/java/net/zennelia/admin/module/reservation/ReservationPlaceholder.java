/*
 * Declares an empty final class with no members or behaviour.
 */
package net.zennelia.admin.module.reservation;

public final class ReservationPlaceholder {
}
