/*
 * Finds the stored transaction that a void refers to, narrows it down to one, asks the user to
 * confirm it, and checks that the card configuration allows voiding its type. execute runs three
 * stages in order: findTransactions (host query, then PAN, amount and entry-mode filters),
 * getTransactionToVoid (drops voided and void-type records and lets the user pick when several
 * remain) and validateOriginalTransaction (permission check and info screen). Each stage returns a
 * Result whose error code is the ordinal of an OriginalTransactionValidationStatus value. Some
 * failures show an error or timeout screen before returning, and others return silently. Later
 * stages rely on earlier ones having produced a list and then a single transaction.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.void_

import com.alnolix.config.PANMaskingDisplayConfig
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seafworkflow.config.OriginalTransactionValidationConfig
import com.alnolix.seafworkflow.config.getCardConfigSelectedByPan
import com.alnolix.seafworkflow.converter.MaskFormatConverter
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.seafworkflow.types.isVoidTransaction
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io.OriginalTransactionValidationErrorOutput
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io.OriginalTransactionValidationInput
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io.OriginalTransactionValidationOutput
import com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.model.OriginalTransactionValidationStatus
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.toUiKitTransactionInfo

class OriginalTransactionValidationStep(
    private val hostAggregator: HostAggregator,
    private val seafTransactionUiKit: SeafTransactionUiKit,
    private val originalTransactionValidationConfig: OriginalTransactionValidationConfig,
    private val panMaskingDisplayConfig: PANMaskingDisplayConfig
) {
    /**
     * Read once at construction. It draws the generic error and timeout screens, while
     * seafTransactionUiKit supplies the invoice selection and transaction info screens.
     */
    private val transactionUiKit = seafTransactionUiKit.transactionUiKit

    suspend fun execute(
        inputData: OriginalTransactionValidationInput
    ): Result<OriginalTransactionValidationOutput> {
        val findTransactionResult = findTransactions(inputData)
        if (findTransactionResult.isError()) {
            // Only TRANSACTION_NOT_FOUND gets an error screen here; CANCEL (unsupported entry
            // mode) and AID_MISMATCHED return the code with nothing shown.
            findTransactionResult.toError().errorCode.run {
                if (this == OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal) {
                    transactionUiKit.showErrorScreen(errorCode = TransactionErrorCode.TRANSACTION_NOT_FOUND)
                }
            }
            return Result.Error(findTransactionResult.toError().errorCode)
        }

        val transactionResult = getTransactionToVoid(findTransactionResult.toData())
        if (transactionResult.isError()) {
            transactionResult.toError().errorCode.run {
                if (this == OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal) {
                    Logger.d("TRANSACTION_NOT_FOUND!")
                    transactionUiKit.showErrorScreen(errorCode = TransactionErrorCode.TRANSACTION_NOT_FOUND)
                    // At this stage a not-found result is returned as
                    // OriginalTransactionValidationErrorOutput carrying the input AID rather than
                    // as a plain Result.Error. Other codes such as TIME_OUT or CANCEL from invoice
                    // selection pass through unchanged.
                    return OriginalTransactionValidationErrorOutput(
                        OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal, inputData.aid
                    )
                }
                Logger.d(transactionResult.toError().toString())
                return transactionResult.toError()
            }

        }
        return validateOriginalTransaction(transactionResult.toData(), inputData)
    }

    private suspend fun findTransactions(
        inputData: OriginalTransactionValidationInput
    ): Result<List<Transaction>> {
        Logger.d("input data = $inputData")
        // Fetches every transaction known at aggregate level and copies it into a list, so all
        // later filtering happens in memory.
        val transactions = hostAggregator.queryAtAggregateLevel().toList()
        Logger.d("transactions size = ${transactions.size}")
        // This is an exact string match on the PAN value. If panBlock is null, only transactions
        // that have no PAN value match, because null equals null.
        val filteredTransactions = transactions.findTransactionByPan(inputData.panBlock)
        Logger.d("Transactions by pan - size: ${filteredTransactions.size}")
        if (filteredTransactions.isEmpty())
            return Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal)
        val filteredTransactionsByAmount =
            filteredTransactions.findTransactionByAmount(inputData.amount)
        Logger.d("Transactions by amount - size: ${filteredTransactionsByAmount.size}")
        if (filteredTransactionsByAmount.isEmpty())
            return Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal)
        Logger.d("Entry mode = ${inputData.entryMode}")
        // The entry mode decides which card data can be compared. Stripe-based and manual modes
        // compare the service code, and chip or contactless modes compare EMV tags. Any other mode
        // ends the flow with CANCEL.
        return when (inputData.entryMode) {
            EntryMode.MANUAL,
            EntryMode.MAGSTRIPE,
            EntryMode.FALLBACK -> getVoidTransactionForManualAndMagstripeCard(
                inputData, filteredTransactionsByAmount
            )
            EntryMode.CONTACT,
            EntryMode.CLESS_EMV,
            EntryMode.CLESS_MSD -> getVoidTransactionForEmvCard(
                inputData, filteredTransactionsByAmount
            )
            else -> Result.Error(OriginalTransactionValidationStatus.CANCEL.ordinal)
        }
    }

    private fun List<Transaction>.findTransactionByPan(panBlock: String?): List<Transaction> {
        return filter {
            it.primaryAccountNumber?.value == panBlock
        }
    }

    /**
     * The input amount must equal the authorized amount plus the other amount, with a missing
     * amount counted as 0. For example, 1000 authorized plus a 200 tip matches an input of 1200
     * but not 1000. Currency code and decimal shift are compared against the authorized amount
     * only.
     */
    private fun List<Transaction>.findTransactionByAmount(amount: Amount): List<Transaction> {
        return filter {
            val transactionAmount = it.amountAuthorizedNumeric?.value ?: 0L
            val tipAmount = it.amountOtherNumeric?.value ?: 0L
            val txnAmount = amount.value
            return@filter txnAmount == (transactionAmount + tipAmount) &&
                    amount.currencyCode == it.amountAuthorizedNumeric?.currencyCode &&
                    amount.decimalShift == it.amountAuthorizedNumeric?.decimalShift
        }
    }

    private fun getVoidTransactionForManualAndMagstripeCard(
        inputData: OriginalTransactionValidationInput,
        filteredTransactions: List<Transaction>
    ): Result<List<Transaction>> {
        // Only MAGSTRIPE entries are narrowed here; MANUAL and FALLBACK keep every amount match. A
        // transaction is dropped only when it stores a non-empty service code that differs from
        // the input's. A stored "201" against an input "101" is dropped, and a stored null is
        // kept. The result may be empty, and getTransactionToVoid then reports not found.
        val filteredTransactionsByServiceCode = filteredTransactions.filterNot { transaction ->
            if (inputData.entryMode == EntryMode.MAGSTRIPE) {
                val serviceCodeInTransaction = transaction.track2EquivalentData?.serviceCode
                return@filterNot !serviceCodeInTransaction.isNullOrEmpty() &&
                        inputData.serviceCode != transaction.track2EquivalentData?.serviceCode
            }
            false
        }
        return Result.Success(filteredTransactionsByServiceCode)
    }

    private fun getVoidTransactionForEmvCard(
        inputData: OriginalTransactionValidationInput,
        filteredTransactions: List<Transaction>
    ): Result<List<Transaction>> {
        val filteredTransactionsByAid = filteredTransactions.let {
            val filterTransactionAid = it.filter { transaction ->
                inputData.aid == transaction.applicationIdentifierTerminal
            }
            val lastAid = inputData.isLastExistedAid ?: false

            // The return inside let leaves getVoidTransactionForEmvCard itself. AID_MISMATCHED is
            // reported only for contact entry when isLastExistedAid is false or null; every other
            // empty case becomes TRANSACTION_NOT_FOUND.
            if (filterTransactionAid.isEmpty()) {
                return if (!lastAid && inputData.entryMode == EntryMode.CONTACT)
                    Result.Error(OriginalTransactionValidationStatus.AID_MISMATCHED.ordinal)
                else Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal)

            } else {
                filterTransactionAid
            }
        }
        val filterTransactionAuc = filteredTransactionsByAid.filter {
            // The PAN sequence number must match exactly, so two nulls also match. The usage
            // control, expiry date and version checks apply only when both the input and the
            // stored value are present; if either is null, the check passes.
            val panSequenceCondition = inputData.panSequenceNumber == it.panSequenceNumber
            val auc = inputData.auc
            val aidExpiryDate = inputData.aidExpiryDate
            val applicationUsageControl = it.applicationUsageControl
            val applicationExpirationDate = it.applicationExpirationDate
            val transactionUsageCondition = applicationUsageControl == null || auc == null ||
                    auc.contentEquals(applicationUsageControl)
            val aidExpiryDateCondition = aidExpiryDate == null || applicationExpirationDate == null ||
                    aidExpiryDate.contentEquals(applicationExpirationDate)
            val aidVersionCondition =
                inputData.aidVersionNumber == null || it.applicationVersionNumber == null ||
                        inputData.aidVersionNumber == it.applicationVersionNumber
            val txn = "All condition: \n panSequenceCondition = $panSequenceCondition" +
                    " \ntransactionUsageCondition = $transactionUsageCondition" +
                    " \naidExpiryDateCondition = $aidExpiryDateCondition" +
                    " \naidVersionCondition = $aidVersionCondition" +
                    " \n"
            Logger.d(txn)
            panSequenceCondition && transactionUsageCondition && aidExpiryDateCondition &&
                    aidVersionCondition
        }
        // When no transaction matches the card data, fall back to the AID matches
        return if (filterTransactionAuc.isEmpty()) Result.Success(filteredTransactionsByAid)
        else Result.Success(filterTransactionAuc)
    }

    /**
     * The input list is the output of findTransactions and may be empty. It returns a single
     * transaction, either the only candidate left or the one the user picks.
     */
    private suspend fun getTransactionToVoid(
        txnFound: List<Transaction>
    ): Result<Transaction> {
        val transactions = txnFound.filter {
            // A transaction is kept only when its txnStatus is present and not voided, since a
            // null status compares as unequal to false. Records whose own type is a void type are
            // also dropped. TransactionType.valueOf throws if transactionType is not an exact
            // constant name.
            it.txnStatus?.isVoided == false && !TransactionType.valueOf(it.transactionType).isVoidTransaction()
        }
        return when {
            transactions.isEmpty() -> {
                Logger.d("Transaction not found")
                Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal)
            }
            transactions.size == 1 -> {
                Result.Success(transactions.first())
            }
            transactions.size > 1 -> {
                // PANs are masked per issuer before display. The screen's selectedInvoiceIndex is
                // applied to this same filtered list, so the displayed list and transactions must
                // stay in the same order.
                val listTransactionInfo = transactions.map {
                    it.toUiKitTransactionInfo(
                        it.primaryAccountNumber?.value?.maskPan(it.issuerID?.toLong())
                    )
                }
                val result = seafTransactionUiKit.seafSelectInvoice(listTransactionInfo)
                // A timeout shows the timeout screen and returns TIME_OUT. BACK, CANCEL or a null
                // result from the selection screen return CANCEL.
                when (result?.uiAction) {
                    UiAction.TIMEOUT -> {
                        transactionUiKit.showTimeoutScreen()
                        Result.Error(OriginalTransactionValidationStatus.TIME_OUT.ordinal)
                    }
                    UiAction.BACK, UiAction.CANCEL -> {
                        Result.Error(OriginalTransactionValidationStatus.CANCEL.ordinal)
                    }
                    else -> {
                        result?.let { Result.Success(transactions[it.selectedInvoiceIndex]) }
                            ?: Result.Error(OriginalTransactionValidationStatus.CANCEL.ordinal)
                    }
                }
            }
            else -> {
                Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_FOUND.ordinal)
            }
        }
    }

    /**
     * Checks permission first, so the user only sees transactions that may be voided. It then asks
     * for confirmation on the info screen.
     */
    private suspend fun validateOriginalTransaction(
        transaction: Transaction,
        inputData: OriginalTransactionValidationInput
    ): Result<OriginalTransactionValidationOutput> {
        val transactionType = TransactionType.valueOf(transaction.transactionType)
        val isAllowed =
            transactionType.isVoidAllowed(
                inputData.merchantId, transaction.primaryAccountNumber, transaction.acquirerID?.toInt()
            )
        if (!isAllowed) {
            Logger.d("Transaction is not allowed to void")
            transactionUiKit.showErrorScreen(errorCode = TransactionErrorCode.TRANSACTION_NOT_ALLOWED)
            // Every failed permission check ends here with the TRANSACTION_NOT_ALLOWED screen.
            // When the host index is missing, isVoidAllowed has already shown an OTHER error
            // screen first.
            return Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_ALLOWED_VOID.ordinal)
        }
        val transactionInfoUiKit = TransactionInfo(
            transaction.transactionType,
            cardNumber = transaction.primaryAccountNumber?.value?.let { pan ->
                pan.maskPan(transaction.issuerID?.toLong())
            },
            amount = transaction.amountAuthorizedNumeric,
            tip = transaction.amountOtherNumeric,
            invoiceNumber = transaction.invoiceNumber.toString(),
            approveCode = transaction.authorisationCode
        )
        val result =
            seafTransactionUiKit.showSeafTransactionInfoScreen(transactionInfoUiKit)
        Logger.d(result?.uiAction.toString())
        // BACK and CANCEL map to TRANSACTION_NOT_ALLOWED_VOID, not CANCEL. Any other action,
        // including a null result, confirms the void and returns the transaction.
        when (result?.uiAction) {
            UiAction.TIMEOUT -> {
                transactionUiKit.showTimeoutScreen(transaction.amountAuthorizedNumeric, transaction.transactionType)
                return Result.Error(OriginalTransactionValidationStatus.TIME_OUT.ordinal)
            }
            UiAction.BACK, UiAction.CANCEL -> {
                return Result.Error(OriginalTransactionValidationStatus.TRANSACTION_NOT_ALLOWED_VOID.ordinal)
            }
            else -> {
                return Result.Success(OriginalTransactionValidationOutput(transaction))
            }
        }
    }

    /**
     * The checks run in order: merchant config by merchantId, host index, card config chosen by
     * PAN and host, the global voidEnabled flag, and finally the per-type flag. The first failing
     * check returns false. Only a null host index shows a screen here.
     */
    private suspend fun TransactionType.isVoidAllowed(
        merchantId: Int,
        pan: Pan?,
        hostIndex: Int?
    ): Boolean {
        val cardConfigs =
            originalTransactionValidationConfig.listCardConfig.find { merchantId == it.merchantId }
                ?: run {
                    Logger.d("Invalid Parameter! cardConfigs is null")
                    return false
                }
        if (hostIndex == null) {
            Logger.d("Invalid Parameter! Host index is null")
            transactionUiKit.showErrorScreen(errorCode = TransactionErrorCode.OTHER)
            return false
        }
        val cardConfig =
            pan?.value?.let { cardConfigs.listCardConfig.getCardConfigSelectedByPan(it, hostIndex.toLong()) }
                ?: run {
                    Logger.d("Invalid Parameter! cardConfig is null")
                    return false
                }
        if (!cardConfig.voidEnabled) {
            Logger.d("Transaction is not allowed")
            return false
        }
        // Each voidable type has its own flag in the card config. Types not listed here, including
        // the void types themselves, can never be voided.
        return when (this) {
            TransactionType.SALE -> cardConfig.voidSaleEnabled
            TransactionType.REFUND -> cardConfig.voidRefundEnabled
            TransactionType.CASH -> cardConfig.voidCashEnabled
            TransactionType.MOTO -> cardConfig.voidMotoEnabled
            TransactionType.PREAUTH -> cardConfig.voidPreAuthEnabled
            TransactionType.PRE_AUTH_COMP -> cardConfig.voidPreAuthCompEnabled
            TransactionType.TIP_ADJUSTMENT -> cardConfig.voidAdjustEnabled
            TransactionType.PURCHASE_WITH_CASHBACK -> cardConfig.voidPurchaseWithCashBackEnabled
            TransactionType.ECO_SALE -> cardConfig.voidEcoSaleEnabled
            TransactionType.SWIPE_INTO_ECOCASH -> cardConfig.voidSwipeIntoEcoCashEnable
            else -> false
        }
    }

    /**
     * Uses the first masking entry whose issuerIndex equals issuerId. When no entry matches, a
     * null format is passed on, and the converter decides the output.
     */
    private fun String.maskPan(issuerId: Long?): String {
        val panMaskingPattern =
            panMaskingDisplayConfig.listPANMaskingDisplayConfig.firstOrNull { it.issuerIndex == issuerId }

        val format = panMaskingPattern?.panMaskingDisplayPattern
        Logger.d("format: $format")
        return MaskFormatConverter.convertFormatToDisplay(this, format)
    }
}
