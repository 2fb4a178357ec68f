/*
 * Adapts a platform PinKey to the SdePinKey interface. Status and cancellation pass straight
 * through, and PIN entry gets its PAN from the shared SensitiveData, so callers never supply one.
 * The PAN is read at each startPinEntry call.
 */
package com.alnolix.ingp.p2pe

import android.os.RemoteException
import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.PinBlockFormat
import com.alnolix.ingp.dev.security.PinEntryResult
import com.alnolix.ingp.dev.security.PinKey

/**
 * SDE PIN key wrapper supplying the PAN from the sensitive data automatically.
 *
 * Used internally.
 */
internal class SdePinKeyWrapper internal constructor(
    private val wrappedKey: PinKey,
    private val sensitiveData: SensitiveData
) : SdePinKey {
    /**
     * Read from the wrapped key on every access; nothing is cached here.
     */
    override val status: KeyStatus
        @Throws(RemoteException::class)
        get() = wrappedKey.status

    override suspend fun startPinEntry(
        format: PinBlockFormat,
        minPinLength: Int,
        maxPinLength: Int,
        allowBypass: Boolean,
        firstKeyEntryTimeout: Int,
        nextKeyEntryTimeout: Int
    ): PinEntryResult {
        // Every caller argument is forwarded unchanged; only pan is added, taken from
        // sensitiveData.
        return wrappedKey.startPinEntry(
            format = format,
            pan = sensitiveData.pan,
            minPinLength = minPinLength,
            maxPinLength = maxPinLength,
            allowBypass = allowBypass,
            firstKeyEntryTimeout = firstKeyEntryTimeout,
            nextKeyEntryTimeout = nextKeyEntryTimeout
        )
    }

    @Throws(RemoteException::class)
    override suspend fun cancelPinEntry() {
        // Delegated directly, so any RemoteException from the wrapped key reaches the caller.
        wrappedKey.cancelPinEntry()
    }
}
