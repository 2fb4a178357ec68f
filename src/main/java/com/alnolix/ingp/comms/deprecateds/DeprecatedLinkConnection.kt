package com.alnolix.ingp.comms.deprecateds

import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.LengthType

/**
 * The same exchange as DeprecatedConnectionManager, except lengthType defaults to HEX.
 */
interface DeprecatedLinkConnection {

    /**
     * Sends [data] using the given [lengthType] and returns the reply as [CommsResponse].
     */
    suspend fun sendAndReceive(lengthType: LengthType = LengthType.HEX, data: ByteArray, tpdu: ByteArray?): CommsResponse?
}
