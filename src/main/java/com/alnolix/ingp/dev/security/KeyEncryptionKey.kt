package com.alnolix.ingp.dev.security

/**
 * The load methods default to TDES_ECB with no KCV. Order matters: loadKeyEncryptionKey replaces
 * the current KEK, so every key loaded afterwards must be wrapped under the new KEK. Keys wrapped
 * under the old one must be loaded first. Load failures are reported through the returned
 * KeyStatus. The PIN, MAC, CBC MAC and data key loaders may also throw
 * UnsupportedOperationException.
 */
interface KeyEncryptionKey {

    /**
     * This is the KEK's own status. Each load method returns the status of the key it loaded,
     * which is separate from this one.
     */
    val status: KeyStatus

    /**
     * Load an encrypted key as the new KEK.
     *
     * Takes a keyblock encrypted with the old KEK and replaces that
     * old KEK with the keyblock as contents.
     *
     * @param keyId the ID to use for the key
     * @param keyBlock the key block
     * @param keyBlockFormat the format in which the contents of @p keyBlock is
     * @param kcv the kcv to verify (can be null)
     * @return the status of the loaded key
     */
    fun loadKeyEncryptionKey(
        keyId: String,
        keyBlock: ByteArray,
        keyBlockFormat: KeyBlockFormat = KeyBlockFormat.TDES_ECB,
        kcv: ByteArray? = null
    ): KeyStatus

    /**
     * Load an encrypted key as a PinKey
     *
     * Takes a keyblock encrypted with the active KEK.
     *
     * @param keyId the ID to use for the key
     * @param keyBlock the key block
     * @param keyBlockFormat the format in which the contents of @p keyBlock is
     * @param kcv the kcv to verify (can be null)
     * @return the status of the loaded PinKey
     * @throws UnsupportedOperationException if the key could not be created
     */
    fun loadPinKey(
        keyId: String,
        keyBlock: ByteArray,
        keyBlockFormat: KeyBlockFormat = KeyBlockFormat.TDES_ECB,
        kcv: ByteArray? = null
    ): KeyStatus

    /**
     * Load an encrypted key as a MacKey
     *
     * Takes a keyblock encrypted with the active KEK.
     *
     * @param keyId the ID to use for the key
     * @param keyBlock the key block
     * @param keyBlockFormat the format in which the contents of @p keyBlock is
     * @param kcv the kcv to verify (can be null)
     * @return the status of the loaded MacKey
     * @throws UnsupportedOperationException if the key could not be created
     */
    fun loadMacKey(
        keyId: String,
        keyBlock: ByteArray,
        keyBlockFormat: KeyBlockFormat = KeyBlockFormat.TDES_ECB,
        kcv: ByteArray? = null
    ): KeyStatus

    /**
     * Load an encrypted key as a CBC MacKey
     *
     * Takes a keyblock encrypted with the active KEK.
     *
     * @param keyId the ID to use for the key
     * @param keyBlock the key block
     * @param keyBlockFormat the format in which the contents of @p keyBlock is
     * @param kcv the kcv to verify (can be null)
     * @return the status of the loaded CBC MacKey
     * @throws UnsupportedOperationException if the key could not be created
     */
    fun loadCbcMacKey(
        keyId: String,
        keyBlock: ByteArray,
        keyBlockFormat: KeyBlockFormat = KeyBlockFormat.TDES_ECB,
        kcv: ByteArray? = null
    ): KeyStatus

    /**
     * Load an encrypted key as a DataKey
     *
     * Takes a keyblock encrypted with the active KEK.
     *
     * @param keyId the ID to use for the key
     * @param keyBlock the key block
     * @param keyBlockFormat the format in which the contents of @p keyBlock is
     * @param kcv the kcv to verify (can be null)
     * @return the status of the loaded DataKey
     * @throws UnsupportedOperationException if the key could not be created
     */
    fun loadDataKey(
        keyId: String,
        keyBlock: ByteArray,
        keyBlockFormat: KeyBlockFormat = KeyBlockFormat.TDES_ECB,
        kcv: ByteArray? = null
    ): KeyStatus

}
