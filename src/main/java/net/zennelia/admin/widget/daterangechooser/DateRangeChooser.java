/*
 * Keeps one period as a type plus a first and last Date, and changes it only through applyType.
 * That method works out the dates from today for the preset types, redraws both texts and, if
 * asked, tells the listener. Tapping the title opens TimeTypeChooserBottomSheet, where CUSTOM_DAYS
 * asks for its number in CustomDaysDialog; tapping the dates, when enabled, opens a start picker
 * and then an end picker, giving CUSTOM_DATES. The getReqParams overloads write CUSTOM_DAYS
 * themselves and hand every other type to DateParamsProcessCenter with this view.
 */
package net.zennelia.admin.widget.daterangechooser;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennelia.admin.R;
import net.zennelia.admin.core.ParamsBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The date range bar of the lists: shows the chosen period (today, this week, ..., all, a number
 * of days or two dates), lets the user change it (the period sheet; the two dates when the time
 * interval is enabled) and writes it into request parameters through DateParamsProcessCenter.
 */
public class DateRangeChooser extends LinearLayout {

    /**
     * Any other value given to applyType, here or through DateRangeData, ends up as ALL.
     */
    public static final int CUSTOM_DATES = -1;
    public static final int TODAY = -2;
    public static final int YESTERDAY = -3;
    public static final int THIS_WEEK = -4;
    public static final int THIS_MONTH = -5;
    public static final int LATELY_THREE_MONTH = -6;
    public static final int ALL = -7;
    public static final int CUSTOM_DAYS = -8;
    public static final int LATELY_YEAR = -9;

    private static final String FORMAT = "yyyy-MM-dd";

    private final TextView titleView;
    private final TextView intervalView;

    private int type = ALL;
    private Date startDate;
    private Date endDate;
    /**
     * Kept across type changes because setType, setDefaultSelection and the sheet pass the old
     * count back in; it starts at 0, so setType(CUSTOM_DAYS) before any count covers only today.
     */
    private int customDays;
    /**
     * Stored for callers only; nothing in this class reads it.
     */
    private int viewType;
    private boolean timeIntervalEnable = true;
    /**
     * Read each time the sheet opens, so a change applies to the next sheet.
     */
    private boolean hideCustomDays;
    /** When false, the date pickers offer no day before today. */
    private boolean chooseBeforeTime = true;
    private String allTimeText;
    private DateRangeChooseListener listener;

    public DateRangeChooser(Context context) {
        this(context, null);
    }

