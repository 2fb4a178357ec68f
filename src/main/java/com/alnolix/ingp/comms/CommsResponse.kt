package com.alnolix.ingp.comms

/**
 * Comms data response
 */
public data class CommsResponse(
    val connection: CommsConnection? = null,
    val data: ByteArray? = null,
    val error: CommsError? = null,
    val connectionInfo: ConnectionInfo? = null,
) {

    /**
     * Predefined responses
     */
    public companion object {

        /**
         * last CommsResponse returned when connection fails
         */
        public val COMMS_RESPONSE_NO_CONNECTION: CommsResponse = CommsResponse(error = CommsError.NO_CONNECTION)

        /**
         * Communication config must be added before use.
         */
        public val COMMS_RESPONSE_CONFIG_NOT_FOUND: CommsResponse = CommsResponse(error = CommsError.CONFIG_NOT_FOUND)
    }
}
