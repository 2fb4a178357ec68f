/*
 * Turns printer-side transaction and report data into the JSON strings that receipts are printed
 * from, and maps printer hardware states to the error codes the UI layer shows. The three
 * transaction builders (approved, declined, communication error) each fill a ReceiptModel from the
 * PrinterTransaction, the PrintingConfiguration and the PrintTransactionInput, serialize it with a
 * pretty-printing Gson, and wrap it in a TransactionReceipt with host index, batch and, for
 * approved receipts only, invoice. The three report builders rewrite terminal and merchant numbers
 * in the caller's list items through the configured masks before wrapping the list with header
 * lines and serializing it. Only the detail report also masks each card number and expiry date,
 * looking up the mask per card.
 */
package com.alnolix.seafprintkit.types

import com.google.gson.GsonBuilder
import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.types.bcdToString
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.uikit.PrinterError
import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.getSelectedCardPrintingConfigByPan
import com.alnolix.printkit.model.TransactionReceipt
import com.alnolix.seafprintkit.converter.DateConverter
import com.alnolix.seafprintkit.converter.MaskFormatConverter
import com.alnolix.seafprintkit.helper.PrintingHelper
import com.alnolix.seafprintkit.model.ReceiptModel
import com.alnolix.seafprintkit.model.report.DetailReportByCurrency
import com.alnolix.seafprintkit.model.report.DetailReportReceiptInfo
import com.alnolix.seafprintkit.model.report.PrinterDetailReportInput
import com.alnolix.seafprintkit.model.report.PrinterSummaryReportInput
import com.alnolix.seafprintkit.model.report.SummaryReportByCurrency
import com.alnolix.seafprintkit.model.report.SummaryReportReceiptInfo
import com.alnolix.seafprintkit.model.settlement.PrintBatchReport
import com.alnolix.seafprintkit.model.settlement.PrinterSettlementInput
import com.alnolix.seafprintkit.model.settlement.SettlementReceiptInfo
import com.alnolix.seafprintkit.model.transaction.PrintTransactionInput
import com.alnolix.seafprintkit.model.transaction.PrinterTransaction
import com.alnolix.seafworkflow.config.PrintingConfiguration
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType

/**
 * Count of trailing characters kept from terminalIdentification as the printed serial, e.g.
 * "AB1234567890" becomes "34567890"; shorter values are kept whole by takeLast.
 */
private const val LAST_NUMERALS_OF_TERMINAL_SERIAL_NUMBER = 8
/**
 * Fallback PAN mask for the detail report when no mask configuration matches the card or it has no
 * merchant-receipt PAN mask.
 */
private const val DEFAULT_PAN_MASK = "NNNN NNNN NNNN NNNN"

/**
 * Many-to-one mapping: hardware and service faults collapse into PRINT_FAILED, while temperature,
 * paper, head and the PENOFOUND state each keep their own PrinterError so the UI can tell them
 * apart.
 */
