/*
 * Holds the editable opening hours and workdays for a work-time form, seeded from an optional
 * WorkTimeBean. Construction first takes begin and end from the first weekday entry present, then
 * marks which days are selected. Callers change the times through setters that parse HH:mm strings
 * and read them back as Calendars or locale-formatted text. Finally getLastWorkTimeBean rebuilds a
 * WorkTimeBean in which every selected day shares one begin and end.
 */
package net.zennelia.admin.module.more.modle

import android.content.Context
import net.zennelia.admin.R
import net.zennelia.lib.core.bean.Weekday
import net.zennelia.lib.core.bean.WorkTimeBean
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class StaffWorkTimeBean(var workTimeBean: WorkTimeBean?) {

    /**
     * Index i holds the day with id i+1, starting with Monday, and initWorkDayList depends on that
     * order. The defaults select Monday to Friday.
     */
    val defaultWorkdayList: List<WeekDayBean>
    private var defaultWorkingTime: String
    private var defaultClosingTime: String
    /**
     * 是否有默认的上班天数
     */
    private var hasWorkDayData = false

    init {
        defaultWorkdayList = mutableListOf(
                WeekDayBean(1, R.string.Monday, true),
                WeekDayBean(2, R.string.Tuesday, true),
                WeekDayBean(3, R.string.Wednesday, true),
                WeekDayBean(4, R.string.Thursday, true),
                WeekDayBean(5, R.string.Friday, true),
                WeekDayBean(6, R.string.Saturday, false),
                WeekDayBean(7, R.string.Sunday, false))
        defaultWorkingTime = "8:00"
        defaultClosingTime = "17:00"
        // initWorkTime must run first because it sets hasWorkDayData, which initWorkDayList
        // checks; swapping the calls would keep the Monday to Friday defaults even when saved days
        // exist.
        initWorkTime()
        initWorkDayList()
    }

    private fun initWorkDayList() {
        val timeBean = workTimeBean
        // Without an enabled bean holding at least one weekday, the defaults stay. Otherwise every
        // day is cleared and only the non-null weekday fields are selected again: with only
        // weekday3 and weekday6 set, just Wednesday and Saturday end up selected.
        if (null != timeBean && timeBean.isEnable && hasWorkDayData) {
            for (bean in defaultWorkdayList) {
                bean.isSelected = false
            }
            workTimeBean?.apply {
                if (null != weekday1) {
                    defaultWorkdayList[0].isSelected = true
                }
                if (null != weekday2) {
                    defaultWorkdayList[1].isSelected = true
                }
                if (null != weekday3) {
                    defaultWorkdayList[2].isSelected = true
                }
                if (null != weekday4) {
                    defaultWorkdayList[3].isSelected = true
                }
                if (null != weekday5) {
                    defaultWorkdayList[4].isSelected = true
                }
                if (null != weekday6) {
                    defaultWorkdayList[5].isSelected = true
                }
                if (null != weekday7) {
                    defaultWorkdayList[6].isSelected = true
                }
            }
        }
    }

    private fun initWorkTime() {
        val timeBean = workTimeBean
        if (null != timeBean && timeBean.isEnable) {
            workTimeBean?.apply {
                // Only the first non-null weekday supplies the times. With weekday2 at 9:00 to
                // 18:00 and weekday5 at 10:00 to 20:00, the defaults become 9:00 and 18:00. If no
                // weekday is set, 8:00 and 17:00 remain and hasWorkDayData stays false.
                when {
                    null != weekday1 -> setTime(weekday1!!)
                    null != weekday2 -> setTime(weekday2!!)
                    null != weekday3 -> setTime(weekday3!!)
                    null != weekday4 -> setTime(weekday4!!)
                    null != weekday5 -> setTime(weekday5!!)
                    null != weekday6 -> setTime(weekday6!!)
                    null != weekday7 -> setTime(weekday7!!)
                }
            }
        }
    }

    private fun setTime(weekday: Weekday) {
        defaultWorkingTime = weekday.begin
        defaultClosingTime = weekday.end
        hasWorkDayData = true
    }

    /**
     * 获取关店时间Calendar
     */
    fun getDefaultClosingTimeCalendar(): Calendar {
        // Parsing a bare time gives a Date on 1 January 1970 in the default time zone, so only the
        // hour and minute of the returned Calendar carry meaning.
        val parse = SimpleDateFormat("HH:mm", Locale.getDefault()).parse(defaultClosingTime)
        return Calendar.getInstance().apply { time = parse }
    }

    /**
     * 获取开店时间Calendar
     */
    fun getDefaultWorkingTimeCalendar(): Calendar {
        val parse = SimpleDateFormat("HH:mm", Locale.getDefault()).parse(defaultWorkingTime)
        return Calendar.getInstance().apply { time = parse }
    }

    fun getDefaultClosingTime(context: Context): CharSequence {
        val format: DateFormat
        val format2: DateFormat
        // In 12-hour mode the stored 24-hour string is parsed leniently with hh, so "17:00"
        // becomes 5 PM and prints with an AM/PM marker, such as "PM 05:00" in an English locale.
        // In 24-hour mode it simply prints as HH:mm again.
        if (!is24Format(context)) {
            format = SimpleDateFormat("hh:mm", Locale.getDefault())
            format2 = SimpleDateFormat("aa hh:mm", Locale.getDefault())
        } else {
            format = SimpleDateFormat("HH:mm", Locale.getDefault())
            format2 = SimpleDateFormat("HH:mm", Locale.getDefault())
        }
        return StringBuilder().append(format2.format(format.parse(defaultClosingTime))).toString()
    }

    fun getDefaultWorkingTime(context: Context): CharSequence {
        val format: DateFormat
        val format2: DateFormat
        if (!is24Format(context)) {
            format = SimpleDateFormat("hh:mm", Locale.getDefault())
            format2 = SimpleDateFormat("aa hh:mm", Locale.getDefault())
        } else {
            format = SimpleDateFormat("HH:mm", Locale.getDefault())
            format2 = SimpleDateFormat("HH:mm", Locale.getDefault())
        }
        return StringBuilder().append(format2.format(format.parse(defaultWorkingTime))).toString()
    }

    fun is24Format(context: Context): Boolean {
        return android.text.format.DateFormat.is24HourFormat(context)
    }

    /**
     * 设置新的结束营业时间
     * @param time 需要设置的时间
     * @return true：设置成功。false：失败
     */
    fun setDefaultClosingTime(time: String): Boolean {
        val mDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val tmpDate1 = mDateFormat.parse(time)
        val tmpDate2 = mDateFormat.parse(defaultWorkingTime)
        // Only an exact match with the opening time is refused; a closing time earlier than the
        // opening time is accepted. Both strings are parsed, so "08:00" and "8:00" count as equal.
        // Text that is not in H:mm form makes parse throw ParseException.
        return if (tmpDate1 == tmpDate2) {
            false
        } else {
            defaultClosingTime = time
            true
        }
    }

    /**
     * 设置新的开始营业时间
     * @param time 需要设置的时间
     * @return true：设置成功。false：失败
     */
    fun setDefaultWorkingTime(time: String): Boolean {
        val mDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val tmpDate1 = mDateFormat.parse(time)
        val tmpDate2 = mDateFormat.parse(defaultClosingTime)
        // The same rule applies here in reverse: the new opening time is refused only when it
        // equals the current closing time.
        return if (tmpDate1 == tmpDate2) {
            false
        } else {
            defaultWorkingTime = time
            true
        }
    }

    fun getLastWorkTimeBean(): WorkTimeBean {
        val workTimeBean = WorkTimeBean()
        val timeBean = this.workTimeBean
        // A null or disabled source bean gives back a fresh WorkTimeBean with nothing set.
        // Otherwise status copies isEnable, and each selected day gets its own Weekday with status
        // 1 and the shared begin and end.
        if (null != timeBean && timeBean.isEnable) {
            workTimeBean.status = this.workTimeBean?.isEnable ?: false;
            for ((id, _, isSelected) in defaultWorkdayList) {
                if (isSelected) {
                    val weekday = Weekday().apply {
                        status = 1
                        begin = defaultWorkingTime
                        end = defaultClosingTime
                    }
                    when (id) {
                        1 -> workTimeBean.weekday1 = weekday
                        2 -> workTimeBean.weekday2 = weekday
                        3 -> workTimeBean.weekday3 = weekday
                        4 -> workTimeBean.weekday4 = weekday
                        5 -> workTimeBean.weekday5 = weekday
                        6 -> workTimeBean.weekday6 = weekday
                        7 -> workTimeBean.weekday7 = weekday
                    }
                }
            }
        }
        return workTimeBean
    }

}
