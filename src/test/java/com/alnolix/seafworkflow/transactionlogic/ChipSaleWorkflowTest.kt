package com.alnolix.seafworkflow.transactionlogic

import com.alnolix.device.BeeperAction
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.hostpaggregator.LocalAcquirer
import com.alnolix.ingp.paymentlauncher.app.MainActivity
import com.alnolix.ingp.paymentlauncher.app.counters.IdAllocatorService
import com.alnolix.ingp.paymentlauncher.app.counters.TransactionCounterImp
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.uikit.AmountWithGratuityResult
import com.alnolix.ingp.uikit.LogonSuccessResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.ingp.uikit.PrintConfirmationResult
import com.alnolix.ingp.uikit.RemoveCardResult
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seaf.uikit.SeafPaymentLauncherUiKit
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seaf.uikit.type.SelectLauncherOption
import com.alnolix.seaf.uikit.type.SelectLauncherResult
import com.alnolix.seafprintkit.SeafPrintKitImpl
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.seafworkflow.ShippedTerminal
import com.alnolix.seafworkflow.paymentlauncher.PaymentLauncherResult
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.CardholderVerificationEMVSteps
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.QuickPassCreditAdditionalCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.SelectCardConfigEmvStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.CardholderVerificationMagneticSteps
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.substep.SelectCardConfigMagneticStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep.OfflinePinCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineStep
import com.alnolix.seafworkflow.transactionlogic.steps.completion.CompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.completion.VoidCompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.hostpreparation.HostTransactionPreparationStep
import com.alnolix.seafworkflow.transactionlogic.steps.iccdatapreparation.SeafIccDataPreparationSteps
import com.alnolix.seafworkflow.transactionlogic.steps.offline.OfflineProcessingStep
import com.alnolix.seafworkflow.transactionlogic.steps.online.OnlineProcessingSteps
import com.alnolix.seafworkflow.transactionlogic.steps.online.OnlineProcessingSubStep
import com.alnolix.seafworkflow.transactionlogic.steps.purchasewithcashback.PurchaseWithCashBackStep
import com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment.TipAdjustmentSteps
import com.alnolix.seafworkflow.transactionlogic.steps.transactionvalidation.TransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.viewbalance.ViewBalanceStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.OriginalTransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.VoidProcessingStep
import com.alnolix.seafworkflow.types.TransactionLogicInput
import com.alnolix.seafworkflow.types.TransactionLogicOutput
import com.alnolix.seafworkflow.types.TransactionLogicWorkflowResult
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.paymentlauncher.steps.getlisttransaction.GetListTransactionStep
import com.alnolix.workflow.transactionlogic.MotoSaleWorkflow
import com.alnolix.workflow.transactionlogic.MotoSaleWorkflowTest
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.transactionlogic.steps.RestartTransactionStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.UpdateEntryModeProfileStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.CheckPinPadAvailableStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.OnlinePinCVMStep
import com.alnolix.workflow.transactionlogic.steps.logon.LogonStep
import com.alnolix.workflow.transactionlogic.steps.online.substep.HandleOnlineProcessingErrorStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.RiskManagementSteps
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.EmvRiskManagementStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.NonEmvRiskManagementStep
import com.alnolix.workflow.types.EntryMode
import com.brirara.apiservice.sim.SimulatedTerminal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A chip sale (visa_chip, online PIN) from the launcher through the transaction logic's EMV steps
 * to the local acquirer host, after the logon that loads the PIN key; keyed pre-auth completions
 * and MOTO sales through the transaction logic to the local acquirer.
 */