fun PrinterState.convertToPrinterError(): PrinterError {
    return when (this) {
        // Every state in this group reports the same generic print failure.
        PrinterState.ERROR_PRINTER_BMBLACK,
        PrinterState.ERROR_PRINTER_BUFOVERFLOW,
        PrinterState.ERROR_PRINTER_BUSY,
        PrinterState.ERROR_PRINTER_COMMERR,
        PrinterState.ERROR_PRINTER_HARDERR,
        PrinterState.ERROR_PRINTER_LOWVOL,
        PrinterState.ERROR_PRINTER_MOTORERR,
        PrinterState.ERROR_PRINTER_NOBM,
        PrinterState.ERROR_PRINTER_NOT_INIT,
        PrinterState.ERROR_PRINTER_PAPERJAM,
        PrinterState.ERROR_PRINTER_PARAM,
        PrinterState.ERROR_PRINTER_CANNOT_EXECUTABLE,
        PrinterState.ERROR_PRINTER_WORKON,
        PrinterState.ERROR_PRINTER_HANDLE_INVALID,
        PrinterState.ERROR_PRINTER_INTERRUPTED,
        PrinterState.ERROR_REQUEST_EXCEPTION,
        PrinterState.ERROR_SERVICE_CRASH -> PrinterError.PRINT_FAILED
        // Paper ended and paper ending share one error, so a roll that is merely running low is
        // reported the same way as an empty one.
        PrinterState.ERROR_PRINTER_LOWTEMP -> PrinterError.LOW_TEMP
        PrinterState.ERROR_PRINTER_PAPERENDED,
        PrinterState.ERROR_PRINTER_PAPERENDING -> PrinterError.PAPER_RENDERING
        PrinterState.ERROR_PRINTER_OVERHEAT -> PrinterError.OVERHEAT
        PrinterState.ERROR_PRINTER_PENOFOUND -> PrinterError.PENO_FOUND
        // Any PrinterState not named in this when, including non-error states, maps to OTHER.
        PrinterState.ERROR_PRINTER_LIFTHEAD -> PrinterError.LIFT_HEAT
        else -> PrinterError.OTHER
    }
}

/**
 * Matches the raw string against each enum constant's name; an unrecognised or differently cased
 * string, e.g. "sale" or "FOO", silently becomes SALE, so such a receipt is printed as a sale.
 */
@Suppress("CyclomaticComplexMethod")
private fun convertToTransactionType(inputType: String): TransactionType {
    return when (inputType) {
        TransactionType.SALE.name -> TransactionType.SALE
        TransactionType.BALANCE_INQUIRY.name -> TransactionType.BALANCE_INQUIRY
        TransactionType.OFFLINE_SALE.name -> TransactionType.OFFLINE_SALE
        TransactionType.SETTLEMENT.name -> TransactionType.SETTLEMENT
        TransactionType.LOGON.name -> TransactionType.LOGON
        TransactionType.REFUND.name -> TransactionType.REFUND
        TransactionType.PREAUTH.name -> TransactionType.PREAUTH
        TransactionType.VOID_SALE.name -> TransactionType.VOID_SALE
        TransactionType.VOID_REFUND.name -> TransactionType.VOID_REFUND
        TransactionType.VOID_PREAUTH.name -> TransactionType.VOID_PREAUTH
        TransactionType.VOID_PRE_AUTH_COMP.name -> TransactionType.VOID_PRE_AUTH_COMP
        TransactionType.PRE_AUTH_COMP.name -> TransactionType.PRE_AUTH_COMP
        TransactionType.MOTO.name -> TransactionType.MOTO
        TransactionType.VOID_MOTO.name -> TransactionType.VOID_MOTO
        TransactionType.CASH.name -> TransactionType.CASH
        TransactionType.VOID_CASH.name -> TransactionType.VOID_CASH
        TransactionType.TIP_ADJUSTMENT.name -> TransactionType.TIP_ADJUSTMENT
        TransactionType.BATCH_UPLOAD.name -> TransactionType.BATCH_UPLOAD
        TransactionType.PURCHASE_WITH_CASHBACK.name -> TransactionType.PURCHASE_WITH_CASHBACK
        TransactionType.VOID_PURCHASE_WITH_CASHBACK.name ->
            TransactionType.VOID_PURCHASE_WITH_CASHBACK
        TransactionType.ECO_SALE.name -> TransactionType.ECO_SALE
        TransactionType.VOID_ECO_SALE.name -> TransactionType.VOID_ECO_SALE
        TransactionType.SWIPE_INTO_ECOCASH.name -> TransactionType.SWIPE_INTO_ECOCASH
        TransactionType.VOID_SWIPE_INTO_ECOCASH.name ->
            TransactionType.VOID_SWIPE_INTO_ECOCASH
        else -> TransactionType.SALE
    }
}

