package com.alnolix.ingp.dev.security

import com.brirara.apiservice.sim.SimulatedTerminal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class UsdkSecureElementTest {

    private val secureElement = UsdkSecureElement(SimulatedTerminal.deviceService)
    private val tmk = hex("0123456789ABCDEFFEDCBA9876543210")
    private val pinKey = hex("11111111222222223333333344444444")

    private fun hex(s: String) = s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    private fun tdes(key: ByteArray, mode: Int, data: ByteArray): ByteArray =
        Cipher.getInstance("DESede/ECB/NoPadding")
            .apply { init(mode, SecretKeySpec(key + key.copyOfRange(0, 8), "DESede")) }
            .doFinal(data)

    /** The terminal master key is loaded in clear into a fresh slot, the PIN key under it with its check value. */
    private fun loadKeys(tmkSlot: String, pinSlot: String) {
        assertEquals(KeyStatus.OK, secureElement.getKeyEncryptionKey("0 F").loadKeyEncryptionKey(tmkSlot, tmk))
        val kcv = tdes(pinKey, Cipher.ENCRYPT_MODE, ByteArray(8)).copyOf(3)
        val status = secureElement.getKeyEncryptionKey(tmkSlot)
            .loadPinKey(pinSlot, tdes(tmk, Cipher.ENCRYPT_MODE, pinKey), kcv = kcv)
        assertEquals(KeyStatus.OK, status)
    }

    @Test
    fun keysLoadedUnderTheMasterKeyAreFoundWithTheirUsage() {
        loadKeys("0 1", "0 2")

        assertEquals(KeyStatus.OK, secureElement.checkKey("0 2", KeySystem.MKSK, KeyUsage.PIN_ENCRYPTION))
        assertEquals(KeyStatus.BAD_USAGE, secureElement.checkKey("0 2", KeySystem.MKSK, KeyUsage.MESSAGE_AUTHENTICATION))
        assertEquals(KeyStatus.NOT_FOUND, secureElement.checkKey("0 9", KeySystem.MKSK, null))
        assertEquals(KeyStatus.INVALID_ID, secureElement.checkKey("not a key id"))
    }

    @Test
    fun aKeyBlockWithTheWrongCheckValueIsRefused() {
        loadKeys("0 3", "0 4")
        val status = secureElement.getKeyEncryptionKey("0 3")
            .loadPinKey("0 5", tdes(tmk, Cipher.ENCRYPT_MODE, pinKey), kcv = byteArrayOf(1, 2, 3))

        assertEquals(KeyStatus.KCV_MISMATCH, status)
        assertEquals(KeyStatus.NOT_FOUND, secureElement.checkKey("0 5"))
    }

    @Test
    fun onlinePinBlockDecryptsToTheEnteredPin() = runBlocking {
        loadKeys("0 6", "0 7")
        SimulatedTerminal.enterPin("1234")

        val result = secureElement.getPinKey("0 7")
            .startPinEntry(PinBlockFormat.BLOCK_FORMAT_0, "4761739001010119", 4, 12, false, 30, 30, false)

        assertEquals(PinEntryStatus.PIN_AVAILABLE, result.status)
        val clear = tdes(pinKey, Cipher.DECRYPT_MODE, result.pinBlock!!)
        // ISO 9564 format 0: PIN field XOR "0000" + the 12 PAN digits left of the check digit
        val panField = hex("0000" + "4761739001010119".dropLast(1).takeLast(12))
        val pinField = ByteArray(8) { (clear[it].toInt() xor panField[it].toInt()).toByte() }
        assertEquals("041234FFFFFFFFFF", pinField.joinToString("") { "%02X".format(it) })
    }

    @Test
    fun pinEntryWithoutKeyPressesTimesOut() = runBlocking {
        loadKeys("0 8", "0 A")
        SimulatedTerminal.enterPin(null)

        val result = secureElement.getPinKey("0 A")
            .startPinEntry(PinBlockFormat.BLOCK_FORMAT_0, "4761739001010119", 4, 12, false, 1, 1, false)

        assertEquals(PinEntryStatus.TIMEOUT, result.status)
    }
}
