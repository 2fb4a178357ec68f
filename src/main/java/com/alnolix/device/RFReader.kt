package com.alnolix.device

/**
 * isExist reflects the last detection, not necessarily a fresh poll.
 */
interface RFReader {
    /** Checks if a card is present on the PICC reader.
     * @returns `true` if a card has been detected last time, else `false`.
     */
    fun isExist() : Boolean
}