/**
 * Gives the printed label for a type; types without a label here fall back to their enum name.
 */
@Suppress("CyclomaticComplexMethod")
private fun getDisplayName(transactionType: TransactionType): String {
    return when (transactionType) {
        TransactionType.SALE -> "SALE"
        TransactionType.VOID_SALE -> "VOID SALE"
        TransactionType.VOID_REFUND -> "VOID REFUND"
        TransactionType.VOID_MOTO -> "VOID MOTO"
        TransactionType.BALANCE_INQUIRY -> "BALANCE"
        TransactionType.OFFLINE_SALE -> "OFFLINE SALE"
        TransactionType.REFUND -> "REFUND"
        TransactionType.PREAUTH -> "PRE-AUTH"
        TransactionType.VOID_PREAUTH -> "VOID PRE-AUTH"
        TransactionType.VOID_PRE_AUTH_COMP -> "VOID AUTH-CMPL"
        TransactionType.PRE_AUTH_COMP -> "AUTH-CMPL"
        TransactionType.MOTO -> "MOTO SALE"
        TransactionType.CASH -> "CASH"
        TransactionType.VOID_CASH -> "VOID CASH"
        TransactionType.TIP_ADJUSTMENT -> "TIP ADJUST"
        TransactionType.SETTLEMENT -> "SETTLEMENT"
        TransactionType.PURCHASE_WITH_CASHBACK -> "PURCHASE WITH CASHBACK"
        // Unlike the other labels this one keeps the underscores of the enum name.
        TransactionType.VOID_PURCHASE_WITH_CASHBACK -> "VOID_PURCHASE_WITH_CASHBACK"
        TransactionType.ECO_SALE -> "ECO SALE"
        TransactionType.VOID_ECO_SALE -> "VOID ECO SALE"
        TransactionType.SWIPE_INTO_ECOCASH -> "SWIPE INTO ECOCASH"
        TransactionType.VOID_SWIPE_INTO_ECOCASH -> "VOID SWIPE INTO ECOCASH"
        else -> {
            transactionType.name
        }
    }
}

/**
 * Builds a declined receipt: it carries card data, amounts, the host response code and chip data
 * (TVR, TSI, AID) but no invoice, header lines, authorisation code, STAN or RRN.
 */
