/*
 * Exposes a remote key-encryption key as a KeyEncryptionKey, forwarding status queries and key
 * loads to the binder. Every load method passes the key id, key block and optional KCV unchanged
 * and wraps the block format in PKeyBlockFormat. It then returns the keyStatus unwrapped from the
 * binder's reply, so all load paths share one status mapping.
 */
package com.alnolix.ingp.secure.client.lib.proxy

import android.os.RemoteException
import com.alnolix.ingp.dev.security.KeyBlockFormat
import com.alnolix.ingp.dev.security.KeyEncryptionKey
import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.secure.api.IKeyEncryptionKey
import com.alnolix.ingp.secure.api.PKeyBlockFormat

class RemoteKeyEncryptionKey(
    private val keyEncryptionKeyBinder: IKeyEncryptionKey
) : KeyEncryptionKey {

    @get:Throws(RemoteException::class)
    override val status: KeyStatus
        get() = keyEncryptionKeyBinder.keyStatus.keyStatus

    @Throws(RemoteException::class)
    override fun loadDataKey(keyId: String, keyBlock: ByteArray, keyBlockFormat: KeyBlockFormat, kcv: ByteArray?): KeyStatus
        = keyEncryptionKeyBinder.loadDataKey(keyId, keyBlock, PKeyBlockFormat(keyBlockFormat), kcv).keyStatus

    override fun loadKeyEncryptionKey(keyId: String, keyBlock: ByteArray, keyBlockFormat: KeyBlockFormat, kcv: ByteArray?): KeyStatus
        = keyEncryptionKeyBinder.loadKeyEncryptionKey(keyId, keyBlock, PKeyBlockFormat(keyBlockFormat), kcv).keyStatus

    @Throws(RemoteException::class)
    override fun loadMacKey(keyId: String, keyBlock: ByteArray, keyBlockFormat: KeyBlockFormat, kcv: ByteArray?): KeyStatus
        = keyEncryptionKeyBinder.loadMacKey(keyId, keyBlock, PKeyBlockFormat(keyBlockFormat), kcv).keyStatus

    override fun loadPinKey(keyId: String, keyBlock: ByteArray, keyBlockFormat: KeyBlockFormat, kcv: ByteArray?): KeyStatus
        = keyEncryptionKeyBinder.loadPinKey(keyId, keyBlock, PKeyBlockFormat(keyBlockFormat), kcv).keyStatus

    @Throws(RemoteException::class)
    override fun loadCbcMacKey(keyId: String, keyBlock: ByteArray, keyBlockFormat: KeyBlockFormat, kcv: ByteArray?): KeyStatus
        = keyEncryptionKeyBinder.loadCbcMacKey(keyId, keyBlock, PKeyBlockFormat(keyBlockFormat), kcv).keyStatus
}
