/*
 * Adapts an ISdePinKey binder to SdePinKey. status is read from the binder on each access.
 * startPinEntry converts the format to PPinBlockFormat and unwraps pinEntryResult from the reply,
 * and cancelPinEntry forwards directly.
 */
package com.alnolix.ingp.secure.client.lib.proxy

import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.PinBlockFormat
import com.alnolix.ingp.dev.security.PinEntryResult
import com.alnolix.ingp.p2pe.SdePinKey
import com.alnolix.ingp.secure.api.ISdePinKey
import com.alnolix.ingp.secure.api.PPinBlockFormat

internal class RemoteSdePinKey(private val pinKeyBinder: ISdePinKey) : SdePinKey {
    override val status: KeyStatus
        get() = pinKeyBinder.status.keyStatus

    override suspend fun startPinEntry(
        format: PinBlockFormat,
        minPinLength: Int,
        maxPinLength: Int,
        allowBypass: Boolean,
        firstKeyEntryTimeout: Int,
        nextKeyEntryTimeout: Int
    ): PinEntryResult {
        // Unlike RemotePinKey, neither a PAN nor a returnOnFirstKey flag is sent; the binder call
        // takes six arguments.
        return pinKeyBinder.startPinEntry(
            PPinBlockFormat(format), minPinLength, maxPinLength, allowBypass,
            firstKeyEntryTimeout, nextKeyEntryTimeout
        ).pinEntryResult
    }

    override suspend fun cancelPinEntry() {
        pinKeyBinder.cancelPinEntry()
    }
}
