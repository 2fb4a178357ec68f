package com.alnolix.seafprintkit.types

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.getSelectedCardPrintingConfigByPan
import com.alnolix.seafprintkit.config.ReportConfig
import com.alnolix.seafprintkit.config.ReportHostConfig
import com.alnolix.seafprintkit.config.SettlementConfig
import com.alnolix.seafprintkit.config.SettlementHostConfig
import com.alnolix.seafprintkit.model.PrintingInput
import com.alnolix.seafprintkit.model.report.DetailReportByCurrency
import com.alnolix.seafprintkit.model.report.DetailReportItem
import com.alnolix.seafprintkit.model.report.PrinterDetailReportInput
import com.alnolix.seafprintkit.model.report.PrinterSummaryReportInput
import com.alnolix.seafprintkit.model.report.SummaryReportByCardType
import com.alnolix.seafprintkit.model.report.SummaryReportByCurrency
import com.alnolix.seafprintkit.model.report.SummaryReportItem
import com.alnolix.seafprintkit.model.report.TotalSummaryReport
import com.alnolix.seafprintkit.model.settlement.PrintBatchReport
import com.alnolix.seafprintkit.model.settlement.PrintBatchReportByCardType
import com.alnolix.seafprintkit.model.settlement.PrintGrandTotalBatchReport
import com.alnolix.seafprintkit.model.settlement.PrintSettlementReport
import com.alnolix.seafprintkit.model.settlement.PrinterSettlementInput
import com.alnolix.seafprintkit.model.transaction.PrintTransactionInput
import com.alnolix.seafprintkit.model.transaction.PrinterTransaction
import com.alnolix.seafworkflow.types.CurrencyFormatter
import com.alnolix.seafworkflow.types.CurrencyShowingOption
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.types.DateConverter

import java.math.BigDecimal

/**
 * DEFAULT_CARD_TYPE labels cards that match no config. In the update*Report functions a null card
 * type means "do not filter by card".
 */
private const val DEFAULT_CARD_TYPE = ""
/**
 * The terminal and merchant defaults are used only when no host printing config matches the
 * transaction's host index.
 */
private const val DEFAULT_TERMINAL_ID = "0"
private const val DEFAULT_MERCHANT_ID = "0"
private const val DEFAULT_AMOUNT_VALUE = 0L
private const val DEFAULT_DATE_TIME = ""
private const val DEFAULT_BATCH_NUMBER = 0
private const val DEFAULT_HOST_INDEX = 0
private const val EMPTY_STRING = ""
/**
 * These are patterns for DateConverter.getCurrentDateTime, with HH as the 24-hour hour.
 */
private const val TIME_FORMAT = "HH:mm:ss"
private const val DATE_FORMAT = "dd/MM/yyyy"

/**
 * Maps a host Transaction onto the printer model. The caller supplies hostIndex, the receipt type
 * and the PIN and signature flags, because the Transaction does not carry them.
 */
fun Transaction.convertToPrinterTransaction(
    hostIndex: Int,
    isSignatureRequired: Boolean = false,
    isVerifyPin: Boolean = false,
    printingType: PrintReceiptType
): PrinterTransaction {

    // This is an unchecked cast. If extData is null or of another type, it throws here, before any
    // receipt field is read.
    val extendedData = extData as ExtendedData
    // The printed amount differs from amountAuthorizedNumeric only for balance inquiry and void
    // preauth; see getPrintAmount.
    val printAmount: Amount? = getPrintAmount(amountAuthorizedNumeric, transactionType, extendedData)
    // The date is converted from its ISO 8583 form, and it stays null when transactionDate is
    // null.
    var printerTransactionDateTime = transactionDate?.let {
        DateConverter.getDateFromIso8583Format(it)
    }
    // Declined receipts keep the raw transaction date.
    when (printingType) {
        // The converted value computed above is thrown away in this branch, so declined receipts
        // print transactionDate exactly as stored.
        PrintReceiptType.DECLINED_TRANSACTION -> printerTransactionDateTime = transactionDate
        else -> {}
    }

    // isVoidedTransaction is false when txnStatus is missing. amountOtherNumeric is the tip, while
    // hostResponseAmount comes from the host response in extendedData.
    return PrinterTransaction(
        transactionType = transactionType,
        amountAuthorizedNumeric = printAmount,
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
        transactionDate = printerTransactionDateTime,
        transactionTime = transactionTime,
        stan = stan,
        entryMode = entryMode?.name,
        invoiceNumber = invoiceNumber,
        batchNumber = batchNumber,
        hostIndex = hostIndex,
        rrn = retrievalReferenceNumber,
        isVoidedTransaction = txnStatus?.isVoided?:false,
        hostResponseAmount = extendedData.hostResponseAmount,
        hostResponseTerminalId = extendedData.hostResponseTerminalId,
        issuerID = issuerID,
        tipAdjustedCounter = extendedData.tipAdjustedCounter,
        isVerifyPin = isVerifyPin,
        isSignatureRequired = isSignatureRequired
    )
}

/**
 * For BALANCE_INQUIRY and VOID_PREAUTH, the receipt shows the host response amount in place of the
 * authorised one. For every other type, the authorised amount is passed through unchanged.
 */
private fun getPrintAmount(
    amountAuthorizedNumeric: Amount?,
    transactionType: String?,
    extendedData: ExtendedData
): Amount? {

    return when {
        (transactionType == TransactionType.BALANCE_INQUIRY.name ||
                transactionType == TransactionType.VOID_PREAUTH.name) -> {
            // A missing authorised amount stays null even when the host sent an amount, because
            // there is no Amount to copy.
            if (amountAuthorizedNumeric == null) {
                null
            } else {
                // The authorised Amount is copied with its value replaced. A missing
                // hostResponseAmount prints as DEFAULT_AMOUNT_VALUE (0).
                amountAuthorizedNumeric.copy(
                    extendedData.hostResponseAmount?.toLong() ?: DEFAULT_AMOUNT_VALUE
                )
            }
        }
        else -> amountAuthorizedNumeric
    }
}

