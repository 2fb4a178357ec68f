/*
 * Shows merchant-function screens through a UI handler and turns each screen's response into a
 * typed result. Each method follows the same path: it fills a string-keyed parameter map with the
 * screen's inputs, its allowed UI actions and the current configuration, then suspends in
 * uiHandler.show until the screen hands back its own map. Values are read back with getData, and a
 * missing action becomes UiAction.EMPTY, so callers always receive a non-null action. Members of
 * the generic merchant interface that are not overridden here go straight to the delegate through
 * Kotlin class delegation.
 */
package com.alnolix.seaf.uikit.impl

import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.seaf.uikit.SeafMerchantFunctionUiKit
import com.alnolix.seaf.uikit.TransactionDetail
import com.alnolix.seaf.uikit.type.BatchReviewResult
import com.alnolix.seaf.uikit.type.CurrencyReportType
import com.alnolix.seaf.uikit.type.EnterEcoNetNumberResult
import com.alnolix.seaf.uikit.type.ReportType
import com.alnolix.seaf.uikit.type.SeafMerchantFunctionWarningCode
import com.alnolix.seaf.uikit.type.SeafWarningResult
import com.alnolix.seaf.uikit.type.SeafWarningType
import com.alnolix.seaf.uikit.type.SelectReportOptionResult
import com.alnolix.seaf.uikit.type.TransactionErrorCode
import com.alnolix.seaf.uikit.type.TransactionErrorResult
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.key.getData
import com.alnolix.seaf.uikit.type.key.putData
import com.alnolix.seaf.uikit.type.screen.BatchReviewScreen
import com.alnolix.seaf.uikit.type.screen.EnterEcoNetNumberScreen
import com.alnolix.seaf.uikit.type.screen.MerchantSuccessScreen
import com.alnolix.seaf.uikit.type.screen.SelectReportOptionScreen
import com.alnolix.seaf.uikit.type.screen.TransactionErrorScreen
import com.alnolix.seaf.uikit.type.screen.WarningScreen
import com.alnolix.seaf.uikit.view.UIHandler
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * uiKitConfig is mutable and is read only when a screen's parameters are built. A new value set
 * between calls therefore applies to the next screen, but not to one already waiting in show.
 */
