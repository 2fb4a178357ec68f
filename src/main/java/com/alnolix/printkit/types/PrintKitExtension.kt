/*
 * Turns stored payment transactions into what a receipt printer needs: single receipts and a host
 * settlement batch report. For a receipt, convertToPrinterTransaction reshapes one Transaction,
 * reworking the printed amount and date, and getInputPrintingByType wraps it with the terminal and
 * merchant IDs of its host. For settlement, convertToBatchReportByHost picks the host's settlement
 * config, groups the batch by the card type found from each PAN, and fills one sub-report per card
 * type plus a grand total. Every sub-report is filled by repeated calls to
 * updateSettlementTransactionReport, which add into the same sales or refunds report, so those
 * calls accumulate and need a fresh report to start from.
 */
package com.alnolix.printkit.types

import com.alnolix.config.SettlementConfig
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.isYyMmDd
import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.getSelectedCardPrintingConfigByPan
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.SettlementHostConfig
import com.alnolix.printkit.model.settlement.PrinterSettlementInput
import com.alnolix.printkit.model.transaction.PrintTransactionInput
import com.alnolix.printkit.model.transaction.PrinterTransaction
import com.alnolix.workflow.types.CurrencyShowingOption
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType

import unnamed.CurrencyFormatter
import unnamed.PrintBatchReport
import unnamed.PrintBatchReportByCardType
import unnamed.PrintGrandTotalBatchReport
import unnamed.PrintSettlementReport
import unnamed.PrintingInput

/**
 * Fallback values used below when a host config, transaction field or optional argument is
 * missing; the terminal and merchant IDs are what print when no host config matches.
 */
private const val DEFAULT_TERMINAL_ID = "0"

private const val DEFAULT_MERCHANT_ID = "0"

private const val DEFAULT_HOST_INDEX = 0

private const val DEFAULT_BATCH_NUMBER = 0

private const val DEFAULT_AMOUNT_VALUE = 0L

private const val DEFAULT_DATE_TIME = ""

/**
 * Card type given to transactions whose PAN matches no card config, so those transactions form one
 * group of their own in the settlement report.
 */
private const val DEFAULT_CARD_TYPE = ""

/**
 * Builds the printable view of this transaction for the host at hostIndex; the flags and most
 * fields are copied through unchanged, and only the amount and the date are reworked.
 */
fun Transaction.convertToPrinterTransaction(hostIndex: Int, isSignatureRequired: Boolean = false, isVerifyPin: Boolean = false, printingType: PrintReceiptType): PrinterTransaction? {
    // The cast throws when extData is null or of another type, so this must only be called on
    // transactions whose extension data is ExtendedData.
    val extendedData = extData as ExtendedData
    val txnAmount = getPrintAmount(this.amountAuthorizedNumeric, this.transactionType, extendedData)
    // A host MMdd date gets its year; a yyMMdd one (the terminal's stamp, or the host's field 12)
    // already has it.
    var localDate = this.transactionDate?.let { if (it.isYyMmDd()) it else DateConverter.getDateFromIso8583Format(it) }
    // Declined receipts print the raw stored date and drop the conversion above, so an MMdd value
    // stays without a year.
    if (printingType == PrintReceiptType.DECLINED_TRANSACTION) localDate = this.transactionDate

    return PrinterTransaction(
            transactionType = transactionType,
            amountAuthorizedNumeric = txnAmount,
            amountOtherNumeric = amountOtherNumeric,
            applicationCryptogram = applicationCryptogram,
            applicationIdentifierTerminal = applicationIdentifierTerminal,
            authorisationCode = authorisationCode,
            authorisationResponseCode = authorisationResponseCode,
            cardHolderName = cardHolderName,
            expiredDate = expiredDate,
            posEntryMode = posEntryMode,
            primaryAccountNumber = primaryAccountNumber,
            terminalIdentification = terminalIdentification,
            tvr = tvr,
            tsi = tsi,
            transactionDate = localDate,
            transactionTime = transactionTime,
            stan = stan,
            entryMode = entryMode?.name,
            invoiceNumber = invoiceNumber,
            batchNumber = batchNumber,
            hostIndex = hostIndex,
            rrn = retrievalReferenceNumber,
            isVoidedTransaction = txnStatus?.isVoided ?: false,
            hostResponseAmount = extendedData.hostResponseAmount,
            hostResponseTerminalId = extendedData.hostResponseTerminalId,
            issuerID = issuerID,
            tipAdjustedCounter = extendedData.tipAdjustedCounter,
            isSignatureRequired = isSignatureRequired,
            isVerifyPin = isVerifyPin)
}

