/*
 * Shows each transaction screen through UIHandler and turns what the screen hands back into a
 * typed result. Every method fills a map with its inputs, the timeout, the UiKitConfig and the
 * list of UiActions the screen may offer, all under that screen's keys. It then suspends in
 * uiHandler.show and reads the selected action from the returned data. If no action was stored,
 * the result holds UiAction.EMPTY. uiKitConfig is read on every call, so setting it changes only
 * screens shown afterwards.
 */
package com.alnolix.seaf.uikit.impl

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seaf.uikit.type.CashBackAmountResult
import com.alnolix.seaf.uikit.type.InvoiceInformationResult
import com.alnolix.seaf.uikit.type.TransactionErrorCode
import com.alnolix.seaf.uikit.type.TransactionErrorResult
import com.alnolix.seaf.uikit.type.TransactionInfoResult
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.key.getData
import com.alnolix.seaf.uikit.type.key.putData
import com.alnolix.seaf.uikit.type.screen.CashBackAmountScreen
import com.alnolix.seaf.uikit.type.screen.SelectInvoiceScreen
import com.alnolix.seaf.uikit.type.screen.TransactionErrorScreen
import com.alnolix.seaf.uikit.type.screen.TransactionInfoScreen
import com.alnolix.seaf.uikit.view.UIHandler
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Implementation of SeafTransactionUiKit that shows its screens through [UIHandler]
 * and forwards all TransactionUiKit calls to [delegate].
 */