fun PrinterTransaction.convertToDeclinedTransactionReceipt(
    printingConfig: PrintingConfiguration,
    transactionInput: PrintTransactionInput
): TransactionReceipt {
    // Missing amounts fall back to the default so the sum below can still be formed.
    val otherAmount = amountOtherNumeric?.value ?: Constants.DEFAULT_AMOUNT_VALUE
    val amount = amountAuthorizedNumeric?.value ?: Constants.DEFAULT_AMOUNT_VALUE
    // The printed total is the authorised amount plus the other amount, e.g. 1000 + 200 = 1200 in
    // minor units; decimalShift below tells the printer where the decimal point goes.
    val amountTotal = amount + otherAmount

    // The raw transactionType string goes through convertToTransactionType twice, once for the
    // name and once for the label, so both reflect the SALE fallback for unknown strings, while
    // the TransactionReceipt below keeps the raw string.
    val declinedTransactionReceipt = ReceiptModel(
        dateTime = DateConverter.convertTimeToDdMmYyHhMmSs(
            transactionDate,
            transactionTime
        ),
        terminalNo = MaskFormatConverter.formatFollowMask(transactionInput.terminalId, printingConfig.terminalIdMask),
        merchantNo = MaskFormatConverter.formatFollowMask(transactionInput.merchantId, printingConfig.merchantIdMask),
        batchNo = batchNumber?.toString() ?: "0",
        transactionName = convertToTransactionType(
            this.transactionType
        ).name,
        transactionDisplayName = getDisplayName(
            convertToTransactionType(
                this.transactionType
            )
        ),
        cardNo = primaryAccountNumber?.value.orEmpty(),
        entryMode = entryMode.orEmpty(),
        expirationDate = expiredDate.orEmpty(),
        cardType = getCardType(
            printingConfig.cardPrintingConfig,
            primaryAccountNumber?.value
        ),
        aid = applicationIdentifierTerminal?.value?.toHexString().orEmpty(),
        applicationPreferredName = transactionInput.applicationPreferredName,
        amtTrans = amount,
        tips = otherAmount,
        decimalShift = amountAuthorizedNumeric?.decimalShift ?: 0,
        currencyCode = amountAuthorizedNumeric?.currencyCode ?: 0,
        amountTotal = amountTotal,
        responseCode = authorisationResponseCode,
        isFallback = entryMode == EntryMode.FALLBACK.name,
        posEntryMode = posEntryMode?.bcdToString().orEmpty(),
        language = transactionInput.printLanguage,
        appVersion = transactionInput.appVersion,
        dateRelease = transactionInput.dateRelease,
        terminalSerialNo = terminalIdentification?.takeLast(
            LAST_NUMERALS_OF_TERMINAL_SERIAL_NUMBER
        ),
        tvr = tvr?.toHexString().orEmpty(),
        tsi = tsi?.toHexString().orEmpty(),
        profileId = printingConfig.profileId,
        isVerifyPin = isVerifyPin,
        logoReceipt = printingConfig.logoReceipt,
        msisdn = msisdn
    )

    // A new Gson is built per call; pretty printing makes the stored receipt JSON multi-line and
    // indented.
    val builder = GsonBuilder()
    val gson = builder.setPrettyPrinting().create()
    val declinedReceiptJsonForm = gson.toJson(declinedTransactionReceipt)
    // When batchNumber is null the JSON shows batch "0" while this wrapper uses
    // Constants.DEFAULT_BATCH_NUMBER_VALUE, so the two defaults are set separately.
    return TransactionReceipt(
        transactionType = transactionType,
        hostIndex = this.hostIndex?.toLong() ?: Constants.DEFAULT_HOST_INDEX,
        batchNumber = this.batchNumber ?: Constants.DEFAULT_BATCH_NUMBER_VALUE,
        receiptJsonForm = declinedReceiptJsonForm
    )
}

/**
 * Builds the smallest of the three receipts: only date and time, masked terminal and merchant
 * numbers, entry mode and expiry date are filled, so no card number, amount or response code
 * appears.
 */
@Suppress("CyclomaticComplexMethod")
fun PrinterTransaction.convertToCommunicationErrorTransactionReceipt(
    printingConfig: PrintingConfiguration,
    transactionInput: PrintTransactionInput
): TransactionReceipt {

    // Every ReceiptModel field not passed here keeps its constructor default.
    val communicationErrorReceipt = ReceiptModel(
        dateTime = DateConverter.convertTimeToDdMmYyHhMmSs(
            transactionDate,
            transactionTime
        ),
        terminalNo = MaskFormatConverter.formatFollowMask(transactionInput.terminalId, printingConfig.terminalIdMask),
        merchantNo = MaskFormatConverter.formatFollowMask(transactionInput.merchantId, printingConfig.merchantIdMask),
        entryMode = entryMode.orEmpty(),
        expirationDate = expiredDate.orEmpty()
    )

    val builder = GsonBuilder()
    val gson = builder.setPrettyPrinting().create()
    val communicationErrorReceiptJsonForm = gson.toJson(communicationErrorReceipt)
    // Carries no invoice, matching the declined receipt.
    return TransactionReceipt(
        transactionType = transactionType,
        hostIndex = this.hostIndex?.toLong() ?: Constants.DEFAULT_HOST_INDEX,
        batchNumber = this.batchNumber ?: Constants.DEFAULT_BATCH_NUMBER_VALUE,
        receiptJsonForm = communicationErrorReceiptJsonForm
    )
}

