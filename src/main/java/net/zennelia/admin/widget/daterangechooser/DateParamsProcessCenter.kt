/*
 * Turns the range chosen in a DateRangeChooser into request parameters, in three variants. The
 * first writes to a ParamsBuilder under caller-chosen start and end keys. The second writes to a
 * map under key, "sday" and "eday" and returns that map. The third always writes the range under
 * "days". Preset ranges remove stale start and end entries and then write a fixed token.
 * CUSTOM_DATES and any unmatched type write "custom" (or "-1" under "days") together with the
 * formatted start and end times.
 */
package net.zennelia.admin.widget.daterangechooser

import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.CrashReportUtil

/**
 *Describe：该类对于网络交互接收的参数{sday,eday,days}作了的统一
 */
class DateParamsProcessCenter {

    companion object {

        @JvmStatic
        fun getParams(
            dateRangeChooser: DateRangeChooser,
            builder: ParamsBuilder,
            key: String,
            customStartTime: String = "sday",
            customEndTime: String = "eday",
        ) {
            if (dateRangeChooser.type == DateRangeChooser.CUSTOM_DATES) {//选择的自定义
                builder.put(key, "custom");
                builder.put(customStartTime, dateRangeChooser.formatStartTime);
                builder.put(customEndTime, dateRangeChooser.formatEndTime);
                return
            }
            // Removes the start and end times left by an earlier custom range, so a reused builder
            // does not send them along with a preset.
            builder.remove(customStartTime);
            builder.remove(customEndTime);
            when (dateRangeChooser.type) {
                // Only reported to CrashReportUtil. The key is not written here, so the builder
                // keeps whatever value the key already held.
                DateRangeChooser.CUSTOM_DAYS -> {//选择的自定义天数
                    //参数被封装在这个对象的下面
                    CrashReportUtil.recErrorMsg("CUSTOM_DAYS is not allow be here");
                }
                // For example, LATELY_YEAR puts key=last_year, and sday and eday have already been
                // removed above.
                DateRangeChooser.LATELY_YEAR -> builder.put(key, "last_year");
                DateRangeChooser.LATELY_THREE_MONTH -> builder.put(key, "three_month");
                DateRangeChooser.THIS_MONTH -> builder.put(key, "this_month");
                DateRangeChooser.THIS_WEEK -> builder.put(key, "this_week");
                DateRangeChooser.YESTERDAY -> builder.put(key, "yesterday");
                DateRangeChooser.TODAY -> builder.put(key, "today");
                DateRangeChooser.ALL -> builder.put(key, "all");
                else -> {//选择的自定义
                    builder.put(key, "custom");
                    builder.put(customStartTime, dateRangeChooser.formatStartTime);
                    builder.put(customEndTime, dateRangeChooser.formatEndTime);
                }
            }
        }

        /**
         * The same mapping as above, but on a plain map with the fixed names "sday" and "eday".
         * The same map is returned, so calls can be nested.
         */
        @JvmStatic
        fun getParams(
            dateRangeChooser: DateRangeChooser,
            builder: MutableMap<String, String>,
            key: String
        ): MutableMap<String, String> {
            if (dateRangeChooser.type == DateRangeChooser.CUSTOM_DATES) {//选择的自定义
                builder[key] = "custom";
                builder["sday"] = dateRangeChooser.formatStartTime;
                builder["eday"] = dateRangeChooser.formatEndTime;
                return builder;
            } else {
                builder.remove("sday");
                builder.remove("eday");
            }
            val params: String?
            when (dateRangeChooser.type) {
                DateRangeChooser.CUSTOM_DAYS -> {//选择的自定义天数
                    //参数被封装在这个对象的下面
                    CrashReportUtil.recErrorMsg("CUSTOM_DAYS is not allow be here");
                    // Unlike the ParamsBuilder variant, CUSTOM_DAYS here overwrites key with an
                    // empty value.
                    params = "";
                }
                DateRangeChooser.LATELY_YEAR -> params = "last_year";
                DateRangeChooser.LATELY_THREE_MONTH -> params = "three_month";
                DateRangeChooser.THIS_MONTH -> params = "this_month";
                DateRangeChooser.THIS_WEEK -> params = "this_week";
                DateRangeChooser.YESTERDAY -> params = "yesterday";
                DateRangeChooser.TODAY -> params = "today";
                DateRangeChooser.ALL -> params = "all";
                else -> {//选择的自定义
                    builder[key] = "custom";
                    builder["sday"] = dateRangeChooser.formatStartTime;
                    builder["eday"] = dateRangeChooser.formatEndTime;
                    return builder;
                }
            }
            if (params != null) {
                builder[key] = params;
            }
            return builder;
        }

        /**
         * Writes every range under the fixed "days" entry and returns nothing. For example, TODAY
         * gives days=today with sday and eday removed, and CUSTOM_DATES gives days=-1 plus sday
         * and eday.
         */
        @JvmStatic
        fun addParams(
            dateRangeChooser: DateRangeChooser,
            builder: MutableMap<String, String>
        ) {
            if (dateRangeChooser.type == DateRangeChooser.CUSTOM_DATES) {//选择的自定义
                builder["days"] = "-1"
                builder["sday"] = dateRangeChooser.formatStartTime
                builder["eday"] = dateRangeChooser.formatEndTime
                return

            } else {
                builder.remove("sday");
                builder.remove("eday");
            }
            val params: String?
            when (dateRangeChooser.type) {
                // Reported, and then the "days" entry is set to an empty value by the check at the
                // end.
                DateRangeChooser.CUSTOM_DAYS -> {//选择的自定义天数
                    //参数被封装在这个对象的下面
                    CrashReportUtil.recErrorMsg("CUSTOM_DAYS is not allow be here")
                    params = ""
                }
                DateRangeChooser.LATELY_YEAR -> params = "last_year"
                DateRangeChooser.LATELY_THREE_MONTH -> params = "three_month"
                DateRangeChooser.THIS_MONTH -> params = "this_month"
                DateRangeChooser.THIS_WEEK -> params = "this_week"
                DateRangeChooser.YESTERDAY -> params = "yesterday"
                DateRangeChooser.TODAY -> params = "today"
                DateRangeChooser.ALL -> params = "all"
                else -> {//选择的自定义
                    builder["days"] = "-1"
                    builder["sday"] = dateRangeChooser.formatStartTime
                    builder["eday"] = dateRangeChooser.formatEndTime
                    return
                }
            }
            if (params != null) {
                builder["days"] = params
            }
        }

    }
}
