package com.alnolix.device

/**
 * isCardIn reports the last detection; any nonzero powerUp result means failure.
 */
interface ICCReader {
    /** Checks if a power up card is present on the chip reader.
     * @returns `true` if a power up card has been detected last time, else `false`.
     */
    fun isCardIn(): Boolean

    /** Power up the card placed in the chip reader of the K120.
     * @returns KErrNone(0) if successful, else a system-wide error code.
     */
    fun powerUp(): Int
}
