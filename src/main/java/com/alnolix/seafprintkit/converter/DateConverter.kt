/*
 * Formats a yyMMdd date and a digit time string into one "dd/MM/yyyy HH:mm:ss" text. The public
 * convertTimeToDdMmYyHhMmSs returns empty when either part is null or empty. Otherwise it converts
 * the date and the time separately and joins them with a space.
 */
package com.alnolix.seafprintkit.converter

import com.alnolix.seafworkflow.types.Logger
import java.util.Calendar

object DateConverter {

    private const val COLON_CHAR = ':'

    private fun convertDateToDdMmYm(date: String): String {
        if (date.isEmpty()) {
            return date;
        }
        // Dates shorter than six characters are returned unchanged instead of being reordered.
        if (date.length >= 6) {
            val month = sub(date, 2, 4);
            val day = sub(date, 4, 6);
            val terminalYear = Calendar.getInstance().get(Calendar.YEAR);

            // The input's first two characters are the year; only the century comes from the
            // clock, e.g. "250105" gives "05/01/2025".
            val year = (terminalYear / 100).toString() + sub(date, 0, 2);
            return day + "/" + month + "/" + year;
        }
        return date;
    }

    private fun convertTimeToHhMmSs(time: String): String {
        Logger.d("time: " + time)
        if (time.isNotEmpty()) {
            val convertedTime = StringBuilder()
            for ((index, c) in time.withIndex()) {
                convertedTime.append(c)
                // A colon follows every second character except the last. For example, "123456"
                // gives "12:34:56" and "12345" gives "12:34:5".
                if (index > 0 && (index + 1) % 2 == 0 && index != time.length - 1) {
                    convertedTime.append(COLON_CHAR)
                }
            }
            return convertedTime.toString()
        }
        return ""
    }

    fun convertTimeToDdMmYyHhMmSs(yyMMdd: String?, hhMMss: String?): String {
        if (yyMMdd.isNullOrEmpty() || hhMMss.isNullOrEmpty()) {
            return ""
        }
        val date = convertDateToDdMmYm(yyMMdd)
        val time = convertTimeToHhMmSs(hhMMss)
        val dateAndTime = "$date $time"
        Logger.d("date and time is $dateAndTime")
        return dateAndTime
    }

    /**
     * Clamps start to 0 and end to the string length, then swaps the two if reversed. For example,
     * sub("abc", 2, 9) gives "c".
     */
    private fun sub(str: String, start: Int, end: Int): String {
        if (str.isEmpty()) {
            return ""
        }
        var newStart = start;
        var newEnd = end;

        if (start < 0) {
            newStart = 0
        }
        if (end > str.length) {
            newEnd = str.length;
        }
        if (newStart > newEnd) {
            val temp = newStart;
            newStart = newEnd;
            newEnd = temp;
        }
        return str.substring(newStart, newEnd);
    }

}