/**
 * Builds the full approved receipt, the only one with header lines, invoice, authorisation code,
 * STAN, RRN, cryptogram, cardholder name, tip mode and signature flag, and the only wrapper that
 * carries an invoice number.
 */
@Suppress("CyclomaticComplexMethod", "LongMethod")
fun PrinterTransaction.convertToApprovedTransactionReceipt(
    printingConfig: PrintingConfiguration,
    transactionInput: PrintTransactionInput
): TransactionReceipt {
    // Same amount defaulting and summing as the declined receipt, so both print totals computed
    // the same way.
    val otherAmount = amountOtherNumeric?.value ?: Constants.DEFAULT_AMOUNT_VALUE
    val amount = amountAuthorizedNumeric?.value ?: Constants.DEFAULT_AMOUNT_VALUE
    val amountTotal = amount + otherAmount

    // Balance inquiry transaction doesn't have invoice number
    val invoiceNumber = if (transactionType != TransactionType.BALANCE_INQUIRY.name) {
        // A null invoice number becomes the default invoice; any non-balance-inquiry type reaches
        // this branch, including types that convertToTransactionType would map to SALE.
        this.invoiceNumber?.toInt() ?: Constants.DEFAULT_INVOICE_NUMBER
    } else {
        // The invalid marker is passed to both the receipt JSON and the TransactionReceipt
        // wrapper.
        Constants.INVALID_INVOICE_NUMBER
    }
    // Only the type and the derived invoice are logged, no amounts or card fields.
    Logger.d(
        """
        Transaction type: $transactionType
        Invoice number: $invoiceNumber
        """.trimIndent()
    )

    // Header lines come from the printing configuration and are printed above the transaction
    // details.
    val approvedTransactionReceipt = ReceiptModel(
        headerLine1 = printingConfig.headerLine1,
        headerLine2 = printingConfig.headerLine2,
        headerLine3 = printingConfig.headerLine3,
        headerLine4 = printingConfig.headerLine4,
        headerLine5 = printingConfig.headerLine5,
        dateTime = DateConverter.convertTimeToDdMmYyHhMmSs(
            transactionDate,
            transactionTime
        ),
        terminalNo = MaskFormatConverter.formatFollowMask(transactionInput.terminalId, printingConfig.terminalIdMask),
        merchantNo = MaskFormatConverter.formatFollowMask(transactionInput.merchantId, printingConfig.merchantIdMask),
        batchNo = batchNumber?.toString() ?: "0",
        invoice = invoiceNumber.toString(),
        transactionName = convertToTransactionType(
            this.transactionType
        ).name,
        transactionDisplayName = getDisplayName(
            convertToTransactionType(
                this.transactionType
            )
        ),
        cardNo = primaryAccountNumber?.value.orEmpty(),
        entryMode = entryMode.orEmpty(),
        expirationDate = expiredDate.orEmpty(),
        cardType = getCardType(
            printingConfig.cardPrintingConfig,
            primaryAccountNumber?.value
        ),
        authIdResponse = authorisationCode.orEmpty(),
        authorizationStan = stan.toString().padStart(6, '0'),
        referenceNo = rrn.orEmpty(),
        aid = applicationIdentifierTerminal?.value?.toHexString().orEmpty(),
        applicationPreferredName = transactionInput.applicationPreferredName,
        decimalShift = amountAuthorizedNumeric?.decimalShift ?: 0,
        currencyCode = amountAuthorizedNumeric?.currencyCode ?: 0,
        amtTrans = amountAuthorizedNumeric?.value ?: Constants.DEFAULT_AMOUNT_VALUE,
        tips = amountOtherNumeric?.value ?: Constants.DEFAULT_AMOUNT_VALUE,
        cryptogram = applicationCryptogram?.toHexString().orEmpty(),
        cardName = cardHolderName.orEmpty(),
        isVerifyPin = isVerifyPin,
        tipProcessingMode = printingConfig.tipProcessingMode.value,
        amountTotal = amountTotal,
        isSignRequired = isSignatureRequired,
        isFallback = entryMode == EntryMode.FALLBACK.name,
        posEntryMode = posEntryMode?.bcdToString().orEmpty(),
        language = transactionInput.printLanguage,
        appVersion = transactionInput.appVersion,
        dateRelease = transactionInput.dateRelease,
        terminalSerialNo = terminalIdentification?.takeLast(
            LAST_NUMERALS_OF_TERMINAL_SERIAL_NUMBER
        ),
        tvr = tvr?.toHexString().orEmpty(),
        tsi = tsi?.toHexString().orEmpty(),
        logoReceipt = printingConfig.logoReceipt,
        msisdn = msisdn
    )

    // Card data stays out of the log
    Logger.d("receiptModel created for transaction type: $transactionType")

    // The same pretty-printing Gson setup as the other builders, so all receipt JSON shares one
    // layout.
    val builder = GsonBuilder()
    val gson = builder.setPrettyPrinting().create()
    val approvedTransactionReceiptJsonForm = gson.toJson(approvedTransactionReceipt)
    // The invoice here is the derived value, so a balance inquiry is stored with the invalid
    // marker rather than a real invoice.
    val transactionReceipt = TransactionReceipt(
            transactionType = transactionType,
            hostIndex = this.hostIndex?.toLong() ?: Constants.DEFAULT_HOST_INDEX,
            batchNumber = this.batchNumber ?: Constants.DEFAULT_BATCH_NUMBER_VALUE,
            invoice = invoiceNumber,
            receiptJsonForm = approvedTransactionReceiptJsonForm
        )

    // Logs the wrapper's type and invoice only, leaving the receipt JSON out of the log.
    Logger.d("transactionReceipt: type=$transactionType, invoice=$invoiceNumber")

    return transactionReceipt
}

