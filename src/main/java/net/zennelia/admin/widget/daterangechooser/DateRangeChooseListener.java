/*
 * Called by DateRangeChooser with its own Date objects, and only for changes applied with notify.
 */
package net.zennelia.admin.widget.daterangechooser;

import java.util.Date;

/**
 * Told when the range of a DateRangeChooser changes: its type (a DateRangeChooser constant) and
 * the first and last day (null for ALL).
 */
public interface DateRangeChooseListener {
    void onChange(int type, Date start, Date end);
}
