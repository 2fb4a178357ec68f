/*
 * Finds the stored transaction that a void should reverse, checks that configuration allows
 * voiding it, and asks the operator to confirm it. execute drives the flow. findTransactions reads
 * every stored transaction through the host aggregator and narrows the list by PAN, by amount, and
 * then by card data that depends on the entry mode. getTransactionToVoid drops records that are
 * voided or are voids themselves, and lets the operator pick when several remain.
 * validateOriginalTransaction applies isVoidAllowed and shows the transaction info screen.
 * Failures return Result.Error carrying an OriginalTransactionValidationStatus ordinal, so
 * reordering that enum changes the codes callers receive.
 */
package com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation

import com.alnolix.config.OriginalTransactionValidationConfig
import com.alnolix.config.PANMaskingDisplayConfig
import com.alnolix.config.getCardConfigSelectedByPan
import com.alnolix.converter.MaskFormatConverter
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io.OriginalTransactionValidationErrorOutput
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io.OriginalTransactionValidationInput
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io.OriginalTransactionValidationOutput
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.model.OriginalTransactionValidationStatus
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType
import com.alnolix.workflow.types.isVoidTransaction
import com.alnolix.workflow.types.toUiKitTransactionInfo

/**
 * Holds only injected collaborators and keeps no state between calls, so each execute run queries
 * the host aggregator again and works on a fresh list.
 */