@ExperimentalCoroutinesApi
internal class SeafTransactionUiKitImpl(
    private val delegate: TransactionUiKit,
    private val uiHandler: UIHandler,
    var uiKitConfig: UiKitConfig? = null
) : SeafTransactionUiKit, TransactionUiKit by delegate {

    /**
     * Returns this instance rather than delegate, so callers that go through this property still
     * reach the screen methods defined here.
     */
    override val transactionUiKit: TransactionUiKit get() = this

    override suspend fun showSeafErrorScreen(
        errorCode: TransactionErrorCode,
        rawCode: String?,
        isCancelAllowed: Boolean,
        timeoutMillis: Long
    ): TransactionErrorResult {
        // Cancel is offered only when allowed. For example, isCancelAllowed = false leaves the
        // screen with just [OK].
        val listUiAction = if (isCancelAllowed) {
            listOf(UiAction.OK, UiAction.CANCEL)
        } else {
            listOf(UiAction.OK)
        }
        val data = HashMap<String, Any?>().also { map ->
            map.putData(TransactionErrorScreen.transactionErrorCode, errorCode)
            map.putData(TransactionErrorScreen.rawCode, rawCode)
            map.putData(TransactionErrorScreen.timeoutMillis, timeoutMillis)
            // The config key is written only when uiKitConfig is non-null, so the screen sees it
            // as absent rather than as a stored null.
            uiKitConfig?.let { config ->
                map.putData(TransactionErrorScreen.uiKitConfig, config)
            }
            map.putData(TransactionErrorScreen.listUiAction, listUiAction)
        }
        // The screen object is the receiver, so this passes the screen itself to show. The second
        // run then takes show's returned data as receiver, so getData reads the user's choice from
        // it.
        return TransactionErrorScreen.run {
            uiHandler.show(this, data)
        }.run {
            val selectedAction =
                getData<UiAction>(TransactionErrorScreen.selectedUiAction) ?: UiAction.EMPTY
            TransactionErrorResult(selectedAction)
        }
    }

    override suspend fun showSeafTransactionInfoScreen(
        transactionInfo: TransactionInfo,
        timeoutMillis: Long
    ): TransactionInfoResult {
        val data = HashMap<String, Any?>().also { map ->
            map.putData(TransactionInfoScreen.transactionInfo, transactionInfo)
            map.putData(TransactionInfoScreen.timeoutMillis, timeoutMillis)
            uiKitConfig?.let { config ->
                map.putData(TransactionInfoScreen.uiKitConfig, config)
            }
            // Unlike the error screen, this screen always offers BACK as well as OK and CANCEL.
            map.putData(
                TransactionInfoScreen.listUiAction,
                listOf(UiAction.OK, UiAction.CANCEL, UiAction.BACK)
            )
        }
        return TransactionInfoScreen.run {
            uiHandler.show(this, data)
        }.run {
            val selectedAction =
                getData<UiAction>(TransactionInfoScreen.selectedUiAction) ?: UiAction.EMPTY
            TransactionInfoResult(selectedAction)
        }
    }

    override suspend fun seafSelectInvoice(
        transactionInfoList: List<TransactionInfo>,
        timeoutMillis: Long
    ): InvoiceInformationResult {
        val data = HashMap<String, Any?>().also { map ->
            map.putData(SelectInvoiceScreen.listItem, transactionInfoList)
            map.putData(SelectInvoiceScreen.timeoutMillis, timeoutMillis)
            map.putData(SelectInvoiceScreen.listUiAction, listOf(UiAction.BACK, UiAction.OK, UiAction.CANCEL))
            // Unlike the error and info screens, this writes the config key even when uiKitConfig
            // is null, so the key exists with a null value.
            map.putData(SelectInvoiceScreen.uiKitConfig, uiKitConfig)
        }
        return SelectInvoiceScreen.run {
            uiHandler.show(this, data)
        }.run {
            // The action and the chosen position are read separately, so one can be present
            // without the other.
            val action = getData<UiAction>(SelectInvoiceScreen.selectedUiAction) ?: UiAction.EMPTY
            // A missing selection becomes -1, which is never a valid index. Callers must check it
            // before indexing transactionInfoList.
            val selectedPosition = getData(SelectInvoiceScreen.selectedItem) ?: -1
            InvoiceInformationResult(action, selectedPosition )
        }

    }


    override suspend fun showCashBackAmountScreen(
        maxAmount: Long?,
        timeoutMillis: Long,
        cashBackMaxAmount: Long?,
        amount: Amount,
        currencyCode: Int,
        transactionType: String?
    ): CashBackAmountResult {
        val dataResult = HashMap<String, Any?>().also { map ->
            map.putData(CashBackAmountScreen.timeoutMillis, timeoutMillis)
            // Without a safe call the block always runs, so the config key is written even when
            // uiKitConfig is null, as in seafSelectInvoice.
            uiKitConfig.let { config ->
                map.putData(CashBackAmountScreen.uiKitConfig, config)
            }
            map.putData(CashBackAmountScreen.CASH_BACK_MAX_AMOUNT, cashBackMaxAmount)
            map.putData(CashBackAmountScreen.CASH_BACK_CURRENCY_CODE, currencyCode)
            map.putData(CashBackAmountScreen.listUiAction, listOf(UiAction.OK, UiAction.CANCEL))
            // maxAmount and cashBackMaxAmount are separate nullable limits. Both are stored
            // unchanged, null included, and any checking against them is left to the screen.
            map.putData(CashBackAmountScreen.MAX_AMOUNT_OF_CURRENCY, maxAmount)
            map.putData(CashBackAmountScreen.AMOUNT_TRANSACTION, amount)
            map.putData(CashBackAmountScreen.transactionType, transactionType)
        }
        return CashBackAmountScreen.run {
            uiHandler.show(this, dataResult)
        }.run {
            val selectedAction =
                getData<UiAction>(CashBackAmountScreen.selectedUiAction) ?: UiAction.EMPTY
            // There is no default here, so cbAmount stays null when the screen stored no amount,
            // and that null goes into the result as it is.
            val cbAmount = getData<Amount>(CashBackAmountScreen.CASH_BACK_AMOUNT)
            CashBackAmountResult(selectedAction, cbAmount)
        }
    }
}
