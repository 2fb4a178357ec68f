/*
 * Exercises the parsers of the types package: BER-TLV objects and DOLs, BCD PANs with Luhn checks,
 * serialization round trips, magnetic-stripe track splitting and ASCII hex text. Each test feeds
 * fixed bytes or strings and checks the decoded fields.
 */
package com.alnolix.ingp.types

import com.alnolix.ingp.types.ber.toBerDataObjects
import com.alnolix.ingp.types.ber.DataObject
import com.alnolix.ingp.types.ber.readDol
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7812.PanEncoding
import com.alnolix.ingp.types.iso7813.RawMagStripe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TypesParsingTest {
    @Test
    fun berTlvParsesNestedObjectsAndEncodesThemBack() {
        val data = "6F1A840E315041592E5359532E4444463031A5088801025F2D02656E".hexToByteArray()
        // The outer object carries tag 0x6F. getByTag finds the 84 child directly and the 5F2D
        // child only through its A5 parent, and re-encoding must give back the input bytes
        // exactly.
        val fci = data.toBerDataObjects().first()
        assertEquals(0x6FL, fci.tag)
        assertEquals("315041592E5359532E4444463031", fci.getByTag("84")?.valueString)
        assertEquals("656E", fci.getByTag("A5")?.getByTag("5F2D")?.valueString)
        assertEquals(data.toHexString(), fci.bytesAsHex)
        // Building from tag and value gives tag 9F02 followed by length 06, the byte count of the
        // twelve-hex-digit value.
        assertEquals("9F0206", DataObject("9F02", "000000001500").bytesAsHex.take(6))
        // A DOL lists tags with lengths only: 9F02 asks for 6 bytes and 95 for 5.
        assertEquals(listOf(0x9F02L to 6, 0x95L to 5), "9F020695 05".hexToByteArray().readDol())
    }

    @Test
    fun malformedBerGivesNoObjects() {
        // The length says 5 bytes but only 2 follow.
        assertTrue("8405AABB".hexToByteArray().toBerDataObjects().isEmpty())
    }

    @Test
    fun panDecodesAndChecksLuhn() {
        // Each BCD byte holds two digits, so 8 bytes give the 16-digit PAN.
        val pan = Pan("4761739001010010".hexToByteArray(), PanEncoding.BCD)
        assertEquals("4761739001010010", pan.value)
        assertTrue(pan.isValid())
        assertTrue(pan.isLuhnVerified())
        // Changing only the last digit breaks the Luhn sum that passes for the PAN ending 0010.
        assertFalse(Pan("4761739001010011").isLuhnVerified())
    }

    @Test
    fun anOddLengthBcdPanLosesItsPadNibble() {
        // Fifteen digits fill eight BCD bytes with a trailing F nibble, which decoding drops, so
        // the PAN equals the 15-digit string.
        val pan = Pan("374245455400126F".hexToByteArray(), PanEncoding.BCD)
        assertEquals(Pan("374245455400126"), pan)
        assertTrue(pan.isValid())
        assertTrue(pan.isLuhnVerified())
    }

    @Test
    fun bytesThatHoldNoSerializedObjectReadAsNull() {
        // Empty input and bytes that are no serialized stream both give null rather than an
        // exception.
        assertNull(serializableFromBytes<String>(byteArrayOf()))
        assertNull(serializableFromBytes<String>("not serialized".toByteArray()))
        assertEquals("kept", serializableFromBytes<String>(serializableToBytes("kept")))
    }

    @Test
    fun tracksAreParsedFromRawMagStripe() {
        // Track 1 splits at '^' into PAN, name and the rest. Track 2 splits at '=': the four
        // digits after it (2512) are the expiry and the next three (201) the service code.
        val stripe = RawMagStripe(
            "%B4761739001010010^VISA TEST/CARD^2512201123400000?",
            ";4761739001010010=25122011234000000000?",
            null
        )
        assertEquals("4761739001010010", stripe.track1?.pan)
        assertEquals("VISA TEST/CARD", stripe.track1?.name)
        assertEquals("4761739001010010", stripe.track2?.pan)
        assertEquals("2512", stripe.track2?.expirationDate)
        assertEquals("201", stripe.track2?.serviceCode)
        assertNull(stripe.track3)
        // EMV track 2 equivalent data uses D as separator and F as padding.
        assertEquals("5413330089010434", RawMagStripe(rawTrack2 = "5413330089010434D2512201000000000F").track2?.pan)
        // With no separator, no track 2 is parsed.
        assertNull(RawMagStripe(rawTrack2 = "5413330089010434").track2)
    }

    @Test
    fun intHexTextIsTheAsciiOfItsDecimalDigits() {
        // 3 is written as three decimal digits "003", and each ASCII digit becomes its hex code:
        // 30, 30, 33.
        assertEquals("303033", 3.toHexString(3))
        // An odd-length hex string reads as if a leading 0 were added.
        assertEquals("0ABC".hexToByteArray().toList(), "ABC".hexToByteArray().toList())
    }
}
