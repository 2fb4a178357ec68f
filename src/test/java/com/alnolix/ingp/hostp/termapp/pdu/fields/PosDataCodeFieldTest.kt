package com.alnolix.ingp.hostp.termapp.pdu.fields

import org.junit.Assert.assertEquals
import org.junit.Test

class PosDataCodeFieldTest {

    /** Field 22 is AN: a contactless code's letter goes as text. */
    @Test
    fun bytesKeepLetters() {
        val field = PosDataCodeField(PosDataCode("A10101A10131410"))

        assertEquals("A10101A10131410", String(field.valueBytes, Charsets.US_ASCII))
    }
}
