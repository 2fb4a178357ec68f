/*
 * Runs one selection step. It shows the function-selection screen, waits for the user's action and
 * turns that action into a Result. If the user picks an option, the result is a
 * FunctionSelectOutput holding the matching OperationType. A back press, a timeout or a missing
 * choice returns Result.Error with the integer code of a FunctionSelectError.
 */
package com.alnolix.workflow.merchantlauncher.steps.selectfunction

import com.alnolix.config.OperationType
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.SelectFunctionOption
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.merchantlauncher.steps.selectfunction.io.FunctionSelectOutput
import com.alnolix.workflow.types.Logger

class FunctionSelectStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val merchantFunctionUiKit: MerchantFunctionUiKit
) {

    suspend fun execute(): Result<FunctionSelectOutput> {
        Logger.d("Start Function Select")
        val selectFunctionResult = merchantFunctionUiKit.showSelectionFunctionScreen()
        when (selectFunctionResult.uiAction) {
            UiAction.BACK -> return Result.Error(FunctionSelectError.BACK.value)
            // On timeout, the timeout screen is shown before the error is returned. A back press
            // returns at once, with no extra screen.
            UiAction.TIMEOUT -> {
                paymentLauncherUiKit.showTimeoutScreen()
                return Result.Error(FunctionSelectError.TIMEOUT.value)
            }
            UiAction.SELECT_ITEM -> {
                // If SELECT_ITEM arrives with a null selectedFunction, the step returns
                // NULLABLE_VALUE (code 0). Any other UiAction that reaches the else branch returns
                // the same code.
                selectFunctionResult.selectedFunction?.let {
                    return Result.Success(
                        FunctionSelectOutput(
                            operationTypeSelected = toOperationType(
                                it
                            )
                        )
                    )
                } ?: return Result.Error(FunctionSelectError.NULLABLE_VALUE.value)
            }
            else -> return Result.Error(FunctionSelectError.NULLABLE_VALUE.value)
        }
    }

    /**
     * Each SelectFunctionOption maps to the OperationType of the same name. The when has no else
     * branch, so each new option needs its own branch here.
     */
    private fun toOperationType(selectFunctionOption: SelectFunctionOption): OperationType {
        return when (selectFunctionOption) {
            SelectFunctionOption.MERCHANT_FUNCTION -> OperationType.MERCHANT_FUNCTION
            SelectFunctionOption.ADMIN_FUNCTION -> OperationType.ADMIN_FUNCTION
        }
    }


}
