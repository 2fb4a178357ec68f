package com.alnolix.ingp.comms

/**
 * lengthType defaults to HEX, so callers pass data and tpdu by name; tpdu may be null. The
 * listener only receives non-null statuses.
 */
interface DeprecatedCommsConnection {

    /**
     * The current communications status.
     */
    val status: CommsStatus?

    /**
     * Sends and receives a message over communications.
     *
     * @param lengthType The length type of the message.
     * @param data The message to be sent.
     * @param tpdu The TPDU of the message.
     */
    suspend fun sendAndReceive(
            lengthType: LengthType = LengthType.HEX,
            data: ByteArray,
            tpdu: ByteArray?
    ): CommsResponse

    /**
     * Set a callback to be notified when the communications status changes.
     *
     * @param onStatusChanged The callback to be notified.
     */
    fun setOnStatusChangedListener(onStatusChanged: (status: CommsStatus) -> Unit)
}
