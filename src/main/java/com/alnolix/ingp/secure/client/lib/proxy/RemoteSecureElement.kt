/*
 * Implements SecureElement by forwarding each call to an ISecureElement binder. Local KeySystem
 * and KeyUsage values are wrapped in the parcelable PKeySystem and PKeyUsage types before crossing
 * the binder. Key handles that come back are wrapped in Remote proxies, so later operations on
 * those keys also go through the remote service.
 */
package com.alnolix.ingp.secure.client.lib.proxy

import android.os.RemoteException
import com.alnolix.ingp.dev.security.DataEncryptionKey
import com.alnolix.ingp.dev.security.DukptKeyset
import com.alnolix.ingp.dev.security.KeyEncryptionKey
import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.KeySystem
import com.alnolix.ingp.dev.security.KeyUsage
import com.alnolix.ingp.dev.security.MacKey
import com.alnolix.ingp.dev.security.OfflinePinEntry
import com.alnolix.ingp.dev.security.PinKey
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.secure.api.ISecureElement
import com.alnolix.ingp.secure.api.PKeySystem
import com.alnolix.ingp.secure.api.PKeyUsage

class RemoteSecureElement(private val secureElementBinder: ISecureElement) : SecureElement {

    /**
     * A null usage is passed on as null rather than wrapped, and only the keyStatus of the
     * returned result is handed back.
     */
    override fun checkKey(keyId: String, keySystem: KeySystem, keyUsage: KeyUsage?): KeyStatus =
        secureElementBinder.checkKey(
            keyId,
            PKeySystem(keySystem),
            keyUsage?.let { PKeyUsage(it) }
        ).keyStatus

    @Throws(RemoteException::class)
    override fun deleteKey(keyId: String, keySystem: KeySystem) =
        secureElementBinder.deleteKey(keyId, PKeySystem(keySystem))

    @Throws(RemoteException::class)
    override fun getDataEncryptionKey(keyId: String): DataEncryptionKey =
        RemoteDataEncryptionKey(secureElementBinder.getDataEncryptionKey(keyId))

    /**
     * toDukptKeySet wraps the PIN, data and MAC keys of the keyset in proxies.
     */
    override fun getDukptKeys(keyId: String): DukptKeyset =
        secureElementBinder.getDukptKeys(keyId).toDukptKeySet()

    override fun getKeyEncryptionKey(keyId: String): KeyEncryptionKey =
        RemoteKeyEncryptionKey(secureElementBinder.getKeyEncryptionKey(keyId))

    @Throws(RemoteException::class)
    override fun getMacKey(keyId: String): MacKey =
        RemoteMacKey(secureElementBinder.getMacKey(keyId))

    /**
     * Each read of this property asks the binder again and builds a new proxy.
     */
    override val offlinePinEntry: OfflinePinEntry
        get() = RemoteOfflinePinEntry(secureElementBinder.offlinePinEntry)

    override fun getPinKey(keyId: String): PinKey =
        RemotePinKey(secureElementBinder.getPinKey(keyId))

    override fun increaseKsn(keyId: String): ByteArray? = secureElementBinder.increaseKsn(keyId)
}
