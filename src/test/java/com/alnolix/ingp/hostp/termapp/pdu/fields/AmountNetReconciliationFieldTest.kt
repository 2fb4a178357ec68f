package com.alnolix.ingp.hostp.termapp.pdu.fields

import org.junit.Assert.assertEquals
import org.junit.Test

class AmountNetReconciliationFieldTest {

    /** Field 97 is ANS: the debit sign and the digits go as text. */
    @Test
    fun bytesKeepTheSignLetter() {
        val field = AmountNetReconciliationField(AmountNetReconciliation("D0000000000012345"))

        assertEquals("D0000000000012345", String(field.valueBytes, Charsets.US_ASCII))
    }
}