/**
 * For balance inquiries and preauth voids the printed amount is a copy of the stored amount
 * carrying the host's returned value, or 0 when the host sent none; a missing stored amount gives
 * null. For example, a balance inquiry whose host returns 52000 prints 52000 whatever amount was
 * sent. Every other type prints the stored amount as it is.
 */
private fun getPrintAmount(amountAuthorizedNumeric: Amount?, transactionType: String?, extData: ExtendedData): Amount? = if (transactionType == TransactionType.BALANCE_INQUIRY.name || transactionType == TransactionType.VOID_PREAUTH.name) if (amountAuthorizedNumeric != null) amountAuthorizedNumeric.copy(extData.hostResponseAmount?.toLong()
        ?: DEFAULT_AMOUNT_VALUE) else null
else amountAuthorizedNumeric

/**
 * Picks the printer input by receipt type: settlement needs only the batch reports, while every
 * other type needs a transaction and returns null without one.
 */
fun getInputPrintingByType(printingType: PrintReceiptType, printerTransaction: PrinterTransaction? = null, hostPrintingConfig: List<HostPrintingConfig>? = listOf(), applicationPreferredName: String, appVersion: String, dateRelease: String, printLanguage: String, batchReportByHost: List<PrintBatchReport>? = listOf()): PrintingInput? = when (printingType) {
    PrintReceiptType.SETTLEMENT -> if (batchReportByHost != null) PrinterSettlementInput(batchReportByHost, printingType, applicationPreferredName, printLanguage, appVersion)
    else null
    else -> {
        // Index 0 is the fallback when the transaction or its host index is missing.
        val hostIndex = printerTransaction?.hostIndex?.toLong() ?: DEFAULT_HOST_INDEX
        // The first config with the matching index wins; with none found, the terminal and
        // merchant IDs print as the defaults.
        val hostConfig = hostPrintingConfig?.firstOrNull { it.hostIndex == hostIndex }
        if (printerTransaction != null) PrintTransactionInput(printingType, printerTransaction, applicationPreferredName, hostConfig?.terminalId
                ?: DEFAULT_TERMINAL_ID, hostConfig?.merchantId
                ?: DEFAULT_MERCHANT_ID, printLanguage, appVersion, dateRelease)
        else null
    }
}

/**
 * Returns a list holding exactly one report for the selected host, or an empty list when
 * settlementConfig has no host with that index. The batch number comes from the first transaction,
 * so all transactions are reported under that one number.
 */
fun List<Transaction>.convertToBatchReportByHost(settlementConfig: SettlementConfig, selectedHostIndex: Int, transactionTime: String? = null, transactionDate: String? = null): List<PrintBatchReport> {
    val settlementHostConfig = settlementConfig.listHostConfig.firstOrNull { it.hostIndex == selectedHostIndex }
    return if (settlementHostConfig != null) {
        val output = PrintBatchReport()
        val listBatchReport = mutableListOf<PrintBatchReport>()
        // Get list of all unique card types
        val listCardUnique = getListUniqueCard(settlementConfig.listCardPrintingConfig, this)

        // Update Batch Report from BatchList by card type
        val transactionData = this.firstOrNull()
        // Date and time are optional; when either is absent its report field gets the default
        // instead of a converted value.
        output.date = transactionDate?.let { DateConverter.convertDateToddMMyyyy(it) } ?: DEFAULT_DATE_TIME
        output.time = transactionTime?.let { DateConverter.convertTimeToHHmmss(it) } ?: DEFAULT_DATE_TIME
        output.merchantNo = settlementHostConfig.merchantId
        output.terminalNo = settlementHostConfig.terminalId
        // An empty transaction list gives batch number 0.
        output.batchNumber = transactionData?.batchNumber?.toInt() ?: DEFAULT_BATCH_NUMBER
        output.hostName = settlementHostConfig.labelName
        // Per-card reports are built before the grand total; both passes read the same transaction
        // list and neither changes it.
        updateBatchReportFromCardList(output, this, listCardUnique, settlementHostConfig, settlementConfig.listCardPrintingConfig)

        // Update Grand Total for Batch
        updateGrandTotalsBatchReport(settlementHostConfig, output, this, settlementConfig.listCardPrintingConfig)
        listBatchReport.add(output)
        listBatchReport
    } else {
        Logger.e("Does not fount HostConfig with host index = $selectedHostIndex")
        emptyList()
    }
}