/**
 * This builds the printer input for one receipt type. Settlement and the two reports read their
 * own arguments, and every other type needs printerTransaction. The result is null only for
 * settlement without batchReportByHost, or for a transaction receipt without printerTransaction.
 */
fun getInputPrintingByType(
    printingType : PrintReceiptType,
    printerTransaction: PrinterTransaction? = null,
    hostPrintingConfig: List<HostPrintingConfig>? = listOf(),
    applicationPreferredName: String,
    printInfo: Triple<String, String, String>,
    batchReportByHost : List<PrintBatchReport>? = listOf(),
    reportData: Pair<List<SummaryReportByCurrency>, List<DetailReportByCurrency>> = Pair(listOf(), listOf())
): PrintingInput? {

    // printInfo is read by position as (appVersion, dateRelease, printLanguage). The order of the
    // Triple has to follow this.
    val (appVersion, dateRelease, printLanguage) = printInfo
    val (summaryReportByCurrencyList, detailReportByCurrencyList) = reportData
    when(printingType) {
        // An empty batch list still yields a settlement input. Only a null list returns null.
        PrintReceiptType.SETTLEMENT ->
            return batchReportByHost?.let {
                PrinterSettlementInput(
                    it, printingType, applicationPreferredName, printLanguage, appVersion)
            }
        // The report lists are non-null, so this branch always returns an input, even for empty
        // lists.
        PrintReceiptType.SUMMARY_REPORT ->
            return summaryReportByCurrencyList?.let {
                PrinterSummaryReportInput(
                    it.toMutableList(), printingType, applicationPreferredName, printLanguage, appVersion)
            }
        PrintReceiptType.DETAIL_REPORT ->
            return detailReportByCurrencyList?.let {
                PrinterDetailReportInput(
                    it, printingType, applicationPreferredName, printLanguage, appVersion)
            }
        else -> {
            //If no host print config, use default "0"
            val hostConfig = printerTransaction?.hostIndex?.let { _hostIndex ->
                hostPrintingConfig?.find { it.hostIndex == _hostIndex.toLong() }
            }
            // The host config is the first one whose hostIndex equals the transaction's, compared
            // as Long. Later configs with the same index are ignored.
            return printerTransaction?.let {
                                PrintTransactionInput(printType = printingType,
                    transactionData = printerTransaction,
                    applicationPreferredName = applicationPreferredName,
                    terminalId = hostConfig?.terminalId ?: DEFAULT_TERMINAL_ID,
                    merchantId = hostConfig?.merchantId ?: DEFAULT_MERCHANT_ID,
                    printLanguage = printLanguage,
                    appVersion = appVersion,
                    dateRelease = dateRelease)
            }
        }

    }
}

/*
 * Convert a list of transactions into one settlement batch report per host config of the selected host.
 */
fun List<Transaction>.convertToBatchReportByHost(settlementConfig: SettlementConfig,
                                                       selectedHostIndex: Int,
                                                       transactionTime: String? = null,
                                                       transactionDate: String? = null): List<PrintBatchReport> {
    //Get the host configs for the selected host.
    val settlementHostConfigList = settlementConfig.listHostConfig
        .filter{ _settlementHostConfig -> _settlementHostConfig.hostIndex == selectedHostIndex }
    // One report per settlement config of the selected host, in config order. If no config
    // matches, the result is empty.
    val listBatchReport = mutableListOf<PrintBatchReport>()
    settlementHostConfigList.forEach { _settlementHostConfig ->
        //Get the transactions whose currency matches the host currency.
        val transactionList = this.filter {it.amountAuthorizedNumeric?.currencyCode == _settlementHostConfig.currency.numericCode}
        val output = PrintBatchReport()
        /*Get unique card list in a transaction list using the global card config list defined in CardPrintConfig
        from the printing metadata. */
        val uniqueCardList = getListUniqueCard(settlementConfig.listCardPrintingConfig, transactionList)
        // The batch number is taken from the first transaction of the whole list. An empty list
        // prints DEFAULT_BATCH_NUMBER.
        val mainTransactionSampleData = this.firstOrNull()
        // Set the print date.
        output.date = transactionDate?.let{
            // A missing date or time prints as an empty field, not as the current clock.
            DateConverter.convertDateToddMMyyyy(it)
        } ?: EMPTY_STRING
        // Set the print time.
        output.time = transactionTime?.let{
            DateConverter.convertTimeToHHmmss(it)
        } ?: EMPTY_STRING
        // Set the merchant id.
        output.merchantNo = _settlementHostConfig.merchantId
        // Set the terminal id.
        output.terminalNo = _settlementHostConfig.terminalId
        // Set the batch number.
        output.batchNumber = mainTransactionSampleData?.batchNumber?.toInt() ?: DEFAULT_BATCH_NUMBER
        //Set the host name.
        output.hostName =  _settlementHostConfig.labelName
        //Update the batch report card list using the transaction list, the selected host, the unique card list and the global card config.
        updateBatchReportFromCardList(output, transactionList, uniqueCardList, _settlementHostConfig, settlementConfig.listCardPrintingConfig)
        // The grand totals run over every card type of this currency. They are built from the
        // transactions directly, not summed from the per-card sections.
        updateGrandTotalsBatchReport(_settlementHostConfig, output, transactionList = transactionList, listCardPrintingConfig = settlementConfig.listCardPrintingConfig)
        listBatchReport.add(output)
    }
    return listBatchReport
}

