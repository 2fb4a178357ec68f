package com.alnolix.seafworkflow.converter

internal object MaskFormatConverter {

    /**
     * Overwrites PAN characters with the mask characters at the same positions,
     * except where the mask has 'N'. Past the end of the mask, the last non-'N'
     * mask character is repeated up to half the PAN length.
     */
    private fun formatFollowMask(inputPan: String, mask: String): String {
        val panArray = inputPan.toCharArray()
        var maskPos = 0
        var maskChar ='N'
        val numberMask = 'N'
        // Past the mask's end, filling stops after index length/2. For 16 characters that is index
        // 8.
        val maxLengthMask = inputPan.length / 2
        for (i in inputPan.indices) {
            // maskPosBefore always equals i, so mask and PAN positions stay aligned.
            val maskPosBefore = maskPos++
            if (maskPosBefore < mask.length) {
                if (mask[maskPosBefore] == numberMask) continue
                panArray[maskPosBefore] = mask[maskPosBefore]
                maskChar = mask[maskPosBefore]
            } else {
                if (maskPosBefore > maxLengthMask) continue
                // Nothing is repeated until a non-'N' mask character has been seen.
                if (maskChar == numberMask) continue
                panArray[maskPosBefore] = maskChar
            }
        }

        return panArray.joinToString(prefix = "", postfix = "", separator = "")
    }

    /**
     * Applies the first half of the mask from the start of the data and the
     * second half from the end, then groups the result in blocks of four.
     */
    fun convertFormatToDisplay(rawData: String, format: String?): String {

        // A null or empty format returns the data unchanged, spaces included.
        if (format != null && format.isNotEmpty()) {
            val mask = format.replace(" ", "")
            var startMask = mask.substring(0, mask.length / 2)
            val validString = rawData.replace(" ", "")

            var startFollowMask = formatFollowMask(validString, startMask)

            // Reversing the data and the end half makes formatFollowMask mask from the right. Mask
            // NNNN****NNNN on 1234567890123456 gives 1234********3456.
            var endMask = mask.substring(mask.length / 2).reversed()
            startFollowMask = startFollowMask.reversed()
            endMask = formatFollowMask(startFollowMask, endMask).reversed()

            var result =""
            var countDigits = 0
            // Spaces were stripped above, so one goes before every fourth character, masked or
            // not: 1234 **** **** 3456.
            for (i in endMask.indices) {
                if (countDigits <= 0) {
                    result += endMask[i]
                } else if (countDigits % 4 == 0) {
                    result += " ${endMask[i]}"
                } else {
                    result += endMask[i]
                }
                countDigits++
            }
            return result.trim()
        } else {
            return rawData
        }
    }


}
