package com.alnolix.ingp.printkit.converter

import com.alnolix.ingp.printkit.helper.Logger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MaskFormatConverter {
    private const val SLASH = '/'
    private const val DATE_MM_FORMAT = "MM"
    private const val DATE_YY_FORMAT = "yy"

    /**
     * Common function for format the centent data follow the mask
     * @param inputPan data content for format
     * @param mask Mask need to format data for it
     * @return Formatted data
     */
    fun formatFollowMask(inputPan: String, mask: String): String {
        // The output always has the input's length. 'N' in the mask keeps the input character and
        // any other character replaces it.
        val panArray = inputPan.toCharArray()
        var maskChar: Char = 'N'
        var i = 0
        var j = 0

        val maxLengthMask = if (inputPan.length % 2 == 0) {
            inputPan.length / 2
        } else {
            inputPan.length / 2 + 1
        }

        while (i < inputPan.length) {
            if (j < mask.length) {
                if (mask[j] != 'N') {
                    panArray[j] = mask[j]
                    maskChar = mask[j]

                }
            } else {
                // Past the end of the mask, the last non-'N' mask character is repeated, but only
                // up to half the input length, rounded up. Example: "12345678" with mask "N*"
                // gives "1***5678".
                if (j < maxLengthMask && maskChar != 'N') {
                    panArray[j] = maskChar
                }
            }
            j++
            i++
        }
        return panArray.joinToString("")
    }

    /**
     * Format data for display on screen
     * @param rawData data content for format
     * @param format Mask need to format data for it
     * @return Formatted data with mask
     */
    fun convertFormatToDisplay(rawData: String, format: String?): String {
        if (format.isNullOrEmpty()) {
            return rawData
        }

        val mask = format.replace(" ", "")
        // The first half of the mask is applied from the start and the second half from the end,
        // by reversing the data. An odd middle character belongs to the end half.
        val maskStart = mask.substring(0, mask.length / 2)
        val validString = rawData.replace(" ", "")
        val startFollowMask = formatFollowMask(
            validString,
            maskStart
        )
        // Example: mask "NNNN****", then "****NNNN" on "1234567812345678" gives
        // "1234********5678", shown as "1234 **** **** 5678".
        val maskEnd = mask.substring(mask.length / 2).reversed()
        val endFollowMask = formatFollowMask(
            startFollowMask.reversed(),
            maskEnd
        )
        val maskResult = endFollowMask.reversed()

        var result = ""
        var i = 0
        for (p in maskResult) {
            // A space goes before every fourth character, so output comes in groups of four.
            if (i > 0 && i % 4 == 0) {
                result += " $p"
            } else {
                result += p
            }
            i++
        }
        return result.trim()
    }

    /**
     * Format expiry date and mask-value for display on screen
     * @param expireDate expiry date to format
     * @param expiryDateFormat Mask need to format expiry-date for it
     * @return Formatted data with mask MM/yy
     */
    fun convertToDisplayExpiryDate(expireDate: String, expiryDateFormat: String?): String {
        Logger.d("expireDate: $expireDate, expiryDateFormat: $expiryDateFormat")
        // Inputs under 4 characters, or with no mask, are returned unchanged.
        if (expiryDateFormat.isNullOrEmpty() || expireDate.length < 4) {
            return expireDate
        }

        val mask = expiryDateFormat.replace("/", "")
        val rawData = convertFormatExpiryDateDisplay(expireDate).replace("/", "")
        val builder = StringBuilder()
        for (i in mask.indices) {
            val c = if (mask[i] != 'N') mask[i] else rawData[i]
            builder.append(c)
        }
        return builder.insert(2, SLASH).toString()
    }

    /**
     * Format expiry-date for display on screen
     * @param expiryDateStr expiry with format: yyMM
     * @return Formatted data with format: MM/yy
     */
    fun convertFormatExpiryDateDisplay(expiryDateStr: String): String {
        Logger.d("expiryDateStr: $expiryDateStr")
        if (expiryDateStr.isEmpty()) {
            return expiryDateStr
        }

        val formatYYMM = DATE_YY_FORMAT + DATE_MM_FORMAT
        val formatMMYY = DATE_MM_FORMAT + SLASH + DATE_YY_FORMAT
        // SimpleDateFormat is lenient by default, so an out-of-range month rolls over: "2513"
        // formats as "01/26".
        val sdf = SimpleDateFormat(formatYYMM, Locale.getDefault())
        var date: Date?
        var result: String
        try {
            date = sdf.parse(expiryDateStr)
            sdf.applyPattern(formatMMYY)
            result = sdf.format(date)
            Logger.d("Display expiry date is $result")
        } catch (pe: ParseException) {
            Logger.e("#convertFormatExpiryDateDisplay - Invalid date(YYMM): $expiryDateStr")
            result = expiryDateStr
        }
        return result
    }

}
