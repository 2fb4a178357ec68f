/*
 * Lets the user choose an admin or merchant operation supported by one acquirer and returns the
 * chosen operation as a string inside a Result. execute reads the operation type from the input
 * and loads the matching operation list for the acquirer index from the config. It then shows the
 * matching selection screen and turns the user's action into either Success or an Error carrying
 * an OperationSelectErrorOutput value. The only state is the three injected collaborators, so
 * calls need no set order.
 */
package com.alnolix.workflow.merchantlauncher.steps.selectoperation

import com.alnolix.config.MerchantOperationConfig
import com.alnolix.config.OperationType
import com.alnolix.config.getAdminOperationList
import com.alnolix.config.getMerchantOperationList
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.merchantlauncher.steps.selectoperation.io.OperationSelectErrorOutput
import com.alnolix.workflow.merchantlauncher.steps.selectoperation.io.OperationSelectInput
import com.alnolix.workflow.types.Logger

class OperationSelectionStep(private val paymentLauncherUiKit: PaymentLauncherUiKit,
                             private  val merchantFunctionUiKit: MerchantFunctionUiKit,
                             private val merchantOperationConfig: MerchantOperationConfig) {


    /**
     * Suspends while screens are shown. Every path returns explicitly from inside the when
     * branches, so no value is produced after it.
     */
    suspend fun execute(operationSelectInput: OperationSelectInput): Result<String> {

        Logger.d("OperationSelect Input: $operationSelectInput")
        val acquirerIndex = operationSelectInput.acquirerIndex

        when (operationSelectInput.operationType) {
            OperationType.ADMIN_FUNCTION -> {
                val supportedTransactionList = merchantOperationConfig.getAdminOperationList(acquirerIndex)
                Logger.d("Supported admin operation list: $supportedTransactionList")
                // An acquirer with no admin operations gets the error screen here, and the caller
                // only receives the NULLABLE_VALUE code, so it should not show a second error.
                if (supportedTransactionList.isEmpty()) {
                    paymentLauncherUiKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.ACQUIRER_UNSUPPORTED_ANY_OPERATION)
                    return Result.Error(OperationSelectErrorOutput.NULLABLE_VALUE.value)
                }

                val selectedOperationUiKitResult = merchantFunctionUiKit.showAdminFunctionListSelectScreen(supportedTransactionList)

                // Only SELECT_ITEM carries a selection. BACK, TIMEOUT and any other action go to
                // handleActionErrorResult.
                if (selectedOperationUiKitResult.uiAction == UiAction.SELECT_ITEM) {
                    val selectedAdminFunction = selectedOperationUiKitResult.selectedAdminFunction
                    if(selectedAdminFunction != null ){
                        Logger.d("Selected operation: $selectedAdminFunction ")
                        return Result.Success(selectedAdminFunction)
                    }

                    // A SELECT_ITEM result without a selected function falls through to the same
                    // NULLABLE_VALUE code, and no screen is shown for it.
                    return Result.Error(OperationSelectErrorOutput.NULLABLE_VALUE.value)
                } else {
                    return handleActionErrorResult(selectedOperationUiKitResult.uiAction)
                }

            }

            OperationType.MERCHANT_FUNCTION -> {

                // Follows the same steps as the admin branch, but with the merchant list, the
                // merchant selection screen and the selectedMerchantFunction field.
                val supportedTransactionList = merchantOperationConfig.getMerchantOperationList(acquirerIndex)
                Logger.d("Supported merchant operation list: $supportedTransactionList")
                if (supportedTransactionList.isEmpty()) {
                    paymentLauncherUiKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.ACQUIRER_UNSUPPORTED_ANY_OPERATION)
                    return Result.Error(OperationSelectErrorOutput.NULLABLE_VALUE.value)
                }

                val selectedOperationUiKitResult = merchantFunctionUiKit.showMerchantFunctionListSelectScreen(supportedTransactionList)

                if (selectedOperationUiKitResult.uiAction == UiAction.SELECT_ITEM) {
                    val selectedMerchantFunction = selectedOperationUiKitResult.selectedMerchantFunction
                    if(selectedMerchantFunction != null ){
                        Logger.d("Selected operation: $selectedMerchantFunction ")
                        return Result.Success(selectedMerchantFunction )
                    }
                    return Result.Error(OperationSelectErrorOutput.NULLABLE_VALUE.value)
                } else {
                    return handleActionErrorResult(selectedOperationUiKitResult.uiAction)
                }
            }
        }
    }

    /**
     * Maps a non-selection action to an error code. BACK shows nothing, so the caller can step
     * back. TIMEOUT shows the timeout screen before returning. Any other action, SELECT_ITEM
     * included, becomes NULLABLE_VALUE.
     */
    private suspend fun handleActionErrorResult(result: UiAction): Result<String> {
        return  when (result) {
            UiAction.BACK -> Result.Error(OperationSelectErrorOutput.BACK.value)
            UiAction.TIMEOUT -> {
                paymentLauncherUiKit.showTimeoutScreen()
                Result.Error(OperationSelectErrorOutput.TIMEOUT.value)
            }
            else -> Result.Error(OperationSelectErrorOutput.NULLABLE_VALUE.value)
        }
    }
}
