/*
 * Exposes a remote data-encryption key as a DataEncryptionKey by forwarding each call to the
 * binder. Block modes are wrapped in PBlockMode before crossing the interface, the optional ICV is
 * passed as given, and status unwraps the keyStatus from the parcelable reply.
 */
package com.alnolix.ingp.secure.client.lib.proxy

import android.os.RemoteException
import com.alnolix.ingp.dev.security.BlockMode
import com.alnolix.ingp.dev.security.DataEncryptionKey
import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.secure.api.IDataEncryptionKey
import com.alnolix.ingp.secure.api.PBlockMode

class RemoteDataEncryptionKey(
    private val dataEncryptionKeyBinder: IDataEncryptionKey
) : DataEncryptionKey {

    @get:Throws(RemoteException::class)
    override val status: KeyStatus
        get() = dataEncryptionKeyBinder.status.keyStatus

    override fun decrypt(data: ByteArray, blockMode: BlockMode, icv: ByteArray?): ByteArray?
        = dataEncryptionKeyBinder.decrypt(data, PBlockMode(blockMode), icv)

    override fun encrypt(data: ByteArray, blockMode: BlockMode, icv: ByteArray?): ByteArray?
        = dataEncryptionKeyBinder.encrypt(data, PBlockMode(blockMode), icv)
}
