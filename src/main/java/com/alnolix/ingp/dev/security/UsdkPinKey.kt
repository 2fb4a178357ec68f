/*
 * Adapts a UPinpad to the PinKey interface by turning callback-driven PIN entry into suspending
 * calls. startPinEntry builds the request with pinEntryBundle, opens the pinpad and starts entry
 * with a listener that feeds a fresh channel. It then suspends until the first result arrives. In
 * first-key mode a NEXT result leaves the session open for continuePinEntry, which closes it on
 * the first non-NEXT result.
 */
package com.alnolix.ingp.dev.security

import com.brirara.apiservice.aidl.pinpad.UPinpad
import kotlinx.coroutines.channels.Channel

class UsdkPinKey(
        private val pinpad: UPinpad,
        private val keyId: Int
) : PinKey {

    /**
     * Set by startPinEntry and cleared whenever a session closes; continuePinEntry refuses to run
     * unless it is true.
     */
    private var returnOnFirstKey = false

    private var cbChannel: Channel<PinEntryResult>? = null

    override val status: KeyStatus = KeyStatus.OK

    override suspend fun startPinEntry(
            format: PinBlockFormat,
            pan: String?,
            minPinLength: Int,
            maxPinLength: Int,
            allowBypass: Boolean,
            firstKeyEntryTimeout: Int,
            nextKeyEntryTimeout: Int,
            returnOnFirstKey: Boolean
    ): PinEntryResult {
        this.returnOnFirstKey = returnOnFirstKey
        // With no PAN, MISSING_PAN is returned without opening the pinpad.
        if (pan == null) return PinEntryResult(PinEntryStatus.MISSING_PAN)
        val panStr = pinEntryBundle(
                minPinLength,
                maxPinLength,
                allowBypass,
                firstKeyEntryTimeout,
                format,
                pan
        )
        cbChannel = Channel()
        val listener = UsdkPinEntryListener(
                pinpad,
                nextKeyEntryTimeout * 1000L,
                cbChannel!!,
                returnOnFirstKey
        )
        pinpad.open()
        // Any failure here, including cancellation while suspended in receive, closes the channel,
        // clears the flag and closes the pinpad before rethrowing.
        val result = try {
            pinpad.startPinEntry(keyId, panStr, listener)
            cbChannel!!.receive()
        } catch (e: Throwable) {
            cbChannel?.close()
            this.returnOnFirstKey = false
            pinpad.close()
            throw e
        }
        // In first-key mode, after a NEXT result, the channel and pinpad stay open so continuePinEntry
        // can receive later keys; that call closes them.
        if (!returnOnFirstKey || result.status != PinEntryStatus.NEXT) {
            cbChannel?.close()
            this.returnOnFirstKey = false
            pinpad.close()
        }
        return result
    }

    override suspend fun continuePinEntry(): PinEntryResult {
        if (!returnOnFirstKey) throw IllegalStateException("Do not call this API if startPinEntry is not called before with returnOnFirstKey = true")
        val result = cbChannel?.receive()
        if (result?.status != PinEntryStatus.NEXT) {
            cbChannel?.close()
            returnOnFirstKey = false
            pinpad.close()
        }
        // A null result, when no channel exists, is reported as PINPAD_ERROR.
        return result ?: PinEntryResult(PinEntryStatus.PINPAD_ERROR)
    }

    override suspend fun cancelPinEntry() {
        // The pinpad is opened and closed around the cancel call without checking or clearing this
        // object's session state.
        pinpad.open()
        pinpad.cancelPinEntry(1)
        pinpad.close()
    }

}
