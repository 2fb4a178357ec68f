package com.alnolix.ingp.printkit.converter

import com.alnolix.ingp.printkit.helper.Logger
import java.util.Calendar

object DateConverter {

    private const val COLON_CHAR = ':'

    /**
     * convert yyMMdd format to dd/MM/yyyy format, the century is taken from the terminal's current year
     * @param date value need to convert
     */
    private fun convertDateToDdMmYm(date: String): String {
        // Shorter input is returned unchanged, so the output may still be in yyMMdd form.
        if (date.isEmpty() || date.length < 6) {
            return date
        }
        val month = sub(date, 2, 4)
        val day = sub(date, 4, 6)
        val terminalYear = Calendar.getInstance().get(Calendar.YEAR)
        // The yy digits at positions 0-1 are the year; only the century comes from the clock.
        val year: String = (terminalYear / 100).toString() + sub(date, 0, 2)

        return "$day/$month/$year"
    }

    /**
     * convert HHmmss format to HH:MM:SS format
     * @param time value need to convert
     */
    private fun convertTimeToHhMmSs(time: String): String {
        Logger.d("time: $time")
        if (time.isNotEmpty()) {
            val convertedTime = StringBuilder()
            var i = 0
            for (c in time) {
                convertedTime.append(c)
                // Colon after every second character except the last: "123456" gives "12:34:56",
                // "12345" gives "12:34:5".
                if (i > 0 && (i + 1) % 2 == 0 && i != time.length - 1) {
                    convertedTime.append(COLON_CHAR)
                }
                i++
            }
            return convertedTime.toString()
        }
        return ""
    }

    /**
     * convert yyMMdd and HHmmss to a formatted date and time format as dd/MM/yyyy HH:mm:ss
     * @param yyMMdd date data in yyMMdd format
     * @param hhMMss time data in HHmmss format
     * @return date and time value in requested format
     */
    fun convertTimeToDdMmYyHhMmSs(yyMMdd: String?, hhMMss: String?): String {
        // If either part is missing the whole result is empty, never just a date or just a time.
        if (yyMMdd.isNullOrEmpty() || hhMMss.isNullOrEmpty()) {
            return ""
        }
        val dateAndTime = "${convertDateToDdMmYm(yyMMdd)} ${convertTimeToHhMmSs(hhMMss)}"
        Logger.d("date and time is $dateAndTime")
        return dateAndTime
    }

    /**
     * Clamps start to 0 and end to the length, and swaps reversed bounds.
     */
    private fun sub(value: String, s: Int, e: Int): String {
        if (value.isEmpty()) {
            return ""
        }

        var end = e
        var start = s

        if (start < 0) {
            start = 0
        }
        if (end > value.length) {
            end = value.length
        }
        if (start > end) {
            val tmp = start
            start = end
            end = tmp
        }

        return value.substring(start, end)
    }
}