/*
 * Convert a list of transactions into one summary report per currency of the selected host:
 * - The total summary report
 * - The summary report by card type
 */
fun List<Transaction>.convertToBatchReportByCurrency(reportConfig: ReportConfig,
                                                     selectedHostIndex: Int,
                                                     listCurrency: List<Currency>): List<SummaryReportByCurrency> {
    //Get the host configs for the selected host and the requested currencies.
    val reportHostConfigList = reportConfig.listHostConfig
        .filter{ _reportHostConfig -> _reportHostConfig.hostIndex == selectedHostIndex && listCurrency.contains(_reportHostConfig.currency)}
    // Sections follow the order of the report configs, not the order of listCurrency. A currency
    // that no config lists yields no section.
    val listBatchReport = mutableListOf<SummaryReportByCurrency>()
    // Get the report date.
    val reportDate = DateConverter.getCurrentDateTime(DATE_FORMAT)
    // Get the report time.
    val reportTime = DateConverter.getCurrentDateTime(TIME_FORMAT)
    reportHostConfigList.forEach { _reportHostConfig ->
        //Get the transactions whose currency matches the host currency.
        val transactionList = this.filter {it.amountAuthorizedNumeric?.currencyCode == _reportHostConfig.currency.numericCode}
        val output = SummaryReportByCurrency()
        /*Get unique card list in a transaction list using the global card config list defined in CardPrintConfig
        from the printing metadata. */
        val uniqueCardList = getListUniqueCard(reportConfig.listCardPrintingConfig, transactionList)
        val mainTransactionSampleData = this.firstOrNull()
        // Set the print date.
        output.date = reportDate

        // Set the print time.
        output.time = reportTime

        // Set the merchant id.
        output.merchantNo = _reportHostConfig.merchantId

        // Set the terminal id.
        output.terminalNo = _reportHostConfig.terminalId

        // Set the batch number.
        output.batchNumber = mainTransactionSampleData?.batchNumber?.toInt() ?: DEFAULT_BATCH_NUMBER

        //Set the host name.
        output.hostName =  _reportHostConfig.labelName

        // Set the currency name.
        output.currency = _reportHostConfig.currency

        //Update the batch report card list using the transaction list, the selected host, the unique card list and the global card config.
        updateSummaryReportByCardTypeList(output, transactionList, uniqueCardList, _reportHostConfig, reportConfig.listCardPrintingConfig)
        // The total summary is filled from the transactions with no card filter, separately from
        // the per-card sections.
        updateTotalSummaryReport(_reportHostConfig, output, transactionList = transactionList, listCardPrintingConfig = reportConfig.listCardPrintingConfig)
        listBatchReport.add(output)
    }
    return listBatchReport
}

/*
 * Convert a list of transactions into one detail report per currency of the selected host.
 */
fun List<Transaction>.convertToDetailReportByCurrency(reportConfig: ReportConfig,
                                                      selectedHostIndex: Int,
                                                      listCurrency: List<Currency>): List<DetailReportByCurrency> {
    //Get the host configs for the selected host and the requested currencies.
    val reportHostConfigList = reportConfig.listHostConfig
        .filter{ _reportHostConfig -> _reportHostConfig.hostIndex == selectedHostIndex && listCurrency.contains(_reportHostConfig.currency)}
    // One detail section per matching config, in config order. An empty transaction list still
    // gives a section with no items.
    val listBatchReport = mutableListOf<DetailReportByCurrency>()
    // Get the report date.
    val reportDate = DateConverter.getCurrentDateTime(DATE_FORMAT)
    // Get the report time.
    val reportTime = DateConverter.getCurrentDateTime(TIME_FORMAT)
    reportHostConfigList.forEach { _reportHostConfig ->
        //Get the transactions whose currency matches the host currency.
        val transactionList = this.filter {it.amountAuthorizedNumeric?.currencyCode == _reportHostConfig.currency.numericCode}
        val output = DetailReportByCurrency()
        val mainTransactionSampleData = this.firstOrNull()
        // Set the print date.
        output.date = reportDate

        // Set the print time.
        output.time = reportTime

        // Set the merchant id.
        output.merchantNo = _reportHostConfig.merchantId

        // Set the terminal id.
        output.terminalNo = _reportHostConfig.terminalId

        // Set the batch number.
        output.batchNumber = mainTransactionSampleData?.batchNumber?.toInt() ?: DEFAULT_BATCH_NUMBER

        //Set the host name.
        output.hostName =  _reportHostConfig.labelName

        //Set the host index
        output.hostIndex =  _reportHostConfig.hostIndex

        // Set the currency name.
        output.currency = _reportHostConfig.currency

        //Update detail report by currency from transaction detail report list.
        val detailReportItemList = mutableListOf<DetailReportItem>()
        // Items keep the order of the input list. Each one carries the raw amount value, the
        // currency as its alphabetic code and the amount formatted with it for printing.
        for (_transaction in transactionList) {
            // A PAN that matches no card config gets DEFAULT_CARD_TYPE as its card type.
            val transactionDetailReportItem = DetailReportItem(
                cardType = reportConfig.listCardPrintingConfig.getSelectedCardPrintingConfigByPan(
                    _transaction.primaryAccountNumber?.value)?.cardType ?: DEFAULT_CARD_TYPE,
                expDate = _transaction.expiredDate ?: DEFAULT_DATE_TIME,
                cardNumber = _transaction.primaryAccountNumber?.value ?: DEFAULT_DATE_TIME,
                transactionType = _transaction.transactionType,
                amount = _transaction.amountAuthorizedNumeric?.value ?: DEFAULT_AMOUNT_VALUE,
                formattedAmount = CurrencyFormatter.getFormattedAmountValue(
                    amount = BigDecimal.valueOf(_transaction.amountAuthorizedNumeric?.value ?: DEFAULT_AMOUNT_VALUE),
                    currencyShowingOption = CurrencyShowingOption.ALPHA,
                    currencyNumericCode = _reportHostConfig.currency.numericCode
                ),
                currency = _reportHostConfig.currency.alphabeticCode,
                approvalCode = _transaction.authorisationCode ?: DEFAULT_DATE_TIME,
                invoice = _transaction.invoiceNumber.toString(),
                //Convert date from ISO8583 format to PrintKit date format.
                date = _transaction.transactionDate?.let{
                    DateConverter.convertDateToddMMyyyy(it)
                } ?: EMPTY_STRING,
                //Convert time from ISO8583 format to PrintKit time format. (HHmmss to HH:mm:ss).
                time = _transaction.transactionTime?.let{
                    DateConverter.convertTimeToHHmmss(it)
                } ?: EMPTY_STRING
            )
            detailReportItemList.add(transactionDetailReportItem)
        }
        // This replaces any items the section already held.
        output.detailReportByCurrency = detailReportItemList
        listBatchReport.add(output)
    }
    return listBatchReport
}

