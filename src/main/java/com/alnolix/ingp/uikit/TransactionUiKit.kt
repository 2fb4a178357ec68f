package com.alnolix.ingp.uikit

import com.alnolix.ingp.types.Amount

/**
 * Defines methods to initiate and manage different user interface components of a transaction.
 * This interface utilizes suspend functions to handle asynchronous operations efficiently,
 * ensuring non-blocking execution and seamless integration with Kotlin's coroutine-based architecture.
 *
 * The following types of UI components can be called through this interface:
 *  - **Information messages**: Typically displayed for a fixed duration before being dismissed.
 *  - **Warning messages**: Briefly display a warning.
 *  - **Invoice Information**: Prompt to select an invoice, display with adjustable timeout duration.
 *  - **Card Capture**: Captures the customer's contactless card.
 *  - **Multi-Host Selection**: Enables the user to select a processing host from a list of available options.
 *  - **Printing Control**: Handles the printing of transaction-related documents such as receipts or slips.
 *  - **Card Removal Notification**: Prompts the user to remove their card after the payment process.
 *
 * Each of these UI components is designed to enhance the transaction experience,
 * providing functionality and feedback at various stages of the payment process.
 */
interface TransactionUiKit {

    /**
     * Displays a transaction information screen.
     *
     * @param transactionInfo Contains information about the transaction to display.
     * @return The transaction information result.
     */
    suspend fun showTransactionInfoScreen(
        transactionInfo: TransactionInfo,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): TransactionInfoResult

    /**
     * Selects a prompt screen to choose an invoice from a list of invoices.
     *
     *
     * @param transactionInfoList List of past transactions (invoices) available for selection.
     * @return The selected invoice information result.
     */
    suspend fun selectInvoice(
        transactionInfoList: List<TransactionInfo>,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): InvoiceInformationResult

    /**
     * Displays a screen to capture customer's contactless card.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @return The Card capture result.
     */
    suspend fun showContactlessCardCapture(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT
    ): CardCaptureResult

    /**
     * Displays a screen to confirmation of card's information.
     *
     * It is called just after having collected information about a card (pan, expiry date, card holder name, ...)
     * when it is only read.
     * If a message is collected just after a pin code entry, this call MUST be omitted.
     *
     * @return The card information result.
     */
    suspend fun confirmCardInfo(
        amount: Amount? = null,
        transactionType: String? = null,
        pan: String? = null,
        cardType: CardType? = null,
        cardTypeName: String? = null,
        cardHolderName: String? = null,
        expiryDate: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): CardInfoResult

