package com.alnolix.ingp.p2pe

import android.os.RemoteException
import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.PinBlockFormat
import com.alnolix.ingp.dev.security.PinEntryResult

/**
 * SDE PIN key.
 */
public interface SdePinKey {
    /**
     * Key status.
     */
    @get:Throws(RemoteException::class)
    public val status: KeyStatus

    /**
     * Start the PIN entry.
     *
     * @param format PIN block format (by default BLOCK_FORMAT_0).
     * @param minPinLength minimum PIN length (by default 4).
     * @param maxPinLength maximum PIN length (by default 12).
     * @param allowBypass allows the PIN entry bypass (by default true).
     * @param firstKeyEntryTimeout first key entry timeout in seconds (by default 30).
     * @param nextKeyEntryTimeout next key entry timeout in seconds (by default 15).
     * @return [PinEntryResult] object containing the status code, the PIN block and the PIN length.
     */
    @Throws(RemoteException::class)
    public suspend fun startPinEntry(
        format: PinBlockFormat = PinBlockFormat.BLOCK_FORMAT_0,
        minPinLength: Int = 4,
        maxPinLength: Int = 12,
        allowBypass: Boolean = true,
        firstKeyEntryTimeout: Int = 30,
        nextKeyEntryTimeout: Int = 15,
    ): PinEntryResult

    /**
     * Cancel the PIN entry.
     */
    @Throws(RemoteException::class)
    public suspend fun cancelPinEntry()
}
