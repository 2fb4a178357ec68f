/*
 * Stand-in for the payment device vendor service (com.brirara.apiservice): the PIN pad / secure
 * element of the simulated device (UPinpad). Keys live in a key store in memory and are used with
 * javax.crypto (TDES). Key blocks are decrypted under their key-encryption key; a key loaded under a
 * slot that holds no key is taken in clear (the initial key load of a fresh device). A PIN entry
 * takes the digits given to SimulatedTerminal.enterPin and returns an ISO 9564 PIN block
 * encrypted under the PIN key; SimulatedTerminal.pressCancel presses its Cancel key. DUKPT keys:
 * the KSN counts up per key; data and PIN are encrypted under the loaded initial key (no
 * per-transaction key derivation).
 */
package com.brirara.apiservice.sim

import android.os.Bundle
import com.brirara.apiservice.aidl.data.IntValue
import com.brirara.apiservice.aidl.pinpad.DESMode
import com.brirara.apiservice.aidl.pinpad.KAPId
import com.brirara.apiservice.aidl.pinpad.KeyCfg
import com.brirara.apiservice.aidl.pinpad.KeyHandle
import com.brirara.apiservice.aidl.pinpad.OfflinePinVerify
import com.brirara.apiservice.aidl.pinpad.OnPinEntryListener
import com.brirara.apiservice.aidl.pinpad.PinPublicKey
import com.brirara.apiservice.aidl.pinpad.PinVerifyResult
import com.brirara.apiservice.aidl.pinpad.TusnData
import com.brirara.apiservice.aidl.pinpad.UPinpad
import com.brirara.apiservice.sim.SimulatedTerminal.hex
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class SimPinpad(
    private val store: KeyStore,
    private val kapId: KAPId,
    private val keySystem: Int
) : UPinpad.Stub() {

    /** A key in the store: its usage code (12 KEK, 20 PIN, 50 MAC, 3 data) and value. */
    class StoredKey(val usage: Byte, val value: ByteArray, var ksnCounter: Long = 0)

    /** Key store of the device, shared by all PIN pad handles. */
    class KeyStore {
        val keys = mutableMapOf<String, StoredKey>()
    }

    @Volatile private var lastError = 0
    private var encKeyFormat = 0
    @Volatile private var pinEntry: Thread? = null
    @Volatile private var cancelled = false

    private fun slot(keyId: Int) = "${kapId.regionId}/${kapId.kapNum}/$keySystem/$keyId"

    private fun key(keyId: Int): StoredKey? = synchronized(store) { store.keys[slot(keyId)] }

    private fun fail(code: Int): Boolean {
        lastError = code
        return false
    }

    override fun open(): Boolean = true
    override fun close(): Boolean = true
    override fun getLastError(): Int = lastError
    override fun beep(type: Int) {}

    override fun setEncKeyFormat(format: Int): Boolean {
        encKeyFormat = format
        return true
    }

    override fun loadEncKey(keyType: Int, mkId: Int, keyId: Int, keyBlock: ByteArray, checkValue: ByteArray?): Boolean {
        lastError = 0
        val usage: Byte = when (keyType) {
            0 -> 12
            1, 5 -> 50
            2 -> 20
            4 -> 3
            else -> return fail(47)
        }
        if (encKeyFormat != 0 && encKeyFormat != 4) return fail(48)
        if (keyBlock.size != 16 && keyBlock.size != 24) return fail(2)
        val kek = key(mkId)
        val value = if (kek == null) keyBlock
        else tdes(kek.value, if (encKeyFormat == 4) "CBC" else "ECB", Cipher.DECRYPT_MODE, null, keyBlock)
        if (checkValue != null && checkValue.isNotEmpty() &&
            !kcv(value).copyOf(checkValue.size).contentEquals(checkValue)) return fail(85)
        synchronized(store) { store.keys[slot(keyId)] = StoredKey(usage, value) }
        return true
    }

    override fun isKeyExist(keyId: Int): Boolean = key(keyId) != null

    override fun getExistentKeyIdsInKeySystem(keyUsage: Byte): List<IntValue> = synchronized(store) {
        val prefix = "${kapId.regionId}/${kapId.kapNum}/$keySystem/"
        store.keys.filter { it.key.startsWith(prefix) && it.value.usage == keyUsage }
            .map { IntValue(it.key.removePrefix(prefix).toInt()) }
    }

    override fun deleteKey(keyId: Int): Boolean = synchronized(store) { store.keys.remove(slot(keyId)) != null }

    override fun calculateDes(keyId: Int, desMode: DESMode, iv: ByteArray?, data: ByteArray): ByteArray? {
        lastError = 0
        val k = key(keyId) ?: return null.also { fail(39) }
        if (k.usage != 3.toByte()) return null.also { fail(47) }
        val mode = if (desMode.operateMode == DESMode.DM_OM_TECB) "ECB" else "CBC"
        val op = if (desMode.encOrDec == DESMode.DM_DEC) Cipher.DECRYPT_MODE else Cipher.ENCRYPT_MODE
        // Data is zero-padded to whole blocks.
        return tdes(k.value, mode, op, iv, data + ByteArray((8 - data.size % 8) % 8))
    }

    /** mode 2: CBC-MAC (ISO 9797-1 algorithm 1, TDES); mode 0: retail MAC (algorithm 3). */
    override fun calcMAC(keyId: Int, macKeyId: Int, mode: Int, iv: ByteArray?, data: ByteArray): ByteArray? {
        lastError = 0
        val k = key(keyId) ?: return null.also { fail(39) }
        if (k.usage != 50.toByte()) return null.also { fail(47) }
        if (data.size % 8 != 0 || data.isEmpty()) return null.also { fail(2) }
        return when (mode) {
            2 -> tdes(k.value, "CBC", Cipher.ENCRYPT_MODE, iv, data).takeLast(8).toByteArray()
            0 -> {
                val left = k.value.copyOfRange(0, 8)
                val right = k.value.copyOfRange(8, 16)
                val chained = des(left, "CBC", Cipher.ENCRYPT_MODE, iv, data).takeLast(8).toByteArray()
                des(left, "ECB", Cipher.ENCRYPT_MODE, null, des(right, "ECB", Cipher.DECRYPT_MODE, null, chained))
            }
            else -> null.also { fail(48) }
        }
    }

    override fun startPinEntry(keyId: Int, param: Bundle, listener: OnPinEntryListener) {
        val k = key(keyId)
        runPinEntry(param, listener) { pin ->
            if (k == null || k.usage != 20.toByte()) {
                lastError = 39
                null
            } else pinBlock(param, pin)?.let { tdes(k.value, "ECB", Cipher.ENCRYPT_MODE, null, it) }
        }
    }

    /** Offline PIN entry: the clear PIN stays in the PIN pad for verifyOfflinePin. */
    override fun startOfflinePinEntry(param: Bundle, listener: OnPinEntryListener) {
        runPinEntry(param, listener) { pin ->
            offlinePin = pin
            ByteArray(0)
        }
    }

    @Volatile private var offlinePin: String? = null

    private fun runPinEntry(param: Bundle, listener: OnPinEntryListener, block: (String) -> ByteArray?) {
        cancelled = false
        val limits = param.getByteArray("pinLimit") ?: byteArrayOf(4, 5, 6, 7, 8, 9, 10, 11, 12)
        val timeoutSec = param.getInt("betweenPinKeyTimeout", 30)
        pinEntry = Thread {
            SimulatedTerminal.pinCancelKey = { cancelled = true }
            try {
                // Nobody has typed yet: wait for digits typed during the entry, a cancel or the first-key timeout.
                val end = System.currentTimeMillis() + timeoutSec * 1000L
                while (SimulatedTerminal.enteredPin == null && !cancelled && System.currentTimeMillis() < end) Thread.sleep(10)
                val pin = SimulatedTerminal.enteredPin
                // the digits are typed for this entry; the next one waits for new ones
                SimulatedTerminal.enterPin(null)
                if (pin == null) {
                    if (cancelled) listener.onCancel() else listener.onError(0xff01)
                    return@Thread
                }
                pin.forEachIndexed { i, _ ->
                    if (cancelled) {
                        listener.onCancel(); return@Thread
                    }
                    listener.onInput(i + 1, 0)
                }
                if (cancelled) {
                    listener.onCancel(); return@Thread
                }
                if (!limits.contains(pin.length.toByte())) {
                    listener.onError(0xff02)
                    return@Thread
                }
                if (pin.isEmpty()) {
                    listener.onConfirm(null, true)
                    return@Thread
                }
                val block = block(pin)
                if (block == null) listener.onError(lastError.takeIf { it != 0 } ?: 0xff03)
                else listener.onConfirm(block.hex().toByteArray(Charsets.US_ASCII), false)
            } catch (e: Exception) {
                // the app's listener went away (cancelled channel)
            } finally {
                SimulatedTerminal.pinCancelKey = null
            }
        }.apply { isDaemon = true; start() }
    }

    override fun cancelPinEntry(mode: Int): Boolean {
        val running = pinEntry?.isAlive == true
        cancelled = true
        return running
    }

    /** ISO 9564 format 0 or 3 from the PAN block the app gives (16 digits, the check digit last). */
    private fun pinBlock(param: Bundle, pin: String): ByteArray? {
        val format = param.getByte("pinBlockFormat", 0).toInt()
        val panBlock = param.getByteArray("panBlock") ?: return null.also { lastError = 2 }
        val panDigits = panBlock.hex().dropLast(1).takeLast(12)
        val fill = if (format == 3) {
            val r = SecureRandom()
            (0 until 14 - pin.length).map { "ABCDEF"[r.nextInt(6)] }.joinToString("")
        } else "F".repeat(14 - pin.length)
        val pinField = hex((if (format == 3) "3" else "0") + pin.length.toString(16) + pin + fill)
        val panField = hex("0000$panDigits")
        if (format != 0 && format != 3) return null.also { lastError = 48 }
        return ByteArray(8) { (pinField[it].toInt() xor panField[it].toInt()).toByte() }
    }

    /** Sends the clear offline PIN to the presented card's VERIFY (SimEmv.verify: SW 9000 / 63Cx). */
    override fun verifyOfflinePin(offlinePinVerify: OfflinePinVerify, pinPublicKey: PinPublicKey?, pinVerifyResult: PinVerifyResult) {
        val sw = SimulatedTerminal.deviceService.emv.verify(offlinePin)
        pinVerifyResult.setSW1((sw shr 8).toByte()); pinVerifyResult.setSW2(sw.toByte())
        pinVerifyResult.setAPDURet(0)
        offlinePin = null
    }

    override fun getDukptCurKsn(keyId: Int): ByteArray? {
        val k = key(keyId) ?: return null.also { fail(73) }
        return hex("FFFF" + "%06X".format(kapId.kapNum * 256 + keyId) + "%010X".format(k.ksnCounter or 0xE00000L))
    }

    override fun increaseDukptKsn(keyId: Int): Boolean {
        val k = key(keyId) ?: return fail(73)
        if (k.ksnCounter >= 0x1FFFFF) return fail(44)
        k.ksnCounter++
        return true
    }

    override fun getTUSN(mode: Int, data: ByteArray?): TusnData = TusnData().apply { terminalType = 1; tusn = "SIM00000001" }

    override fun loadEncKeyC6(mode: Int, srcKeyHandle: KeyHandle?, dstKeyHandle: KeyHandle?, keyCfg: KeyCfg?, encKey: ByteArray?): ByteArray? =
        null.also { fail(48) }

    companion object {
        fun tdes(key: ByteArray, mode: String, op: Int, iv: ByteArray?, data: ByteArray): ByteArray {
            val k24 = if (key.size == 16) key + key.copyOfRange(0, 8) else key
            val cipher = Cipher.getInstance("DESede/$mode/NoPadding")
            if (mode == "ECB") cipher.init(op, SecretKeySpec(k24, "DESede"))
            else cipher.init(op, SecretKeySpec(k24, "DESede"), IvParameterSpec(iv ?: ByteArray(8)))
            return cipher.doFinal(data)
        }

        fun des(key: ByteArray, mode: String, op: Int, iv: ByteArray?, data: ByteArray): ByteArray =
            tdes(key + key + key, mode, op, iv, data)

        /** Key check value: the key encrypting eight zero bytes. */
        fun kcv(key: ByteArray): ByteArray = tdes(key, "ECB", Cipher.ENCRYPT_MODE, null, ByteArray(8))
    }
}
