package com.alnolix.ingp.secure.client.lib.proxy

import com.alnolix.ingp.dev.security.OfflinePinEntry
import com.alnolix.ingp.dev.security.PinEntryResult
import com.alnolix.ingp.secure.api.IOfflinePinEntry
import com.alnolix.ingp.secure.api.PCapk
import com.alnolix.ingp.types.emv.Capk

/**
 * Forwards each call to offlinePinEntryBinder and unwraps the PinEntryResult it returns.
 */
internal class RemoteOfflinePinEntry(private val offlinePinEntryBinder: IOfflinePinEntry) :
    OfflinePinEntry {
    override suspend fun cancelPinEntry() {
        offlinePinEntryBinder.cancelPinEntry()
    }

    override suspend fun startPinEntry(
        minPinLength: Int, maxPinLength: Int, allowBypass: Boolean,
        firstKeyEntryTimeout: Int, nextKeyEntryTimeout: Int, returnOnFirstKey: Boolean
    ): PinEntryResult {
        return offlinePinEntryBinder.startPinEntry(
            minPinLength, maxPinLength, allowBypass, firstKeyEntryTimeout, nextKeyEntryTimeout,
            returnOnFirstKey
        ).pinEntryResult
    }

    override suspend fun continuePinEntry(): PinEntryResult {
        return offlinePinEntryBinder.continuePinEntry().pinEntryResult
    }

    // Expects: pin format, IC card token, verify command format, random bytes, public key
    override suspend fun verifyIccData(vararg params: Any?): ByteArray? {
        // Positional casts: fewer than five entries throws an index error, and a wrongly typed
        // entry makes its cast throw. Entries past five are ignored.
        val pinFormat = params[0] as Byte
        val icCardToken = params[1] as Int
        val verifyCommandFormat = params[2] as Byte
        val random = params[3] as ByteArray?
        val publicKey = params[4] as Capk?
        // The Capk is converted to PCapk, the type the binder takes; a plain-text PIN has none.
        return offlinePinEntryBinder.verifyIccData(
            pinFormat, icCardToken, verifyCommandFormat,
            random, publicKey?.let { PCapk(it) }
        )
    }
}
