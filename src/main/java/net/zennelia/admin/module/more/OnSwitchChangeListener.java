/*
 * Single callback that names the section and the switch's new state.
 */
package net.zennelia.admin.module.more;

/**
 * Told when a setting switch of a section is turned on or off.
 */
public interface OnSwitchChangeListener {
    void onSwitch(String section, boolean checked);
}
