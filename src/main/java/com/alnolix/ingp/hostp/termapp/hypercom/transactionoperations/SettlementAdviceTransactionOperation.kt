/*
 * Packs a settlement advice request from the batch totals held in a Transaction and decodes the
 * host's reply, both through the HostProcessor. Before packing, the no-argument method stamps the
 * function code as KEY_SETTLEMENT_ADVICE and assigns a new transmission date-time. It then hands
 * the transaction to the overload, which reads the reconciliation counts and amounts by element
 * number. Unlike the sale operation, no card data is read; only identifiers, dates, and the
 * credit, debit, reversal, authorization and fee totals are passed.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response
import com.alnolix.ingp.hostp.termapp.hypercom.HostProcessor
import com.alnolix.ingp.hostp.termapp.pdu.fields.AmountNetReconciliation
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizationsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.AuthorizationsReversalNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsFeeAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsReversalAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.CreditsReversalNumberCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsFeeAmounts
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsReversalAmount
import com.alnolix.ingp.hostp.termapp.pdu.fields.DebitsReversalNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.FunctionCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationCurrencyCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ReconciliationIndicator
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime
import com.alnolix.ingp.hostp.termapp.util.getTransmissionDateTime

/**
 * Like the sale operation, it declares no fields and relies on the inherited transactionData and
 * processor.
 */
class SettlementAdviceTransactionOperation(transactionData: Transaction, processor: HostProcessor) :
    TransactionOperation<HostProcessor>(
        transactionData, processor
    ) {

    override fun parseTransactionDataToByteArray(): ByteArray {
        // Replaces any earlier function code on transactionData. The one-argument overload does
        // not set it, so only this path guarantees KEY_SETTLEMENT_ADVICE.
        transactionData.functionCode = FunctionCode.KEY_SETTLEMENT_ADVICE
        // Reassigned on every call, so an advice packed again through this method carries a
        // freshly obtained value from getTransmissionDateTime rather than the one from the
        // previous attempt.
        transactionData.transmissionDateTime = getTransmissionDateTime()

        // Both assignments must happen before this call, because the overload builds the request
        // from the transaction's current state.
        return this.parseTransactionDataToByteArray(transactionData)
    }

    /**
     * Each element is safe-cast to its expected class, so an absent or differently typed element
     * becomes null rather than an exception. For example, a transaction with no element 97 sends
     * amountNetReconciliation as null. Element 75 is cast to CreditsReversalNumberCode and feeds
     * the creditsReversalNumber argument.
     */
    override fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray {
        // Fields are looked up by their ISO 8583 data element number
        return processor.packSettlementAdviceRequest(
            mti = transaction.messageTypeId,
            transmissionDateTime = transaction.getIsoType(7) as? TransmissionDateTime,
            stan = transaction.getIsoType(11) as? Stan,
            transactionDateTime = transaction.getIsoType(12) as? LocalTransactionDateTime,
            functionCode = transaction.getIsoType(24) as? FunctionCode,
            reconciliationIndicator = transaction.getIsoType(29) as? ReconciliationIndicator,
            terminalId = transaction.getIsoType(41) as? TerminalId,
            cardAcquiredId = transaction.getIsoType(42) as? CardAcquiredId,
            reconciliationCurrencyCode = transaction.getIsoType(50) as? ReconciliationCurrencyCode,
            creditsNumber = transaction.getIsoType(74) as? CreditsNumber,
            creditsReversalNumber = transaction.getIsoType(75) as? CreditsReversalNumberCode,
            debitsNumber = transaction.getIsoType(76) as? DebitsNumber,
            debitsReversalNumber = transaction.getIsoType(77) as? DebitsReversalNumber,
            authorizationsNumber = transaction.getIsoType(81) as? AuthorizationsNumber,
            creditsAmount = transaction.getIsoType(86) as? CreditsAmount,
            creditsReversalAmount = transaction.getIsoType(87) as? CreditsReversalAmount,
            debitsAmount = transaction.getIsoType(88) as? DebitsAmount,
            debitsReversalAmount = transaction.getIsoType(89) as? DebitsReversalAmount,
            authorizationsReversalNumber = transaction.getIsoType(90) as? AuthorizationsReversalNumber,
            amountNetReconciliation = transaction.getIsoType(97) as? AmountNetReconciliation,
            creditsFeeAmounts = transaction.getIsoType(109) as? CreditsFeeAmounts,
            debitsFeeAmounts = transaction.getIsoType(110) as? DebitsFeeAmounts
        )
    }

    /**
     * The reply bytes go unchanged to unpackSettlementAdviceResponse, which produces the
     * HostIso8583Response; nothing is validated here first.
     */
    override fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response {
        return processor.unpackSettlementAdviceResponse(data)
    }
}
