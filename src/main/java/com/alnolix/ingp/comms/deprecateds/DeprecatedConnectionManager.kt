package com.alnolix.ingp.comms.deprecateds

import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.LengthType

/**
 * Sends data and waits for the reply. The tpdu may be null, and a null return means no response.
 */
interface DeprecatedConnectionManager {

    /**
     * Sends [data] using the given [lengthType] and returns the reply as [CommsResponse].
     */
    suspend fun sendAndReceive(lengthType: LengthType, data: ByteArray, tpdu: ByteArray?): CommsResponse?
}