/**
 * Maps each PAN to its configured card type, using the default card type when no config matches,
 * and keeps the first occurrence of each. For example, VISA, default, VISA, MC becomes VISA,
 * default, MC, which sets the print order of the sub-reports.
 */
private fun getListUniqueCard(listCardPrintingConfig: List<CardPrintingConfig>, transactionList: List<Transaction>): List<String> = transactionList.map { transaction ->
    listCardPrintingConfig.getSelectedCardPrintingConfigByPan(transaction.primaryAccountNumber?.value)?.cardType
            ?: DEFAULT_CARD_TYPE
}.distinct()

private fun updateBatchReportFromCardList(output: PrintBatchReport, transactionList: List<Transaction>, cardTypeList: List<String>, settlementHostConfig: SettlementHostConfig, listCardPrintingConfig: List<CardPrintingConfig>) {
    // Starts from whatever per-card reports output already holds and appends one per card type;
    // the list is written back on each pass, so an empty card list leaves output untouched.
    val batchReportByCardTypeList = output.batchReportByCardTypeList.toMutableList()
    cardTypeList.forEach {
        val batchReportByCardType = PrintBatchReportByCardType()
        batchReportByCardType.cardType = it ?: DEFAULT_CARD_TYPE

        // Set Currency Name of host
        batchReportByCardType.currencyName = settlementHostConfig.currency.alphabeticCode

        // Update Sales Summary Report
        updateSettlementTransactionReport(transactionList, batchReportByCardType.salesReport, settlementHostConfig, TransactionType.SALE, batchReportByCardType.cardType, listCardPrintingConfig)
        // All six sale-like types add into the same salesReport, so its count and total cover all
        // of them together.
        updateSettlementTransactionReport(transactionList, batchReportByCardType.salesReport, settlementHostConfig, TransactionType.OFFLINE_SALE, batchReportByCardType.cardType, listCardPrintingConfig)
        updateSettlementTransactionReport(transactionList, batchReportByCardType.salesReport, settlementHostConfig, TransactionType.CASH, batchReportByCardType.cardType, listCardPrintingConfig)
        updateSettlementTransactionReport(transactionList, batchReportByCardType.salesReport, settlementHostConfig, TransactionType.PRE_AUTH_COMP, batchReportByCardType.cardType, listCardPrintingConfig)
        updateSettlementTransactionReport(transactionList, batchReportByCardType.salesReport, settlementHostConfig, TransactionType.MOTO, batchReportByCardType.cardType, listCardPrintingConfig)
        updateSettlementTransactionReport(transactionList, batchReportByCardType.salesReport, settlementHostConfig, TransactionType.TIP_ADJUSTMENT, batchReportByCardType.cardType, listCardPrintingConfig)

        // Update Refund Summary Report
        updateSettlementTransactionReport(transactionList, batchReportByCardType.refundsReport, settlementHostConfig, TransactionType.REFUND, batchReportByCardType.cardType, listCardPrintingConfig)

        // Update summary report for total transaction by card
        batchReportByCardType.totalTransaction = batchReportByCardType.salesReport.count + batchReportByCardType.refundsReport.count
        // The net amount is sales minus refunds, e.g. 12000 in sales and 2000 in refunds gives
        // 10000, formatted in the host currency; it goes negative when refunds exceed sales.
        val totalAmountAll = batchReportByCardType.salesReport.totalAmount - batchReportByCardType.refundsReport.totalAmount
        batchReportByCardType.totalAmountAllTransaction = CurrencyFormatter.getFormattedAmountValue(totalAmountAll.toBigDecimal(), CurrencyShowingOption.ALPHA, settlementHostConfig.currency.numericCode)
        batchReportByCardTypeList.add(batchReportByCardType)

        // Update PrintBatchReport
        output.batchReportByCardTypeList = batchReportByCardTypeList
    }
}

/**
 * The grand total leaves the card type at its null default, so it counts every transaction of
 * each listed type, whatever its card.
 */
