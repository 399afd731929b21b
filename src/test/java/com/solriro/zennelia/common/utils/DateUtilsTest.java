/*
 * Checks DateUtils' display and parsing: a timestamp from today shows only its hour and minute
 * while one from any other day shows its date, and filter day strings and server second counts
 * convert back to dates or seconds, with fixed results for text they cannot read.
 */
package com.solriro.zennelia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** Dates as the lists show them and as the filters send them (days in yyyy-MM-dd, times in seconds). */
public class DateUtilsTest {

    /**
     * Builds epoch milliseconds in the default time zone from a 1-based month (Calendar counts
     * months from 0, hence month - 1); clear() first zeroes the seconds and milliseconds that
     * getInstance() carries over from now.
     */
    private static long millis(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void todayShowsTheTimeAndOtherDaysTheirDate() {
        net.zennelia.admin.RealTime.clearOfMidnight(); // DateUtils takes today's date again
        Calendar now = Calendar.getInstance();
        // Today at 09:05 is taken from the clock only after clearOfMidnight has run, so the test
        // and DateUtils see the same day.
        long today = millis(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 9, 5);
        assertEquals("09:05", DateUtils.getTodayInterval(today, false));
        // The same day of the year a year ago is not today.
        long lastYear = millis(now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 9, 5);
        String day = DateUtils.formatDate(lastYear);
        assertEquals(day, DateUtils.getTodayInterval(lastYear, false));
        assertEquals(day + " 09:05", DateUtils.getTodayInterval(lastYear, false, true));

        long march5 = millis(2024, 3, 5, 14, 30);
        assertEquals("2024-03-05", DateUtils.formatDate(march5));
        assertEquals("05/03/2024", DateUtils.formatDate(march5, true));
        assertEquals("05/03", DateUtils.formatMouthDay(march5, true));
        assertEquals("2024-03-05 14:30:00", DateUtils.formatDataTime(march5));
    }

    @Test
    public void filterDaysAndServerTimesAreReadBack() {
        assertEquals("03-05", DateUtils.translateDateYMD2MD("2024-03-05"));
        assertEquals("last week", DateUtils.translateDateYMD2MD("last week"));
        // Midnight of the day in the default zone, counted in seconds as the filters send it,
        // while an empty string gives 0.
        assertEquals(millis(2024, 3, 5, 0, 0) / 1000, DateUtils.dateStringToSeconds("2024-03-05"));
        assertEquals(0, DateUtils.dateStringToSeconds(""));
        assertEquals(new Date(1700000000000L), DateUtils.stringToDate("1700000000"));
        assertNull(DateUtils.stringToDate("soon"));
        assertNull(DateUtils.parseDate("2024/03/05", false));
    }
}
