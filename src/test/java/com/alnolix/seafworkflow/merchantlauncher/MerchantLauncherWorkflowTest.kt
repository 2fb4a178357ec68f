/*
 * Runs the merchant launcher workflow end to end against a scripted UI and checks two things:
 * which operation it returns and the order of the screens it shows. Each workflow is built from a
 * function select step, an operation selection step and a password entry step. The steps share the
 * same two UI kits taken from one ScriptedUi, so every screen call they make is answered from the
 * script and recorded in its shown list. The operation and password configs are fixed to acquirer
 * 1 and merchant 7, and the inputs of each test match them.
 */
package com.alnolix.seafworkflow.merchantlauncher

import com.alnolix.config.Acquirer
import com.alnolix.config.MerchantOperationConfig
import com.alnolix.config.MerchantPasswordStepConfig
import com.alnolix.config.Operation
import com.alnolix.config.OperationType
import com.alnolix.config.PasswordEntryStepConfig
import com.alnolix.config.PasswordLevel
import com.alnolix.ingp.uikit.MerchantFunctionSelectionResult
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.PasswordEntryResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.SelectFunctionOption
import com.alnolix.ingp.uikit.SelectionFunctionResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.PasswordEntrySteps
import com.alnolix.workflow.merchantlauncher.MerchantLauncherStatus
import com.alnolix.workflow.merchantlauncher.io.MerchantLauncherInput
import com.alnolix.workflow.merchantlauncher.io.MerchantLauncherOutput
import com.alnolix.workflow.merchantlauncher.steps.selectfunction.FunctionSelectStep
import com.alnolix.workflow.merchantlauncher.steps.selectoperation.OperationSelectionStep
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric lets classes that touch the Android framework run on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class MerchantLauncherWorkflowTest {

    /**
     * Acquirer 1 offers two merchant functions and one admin function. The tests pick items from
     * the shown list by index, so reordering this list changes which operation is picked.
     */
    private val operations = object : MerchantOperationConfig {
        override val acquirerList = listOf(
            Acquirer(
                1,
                listOf(
                    Operation("View All", OperationType.MERCHANT_FUNCTION),
                    Operation("Settlement", OperationType.MERCHANT_FUNCTION),
                    Operation("Working Key Download", OperationType.ADMIN_FUNCTION),
                )
            )
        )
    }

    /**
     * Merchant 7's password levels: settlement needs the manager level and view all is free. The
     * supervisor code 0000 is therefore not enough for settlement.
     */
    private val passwords = object : PasswordEntryStepConfig {
        override val merchantPasswordList = listOf(
            MerchantPasswordStepConfig(
                merchantId = 7, adminPassword = "9999", managerPassword = "1234", supervisorPassword = "0000",
                voidPasswordLevel = PasswordLevel.SUPERVISOR, refundPasswordLevel = PasswordLevel.SUPERVISOR,
                offlinePasswordLevel = null, motoPasswordLevel = null, adjustPasswordLevel = null,
                settlementPasswordLevel = PasswordLevel.MANAGER, viewAllPasswordLevel = PasswordLevel.FREELY,
                clearBatchPasswordLevel = PasswordLevel.MANAGER
            )
        )
    }

    /**
     * Builds a fresh workflow for each test. The launcher and merchant kits are fetched once and
     * handed to several steps, so calls from all steps land in one shown list in call order.
     */
    private fun workflow(ui: ScriptedUi): MerchantLauncherWorkflow {
        val launcherUi = ui.kit<PaymentLauncherUiKit>()
        val merchantUi = ui.kit<MerchantFunctionUiKit>()
        return MerchantLauncherWorkflow(
            FunctionSelectStep(launcherUi, merchantUi),
            OperationSelectionStep(launcherUi, merchantUi, operations),
            PasswordEntrySteps(launcherUi, passwords),
        )
    }

    @Test
    fun theChosenOperationIsReturnedOnceTheManagerPasswordIsTyped() = runBlocking {
        val ui = ScriptedUi(
            mapOf(
                "showSelectionFunctionScreen" to listOf { _ ->
                    SelectionFunctionResult(UiAction.SELECT_ITEM, SelectFunctionOption.MERCHANT_FUNCTION)
                },
                "showMerchantFunctionListSelectScreen" to listOf { args ->
                    MerchantFunctionSelectionResult(UiAction.SELECT_ITEM, (args[0] as List<*>)[1] as String)
                },
                "inputPassword" to listOf { _ -> PasswordEntryResult(UiAction.OK, "0000") },
                "retryInputPassword" to listOf { _ -> PasswordEntryResult(UiAction.OK, "1234") },
            )
        )

        // Merchant 7 and acquirer 1 are the only entries in the two configs above.
        val output = workflow(ui).execute(MerchantLauncherInput(merchantId = 7, acquirerIndex = 1))

        // FINISH, paired with the operation's name, is the output once the password has passed.
        assertEquals(MerchantLauncherOutput(MerchantLauncherStatus.FINISH, "Settlement"), output)
        // the supervisor password does not open settlement: the manager one is asked again
        assertEquals(
            listOf("showSelectionFunctionScreen", "showMerchantFunctionListSelectScreen", "inputPassword", "retryInputPassword"),
            ui.shown
        )
    }

    @Test
    fun workingKeyDownloadAsksNoPassword() = runBlocking {
        val ui = ScriptedUi(
            mapOf(
                "showSelectionFunctionScreen" to listOf { _ ->
                    SelectionFunctionResult(UiAction.SELECT_ITEM, SelectFunctionOption.ADMIN_FUNCTION)
                },
                "showAdminFunctionListSelectScreen" to listOf { args ->
                    com.alnolix.ingp.uikit.AdminFunctionSelectionResult(UiAction.SELECT_ITEM, (args[0] as List<*>)[0] as String)
                },
            )
        )

        val output = workflow(ui).execute(MerchantLauncherInput(merchantId = 7, acquirerIndex = 1))

        assertEquals(MerchantLauncherOutput(MerchantLauncherStatus.FINISH, "Working Key Download"), output)
    }
}
