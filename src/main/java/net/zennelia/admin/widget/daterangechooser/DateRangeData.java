/*
 * Holds one chosen date range as a serializable value with a no-argument constructor and a getter
 * and setter for each field, so the range can be stored and restored as a whole. Nothing here
 * checks the values, so any type, times or day count are kept exactly as given.
 */
package net.zennelia.admin.widget.daterangechooser;

import java.io.Serializable;

/**
 * A chosen range as it is stored: its type, the first and last day in millis (0 when open) for
 * custom dates, and the number of days for CUSTOM_DAYS.
 */
public class DateRangeData implements Serializable {

    private int type;
    private long startTime;
    private long endTime;
    private int customDays;

    public DateRangeData() {
    }

    /**
     * Copies the four values without checks, so a startTime later than endTime or a negative
     * customDays is kept as it is.
     */
    public DateRangeData(int type, long startTime, long endTime, int customDays) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.customDays = customDays;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCustomDays() {
        return customDays;
    }

    public void setCustomDays(int customDays) {
        this.customDays = customDays;
    }
}
