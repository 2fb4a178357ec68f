package com.alnolix.ingp.dev.security

/**
 * Both operations default to CBC with no ICV. A null result means the operation failed, so callers
 * should check for null rather than treat it as empty output. Where an implementation updates
 * status per call, it describes the most recent operation.
 */
interface DataEncryptionKey {

    /**
     * The status of the key.
     */
    val status: KeyStatus

    /**
     * Encrypt given data.
     *
     * A given block mode may not be supported by all providers. In that case
     * an UnsupportedOperationException will be thrown.
     *
     * Providers working in integration between the payment application and a separate
     * servicemanager application should make sure that no impossible block
     * modes are given. (for examples PBM providers should throw an
     * UnsupportedOperationException if the block mode is not BlockMode.OFB)
     *
     * @param data the data to encrypt
     * @param blockMode the mode to encrypt with
     * @param icv the initial chaining value (can be null if the block mode does not need it)
     * @return the encrypted data, or null if an error occurred
     * @throws UnsupportedOperationException if the given block mode is not supported
     */
    fun encrypt(
        data: ByteArray,
        blockMode: BlockMode = BlockMode.CBC,
        icv: ByteArray? = null
    ): ByteArray?

    /**
     * Decrypt given data.
     *
     * A given block mode may not be supported by all providers. In that case
     * an UnsupportedOperationException will be thrown.
     *
     * Providers working in integration between the payment application and a separate
     * servicemanager application should make sure that no impossible block
     * modes are given. (for examples PBM providers should throw an
     * UnsupportedOperationException if the block mode is not BlockMode.OFB)
     *
     * @param data the data to decrypt
     * @param blockMode the mode to decrypt with
     * @param icv the initial chaining value (can be null if the block mode does not need it)
     * @return the decrypted data, or null if an error occurred
     * @throws UnsupportedOperationException if the given block mode is not supported
     */
    fun decrypt(
        data: ByteArray,
        blockMode: BlockMode = BlockMode.CBC,
        icv: ByteArray? = null
    ): ByteArray?

}
