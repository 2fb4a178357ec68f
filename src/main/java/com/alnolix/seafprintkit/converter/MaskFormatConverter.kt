/*
 * Masks card numbers and reformats expiry dates for display on printed receipts.
 * convertFormatToDisplay strips spaces, splits the mask in two and runs formatFollowMask twice:
 * once on the number, and once on its reverse so the second half of the mask lines up with the
 * tail. It then regroups the result in blocks of four. convertToDisplayExpiryDate turns a YYMM
 * date into MM/YY through convertFormatExpiryDateDisplay before overlaying its own mask. The
 * object keeps no state.
 */
package com.alnolix.seafprintkit.converter

import com.alnolix.seafworkflow.types.Logger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object MaskFormatConverter {

    private const val SLASH = '/'
    private const val DATE_YY_FORMAT = "yy"
    private const val DATE_MM_FORMAT = "MM"

    /**
     * Overwrites each position where the mask has a non-'N' character. Past the end of the mask,
     * the last such character keeps filling until half the input (rounded up) is reached. Example:
     * input "12345678" with mask "NNX" gives "12XX5678", since the limit is 4.
     */
    fun formatFollowMask(inputPan: String, mask: String): String {
        val panArray = inputPan.toCharArray()
        var maskChar = 'N'

        val maxLengthMask = if (inputPan.length % 2 == 0) {
            inputPan.length / 2
        } else {
            inputPan.length / 2 + 1
        }

        for (i in inputPan.indices) {
            if (i < mask.length) {
                if (mask[i] == 'N') {
                    continue
                } else {
                    panArray[i] = mask[i]
                    maskChar = mask[i]
                }
            } else if (i < maxLengthMask) {
                if (maskChar == 'N') {
                    continue
                } else {
                    panArray[i] = maskChar
                }
            }
        }
        return panArray.joinToString("")
    }

    fun convertFormatToDisplay(rawData: String, format: String?): String {
        if (format.isNullOrEmpty()) {
            return rawData
        }
        val mask = format.replace(" ", "")

        // The first half of the mask is applied from the start, the second half from the end
        val startMask = mask.substring(0, mask.length/2)
        val validString = rawData.replace(" ", "")
        val startFollowMask = formatFollowMask(validString, startMask)

        // Reversed so its last character meets the last input character. With "NNNNNN******NNNN"
        // on "1234567812345678", the two passes give "123456******5678", shown as "1234 56** ****
        // 5678".
        val endMask = mask.substring(mask.length/2).reversed()

        val maskResult = formatFollowMask(startFollowMask.reversed(), endMask).reversed()

        // Group the characters in blocks of four
        var result = ""
        maskResult.forEachIndexed { index, c ->
            if (index <= 0) {
                result += c
            } else if (index % 4 == 0) {
                result += " ${c}"
            } else {
                result += c
            }
        }
        return result.trim()
    }

    fun convertToDisplayExpiryDate(expireDate: String, expiryDateFormat: String?): String {
        Logger.d("expireDate: $expireDate, expiryDateFormat: $expiryDateFormat")

        if (expiryDateFormat.isNullOrEmpty()) return expireDate

        return if (expireDate.length >= 4) {
            val formatTemplate = expiryDateFormat.replace(SLASH.toString(), "")
            val expDateDisplayString = convertFormatExpiryDateDisplay(expireDate)
            val expiryDate = expDateDisplayString.replace(SLASH.toString(), "")

            val builder = StringBuilder()
            formatTemplate.forEachIndexed { index, c ->
                builder.append(if (c != 'N') c else expiryDate[index])
            }
            builder.insert(2, SLASH).toString()
        } else {
            expireDate
        }
    }

    fun convertFormatExpiryDateDisplay(expiryDateStr: String): String {
        Logger.d("expiryDateStr: $expiryDateStr")

        if (expiryDateStr.isEmpty()) {
            return expiryDateStr
        }

        val parseFormat = DATE_YY_FORMAT + DATE_MM_FORMAT
        val displayFormat = DATE_MM_FORMAT + SLASH + DATE_YY_FORMAT
        val format = SimpleDateFormat(parseFormat, Locale.getDefault())
        try {
            val date = format.parse(expiryDateStr)
            val formatMMYY = SimpleDateFormat(displayFormat, Locale.getDefault())
            val displayDate = formatMMYY.format(date)
            Logger.d("Display expiry date is $displayDate")
            return displayDate
        } catch (e: ParseException) {
            Logger.e("#convertFormatExpiryDateDisplay - Invalid date(YYMM): $expiryDateStr")
            return expiryDateStr
        }
    }
}