    /**
     * Displays a warning screen with a visual warning message.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @param warningMessage Warning message to display.
     * @return The warning result.
     */
    suspend fun showWarningScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
        warningMessage: TransactionLogicWarningCode,
    ): WarningResult

    /**
     * Displays a message corresponding to a specific transaction result code.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @param transactionResultCode Transaction result code.
     * @return The transaction result.
     */
    suspend fun showTransactionResultScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = 2_000,
        transactionResultCode: TransactionResultCode,
    ): TransactionResult

    /**
     * Displays an error screen with a visual error message.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @param errorCode Error code.
     * @return The error result.
     */
    suspend fun showErrorScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        errorCode: TransactionErrorCode,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): TransactionErrorResult

    /**
     * Displays an error screen with a visual error message, and a confirm button that cancels current transaction.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @param errorCode Error code.
     * @return The error result.
     */
    suspend fun showErrorScreenWithConfirmCancel(
        amount: Amount? = null,
        transactionType: String? = null,
        errorCode: TransactionErrorCode,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): TransactionErrorResult

    /**
     * Displays a printer error screen with a visual error message.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @param error Printer error code.
     * @return The printer error result.
     */
    suspend fun showPrinterErrorScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        error: PrinterError,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): PrintErrorResult

    /**
     * Displays a timeout screen with a customizable timeout duration.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @param timeoutMillis Duration in milliseconds for the timeout screen, default is 30,000ms (30 seconds).
     * @return The timeout result.
     */
    suspend fun showTimeoutScreen(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): TimeoutResult

    /**
     * Displays a screen showing logon success.
     *
     * @param hostName Name of the host for which logon is successful.
     * @param timeoutMillis Duration in milliseconds for the success screen, default is 2,000ms (2 seconds).
     * @return The logon success result.
     */
    suspend fun showLogonSuccess(
        hostName: String? = null,
        timeoutMillis: Long = DEFAULT_SUCCESSFUL_SCREEN_TIME_OUT,
    ): LogonSuccessResult

    /**
     * Initializes the process of multi-host selection by displaying a screen to the user for host choice.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @param hostNameList A list of host names available for selection.
     * @return The multi-host selection result
     */
    suspend fun selectMultiHost(
        amount: Amount? = null,
        transactionType: String? = null,
        hostNameList: List<String>,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): SelectMultiHostResult

    /**
     * Displays a screen allowing the user to input a reference number.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @param referenceNumberMaxLength Maximum length of the reference number.
     * @return The reference number input result.
     */
    suspend fun inputReferenceNumber(
        amount: Amount? = null,
        transactionType: String? = null,
        referenceNumberMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): InputReferenceNumberResult

    /**
     * Displays a screen allowing the user to retry inputting a reference number.
     * Regularly called after a [showWarningScreen] or a [showErrorScreen]
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @param currentReferenceNumber The hint of the reference number already entered for a retry.
     * @param referenceNumberMaxLength Maximum length of the reference number.
     * @return The reference number input retry result.
     */
    suspend fun retryInputReferenceNumber(
        amount: Amount? = null,
        transactionType: String? = null,
        currentReferenceNumber: String,
        referenceNumberMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): InputReferenceNumberResult

    /**
     * Displays a screen allowing the user to input an invoice number.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @param invoiceNumberMaxLength Maximum length of the invoice number.
     * @return The invoice number input result.
     */
    suspend fun inputInvoiceNumber(
        amount: Amount? = null,
        transactionType: String? = null,
        invoiceNumberMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): InputInvoiceNumberResult

    /**
     * Displays a screen allowing the user to retry inputting an invoice number.
     * Regularly called when the invoice number is invalid.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @param currentInvoiceNumber The hint of the invoice number already entered for a retry.
     * @param invoiceNumberMaxLength Maximum length of the invoice number.
     * @return The invoice number input result.
     */
    suspend fun retryInputInvoiceNumberInvalid(
        amount: Amount? = null,
        transactionType: String? = null,
        currentInvoiceNumber: String,
        invoiceNumberMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): InputInvoiceNumberResult

    /**
     * Displays a screen allowing the user to retry inputting an invoice number.
     * Regularly called when the invoice number is not found.
     *
     * @param currentInvoiceNumber The invoice number that was previously entered and deemed invalid.
     * @param invoiceNumberMaxLength Maximum length of the invoice number.
     * @return The invoice number input result.
     */
    suspend fun retryInputInvoiceNumberNotFound(
        currentInvoiceNumber: String,
        invoiceNumberMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): InputInvoiceNumberResult

    /**
     * Displays a screen allowing the user to retry inputting an invoice number.
     * Regularly called when the card is not allowed to use tip adjust.
     *
     * @param currentInvoiceNumber The invoice number that was previously entered.
     * @param invoiceNumberMaxLength Maximum length of the invoice number.
     * @return The invoice number input result.
     */
    suspend fun retryInputInvoiceNumberBecauseTransactionNotAllowTipAdjust(
        currentInvoiceNumber: String,
        invoiceNumberMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): InputInvoiceNumberResult

    /**
     * Displays a screen allowing the user to retry inputting an invoice number.
     * Regularly called when the card has reached the maximum allowed tip adjust.
     *
     * @param currentInvoiceNumber The invoice number that was previously entered.
     * @param invoiceNumberMaxLength Maximum length of the invoice number.
     * @return The invoice number input result.
     */
    suspend fun retryInputInvoiceNumberBecauseTipAdjustMaxNumber(
        currentInvoiceNumber: String,
        invoiceNumberMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): InputInvoiceNumberResult

    /**
     * Displays a screen allowing the user to retry inputting an invoice number.
     * Regularly called when the invoice has already been voided.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @param currentInvoiceNumber The invoice number that was previously entered.
     * @param invoiceNumberMaxLength Maximum length of the invoice number.
     * @return The invoice number input result.
     */
    suspend fun retryInputInvoiceNumberAlreadyVoided(
        amount: Amount? = null,
        transactionType: String? = null,
        currentInvoiceNumber: String,
        invoiceNumberMaxLength: Int,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): InputInvoiceNumberResult

    /**
     * Displays a screen to indicate a progress in processing a tip adjustment transaction.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param timeoutMillis Duration in milliseconds for the adjusting progress screen, default is 30,000ms (30 seconds).
     * @return The adjusting progress result.
     */
    suspend fun showTipAdjustmentProgressScreen(
        amount: Amount? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): TransactionProgressResult

    /**
     * Displays the balance information screen.
     *
     * @param balance Balance amount to display.
     * @param pan PAN number to display.
     * @param cardType Card type to display.
     * @param cardTypeName Card type name to display.
     * @param cardHolderName Card holder name to display.
     * @param expiryDate Expiry date to display.
     * @return The balance information result.
     */
    suspend fun showBalanceInformationScreen(
        balance: Amount? = null,
        pan: String? = null,
        cardType: CardType? = null,
        cardTypeName: String? = null,
        cardHolderName: String? = null,
        expiryDate: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): BalanceInformationResult

    /**
     * Displays a screen to show that a card has to be removed.
     *
     * @return The card removal result.
     */
    suspend fun notifyRemoveCard(): RemoveCardResult

    /**
     * Displays a screen to show that the for-the-bank receipt is printing.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @return The printing result.
     */
    suspend fun showPrintingReceiptScreenForBank(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): PrintingResult

    /**
     * Displays a screen to show that the receipt for the customer is printing.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @return The printing result.
     */
    suspend fun showPrintingReceiptScreenForCustomer(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): PrintingResult

    /**
     * Displays a screen to show that the receipt for the merchant is printing.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @return The printing result.
     */
    suspend fun showPrintingReceiptScreenForMerchant(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): PrintingResult

    /**
     * Displays a screen to ask if we need to print the receipt for bank.
     * This function should be called only when printer reset/crash/out-paper error occurs.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @return Print confirmation result.
     */
    suspend fun confirmPrintingReceiptForBank(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): PrintConfirmationResult

    /**
     * Displays a screen to ask if we need to print a receipt for the declined payment.
     * This function should be called only when error from printer (reset/crash/out-paper) occurs.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @return Print confirmation result.
     */
    suspend fun confirmPrintDeclinedReceipt(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): PrintConfirmationResult

    /**
     * Displays a screen to ask if we need to print the receipt for the customer.
     * This function should be called only when printer reset/crash/out-paper error occurs.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @return Print confirmation result.
     */
    suspend fun confirmPrintingReceiptForCustomer(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): PrintConfirmationResult

    /**
     * Displays a screen to ask if we need to print the receipt for the merchant.
     * This function should be called only when printer reset/crash/out-paper error occurs.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @return Print confirmation result.
     */
    suspend fun confirmPrintingReceiptForMerchant(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): PrintConfirmationResult

    /**
     * Displays a screen to ask if we need to print the receipt for the declined card during
     * a transaction.
     * This function should be called only when we have a communication error when performing the transaction.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @return Print confirmation result.
     */
    suspend fun confirmPrintCommunicationErrorReceipt(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): PrintConfirmationResult

    /**
     * Displays a screen to show that the receipt for the declined card is printing.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @return The printing result.
     */
    suspend fun showPrintingDeclinedReceipt(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): PrintingResult

    /**
     * Displays a screen to show that the receipt for the communication error is printing.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @return The printing result.
     */
    suspend fun showPrintingCommunicationErrorReceipt(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
    ): PrintingResult

    /**
     * Displays an error screen for a raw error code.
     *
     * @param amount Amount to display. If null, the amount is not displayed.
     * @param transactionType Transaction type, @see [TransactionType].
     * @param errorCode Error code to display.
     * @return The error result.
     */
    suspend fun showErrorScreenWithErrorCode(
        amount: Amount? = null,
        transactionType: String? = null,
        timeoutMillis: Long = DEFAULT_TIME_OUT,
        errorCode: String,
    ): ErrorResult
}
