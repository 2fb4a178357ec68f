/*
 * Checks PAN masking: each N copies the next digit, each * hides one, spaces are inserted, and a
 * null format returns the PAN unchanged.
 */
package com.alnolix.converter

import org.junit.Assert.assertEquals
import org.junit.Test

class MaskFormatConverterTest {
    @Test
    fun panIsMaskedFromBothEndsAndGroupedByFour() {
        assertEquals("4761 73** **** 0010", MaskFormatConverter.convertFormatToDisplay("4761739001010010", "NNNN NN** **** NNNN"))
        assertEquals("4761739001010010", MaskFormatConverter.convertFormatToDisplay("4761739001010010", null))
    }
}