/**
 * Retrieve a unique card from transaction list filter.
 */
private fun getListUniqueCard(listCardPrintingConfig: List<CardPrintingConfig>?,
                              transactionList : List<Transaction>) : List<String> {
    // Each transaction maps to its card type, and distinct keeps the first-seen order. Cards that
    // match no config all share DEFAULT_CARD_TYPE. An empty list gives no card sections.
    return transactionList.map {
        val printerCard = listCardPrintingConfig?.getSelectedCardPrintingConfigByPan(
            pan = it.primaryAccountNumber?.value
        )
        printerCard?.cardType ?: DEFAULT_CARD_TYPE
    }.distinct()
}

/**
 * Update batch report according to transactionType.
 */
private fun updateBatchReportFromCardList(output : PrintBatchReport,
                                          transactionList : List<Transaction>,
                                          cardTypeList : List<String>,
                                          settlementHostConfig : SettlementHostConfig,
                                          listCardPrintingConfig: List<CardPrintingConfig>?) {

    // Sections are appended to a copy of the existing list. The copy is reassigned to output on
    // every pass, so output ends up holding all the card types in the given order.
    val _batchReportByCardTypeList =  output.batchReportByCardTypeList.toMutableList()
    cardTypeList.forEach { _cardType ->
        //Initialize the batch report data for each card type.
        val batchReportByCardType = PrintBatchReportByCardType()
        // Set the card type.
        batchReportByCardType.cardType = _cardType
        //Set the currency name.
        batchReportByCardType.currencyName = settlementHostConfig.currency.alphabeticCode
        //Update batch report by card type for Sales,
        updateSettlementTransactionReport(transactionList, batchReportByCardType.salesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.SALE, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //ECO_SALE,
        updateSettlementTransactionReport(transactionList, batchReportByCardType.ecoSalesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.ECO_SALE, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //PWCB sale
        updateSettlementTransactionReport(transactionList, batchReportByCardType.salesReport,
            transactionReportCashBack = batchReportByCardType.pwcbReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.PURCHASE_WITH_CASHBACK, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Offline Sales,
        updateSettlementTransactionReport(transactionList, batchReportByCardType.salesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.OFFLINE_SALE, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Cash(Cash Accepted),
        updateSettlementTransactionReport(transactionList, batchReportByCardType.cashReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.CASH, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Preauth Completion,
        updateSettlementTransactionReport(transactionList, batchReportByCardType.salesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.PRE_AUTH_COMP, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Moto,
        updateSettlementTransactionReport(transactionList, batchReportByCardType.salesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.MOTO, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Tip Adjustment,
        updateSettlementTransactionReport(transactionList, batchReportByCardType.salesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.TIP_ADJUSTMENT, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Tips,
        updateSettlementTipsReport(transactionList, batchReportByCardType.tipsReport, settlementHostConfig, batchReportByCardType.cardType, listCardPrintingConfig)
        //Void Sales (the voided sale itself is no longer in the list, so the totals below leave both out),
        updateSettlementTransactionReport(transactionList, batchReportByCardType.voidSalesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.VOID_SALE, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Refunds,
        updateSettlementTransactionReport(transactionList, batchReportByCardType.refundsReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.REFUND, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Electronic Cash
        updateSettlementTransactionReport(transactionList, batchReportByCardType.swipeIntoEcoCashReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.SWIPE_INTO_ECOCASH, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)

        //Total Number expressed as refund + sales + cash + eco sales + electronic cash count.
        batchReportByCardType.totalTransaction = batchReportByCardType.salesReport.count +
                batchReportByCardType.refundsReport.count + batchReportByCardType.ecoSalesReport.count +
                batchReportByCardType.cashReport.count + batchReportByCardType.swipeIntoEcoCashReport.count

        //Total Amount Value expressed as sales amount - refund amount value + cashback amount value + cash amount + electronic cash amount
        batchReportByCardType.totalAmountAllTransaction = CurrencyFormatter.getFormattedAmountValue(
            BigDecimal.valueOf(batchReportByCardType.let { batchReport ->
                batchReport.salesReport.totalAmount -
                        batchReport.refundsReport.totalAmount +
                        batchReport.pwcbReport.totalAmount +
                        batchReport.cashReport.totalAmount +
                        batchReport.swipeIntoEcoCashReport.totalAmount
            }),
            CurrencyShowingOption.ALPHA,
            settlementHostConfig.currency.numericCode
        )
        _batchReportByCardTypeList.add(batchReportByCardType)
        // With an empty cardTypeList this never runs, and output keeps its existing list.
        output.batchReportByCardTypeList = _batchReportByCardTypeList
    }
}

/**
 * Update batch report according to transactionType.
 */
private fun updateSummaryReportByCardTypeList(output : SummaryReportByCurrency,
                                          transactionList : List<Transaction>,
                                          cardTypeList : List<String>,
                                          reportHostConfig : ReportHostConfig,
                                          listCardPrintingConfig: List<CardPrintingConfig>?) {

    // Same append-and-reassign pattern as the settlement variant, with one SummaryReportByCardType
    // per card type.
    val _summaryReportByCardTypeList = output.summaryReportByCardTypeList.toMutableList()
    cardTypeList.forEach { _cardType ->
        //Initialize the batch report data for each card type.
        val batchReportByCardType = SummaryReportByCardType()
        // Set the card type.
        batchReportByCardType.cardType = _cardType
        //Update batch report by card type for Sales,
        updateTransactionReport(transactionList, batchReportByCardType.salesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.SALE, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //ECO_SALE,
        updateTransactionReport(transactionList, batchReportByCardType.ecoSalesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.ECO_SALE, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //PWCB
        updateTransactionReport(transactionList, batchReportByCardType.salesReport, transactionReportCashBack = batchReportByCardType.pwcbReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.PURCHASE_WITH_CASHBACK, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Cash,
        updateTransactionReport(transactionList, batchReportByCardType.cashReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.CASH, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Offline Sales,
        updateTransactionReport(transactionList, batchReportByCardType.salesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.OFFLINE_SALE, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Preauth Completion,
        updateTransactionReport(transactionList, batchReportByCardType.salesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.PRE_AUTH_COMP, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Moto,
        updateTransactionReport(transactionList, batchReportByCardType.salesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.MOTO, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Tip Adjustment,
        updateTransactionReport(transactionList, batchReportByCardType.salesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.TIP_ADJUSTMENT, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Refunds,
        updateTransactionReport(transactionList, batchReportByCardType.refundsReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.REFUND, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Void Sales,
        updateTransactionReport(transactionList, batchReportByCardType.voidSalesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_SALE, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //EcoVoid Sales,
        updateTransactionReport(transactionList, batchReportByCardType.voidEcoSalesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_ECO_SALE, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Void Cash,
        updateTransactionReport(transactionList, batchReportByCardType.voidCashReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_CASH, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Void PWCB
        updateTransactionReport(transactionList, batchReportByCardType.voidPwcbReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_PURCHASE_WITH_CASHBACK, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Void Preauth Completion,
        updateTransactionReport(transactionList, batchReportByCardType.voidSalesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_PRE_AUTH_COMP, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Void Refunds,
        updateTransactionReport(transactionList, batchReportByCardType.voidRefundsReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_REFUND, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Electronic Cash,
        updateTransactionReport(transactionList, batchReportByCardType.swipeEcoCashReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.SWIPE_INTO_ECOCASH, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)
        //Void Electronic Cash,
        updateTransactionReport(transactionList, batchReportByCardType.voidSwipeEcoCashReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_SWIPE_INTO_ECOCASH, cardType = batchReportByCardType.cardType, listCardPrintingConfig = listCardPrintingConfig)

        //Total Number expressed as refund +  sales  + void refund + voidSale + void pwcb + void cash + swipeEcoCash + void swipeEcoCash + ecoSales + void ecoSales count + cash.
        batchReportByCardType.totalTransaction = batchReportByCardType.salesReport.count +
                batchReportByCardType.refundsReport.count +  batchReportByCardType.voidSalesReport.count +
                batchReportByCardType.voidRefundsReport.count + batchReportByCardType.cashReport.count + batchReportByCardType.voidCashReport.count +
                batchReportByCardType.voidPwcbReport.count + batchReportByCardType.swipeEcoCashReport.count + batchReportByCardType.ecoSalesReport.count +
                batchReportByCardType.voidSwipeEcoCashReport.count + batchReportByCardType.voidEcoSalesReport.count

        //Total Amount Value expressed as sales + voidRefund + pwcb + cash + swipeEcoCash + ecoSales - refund - voidSale - voidPwcb - void cash - void swipeEcoCash - voidEcoSales.
        batchReportByCardType.totalAmountAllTransaction = CurrencyFormatter.getFormattedAmountValue(
            BigDecimal.valueOf(batchReportByCardType.let { batchReport ->
                batchReport.salesReport.totalAmount + batchReport.voidRefundsReport.totalAmount +
                        batchReport.pwcbReport.totalAmount + batchReport.cashReport.totalAmount + batchReport.swipeEcoCashReport.totalAmount + batchReport.ecoSalesReport.totalAmount -
                        batchReport.refundsReport.totalAmount - batchReport.voidSalesReport.totalAmount - batchReport.voidPwcbReport.totalAmount -
                        batchReport.voidCashReport.totalAmount - batchReport.voidSwipeEcoCashReport.totalAmount - batchReport.voidEcoSalesReport.totalAmount

            }),
            CurrencyShowingOption.ALPHA,
            reportHostConfig.currency.numericCode
        )
        _summaryReportByCardTypeList.add(batchReportByCardType)
        output.summaryReportByCardTypeList = _summaryReportByCardTypeList
    }
}

/**
 * Update total report
 */
private fun updateGrandTotalsBatchReport(
    settlementHostConfig: SettlementHostConfig,
    output : PrintBatchReport,
    transactionList : List<Transaction>,
    listCardPrintingConfig: List<CardPrintingConfig>?
) {
    // A fresh report each time, so calling this again replaces rather than adds to
    // output.grandTotalBatchReport.
    val grandTotalBatchReport =  PrintGrandTotalBatchReport()
    //Update grand totals for Sales,
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.salesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.SALE, listCardPrintingConfig = listCardPrintingConfig)
    //EcoSales,
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.ecoSalesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.ECO_SALE, listCardPrintingConfig = listCardPrintingConfig)
    //PWCB
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.salesReport, transactionReportCashBack = grandTotalBatchReport.pwcbReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.PURCHASE_WITH_CASHBACK, listCardPrintingConfig = listCardPrintingConfig)
    //Offline Sales,
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.salesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.OFFLINE_SALE, listCardPrintingConfig = listCardPrintingConfig)
    //Cash,
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.cashReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.CASH, listCardPrintingConfig
    = listCardPrintingConfig)
    //Preauth Completion,
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.salesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.PRE_AUTH_COMP, listCardPrintingConfig = listCardPrintingConfig)
    //Moto,
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.salesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.MOTO, listCardPrintingConfig = listCardPrintingConfig)
    //Tip Adjustment,
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.salesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.TIP_ADJUSTMENT, listCardPrintingConfig = listCardPrintingConfig)
    //Tips,
    updateSettlementTipsReport(transactionList, grandTotalBatchReport.tipsReport, settlementHostConfig, listCardPrintingConfig = listCardPrintingConfig)
    //Void Sales,
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.voidSalesReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.VOID_SALE, listCardPrintingConfig = listCardPrintingConfig)
    //Refunds,
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.refundsReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.REFUND, listCardPrintingConfig = listCardPrintingConfig)
    //Electronic Cash
    updateSettlementTransactionReport(transactionList, grandTotalBatchReport.swipeIntoEcoCashReport, settlementHostConfig = settlementHostConfig, transactionType = TransactionType.SWIPE_INTO_ECOCASH, listCardPrintingConfig = listCardPrintingConfig)

    //Total Number expressed as sales + refund + cash + eco sales + electronic cash count.
    grandTotalBatchReport.totalTransaction = grandTotalBatchReport.salesReport.count +
            grandTotalBatchReport.refundsReport.count +
            grandTotalBatchReport.cashReport.count + grandTotalBatchReport.ecoSalesReport.count +
            grandTotalBatchReport.swipeIntoEcoCashReport.count
    //Total Amount Value expressed as sales amount - refund amount value + cashback amount value + cash amount + electronic cash amount
    grandTotalBatchReport.totalAmountAllTransaction = CurrencyFormatter.getFormattedAmountValue(
        BigDecimal.valueOf(grandTotalBatchReport.let { batchReport ->
            batchReport.salesReport.totalAmount - batchReport.refundsReport.totalAmount + batchReport.pwcbReport.totalAmount + batchReport.cashReport.totalAmount +
                    batchReport.swipeIntoEcoCashReport.totalAmount }),
        CurrencyShowingOption.ALPHA,
        settlementHostConfig.currency.numericCode
    )
    output.grandTotalBatchReport = grandTotalBatchReport
}

/**
 * Update total report
 */
private fun updateTotalSummaryReport(reportHostConfig: ReportHostConfig,
                                     output : SummaryReportByCurrency,
                                     transactionList : List<Transaction>,
                                     listCardPrintingConfig: List<CardPrintingConfig>?) {
    // A fresh TotalSummaryReport per currency, assigned to output at the end, which replaces any
    // earlier one.
    val totalSummaryReport =  TotalSummaryReport()
    //Update total summary for Sales,
    updateTransactionReport(transactionList, totalSummaryReport.salesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.SALE, listCardPrintingConfig = listCardPrintingConfig)
    //Eco Sales,
    updateTransactionReport(transactionList, totalSummaryReport.ecoSalesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.ECO_SALE, listCardPrintingConfig = listCardPrintingConfig)
    //Cash,
    updateTransactionReport(transactionList, totalSummaryReport.cashReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.CASH, listCardPrintingConfig = listCardPrintingConfig)
    //PWCB
    updateTransactionReport(transactionList, totalSummaryReport.salesReport, transactionReportCashBack = totalSummaryReport.pwcbReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.PURCHASE_WITH_CASHBACK, listCardPrintingConfig = listCardPrintingConfig)
    //Offline Sales,
    updateTransactionReport(transactionList, totalSummaryReport.salesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.OFFLINE_SALE, listCardPrintingConfig = listCardPrintingConfig)
    //Preauth Completion,
    updateTransactionReport(transactionList, totalSummaryReport.salesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.PRE_AUTH_COMP, listCardPrintingConfig = listCardPrintingConfig)
    //Moto,
    updateTransactionReport(transactionList, totalSummaryReport.salesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.MOTO, listCardPrintingConfig = listCardPrintingConfig)
    //Tip Adjustment,
    updateTransactionReport(transactionList, totalSummaryReport.salesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.TIP_ADJUSTMENT, listCardPrintingConfig = listCardPrintingConfig)
    //Refunds,
    updateTransactionReport(transactionList, totalSummaryReport.refundsReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.REFUND, listCardPrintingConfig = listCardPrintingConfig)
    //Void Sales,
    updateTransactionReport(transactionList, totalSummaryReport.voidSalesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_SALE, listCardPrintingConfig = listCardPrintingConfig)
    //Void Eco Sales,
    updateTransactionReport(transactionList, totalSummaryReport.voidEcoSalesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_ECO_SALE, listCardPrintingConfig = listCardPrintingConfig)

    //Void Cash,
    updateTransactionReport(transactionList, totalSummaryReport.voidCashReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_CASH,listCardPrintingConfig = listCardPrintingConfig)
    //Void PWCB
    updateTransactionReport(transactionList, totalSummaryReport.voidPwcbReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_PURCHASE_WITH_CASHBACK, listCardPrintingConfig = listCardPrintingConfig)
    //Void Preauth Completion,
    updateTransactionReport(transactionList, totalSummaryReport.voidSalesReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_PRE_AUTH_COMP, listCardPrintingConfig = listCardPrintingConfig)
    //Void Refunds,
    updateTransactionReport(transactionList, totalSummaryReport.voidRefundsReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_REFUND,listCardPrintingConfig = listCardPrintingConfig)
    //Electronic Cash,
    updateTransactionReport(transactionList, totalSummaryReport.swipeEcoCashReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.SWIPE_INTO_ECOCASH, listCardPrintingConfig = listCardPrintingConfig)
    //Swipe Void Cash
    updateTransactionReport(transactionList, totalSummaryReport.voidSwipeEcoCashReport, reportHostConfig = reportHostConfig, transactionType = TransactionType.VOID_SWIPE_INTO_ECOCASH, listCardPrintingConfig = listCardPrintingConfig)

    //Total Number expressed as sales + refund + void sale + void refund + cash + void cash + void pwcb + swipeEcoCash + ecoSales + void swipeEcoCash + void ecoSales count.
    totalSummaryReport.totalTransaction = totalSummaryReport.salesReport.count +
            totalSummaryReport.refundsReport.count + totalSummaryReport.voidSalesReport.count +
            totalSummaryReport.voidRefundsReport.count + totalSummaryReport.cashReport.count + totalSummaryReport.voidCashReport.count +
            totalSummaryReport.voidPwcbReport.count + totalSummaryReport.swipeEcoCashReport.count + totalSummaryReport.ecoSalesReport.count +
            totalSummaryReport.voidSwipeEcoCashReport.count + totalSummaryReport.voidEcoSalesReport.count

    //Total Amount Value expressed as sales + voidRefund + pwcb + cash + swipeEcoCash + ecoSales - refund - voidSale - voidPwcb - void cash - void swipeEcoCash - voidEcoSales.
    totalSummaryReport.totalAmountAllTransaction = CurrencyFormatter.getFormattedAmountValue(
        BigDecimal.valueOf(totalSummaryReport.let { batchReport ->
            batchReport.salesReport.totalAmount + batchReport.voidRefundsReport.totalAmount +
                    batchReport.pwcbReport.totalAmount + batchReport.cashReport.totalAmount + batchReport.swipeEcoCashReport.totalAmount + batchReport.ecoSalesReport.totalAmount -
                    batchReport.refundsReport.totalAmount - batchReport.voidSalesReport.totalAmount - batchReport.voidPwcbReport.totalAmount -
                    batchReport.voidCashReport.totalAmount - batchReport.voidSwipeEcoCashReport.totalAmount - batchReport.voidEcoSalesReport.totalAmount
        }),
        CurrencyShowingOption.ALPHA,
        reportHostConfig.currency.numericCode
    )
    output.totalSummaryReport = totalSummaryReport
}

/*
 * Update a transaction report (in other words each group of custom transactions) based on certain criteria:
 * (1) The transaction type is the required one.
 * (2) When a card type is given, the card type resolved from the PAN matches it.
 */
private fun updateSettlementTransactionReport(transactionList : List<Transaction>, transactionReport : PrintSettlementReport, transactionReportCashBack : PrintSettlementReport? = null, settlementHostConfig : SettlementHostConfig, transactionType : TransactionType, cardType: String? = null, listCardPrintingConfig: List<CardPrintingConfig>?) {
    // Transaction types are matched by comparing the stored string with the enum name, so the text
    // must match exactly.
    val listTransactionFiltered = transactionList.filter { it ->
        //Filter with transaction type and card config in printing config
        val isValidTransactionType = it.transactionType == transactionType.name
        if (isValidTransactionType) {
            // A null cardType means "no card filter" here. The grand and total reports leave
            // cardType at its default so they count every card. A transaction whose PAN resolves
            // to no card config matches DEFAULT_CARD_TYPE, the card type of its section.
            if (cardType != null) {
                val dataCardType = listCardPrintingConfig?.getSelectedCardPrintingConfigByPan(it.primaryAccountNumber?.value)
                val isValidCardName = cardType == (dataCardType?.cardType ?: DEFAULT_CARD_TYPE)
                isValidCardName
            } else {
                true
            }
        } else {
            false
        }
    }

    // Compute the total amount.
    val totalAmount = listTransactionFiltered.sumByLong {
        it.amountAuthorizedNumeric?.value ?: DEFAULT_AMOUNT_VALUE
    }

    val totalTipAmount = listTransactionFiltered.sumByLong {
        it.amountOtherNumeric?.value ?: DEFAULT_AMOUNT_VALUE
    }

    // Compute the amount in a data class reports.
    if (transactionType != TransactionType.PURCHASE_WITH_CASHBACK) {
        // Every type except PURCHASE_WITH_CASHBACK adds amountOtherNumeric to the bucket. A SALE
        // of 10000 with a tip of 1500 therefore adds 11500 to totalAmount and 1 to count.
        transactionReport.totalAmount += totalAmount + totalTipAmount
    } else {
        // For PURCHASE_WITH_CASHBACK, when a cashback report is given, the cashback goes to that
        // report and only the purchase part goes to the main bucket. A purchase of 5000 with 2000
        // cashback adds 5000 and 1 to sales, and 2000 and 1 to pwcb. Both reports count the same
        // transaction.
        if(transactionReportCashBack != null) {
            transactionReportCashBack.count += listTransactionFiltered.size
            transactionReportCashBack.totalAmount += totalTipAmount
            transactionReportCashBack.formattedTotalAmount = CurrencyFormatter.getFormattedAmountValue(
                amount = BigDecimal.valueOf(transactionReportCashBack.totalAmount),
                currencyShowingOption = CurrencyShowingOption.ALPHA,
                currencyNumericCode = settlementHostConfig.currency.numericCode
            )
            transactionReport.totalAmount += totalAmount
        } else {
            // With no cashback report, the cashback stays inside the main bucket, as it does for
            // other types.
            transactionReport.totalAmount += totalAmount + (totalTipAmount)
        }
    }
    // The count and amount are added to what the report already holds. The callers rely on this
    // when they pour several types (SALE, OFFLINE_SALE, PRE_AUTH_COMP, MOTO, TIP_ADJUSTMENT, the
    // purchase part of PWCB) into one salesReport. Each report object must start fresh for each
    // section, or its totals double.
    transactionReport.count += listTransactionFiltered.size
    // The formatted text is rebuilt from the running total after each call, so it matches the last
    // call.
    transactionReport.formattedTotalAmount = CurrencyFormatter.getFormattedAmountValue(
        amount = BigDecimal.valueOf(transactionReport.totalAmount),
        currencyShowingOption = CurrencyShowingOption.ALPHA,
        currencyNumericCode = settlementHostConfig.currency.numericCode
    )
}

/**
 * Tips: the other amounts of the sales that carry one, counted and summed alone (a cashback is no tip,
 * so purchases with cashback are left out). The sales report holds them too, in each sale's amount.
 */
private fun updateSettlementTipsReport(transactionList : List<Transaction>, tipsReport : PrintSettlementReport, settlementHostConfig : SettlementHostConfig, cardType: String? = null, listCardPrintingConfig: List<CardPrintingConfig>?) {
    val tips = transactionList.filter { (it.amountOtherNumeric?.value ?: DEFAULT_AMOUNT_VALUE) > 0 }.map { it.copy(amountAuthorizedNumeric = null) }
    listOf(TransactionType.SALE, TransactionType.OFFLINE_SALE, TransactionType.PRE_AUTH_COMP, TransactionType.MOTO, TransactionType.TIP_ADJUSTMENT).forEach {
        updateSettlementTransactionReport(tips, tipsReport, settlementHostConfig = settlementHostConfig, transactionType = it, cardType = cardType, listCardPrintingConfig = listCardPrintingConfig)
    }
}

/*
 * Update a transaction report (in other words each group of custom transactions) based on certain criteria:
 * (1) The transaction type is the required one.
 * (2) When a card type is given, the card type resolved from the PAN matches it.
 */
private fun updateTransactionReport(transactionList : List<Transaction>, transactionReport : SummaryReportItem, transactionReportCashBack : SummaryReportItem? = null, reportHostConfig : ReportHostConfig, transactionType : TransactionType, cardType: String? = null, listCardPrintingConfig: List<CardPrintingConfig>?) {
    val listTransactionFiltered = transactionList.filter { it ->
        //Filter with transaction type and card config in printing config
        val isValidTransactionType = it.transactionType == transactionType.name
        if (isValidTransactionType) {
            if (cardType != null) {
                val dataCardType = listCardPrintingConfig?.getSelectedCardPrintingConfigByPan(it.primaryAccountNumber?.value)
                val isValidCardName = cardType == (dataCardType?.cardType ?: DEFAULT_CARD_TYPE)
                isValidCardName
            } else {
                true
            }
        } else {
            false
        }
    }

    // Compute the total amount.
    val totalAmount = listTransactionFiltered.sumByLong {
        it.amountAuthorizedNumeric?.value ?: DEFAULT_AMOUNT_VALUE
    }

    val totalTipAmount = listTransactionFiltered.sumByLong {
        it.amountOtherNumeric?.value ?: DEFAULT_AMOUNT_VALUE
    }

    // Compute the amount in a data class reports.
    if (transactionType != TransactionType.PURCHASE_WITH_CASHBACK) {
        // Same tip rule as the settlement variant: the tip is added to the bucket for every type
        // but PURCHASE_WITH_CASHBACK.
        transactionReport.totalAmount += totalAmount + totalTipAmount
    } else {
        // PWCB is split between the two reports as in the settlement variant: the purchase part
        // goes to the main report and the cashback to the cashback report.
        if(transactionReportCashBack != null) {
            transactionReportCashBack.count += listTransactionFiltered.size
            transactionReportCashBack.totalAmount += totalTipAmount
            transactionReportCashBack.formattedTotalAmount = CurrencyFormatter.getFormattedAmountValue(
                amount = BigDecimal.valueOf(transactionReportCashBack.totalAmount),
                currencyShowingOption = CurrencyShowingOption.ALPHA,
                currencyNumericCode = reportHostConfig.currency.numericCode
            )
            transactionReport.totalAmount += totalAmount
        } else {
            transactionReport.totalAmount += totalAmount + totalTipAmount
        }
    }
    // The count and amount build up across calls on the same item. VOID_SALE and
    // VOID_PRE_AUTH_COMP both land in voidSalesReport this way.
    transactionReport.count += listTransactionFiltered.size
    transactionReport.formattedTotalAmount = CurrencyFormatter.getFormattedAmountValue(
        amount = BigDecimal.valueOf(transactionReport.totalAmount),
        currencyShowingOption = CurrencyShowingOption.ALPHA,
        currencyNumericCode = reportHostConfig.currency.numericCode
    )
}

/**
 * Sum of the Long values returned by the selector for each element.
 */
private inline fun <T> Iterable<T>.sumByLong(selector: (T) -> Long): Long {
    var sum = 0L
    for (element in this) {
        // This is plain Long addition, so a sum past Long.MAX_VALUE wraps around without an
        // exception. An empty list gives 0.
        sum += selector(element)
    }
    return sum
}
