/*
 * Packs settlement requests and unpacks their replies through the host processor. The no-argument
 * pack marks the shared transaction as a settlement and gives it a fresh transmission time. It
 * then packs nine values read from the transaction by ISO 8583 field number. Replies go to the
 * processor's settlement unpacker.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.hypercom.HostProcessor
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.FunctionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.util.getTransmissionDateTime

class SettlementTransactionOperation(transactionData: Transaction, processor: HostProcessor) :
    TransactionOperation<HostProcessor>(transactionData, processor) {
    override fun parseTransactionDataToByteArray(): ByteArray {
        // These are set before delegating so the packed request reflects them. The assignment
        // changes transactionData itself.
        transactionData.functionCode = FunctionCode.KEY_SETTLEMENT
        transactionData.transmissionDateTime = getTransmissionDateTime()
        return parseTransactionDataToByteArray(transactionData)
    }

    /**
     * Packs whatever the given transaction holds, without stamping it. Each as? yields null for
     * any value not of the expected class, so a mismatch is passed on as null instead of throwing.
     */
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        return processor.packSettlementRequest(
            transaction.messageTypeId,
            transaction.getIsoType(7) as? TransmissionDateTime,
            transaction.getIsoType(11) as? Stan,
            transaction.getIsoType(12) as? LocalTransactionDateTime,
            transaction.getIsoType(24) as? FunctionCode,
            transaction.getIsoType(29) as? ReconciliationIndicator,
            transaction.getIsoType(41) as? TerminalId,
            transaction.getIsoType(42) as? CardAcquiredId,
            transaction.getIsoType(50) as? ReconciliationCurrencyCode,
        )
    }

    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackSettlementResponse(data)
    }
}
