/*
 * Adapts a DataEncryptionKey to SdeDataKey by building cleartext from values held in
 * SensitiveData, padding it to 8-byte blocks and encrypting it with the wrapped key's block mode.
 * Both builders return the ciphertext together with the requested inputs that had no value.
 */
package com.alnolix.ingp.p2pe

import com.alnolix.ingp.dev.security.BlockMode
import com.alnolix.ingp.dev.security.DataEncryptionKey
import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.PaddingMode
import com.alnolix.ingp.dev.security.padForBlockCipher
import com.alnolix.ingp.types.ber.DataObject
import com.alnolix.ingp.types.ber.toDataObjects

class DataKeyWrapper(private val wrappedKey: DataEncryptionKey, private val sensitiveData: SensitiveData) : SdeDataKey {
    override val status: KeyStatus
        get() = wrappedKey.status

    override fun getStandardBlock(
        contents: List<SensitiveDataItem>,
        separator: String,
        blockMode: BlockMode,
        paddingMode: PaddingMode
    ): SdeDataEncryptionResult {
        // Empty items still leave a slot between separators, so items A, B, C with B empty and
        // separator "|" give "A||C" before padding.
        val cleartext = contents.map { sensitiveData.itemForSde(it) }.joinToString(separator).toByteArray().padForBlockCipher(
            paddingMode,
            8 // block size in bytes
        )
        val ciphertext = wrappedKey.encrypt(cleartext, blockMode)
        // Items whose value is empty are reported back as missing; itemForSde is looked up again
        // for each item to decide this.
        return SdeDataEncryptionResult(ciphertext, contents.filter { sensitiveData.itemForSde(it).isEmpty() })
    }

    override fun getEmvTagsBlock(
        contents: List<Long>,
        blockMode: BlockMode,
        paddingMode: PaddingMode
    ): SdeDataEncryptionResult {
        // Tags with no stored value are dropped rather than encoded empty, so the block holds only
        // present tags, BER-encoded in request order.
        val cleartext = contents
                .mapNotNull { sensitiveData.emvTag[it]?.let { value -> DataObject(it, value) } }
                .toDataObjects()
                .bytes.padForBlockCipher(
            paddingMode,
            8 // block size in bytes
        )
        val ciphertext = wrappedKey.encrypt(cleartext, blockMode)
        return SdeDataEncryptionResult(ciphertext, missingTags = contents.filter { sensitiveData.emvTag[it] == null })
    }
}
