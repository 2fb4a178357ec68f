package com.alnolix.workflow.types

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Each formatter is created per call with the default locale and time zone. SimpleDateFormat is
 * not thread-safe, so none is shared.
 */
object DateConverter {
    private const val DATE_YYYY_FORMAT = "yyyy"
    private const val DATE_YY_FORMAT = "yy"
    private const val DATE_MM_FORMAT = "MM"
    private const val DATE_DD_FORMAT = "dd"
    private const val TIME_MM_FORMAT = "mm"
    private const val TIME_SS_FORMAT = "ss"
    private const val DATE_YYMMDD_FORMAT = "yyMMdd"
    private const val TIME_HHMMSS_FORMAT = "HHmmss"
    private const val TIME_HH_FORMAT = "HH"
    private const val TIME_SETTLEMENT_FORMAT = "HH:mm:ss"
    private const val DATE_SETTLEMENT_FORMAT = "dd/MM/yyyy"
    private const val TIME_SEPERATOR = ":"
    private const val DASH = "-"

    /**
     * All three patterns are tried on one matcher, in this order. Each puts the two-digit year in
     * group 1 and the month in group 2; the eight-digit form drops its first two year digits.
     */
    private val YYYYMMDD_PATTERN = Pattern.compile("^\\d{2}(\\d{2})(\\d{2})\\d{2}$")
    private val YYMMDD_PATTERN = Pattern.compile("^(\\d{2})(\\d{2})\\d{2}$")
    private val YYMM_PATTERN = Pattern.compile("^(\\d{2})(\\d{2})$")
    private val MM_YY_PATTERN = Pattern.compile("^(\\d{2})/(\\d{2})$")

    /**
     * The result is YYMM: "20251231", "251231", "2512" and "12/25" all give "2512". Any other
     * shape, or a month outside 1..12, is returned unchanged.
     */
    fun convertDateToYYMM(dateStr: String): String {
        Logger.d("dateStr = $dateStr")
        var result = dateStr
        val m = YYYYMMDD_PATTERN.matcher(dateStr)
        if (m.matches() ||
            m.usePattern(YYMMDD_PATTERN).matches() || m.usePattern(YYMM_PATTERN).matches()
        ) {
            val group2Str = m.group(2)
            if (group2Str != null) {
                val mm = group2Str.toInt()
                if (1 > mm || 12 < mm) {
                    Logger.d("Invalid month ($mm) in $dateStr")
                } else {
                    val group1Str = m.group(1)
                    if (group1Str != null) {
                        result = group1Str + group2Str
                    }
                }
            }
        } else {
            // The MM/YY form is swapped without checking the month.
            if (MM_YY_PATTERN.matcher(dateStr).matches()) {
                val listItem = dateStr.split("/")
                result = listItem[1] + listItem[0]
            } else {
                Logger.i("Unexpected format of Expiration Date: $dateStr")
            }
        }
        Logger.d("Result: $result")
        return result
    }

    /**
     * Get current date and time on Terminal
     * @param format: Format of return value, for example:
     *
     * yyMMdd
     *
     * HHmmss
     *
     * dd/MM/yyyy
     *
     * dd-MM-yyyy
     * @return String date and time has a format as param
     */
    fun getCurrentDateTime(format: String): String {
        val locale = Locale.getDefault()
        val cal = Calendar.getInstance()
        val date = cal.time
        val dateFormat = SimpleDateFormat(format, locale)
        return dateFormat.format(date)
    }

    /**
     * Convert Date format in MDN to UI format
     * @param dateStr using for Date header with format yyMMdd
     * @param timeStr using for Time header with format HHmmss
     * @return String date with format dd-MM-yyyy HH:mm:ss
     */
    fun convertFormatDatetimeForBatchReview(
        dateStr: String?,
        timeStr: String?
    ): String? {
        // Null or empty parts give null. Text that SimpleDateFormat cannot parse throws
        // ParseException to the caller, because nothing here catches it.
        if (dateStr.isNullOrEmpty() || timeStr.isNullOrEmpty()) return null

        // For example, "251231" with "093005" gives "31-12-2025 09:30:05".
        val displayDateFormat = "dd-MM-yyyy"
        val displayTimeFormat = "HH:mm:ss"
        val dateFormat = SimpleDateFormat(Constants.DATE_FORMAT_YYMMDD, Locale.getDefault())
        val timeFormat = SimpleDateFormat(Constants.TIME_FORMAT_HHMMSS, Locale.getDefault())
        val dateConverted = dateFormat.parse(dateStr)
        if (dateConverted != null) {
            // Only the time fields of this Date are formatted, so its day does not matter.
            val timeConverted = timeFormat.parse(timeStr)?: return null
            val formattedDate = SimpleDateFormat(displayDateFormat, Locale.getDefault())
                .format(dateConverted)
            val formattedTime = SimpleDateFormat(displayTimeFormat, Locale.getDefault())
                .format(timeConverted)
            return "$formattedDate $formattedTime"
        }
        return null
    }