@ExperimentalCoroutinesApi
internal class SeafMerchantFunctionUiKitImpl(
    private val delegate: MerchantFunctionUiKit,
    private val uiHandler: UIHandler,
    var uiKitConfig: UiKitConfig? = null
) : SeafMerchantFunctionUiKit,
    MerchantFunctionUiKit by delegate {

    // Generic merchant screens are served by this instance, which forwards them to the delegate.
    override fun getMerchantFunctionUiKit(): MerchantFunctionUiKit = this

    override suspend fun selectReportOption(
        selectedReportType: ReportType,
        selectedCurrencyReportType: CurrencyReportType,
        currencyList: List<String>,
        timeoutMillis: Long
    ): SelectReportOptionResult {
        // Both report types are stored under the raw key value with put. The remaining entries go
        // through putData with the typed screen key.
        val params = hashMapOf<String, Any?>().apply {
            put(SelectReportOptionScreen.selectedReportType.value, selectedReportType)
            put(
                SelectReportOptionScreen.selectedCurrencyReportType.value,
                selectedCurrencyReportType
            )
            putData(SelectReportOptionScreen.currencyList, currencyList)
            putData(SelectReportOptionScreen.timeoutMillis, timeoutMillis)
            // The screen offers only Back and OK. The pressed one comes back under
            // selectedUiAction.
            putData(
                SelectReportOptionScreen.listUiAction,
                listOf(UiAction.BACK, UiAction.OK)
            )
            // Here the configuration entry is written even when uiKitConfig is null, so the key is
            // present with a null value.
            putData(SelectReportOptionScreen.uiKitConfig, uiKitConfig)
        }
        // Wrong value types surface in getData.
        val response = uiHandler.show(SelectReportOptionScreen, params)

        // Defaults apply when the screen returns no value. No action gives EMPTY, no report type
        // gives SUMMARY, no currency report type gives ALL_CURRENCY, and no position gives -1,
        // which matches no index of currencyList.
        return SelectReportOptionResult(
            uiAction = response.getData<UiAction>(SelectReportOptionScreen.selectedUiAction)
                ?: UiAction.EMPTY,
            selectedReportType = response.getData<ReportType>(SelectReportOptionScreen.selectedReportType)
                ?: ReportType.SUMMARY,
            selectedCurrencyReportType = response.getData<CurrencyReportType>(SelectReportOptionScreen.selectedCurrencyReportType)
                ?: CurrencyReportType.ALL_CURRENCY,
            selectedCurrencyIndex = response.getData(SelectReportOptionScreen.selectedCurrencyPosition)
                ?: -1
        )
    }

    override suspend fun showSeafWarningScreen(
        timeoutMillis: Long,
        warningType: SeafWarningType,
        warningCode: SeafMerchantFunctionWarningCode
    ): SeafWarningResult {
        // NO_ACTION lists only UI_CREATED instead of a button action. CONFIRM_ONLY lists OK, and
        // CONFIRM_AND_CANCEL adds CANCEL after it.
        val listUiAction = when (warningType) {
            SeafWarningType.NO_ACTION -> listOf(UiAction.UI_CREATED)
            SeafWarningType.CONFIRM_ONLY -> listOf(UiAction.OK)
            SeafWarningType.CONFIRM_AND_CANCEL -> listOf(UiAction.OK, UiAction.CANCEL)
        }

        val params = hashMapOf<String, Any?>().apply {
            put(
                WarningScreen.merchantFunctionWaringCode.value,
                warningCode
            )
            // This warning type is the same on every call, whatever warningType is. warningType
            // only decides the action list above.
            put(
                WarningScreen.warningType.value,
                WarningScreen.WarningType.TYPE_MERCHANT_FUNCTION
            )
            putData(WarningScreen.timeoutMillis, timeoutMillis)
            // The configuration entry is left out when uiKitConfig is null, so the screen finds no
            // key rather than a null value.
            uiKitConfig?.also { putData(WarningScreen.uiKitConfig, it) }
            putData(WarningScreen.listUiAction, listUiAction)
        }

        // show suspends the calling coroutine until the screen returns its response map. Nothing
        // is read from that map before then.
        val result = uiHandler.show(WarningScreen, params)
        return SeafWarningResult(
            uiAction = result.getData<UiAction>(WarningScreen.selectedUiAction)
                ?: UiAction.EMPTY
        )
    }

    /**
     * This method uses the same single UI_CREATED action as a NO_ACTION warning and reuses
     * SeafWarningResult as its result type.
     */
    override suspend fun showSeafSuccessScreen(
        timeoutMillis: Long,
        notifyMessageType: NotifyMessageType
    ): SeafWarningResult {
        val listUiAction = listOf(UiAction.UI_CREATED)

        val params = hashMapOf<String, Any?>().apply {
            putData(MerchantSuccessScreen.timeoutMillis, timeoutMillis)
            uiKitConfig?.also { putData(MerchantSuccessScreen.uiKitConfig, it) }
            putData(MerchantSuccessScreen.listUiAction, listUiAction)
            // The message type goes in with put under the raw key value, like the report types in
            // selectReportOption.
            put(
                MerchantSuccessScreen.message_type.value,
                notifyMessageType
            )
        }

        val result = uiHandler.show(MerchantSuccessScreen, params)
        return SeafWarningResult(
            uiAction = result.getData<UiAction>(MerchantSuccessScreen.selectedUiAction)
                ?: UiAction.EMPTY
        )
    }

    override suspend fun showSeafErrorScreen(
        errorCode: TransactionErrorCode,
        rawCode: String?,
        isCancelAllowed: Boolean,
        timeoutMillis: Long
    ): TransactionErrorResult {
        // For example, isCancelAllowed = false gives [OK] and true gives [OK, CANCEL]. The chosen
        // one comes back as selectedUiAction.
        val listUiAction = if (isCancelAllowed) {
            listOf(UiAction.OK, UiAction.CANCEL)
        } else {
            listOf(UiAction.OK)
        }

        val params = hashMapOf<String, Any?>().apply {
            putData(
                TransactionErrorScreen.transactionErrorCode,
                errorCode
            )
            // rawCode is stored even when null, alongside the mapped errorCode.
            putData(TransactionErrorScreen.rawCode, rawCode)
            putData(TransactionErrorScreen.timeoutMillis, timeoutMillis)
            uiKitConfig?.also { putData(TransactionErrorScreen.uiKitConfig, it) }
            putData(TransactionErrorScreen.listUiAction, listUiAction)
        }

        val result = uiHandler.show(TransactionErrorScreen, params)
        return TransactionErrorResult(
            uiAction = result.getData<UiAction>(TransactionErrorScreen.selectedUiAction)
                ?: UiAction.EMPTY
        )
    }

    /**
     * This method takes no timeout and lists BACK as its only action. The result therefore carries
     * BACK, whatever else the screen reports, or EMPTY when no action is returned.
     */
    override suspend fun displayBatchReviewScreen(transactionList: List<TransactionDetail>): BatchReviewResult {
        val params = hashMapOf<String, Any?>().apply {
            putData(BatchReviewScreen.uiKitConfig, uiKitConfig)
            // The transaction list is passed as given, so an empty list still opens the screen.
            putData(BatchReviewScreen.LIST_ITEM, transactionList)
            putData(BatchReviewScreen.listUiAction, listOf(UiAction.BACK))
        }

        val result = uiHandler.show(BatchReviewScreen, params)
        return BatchReviewResult(
            uiAction = result.getData<UiAction>(BatchReviewScreen.selectedUiAction) ?: UiAction.EMPTY
        )
    }

    /**
     * ecoNetNumber has no default, so it is null whenever the screen returns none, even when
     * uiAction is OK.
     */
    override suspend fun showEnterSeafEcoNetNumberScreen(timeoutMillis: Long): EnterEcoNetNumberResult {
        val params = hashMapOf<String, Any?>().apply {
            putData(BatchReviewScreen.uiKitConfig, uiKitConfig)
            putData(BatchReviewScreen.listUiAction, listOf(UiAction.OK, UiAction.BACK))
            // The timeout is the only entry stored under an EnterEcoNetNumberScreen key.
            putData(EnterEcoNetNumberScreen.timeoutMillis, timeoutMillis)
        }

        val result = uiHandler.show(EnterEcoNetNumberScreen, params)
        return EnterEcoNetNumberResult(
            uiAction = result.getData<UiAction>(EnterEcoNetNumberScreen.selectedUiAction) ?: UiAction.EMPTY,
            ecoNetNumber = result.getData(EnterEcoNetNumberScreen.ecoNetNumber)
        )
    }

}