class OriginalTransactionValidationStep(

    private val hostAggregator: HostAggregator,
    private val transactionUiKit: TransactionUiKit,
    private val originalTransactionValidationConfig: OriginalTransactionValidationConfig,
    private val panMaskingDisplayConfig: PANMaskingDisplayConfig,
) {

    /**
     * Runs three stages in order: search, single-record selection, then permission and
     * confirmation. A failure at any stage returns at once, and later stages are skipped.
     */
    suspend fun execute(inputData: OriginalTransactionValidationInput): Result<OriginalTransactionValidationOutput> {
        val result = findTransactions(inputData)
        if (!result.isError) {
            val getTransactionToVoidResult = getTransactionToVoid(result.toData())
            if (!getTransactionToVoidResult.isError) {
                val transactionToVoid = getTransactionToVoidResult.toData()
                return validateOriginalTransaction(transactionToVoid, inputData)
            } else {
                // Only TRANSACTION_NOT_FOUND gets an error screen here. CANCEL and any other code
                // from getTransactionToVoid go back to the caller unchanged, with no screen.
                if (getTransactionToVoidResult.toError().errorCode == OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal) {
                    Logger.d("TRANSACTION_NOT_FOUND!")
                    transactionUiKit.showErrorScreen(
                        errorCode = TransactionErrorCode.TRANSACTION_NOT_FOUND
                    )
                    // The not-found case returns OriginalTransactionValidationErrorOutput carrying
                    // the input AID rather than a plain Result.Error.
                    return OriginalTransactionValidationErrorOutput(
                        OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal,
                        inputData.aid
                    )
                } else {
                    Logger.d(getTransactionToVoidResult.toError().toString())
                    return getTransactionToVoidResult.toError()
                }
            }
        } else {
            // Search failures with AID_MISMATCHED or CANCEL codes show no screen here. Every
            // search failure is rewrapped as a new Result.Error that keeps only the code.
            if (result.toError().errorCode == OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal){
                transactionUiKit.showErrorScreen(
                    errorCode = TransactionErrorCode.TRANSACTION_NOT_FOUND
                )
            }
            return Result.Error(result.toError().errorCode)
        }
    }

    suspend fun findTransactions(inputData: OriginalTransactionValidationInput): Result<List<Transaction>> {
        Logger.d("input data = $inputData")
        // The aggregate query result is turned into a list once, so both the PAN and amount
        // filters work on the same snapshot.
        val blockingQueryResult = hostAggregator.queryAtAggregateLevel()
        val transactions: List<Transaction> = blockingQueryResult.toList()
        Logger.d("transactions size = ${transactions.size}")
        // Filters narrow step by step: PAN first, then amount, then card data. An empty list after
        // the PAN or amount filter ends the search with TRANSACTION_NOT_FOUND.
        val transactionByPan = findTransactionByPan(inputData.panBlock, transactions)
        Logger.d("Transactions by pan - size: ${transactionByPan.size}")
        if (transactionByPan.isEmpty()) {
            return Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal)
        }
        val transactionByAmount = findTransactionByAmount(inputData.amount, transactionByPan)
        Logger.d("Transactions by amount - size: ${transactionByAmount.size}")
        if (transactionByAmount.isEmpty()) {
            return Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal)
        }

        Logger.d("Entry mode = ${inputData.entryMode}")
        // Manual, magstripe and fallback entries are matched on expiry and service code.
        // Contactless and contact EMV entries are matched on AID and chip data. Any other entry
        // mode returns CANCEL.
        when (inputData.entryMode) {
            EntryMode.MANUAL, EntryMode.MAGSTRIPE, EntryMode.FALLBACK -> {
                return getVoidTransactionForManualAndMagstripeCard(inputData, transactionByAmount)
            }
            EntryMode.CLESS_MSD, EntryMode.CLESS_EMV, EntryMode.CONTACT -> {
                return getVoidTransactionForEmvCard(inputData, transactionByAmount)
            }
            else -> {}
        }
        return Result.Error(OriginalTransactionValidationStatus.CANCEL.ordinal)
    }

    /**
     * Compares the input PAN block with the stored PAN value by exact string equality. A null
     * panBlock matches only transactions that have no PAN value.
     */
    private fun findTransactionByPan(panBlock: String?, transactions: List<Transaction>): List<Transaction> {
        return transactions.filter { transaction ->
            panBlock == transaction.primaryAccountNumber?.value
        }
    }

    private fun findTransactionByAmount(
        amount: Amount,
        transactions: List<Transaction>
    ): List<Transaction> {
        // The stored total is the authorised amount plus the other (tip) amount, with a missing
        // amount counted as 0. For example, input 1500 matches a stored authorised 1200 with tip
        // 300. Currency code and decimal shift are checked against the authorised amount only.
        return transactions.filter { transaction ->
            val amountValue = transaction.amountAuthorizedNumeric?.value ?: 0L
            val tipAmountValue = transaction.amountOtherNumeric?.value ?: 0L
            return@filter (amount.value == (amountValue + tipAmountValue))
                    && (amount.currencyCode == transaction.amountAuthorizedNumeric?.currencyCode)
                    && (amount.decimalShift == transaction.amountAuthorizedNumeric?.decimalShift)
        }

    }

    private fun getVoidTransactionForManualAndMagstripeCard(
        inputData: OriginalTransactionValidationInput,
        transactions: List<Transaction>,
    ): Result<List<Transaction>> {

        // Returns Success even when nothing matches. getTransactionToVoid later turns an empty
        // list into TRANSACTION_NOT_FOUND.
        val filtedTransactions = transactions
            .filter { transaction ->
                val serviceCodeCondition = when (inputData.entryMode) {
                    EntryMode.MAGSTRIPE -> {
                        val serviceCodeFromTrackEqData = transaction.track2EquivalentData?.serviceCode
                        // A stored record with no service code accepts any input service code, so
                        // only magstripe records that have a code can be rejected on it.
                        if (serviceCodeFromTrackEqData.isNullOrEmpty()) {
                            true
                        } else {
                            inputData.serviceCode == serviceCodeFromTrackEqData
                        }
                    }
                    EntryMode.MANUAL, EntryMode.FALLBACK -> {
                        true
                    }
                    else -> {
                        true
                    }
                }
                // The expiry check is mandatory. With a null input expiry date, every transaction
                // fails it, and an empty list is returned.
                val cardExpiryCondition = (inputData.cardExpiryDate != null) && DateConverter.convertDateToYYMM(inputData.cardExpiryDate) == transaction.expiredDate

                return@filter cardExpiryCondition && serviceCodeCondition
            }
        return Result.Success(filtedTransactions)
    }

    private fun getVoidTransactionForEmvCard(
        inputData: OriginalTransactionValidationInput,
        transactions: List<Transaction>
    ): Result<List<Transaction>> {
        // The input AID must equal the terminal AID stored on the transaction. Every later check
        // works only on these AID matches.
        val filterByAidTransactions = transactions.filter { transaction ->
            return@filter inputData.aid == transaction.applicationIdentifierTerminal
        }

        val isLastExistedAid = inputData.isLastExistedAid ?: false
        if (filterByAidTransactions.isEmpty()) {
            // A contact read whose isLastExistedAid is false or null reports AID_MISMATCHED.
            // Contactless reads, or contact reads flagged as the last existing AID, report
            // TRANSACTION_NOT_FOUND instead.
            if (!isLastExistedAid && inputData.entryMode == EntryMode.CONTACT) {
                return Result.Error(OriginalTransactionValidationStatus.AID_MISMATCHED.ordinal)
            } else {
                return Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal)
            }
        }

        // The PAN sequence number must match strictly, and null equals null. The usage control,
        // expiry date and version checks each pass when either side is null. They only reject a
        // record when both values are present and differ.
        val filted = filterByAidTransactions.filter { transaction ->
            val panSequenceCondition = (inputData.panSequenceNumber == transaction.panSequenceNumber)
            val transactionUsageCondition =
                if (transaction.applicationUsageControl != null && inputData.auc != null) {
                    inputData.auc.contentEquals(transaction.applicationUsageControl)
                } else {
                    true
                }
            val aidExpiryDateCondition =
                if (inputData.aidExpiryDate != null && transaction.applicationExpirationDate != null) {
                    inputData.aidExpiryDate.contentEquals(transaction.applicationExpirationDate)
                } else {
                    true
                }

            val aidVersionCondition = !(inputData.aidVersionNumber != null && transaction.applicationVersionNumber != null &&
                    inputData.aidVersionNumber != transaction.applicationVersionNumber)

            Logger.d(
                "All condition: " +
                        "\n panSequenceCondition = $panSequenceCondition " +
                        "\ntransactionUsageCondition = $transactionUsageCondition " +
                        "\naidExpiryDateCondition = $aidExpiryDateCondition " +
                        "\naidVersionCondition = $aidVersionCondition \n"
            )

            // A record is kept only if all four conditions hold.
            return@filter panSequenceCondition && transactionUsageCondition &&
                    aidExpiryDateCondition && aidVersionCondition
        }
        // If the stricter checks remove every record, all AID matches are returned instead. These
        // checks can narrow the candidates but never empty the list.
        return if (filted.isEmpty()) {
            Result.Success(filterByAidTransactions)
        } else {
            Result.Success(filted)
        }
    }

    /**
     * A record whose txnStatus is null counts as voided and is dropped. TransactionType.valueOf
     * throws IllegalArgumentException if a stored transactionType string is not an enum constant
     * name.
     */
    suspend fun getTransactionToVoid(transactions: List<Transaction>): Result<Transaction> {
        val filteredTransactions = transactions.filter { transaction ->
            return@filter !(transaction.txnStatus?.isVoided ?: true) && !TransactionType.valueOf(transaction.transactionType).isVoidTransaction()
        }

        when {
            filteredTransactions.isEmpty() -> {
                Logger.d("Transaction not found")
                return Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal)
            }

            filteredTransactions.size == 1 -> {
                return Result.Success(filteredTransactions.first())
            }

            filteredTransactions.size <= 1 -> {
                return Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal)
            }

            else -> {
                // With several candidates, each is shown with a masked PAN. map keeps list order,
                // so the selected invoice index points straight into filteredTransactions.
                val listTransactionInfo =
                    filteredTransactions.map { transaction ->
                        val maskPan = transaction.primaryAccountNumber?.value?.let {
                            maskPan(it, transaction.issuerID?.toLong())
                        }

                        transaction.toUiKitTransactionInfo(maskPan)
                    }
                val result = transactionUiKit.selectInvoice(listTransactionInfo)
                when (result.uiAction) {
                    UiAction.CANCEL, UiAction.BACK -> return Result.Error(OriginalTransactionValidationStatus.CANCEL.ordinal)
                    // A timeout shows the timeout screen and then falls out of the when block, so
                    // the method returns TIME_OUT.
                    UiAction.TIMEOUT -> transactionUiKit.showTimeoutScreen()
                    else -> return Result.Success(filteredTransactions[result.selectedInvoiceIndex])
                }
            }
        }
        return Result.Error(OriginalTransactionValidationStatus.TIME_OUT.ordinal)
    }

    suspend fun validateOriginalTransaction(
        transaction: Transaction,
        inputData: OriginalTransactionValidationInput
    ): Result<OriginalTransactionValidationOutput> {
        // The host index comes from the stored acquirer ID. The transaction type is parsed with
        // valueOf here too, so an unknown type string throws.
        val isVoidAllowed = isVoidAllowed(
            transactionType = TransactionType.valueOf(transaction.transactionType),
            merchantId = inputData.merchantId,
            pan = transaction.primaryAccountNumber,
            hostIndex = transaction.acquirerID?.toInt()
        )
        if (!isVoidAllowed) {
            Logger.d("Transaction is not allowed to void")
            // This screen also appears after isVoidAllowed has already shown its OTHER error
            // screen for a missing host index.
            transactionUiKit.showErrorScreen(errorCode = TransactionErrorCode.TRANSACTION_NOT_ALLOWED)
            return Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_ALLOWED_VOID.ordinal)
        }
        // The card number shown here is masked with the same issuer-based pattern used in the
        // invoice selection list.
        val transactionInfo = TransactionInfo(
            transactionType = transaction.transactionType,
            cardNumber = transaction.primaryAccountNumber?.value?.let { maskPan(it, transaction.issuerID?.toLong()) },
            amount = transaction.amountAuthorizedNumeric,
            tip = transaction.amountOtherNumeric,
            invoiceNumber = transaction.invoiceNumber.toString(),
            approveCode = transaction.authorisationCode
        )
        val result = transactionUiKit.showTransactionInfoScreen(transactionInfo)
        Logger.d(result.uiAction.toString())
        // Cancel and back return TRANSACTION_NOT_ALLOWED_VOID, the same code as a configuration
        // refusal, but without an error screen. Any other UI action confirms the void and wraps
        // the transaction as output.
        when (result.uiAction) {
            UiAction.TIMEOUT -> {
                transactionUiKit.showTimeoutScreen(
                    amount = transactionInfo.amount,
                    transactionType = transactionInfo.transactionType
                )
                return Result.Error(OriginalTransactionValidationStatus.TIME_OUT.ordinal)
            }

            UiAction.CANCEL, UiAction.BACK -> return Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_ALLOWED_VOID.ordinal)
            else -> return Result.Success(OriginalTransactionValidationOutput(transaction))
        }
    }

    /**
     * Decides in this order: merchant config, then host index, then card config matched by PAN and
     * host index, then the master void switch, then the flag for the transaction type. Only the
     * missing host index case shows a screen here. The other false results rely on the caller's
     * error screen.
     */
    suspend fun isVoidAllowed(
        transactionType: TransactionType,
        merchantId: Int,
        pan: Pan?,
        hostIndex: Int?
    ): Boolean {
        // Takes the first merchant entry whose merchantId matches. A null or unmatched config list
        // means no void is allowed.
        val cardConfigs = originalTransactionValidationConfig.listCardConfig?.firstOrNull { cardConfigs ->
            cardConfigs.merchantId == merchantId
        }

        if (cardConfigs == null) {
            Logger.d("Invalid Parameter! cardConfigs is null")
            return false
        }

        if (hostIndex == null) {
            Logger.d("Invalid Parameter! Host index is null")
            transactionUiKit.showErrorScreen(errorCode = TransactionErrorCode.OTHER)
            return false
        }
        // A missing PAN or PAN value leaves cardConfig null, which refuses the void.
        val cardConfig = pan?.value?.let {
            cardConfigs.listCardConfig.getCardConfigSelectedByPan(
                pan = it,
                hostIndex = hostIndex.toLong()
            )
        }
        if (cardConfig == null) {
            Logger.d("Invalid Parameter! cardConfig is null")
            return false
        }

        // voidEnabled must be true before any per-type flag is read. Transaction types not listed
        // in the when block are never voidable.
        if (!cardConfig.voidEnabled) {
            Logger.d("Transaction is not allowed")
            return false
        } else {

            return when (transactionType) {
                TransactionType.SALE -> {
                    return cardConfig.voidSaleEnabled
                }

                TransactionType.REFUND -> {
                    return cardConfig.voidRefundEnabled
                }

                TransactionType.CASH -> {
                    return cardConfig.voidCashEnabled
                }

                TransactionType.MOTO -> {
                    return cardConfig.voidMotoEnabled
                }

                TransactionType.PREAUTH -> {
                    return cardConfig.voidPreAuthEnabled
                }

                TransactionType.PRE_AUTH_COMP -> {
                    return cardConfig.voidPreAuthCompEnabled
                }

                TransactionType.TIP_ADJUSTMENT -> {
                    return cardConfig.voidAdjustEnabled
                }

                else -> {
                    false
                }
            }
        }

    }

    /**
     * Uses the pattern of the first masking config whose issuerIndex equals issuerId. A null
     * issuerId or no matching entry passes a null format to MaskFormatConverter.
     */
    private fun maskPan(
        pan:String,
        issuerId: Long?
    ):String{
        val format = panMaskingDisplayConfig.listPANMaskingDisplayConfig.firstOrNull { config ->
            return@firstOrNull issuerId != null && config.issuerIndex == issuerId
        }?.panMaskingDisplayPattern
        Logger.d("format: $format")
        return MaskFormatConverter.convertFormatToDisplay(
            rawData = pan,
            format = format
        )
    }


}
