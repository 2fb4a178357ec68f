/*
 * Runs offline PIN entry and offline PIN verification on a UPinpad and turns the listener's
 * callbacks into suspending results. startPinEntry opens the pinpad, starts entry with a bundle
 * from pinEntryBundle, and suspends on a channel that UsdkPinEntryListener feeds. When
 * returnOnFirstKey is set and a NEXT result arrives, the channel and pinpad stay open. The caller
 * must then keep calling continuePinEntry until a non-NEXT result closes them. verifyIccData and
 * cancelPinEntry each open and close the pinpad around a single call.
 */
package com.alnolix.ingp.dev.security

import com.alnolix.ingp.types.emv.Capk
import com.alnolix.ingp.types.hexToByteArray
import com.brirara.apiservice.aidl.pinpad.OfflinePinVerify
import com.brirara.apiservice.aidl.pinpad.PinPublicKey
import com.brirara.apiservice.aidl.pinpad.PinVerifyResult
import com.brirara.apiservice.aidl.pinpad.UPinpad
import kotlinx.coroutines.channels.Channel

class UsdkOfflinePinEntry(val pinpad: UPinpad) : OfflinePinEntry {
    /**
     * Stays true only while a first-key session may still deliver results; continuePinEntry throws
     * while it is false.
     */
    private var returnOnFirstKey = false
    /**
     * A new channel is made on each startPinEntry call and shared with the listener; it is null
     * before the first call.
     */
    private var cbChannel: Channel<PinEntryResult>? = null

    override suspend fun startPinEntry(
        minPinLength: Int,
        maxPinLength: Int,
        allowBypass: Boolean,
        firstKeyEntryTimeout: Int,
        nextKeyEntryTimeout: Int,
        returnOnFirstKey: Boolean
    ): PinEntryResult {
        this.returnOnFirstKey = returnOnFirstKey
        val pinEntryParam =
            pinEntryBundle(minPinLength, maxPinLength, allowBypass, firstKeyEntryTimeout)

        cbChannel = Channel()
        val listener =
            UsdkPinEntryListener(pinpad, nextKeyEntryTimeout * 1000L, cbChannel!!, returnOnFirstKey)
        pinpad.open()
        // Any failure while starting or waiting resets the channel, flag and pinpad before
        // rethrowing, so the next call starts from a closed state.
        val result = try {
            pinpad.startOfflinePinEntry(pinEntryParam, listener)
            cbChannel!!.receive()
        } catch (e: Throwable) {
            cbChannel?.close()
            this.returnOnFirstKey = false
            pinpad.close()
            throw e
        }
        // In first-key mode the channel and pinpad stay open while the result is NEXT so that
        // continuePinEntry can receive the keys and final result that follow.
        if (!returnOnFirstKey || result.status != PinEntryStatus.NEXT) {
            this.returnOnFirstKey = false
            cbChannel?.close()
            pinpad.close()
        }
        return result
    }

    override suspend fun continuePinEntry(): PinEntryResult {
        if (!returnOnFirstKey) throw IllegalStateException(
            "Do not call this API if startPinEntry is not called before with returnOnFirstKey = false"
        )
        val result = cbChannel?.receive()
        if (result?.status != PinEntryStatus.NEXT) {
            returnOnFirstKey = false
            cbChannel?.close()
            pinpad.close()
        }
        // A null result, which only happens when no channel was ever created, maps to
        // PINPAD_ERROR.
        return result ?: PinEntryResult(PinEntryStatus.PINPAD_ERROR)
    }

    override suspend fun verifyIccData(vararg p: Any?): ByteArray? {
        // Arguments are positional: format byte, card token, command format byte, optional random
        // bytes, optional Capk; a wrong type throws ClassCastException.
        val pinFormat = p[0] as Byte
        val icCardToken = p[1] as Int
        val verifyCommandFormat = p[2] as Byte
        val random = p[3] as ByteArray?
        val capk = p[4] as Capk?

        val usdkVerifyResult = PinVerifyResult()
        val usdkPinVerifyData = OfflinePinVerify(pinFormat, icCardToken, verifyCommandFormat, random)
        val usdkPinPublicKey = PinPublicKey()
        // Without a Capk the public key is passed with its default fields.
        capk?.let {
            usdkPinPublicKey.setIndex(it.index.toByte())
            usdkPinPublicKey.setMod(hexToByteArray(it.modulus))
            usdkPinPublicKey.setExp(hexToByteArray(it.exponent))
            usdkPinPublicKey.setExpiredDate(hexToByteArray(it.expiryDate))
            usdkPinPublicKey.setHasHash(if (it.sha1.isNotEmpty()) 1 else 0)
        }

        pinpad.open()
        pinpad.verifyOfflinePin(usdkPinVerifyData, usdkPinPublicKey, usdkVerifyResult)
        pinpad.close()
        // The result is always three bytes: SW1, SW2, then the APDU return value.
        return byteArrayOf(usdkVerifyResult.getSW1(), usdkVerifyResult.getSW2(), usdkVerifyResult.getAPDURet())
    }

    override suspend fun cancelPinEntry() {
        pinpad.open()
        pinpad.cancelPinEntry(1)
        pinpad.close()
    }
}
