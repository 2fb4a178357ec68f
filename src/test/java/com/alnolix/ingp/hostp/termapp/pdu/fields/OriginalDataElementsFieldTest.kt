package com.alnolix.ingp.hostp.termapp.pdu.fields

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class OriginalDataElementsFieldTest {

    /** Field 56 is LLVAR: its bytes start with the BCD digit count, as the string form does. */
    @Test
    fun bytesCarryTheLengthPrefix() {
        val field = OriginalDataElementsField(OriginalDataElements("1200000042"))

        assertArrayEquals(byteArrayOf(0x10, 0x12, 0x00, 0x00, 0x00, 0x42), field.valueBytes)
    }
}
