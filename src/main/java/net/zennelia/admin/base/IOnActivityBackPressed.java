/*
 * A single callback an activity can ask before doing its own back handling.
 */
package net.zennelia.admin.base;

/**
 * A fragment that handles the back key of its activity; true means it was handled.
 */
public interface IOnActivityBackPressed {

    boolean onActivityBackPressed();
}