    /**
     * For example, "251231" gives "31/12/2025". Unparsable input gives null.
     */
    fun convertDateToddMMyyyy(date: String): String? {
        val dateFormat = SimpleDateFormat(DATE_YYMMDD_FORMAT, Locale.getDefault())
        var dateConverted: Date? = null
        try {
            dateConverted = dateFormat.parse(date)
        } catch (e: java.text.ParseException) {
        }

        if (dateConverted != null) {
            return SimpleDateFormat(
                DATE_SETTLEMENT_FORMAT,
                Locale.getDefault()
            ).format(dateConverted)
        }
        Logger.w("Parse date error with value: $date")
        return null
    }

    /**
     * For example, "093005" gives "09:30:05". Unparsable input gives null.
     */
    fun convertTimeToHHmmss(time: String): String? {
        val dateConverter = SimpleDateFormat(TIME_HHMMSS_FORMAT, Locale.getDefault())
        var timeConverted: Date? = null
        try {
            timeConverted = dateConverter.parse(time)
        } catch (e: ParseException) {
        }

        if (timeConverted != null) {
            return SimpleDateFormat(
                TIME_SETTLEMENT_FORMAT,
                Locale.getDefault()
            ).format(timeConverted)
        }
        Logger.w("Parse time error with value: $time")
        return null
    }

    /**
     * The Long is formatted as epoch milliseconds in the default time zone.
     */
    fun millisecondToDate(milli: Long): String {
        val dateFormat = SimpleDateFormat(DATE_YYMMDD_FORMAT, Locale.getDefault())
        return dateFormat.format(milli)
    }

    fun millisecondToTime(milli: Long): String {
        val dateFormat = SimpleDateFormat(TIME_HHMMSS_FORMAT, Locale.getDefault())
        return dateFormat.format(milli)
    }

    /**
     * This returns null instead of throwing when the text does not fit the pattern.
     */
    fun parseStringToDate(dateStr: String, dateFormat: String): Date? {
        var date: Date? = null
        try {
            date = SimpleDateFormat(dateFormat, Locale.getDefault()).parse(dateStr)
        } catch (e: ParseException) {
            Logger.e("Parse exception with dateStr: $dateStr, dateFormat: $dateFormat")
        }

        return date
    }

    /**
     * To change ISO8583 system date to normal date. Some system field, especially filed
     * 7 in transaction message and response message, transfer date using MMddHHmmss or MMdd format.
     * The term "MMddHHmmss" means that, "MM" is 2 digit number of month,
     * "dd" is 2 digit number of day, and "HHmmss" gives the system time using 24-hour clock.
     * This function convert ISO8583 system date to normal date (using yyMMdd format)
     * with the rule: Add [2 digit number of year] at head of ISO8583 data.
     * The year number is got from terminal current year, but with some exceptional case:
     * If [current month (in terminal date)] is in [10; 12], and [month number in date field] is
     * in [1;2], then year number given is [current year + 1].
     * If [month number in date field] is in [9; 12], and [current month (in terminal date)]
     * is in [1;3], then year number given is [current year - 1].
     * In case of other same month, the year number given is the same with current year.
     */
    fun getDateFromIso8583Format(hostResponseDate: String): String {
        // The input needs at least four characters, MMdd first. Anything after them, such as
        // HHmmss, is ignored, and a non-numeric month throws.
        Logger.i( "#getDateFromIso8583Format")
        var mmdd = hostResponseDate
        Logger.i("TransactionDate: host response value: $mmdd")
        val convertedTime = StringBuilder()
        val month = mmdd.substring(0, 2)
        val day = mmdd.substring(2, 4)
        var terminalYear = Calendar.getInstance().get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so >8 means October to December and <3 means January to
        // March. The host month is one-based.
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH)
        // A terminal in December 2024 turns host "0105" into "250105". A terminal in February 2025
        // turns host "1230" into "241230".
        if (currentMonth > 8 && month.toInt() < 3) {
            terminalYear = terminalYear + 1
        } else if (month.toInt() > 8 && currentMonth < 3) {
            terminalYear = terminalYear - 1
        }
        // These are the last two digits of a four-digit year.
        val year = terminalYear.toString().substring(2, 4)
        convertedTime.append(year).append(month).append(day)
        Logger.d("Result: $convertedTime")
        return convertedTime.toString()
    }
}
