package com.alnolix.ingp.p2pe

/**
 * Result of SDE encryption.
 *
 * @property sdeBlock protected data.
 * @property missingItems not found sensitive data items.
 * @property missingTags not found data EMV tags.
 */
public data class SdeDataEncryptionResult(
    val sdeBlock: ByteArray? = null,
    val missingItems: List<SensitiveDataItem>? = null,
    val missingTags: List<Long>? = null,
)
