/*
 * Checks UsdkSecureElement against the simulated terminal's device service by comparing its
 * results with a local JCE Triple DES computation. loadKeys puts the terminal master key in a slot
 * and then loads a PIN key encrypted under it together with a check value. The tests then check
 * key lookup by slot, system and usage, refusal of a wrong check value, and online PIN blocks.
 * They also cover PIN entry timeout and cancel, OFB data encryption, and the CBC-MAC of a MAC key.
 * Each test uses its own slot ids, so keys loaded by one test do not collide with another's.
 */
package com.alnolix.ingp.dev.security

import com.brirara.apiservice.sim.SimulatedTerminal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class UsdkSecureElementTest {

    private val secureElement = UsdkSecureElement(SimulatedTerminal.deviceService)
    private val tmk = hex("0123456789ABCDEFFEDCBA9876543210")
    private val pinKey = hex("11111111222222223333333344444444")

    /**
     * Parses each pair of hex characters as one byte, so "0102" becomes bytes 0x01 and 0x02.
     */
    private fun hex(s: String) = s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    /**
     * Builds a 24-byte DESede key from a 16-byte double-length key by appending its first 8 bytes
     * again (K1 K2 K1). ECB with no padding means data must be a whole number of 8-byte blocks.
     */
    private fun tdes(key: ByteArray, mode: Int, data: ByteArray): ByteArray =
        Cipher.getInstance("DESede/ECB/NoPadding")
            .apply { init(mode, SecretKeySpec(key + key.copyOfRange(0, 8), "DESede")) }
            .doFinal(data)

    /** The terminal master key is loaded in clear into a fresh slot, the PIN key under it with its check value. */
    private fun loadKeys(tmkSlot: String, pinSlot: String) {
        // The master key is loaded in clear through the key encryption key of slot "0 F" into the
        // fresh slot.
        assertEquals(KeyStatus.OK, secureElement.getKeyEncryptionKey("0 F").loadKeyEncryptionKey(tmkSlot, tmk))
        // The check value is the first 3 bytes of the PIN key's encryption of one all-zero 8-byte
        // block.
        val kcv = tdes(pinKey, Cipher.ENCRYPT_MODE, ByteArray(8)).copyOf(3)
        val status = secureElement.getKeyEncryptionKey(tmkSlot)
            .loadPinKey(pinSlot, tdes(tmk, Cipher.ENCRYPT_MODE, pinKey), kcv = kcv)
        assertEquals(KeyStatus.OK, status)
    }

    @Test
    fun keysLoadedUnderTheMasterKeyAreFoundWithTheirUsage() {
        loadKeys("0 1", "0 2")

        assertEquals(KeyStatus.OK, secureElement.checkKey("0 2", KeySystem.MKSK, KeyUsage.PIN_ENCRYPTION))
        // The PIN key exists, but asking for MAC usage reports BAD_USAGE rather than NOT_FOUND.
        assertEquals(KeyStatus.BAD_USAGE, secureElement.checkKey("0 2", KeySystem.MKSK, KeyUsage.MESSAGE_AUTHENTICATION))
        assertEquals(KeyStatus.NOT_FOUND, secureElement.checkKey("0 9", KeySystem.MKSK, null))
        // A string that is not in slot form is rejected as INVALID_ID before any lookup.
        assertEquals(KeyStatus.INVALID_ID, secureElement.checkKey("not a key id"))
    }

    @Test
    fun aKeyBlockWithTheWrongCheckValueIsRefused() {
        loadKeys("0 3", "0 4")
        val status = secureElement.getKeyEncryptionKey("0 3")
            .loadPinKey("0 5", tdes(tmk, Cipher.ENCRYPT_MODE, pinKey), kcv = byteArrayOf(1, 2, 3))

        assertEquals(KeyStatus.KCV_MISMATCH, status)
        // After the refused load, slot "0 5" must still be empty.
        assertEquals(KeyStatus.NOT_FOUND, secureElement.checkKey("0 5"))
    }

    @Test
    fun onlinePinBlockDecryptsToTheEnteredPin() = runBlocking {
        loadKeys("0 6", "0 7")
        // Queues the digits the simulated PIN pad will enter for the next entry.
        SimulatedTerminal.enterPin("1234")

        val result = secureElement.getPinKey("0 7")
            .startPinEntry(PinBlockFormat.BLOCK_FORMAT_0, "4761739001010119", 4, 12, false, 30, 30, false)

        assertEquals(PinEntryStatus.PIN_AVAILABLE, result.status)
        // The returned block is decrypted with the clear PIN key to check its content directly.
        val clear = tdes(pinKey, Cipher.DECRYPT_MODE, result.pinBlock!!)
        // ISO 9564 format 0: PIN field XOR "0000" + the 12 PAN digits left of the check digit
        val panField = hex("0000" + "4761739001010119".dropLast(1).takeLast(12))
        // Example: the PAN "4761739001010119" without its check digit is "476173900101011", and
        // its last 12 digits "173900101011" behind "0000" form the PAN field. XOR with that field
        // leaves 04 (the PIN length), 1234 and F padding.
        val pinField = ByteArray(8) { (clear[it].toInt() xor panField[it].toInt()).toByte() }
        assertEquals("041234FFFFFFFFFF", pinField.joinToString("") { "%02X".format(it) })
    }

    @Test
    fun pinEntryWithoutKeyPressesTimesOut() = runBlocking {
        loadKeys("0 8", "0 A")
        // A null PIN means no key presses are simulated.
        SimulatedTerminal.enterPin(null)

        // Compared with the online PIN test, only the two 30s have become 1s. With nothing typed,
        // the entry ends as TIMEOUT.
        val result = secureElement.getPinKey("0 A")
            .startPinEntry(PinBlockFormat.BLOCK_FORMAT_0, "4761739001010119", 4, 12, false, 1, 1, false)

        assertEquals(PinEntryStatus.TIMEOUT, result.status)
    }

    @Test
    fun pinEntryIsCancelled() = runBlocking {
        loadKeys("0 B", "0 C")
        SimulatedTerminal.enterPin(null)
        val key = secureElement.getPinKey("0 C")

        // The entry runs on the IO dispatcher so that this coroutine stays free to cancel it while
        // it waits for keys.
        val entry = async(Dispatchers.IO) {
            key.startPinEntry(PinBlockFormat.BLOCK_FORMAT_0, "4761739001010119", 4, 12, false, 30, 30, false)
        }
        // The 200 ms delay gives the entry time to start before the cancel; a cancel sent earlier
        // might reach no running entry.
        delay(200)
        key.cancelPinEntry()

        // The long 30 values rule out a timeout, so CANCEL can only come from cancelPinEntry.
        assertEquals(PinEntryStatus.CANCEL, entry.await().status)
    }

    @Test
    fun ofbDataRoundTripsAndMacKeyComputesTheCbcMac() {
        val dataKey = hex("2222222233333333444444445555555F")
        val macKey = hex("6666666677777777888888889999999F")
        loadKeys("0 D", "0 E")
        val kek = secureElement.getKeyEncryptionKey("0 D")
        // Data and MAC keys are loaded encrypted under the master key of slot "0 D", as the PIN
        // key was.
        assertEquals(KeyStatus.OK, kek.loadDataKey("0 11", tdes(tmk, Cipher.ENCRYPT_MODE, dataKey)))
        assertEquals(KeyStatus.OK, kek.loadMacKey("0 12", tdes(tmk, Cipher.ENCRYPT_MODE, macKey)))
        val icv = hex("0102030405060708")
        val message = "SALE 15.00 USD".toByteArray()

        // The secure element's OFB output must match JCE OFB with the same key and ICV. Decrypting
        // it must give back the message.
        val encrypted = secureElement.getDataEncryptionKey("0 11").encrypt(message, BlockMode.OFB, icv)!!
        val expected = Cipher.getInstance("DESede/OFB/NoPadding").apply {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(dataKey + dataKey.copyOfRange(0, 8), "DESede"), IvParameterSpec(icv))
        }.doFinal(message)
        assertArrayEquals(expected, encrypted)
        assertArrayEquals(message, secureElement.getDataEncryptionKey("0 11").decrypt(encrypted, BlockMode.OFB, icv))

        // ISO 9797-1 method 1 pads with zero bytes. The 14-byte message "SALE 15.00 USD" therefore
        // becomes 16 bytes, hence ByteArray(2) below.
        val mac = secureElement.getMacKey("0 12").computeMac(message, MacAlgorithm.CBC_MAC, PaddingMode.ISO9797_1_M1)
        val cbc = Cipher.getInstance("DESede/CBC/NoPadding").apply {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(macKey + macKey.copyOfRange(0, 8), "DESede"), IvParameterSpec(ByteArray(8)))
        }.doFinal(message + ByteArray(2))
        // A CBC-MAC with a zero IV is the last cipher block, which for 16 bytes of input is bytes
        // 8 to 15.
        assertArrayEquals(cbc.copyOfRange(8, 16), mac)
    }
}
