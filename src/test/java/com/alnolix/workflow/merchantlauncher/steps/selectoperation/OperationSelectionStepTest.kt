/*
 * Checks how the operation selection step builds the admin function menu from the per-acquirer
 * operation config. The fixed config gives acquirer 1 one admin operation, acquirer 2 a merchant
 * function and two admin operations, and acquirer 3 only a merchant function. The step is built
 * from two views of one scripted UI, and the test checks the list the menu received, the result
 * returned and which screens were shown. An acquirer with no operation of the requested type is
 * expected to get only an error screen and an error result.
 */
package com.alnolix.workflow.merchantlauncher.steps.selectoperation

import com.alnolix.config.Acquirer
import com.alnolix.config.MerchantOperationConfigValue
import com.alnolix.config.Operation
import com.alnolix.config.OperationType
import com.alnolix.ingp.uikit.AdminFunctionSelectionResult
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherErrorResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.workflow.Result
import com.alnolix.workflow.merchantlauncher.steps.selectoperation.io.OperationSelectErrorOutput
import com.alnolix.workflow.merchantlauncher.steps.selectoperation.io.OperationSelectInput
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OperationSelectionStepTest {

    /**
     * Acquirer 2 mixes both operation types, so its admin list shows whether the step filters by
     * type; acquirer 3 has no admin operation at all.
     */
    private val config = MerchantOperationConfigValue(
        listOf(
            Acquirer(1, listOf(Operation("Clear Batch", OperationType.ADMIN_FUNCTION))),
            Acquirer(
                2,
                listOf(
                    Operation("View All", OperationType.MERCHANT_FUNCTION),
                    Operation("Clear Batch", OperationType.ADMIN_FUNCTION),
                    Operation("Working Key Download", OperationType.ADMIN_FUNCTION),
                )
            ),
            Acquirer(3, listOf(Operation("Settlement", OperationType.MERCHANT_FUNCTION))),
        )
    )

    /**
     * Both UI kits come from the same script, so ui.shown records the screens shown through either
     * one.
     */
    private fun step(ui: ScriptedUi) =
        OperationSelectionStep(ui.kit<PaymentLauncherUiKit>(), ui.kit<MerchantFunctionUiKit>(), config)

    @Test
    fun theAdminListHoldsOnlyTheAdminOperationsOfTheChosenAcquirer() = runBlocking {
        // Set by the scripted screen to the list it was given, so the test can check what the
        // merchant was offered.
        var listed: List<*>? = null
        val ui = ScriptedUi(
            mapOf("showAdminFunctionListSelectScreen" to listOf { args ->
                listed = args[0] as List<*>
                // The scripted merchant picks by name, and the step must return that name.
                AdminFunctionSelectionResult(UiAction.SELECT_ITEM, "Working Key Download")
            })
        )

        val result = step(ui).execute(OperationSelectInput(2, OperationType.ADMIN_FUNCTION))

        // Only acquirer 2's two admin operations, in config order, and not its "View All" merchant
        // function.
        assertEquals(listOf("Clear Batch", "Working Key Download"), listed)
        assertEquals(Result.Success("Working Key Download"), result)
    }

    @Test
    fun anAcquirerWithoutSuchOperationsGetsTheUnsupportedScreenAndNoList() = runBlocking {
        // Holds the first argument of the error screen that is a PaymentLauncherErrorCode, or null
        // if none is.
        var shownError: Any? = null
        val ui = ScriptedUi(
            mapOf("showErrorScreen" to listOf { args ->
                shownError = args.firstOrNull { it is PaymentLauncherErrorCode }
                PaymentLauncherErrorResult(UiAction.OK)
            })
        )

        // Acquirer 3 has only a merchant function, so an admin request finds nothing to list.
        val result = step(ui).execute(OperationSelectInput(3, OperationType.ADMIN_FUNCTION))

        assertEquals(PaymentLauncherErrorCode.ACQUIRER_UNSUPPORTED_ANY_OPERATION, shownError)
        // The error screen must be the only screen shown; no admin list is opened.
        assertEquals(listOf("showErrorScreen"), ui.shown)
        // The step returns an error whose code is NULLABLE_VALUE's value.
        assertEquals(OperationSelectErrorOutput.NULLABLE_VALUE.value, result.toError().errorCode)
    }
}
