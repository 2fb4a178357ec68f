/*
 * execute takes an acquirer index and gathers that host's report currencies. It asks the merchant
 * for a report choice, queries the host batch and filters it. It then builds a new PrintHandler
 * for the call and prints. The only state kept between calls is the two transaction filters, built
 * once when the object is constructed. Cancelling returns BACK before any query. Otherwise FINISH
 * is returned once printing has been started.
 */
package com.alnolix.seafworkflow.transactionlogic.merchantfunction.report

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.seaf.uikit.SeafMerchantFunctionUiKit
import com.alnolix.seaf.uikit.type.CurrencyReportType
import com.alnolix.seaf.uikit.type.ReportType
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seafprintkit.MerchantPrintKit
import com.alnolix.seafprintkit.PrintHandler
import com.alnolix.seafprintkit.TransactionPrintKit
import com.alnolix.seafprintkit.config.ReportConfig
import com.alnolix.seafprintkit.types.convertToBatchReportByCurrency
import com.alnolix.seafprintkit.types.convertToDetailReportByCurrency
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.report.model.SelectReportOptionOutput
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionOutput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionWorkflowResult

/**
 * Report of one acquirer's batch: the merchant picks a summary or detail report over all or one
 * of the host's report currencies; the batch is queried, kept to the reportable and void
 * transactions, and printed through the merchant print kit.
 */
class ReportWorkflow(
    private val seafMerchantFunctionUiKit: SeafMerchantFunctionUiKit,
    private val reportConfig: ReportConfig,
    private val transactionPrintKit: TransactionPrintKit,
    private val merchantPrintKit: MerchantPrintKit,
    private val appVersion: String,
    private val releaseDate: String,
    private val hostAggregator: HostAggregator,
) {
    /**
     * The filter is built from the TransactionType enum names rather than the enum values, and it
     * is called as a function on each queried transaction.
     */
    private val noneVoidReportListFilter = NoneVoidReportListFilter(
        listOf(
            TransactionType.SALE, TransactionType.PURCHASE_WITH_CASHBACK, TransactionType.MOTO,
            TransactionType.PRE_AUTH_COMP, TransactionType.CASH, TransactionType.TIP_ADJUSTMENT,
            TransactionType.REFUND, TransactionType.OFFLINE_SALE, TransactionType.ECO_SALE,
            TransactionType.SWIPE_INTO_ECOCASH,
        ).map { it.name }
    )

    private val voidReportListFilter = VoidReportListFilter(
        listOf(
            TransactionType.VOID, TransactionType.VOID_SALE, TransactionType.VOID_CASH,
            TransactionType.VOID_PURCHASE_WITH_CASHBACK, TransactionType.VOID_ECO_SALE,
            TransactionType.VOID_SWIPE_INTO_ECOCASH,
        ).map { it.name }
    )

    suspend fun execute(acquirerIndex: Int): MerchantFunctionOutput {
        // This takes the currencies of every host config whose hostIndex matches, in config order,
        // with repeats removed. For example, two USD configs and one EUR config give [USD, EUR].
        // An acquirer with no config gives an empty list.
        val currencyList = reportConfig.listHostConfig
            .filter { it.hostIndex == acquirerIndex }
            .map { it.currency }
            .distinct()
        // The UI sees alphabetic codes in the same order as currencyList, so the index it returns
        // points back into currencyList.
        val option = seafMerchantFunctionUiKit.selectReportOption(
            currencyList = currencyList.map { it.alphabeticCode }
        )
        Logger.d("Report option: $option")
        // A null result, or any action other than OK, leaves before the batch is queried, so
        // nothing is printed.
        if (option == null || option.uiAction != UiAction.OK) {
            return MerchantFunctionOutput(MerchantFunctionWorkflowResult.BACK)
        }
        // getOrNull turns an index outside the list into a null currency. For example, index 2 on
        // a two-entry list gives null.
        val reportOption = SelectReportOptionOutput(
            currencyReportType = option.selectedCurrencyReportType,
            selectedCurrency = currencyList.getOrNull(option.selectedCurrencyIndex)
        )
        val reportCurrencies = when (reportOption.currencyReportType) {
            CurrencyReportType.ALL_CURRENCY -> currencyList
            // A specific-currency choice with a null currency gives an empty list here, and the
            // report is still built and printed with that empty list.
            CurrencyReportType.SPECIFIC_CURRENCY -> listOfNotNull(reportOption.selectedCurrency)
        }

        // A transaction is kept when either the non-void filter or the void filter accepts it, so
        // one report holds both kinds.
        val transactionList = hostAggregator.queryAtHostHandler(acquirerIndex)
            .filter { noneVoidReportListFilter(it) || voidReportListFilter(it) }
            .toList()
        Logger.d("Report transactions: ${transactionList.size}")

        val printHandler = PrintHandler(
            merchantPrintKit = merchantPrintKit,
            transactionPrintKit = transactionPrintKit,
            hostIndex = acquirerIndex,
            appVersion = appVersion,
            releaseDate = releaseDate,
        )
        // Both report types receive the same transaction list and currency list; they differ only
        // in which converter and which print call is used.
        when (option.selectedReportType) {
            ReportType.SUMMARY -> printHandler.startPrintSummaryReport(
                transactionList.convertToBatchReportByCurrency(reportConfig, acquirerIndex, reportCurrencies)
            )
            ReportType.DETAIL -> printHandler.startPrintDetailReport(
                transactionList.convertToDetailReportByCurrency(reportConfig, acquirerIndex, reportCurrencies)
            )
        }
        return MerchantFunctionOutput(MerchantFunctionWorkflowResult.FINISH)
    }
}
