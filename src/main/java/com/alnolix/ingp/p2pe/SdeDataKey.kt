package com.alnolix.ingp.p2pe

import android.os.RemoteException
import com.alnolix.ingp.dev.security.BlockMode
import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.PaddingMode

/**
 * SDE data key.
 */
public interface SdeDataKey {
    /**
     * Key status.
     */
    @get:Throws(RemoteException::class)
    public val status: KeyStatus

    /**
     * Get EMV tags block.
     *
     * @param contents the list of EMV tags that must be in the protected block.
     * @param blockMode desired block mode (by default CBC).
     * @param paddingMode desired padding (by default ISO9797-1 M1).
     * @return [SdeDataEncryptionResult] object containing the protected block or the information about
     *                                   missing items or missing tags.
     */
    @Throws(RemoteException::class, CloneNotSupportedException::class)
    public fun getEmvTagsBlock(
        contents: List<Long>,
        blockMode: BlockMode = BlockMode.CBC,
        paddingMode: PaddingMode = PaddingMode.ISO9797_1_M1,
    ): SdeDataEncryptionResult

    /**
     * Get standard block.
     *
     * @param contents the list of [SensitiveDataItem] that must be in the protected block.
     * @param separator desired separator (by default ":").
     * @param blockMode desired block mode (by default CBC).
     * @param paddingMode desired padding (by default ISO9797-1 M1).
     * @return [SdeDataEncryptionResult] object containing the protected block or the information about
     *                                   missing items or missing tags.
     */
    @Throws(RemoteException::class, CloneNotSupportedException::class)
    public fun getStandardBlock(
        contents: List<SensitiveDataItem>,
        separator: String = ":",
        blockMode: BlockMode = BlockMode.CBC,
        paddingMode: PaddingMode = PaddingMode.ISO9797_1_M1,
    ): SdeDataEncryptionResult
}
