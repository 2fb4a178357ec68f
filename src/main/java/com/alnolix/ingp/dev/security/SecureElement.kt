package com.alnolix.ingp.dev.security

/**
 * The SecureElement provides a control over cryptographic keys.
 *
 * Its goal is to provide the same interface for both HSM and non-HSM clients.
 * For clients with access to an HSM, this class will be a client proxy.
 * For non-HSM clients the same class can be a the local implementation.
 */
interface SecureElement {

    /**
     * Delete a key
     *
     * @param keyId the ID of the key to delete
     * @param keySystem the system in which to delete the key
     */
    fun deleteKey(
        keyId: String,
        keySystem: KeySystem = KeySystem.MKSK,
    )

    /**
     * Check the state of key and update its active-ness
     *
     * @param keyId the ID of the key to check
     * @param keySystem the system in which to check the key
     * @param keyUsage the usage for which to check the key
     * @return the newly updated status of the key
     */
    fun checkKey(keyId: String, keySystem: KeySystem = KeySystem.MKSK, keyUsage: KeyUsage? = null): KeyStatus

    /**
     * Retrieve a Key Encryption Key. This key can be used to load other keys.
     *
     * If the last existing TMK is used and not flagged as valid, the KEK will
     * still be retrieved. The managed key flags will indicate the state of
     * the key.
     *
     * @param keyId the ID of the key to retrieve
     * @return the Key Encryption Key
     * @throws UnsupportedOperationException if the key could not be created
     */
    fun getKeyEncryptionKey(keyId: String): KeyEncryptionKey

    /**
     * Retrieve a PinKey
     *
     * If the last existing key is used and not flagged as valid,
     * the PinKey will still be retrieved. The managed key flags
     * will indicate the state of the key.
     *
     * @param keyId the ID of the key to retrieve
     * @return the PinKey
     * @throws UnsupportedOperationException if the key could not be created
     */
    fun getPinKey(keyId: String): PinKey

    /**
     * Retrieve a MacKey
     *
     * If the last existing key is used and not flagged as valid,
     * the MacKey will still be retrieved. The managed key flags
     * will indicate the state of the key.
     *
     * @param keyId the ID of the key to retrieve
     * @return the MacKey
     * @throws UnsupportedOperationException if the key could not be created
     */
    fun getMacKey(keyId: String): MacKey

    /**
     * Retrieve a DataEncryptionKey
     *
     * If the last existing key is used and not flagged as valid,
     * the DataEncryptionKey will still be retrieved. The managed key flags
     * will indicate the state of the key.
     *
     * @param keyId the ID of the key to retrieve
     * @return the DataEncryptionKey
     * @throws UnsupportedOperationException if the key could not be created
     */
    fun getDataEncryptionKey(keyId: String): DataEncryptionKey

    /**
     * Retrieve a DukptKeyset
     *
     * If the last existing key is used and not flagged as valid,
     * the DukptKeyset will still be retrieved. The managed key flags
     * will indicate the state of the key.
     *
     * @param keyId the ID of the key to retrieve
     * @return the DukptKeyset
     * @throws UnsupportedOperationException if the key could not be created
     */
    fun getDukptKeys(keyId: String): DukptKeyset

    /**
     * Increase the KSN. Should be called when the keys with current KSN were
     * used for encryption
     *
     * @param keyId the ID of the key to increase
     * @return the new KSN
     */
    fun increaseKsn(keyId: String): ByteArray?

    /**
     * @returns an OfflinePinEntry interface that is not tied to a key.
     */
    val offlinePinEntry: OfflinePinEntry

}