@RunWith(RobolectricTestRunner::class)
class ChipSaleWorkflowTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var terminal: ShippedTerminal
    private val printerDir = SimulatedTerminal.printerOutputDir

    /** The cashier types [minorUnits] cents, gives no tip and lets the reader take the card; [more] screens as given. */
    private fun cashier(minorUnits: Long, more: Map<String, List<(Array<Any?>) -> Any?>> = emptyMap()) = ScriptedUi(
        mapOf<String, List<(Array<Any?>) -> Any?>>(
            "selectSeafLauncher" to listOf { _ ->
                SelectLauncherResult(
                    merchant = com.alnolix.ingp.uikit.Merchant(1, "DEMO MERCHANT", true),
                    service = com.alnolix.ingp.uikit.Service(0, "Proximity Payment Services", true),
                    transaction = "SALE", currency = 840, amount = minorUnits,
                    uiAction = com.alnolix.seaf.uikit.type.UiAction.OK,
                    selectedLauncherOption = SelectLauncherOption.TRANSACTION,
                )
            },
            "reSelectMerchant" to listOf { _ -> Unit },
            "inputCustomGratuity" to listOf { _ -> AmountWithGratuityResult(UiAction.OK) },
            "selectAndInputCustomGratuityPercentage" to listOf { _ -> AmountWithGratuityResult(UiAction.OK) },
            // nobody touches the card screen: the reader decides
            "showCardCaptureScreen" to listOf { _ -> COROUTINE_SUSPENDED },
            "showPaymentLauncherProgressScreen" to listOf { _ -> Unit },
            "showLogonSuccess" to listOf { _ -> LogonSuccessResult(UiAction.TIMEOUT) },
            // the merchant copy prints; the customer copy is declined
            "confirmPrintingReceiptForCustomer" to listOf { _ -> PrintConfirmationResult(UiAction.CANCEL) },
            // the cardholder takes the card when asked
            "notifyRemoveCard" to listOf { _ -> SimulatedTerminal.presentCard(null); RemoveCardResult(UiAction.OK) },
        ) + more
    )

    @Before
    fun setUp() {
        SimulatedTerminal.printerOutputDir = folder.root
        terminal = ShippedTerminal(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        terminal.close()
        SimulatedTerminal.printerOutputDir = printerDir
    }

    @Test
    fun anApprovedChipSaleIsStoredInTheBatchAndItsReceiptPrinted() {
        val (output, batch) = chipSale(2500)

        assertEquals(TransactionLogicWorkflowResult.FINISH, output.transactionResult)
        assertEquals("000", output.transaction!!.authorisationResponseCode)
        assertEquals(Pan("4761739001010119"), batch.single().primaryAccountNumber)
        // the STAN field 11 went with, the chip read, the day of the sale and the currency's code
        val receipt = receipt()
        assertTrue(batch.single().stan > 0)
        assertTrue(receipt, "STAN: %06d".format(batch.single().stan) in receipt)
        assertTrue(receipt, "0119 INSERT" in receipt)
        assertTrue(receipt, printed(batch.single().transactionDate!!) in receipt)
        assertTrue(receipt, "TOTAL: USD 25.00" in receipt)
    }

    @Test
    fun aTapSaleIsPrintedAndSentAsAContactlessChipRead() {
        val (output, batch) = chipSale(1250, "mc_tap", mapOf("startBeep" to listOf { _ -> Unit }))

        assertEquals("000", output.transaction!!.authorisationResponseCode)
        val receipt = receipt()
        assertTrue(receipt, "0608 CLESS_EMV" in receipt)
        // PAN entry 007 (contactless chip), PIN entry 0: the card asked for no CVM
        assertTrue(receipt, "\"posEntryMode\": \"0070\"" in receipt)
        // field 22, the POS data code, has A (contactless chip) as the card input mode
        assertEquals('A', (batch.single().extData as ExtendedData).posDataCode!![6])
    }

    @Test
    fun aChipCardWhoseChipFailsIsSwipedAndPrintedAsAFallback() {
        // the chip is read when the card goes in, then fails to power up, until the terminal asks for a swipe
        val chipFails = mapOf<String, List<(Array<Any?>) -> Any?>>(
            "showPaymentLauncherProgressScreen" to listOf { _ -> SimulatedTerminal.presentCard("visa_swipe"); Unit },
            "showWarningScreen" to listOf { args ->
                if (PaymentLauncherWarningCode.SEARCH_CARD_FAIL_TRY_AGAIN in args) SimulatedTerminal.presentCard("visa_chip")
            },
        )
        val (output, batch) = chipSale(2500, "visa_chip", chipFails)

        assertEquals("000", output.transaction!!.authorisationResponseCode)
        val receipt = receipt()
        assertTrue(receipt, "0028 FALLBACK" in receipt)
        assertTrue(receipt, "\"isFallback\": true" in receipt)
        assertEquals('2', (batch.single().extData as ExtendedData).posDataCode!![6])
    }

    @Test
    fun aDeclinedChipSaleIsNotStored() {
        val (output, batch) = chipSale(2551)

        assertEquals("116", output.transaction?.authorisationResponseCode)
        assertTrue(batch.isEmpty())
        val receipt = receipt()
        assertTrue(receipt, "DECLINED 116" in receipt)
        assertTrue(receipt, "0119 INSERT" in receipt)
        assertTrue(receipt, printed(output.transaction!!.transactionDate!!) in receipt)
        assertTrue(receipt, "TOTAL: USD 25.51" in receipt)
    }

    @Test
    fun aCompletionGoesWithThePreAuthsRrnAndCompletesItAtTheHost() {
        LocalAcquirer(terminal.app).use { local ->
            val preAuth = local.call { performOnline(0, local.sale(4500, "PREAUTH")) }.transaction!!
            val ui = keyedUi()

            val output = terminal.onTerminal {
                transactionLogic(local.aggregator, ui).execute(keyed(TransactionType.PRE_AUTH_COMP, 4500, 1).copy(approveCode = preAuth.authorisationCode))
            }

            assertEquals("000", output!!.transaction!!.authorisationResponseCode)
            assertEquals(preAuth.retrievalReferenceNumber, local.host.batch(LocalAcquirer.TID).entries.single().rrn)
            assertTrue(local.host.batch(LocalAcquirer.TID).authorisations.isEmpty())
        }
    }

    @Test
    fun aKeyedMotoSaleIsApprovedAtTheHost() {
        LocalAcquirer(terminal.app).use { local ->
            val ui = keyedUi()
            val (motoSale, _) = MotoSaleWorkflowTest.workflows(local, ui)

            val output = terminal.onTerminal {
                transactionLogic(local.aggregator, ui, motoSale).execute(keyed(TransactionType.MOTO, 3300, 7))
            }

            assertEquals("000", output!!.transaction!!.authorisationResponseCode)
            assertEquals(3300L, local.host.batch(LocalAcquirer.TID).entries.single().amount)
        }
    }

    /** The merchant copy prints, the customer copy is declined; no card is in the reader. */
    private fun keyedUi() = ScriptedUi(
        mapOf(
            "showTransactionResultScreen" to listOf { _ -> Unit },
            "confirmPrintingReceiptForCustomer" to listOf { _ -> PrintConfirmationResult(UiAction.CANCEL) },
            "stopTransaction" to listOf { _ -> null },
            "isCardIn" to listOf { _ -> false },
            "closeProvider" to listOf { _ -> Unit },
        )
    )

    /** A card keyed by hand at the local acquirer (host 0). */
    private fun keyed(type: TransactionType, minorUnits: Long, merchantId: Int) = TransactionLogicInput(
        merchantId = merchantId, totalAmount = Amount(minorUnits, 2, 978), aid = null, cardScheme = null,
        transactionType = type, entryMode = EntryMode.MANUAL, selectedHostIndex = 0, indexOfSelectedCurrency = 0,
        pan = Pan("5413330089010509"), cvv = "123", expiredDate = "2812", transactionDate = "261215", transactionTime = "120000",
        auc = null, aidExpiryDate = null, aidVersionNumber = null
    )

    /** The last receipt page printed: its JSON and its lines. */
    private fun receipt() = folder.root.listFiles { f -> f.name.startsWith("page-") }!!
        .maxBy { it.name.filter(Char::isDigit).toInt() }.readText()

    /** A yyMMdd date as the receipt prints it. */
    private fun printed(yyMMdd: String) = "${yyMMdd.substring(4, 6)}/${yyMMdd.substring(2, 4)}/20${yyMMdd.substring(0, 2)}"

    /** A sale of [minorUnits] cents with [card] and PIN 1234; the workflow output and the terminal's batch after it. */
    private fun chipSale(
        minorUnits: Long, card: String = "visa_chip", more: Map<String, List<(Array<Any?>) -> Any?>> = emptyMap()
    ): Pair<TransactionLogicOutput, List<com.alnolix.ingp.hostp.Transaction>> {
        val ui = cashier(minorUnits, more)
        val aggregator = terminal.hostAggregator(ui)
        val workflow = transactionLogic(aggregator, ui)
        logOn(aggregator, ui)
        SimulatedTerminal.presentCard(card)
        SimulatedTerminal.enterPin("1234")
        val output = terminal.onTerminal {
            val sale = terminal.launcher(ui).execute()!!.toData()
            workflow.execute(MainActivity.transactionLogicInput(sale, terminal.config))!!
        }
        return output to terminal.onTerminal { aggregator.queryAtHostHandler(0).toList() }
    }

    /** What the app start and a logon do: the terminal master key loaded, the PIN key fetched from the host. */
    private fun logOn(aggregator: HostAggregator, ui: ScriptedUi) {
        val security = terminal.config.terminalSecurityConfig
        val tmk = security.tmk.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        terminal.sde.secureElement.getKeyEncryptionKey(security.firstKeyLocation).loadKeyEncryptionKey(security.tmkLocation, tmk)
        terminal.onTerminal { LogonStep(ui.kit<TransactionUiKit>(), aggregator).execute(0) }
    }

    /** The transaction logic as MainActivity.createTransactionLogicWorkflow builds it. */
    private fun transactionLogic(
        aggregator: HostAggregator, ui: ScriptedUi, motoSale: ((ExtendedData?) -> MotoSaleWorkflow)? = null
    ): TransactionLogicWorkFlow {
        val config = terminal.config
        val emv = terminal.sde.emvSteps
        val secureElement = terminal.sde.secureElement
        val iccReader = terminal.iccReader
        val uiKit = ui.kit(TransactionUiKit::class.java, SeafTransactionUiKit::class.java)
        val launcherUi = ui.kit(PaymentLauncherUiKit::class.java, SeafPaymentLauncherUiKit::class.java)
        val secureUi = ui.kit<SecureUiKit>()
        val beeper = ui.kit<BeeperAction>()
        val scope = CoroutineScope(Dispatchers.Default)
        val printKit = SeafPrintKitImpl(
            ReceiptBuilder(terminal.app), uiKit, config.printingConfiguration, terminal.device.deviceService
        ).transactionPrintKit!!
        val hosts = config.printingConfiguration.listHostConfig
        val logonStep = LogonStep(uiKit, aggregator)
        val emvCvm = config.cardHolderVerificationConfig.cardHolderVerificationEMVConfig
        val magneticCvm = config.cardHolderVerificationConfig.cardHolderVerificationMagneticConfig
        return TransactionLogicWorkFlow(
            TransactionValidationStep(uiKit, config.transactionValidationConfig),
            cardholderVerificationMagneticSteps = CardholderVerificationMagneticSteps(
                CheckPinPadAvailableStep(secureElement), secureUi, logonStep, uiKit, secureElement, magneticCvm,
                SelectCardConfigMagneticStep(magneticCvm), RequestEnterPinOnlineStep(secureUi, uiKit, secureElement)
            ),
            cardholderVerificationEMVSteps = CardholderVerificationEMVSteps(
                CheckPinPadAvailableStep(secureElement), uiKit, secureUi, logonStep, emv, secureElement, emvCvm, beeper,
                RequestEnterPinOnlineStep(secureUi, uiKit, secureElement), OnlinePinCVMStep(emv),
                OfflinePinCVMStep(secureUi, uiKit, secureElement, emv), SelectCardConfigEmvStep(emvCvm),
                UpdateEntryModeProfileStep(emv), QuickPassCreditAdditionalCVMStep(emvCvm, emv),
                ConsumerDeviceCVMStep(emv, uiKit, beeper, scope)
            ),
            offlineTransactionStep = OfflineProcessingStep(aggregator, uiKit, iccReader, beeper),
            onlineProcessingSteps = OnlineProcessingSteps(
                OnlineProcessingSubStep(uiKit, aggregator), handleOnlineProcessingErrorStep = HandleOnlineProcessingErrorStep(uiKit), uiKit
            ),
            riskManagementSteps = RiskManagementSteps(
                emvRiskManagementStep = EmvRiskManagementStep(emv, uiKit), magneticRiskManagementStep = NonEmvRiskManagementStep()
            ),
            seafIccDataPreparationSteps = SeafIccDataPreparationSteps(emv),
            hostTransactionPreparationStep = HostTransactionPreparationStep(config.hostTransactionPreparationConfig, launcherUi, secureElement),
            completionStep = CompletionStep(
                emv, aggregator, uiKit as SeafTransactionUiKit, printKit, hostPrintingConfig = hosts, "0.0.25-1", "13/03/2023", iccReader, beeper
            ),
            restartTransactionStep = RestartTransactionStep(),
            tipAdjustmentSteps = TipAdjustmentSteps(
                config.tipAdjustmentStepConfig, launcherUi, uiKit, printKit, hostPrintingConfig = hosts, aggregator,
                appVersion = "0.0.25-1", releaseDate = "13/03/2023", transactionValidationConfig = config.transactionValidationConfig,
                listPANMaskingDisplayConfig = config.panMaskingDisplayConfig.listPANMaskingDisplayConfig
            ),
            originalTransactionValidationStep = OriginalTransactionValidationStep(
                aggregator, uiKit, config.originalTransactionValidationConfig, config.panMaskingDisplayConfig
            ),
            voidProcessingStep = VoidProcessingStep(uiKit, aggregator),
            voidCompletionStep = VoidCompletionStep(
                emv, aggregator, uiKit, printKit, hostPrintingConfigs = hosts, appVersion = "0.0.25-1", releaseDate = "13/03/2023"
            ),
            endFlowSteps = EndFlowSteps(terminal.workflowSde, emv, uiKit, iccReader, beeper),
            viewBalanceStep = ViewBalanceStep(
                emv, aggregator, uiKit, printKit, hostPrintingConfigList = hosts, appVersion = "0.0.25-1",
                releaseDate = "13/03/2023", iccReader, beeper
            ),
            getListTransactionStep = GetListTransactionStep(aggregator),
            consumerDeviceCVMStep = ConsumerDeviceCVMStep(emv, uiKit, beeper, scope),
            transactionCounter = TransactionCounterImp(IdAllocatorService.getInstance(terminal.app)),
            remoteSdeProvider = terminal.workflowSde,
            purchaseWithCashBackStep = PurchaseWithCashBackStep(config.purchaseWithCashBackConfig, uiKit, emv),
            motoSaleWorkflow = motoSale,
        )
    }
}
