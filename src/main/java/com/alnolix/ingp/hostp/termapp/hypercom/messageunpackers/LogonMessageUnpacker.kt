/*
 * Maps the element map of an unpacked logon reply onto a LogonResponse, reading only the MTI and
 * elements 7, 11, 12, 39, 41, 42 and 96. As in EcoSaleMessageUnPacker, numeric elements must pass
 * their isNumeric check, and each missing or failing element leaves its property null. A private
 * helper pads a field 62 host response with 'F' characters to 64 characters when the transaction
 * code of the processing code is SETTLEMENT_REQUEST_OR_WORKING_KEY_HOST.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.LogonResponse
import com.alnolix.ingp.hostp.termapp.pdu.Mti
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.KeyManagementData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransactionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.types.isNumeric

/**
 * Passes data and onFail to MessageUnpacker, typed to LogonResponse.
 */
internal class LogonMessageUnpacker(
    data: ByteArray,
    override val onFail: (String) -> Unit
) : MessageUnpacker<LogonResponse>(data, onFail) {

    /**
     * Element 12 goes into the transactionDateTime property here, not localTransactionDateTime as
     * in the sale response. Element 96 becomes KeyManagementData with no format check.
     */
    override fun toMessageObject(elementMap: Map<Int, String>): LogonResponse {
        val mtiKey = 0
        val response = LogonResponse(
            mti = if (elementMap.containsKey(mtiKey) && elementMap.getValue(mtiKey).isNumeric(4)) Mti(
                elementMap.getValue(mtiKey)
            ).toInt() else null,
            transmissionDateTime = if (elementMap.containsKey(7) && elementMap.getValue(7)
                    .isNumeric(10)
            ) TransmissionDateTime(
                elementMap.getValue(7)
            ) else null,
            stan = if (elementMap.containsKey(11) && elementMap.getValue(11)
                    .isNumeric(6)
            ) Stan(elementMap.getValue(11)) else null,
            transactionDateTime = if (elementMap.containsKey(12) && elementMap.getValue(12).isNumeric(12)) LocalTransactionDateTime(
                elementMap.getValue(12)
            ) else null,
            responseCode = if (elementMap.containsKey(39) && elementMap.getValue(39)
                    .isNumeric(3)
            ) ResponseCode(elementMap.getValue(39)) else null,
            tid = if (elementMap.containsKey(41)) TerminalId(
                elementMap.getValue(41)
            ) else null,
            cardAcquiredId = if (elementMap.containsKey(42)) CardAcquiredId(
                elementMap.getValue(42)
            ) else null,
            keyManagementData = if (elementMap.containsKey(96)) KeyManagementData(
                elementMap.getValue(96)
            ) else null
        )
        return response
    }

    // Working key host responses are right-padded to the full field 62 length.
    private fun getField62Value(hostResponse: String, processingCode: ProcessingCode?): String {
        // A null processingCode makes the safe call yield null, which never equals the constant,
        // so the response comes back unchanged.
        return if (processingCode?.transactionCode == TransactionCode.SETTLEMENT_REQUEST_OR_WORKING_KEY_HOST) {
            // padEnd only appends. A 10-character response gains 54 'F' characters to reach 64,
            // while one that is already 64 characters or longer is returned as is.
            hostResponse.padEnd(LENGTH_FIELD_62, CHARACTER_IS_ADDED)
        } else hostResponse
    }

    companion object {
        private const val LENGTH_FIELD_62 = 64
        private const val CHARACTER_IS_ADDED = 'F'
    }
}
