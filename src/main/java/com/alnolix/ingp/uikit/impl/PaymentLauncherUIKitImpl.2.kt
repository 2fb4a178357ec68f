package com.alnolix.ingp.uikit.impl

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.Acquirer
import com.alnolix.ingp.uikit.AmountEntryConfig
import com.alnolix.ingp.uikit.AmountWithGratuityResult
import com.alnolix.ingp.uikit.Application
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.SelectLauncherOption
import com.alnolix.ingp.uikit.SelectLauncherResult
import com.alnolix.ingp.uikit.Service
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.impl.type.GratuityPercentageScreen
import com.alnolix.ingp.uikit.impl.type.InputCustomGratuityScreen
import com.alnolix.ingp.uikit.impl.type.LauncherScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.uihandler.UIHandler

/**
 * Implements the kit by showing screens through two UIHandlers. Data goes to and from each screen
 * in string-keyed maps, and results are read back with safe casts.
 */
class PaymentLauncherUIKitImpl private constructor(
    private val amountEntryUiHandler: UIHandler,
    private val fullScreenUIHandler: UIHandler,
    private val browserService: BrowserService
) : PaymentLauncherUiKit {

    /**
     * Passed unchanged into each screen's data, so screens can receive null here.
     */
    private var uiKitConfig: UiKitConfig? = null

    override suspend fun selectAndInputCustomGratuityPercentage(
        transactionType: String,
        initialAmount: Amount,
        maxGratuityPercentage: Long,
        gratuityPercentageList: List<Int>,
        timeoutMillis: Long,
        isAllowInputEmpty: Boolean
    ): AmountWithGratuityResult {
        // Values are nullable because uiKitConfig may be null.
        val transactionData = hashMapOf<String, Any?>()
        transactionData.putData(GratuityPercentageScreen.TRANSACTION_TYPE, transactionType)
        transactionData.putData(GratuityPercentageScreen.AMOUNT, initialAmount)
        transactionData.putData(GratuityPercentageScreen.MAXIMUM_GRATUITY_PERCENTAGE, maxGratuityPercentage)
        transactionData.putData(GratuityPercentageScreen.GRATUITY_PERCENTAGE_LIST, gratuityPercentageList)
        transactionData.putData(GratuityPercentageScreen.IS_ALLOW_INPUT_EMPTY, isAllowInputEmpty)
        transactionData.putData(GratuityPercentageScreen.TIMEOUT_MILLIS, timeoutMillis)
        // Unlike the launcher, this screen also offers BACK, so callers must handle it as a
        // result.
        transactionData.putData(GratuityPercentageScreen.UI_ACTION_LIST, listOf(UiAction.OK, UiAction.BACK, UiAction.CANCEL))
        transactionData.putData(GratuityPercentageScreen.UI_KIT_CONFIG, uiKitConfig)

        val receivedData = fullScreenUIHandler.show(GratuityPercentageScreen, transactionData)
        // A missing or wrongly typed action becomes EMPTY rather than throwing. The gratuity is
        // then null whenever the screen stores no Amount.
        val selectedUIAction = receivedData[GratuityPercentageScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        val gratuity = receivedData[GratuityPercentageScreen.GRATUITY.value] as? Amount

        return AmountWithGratuityResult(selectedUIAction, gratuity)
    }

    override suspend fun inputCustomGratuity(
        transactionType: String,
        initialAmount: Amount,
        timeoutMillis: Long,
        maxLengthGratuity: Int,
        isAllowInputEmpty: Boolean
    ): AmountWithGratuityResult {
        // The amount display flag and the maximum gratuity amount keep their default values
        val transactionData: HashMap<String, Any?> = prepareInputCustomGratuityData(
            transactionType = transactionType,
            amount = initialAmount,
            timeoutInMillis = timeoutMillis,
            maxInputLength = maxLengthGratuity,
            canProceedWithoutCustomGratuity = isAllowInputEmpty
        )

        val receivedData = fullScreenUIHandler.show(InputCustomGratuityScreen, transactionData)

        // As in the percentage flow, a missing action becomes EMPTY and a missing gratuity becomes
        // null.
        val selectedUIAction = receivedData[InputCustomGratuityScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY
        val gratuity = receivedData[InputCustomGratuityScreen.GRATUITY.value] as? Amount

        return AmountWithGratuityResult(selectedUIAction, gratuity)
    }

    override suspend fun selectLauncher(
        amountEntryConfig: AmountEntryConfig,
        isShowInstructions: Boolean
    ): SelectLauncherResult {
        // A new service is built from the given config on every call, so no state carries over
        // between launches.
        val amountEntryService = PaymentLauncherService(amountEntryConfig)
        val transactionData = hashMapOf<String, Any?>()
        transactionData.putData(LauncherScreen.UI_KIT_CONFIG, uiKitConfig)
        transactionData.putData(LauncherScreen.IS_SHOW_INSTRUCTIONS_IN_VISUAL_IMPAIRED_MODE, isShowInstructions)
        // Only OK and CANCEL are offered here; BACK is not.
        transactionData.putData(LauncherScreen.UI_ACTION_LIST, listOf(UiAction.OK, UiAction.CANCEL))

        val receivedData = amountEntryUiHandler.show(
            baseScreen = LauncherScreen,
            data = transactionData,
            baseService = amountEntryService
        )

        // The amount must come back as a Long; any other type, such as an Amount, yields null.
        val amount = receivedData[LauncherScreen.AMOUNT.value] as? Long
        val uiAction = receivedData[LauncherScreen.SELECTED_UI_ACTION.value] as? UiAction ?: UiAction.EMPTY

        val selectedService = receivedData[LauncherScreen.SELECTED_SERVICE.value] as? Service
        val selectedMerchant = receivedData[LauncherScreen.SELECTED_MERCHANT.value] as? Merchant
        val transactionType = receivedData[LauncherScreen.SELECTED_TRANSACTION_TYPE.value] as? String
        val selectedCurrency = receivedData[LauncherScreen.SELECTED_CURRENCY.value] as? Int
        // Read through the typed key helper, unlike the other fields, which use safe casts.
        val invoiceNumber = receivedData.getData(LauncherScreen.INVOICE_NUMBER)
        val selectedAcquirer = receivedData[LauncherScreen.SELECTED_ACQUIRER.value] as? Acquirer
        val selectedLauncherOption = receivedData[LauncherScreen.SELECTED_LAUNCHER_OPTION.value] as? SelectLauncherOption
        val selectedApplication = receivedData[LauncherScreen.SELECTED_APPLICATION.value] as? Application

        // Every field except the action may be null, so callers should check the action first.
        return SelectLauncherResult(
            merchant = selectedMerchant,
            service = selectedService,
            transactionType = transactionType,
            currency = selectedCurrency,
            amount = amount,
            selectedUIAction = uiAction,
            invoiceNumber = invoiceNumber,
            acquirer = selectedAcquirer,
            launcherOption = selectedLauncherOption,
            application = selectedApplication
        )
    }

}
