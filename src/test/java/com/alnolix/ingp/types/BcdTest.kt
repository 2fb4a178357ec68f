/*
 * Checks that odd digit counts pack with a leading zero nibble by default, else a trailing 15.
 */
package com.alnolix.ingp.types

import org.junit.Assert.assertEquals
import org.junit.Test

class BcdTest {
    @Test
    fun oddDigitsArePaddedOnTheChosenSide() {
        assertEquals("012345", "12345".bcdBytes().bcdToString())
        assertEquals("12345?".replace('?', '0' + 15), "12345".bcdBytes(padLeft = false).bcdToString())
    }
}
