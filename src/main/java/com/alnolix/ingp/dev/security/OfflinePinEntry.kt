package com.alnolix.ingp.dev.security

/**
 * An OfflinePinEntry class that can be retrieved from a keyserver.
 *
 * The OfflinePinEntry is a secure entry point for pin entry without using a PIN key.
 * A PinKey will be active until the last card was removed from the reader.
 *
 * The OfflinePinEntry follows a similar approach to online pin entry. A typical sequence looks like this:
 *
 * offlinePinEntry.startPinEntry() ->
 * offlinePinEntry.continuePinEntry() ->
 * ... offlinePinEntry.continuePinEntry() ->
 * offlinePinEntry.verifyIccData()
 */
interface OfflinePinEntry {

    /**
     * Start a pin-entry session.
     *
     * @param minPinLength the minimum amount of PIN that is required
     * @param maxPinLength the maximum amount of PIN to query
     * @param allowBypass whether the user can press bypass during pin-entry
     * @param firstKeyEntryTimeout the time to wait for the first key entry
     * @param nextKeyEntryTimeout the time to wait for the subsequent key entry
     * @param returnOnFirstKey if the user presses a key, this method can return immediately
     * @return the status of the pin-entry session
     */
    suspend fun startPinEntry(
        minPinLength: Int = 4,
        maxPinLength: Int = 12,
        allowBypass: Boolean = true,
        firstKeyEntryTimeout: Int = 30, // seconds
        nextKeyEntryTimeout: Int = 15, // seconds
        returnOnFirstKey: Boolean = false
    ): PinEntryResult

    /**
     * Continue handling pin entry
     *
     * This method must be called until you receive a status that is not OK or CANCEL
     * which means there is no more pin entry retrieval active.
     *
     * @return a status of the pin-entry session
     */
    suspend fun continuePinEntry(
    ): PinEntryResult

    /**
     * Cancel pin entry
     *
     * Aborts a pin entry session disregarding whatever is captured until now.
     */
    suspend fun cancelPinEntry()

    /**
     * Generates scripts messages for Offline PIN session from CDOL's.
     *
     * EMV application must be selected and initialized before using this method.
     * Call startPinEntry method to obtain un-encrypted IccPinBlock (IPB). Enciphered IPB
     * verification needs to be performed on host or token.
     *
     * Supported key types: RSA
     *
     * Supported card reader interface: Contact, Contact less
     *
     * @param params PIN format (Byte, 1 for enciphered PIN), IC card token (Int), verify command
     * format (Byte), the card's random (ByteArray?) and CA public key (Capk?)
     *
     * @return the card's answer to VERIFY: SW1, SW2 and the APDU result, three bytes
     *
     * @throws Exception if emv application is not selected or if is invoked for non-RSA card
     */
    suspend fun verifyIccData(vararg params: Any?): ByteArray?

}
