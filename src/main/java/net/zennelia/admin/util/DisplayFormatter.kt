/*
 * Formats dates, date-times and numbers for display. A locale-specific format from the rule config
 * is used only when the app is foreign and that config exists; otherwise the work goes to
 * DateUtils and PrecisionStrategyHelper. Configured patterns and separators are checked first, and
 * fixed defaults replace any that are invalid. Numbers are first written in plain form with "." as
 * the decimal mark, then localizeNumber swaps in the configured separators. The String price
 * overload parses its input and passes it to the BigDecimal overload.
 */
package net.zennelia.admin.util

import com.solriro.common.gmbase.objects.rule.LocaleFormat
import com.solriro.zennelia.common.utils.DateUtils
import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DisplayFormatter {

    private const val DEFAULT_TIME_PATTERN = "HH:mm"
    private const val DEFAULT_DATE_PATTERN = "yyyy-MM-dd"
    private const val DEFAULT_SHORT_DATE_PATTERN = "MM-dd"
    private const val DEFAULT_DECIMAL_SEPARATOR = "."
    private const val DEFAULT_THOUSANDS_SEPARATOR = ","

    /**
     * The getter reads the rule config again on every access, so callers that need a consistent
     * view copy it into a local once.
     */
    private val localeFormat: LocaleFormat?
        get() = DataCenterManager.getRuleConfigObject().localeFormat

    private fun isLocalizationEnabled(): Boolean {
        return AppTypeUtils.isForeign() && localeFormat != null
    }

    /**
     * A pattern is kept only if SimpleDateFormat accepts it, so null, empty or malformed patterns
     * fall back to the default.
     */
    private fun asPattern(value: Any?, defaultValue: String): String {
        val pattern = value?.toString()
        if (pattern.isNullOrEmpty()) return defaultValue
        return try {
            SimpleDateFormat(pattern, Locale.US)
            pattern
        } catch (_: IllegalArgumentException) {
            defaultValue
        }
    }

    /**
     * Only one-character separators are accepted; for example, "" or ", " falls back to the
     * default.
     */
    private fun asSeparator(value: Any?, defaultValue: String): String {
        val separator = value?.toString()
        return if (separator?.length == 1) separator else defaultValue
    }

    @JvmStatic
    fun date(timestampMillis: Long): String {
        if (!isLocalizationEnabled()) return DateUtils.formatDate(timestampMillis)!!
        val pattern = asPattern(localeFormat?.date_format, DEFAULT_DATE_PATTERN)
        return SimpleDateFormat(pattern, Locale.US).format(Date(timestampMillis))
    }

    @JvmStatic
    fun dateTime(timestampMillis: Long): String {
        if (!isLocalizationEnabled()) {
            return DateUtils.getTodayInterval(timestampMillis, AppTypeUtils.isForeign())
        }

        val configuredFormat = localeFormat
        val now = Calendar.getInstance()
        val target = Calendar.getInstance().apply { this.timeInMillis = timestampMillis }
        val sameYear = now.get(Calendar.YEAR) == target.get(Calendar.YEAR)
        // The same calendar day uses the time pattern, and another day in the same year uses the
        // date pattern without its year. Older dates use the full date pattern, so "dd/MM/yyyy"
        // becomes "dd/MM" within the current year.
        val pattern = when {
            sameYear && now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR) -> {
                asPattern(configuredFormat?.time_format, DEFAULT_TIME_PATTERN)
            }
            sameYear -> withoutYear(asPattern(configuredFormat?.date_format, DEFAULT_DATE_PATTERN))
            else -> asPattern(configuredFormat?.date_format, DEFAULT_DATE_PATTERN)
        }
        return SimpleDateFormat(pattern, Locale.US).format(Date(timestampMillis))
    }

    /**
     * For quantities, trailing zeros are dropped, so 1.500 becomes 1.5. Other precisions are
     * rounded by the helper. toPlainString avoids exponent form, so a stripped 1000 prints as
     * "1000" rather than "1E+3".
     */
    private fun standardNumber(value: BigDecimal, precision: PrecisionAndStrategy): String {
        val number = if (precision.type == PrecisionAndStrategy.PRECISION_QUANTITY) {
            value.stripTrailingZeros()
        } else {
            PrecisionStrategyHelper.bigDecimalToBigDecimal(value, precision)
        }
        return number.toPlainString()
    }

    @JvmStatic
    fun stripFraction(value: String): String {
        // Without localization, the value is assumed to end in a three-character fraction such as
        // ".00", so "12.50" becomes "12". With localization, the value is cut at the first
        // configured decimal separator.
        if (!isLocalizationEnabled()) return value.dropLast(3)
        val separator = asSeparator(localeFormat?.decimal_separator, DEFAULT_DECIMAL_SEPARATOR)
        val index = value.indexOf(separator)
        return if (index >= 0) value.substring(0, index) else value
    }

    /**
     * Splits a SimpleDateFormat pattern into quoted literals, runs of one repeated letter, and
     * runs of other literal characters.
     */
    private val datePatternToken = Regex("'(?:[^']|'')*'|([A-Za-z])\\1*|[^A-Za-z']+")

    /**
     * Tokens are scanned from the end. Each year token is removed along with the literals that
     * follow it up to the next field. If no field comes after the year, the literals before it are
     * removed as well. For example, "dd/MM/yyyy" becomes "dd/MM" and "yyyy-MM-dd" becomes "MM-dd".
     */
    private fun withoutYear(pattern: String): String {
        val tokens = datePatternToken.findAll(pattern).map { it.value }.toMutableList()
        var index = tokens.lastIndex
        while (index >= 0) {
            val token = tokens[index]
            if (token.first() == 'y' || token.first() == 'Y') {
                val hasFieldAfterYear = tokens.drop(index + 1).any { it.isField() }
                tokens.removeAt(index)
                while (index < tokens.size && !tokens[index].isField()) {
                    tokens.removeAt(index)
                }
                if (!hasFieldAfterYear) {
                    while (index > 0 && !tokens[index - 1].isField()) {
                        index--
                        tokens.removeAt(index)
                    }
                }
            }
            index--
        }
        return asPattern(tokens.joinToString("").trim(), DEFAULT_SHORT_DATE_PATTERN)
    }

    /**
     * Tokens are never empty, because every regex alternative matches at least one character.
     * Quoted literals start with an apostrophe, so they count as non-fields.
     */
    private fun String.isField(): Boolean {
        return first() in 'A'..'Z' || first() in 'a'..'z'
    }

    @JvmStatic
    @JvmOverloads
    fun localizeNumber(value: String?, isThousandSeparator: Boolean = true): String {
        if (value.isNullOrEmpty() || !isLocalizationEnabled()) return value ?: ""

        val configuredFormat = localeFormat
        val decimalSeparator = asSeparator(configuredFormat?.decimal_separator, DEFAULT_DECIMAL_SEPARATOR)
        val thousandsSeparator = asSeparator(configuredFormat?.thousands_separator, DEFAULT_THOUSANDS_SEPARATOR)
        // The input is expected to use "," for grouping and "." for decimals. With "," as the
        // decimal separator and "." for thousands, "-1234567.89" becomes "-1.234.567,89".
        // Reversing, chunking by three and reversing again groups the digits from the right.
        val normalized = value.replace(DEFAULT_THOUSANDS_SEPARATOR, "")
        val separatorIndex = normalized.indexOf(DEFAULT_DECIMAL_SEPARATOR)
        val integerPart = if (separatorIndex >= 0) normalized.substring(0, separatorIndex) else normalized
        val decimalPart = if (separatorIndex >= 0) normalized.substring(separatorIndex + 1) else ""
        // The sign is split off so that it is never counted in or grouped with the digits.
        val sign = if (integerPart.startsWith("-") || integerPart.startsWith("+")) {
            integerPart.substring(0, 1)
        } else {
            ""
        }
        val digits = integerPart.removePrefix("-").removePrefix("+")
        val groupedInteger = if (!isThousandSeparator || digits.length <= 3) {
            digits
        } else {
            digits.reversed().chunked(3).joinToString(thousandsSeparator).reversed()
        }
        // The decimal separator is added whenever the input had one, even with an empty fraction,
        // so "12." becomes "12,".
        return sign + groupedInteger + if (separatorIndex >= 0) "$decimalSeparator$decimalPart" else ""
    }

    @JvmStatic
    @JvmOverloads
    fun price(
        value: BigDecimal?,
        precision: PrecisionAndStrategy = PrecisionAndStrategy(PrecisionAndStrategy.STRATEGY_ROUNDING, PrecisionAndStrategy.PRECISION_PRICE),
        isThousandSeparator: Boolean = true,
        isSymbols: Boolean = false
    ): String {
        // A null value gives an empty string on both the plain and the localized path.
        if (value == null) return ""
        if (!isLocalizationEnabled()) {
            return PrecisionStrategyHelper.bigDecimalToString(value, precision, isThousandSeparator, isSymbols)
        }
        return localizeNumber(standardNumber(value, precision), isThousandSeparator)
    }

    @JvmStatic
    @JvmOverloads
    fun price(
        value: String?,
        precision: PrecisionAndStrategy = PrecisionAndStrategy(PrecisionAndStrategy.STRATEGY_ROUNDING, PrecisionAndStrategy.PRECISION_PRICE),
        isThousandSeparator: Boolean = true,
        isSymbols: Boolean = false
    ): String {
        if (!isLocalizationEnabled()) {
            return PrecisionStrategyHelper.stringToString(value, BigDecimal.ZERO, precision, isThousandSeparator, isSymbols)
        }
        // The parsed value goes through the BigDecimal overload, so both overloads share the same
        // rounding and separator handling.
        return price(
            PrecisionStrategyHelper.stringToBigDecimal(value, BigDecimal.ZERO),
            precision,
            isThousandSeparator,
            isSymbols
        )
    }
}
