package com.alnolix.converter

/**
 * Class for converting raw data to display format
 */
object MaskFormatConverter {

    /**
     * Format the string following the mask
     *
     * @param inputPan raw string needs to be formatted for display
     * @param mask the mask to apply, 'N' keeps the original character
     * @return the masked string
     */
    private fun formatFollowMask(inputPan: String, mask: String): String {
        val panArray = inputPan.toCharArray()
        var maskChar = 'N'
        var lastMaskIndex = 0
        // Repetition past the mask stops at index length / 2, e.g. index 8 for 16 characters.
        val maxLengthMask = inputPan.length / 2

        inputPan.forEachIndexed { index, i ->
            if (lastMaskIndex < mask.length) {
                if (mask[lastMaskIndex] != 'N') {
                    panArray[lastMaskIndex] = mask[lastMaskIndex]
                    // Holds the last non-'N' mask character, which is repeated past the mask end.
                    maskChar = mask[lastMaskIndex]
                }
            } else {
                // beyond the mask, keep repeating the last mask character up to half the input
                if (lastMaskIndex <= maxLengthMask && maskChar != 'N') {
                    panArray[lastMaskIndex] = maskChar
                }
            }

            lastMaskIndex++
        }

        return panArray.joinToString("")
    }

    /**
     * Convert the raw data to display format
     * @param String rawData The raw data that needs to convert
     * @param String format The format for converting
     * @return String The display format data
     */
    fun convertFormatToDisplay(rawData: String, format: String?): String {

        // A null or empty format returns rawData unchanged, spaces included.
        if (format.isNullOrEmpty()) {
            return rawData
        }

        val mask = format.replace(" ", "")
        val startMask = mask.substring(0, mask.length / 2)

        val validString = rawData.replace(" ", "")
        val startFollowMask = formatFollowMask(validString, startMask)

        // Reversed and applied to the reversed input, so this half is anchored at the end.
        val endMask = mask.substring(mask.length / 2).reversed()

        // E.g. 1234567890123456 with "NNNN NN** **** NNNN" gives 123456******3456.
        val maskResult = formatFollowMask(startFollowMask.reversed(), endMask).reversed()
        var result = ""
        // A space goes before every fourth character, e.g. 1234 56** **** 3456.
        maskResult.forEachIndexed { index, item ->
            if (index > 0 && index % 4 == 0) {
                result += " $item"
            } else {
                result += "$item"
            }
        }

        return result.trim()
    }
}