    public DateRangeChooser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateRangeChooser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        intervalView = new TextView(context);
        // Zero width with weight 1 lets the dates fill what the title leaves, and END gravity
        // pushes their text to the right.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(intervalView, params);
        intervalView.setGravity(Gravity.END);
        // The period sheet opens on every title tap, whatever timeIntervalEnable says.
        titleView.setOnClickListener(v -> showTypeSheet());
        intervalView.setOnClickListener(v -> {
            // Checked here as well as through setClickable, so a view made clickable again still
            // opens no picker.
            if (timeIntervalEnable) {
                pickStartDate();
            }
        });
        // Applied without notify, so the ALL title shows from the start with no change event.
        applyType(ALL, null, null, 0, false);
    }

    // ---- what callers set ----

    public void setOnDateRangeChooseListener(DateRangeChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Which screen uses the bar (the VIEW_ constants of DateRangeUseViewType).
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Whether the two dates can be picked by tapping them.
     */
    public void setTimeIntervalEnable(boolean enable) {
        this.timeIntervalEnable = enable;
        intervalView.setClickable(enable);
    }

    public void setChooseBeforeTime(boolean chooseBeforeTime) {
        this.chooseBeforeTime = chooseBeforeTime;
    }

    public void hideCustomDays(boolean hide) {
        hideCustomDays = hide;
    }

    /**
     * The text shown for ALL (e.g. since when the data runs).
     */
    public void setSelecteTimeText(String text) {
        allTimeText = text;
        // The text is stored either way; it only needs showing now when ALL is the current type,
        // and otherwise applyType shows it once ALL is chosen.
        if (type == ALL) {
            refreshText();
        }
    }

    /**
     * Selects a period without telling the listener.
     */
    public void setDefaultSelection(int type) {
        // Preset dates are worked out from today; CUSTOM_DATES gets no dates here, so both stay
        // null.
        applyType(type, null, null, customDays, false);
    }

    /**
     * Selects a period and tells the listener.
     */
    public void setType(int type) {
        applyType(type, null, null, customDays, true);
    }

    public int getType() {
        return type;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * The first day as yyyy-MM-dd; "" when the range is open.
     */
    public String getFormatStartTime() {
        return format(startDate);
    }

    public String getFormatEndTime() {
        return format(endDate);
    }

    public String getDateTitle() {
        // The shown, localised title (or allTimeText for ALL), so it differs by language.
        return titleView.getText().toString();
    }

    public DateRangeData getDateRangeData() {
        // A null date is stored as 0, which setDateRangeData turns back into null.
        return new DateRangeData(type, startDate == null ? 0 : startDate.getTime(),
                endDate == null ? 0 : endDate.getTime(), customDays);
    }

    /**
     * Restores a stored range without telling the listener.
     */
    public void setDateRangeData(DateRangeData data) {
        // Null data leaves the current range as it is.
        if (data == null) {
            return;
        }
        Date start = data.getStartTime() == 0 ? null : new Date(data.getStartTime());
        Date end = data.getEndTime() == 0 ? null : new Date(data.getEndTime());
        // Only CUSTOM_DATES uses the stored dates; every preset is worked out again from today, so
        // a stored TODAY restored a day later shows the new day.
        applyType(data.getType(), start, end, data.getCustomDays(), false);
    }

    // ---- request parameters ----

    /**
     * Writes the range under "days" (a period name, the number of days, or -1 with sday and eday).
     */
    public Map<String, String> getReqParams(Map<String, String> params) {
        if (type == CUSTOM_DAYS) {
            // sday and eday are removed so that dates left from an earlier CUSTOM_DATES request
            // are not sent with a day count; the map is changed in place and returned.
            params.remove("sday");
            params.remove("eday");
            params.put("days", String.valueOf(customDays));
            return params;
        }
        DateParamsProcessCenter.addParams(this, params);
        return params;
    }

    /**
     * Writes the range under key (a period name, or "custom" with sday and eday).
     */
    public Map<String, String> getReqParams(Map<String, String> params, String key) {
        if (type == CUSTOM_DAYS) {
            // With a key, a day count is sent as "custom" with the two dates, not as a number of
            // days.
            writeCustomDays(params, key, "sday", "eday");
            return params;
        }
        return DateParamsProcessCenter.getParams(this, params, key);
    }

    public ParamsBuilder getReqParams(ParamsBuilder builder) {
        // getReqParams(Map) fills the built map, and putAll copies it back into the builder.
        Map<String, String> params = getReqParams(builder.build());
        builder.putAll(params);
        // putAll only adds keys, so when the map has no sday, the builder's old sday and eday are
        // removed here.
        if (!params.containsKey("sday")) {
            builder.remove("sday");
            builder.remove("eday");
        }
        return builder;
    }

    public ParamsBuilder getReqParams(ParamsBuilder builder, String key) {
        return getReqParams(builder, key, "sday", "eday");
    }

    public ParamsBuilder getReqParams(ParamsBuilder builder, String key, String startKey, String endKey) {
        if (type == CUSTOM_DAYS) {
            // The same as the map form's CUSTOM_DAYS branch, but with the caller's key names.
            builder.put(key, "custom");
            builder.put(startKey, getFormatStartTime());
            builder.put(endKey, getFormatEndTime());
            return builder;
        }
        DateParamsProcessCenter.getParams(this, builder, key, startKey, endKey);
        return builder;
    }

    private void writeCustomDays(Map<String, String> params, String key, String startKey, String endKey) {
        params.put(key, "custom");
        params.put(startKey, getFormatStartTime());
        params.put(endKey, getFormatEndTime());
    }

    // ---- choosing ----

    private void showTypeSheet() {
        // A new sheet for every tap, told about hideCustomDays before it shows.
        TimeTypeChooserBottomSheet sheet = new TimeTypeChooserBottomSheet(getContext());
        sheet.setHideCustomDays(hideCustomDays);
        sheet.setOnTimeTypeClickListener(chosen -> {
            sheet.dismiss();
            if (chosen == CUSTOM_DAYS) {
                CustomDaysDialog dialog = new CustomDaysDialog(getContext());
                // The range changes only when a number is confirmed here.
                dialog.setOnDaysConfirmListener(days -> applyType(CUSTOM_DAYS, null, null, days, true));
                dialog.show();
            } else {
                applyType(chosen, null, null, customDays, true);
            }
        });
        sheet.show();
    }

    private void pickStartDate() {
        // Opens on the current first day, or on today when the range is open.
        final Calendar start = Calendar.getInstance();
        if (startDate != null) {
            start.setTime(startDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year, month, day) -> {
            Calendar chosenStart = Calendar.getInstance();
            // set(year, month, day) keeps the current time of day. Nothing is applied yet: the
            // range changes only once the end is picked too, so cancelling the second dialog keeps
            // the old range.
            chosenStart.set(year, month, day);
            pickEndDate(chosenStart.getTime());
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        if (!chooseBeforeTime) {
            dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);
        }
        dialog.show();
    }

    private void pickEndDate(final Date chosenStart) {
        // Opens on the old last day or on today, not on the start just chosen.
        final Calendar end = Calendar.getInstance();
        if (endDate != null) {
            end.setTime(endDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year, month, day) -> {
            Calendar chosenEnd = Calendar.getInstance();
            chosenEnd.set(year, month, day);
            Date last = chosenEnd.getTime();
            // Picks in the wrong order are swapped so startDate is never after endDate: an end
            // three days before the start becomes the start.
            if (last.before(chosenStart)) {
                applyType(CUSTOM_DATES, last, chosenStart, customDays, true);
            } else {
                applyType(CUSTOM_DATES, chosenStart, last, customDays, true);
            }
        }, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        if (!chooseBeforeTime) {
            dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);
        }
        dialog.show();
    }

    /**
     * Sets the type and its first and last day (given for CUSTOM_DATES, worked out from today for
     * the others), shows them and, when notify, tells the listener.
     */
    private void applyType(int newType, Date start, Date end, int days, boolean notify) {
        type = newType;
        // customDays is replaced for every type; callers that aren't setting a count pass the old
        // value to keep it.
        customDays = days;
        // today holds the current time, so every worked-out Date carries a time of day too; only
        // the day is shown or formatted.
        Calendar today = Calendar.getInstance();
        Calendar from = (Calendar) today.clone();
        switch (newType) {
            case CUSTOM_DATES:
                startDate = start;
                endDate = end;
                break;
            case TODAY:
                startDate = today.getTime();
                endDate = today.getTime();
                break;
            case YESTERDAY:
                from.add(Calendar.DAY_OF_MONTH, -1);
                startDate = from.getTime();
                endDate = from.getTime();
                break;
            case THIS_WEEK:
                from.setFirstDayOfWeek(Calendar.MONDAY);
                // With Monday as the first day, this moves to the Monday of today's week, and if
                // Calendar resolves it to a later Monday, a week is taken off. On a Sunday the
                // range starts six days earlier; on a Monday, start and end are the same instant.
                from.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                if (from.after(today)) {
                    from.add(Calendar.DAY_OF_MONTH, -7);
                }
                startDate = from.getTime();
                endDate = today.getTime();
                break;
            case THIS_MONTH:
                from.set(Calendar.DAY_OF_MONTH, 1);
                startDate = from.getTime();
                endDate = today.getTime();
                break;
            case LATELY_THREE_MONTH:
                // Calendar.add clamps to the month's length: on the 31st, a target month of 30
                // days gives the 30th.
                from.add(Calendar.MONTH, -3);
                startDate = from.getTime();
                endDate = today.getTime();
                break;
            case LATELY_YEAR:
                from.add(Calendar.YEAR, -1);
                startDate = from.getTime();
                endDate = today.getTime();
                break;
            case CUSTOM_DAYS:
                // The count includes today: 7 starts six days back, while 1, 0 or a negative count
                // gives today only.
                from.add(Calendar.DAY_OF_MONTH, -Math.max(0, days - 1));
                startDate = from.getTime();
                endDate = today.getTime();
                break;
            default:
                // Unknown types are stored as ALL, so getType and the listener never see them.
                type = ALL;
                startDate = null;
                endDate = null;
                break;
        }
        // The texts are refreshed before the listener runs, so a listener reading getDateTitle
        // sees the new title.
        refreshText();
        if (notify && listener != null) {
            listener.onChange(type, startDate, endDate);
        }
    }

    private void refreshText() {
        Context context = getContext();
        String title;
        switch (type) {
            case TODAY:
                title = context.getString(R.string.Order_todaySky);
                break;
            case YESTERDAY:
                title = context.getString(R.string.Order_yesterday);
                break;
            case THIS_WEEK:
                title = context.getString(R.string.Order_thisWeek);
                break;
            case THIS_MONTH:
                title = context.getString(R.string.Order_thisMonth);
                break;
            case LATELY_THREE_MONTH:
                title = context.getString(R.string.Order_threeMonth);
                break;
            case LATELY_YEAR:
                title = context.getString(R.string.Order_lastYear);
                break;
            case CUSTOM_DAYS:
                title = context.getString(R.string.Order_recentDays, customDays);
                break;
            case CUSTOM_DATES:
                title = format(startDate) + "~" + format(endDate);
                break;
            default:
                title = TextUtils.isEmpty(allTimeText) ? context.getString(R.string.Product_allTime) : allTimeText;
                break;
        }
        titleView.setText(title);
        // Empty for ALL; for every other type both ends show here, even when the title already
        // names the period.
        intervalView.setText(startDate == null ? "" : format(startDate) + "~" + format(endDate));
    }

    private static String format(Date date) {
        return date == null ? "" : new SimpleDateFormat(FORMAT, Locale.getDefault()).format(date);
    }
}
