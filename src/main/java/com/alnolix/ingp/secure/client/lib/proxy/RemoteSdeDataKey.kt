/*
 * Adapts an ISdeDataKey binder to SdeDataKey. Each block request converts its arguments to binder
 * types, makes one binder call and unwraps sdeDataEncryptionResult from the reply. When that
 * result is null, a default-constructed SdeDataEncryptionResult is returned instead, so these
 * methods do not return null.
 */
package com.alnolix.ingp.secure.client.lib.proxy

import com.alnolix.ingp.dev.security.BlockMode
import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.PaddingMode
import com.alnolix.ingp.p2pe.SdeDataEncryptionResult
import com.alnolix.ingp.p2pe.SdeDataKey
import com.alnolix.ingp.p2pe.SensitiveDataItem
import com.alnolix.ingp.secure.api.ISdeDataKey
import com.alnolix.ingp.secure.api.PBlockMode
import com.alnolix.ingp.secure.api.PPaddingMode
import com.alnolix.ingp.secure.api.PSensitiveDataItem

internal class RemoteSdeDataKey(private val dataKeyBinder: ISdeDataKey) :
    SdeDataKey {
    override val status: KeyStatus
        get() = dataKeyBinder.status.keyStatus

    override fun getStandardBlock(
        contents: List<SensitiveDataItem>,
        separator: String,
        blockMode: BlockMode,
        paddingMode: PaddingMode
    ): SdeDataEncryptionResult {
        // Each item is wrapped in PSensitiveDataItem in list order; an empty list is sent as an
        // empty list.
        val contentParcelable = ArrayList<PSensitiveDataItem>()
        for (item in contents) {
            contentParcelable.add(PSensitiveDataItem(item))
        }
        return dataKeyBinder.getStandardBlock(
            contentParcelable, separator, PBlockMode(blockMode),
            PPaddingMode(paddingMode)
        ).sdeDataEncryptionResult ?: SdeDataEncryptionResult()
    }

    override fun getEmvTagsBlock(
        contents: List<Long>,
        blockMode: BlockMode,
        paddingMode: PaddingMode
    ): SdeDataEncryptionResult {
        // Tags are sent as decimal strings, because Long.toString uses base ten: tag 0x9F02
        // becomes "40706".
        val contentsString = ArrayList<String>()
        for (element in contents) {
            contentsString.add(element.toString())
        }
        return dataKeyBinder.getEmvTagsBlock(
            contentsString, PBlockMode(blockMode),
            PPaddingMode(paddingMode)
        ).sdeDataEncryptionResult ?: SdeDataEncryptionResult()
    }
}
