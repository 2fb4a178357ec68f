/*
 * Runs the payment launcher workflow under Robolectric against scripted screens. It checks which
 * screens come first, what result comes back, and how the later entry points (fall forward from
 * the transaction logic and an ECR payment) behave after a first run. The first four tests build
 * the launcher from local step objects. These use an amount entry config with merchant 7, offering
 * refund and void pre-auth, and the same password table as the merchant launcher test. The last
 * three tests run on a ShippedTerminal with a simulated card reader: a card is presented before
 * the run, and the launcher is called through the terminal.
 */
package com.alnolix.seafworkflow.paymentlauncher

import com.alnolix.config.CardCaptureStepConfig
import com.alnolix.config.GratuityConfig
import com.alnolix.config.MerchantPasswordStepConfig
import com.alnolix.config.PasswordEntryStepConfig
import com.alnolix.config.PasswordLevel
import com.alnolix.config.SelectApplicationConfig
import com.alnolix.config.StartTransactionConfig
import com.alnolix.config.TerminalConfig
import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.emv.CardDetection
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.ingp.uikit.PasswordEntryResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seaf.uikit.SeafPaymentLauncherUiKit
import com.alnolix.seaf.uikit.type.SelectLauncherOption
import com.alnolix.seaf.uikit.type.SelectLauncherResult
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.seafworkflow.config.AcquirerConfig
import com.alnolix.seafworkflow.config.AmountEntryCurrencyConfig
import com.alnolix.seafworkflow.config.AmountEntryStepConfigValue
import com.alnolix.seafworkflow.config.CardDetectionConfigValue
import com.alnolix.seafworkflow.config.Merchant
import com.alnolix.seafworkflow.config.MerchantConfig
import com.alnolix.seafworkflow.config.PaymentServiceConfig
import com.alnolix.seafworkflow.config.Service
import com.alnolix.seafworkflow.config.TxnTypeConfig
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.AmountEntrySteps
import com.alnolix.seafworkflow.paymentlauncher.steps.cardcapture.CardCaptureSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.carddetection.CardDetectionSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.complete.CompleteSteps
import com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation.ExpireDateValidationStep
import com.alnolix.seafworkflow.paymentlauncher.steps.passwordentry.PasswordEntrySteps
import com.alnolix.seafworkflow.paymentlauncher.steps.preauthtransactionvalidation.PreAuthTransactionValidationSteps
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.StartTransactionSteps
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.paymentlauncher.LauncherSetting
import com.alnolix.workflow.paymentlauncher.steps.EndFlowSteps
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuitySteps
import com.alnolix.workflow.paymentlauncher.steps.paymentsetting.PaymentSettingSteps
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.SelectApplicationSteps
import com.alnolix.workflow.remote.RemoteMerchantSelect
import com.alnolix.workflow.remote.RemoteSdeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.alnolix.seafworkflow.ShippedTerminal
import com.alnolix.workflow.types.EntryMode
import com.brirara.apiservice.sim.SimulatedTerminal
import org.robolectric.RuntimeEnvironment
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentLauncherWorkFlowTest {

    /**
     * The !! fails construction of every test instance if Currency.byCode does not know code 978.
     */
    private val euro = Currency.byCode(978)!!
    /**
     * One currency config is reused by the acquirer and both transaction types, so every amount
     * limit in the local tests comes from this value.
     */
    private val currency = AmountEntryCurrencyConfig(1, euro, 100000, 1, 100000, 0, 100000)
    private val merchant = Merchant(7, "Test merchant")
    private val service = Service(1, "Payments")
    /**
     * Refund and void pre-auth are the only transaction types offered for the service, and refund
     * is its default.
     */
    private val refund = TxnTypeConfig(TransactionType.REFUND, listOf(currency), currency)
    private val voidPreAuth = TxnTypeConfig(TransactionType.VOID_PREAUTH, listOf(currency), currency)

    /**
     * Application id 5 is paired with the package com.example.menu. The acquirer test expects
     * exactly this pair back as the selected application.
     */
    private val merchantMenu = com.alnolix.workflow.paymentlauncher.steps.amountentry.entity.AmountEntryAppConfig(5, "Merchant menu", "com.example.menu")

    /**
     * Amount entry config for merchant 7 only: one service, acquirer index 0, the merchant menu as
     * the only listed application, no cards and tips disabled.
     */
    private val amountConfig = AmountEntryStepConfigValue(
        merchantConfigList = listOf(
            MerchantConfig(
                merchant = merchant,
                paymentServiceList = listOf(PaymentServiceConfig(service, listOf(refund, voidPreAuth), refund)),
                acquirerConfigList = listOf(AcquirerConfig(0, "Local acquirer", listOf(currency), "10000001")),
                applicationList = listOf(merchantMenu),
                cardList = emptyList(),
                tipProcessingMode = TerminalConfig.TipProcessingMode.DISABLE,
                defaultService = service,
                defaultApplication = com.alnolix.workflow.paymentlauncher.steps.amountentry.entity.AmountEntryAppConfig(0, "App", "app"),
            )
        )
    )

    /**
     * Refund and void both need the supervisor level, whose code is 0000. The code 5555 used in
     * the refund test is none of the configured passwords.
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
     * Wires every step from one ScriptedUi. The EMV, ICC reader, beeper and SDE provider objects
     * are each fetched once and shared, so the start, card capture and end steps act on the same
     * scripted objects.
     */
    private fun launcher(ui: ScriptedUi): PaymentLauncherWorkFlow {
        // One object is asked to serve both launcher kit interfaces, which the cast below relies
        // on. The SEAF-only calls such as selectSeafLauncher and reSelectMerchant are then
        // recorded in the same shown list as the common ones.
        val launcherUi = ui.kit(PaymentLauncherUiKit::class.java, SeafPaymentLauncherUiKit::class.java)
        val seafUi = launcherUi as SeafPaymentLauncherUiKit
        val emv = ui.kit<EmvSteps>()
        val iccReader = ui.kit<ICCReader>()
        val beeper = ui.kit<BeeperAction>()
        val sde = ui.kit<RemoteSdeProvider>()
        // Card detection gets its own scope on Dispatchers.Default, so its work runs off the
        // thread that runBlocking blocks in each test.
        return PaymentLauncherWorkFlow(
            startTransactionSteps = StartTransactionSteps(
                emv, ui.kit<TransactionUiKit>(), launcherUi, ui.kit<StartTransactionConfig>(), beeper, iccReader
            ),
            transactionCounter = ui.kit<TransactionCounter>(),
            amountEntrySteps = AmountEntrySteps(seafUi, amountConfig),
            preAuthTransactionValidationSteps = PreAuthTransactionValidationSteps(ui.kit<HostAggregator>(), seafUi),
            gratuitySteps = GratuitySteps(ui.kit<GratuityConfig>(), launcherUi),
            cardDetectionSteps = CardDetectionSteps(
                CoroutineScope(Dispatchers.Default), launcherUi, ui.kit<SecureUiKit>(), ui.kit<CardDetection>(),
                iccReader, CardDetectionConfigValue()
            ),
            expireDateValidationStep = ExpireDateValidationStep(launcherUi, CardDetectionConfigValue()),
            cardCaptureSteps = CardCaptureSteps(emv, ui.kit<CardCaptureStepConfig>(), launcherUi),
            passwordEntrySteps = PasswordEntrySteps(launcherUi, passwords),
            paymentSettingSteps = PaymentSettingSteps(launcherUi, ui.kit<LauncherSetting>()),
            completeSteps = CompleteSteps(),
            endFlowSteps = EndFlowSteps(sde, emv, launcherUi, iccReader, beeper),
            remoteSdeProvider = sde,
            remoteMerchantSelect = ui.kit<RemoteMerchantSelect>(),
            selectApplicationSteps = SelectApplicationSteps(ui.kit<SelectApplicationConfig>()),
        )
    }

    /**
     * Refund requires the supervisor level. 5555 is refused and the retry is cancelled, so the run
     * ends in error before any card screen appears.
     */
    @Test
    fun aRefundAsksThePasswordFirstAndAWrongOneIsRefused() = runBlocking {
        val ui = ScriptedUi(
            mapOf(
                "selectSeafLauncher" to listOf { _ ->
                    SelectLauncherResult(
                        merchant = com.alnolix.ingp.uikit.Merchant(7, "Test merchant", true),
                        service = com.alnolix.ingp.uikit.Service(1, "Payments", true),
                        transaction = "REFUND", currency = 978, amount = 1500,
                        uiAction = com.alnolix.seaf.uikit.type.UiAction.OK,
                        selectedLauncherOption = SelectLauncherOption.TRANSACTION,
                    )
                },
                "reSelectMerchant" to listOf { _ -> Unit },
                "inputPassword" to listOf { _ -> PasswordEntryResult(UiAction.OK, "5555") },
                "retryInputPassword" to listOf { _ -> PasswordEntryResult(UiAction.CANCEL, "") },
                "stopTransaction" to listOf { _ -> null },
                "closeProvider" to listOf { _ -> Unit },
            )
        )

        // execute takes no input: the launcher choice comes entirely from the scripted
        // selectSeafLauncher answer.
        val result = launcher(ui).execute()

        // The !! also asserts that a cancelled password still yields a result object rather than
        // null.
        assertTrue(result!!.isError())
        // the supervisor password is asked before any card, and a wrong one is asked again
        assertEquals(
            listOf("selectSeafLauncher", "reSelectMerchant", "inputPassword", "retryInputPassword"),
            ui.shown.take(4)
        )
        assertTrue("no card was asked for", "showCardCaptureScreen" !in ui.shown)
    }

    /**
     * A void pre-auth with amount 0: the supervisor code 0000 passes, then the approval code of
     * the pre-auth is asked for. Cancelling it ends the run before card capture.
     */
    @Test
    fun aVoidPreAuthAsksTheApprovalCodeOfThePreAuthAfterThePassword() = runBlocking {
        val ui = ScriptedUi(
            mapOf(
                "selectSeafLauncher" to listOf { _ ->
                    SelectLauncherResult(
                        merchant = com.alnolix.ingp.uikit.Merchant(7, "Test merchant", true),
                        service = com.alnolix.ingp.uikit.Service(1, "Payments", true),
                        transaction = "VOID_PREAUTH", currency = 978, amount = 0,
                        uiAction = com.alnolix.seaf.uikit.type.UiAction.OK,
                        selectedLauncherOption = SelectLauncherOption.TRANSACTION,
                    )
                },
                "reSelectMerchant" to listOf { _ -> Unit },
                "inputPassword" to listOf { _ -> PasswordEntryResult(UiAction.OK, "0000") },
                "inputApprovalCode" to listOf { _ -> com.alnolix.seaf.uikit.type.InputApprovalResult(com.alnolix.seaf.uikit.type.UiAction.CANCEL, "") },
                "stopTransaction" to listOf { _ -> null },
                "closeProvider" to listOf { _ -> Unit },
            )
        )

        // The result is deliberately not checked: only the order of the first screens and the
        // absence of card capture matter here.
        launcher(ui).execute()

        // the pre-auth is named by its approval code before any card is asked for
        assertEquals(listOf("selectSeafLauncher", "reSelectMerchant", "inputPassword", "inputApprovalCode"), ui.shown.take(4))
        assertTrue("no card was asked for", "showCardCaptureScreen" !in ui.shown)
    }

    /**
     * Choosing the ACQUIRER option together with application 5 gives a result that points to the
     * merchant functions of that acquirer instead of a payment.
     */
    @Test
    fun anAcquirerChosenOnTheLauncherOpensTheMerchantFunctionsOfIt() = runBlocking {
        val ui = ScriptedUi(
            mapOf(
                "selectSeafLauncher" to listOf { _ ->
                    SelectLauncherResult(
                        merchant = com.alnolix.ingp.uikit.Merchant(7, "Test merchant", true),
                        acquirer = com.alnolix.ingp.uikit.Acquirer(0, "Local acquirer", true),
                        application = com.alnolix.ingp.uikit.Application(5, "Merchant menu", true),
                        uiAction = com.alnolix.seaf.uikit.type.UiAction.OK,
                        selectedLauncherOption = SelectLauncherOption.ACQUIRER,
                    )
                },
                "reSelectMerchant" to listOf { _ -> Unit },
            )
        )

        val result = launcher(ui).execute()!!.toData()

        // The screen's ACQUIRER choice is reported as MERCHANT, an option of the amount entry
        // step's own enum, which is a different type from the SEAF UI's SelectLauncherOption.
        assertEquals(com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectLauncherOption.MERCHANT, result.selectLauncherOption)
        assertEquals(7, result.merchantId)
        assertEquals(0, result.acquirerIndex)
        // The UI sends only id 5; the package name comes from merchantMenu in amountConfig.
        assertEquals(com.alnolix.workflow.types.TransactionApplication(5, "com.example.menu"), result.selectedApplication)
    }

    /**
     * use closes the terminal at the end even when an assertion fails. Merchant 1 and service 0
     * are not in amountConfig, because this launcher is built through terminal.launcher rather
     * than the local launcher function.
     */
    @Test
    fun anAmountTypedAndAChipCardInsertedGiveASaleResultWithThatAmountAndTheCardsPan() {
        ShippedTerminal(RuntimeEnvironment.getApplication()).use { terminal ->
            val ui = ScriptedUi(
                mapOf(
                    "selectSeafLauncher" to listOf { _ ->
                        SelectLauncherResult(
                            merchant = com.alnolix.ingp.uikit.Merchant(1, "DEMO MERCHANT", true),
                            service = com.alnolix.ingp.uikit.Service(0, "Proximity Payment Services", true),
                            transaction = "SALE", currency = 840, amount = 2500,
                            uiAction = com.alnolix.seaf.uikit.type.UiAction.OK,
                            selectedLauncherOption = SelectLauncherOption.TRANSACTION,
                        )
                    },
                    "reSelectMerchant" to listOf { _ -> Unit },
                    "inputCustomGratuity" to listOf { _ -> com.alnolix.ingp.uikit.AmountWithGratuityResult(UiAction.OK) },
                    "selectAndInputCustomGratuityPercentage" to listOf { _ -> com.alnolix.ingp.uikit.AmountWithGratuityResult(UiAction.OK) },
                    // nobody touches the card screen: the reader decides
                    "showCardCaptureScreen" to listOf { _ -> COROUTINE_SUSPENDED },
                    "showPaymentLauncherProgressScreen" to listOf { _ -> Unit },
                )
            )
            // The card is presented before execute, so the reader finds it while the card screen
            // stays suspended.
            SimulatedTerminal.presentCard("visa_chip")

            // onTerminal runs the launcher through the terminal, and the !! asserts that a result
            // comes back.
            val result = terminal.onTerminal { terminal.launcher(ui).execute() }!!.toData()

            // A run chosen as a transaction reports the TERMINALID option.
            assertEquals(com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectLauncherOption.TERMINALID, result.selectLauncherOption)
            assertEquals(TransactionType.SALE, result.transactionType)
            // CONTACT follows from the presented chip card, since the card screen itself never
            // answers.
            assertEquals(EntryMode.CONTACT, result.entryMode)
            // The typed amount 2500 comes back unchanged as the result amount.
            assertEquals(2500L, result.amount!!.value)
            assertEquals("4761739001010119", result.primaryAccountNumber)
        }
    }

    /**
     * The fall forward re-reads the card and must keep both the sale amount 2500 and the tip of
     * 300 entered on the first run.
     */
    @Test
    fun aFallForwardAskedByTheTransactionLogicKeepsTheTipOfTheSale() {
        ShippedTerminal(RuntimeEnvironment.getApplication()).use { terminal ->
            val ui = com.alnolix.seafworkflow.cashier(
                "SALE", 2500,
                "inputCustomGratuity" to listOf { _ ->
                    com.alnolix.ingp.uikit.AmountWithGratuityResult(UiAction.OK, com.alnolix.ingp.types.Amount(300, 2, 840))
                },
            )
            SimulatedTerminal.presentCard("visa_chip")
            // One launcher instance runs both the sale and the fall forward, so the second call
            // sees whatever state the first left in it.
            val launcher = terminal.launcher(ui)
            // First run: the scripted gratuity screen adds a tip of 300, which is reported as
            // otherAmount.
            assertEquals(300L, terminal.onTerminal { launcher.execute() }!!.toData().otherAmount!!.value)
            // Ends the EMV transaction of the first run before the fall forward starts it again.
            terminal.onTerminal { terminal.sde.emvSteps.stopTransaction() }

            // the transaction logic asks the card be read again without contactless
            val result = terminal.onTerminal { launcher.executeByFallForwardFromTxnLogic() }!!.toData()

            assertEquals(2500L, result.amount!!.value)
            // The tip is read with ?. so that a missing otherAmount fails as a mismatch with 300
            // rather than as a null pointer.
            assertEquals(300L, result.otherAmount?.value)
        }
    }

    /**
     * After a completed sale, an ECR sale of 1000 whose card screen is cancelled must end in error
     * instead of returning the earlier sale.
     */
    @Test
    fun anEcrSaleCancelledOnTheCardScreenAfterASaleGivesNoResult() {
        ShippedTerminal(RuntimeEnvironment.getApplication()).use { terminal ->
            val ui = com.alnolix.seafworkflow.cashier(
                "SALE", 2500,
                "showCardCaptureScreen" to listOf(
                    { _ -> COROUTINE_SUSPENDED },
                    { _ -> com.alnolix.ingp.uikit.CardCaptureResult(UiAction.CANCEL) },
                ),
            )
            // The first answer for the card screen suspends, so the first run reads the chip card.
            // The second answer cancels, and it is the only way the ECR run can end after the card
            // is removed.
            SimulatedTerminal.presentCard("visa_chip")
            val launcher = terminal.launcher(ui)
            // The first run must succeed, so that a later error can only come from the ECR run.
            assertTrue(terminal.onTerminal { launcher.execute() }!!.isSuccess())
            // the transaction logic ends that sale and the card is taken out
            terminal.onTerminal { terminal.sde.emvSteps.stopTransaction() }
            SimulatedTerminal.presentCard(null)

            // convertToOutputStep turns the ECR request into the sale and tip inputs of
            // executeByEcrPayment, using the terminal's amount entry config. The transType is set
            // from the ECR SALE code.
            val (ecrSale, ecrTip) = with(com.alnolix.ingp.paymentlauncher.app.ecr.converter.EcrConverter) {
                com.alnolix.ecrpayment.data.EcrTransactionRequest().apply {
                    transType = com.alnolix.ecrpayment.data.TransactionType.SALE.value.toInt()
                    amount = 1000
                    currency = 840
                }.convertToOutputStep(terminal.config.amountEntryStepConfig)
            }
            // The !! checks that a result object comes back even though the cashier cancelled.
            val result = terminal.onTerminal { launcher.executeByEcrPayment(ecrSale, ecrTip) }!!

            // the cashier cancelled: nothing is paid, and the earlier sale is not handed on again
            assertTrue(result.isError())
        }
    }
}