/**
 * Picks the card printing configuration matching the PAN and returns its card type; a null PAN or
 * no match gives null, so the receipt then carries no card type.
 */
private fun getCardType(listCardsConfig: List<CardPrintingConfig>, pan: String?): String? =
    listCardsConfig.getSelectedCardPrintingConfigByPan(pan)?.cardType

/**
 * Mutates each PrintBatchReport in the caller's list, replacing terminal and merchant numbers with
 * their masked forms, then serializes the same list inside SettlementReceiptInfo; the caller's
 * items hold the display values afterwards.
 */
fun List<PrintBatchReport>.createSettlementReceiptJsonForm(
    printingConfig: PrintingConfiguration,
    transactionInput: PrinterSettlementInput
): String {
    // Masking must run before serialization, because the list passed below is this same mutated
    // list, not a copy.
    this.forEach {
        it.terminalNo = MaskFormatConverter.formatFollowMask(it.terminalNo, printingConfig.terminalIdMask)
        it.merchantNo = MaskFormatConverter.formatFollowMask(it.merchantNo, printingConfig.merchantIdMask)
    }

    val builder = GsonBuilder()
    val gson = builder.setPrettyPrinting().create()
    // Positional arguments follow the constructor order of the five header lines, then app
    // version, then the batch list; the named arguments set language and logo.
    val receipt = SettlementReceiptInfo(
        printingConfig.headerLine1,
        printingConfig.headerLine2,
        printingConfig.headerLine3,
        printingConfig.headerLine4,
        printingConfig.headerLine5,
        transactionInput.appVersion,
        this,
        language = transactionInput.printLanguage,
        logoReceipt = printingConfig.logoReceipt
    )
    // Returns only the JSON string; unlike the transaction builders there is no TransactionReceipt
    // wrapper.
    return gson.toJson(receipt)
}

/**
 * Same flow as the settlement builder for summary reports: mask terminal and merchant numbers in
 * place on the caller's items, then serialize with headers, version, language and logo.
 */
