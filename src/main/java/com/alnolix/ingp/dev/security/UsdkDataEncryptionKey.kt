/*
 * Runs DES encryption and decryption with one numbered key on a UPinpad, opening the pinpad around
 * each call and recording the outcome in status.
 */
package com.alnolix.ingp.dev.security

import android.os.RemoteException
import com.brirara.apiservice.aidl.pinpad.UPinpad

class UsdkDataEncryptionKey(
    private val pinpad: UPinpad,
    private val keyId: Int
) : DataEncryptionKey {
    override val status: KeyStatus
        get() = _status
    /**
     * Starts as OK; each process run overwrites it, and a RemoteException sets PROVIDER_ERROR.
     */
    private var _status: KeyStatus = KeyStatus.OK

    override fun encrypt(
        data: ByteArray,
        blockMode: BlockMode,
        icv: ByteArray?
    ): ByteArray? {
        return process(0, data, blockMode, icv)
    }

    override fun decrypt(
        data: ByteArray,
        blockMode: BlockMode,
        icv: ByteArray?
    ): ByteArray? {
        return process(1, data, blockMode, icv)
    }

    /**
     * encDec is 0 from encrypt and 1 from decrypt; the result is the processed bytes, or null when
     * the pinpad returns nothing.
     */
    private fun process(encDec: Byte, data: ByteArray, blockMode: BlockMode, icv: ByteArray?): ByteArray? {
        return try {
            pinpad.open()
            // OFB is built from CBC encryption of zero blocks (the key stream) for both directions.
            val DESMode = com.brirara.apiservice.aidl.pinpad.DESMode(if (blockMode == BlockMode.OFB) 0 else encDec, usdkBlockMode(blockMode))
            val res = if (blockMode != BlockMode.OFB) {
                pinpad.calculateDes(keyId, DESMode, icv, data)
            } else {
                // OFB: encrypt a zero block to get the key stream, then XOR it with the data
                val pad = pinpad.calculateDes(keyId, DESMode, icv, ByteArray(data.size))
                // A null key stream gives a null result; otherwise each output byte is the key
                // stream byte XOR the data byte, so the output length matches the input.
                pad?.let { ByteArray(data.size) { idx -> (it[idx].toInt() xor data[idx].toInt()).toByte() } }
            }
            _status = pinpad.condGetLastError(res == null)
            pinpad.close()
            res
        } catch (e: RemoteException) {
            _status = KeyStatus.PROVIDER_ERROR
            null
        }
    }
}

internal fun usdkBlockMode(mode: BlockMode) = (
	when (mode) {
		BlockMode.ECB -> 0
		BlockMode.CBC, BlockMode.OFB -> 1
	}
).toByte()
