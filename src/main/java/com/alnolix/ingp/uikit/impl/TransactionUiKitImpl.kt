/*
 * Turns the suspend calls of a card-transaction flow into screens and reports back what the user
 * chose. Each method fills a HashMap with values keyed by the target screen's constants, then
 * passes that map and the screen type to a UIHandler. It waits for the handler to return a map,
 * reads the selected UiAction from it (falling back to UiAction.EMPTY), and wraps that action in a
 * result type. The remove-card dialog goes through dialogUIHandler and every other screen goes
 * through fullScreenUIHandler. The mutable uiKitConfig is read at the moment of each call, so a
 * new value affects only screens opened after it is set. Many public methods fix one value, such
 * as a ReceiptType, an invoice error state or a retry flag, and then delegate to a shared private
 * helper.
 */
package com.alnolix.ingp.uikit.impl

import android.content.Context
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.BalanceInformationResult
import com.alnolix.ingp.uikit.CardCaptureResult
import com.alnolix.ingp.uikit.CardInfoResult
import com.alnolix.ingp.uikit.CardInterface
import com.alnolix.ingp.uikit.CardType
import com.alnolix.ingp.uikit.ErrorResult
import com.alnolix.ingp.uikit.INVALID_INDEX
import com.alnolix.ingp.uikit.InputInvoiceNumberResult
import com.alnolix.ingp.uikit.InputReferenceNumberResult
import com.alnolix.ingp.uikit.InvoiceInformationResult
import com.alnolix.ingp.uikit.LogonSuccessResult
import com.alnolix.ingp.uikit.PrintConfirmationResult
import com.alnolix.ingp.uikit.PrintErrorResult
import com.alnolix.ingp.uikit.PrinterError
import com.alnolix.ingp.uikit.PrintingResult
import com.alnolix.ingp.uikit.RemoveCardResult
import com.alnolix.ingp.uikit.SelectMultiHostResult
import com.alnolix.ingp.uikit.TimeoutResult
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionErrorResult
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.TransactionInfoResult
import com.alnolix.ingp.uikit.TransactionLogicWarningCode
import com.alnolix.ingp.uikit.TransactionProgressResult
import com.alnolix.ingp.uikit.TransactionResult
import com.alnolix.ingp.uikit.TransactionResultCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.WarningResult
import com.alnolix.ingp.uikit.impl.type.BalanceInformationScreen
import com.alnolix.ingp.uikit.impl.type.CardCaptureScreen
import com.alnolix.ingp.uikit.impl.type.CardInfoScreen
import com.alnolix.ingp.uikit.impl.type.ErrorScreen
import com.alnolix.ingp.uikit.impl.type.InputInvoiceScreen
import com.alnolix.ingp.uikit.impl.type.InputReferenceScreen
import com.alnolix.ingp.uikit.impl.type.LogonSuccessScreen
import com.alnolix.ingp.uikit.impl.type.MultiHostSelectionScreen
import com.alnolix.ingp.uikit.impl.type.PrintConfirmationScreen
import com.alnolix.ingp.uikit.impl.type.PrintErrorScreen
import com.alnolix.ingp.uikit.impl.type.PrintingReceiptScreen
import com.alnolix.ingp.uikit.impl.type.RemoveCardDialog
import com.alnolix.ingp.uikit.impl.type.SelectInvoiceScreen
import com.alnolix.ingp.uikit.impl.type.TimeoutScreen
import com.alnolix.ingp.uikit.impl.type.TransactionErrorScreen
import com.alnolix.ingp.uikit.impl.type.TransactionInfoScreen
import com.alnolix.ingp.uikit.impl.type.TransactionProgressScreen
import com.alnolix.ingp.uikit.impl.type.TransactionResultScreen
import com.alnolix.ingp.uikit.impl.type.WarningScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.uihandler.UIHandler

/**
 * Implements TransactionUiKit over two UIHandlers: dialogUIHandler for overlay-style dialogs and
 * fullScreenUIHandler for full screens. uiKitConfig is a public var, and it is forwarded to every
 * screen, or only when it is non-null in some methods.
 */
