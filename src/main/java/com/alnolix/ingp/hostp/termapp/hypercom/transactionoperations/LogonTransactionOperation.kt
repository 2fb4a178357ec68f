/*
 * Packs a logon request from the stored transaction and decodes the host's reply, both through
 * HostProcessor. The no-argument packing call reads the date-times, STAN, function code,
 * reconciliation fields, terminal id, field 42 and key management data by field number. It passes
 * them positionally to packLogonRequest. The one-argument overload only throws, so callers must
 * use the stored transaction.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.hypercom.HostProcessor
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.FunctionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.KeyManagementData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.util.LogUtils

class LogonTransactionOperation(
    transactionData: Transaction,
    processor: HostProcessor,
) : TransactionOperation<HostProcessor>(transactionData, processor) {

    override fun parseTransactionDataToByteArray(): ByteArray {
        LogUtils.d("#parseTransactionDataToByteArray")
        val messageTypeId: Int = transactionData.messageTypeId
        val transmissionDateTime: TransmissionDateTime? =
            transactionData.getIsoType(7) as? TransmissionDateTime
        val stan: Stan? = transactionData.getIsoType(11) as? Stan
        val localTransactionDateTime: LocalTransactionDateTime? =
            transactionData.getIsoType(12) as? LocalTransactionDateTime
        val functionCode: FunctionCode? = transactionData.getIsoType(24) as? FunctionCode
        val reconciliationIndicator: ReconciliationIndicator? =
            transactionData.getIsoType(29) as? ReconciliationIndicator
        val terminalId: TerminalId? = transactionData.getIsoType(41) as? TerminalId
        val cardAcquiredId: CardAcquiredId? = transactionData.getIsoType(42) as? CardAcquiredId
        val reconciliationCurrencyCode: ReconciliationCurrencyCode? =
            transactionData.getIsoType(50) as? ReconciliationCurrencyCode
        // Field 96 is read as KeyManagementData and kept under the name securityInfo; as with the
        // other reads, the safe cast leaves it null if it is absent or of another type.
        val securityInfo: KeyManagementData? = transactionData.getIsoType(96) as? KeyManagementData
        // Argument order must match packLogonRequest's parameter list; unlike the sale operation,
        // no field here depends on entry mode.
        return processor.packLogonRequest(
            messageTypeId,
            transmissionDateTime,
            stan,
            localTransactionDateTime,
            functionCode,
            reconciliationIndicator,
            terminalId,
            cardAcquiredId,
            reconciliationCurrencyCode,
            securityInfo
        )
    }

    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        // The reply bytes go straight to unpackLogonResponse, with no local checks.
        return processor.unpackLogonResponse(data)
    }

    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        TODO("Not yet implemented")
    }

}
