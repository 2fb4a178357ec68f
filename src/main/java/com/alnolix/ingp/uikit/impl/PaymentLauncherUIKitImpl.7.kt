package com.alnolix.ingp.uikit.impl

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.GratuitySettingResult
import com.alnolix.ingp.uikit.InstructionsResult
import com.alnolix.ingp.uikit.PaymentLauncherProgress
import com.alnolix.ingp.uikit.PaymentLauncherProgressResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.RemoveCardResult
import com.alnolix.ingp.uikit.SelectGratuityTypeOption
import com.alnolix.ingp.uikit.SelectMerchantResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.impl.type.GratuitySettingScreen
import com.alnolix.ingp.uikit.impl.type.InstructionsScreen
import com.alnolix.ingp.uikit.impl.type.MerchantSelectScreen
import com.alnolix.ingp.uikit.impl.type.PaymentLauncherProgressScreen
import com.alnolix.ingp.uikit.impl.type.RemoveCardDialog
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.uihandler.UIHandler

class PaymentLauncherUIKitImpl internal constructor(
    private val fullScreenUIHandler: UIHandler,
    private val dialogUIHandler: UIHandler,
    private val inputUIHandler: UIHandler,
    private val bannerUIHandler: UIHandler,
    private val queueInfoBannerUIHandler: UIHandler,
    private val uiHandlerContext: UiHandlerContext
) : PaymentLauncherUiKit {

    /**
     * Every screen receives this value as it stands, so it may be null.
     */
    private var uiKitConfig: UiKitConfig? = null

    override suspend fun selectMerchant(merchantList: List<String>, timeoutMillis: Long): SelectMerchantResult {

        val dataMap = HashMap<String, Any?>()
        dataMap.putData(MerchantSelectScreen.MERCHANT_LIST, merchantList)
        dataMap.putData(MerchantSelectScreen.TIMEOUT_MILLIS, timeoutMillis)
        dataMap.putData(MerchantSelectScreen.UI_ACTION_LIST, listOf(UiAction.BACK, UiAction.CANCEL))
        dataMap.putData(MerchantSelectScreen.UI_KIT_CONFIG, uiKitConfig)
        val received = fullScreenUIHandler.show(MerchantSelectScreen, dataMap)
        // A missing action reads as UiAction.EMPTY, so a reply without a selection still yields a
        // result.
        val uiAction = received.getData<UiAction>(MerchantSelectScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        // A missing position reads as -1, so callers must check for it before indexing
        // merchantList.
        val position = received.getData<Int>(MerchantSelectScreen.SELECTED_MERCHANT_POSITION) ?: -1
        return SelectMerchantResult(uiAction, position)
    }

    override suspend fun showGratuitySettingScreen(
        isGratuityEnable: Boolean,
        gratuityOptionList: List<SelectGratuityTypeOption>,
        timeoutMillis: Long
    ): GratuitySettingResult {

        val dataMap = HashMap<String, Any?>()
        dataMap.putData(GratuitySettingScreen.IS_GRATUITY_ENABLE, isGratuityEnable)
        dataMap.putData(GratuitySettingScreen.SELECTED_GRATUITY_OPTION_LIST, gratuityOptionList)
        dataMap.putData(GratuitySettingScreen.UI_ACTION_LIST, listOf(UiAction.BACK))
        dataMap.putData(GratuitySettingScreen.UI_KIT_CONFIG, uiKitConfig)
        dataMap.putData(GratuitySettingScreen.TIMEOUT_MILLIS, timeoutMillis)
        val received =
            fullScreenUIHandler.show(GratuitySettingScreen, dataMap)
        val action = received.getData<UiAction>(GratuitySettingScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        // Missing values fall back to a disabled gratuity and an empty option list, not the values
        // passed in.
        val gratuityEnableResult = received.getData<Boolean>(GratuitySettingScreen.IS_GRATUITY_ENABLE) ?: false
        val gratuityTypeList =
            received.getData<List<SelectGratuityTypeOption>>(GratuitySettingScreen.SELECTED_GRATUITY_OPTION_LIST)
                ?: emptyList()
        return GratuitySettingResult(
            action,
            gratuityEnableResult,
            gratuityTypeList
        )
    }

    override suspend fun showInstructions(timeoutMillis: Long): InstructionsResult {
        val dataMap = HashMap<String, Any?>().apply {
            putData(InstructionsScreen.TIMEOUT_MILLIS, timeoutMillis)
            putData(InstructionsScreen.UI_ACTION_LIST, listOf(UiAction.SKIP))
            putData(InstructionsScreen.UI_KIT_CONFIG, uiKitConfig)
        }
        // Instructions use the dialog handler, unlike the full-screen merchant and gratuity
        // screens.
        val received = dialogUIHandler.show(InstructionsScreen, dataMap)
        val uiAction = received.getData<UiAction>(InstructionsScreen.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        return InstructionsResult(uiAction)
    }

    override suspend fun showPaymentLauncherProgressScreen(
        amount: Amount?,
        transactionType: String,
        paymentLauncherProgress: PaymentLauncherProgress,
        timeoutMillis: Long
    ): PaymentLauncherProgressResult {
        val dataMap = HashMap<String, Any?>().apply {
            putData(PaymentLauncherProgressScreen.TIMEOUT_MILLIS, timeoutMillis)
            // The progress enum is stored under the raw key value
            put(PaymentLauncherProgressScreen.PROGRESS.value, paymentLauncherProgress)
            // The amount key is left out when amount is null, so the screen sees no entry rather
            // than a null value.
            amount?.let { putData(PaymentLauncherProgressScreen.AMOUNT, it) }
            // The config key is added only when a config is set, whereas the other screens always
            // get the key, possibly with null.
            uiKitConfig?.let { putData(PaymentLauncherProgressScreen.UI_KIT_CONFIG, uiKitConfig) }
        }
        // The handler's returned map is ignored, so this result always carries UiAction.EMPTY,
        // whatever the screen reports.
        fullScreenUIHandler.show(PaymentLauncherProgressScreen, dataMap)
        return PaymentLauncherProgressResult(UiAction.EMPTY)
    }

    override suspend fun notifyRemoveCard(): RemoveCardResult {

        val dataMap = HashMap<String, Any?>()
        // This dialog gets a fixed 0L timeout, not a caller-supplied one.
        dataMap.putData(RemoveCardDialog.TIMEOUT_MILLIS, 0L)
        dataMap.putData(RemoveCardDialog.UI_KIT_CONFIG, uiKitConfig)
        // UI_CREATED is the only action offered, so the reply reports that action or falls back to
        // EMPTY.
        dataMap.putData(RemoveCardDialog.UI_ACTION_LIST, listOf(UiAction.UI_CREATED))
        val received = dialogUIHandler.show(RemoveCardDialog, dataMap)
        val uiAction = received.getData<UiAction>(RemoveCardDialog.SELECTED_UI_ACTION) ?: UiAction.EMPTY
        return RemoveCardResult(uiAction)
    }
}
