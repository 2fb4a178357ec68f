/*
 * Parses a hex string into a Tpdu. Only a length of exactly TPDU_LENGTH is accepted; any other
 * length returns null.
 */
@file:JvmName("TpduKt")

package com.alnolix.ingp.hostp.termapp.batch.type

import com.alnolix.ingp.types.hexToByteArray

fun convertStringToTpdu(tpduString: String): Tpdu? {
    if (tpduString.length == Tpdu.TPDU_LENGTH) {
        val protocolId = tpduString.substring(Tpdu.START_INDEX, Tpdu.PROTOCOL_LENGTH)

        // The cut is 2 id characters, then 4 for the destination, then 4 for the source. For
        // 6000010000 the parts are 60, 0001 and 0000.
        val desAdr = tpduString.substring(protocolId.length, protocolId.length + Tpdu.ADD_LENGTH)

        val srcAdr = tpduString.substring(protocolId.length + desAdr.length, protocolId.length + desAdr.length + Tpdu.ADD_LENGTH)

        // The id is read as base 16, so 60 gives 0x60. A non-hex id makes toInt throw
        // NumberFormatException.
        return Tpdu(
                protocolId.toInt(Tpdu.RADIX_16).toByte(),
                desAdr.hexToByteArray(),
                srcAdr.hexToByteArray()
        )
    }
    return null
}
