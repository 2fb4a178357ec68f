/*
 * Voids a sale stored at the local acquirer, with the void workflow built by hand from its steps.
 * The test first performs a 20.00 sale through the acquirer. It then wires a scripted UI, a print
 * kit whose device service hands out the simulated printer, the validation rules and an empty PAN
 * mask list into the steps. It runs the workflow with a manual void input carrying the same card
 * and amount. The result is checked both in the host's batch and in the terminal's own store.
 */
package com.alnolix.seafworkflow.transactionlogic

import com.alnolix.config.IssuerPANMaskingDisplayConfig
import com.alnolix.config.PANMaskingDisplayConfig
import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.dev.sdk.DeviceService
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.hostpaggregator.LocalAcquirer
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.TypePrintingConditionConfig
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seafprintkit.SeafPrintKitImpl
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.seafworkflow.config.OriginalTransactionValidationCardConfig
import com.alnolix.seafworkflow.config.OriginalTransactionValidationCardConfigs
import com.alnolix.seafworkflow.config.OriginalTransactionValidationConfig
import com.alnolix.seafworkflow.config.PrintingConfigurationValue
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.completion.VoidCompletionStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.OriginalTransactionValidationStep
import com.alnolix.seafworkflow.transactionlogic.steps.void_.VoidProcessingStep
import com.alnolix.seafworkflow.types.TransactionLogicInput
import com.alnolix.seafworkflow.types.TransactionLogicWorkflowResult
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.types.EntryMode
import com.brirara.apiservice.aidl.printer.UPrinter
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

/** A void of a stored sale, found by card number and amount, voided at the local acquirer. */
@RunWith(RobolectricTestRunner::class)
class VoidWorkflowTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * One LocalAcquirer supplies the aggregator, the host's batch and the call wrapper used by
     * every step and assertion here.
     */
    private lateinit var terminal: LocalAcquirer

    @Before
    fun setUp() {
        SimulatedTerminal.printerOutputDir = folder.root
        terminal = LocalAcquirer(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = terminal.close()

    @Test
    fun theSaleIsFoundByItsCardAndAmountAndVoidedAtTheHost() {
        // The original sale the void has to find: 2000 minor units, the same amount voidOf passes.
        terminal.call { performOnline(0, terminal.sale(2000)) }
        // Only the screens this path reaches are scripted. The info screen is confirmed with OK,
        // and the card check reports no card in.
        val ui = ScriptedUi(
            mapOf(
                "showSeafTransactionInfoScreen" to listOf { _ -> com.alnolix.seaf.uikit.type.TransactionInfoResult(com.alnolix.seaf.uikit.type.UiAction.OK) },
                "stopTransaction" to listOf { _ -> null },
                "closeProvider" to listOf { _ -> Unit },
                "isCardIn" to listOf { _ -> false },
            )
        )
        // One scripted object serves as both UI kits, which is why it can be cast to
        // SeafTransactionUiKit for the validation and processing steps.
        val transactionUi = ui.kit(TransactionUiKit::class.java, SeafTransactionUiKit::class.java)
        val emv = ui.kit<EmvSteps>()
        val sde = ui.kit<RemoteSdeProvider>()
        // A proxy whose every method, whatever its name or arguments, returns the simulated
        // terminal's printer wrapped as a UPrinter.
        val printer = java.lang.reflect.Proxy.newProxyInstance(
            DeviceService::class.java.classLoader, arrayOf(DeviceService::class.java)
        ) { _, _, _ -> UPrinter.Stub.asInterface(SimulatedTerminal.deviceService.printer) } as DeviceService
        // Printing config for host 0, the host the void input picks through selectedHostIndex.
        val hosts = listOf(HostPrintingConfig(0, LocalAcquirer.TID, "000000000000001"))
        val printKit = SeafPrintKitImpl(
            ReceiptBuilder(RuntimeEnvironment.getApplication()), transactionUi,
            PrintingConfigurationValue(printingTypeCondition = TypePrintingConditionConfig(false, false, false), listHostConfig = hosts),
            printer
        )
        // The card config list is given under 7, the same value voidOf sets as merchantId, with
        // both void flags on.
        val voidRules = object : OriginalTransactionValidationConfig {
            override val listCardConfig = listOf(
                OriginalTransactionValidationCardConfigs(
                    7, listOf(OriginalTransactionValidationCardConfig(1, 549999, 540000, 0, voidEnabled = true, voidSaleEnabled = true))
                )
            )
        }
        // No issuer masking entries are configured.
        val masks = object : PANMaskingDisplayConfig {
            override val listPANMaskingDisplayConfig = emptyList<IssuerPANMaskingDisplayConfig>()
        }
        // The same aggregator goes to the validation, processing and completion steps, so all of
        // them see the sale stored above. The counter and SDE provider follow the steps.
        val workflow = VoidWorkflow(
            OriginalTransactionValidationStep(terminal.aggregator, transactionUi as SeafTransactionUiKit, voidRules, masks),
            ConsumerDeviceCVMStep(emv, transactionUi, ui.kit<BeeperAction>(), CoroutineScope(Dispatchers.Default)),
            VoidProcessingStep(transactionUi as SeafTransactionUiKit, terminal.aggregator),
            VoidCompletionStep(emv, terminal.aggregator, transactionUi, printKit.transactionPrintKit!!, hosts, "1.0", "2026-12-15"),
            EndFlowSteps(sde, emv, transactionUi, ui.kit<ICCReader>(), ui.kit<BeeperAction>()),
            ui.kit<TransactionCounter>(),
            sde,
        )

        // Runs through the acquirer's call like the sale did, so both use the same aggregator.
        val output = terminal.call { workflow.execute(voidOf(2000)) }

        assertEquals(TransactionLogicWorkflowResult.FINISH, output.transactionResult)
        // The host's only batch entry must now be marked voided, so the void reached the host and
        // not just the local store.
        assertTrue(terminal.host.batch(LocalAcquirer.TID).entries.single().voided)
        // The terminal's stored record must also carry the voided status.
        assertTrue(terminal.call { queryAtHostHandler(0).toList() }.any { it.txnStatus?.isVoided == true })
    }

    /**
     * The void input: the card number and amount the original is found by, keyed manually, with no
     * CVV.
     */
    private fun voidOf(minorUnits: Long) = TransactionLogicInput(
        merchantId = 7, totalAmount = Amount(minorUnits, 2, 978), aid = null, cardScheme = null,
        transactionType = TransactionType.VOID, entryMode = EntryMode.MANUAL, selectedHostIndex = 0,
        indexOfSelectedCurrency = 1, pan = Pan("5413330089010509"), cvv = null, expiredDate = "2812",
        auc = null, aidExpiryDate = null, aidVersionNumber = null
    )
}
