/*
 * Turns an incoming ECR request into payment launcher input, runs the launcher through the
 * registered app handler, then passes a good result to the transaction logic or ends a failed one.
 * One status field is shared across calls: startTransaction and endFlow reset it, and
 * abortTransaction sets it to aborted. The handler must be set before startTransaction, because
 * every call on a null handler is skipped. The capability lists come from the configs.
 */
package com.alnolix.ingp.paymentlauncher.app.ecr

import com.alnolix.ecrpayment.EcrAppHandler
import com.alnolix.ecrpayment.EcrServiceHandler
import com.alnolix.ecrpayment.data.Currency
import com.alnolix.ecrpayment.data.EcrTransactionRequest
import com.alnolix.ecrpayment.data.TransactionStatus
import com.alnolix.ingp.paymentlauncher.app.ecr.converter.EcrConverter
import com.alnolix.seafworkflow.config.AmountEntryStepConfig
import com.alnolix.seafworkflow.config.CardDetectionConfig
import com.alnolix.seafworkflow.config.EcrDeliverConfig
import com.alnolix.workflow.paymentlauncher.steps.approvecodeentry.ApproveCodeEntryOutput
import com.alnolix.workflow.types.EntryMode

class EcrServiceHandlerImpl(
    private val amountEntryConfig: AmountEntryStepConfig,
    private val carDetection: CardDetectionConfig?,
    private val ecrDeliverConfig: EcrDeliverConfig?
) : EcrServiceHandler {

    /**
     * While null, startTransaction gets no result and ends as a card error.
     */
    private var ecrAppHandler: EcrAppHandler? = null
    private var status: TransactionStatus = TransactionStatus.TXN_STATUS_UNKNOWN

    override fun setEcrTransactionHandler(ecrAppHandler: EcrAppHandler?) {
        this.ecrAppHandler = ecrAppHandler
    }

    override fun getEcrTransactionHandler(): EcrAppHandler? = ecrAppHandler

    override suspend fun startTransaction(trans: EcrTransactionRequest) {
        // An abort sent while no transaction ran does not hold for this one.
        status = TransactionStatus.TXN_STATUS_UNKNOWN
        // The pair's first and second parts become the launcher's first two arguments.
        val inputStep = with(EcrConverter) { trans.convertToOutputStep(amountEntryConfig) }
        val result = ecrAppHandler?.startErcPaymentLauncher(
            inputStep.first,
            inputStep.second,
            trans.approvalCode?.let { ApproveCodeEntryOutput(it) }
        )
        // A null result covers both a missing handler and a launcher that returned nothing; both
        // are reported as a card error, unless the launcher ended because of an abort.
        if (result == null || result.isError) {
            // abortTransaction may run while the launcher is suspended, so an aborted status is
            // kept rather than overwritten.
            if (status != TransactionStatus.TXN_STATUS_ABORTED) status = TransactionStatus.TXN_STATUS_CARD_ERROR
            ecrAppHandler?.transactionDone()
        } else {
            ecrAppHandler?.startTransactionLogicApp(result.toData())
        }
    }

    override fun getTransactionStatus(): Long {
        return status.value
    }

    override fun abortTransaction(): Boolean {
        status = TransactionStatus.TXN_STATUS_ABORTED
        ecrAppHandler?.endFlow()
        // Returns true whether or not a handler was present.
        return true
    }

    override fun getCurrencies(): List<Currency> {
        // A missing config or list gives an empty list.
        return ecrDeliverConfig?.listSupportedCurrency?.map {
            Currency().apply {
                code = it.alphabeticCode
                numericCode = it.numericCode.toLong()
                minorUnit = it.exponent.toLong()
            }
        } ?: emptyList()
    }

    /**
     * These are EntryMode ordinals, so reordering that enum changes what is reported.
     */
    override fun getPaymentMeans(): List<Int> {
        val listPaymentMean = mutableListOf(
            EntryMode.CLESS_EMV.ordinal,
            EntryMode.CONTACT.ordinal,
            EntryMode.MAGSTRIPE.ordinal,
        )
        // Manual entry is added only when the card detection config exists and allows it.
        if(carDetection?.txnAllowManualEntry == true) {
            listPaymentMean.add(EntryMode.MANUAL.ordinal)
        }
        return listPaymentMean
    }

    override fun getTransactionTypes(): List<Int> {
        return ecrDeliverConfig?.listSupportedTransaction?.map { it.ordinal } ?: emptyList()
    }

    override suspend fun endFlow() {
        // Resets the status so a later query does not report the finished transaction.
        status = TransactionStatus.TXN_STATUS_UNKNOWN
        ecrAppHandler?.endFlow()
    }
}
