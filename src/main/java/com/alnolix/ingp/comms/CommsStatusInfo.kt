package com.alnolix.ingp.comms

/**
 * Status Info
 */
public data class CommsStatusInfo(
    val info: ConnectionInfo? = null,
    val status: CommsStatus = CommsStatus.NO_CONNECTION,
) {

    /**
     * Status Info
     */
    public companion object {

        /**
         * Status Info
         */
        public val STATUS_INFO_NO_CONNECTION: CommsStatusInfo =
            CommsStatusInfo(info = null, status = CommsStatus.NO_CONNECTION)
    }
}
