/*
 * Adapts an IPinKey binder to the PinKey interface. startPinEntry, continuePinEntry and
 * cancelPinEntry each forward to the binder method of the same name. The two calls that return a
 * result unwrap pinEntryResult from the binder's reply. status is fetched from the binder on each
 * access.
 */
package com.alnolix.ingp.secure.client.lib.proxy

import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.PinBlockFormat
import com.alnolix.ingp.dev.security.PinEntryResult
import com.alnolix.ingp.dev.security.PinKey
import com.alnolix.ingp.secure.api.IPinKey
import com.alnolix.ingp.secure.api.PPinBlockFormat

internal class RemotePinKey(private val pinKeyBinder: IPinKey) :
    PinKey {
    override val status: KeyStatus
        get() = pinKeyBinder.status.keyStatus

    override suspend fun cancelPinEntry() {
        pinKeyBinder.cancelPinEntry()
    }

    override suspend fun continuePinEntry(): PinEntryResult {
        return pinKeyBinder.continuePinEntry().pinEntryResult
    }

    override suspend fun startPinEntry(
        format: PinBlockFormat, pan: String?, minPinLength: Int, maxPinLength: Int,
        allowBypass: Boolean, firstKeyEntryTimeout: Int, nextKeyEntryTimeout: Int,
        returnOnFirstKey: Boolean
    ): PinEntryResult {
        // Only format is converted, to PPinBlockFormat. pan may be null and is passed as is, as
        // are the length limits, timeouts and flags.
        return pinKeyBinder.startPinEntry(
            PPinBlockFormat(format),
            pan,
            minPinLength,
            maxPinLength,
            allowBypass,
            firstKeyEntryTimeout,
            nextKeyEntryTimeout,
            returnOnFirstKey
        ).pinEntryResult
    }
}
