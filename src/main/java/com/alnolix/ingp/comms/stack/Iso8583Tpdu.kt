package com.alnolix.ingp.comms.stack

import com.alnolix.ingp.comms.CommsError
import com.alnolix.ingp.comms.CommsResponse

/**
 * Prepends the ISO 8583 TPDU to outgoing messages and checks that
 * replies start with the matching TPDU, which is stripped off.
 */
class Iso8583Tpdu(var base: StackLayer, val tpdu: ByteArray): StackLayer {
    override suspend fun send(data: ByteArray): CommsError? {
        return base.send(tpdu + data)
    }
    /**
     * The check indexes tpdu up to position 4, so tpdu needs at least five bytes.
     */
    override suspend fun recv(): CommsResponse {
        val (_, data, error) = base.recv()
        return if (error != null) {
            CommsResponse(error = error)
        } else {
            data!!
            // A valid TPDU reply has bytes: 0, 3,4,1,2
            return if (data.size >= ISO8583_TPDU_SIZE &&
                        data[0] == tpdu[0] &&
                        data[1] == tpdu[3] &&
                        data[2] == tpdu[4] &&
                        data[3] == tpdu[1] &&
                        data[4] == tpdu[2]) {
                // A 12-byte reply with a matching header yields a 7-byte body.
                val body = data.copyOfRange(ISO8583_TPDU_SIZE, data.size)
                CommsResponse(data = body)
            } else {
                // Replies shorter than five bytes, or whose header does not match, are rejected
                // instead of being passed up.
                CommsResponse(error = CommsError.NOT_EXPECTED)
            }
        }
    }
    companion object {
        const val ISO8583_TPDU_SIZE = 5
    }
}