class TransactionUiKitImpl(
    private val context: Context,
    private val fullScreenUIHandler: UIHandler,
    private val dialogUIHandler: UIHandler,
    var uiKitConfig: UiKitConfig? = null
) : TransactionUiKit {
    companion object {
        /**
         * Used as the timeout by notifyRemoveCard and showAndReceivePrintingReceiptScreenResponse,
         * neither of which receives a timeout value to forward.
         */
        private const val NO_TIMEOUT_VALUE = 0L
    }

    /**
     * Shows the remove-card prompt as a dialog rather than a full screen, and returns whatever
     * action the dialog reports.
     */
    override suspend fun notifyRemoveCard(): RemoveCardResult {
        val sendData = HashMap<String, Any?>()
        sendData.putData(RemoveCardDialog.TIMEOUT_MILLIS, NO_TIMEOUT_VALUE)
        sendData.putData(RemoveCardDialog.UI_KIT_CONFIG, uiKitConfig)
        // The action list holds only UI_CREATED, so this dialog is not given OK, CANCEL or BACK as
        // choices.
        sendData.putData(RemoveCardDialog.UI_ACTION_LIST, listOf(UiAction.UI_CREATED))

        val receivedData = dialogUIHandler.show(RemoveCardDialog, sendData)

        // If the dialog returns no SELECTED_UI_ACTION entry, the result carries UiAction.EMPTY
        // rather than null, so callers never have to handle a missing action.
        val selectedUiAction = receivedData.getData<UiAction>(RemoveCardDialog.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        return RemoveCardResult(selectedUiAction)
    }

    /**
     * Shows the card details for the user to confirm. Each optional detail is added only when it
     * is non-null, so the screen sees an absent key instead of a null entry. For example, with pan
     * = null and expiryDate = "12/30", the map has EXPIRY_DATE but no PAN key. The timeout and the
     * OK, CANCEL and BACK actions are always sent.
     */
    override suspend fun confirmCardInfo(
        amount: Amount?,
        transactionType: String?,
        pan: String?,
        cardType: CardType?,
        cardTypeName: String?,
        cardHolderName: String?,
        expiryDate: String?,
        timeoutMillis: Long
    ): CardInfoResult {
        val sendData = HashMap<String, Any?>()
        amount?.let { sendData.putData(CardInfoScreen.AMOUNT, it) }
        transactionType?.let { sendData.putData(CardInfoScreen.TRANSACTION_TYPE, it) }
        pan?.let { sendData.putData(CardInfoScreen.PAN, it) }
        cardType?.let { sendData.putData(CardInfoScreen.CARD_TYPE, it) }
        cardTypeName?.let { sendData.putData(CardInfoScreen.CARD_TYPE_NAME, it) }
        cardHolderName?.let { sendData.putData(CardInfoScreen.CARD_HOLDER_NAME, it) }
        expiryDate?.let { sendData.putData(CardInfoScreen.EXPIRY_DATE, it) }

        sendData.putData(CardInfoScreen.TIMEOUT_MILLIS, timeoutMillis)
        // The config is also added only when it is set, which matches how the card fields above
        // are handled.
        uiKitConfig?.let { sendData.putData(CardInfoScreen.UI_KIT_CONFIG, it) }
        sendData.putData(CardInfoScreen.UI_ACTION_LIST, listOf(UiAction.OK, UiAction.CANCEL, UiAction.BACK))

        // Suspends until the full-screen handler returns the screen's response map.
        val receivedData = fullScreenUIHandler.show(CardInfoScreen, sendData)
        val selectedUiAction = receivedData.getData<UiAction>(CardInfoScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        return CardInfoResult(selectedUiAction)
    }

    /**
     * Asks for a card tap. The interface list is fixed to CONTACTLESS only, and BACK is the only
     * action offered. Unlike confirmCardInfo, amount and uiKitConfig are put into the map even
     * when they are null.
     */
    override suspend fun showContactlessCardCapture(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): CardCaptureResult {
        val sendData = HashMap<String, Any?>()

        sendData.putData(CardCaptureScreen.AMOUNT, amount)
        sendData.putData(CardCaptureScreen.AVAILABLE_INTERFACE, listOf(CardInterface.CONTACTLESS))
        sendData.putData(CardCaptureScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(CardCaptureScreen.UI_KIT_CONFIG, uiKitConfig)
        sendData.putData(CardCaptureScreen.UI_ACTION_LIST, listOf(UiAction.BACK))

        val receivedData = fullScreenUIHandler.show(CardCaptureScreen, sendData)
        val selectedUiAction = receivedData.getData<UiAction>(CardCaptureScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        return CardCaptureResult(selectedUiAction)
    }

    /**
     * Shows a progress screen for tip adjustment. No action list is sent, and the map returned by
     * the handler is discarded.
     */
    override suspend fun showTipAdjustmentProgressScreen(
        amount: Amount?,
        timeoutMillis: Long
    ): TransactionProgressResult {
        val sendData = HashMap<String, Any?>()

        sendData.putData(TransactionProgressScreen.TIMEOUT_MILLIS, timeoutMillis)
        amount?.let { sendData.putData(TransactionProgressScreen.AMOUNT, it) }
        // PROGRESS_TYPE tells the shared TransactionProgressScreen which kind of progress it
        // displays.
        sendData.putData(TransactionProgressScreen.PROGRESS_TYPE, TransactionProgress.TIP_ADJUSTMENT)
        uiKitConfig?.let { sendData.putData(TransactionProgressScreen.UI_KIT_CONFIG, it) }

        fullScreenUIHandler.show(TransactionProgressScreen, sendData)

        // The result is always UiAction.EMPTY, whatever the screen returned, so callers cannot
        // tell how the screen was closed.
        return TransactionProgressResult(UiAction.EMPTY)
    }

    /**
     * Delegates to getAndShowTransactionResultScreen, passing the non-null result code into a
     * helper that also accepts null.
     */
    override suspend fun showTransactionResultScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long,
        transactionResultCode: TransactionResultCode
    ): TransactionResult {
        return getAndShowTransactionResultScreen(
            amount,
            transactionType,
            timeoutMillis,
            transactionResultCode
        )
    }

    /**
     * Opens the invoice entry screen in its first-entry state. The error state and the prefilled
     * number keep their null defaults, so the screen starts with no message and an empty field.
     */
    override suspend fun inputInvoiceNumber(
        amount: Amount?,
        transactionType: String?,
        invoiceNumberMaxLength: Int,
        timeoutMillis: Long
    ): InputInvoiceNumberResult {
        return showInputInvoiceNumberScreenWithState(
            maxLengthInvoiceNumber = invoiceNumberMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    /**
     * Each retryInputInvoiceNumber* variant differs only in the InvoiceNumberErrorType it passes.
     * Each one prefills the screen with currentInvoiceNumber, so the user can correct the number
     * instead of retyping it.
     */
    override suspend fun retryInputInvoiceNumberInvalid(
        amount: Amount?,
        transactionType: String?,
        currentInvoiceNumber: String,
        invoiceNumberMaxLength: Int,
        timeoutMillis: Long
    ): InputInvoiceNumberResult {
        return showInputInvoiceNumberScreenWithState(
            invoiceNumberErrorType = InvoiceNumberErrorType.NOT_INVALID,
            invoiceNumber = currentInvoiceNumber,
            maxLengthInvoiceNumber = invoiceNumberMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    /**
     * Same flow as the other retries, with the ALREADY_VOIDED state so the screen can say why the
     * number was rejected.
     */
    override suspend fun retryInputInvoiceNumberAlreadyVoided(
        amount: Amount?,
        transactionType: String?,
        currentInvoiceNumber: String,
        invoiceNumberMaxLength: Int,
        timeoutMillis: Long
    ): InputInvoiceNumberResult {
        return showInputInvoiceNumberScreenWithState(
            invoiceNumberErrorType = InvoiceNumberErrorType.ALREADY_VOIDED,
            invoiceNumber = currentInvoiceNumber,
            maxLengthInvoiceNumber = invoiceNumberMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    /**
     * This variant and the two below take no amount or transaction type; the helper does not use
     * those values anyway.
     */
    override suspend fun retryInputInvoiceNumberBecauseTipAdjustMaxNumber(
        currentInvoiceNumber: String,
        invoiceNumberMaxLength: Int,
        timeoutMillis: Long
    ): InputInvoiceNumberResult {
        return showInputInvoiceNumberScreenWithState(
            invoiceNumberErrorType = InvoiceNumberErrorType.TIP_ADJUST_MAX_NUMBER,
            invoiceNumber = currentInvoiceNumber,
            maxLengthInvoiceNumber = invoiceNumberMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    /**
     * Retry with the NOT_ALLOW_TIP_ADJUST state, keeping the entered number and the length limit.
     */
    override suspend fun retryInputInvoiceNumberBecauseTransactionNotAllowTipAdjust(
        currentInvoiceNumber: String,
        invoiceNumberMaxLength: Int,
        timeoutMillis: Long
    ): InputInvoiceNumberResult {
        return showInputInvoiceNumberScreenWithState(
            invoiceNumberErrorType = InvoiceNumberErrorType.NOT_ALLOW_TIP_ADJUST,
            invoiceNumber = currentInvoiceNumber,
            maxLengthInvoiceNumber = invoiceNumberMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    /**
     * Retry with the NOT_FOUND state. For example, currentInvoiceNumber "000042" with max length 6
     * reopens the screen showing "000042" and that state.
     */
    override suspend fun retryInputInvoiceNumberNotFound(
        currentInvoiceNumber: String,
        invoiceNumberMaxLength: Int,
        timeoutMillis: Long
    ): InputInvoiceNumberResult {
        return showInputInvoiceNumberScreenWithState(
            invoiceNumberErrorType = InvoiceNumberErrorType.NOT_FOUND,
            invoiceNumber = currentInvoiceNumber,
            maxLengthInvoiceNumber = invoiceNumberMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    /**
     * Forwards the non-null host list to showMultiHostSelectionScreen, whose list parameter is
     * nullable.
     */
    override suspend fun selectMultiHost(
        amount: Amount?,
        transactionType: String?,
        hostNameList: List<String>,
        timeoutMillis: Long
    ): SelectMultiHostResult {
        return showMultiHostSelectionScreen(amount, transactionType, hostNameList, timeoutMillis)
    }

    /**
     * First reference-number entry: isRetryReferenceNumber is false and the prefilled reference
     * keeps its null default.
     */
    override suspend fun inputReferenceNumber(
        amount: Amount?,
        transactionType: String?,
        referenceNumberMaxLength: Int,
        timeoutMillis: Long
    ): InputReferenceNumberResult {
        return showInputReferenceScreenWithState(
            amount = amount,
            transactionType = transactionType,
            isRetryReferenceNumber = false,
            referenceNumberMaxLength = referenceNumberMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    /**
     * Retry entry: the flag is true and the rejected reference is sent back to the screen so it
     * can be edited.
     */
    override suspend fun retryInputReferenceNumber(
        amount: Amount?,
        transactionType: String?,
        currentReferenceNumber: String,
        referenceNumberMaxLength: Int,
        timeoutMillis: Long
    ): InputReferenceNumberResult {
        return showInputReferenceScreenWithState(
            amount = amount,
            transactionType = transactionType,
            isRetryReferenceNumber = true,
            referenceNumber = currentReferenceNumber,
            referenceNumberMaxLength = referenceNumberMaxLength,
            timeoutMillis = timeoutMillis
        )
    }

    /**
     * The confirmPrint* methods all use showPrintConfirmationScreen and differ only in the
     * ReceiptType they pass: CUSTOMER, MERCHANT, BANK, COMMUNICATION_ERROR or DECLINED.
     */
    override suspend fun confirmPrintingReceiptForCustomer(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): PrintConfirmationResult {
        return showPrintConfirmationScreen(
            amount,
            transactionType,
            timeoutMillis,
            ReceiptType.CUSTOMER
        )
    }

    /**
     * Same confirmation screen, with the MERCHANT receipt type.
     */
    override suspend fun confirmPrintingReceiptForMerchant(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): PrintConfirmationResult {
        return showPrintConfirmationScreen(
            amount,
            transactionType,
            timeoutMillis,
            ReceiptType.MERCHANT
        )
    }

    /**
     * Same confirmation screen, with the BANK receipt type.
     */
    override suspend fun confirmPrintingReceiptForBank(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): PrintConfirmationResult {
        return showPrintConfirmationScreen(amount, transactionType, timeoutMillis, ReceiptType.BANK)
    }

    /**
     * Asks whether to print the receipt produced for a communication error.
     */
    override suspend fun confirmPrintCommunicationErrorReceipt(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): PrintConfirmationResult {
        return showPrintConfirmationScreen(
            amount,
            transactionType,
            timeoutMillis,
            ReceiptType.COMMUNICATION_ERROR
        )
    }

    /**
     * Asks whether to print the receipt produced for a declined transaction.
     */
    override suspend fun confirmPrintDeclinedReceipt(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): PrintConfirmationResult {
        return showPrintConfirmationScreen(
            amount,
            transactionType,
            timeoutMillis,
            ReceiptType.DECLINED
        )
    }

    /**
     * Shows the printing screen for the communication-error receipt. The helper applies
     * NO_TIMEOUT_VALUE instead of a caller-supplied timeout.
     */
    override suspend fun showPrintingCommunicationErrorReceipt(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): PrintingResult {
        return showAndReceivePrintingReceiptScreenResponse(
            amount,
            transactionType,
            ReceiptType.COMMUNICATION_ERROR
        )
    }

    /**
     * Printing screen for the declined receipt, built through the same helper as the customer,
     * merchant and bank variants.
     */
    override suspend fun showPrintingDeclinedReceipt(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): PrintingResult {
        return showAndReceivePrintingReceiptScreenResponse(
            amount,
            transactionType,
            ReceiptType.DECLINED
        )
    }

    /**
     * Shows the logon-success screen. TIMEOUT is the only action in the list, and hostName and
     * uiKitConfig are put into the map even when they are null.
     */
    override suspend fun showLogonSuccess(
        hostName: String?,
        timeoutMillis: Long
    ): LogonSuccessResult {
        val sendData = HashMap<String, Any?>()
        sendData.putData(LogonSuccessScreen.HOST_NAME, hostName)
        sendData.putData(LogonSuccessScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(LogonSuccessScreen.UI_ACTION_LIST, listOf(UiAction.TIMEOUT))
        sendData.putData(LogonSuccessScreen.UI_KIT_CONFIG, uiKitConfig)

        val receiveData = fullScreenUIHandler.show(LogonSuccessScreen, sendData)

        val receiveUiAction =
            receiveData.getData<UiAction>(LogonSuccessScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY

        return LogonSuccessResult(receiveUiAction)
    }

    /**
     * Sends the whole TransactionInfo under TRANSACTION_INFO and also copies its amount under
     * AMOUNT when it is present. The screen can therefore read the amount through the same key the
     * other screens use.
     */
    override suspend fun showTransactionInfoScreen(
        transactionInfo: TransactionInfo,
        timeoutMillis: Long
    ): TransactionInfoResult {
        val sendData = HashMap<String, Any?>()

        sendData.putData(TransactionInfoScreen.TRANSACTION_INFO, transactionInfo)
        transactionInfo.amount?.let { sendData.putData(TransactionInfoScreen.AMOUNT, it) }
        sendData.putData(TransactionInfoScreen.TIMEOUT_MILLIS, timeoutMillis)
        uiKitConfig?.let { sendData.putData(TransactionInfoScreen.UI_KIT_CONFIG, it) }
        sendData.putData(
            TransactionInfoScreen.UI_ACTION_LIST,
            listOf(UiAction.OK, UiAction.CANCEL, UiAction.BACK)
        )

        val receivedData = fullScreenUIHandler.show(TransactionInfoScreen, sendData)

        return TransactionInfoResult(
            receivedData.getData<UiAction>(TransactionInfoScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        )
    }

    /**
     * Shows a list of transactions to pick from. It returns both the action and the selected
     * position.
     */
    override suspend fun selectInvoice(
        transactionInfoList: List<TransactionInfo>,
        timeoutMillis: Long
    ): InvoiceInformationResult {
        val sendData = HashMap<String, Any?>()
        sendData.putData(SelectInvoiceScreen.LIST_ITEM, transactionInfoList)
        sendData.putData(SelectInvoiceScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(SelectInvoiceScreen.UI_ACTION_LIST, listOf(UiAction.BACK, UiAction.OK, UiAction.CANCEL))
        sendData.putData(SelectInvoiceScreen.UI_KIT_CONFIG, uiKitConfig)

        val receiveData = fullScreenUIHandler.show(SelectInvoiceScreen, sendData)

        val receiveUiAction =
            receiveData.getData<UiAction>(SelectInvoiceScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY

        // If the screen reports no SELECTED_ITEM, the position falls back to INVALID_INDEX, so a
        // result that is not a choice (for example BACK) still has a position the caller can test.
        val selectedInvoicePosition = receiveData.getData(SelectInvoiceScreen.SELECTED_ITEM) ?: INVALID_INDEX

        return InvoiceInformationResult(receiveUiAction, selectedInvoicePosition)
    }

    /**
     * Shows a transaction warning. WARNING_TYPE is fixed to TYPE_TRANSACTION, and the
     * warningMessage code is sent under TRANSACTION_WARNING_CODE. OK is the only action offered.
     */
    override suspend fun showWarningScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long,
        warningMessage: TransactionLogicWarningCode,
    ): WarningResult {
        val sendData = HashMap<String, Any?>()

        sendData.putData(WarningScreen.AMOUNT, amount)
        sendData.putData(WarningScreen.WARNING_TYPE, WarningScreen.WarningType.TYPE_TRANSACTION)
        sendData.putData(WarningScreen.TRANSACTION_TYPE, transactionType)
        sendData.putData(WarningScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(WarningScreen.TRANSACTION_WARNING_CODE, warningMessage)
        sendData.putData(WarningScreen.UI_ACTION_LIST, listOf(UiAction.OK))
        sendData.putData(WarningScreen.UI_KIT_CONFIG, uiKitConfig)

        val receivedData = fullScreenUIHandler.show(WarningScreen, sendData)

        return WarningResult(receivedData.getData<UiAction>(WarningScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY)
    }

    /**
     * Uses the generic ErrorScreen with a free-form String error code. showErrorScreen below
     * instead uses TransactionErrorScreen with a TransactionErrorCode.
     */
    override suspend fun showErrorScreenWithErrorCode(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long,
        errorCode: String
    ): ErrorResult {
        val sendData = HashMap<String, Any?>()

        sendData.putData(ErrorScreen.AMOUNT, amount)
        sendData.putData(ErrorScreen.TRANSACTION_TYPE, transactionType)
        sendData.putData(ErrorScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(ErrorScreen.ERROR_CODE, errorCode)
        sendData.putData(ErrorScreen.UI_ACTION_LIST, listOf(UiAction.OK))
        sendData.putData(ErrorScreen.UI_KIT_CONFIG, uiKitConfig)

        val receivedData = fullScreenUIHandler.show(ErrorScreen, sendData)

        return ErrorResult(receivedData.getData<UiAction>(ErrorScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY)
    }

    /**
     * Shows a transaction error with OK as the only action. Amount and transaction type are added
     * only when they are non-null.
     */
    override suspend fun showErrorScreen(
        amount: Amount?,
        transactionType: String?,
        errorCode: TransactionErrorCode,
        timeoutMillis: Long
    ): TransactionErrorResult {
        val sendData = HashMap<String, Any?>()

        amount?.let { sendData.putData(TransactionErrorScreen.AMOUNT, it) }
        transactionType?.let { sendData.putData(TransactionErrorScreen.TRANSACTION_TYPE, it) }
        sendData.putData(TransactionErrorScreen.TRANSACTION_ERROR_CODE, errorCode)
        sendData.putData(TransactionErrorScreen.TIMEOUT_MILLIS, timeoutMillis)
        uiKitConfig?.let { sendData.putData(TransactionErrorScreen.UI_KIT_CONFIG, uiKitConfig) }
        sendData.putData(TransactionErrorScreen.UI_ACTION_LIST, listOf(UiAction.OK))

        val receivedData = fullScreenUIHandler.show(TransactionErrorScreen, sendData)

        val selectedAction =
            receivedData.getData<UiAction>(TransactionErrorScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        return TransactionErrorResult(selectedAction)
    }

    /**
     * Same TransactionErrorScreen and payload as showErrorScreen; the only difference is that
     * CANCEL is also offered, so the caller can tell confirm from cancel.
     */
    override suspend fun showErrorScreenWithConfirmCancel(
        amount: Amount?,
        transactionType: String?,
        errorCode: TransactionErrorCode,
        timeoutMillis: Long
    ): TransactionErrorResult {
        val sendData = HashMap<String, Any?>()

        amount?.let { sendData.putData(TransactionErrorScreen.AMOUNT, it) }
        transactionType?.let { sendData.putData(TransactionErrorScreen.TRANSACTION_TYPE, it) }
        sendData.putData(TransactionErrorScreen.TRANSACTION_ERROR_CODE, errorCode)
        sendData.putData(TransactionErrorScreen.TIMEOUT_MILLIS, timeoutMillis)
        uiKitConfig?.let { sendData.putData(TransactionErrorScreen.UI_KIT_CONFIG, uiKitConfig) }
        sendData.putData(TransactionErrorScreen.UI_ACTION_LIST, listOf(UiAction.OK, UiAction.CANCEL))

        val receivedData = fullScreenUIHandler.show(TransactionErrorScreen, sendData)

        val selectedAction =
            receivedData.getData<UiAction>(TransactionErrorScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        return TransactionErrorResult(selectedAction)
    }

    /**
     * Shows the timeout screen with only OK offered. Amount, transaction type and config are added
     * only when they are set.
     */
    override suspend fun showTimeoutScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): TimeoutResult {
        val sendData = HashMap<String, Any?>()

        amount?.let { sendData.putData(TimeoutScreen.AMOUNT, it) }
        transactionType?.let { sendData.putData(TimeoutScreen.TRANSACTION_TYPE, it) }
        sendData.putData(TimeoutScreen.TIMEOUT_MILLIS, timeoutMillis)
        uiKitConfig?.let { sendData.putData(TimeoutScreen.UI_KIT_CONFIG, it) }
        sendData.putData(TimeoutScreen.UI_ACTION_LIST, listOf(UiAction.OK))

        val receivedData = fullScreenUIHandler.show(TimeoutScreen, sendData)

        val action = receivedData.getData<UiAction>(TimeoutScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        return TimeoutResult(action)
    }

    /**
     * Delegates to getAndShowPrinterErrorScreen, which offers OK, BACK and CANCEL so the caller
     * can decide what to do about the printer error.
     */
    override suspend fun showPrinterErrorScreen(
        amount: Amount?,
        transactionType: String?,
        error: PrinterError,
        timeoutMillis: Long
    ): PrintErrorResult {
        return getAndShowPrinterErrorScreen(amount, transactionType, error, timeoutMillis)
    }

    /**
     * Printing screen for the customer receipt; the three receipt-audience variants differ only in
     * the ReceiptType they pass.
     */
    override suspend fun showPrintingReceiptScreenForCustomer(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): PrintingResult {
        return showAndReceivePrintingReceiptScreenResponse(
            amount,
            transactionType,
            ReceiptType.CUSTOMER
        )
    }

    /**
     * Printing screen for the merchant copy.
     */
    override suspend fun showPrintingReceiptScreenForMerchant(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): PrintingResult {
        return showAndReceivePrintingReceiptScreenResponse(
            amount,
            transactionType,
            ReceiptType.MERCHANT
        )
    }

    /**
     * Printing screen for the bank copy.
     */
    override suspend fun showPrintingReceiptScreenForBank(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): PrintingResult {
        return showAndReceivePrintingReceiptScreenResponse(
            amount,
            transactionType,
            ReceiptType.BANK
        )
    }

    /**
     * Shared builder for every printing-receipt screen. RECEIPT_TYPE alone tells the single
     * PrintingReceiptScreen which receipt is being printed.
     */
    private suspend fun showAndReceivePrintingReceiptScreenResponse(
        amount: Amount?,
        transactionType: String?,
        receiptType: ReceiptType,
    ): PrintingResult {
        val sendData = HashMap<String, Any?>()

        sendData.putData(PrintingReceiptScreen.RECEIPT_TYPE, receiptType)
        // The timeout is always NO_TIMEOUT_VALUE and the action list holds only UI_CREATED, which
        // matches the remove-card dialog.
        sendData.putData(PrintingReceiptScreen.TIMEOUT_MILLIS, NO_TIMEOUT_VALUE)
        sendData.putData(PrintingReceiptScreen.UI_ACTION_LIST, listOf(UiAction.UI_CREATED))
        amount?.let { sendData.putData(PrintingReceiptScreen.AMOUNT, it) }
        transactionType?.let { sendData.putData(PrintingReceiptScreen.TRANSACTION_TYPE, it) }
        uiKitConfig?.let { sendData.putData(PrintingReceiptScreen.UI_KIT_CONFIG, it) }

        val receivedData = fullScreenUIHandler.show(PrintingReceiptScreen, sendData)

        val selectedUiAction =
            receivedData.getData<UiAction>(PrintingReceiptScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY

        return PrintingResult(selectedUiAction)
    }

    /**
     * Shared builder for the first and retry reference-number screens. Every value is put into the
     * map, including null ones, so the REFERENCE_NUMBER key is present even on first entry.
     */
    private suspend fun showInputReferenceScreenWithState(
        amount: Amount?,
        transactionType: String?,
        isRetryReferenceNumber: Boolean,
        referenceNumber: String? = null,
        referenceNumberMaxLength: Int,
        timeoutMillis: Long
    ): InputReferenceNumberResult {
        val sendData = HashMap<String, Any?>()

        sendData.putData(InputReferenceScreen.AMOUNT, amount)
        sendData.putData(InputReferenceScreen.TRANSACTION_TYPE, transactionType)
        sendData.putData(InputReferenceScreen.IS_RETRY_REFERENCE_NUMBER, isRetryReferenceNumber)
        sendData.putData(InputReferenceScreen.REFERENCE_NUMBER, referenceNumber)
        sendData.putData(InputReferenceScreen.REFERENCE_NUMBER_MAX_LENGTH, referenceNumberMaxLength)
        sendData.putData(InputReferenceScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(InputReferenceScreen.UI_ACTION_LIST, listOf(UiAction.BACK, UiAction.CANCEL, UiAction.OK))
        sendData.putData(InputReferenceScreen.UI_KIT_CONFIG, uiKitConfig)

        val receivedData = fullScreenUIHandler.show(InputReferenceScreen, sendData)

        val receiveUiAction =
            receivedData.getData<UiAction>(InputReferenceScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        // The entered reference is read back from the same REFERENCE_NUMBER key used to send the
        // prefill. If it is absent, the result holds an empty string; for example, a BACK with
        // nothing returned yields (BACK, "").
        val responseReferenceNumber =
            receivedData.getData(InputReferenceScreen.REFERENCE_NUMBER) ?: String()

        return InputReferenceNumberResult(receiveUiAction, responseReferenceNumber)
    }

    /**
     * Shared builder for the first and retry invoice screens. On first entry, INVOICE_NUMBER_STATE
     * and INVOICE_NUMBER are put into the map with null values; retries fill in both.
     */
    private suspend fun showInputInvoiceNumberScreenWithState(
        invoiceNumberErrorType: InvoiceNumberErrorType? = null,
        invoiceNumber: String? = null,
        maxLengthInvoiceNumber: Int,
        timeoutMillis: Long
    ): InputInvoiceNumberResult {
        val sendData = HashMap<String, Any?>()
        sendData.putData(InputInvoiceScreen.INVOICE_NUMBER_STATE, invoiceNumberErrorType)
        sendData.putData(InputInvoiceScreen.INVOICE_NUMBER, invoiceNumber)
        sendData.putData(InputInvoiceScreen.INVOICE_NUMBER_MAX_LENGTH, maxLengthInvoiceNumber)
        sendData.putData(InputInvoiceScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(InputInvoiceScreen.UI_ACTION_LIST, listOf(UiAction.OK, UiAction.BACK, UiAction.CANCEL))
        sendData.putData(InputInvoiceScreen.UI_KIT_CONFIG, uiKitConfig)

        val receiveData = fullScreenUIHandler.show(InputInvoiceScreen, sendData)

        val receiveUiAction =
            receiveData.getData<UiAction>(InputInvoiceScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        // Reads the edited number back from the same INVOICE_NUMBER key. It falls back to an empty
        // string, so the result never holds null.
        val responseInvoiceNumber = receiveData.getData(InputInvoiceScreen.INVOICE_NUMBER) ?: String()

        return InputInvoiceNumberResult(receiveUiAction, responseInvoiceNumber)
    }

    /**
     * Sends the host names, and reads back the selected action and the list of chosen host
     * positions.
     */
    private suspend fun showMultiHostSelectionScreen(
        amount: Amount?,
        transactionType: String?,
        hostNameList: List<String>?,
        timeoutMillis: Long
    ): SelectMultiHostResult {
        val sendData = HashMap<String, Any?>()
        sendData.putData(MultiHostSelectionScreen.AMOUNT, amount)
        sendData.putData(MultiHostSelectionScreen.TRANSACTION_TYPE, transactionType)
        sendData.putData(MultiHostSelectionScreen.HOST_LIST, hostNameList)
        sendData.putData(MultiHostSelectionScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(MultiHostSelectionScreen.UI_ACTION_LIST, listOf(UiAction.BACK, UiAction.CANCEL, UiAction.OK))
        sendData.putData(MultiHostSelectionScreen.UI_KIT_CONFIG, uiKitConfig)

        val receiveData = fullScreenUIHandler.show(MultiHostSelectionScreen, sendData)

        val receiveUiAction =
            receiveData.getData<UiAction>(MultiHostSelectionScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        // If no positions come back, the result holds an empty list, so callers can treat "nothing
        // selected" without a null check.
        val responseHostIndexList =
            receiveData.getData<Int>(MultiHostSelectionScreen.SELECTED_HOST_POSITION_LIST) ?: emptyList()

        return SelectMultiHostResult(receiveUiAction, responseHostIndexList)
    }

    /**
     * Builds the transaction result screen. TIMEOUT is the only action offered, and the result
     * code is sent even when it is null.
     */
    private suspend fun getAndShowTransactionResultScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long,
        transactionResultCode: TransactionResultCode?
    ): TransactionResult {
        val sendData = HashMap<String, Any?>()
        sendData.putData(TransactionResultScreen.AMOUNT, amount)
        sendData.putData(TransactionResultScreen.TRANSACTION_TYPE, transactionType)
        sendData.putData(TransactionResultScreen.TRANSACTION_RESULT_CODE, transactionResultCode)
        sendData.putData(TransactionResultScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(TransactionResultScreen.UI_ACTION_LIST, listOf(UiAction.TIMEOUT))
        sendData.putData(TransactionResultScreen.UI_KIT_CONFIG, uiKitConfig)

        val receiveData = fullScreenUIHandler.show(TransactionResultScreen, sendData)

        val receiveUiAction =
            receiveData.getData<UiAction>(TransactionResultScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY

        return TransactionResult(receiveUiAction)
    }

    /**
     * Builds the printer error screen. The PrinterError value is sent under PRINTER_ERROR, and OK,
     * BACK and CANCEL are offered.
     */
    private suspend fun getAndShowPrinterErrorScreen(
        amount: Amount?,
        transactionType: String?,
        error: PrinterError,
        timeoutMillis: Long
    ): PrintErrorResult {
        val sendData = HashMap<String, Any?>()
        sendData.putData(PrintErrorScreen.AMOUNT, amount)
        sendData.putData(PrintErrorScreen.TRANSACTION_TYPE, transactionType)
        sendData.putData(PrintErrorScreen.PRINTER_ERROR, error)
        sendData.putData(PrintErrorScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(PrintErrorScreen.UI_ACTION_LIST, listOf(UiAction.OK, UiAction.BACK, UiAction.CANCEL))
        sendData.putData(PrintErrorScreen.UI_KIT_CONFIG, uiKitConfig)

        val receiveData = fullScreenUIHandler.show(PrintErrorScreen, sendData)

        val receiveUiAction = receiveData.getData<UiAction>(PrintErrorScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY

        return PrintErrorResult(receiveUiAction)
    }

    /**
     * Shows the balance enquiry result. The balance is sent under the AMOUNT key, and the card
     * details are always put into the map, including null ones, unlike the ?.let guards in
     * confirmCardInfo.
     */
    override suspend fun showBalanceInformationScreen(
        balance: Amount?,
        pan: String?,
        cardType: CardType?,
        cardTypeName: String?,
        cardHolderName: String?,
        expiryDate: String?,
        timeoutMillis: Long
    ): BalanceInformationResult {
        val sendData = HashMap<String, Any?>()
        sendData.putData(BalanceInformationScreen.AMOUNT, balance)
        sendData.putData(BalanceInformationScreen.PAN, pan)
        sendData.putData(BalanceInformationScreen.CARD_TYPE, cardType)
        sendData.putData(BalanceInformationScreen.CARD_TYPE_NAME, cardTypeName)
        sendData.putData(BalanceInformationScreen.CARD_HOLDER_NAME, cardHolderName)
        sendData.putData(BalanceInformationScreen.EXPIRY_DATE, expiryDate)
        sendData.putData(BalanceInformationScreen.UI_ACTION_LIST, listOf(UiAction.OK, UiAction.BACK, UiAction.CANCEL))
        sendData.putData(BalanceInformationScreen.UI_KIT_CONFIG, uiKitConfig)
        sendData.putData(BalanceInformationScreen.TIMEOUT_MILLIS, timeoutMillis)
        val receiveData = fullScreenUIHandler.show(BalanceInformationScreen, sendData)

        val receiveUiAction =
            receiveData.getData<UiAction>(BalanceInformationScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY

        return BalanceInformationResult(receiveUiAction)
    }

    /**
     * Shared builder for every print-confirmation prompt. RECEIPT_TYPE tells the one
     * PrintConfirmationScreen which receipt is meant, and only OK and CANCEL are offered.
     */
    private suspend fun showPrintConfirmationScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long,
        receiptType: ReceiptType
    ): PrintConfirmationResult {
        val sendData = HashMap<String, Any?>()
        sendData.putData(PrintConfirmationScreen.AMOUNT, amount)
        sendData.putData(PrintConfirmationScreen.TRANSACTION_TYPE, transactionType)
        sendData.putData(PrintConfirmationScreen.TIMEOUT_MILLIS, timeoutMillis)
        sendData.putData(PrintConfirmationScreen.RECEIPT_TYPE, receiptType)
        sendData.putData(PrintConfirmationScreen.UI_ACTION_LIST, listOf(UiAction.OK, UiAction.CANCEL))
        sendData.putData(PrintConfirmationScreen.UI_KIT_CONFIG, uiKitConfig)

        val receiveData = fullScreenUIHandler.show(PrintConfirmationScreen, sendData)

        val receiveUiAction = receiveData.getData<UiAction>(InputInvoiceScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY

        return PrintConfirmationResult(receiveUiAction)
    }

}