fun List<SummaryReportByCurrency>.createSummaryReportReceiptJsonForm(
    printingConfig: PrintingConfiguration,
    transactionInput: PrinterSummaryReportInput
): String {
    // Each currency entry carries its own terminal and merchant numbers, so each is masked
    // separately.
    this.forEach {
        it.terminalNo = MaskFormatConverter.formatFollowMask(it.terminalNo, printingConfig.terminalIdMask)
        it.merchantNo = MaskFormatConverter.formatFollowMask(it.merchantNo, printingConfig.merchantIdMask)
    }

    val builder = GsonBuilder()
    val gson = builder.setPrettyPrinting().create()
    val receipt = SummaryReportReceiptInfo(
        printingConfig.headerLine1,
        printingConfig.headerLine2,
        printingConfig.headerLine3,
        printingConfig.headerLine4,
        printingConfig.headerLine5,
        transactionInput.appVersion,
        this,
        language = transactionInput.printLanguage,
        logoReceipt = printingConfig.logoReceipt
    )
    return gson.toJson(receipt)
}

/**
 * Like the summary builder, but it also walks each currency's individual receipts and rewrites
 * card number and expiry date for merchant-receipt display, with the mask chosen per card.
 */
fun List<DetailReportByCurrency>.createDetailReportReceiptJsonForm(
    printingConfig: PrintingConfiguration,
    transactionInput: PrinterDetailReportInput
): String {
    // Terminal and merchant masking happen once per currency group, before its receipts are
    // processed.
    this.forEach { currencyData ->
        currencyData.terminalNo =
            MaskFormatConverter.formatFollowMask(currencyData.terminalNo, printingConfig.terminalIdMask)
        currencyData.merchantNo =
            MaskFormatConverter.formatFollowMask(currencyData.merchantNo, printingConfig.merchantIdMask)

        // Each receipt line is changed in place, so the serialized report shows masked values
        // only.
        currencyData.detailReportByCurrency.forEach {
            // The lookup uses the unmasked card number and the group's host index, which is why it
            // must run before the card number is overwritten below.
            val maskConfig =
                PrintingHelper.getMaskConfiguration(
                    it.cardNumber,
                    currencyData.hostIndex.toLong(),
                    printingConfig.cardPrintingConfig,
                    printingConfig.listMaskConfig
                )
            // May be null when no configuration matches; null is passed to the expiry converter as
            // is.
            val expMask = maskConfig?.expiryDateForMerchantReceipt

            // Falls back to the four groups of four default mask when the configuration or its PAN
            // mask is missing.
            val panMask = maskConfig?.panMaskForMerchantReceipt ?: DEFAULT_PAN_MASK

            // Uses the seafprintkit converter imported above for the expiry date.
            it.expDate = MaskFormatConverter.convertToDisplayExpiryDate(it.expDate, expMask)
            // The fully qualified name selects the seafworkflow MaskFormatConverter, a different
            // class from the imported one used elsewhere in this file.
            it.cardNumber =
                com.alnolix.seafworkflow.converter.MaskFormatConverter.convertFormatToDisplay(it.cardNumber, panMask)
        }
    }

    // Serialization comes after all in-place rewrites, so the JSON holds only the display forms.
    val builder = GsonBuilder()
    val gson = builder.setPrettyPrinting().create()
    // Wraps the processed groups with the same header, version, language and logo fields as the
    // other two reports.
    val receipt = DetailReportReceiptInfo(
        printingConfig.headerLine1,
        printingConfig.headerLine2,
        printingConfig.headerLine3,
        printingConfig.headerLine4,
        printingConfig.headerLine5,
        transactionInput.appVersion,
        this,
        language = transactionInput.printLanguage,
        logoReceipt = printingConfig.logoReceipt
    )
    // The caller receives the JSON while its DetailReportByCurrency items now hold the masked card
    // numbers and expiry dates.
    return gson.toJson(receipt)
}