private fun updateGrandTotalsBatchReport(settlementHostConfig: SettlementHostConfig, output: PrintBatchReport, transactionList: List<Transaction>, listCardPrintingConfig: List<CardPrintingConfig>) {
    // A new report, so the running counts and totals built up by the calls below start at zero.
    val grandTotalBatchReport = PrintGrandTotalBatchReport()

    // Update Sales Summary Report
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.salesReport, settlementHostConfig, TransactionType.SALE, listCardPrintingConfig = listCardPrintingConfig)
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.salesReport, settlementHostConfig, TransactionType.OFFLINE_SALE, listCardPrintingConfig = listCardPrintingConfig)
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.salesReport, settlementHostConfig, TransactionType.CASH, listCardPrintingConfig = listCardPrintingConfig)
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.salesReport, settlementHostConfig, TransactionType.PRE_AUTH_COMP, listCardPrintingConfig = listCardPrintingConfig)
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.salesReport, settlementHostConfig, TransactionType.MOTO, listCardPrintingConfig = listCardPrintingConfig)
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.salesReport, settlementHostConfig, TransactionType.TIP_ADJUSTMENT, listCardPrintingConfig = listCardPrintingConfig)

    // Update Refund Summary Report
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.refundsReport, settlementHostConfig, TransactionType.REFUND, listCardPrintingConfig = listCardPrintingConfig)

    // Update summary report for grand total transaction
    grandTotalBatchReport.totalTransaction = grandTotalBatchReport.salesReport.count + grandTotalBatchReport.refundsReport.count
    // Same net rule as the per-card reports: grand sales minus grand refunds, formatted in the
    // host currency.
    val totalAmountAll = grandTotalBatchReport.salesReport.totalAmount - grandTotalBatchReport.refundsReport.totalAmount
    grandTotalBatchReport.totalAmountAllTransaction = CurrencyFormatter.getFormattedAmountValue(totalAmountAll.toBigDecimal(), CurrencyShowingOption.ALPHA, settlementHostConfig.currency.numericCode)
    // Update PrintBatchReport
    output.grandTotalBatchReport = grandTotalBatchReport
}

/**
 * Adds the matching transactions into transactionReport rather than replacing its values, so
 * calling it for several types sums them in one report.
 */
private fun updateSettlementTransactionReport(transactionList: List<Transaction>, transactionReport: PrintSettlementReport, settlementHostConfig: SettlementHostConfig, transactionType: TransactionType, cardType: String? = null, listCardPrintingConfig: List<CardPrintingConfig>) {
    // Keep transactions of the given type, and of the given card type unless it is null
    val listTransactionFiltered = transactionList.filter {
        // With a card type, a transaction matches only when its PAN maps to that type, using the
        // same default as getListUniqueCard, so PANs with no matching config fall into the default
        // group.
        if (it.transactionType == transactionType.name) if (cardType != null) {
            val selectedCardPrintingConfigByPan = listCardPrintingConfig.getSelectedCardPrintingConfigByPan(it.primaryAccountNumber?.value)
            cardType == (selectedCardPrintingConfigByPan?.cardType ?: DEFAULT_CARD_TYPE)
        } else true else false
    }

    // Missing amounts count as 0, and tipSum is added to the total alongside the authorized
    // amount; e.g. two sales of 1000 with 150 each in the other amount add 2300.
    val amountSum = listTransactionFiltered.sumByLong { it.amountAuthorizedNumeric?.value ?: 0 }
    val tipSum = listTransactionFiltered.sumByLong { it.amountOtherNumeric?.value ?: 0 }

    // Count and total accumulate over calls, and the formatted text is rebuilt from the running
    // total each time, so after the last call it covers every type added.
    transactionReport.count += listTransactionFiltered.size
    transactionReport.totalAmount = transactionReport.totalAmount.plus(amountSum + tipSum)
    transactionReport.formattedTotalAmount = CurrencyFormatter.getFormattedAmountValue(transactionReport.totalAmount.toBigDecimal(), CurrencyShowingOption.ALPHA, settlementHostConfig.currency.numericCode)
}

/**
 * Sums the selector values over the iterable; an empty one gives 0, and Long addition wraps on
 * overflow without raising an error.
 */
private inline fun <T> Iterable<T>.sumByLong(selector: (T) -> Long): Long {
    var sum = 0L
    for (element in this) {
        sum += selector(element)
    }
    return sum
}
