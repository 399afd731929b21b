/*
 * Holds start and end as Calendar copies, plus optional min and max bounds. Either date opens a
 * DatePickerDialog limited to those bounds, and the chosen day is written to its end. Then, in
 * order, the other end is moved so start is no later than end, limitSpan trims the range to the
 * maximum span, the texts are refreshed and the listener is told. Which timeInit was called
 * decides the bounds, so it has to run before the user taps.
 */
package net.zennelia.admin.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Two dates, start and end, each picked by tapping it. Picks stay within the bounds given to
 * timeInit and, with setMaxSpan, the range can be at most that long; the listener gets every new
 * range.
 */
public class TimePickerView extends LinearLayout {

    public interface OnTimeSelectListener {
        void onTimeSelect(Calendar start, Calendar end);
    }

    private static final String FORMAT = "yyyy-MM-dd";

    private final TextView startView;
    private final TextView endView;
    private Calendar start;
    private Calendar end;
    private Calendar min;
    private Calendar max;
    /**
     * -1 means no span limit; limitSpan does nothing until setMaxSpan gives it a Calendar field.
     */
    private int spanField = -1;
    private int spanAmount;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        startView = new TextView(context);
        endView = new TextView(context);
        TextView to = new TextView(context);
        to.setText(" ~ ");
        addView(startView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(to);
        addView(endView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        startView.setGravity(Gravity.CENTER);
        endView.setGravity(Gravity.CENTER);
        startView.setOnClickListener(v -> pick(true));
        endView.setOnClickListener(v -> pick(false));
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the range start to end (start may be null: open). Picks may not go past end's day.
     */
    public void timeInit(Calendar start, Calendar end) {
        this.start = copy(start);
        this.end = copy(end);
        this.min = null;
        // Only the upper bound is set; min is cleared, so any earlier day is allowed.
        this.max = copy(end);
        refresh();
    }

    /**
     * A single day, selected, that may be moved between min and max.
     */
    public void timeInit(Calendar min, Calendar max, Calendar selected) {
        // Start and end get separate copies, so moving one does not move the other.
        this.min = copy(min);
        this.max = copy(max);
        this.start = copy(selected);
        this.end = copy(selected);
        refresh();
    }

    /**
     * The longest range allowed: amount of the Calendar field (e.g. Calendar.YEAR, 1).
     */
    public void setMaxSpan(int calendarField, int amount) {
        spanField = calendarField;
        spanAmount = amount;
    }

    /**
     * The start day as yyyy-MM-dd, or null when the range is open.
     */
    public String getFormatStartTime() {
        return start == null ? null : format(start);
    }

    public String getFormatEndTime() {
        return end == null ? null : format(end);
    }

    /**
     * The number of days the range covers, both ends counted; 0 when it is open.
     */
    public int getDiff() {
        if (start == null || end == null) {
            return 0;
        }
        // Both ends are cut to midnight first, so the time of day doesn't count: two picks on the
        // same day give 0 days, which is returned as 1.
        long days = (dayStart(end) - dayStart(start)) / (24L * 60 * 60 * 1000);
        return (int) days + 1;
    }

    private void pick(final boolean isStart) {
        // The dialog opens on the end being changed; an open start falls back to end, and with no
        // end either, to today.
        Calendar current = isStart ? (start != null ? start : end) : end;
        if (current == null) {
            current = Calendar.getInstance();
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            // set(year, month, day) leaves the current time of day on the new Calendar, so after
            // and before compare times as well; dayStart is used where only the day matters.
            chosen.set(year, month, day);
            if (isStart) {
                start = chosen;
                // A start picked after the end drags the end along to the same day rather than
                // being refused.
                if (end != null && start.after(end)) {
                    end = copy(start);
                }
            } else {
                end = chosen;
                if (start != null && end.before(start)) {
                    start = copy(end);
                }
            }
            // Runs after the order fix, so it sees start no later than end and only trims the end
            // that was not picked.
            limitSpan(isStart);
            refresh();
            if (listener != null) {
                // The listener receives the view's own Calendars, not copies.
                listener.onTimeSelect(start, end);
            }
        }, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        if (min != null) {
            dialog.getDatePicker().setMinDate(dayStart(min));
        }
        if (max != null) {
            // The bound is the last millisecond of max's day, so the whole of that day can be
            // picked.
            dialog.getDatePicker().setMaxDate(dayStart(max) + 24L * 60 * 60 * 1000 - 1);
        }
        dialog.show();
    }

    /**
     * Pulls the other end in when the range is longer than the maximum span.
     */
    private void limitSpan(boolean startMoved) {
        if (spanField < 0 || start == null || end == null) {
            return;
        }
        if (startMoved) {
            Calendar latest = copy(start);
            // With MONTH, 1, a start on the 10th allows ends up to the 10th of the next month; a
            // later end is pulled back to it.
            latest.add(spanField, spanAmount);
            if (end.after(latest)) {
                end = latest;
            }
        } else {
            Calendar earliest = copy(end);
            earliest.add(spanField, -spanAmount);
            if (start.before(earliest)) {
                start = earliest;
            }
        }
    }

    private void refresh() {
        startView.setText(start == null ? "" : format(start));
        endView.setText(end == null ? "" : format(end));
    }

    private static Calendar copy(Calendar calendar) {
        // Cloning keeps the caller's Calendars apart from the ones this view changes.
        return calendar == null ? null : (Calendar) calendar.clone();
    }

    private static long dayStart(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(calendar.getTime());
    }
}
