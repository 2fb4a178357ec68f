/*
 * Builds the MOTO sale and void pre-auth workflows through MainActivity's own factory method, over
 * a local acquirer and scripted kits, and checks that a keyed card without MOTO enabled is
 * refused. The companion's workflows function assembles the printer, print kit, card rules,
 * cardholder rules and a scripted config holder, then returns two factories: one takes optional
 * extended data and builds a MOTO sale, the other takes a nullable string and builds a void
 * pre-auth. Each test starts from a fresh local acquirer and printer folder. The refusal test then
 * checks that the error screen got TRANSACTION_NOT_ALLOWED and that nothing reached the host's
 * batch.
 */
package com.alnolix.workflow.transactionlogic

import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.dev.sdk.DeviceService
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.hostpaggregator.LocalAcquirer
import com.alnolix.ingp.paymentlauncher.app.MainActivity
import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.MaskPrintingConfig
import com.alnolix.printkit.config.TypePrintingConditionConfig
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seafprintkit.SeafPrintKitImpl
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.seafworkflow.config.CardHolderVerificationConfigValue
import com.alnolix.seafworkflow.config.CardholderVerificationEMVConfig
import com.alnolix.seafworkflow.config.CardholderVerificationMagneticConfig
import com.alnolix.seafworkflow.config.OnlinePinEncryption
import com.alnolix.seafworkflow.config.PrintingConfigurationValue
import com.alnolix.seafworkflow.config.TransactionValidationCardConfig
import com.alnolix.seafworkflow.config.TransactionValidationCardConfigs
import com.alnolix.seafworkflow.config.TransactionValidationConfig
import com.alnolix.workflow.counter.TransactionCounter
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.transactionlogic.steps.EndFlowSteps
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.HostPinKeyLocation
import com.alnolix.workflow.transactionlogic.steps.logon.LogonStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.RiskManagementSteps
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.EmvRiskManagementStep
import com.alnolix.workflow.transactionlogic.steps.riskmanagement.substep.NonEmvRiskManagementStep
import com.alnolix.workflow.types.CVMCardsConfig
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.TransactionLogicInput
import com.alnolix.workflow.types.TransactionType
import com.brirara.apiservice.aidl.printer.UPrinter
import com.brirara.apiservice.sim.SimulatedTerminal
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** MOTO sales keyed by hand, built as MainActivity builds them, at the local acquirer. */
@RunWith(RobolectricTestRunner::class)
class MotoSaleWorkflowTest {

    /**
     * The simulated printer writes its pages here, and JUnit removes the folder after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var terminal: LocalAcquirer

    @Before
    fun setUp() {
        // This must be set before any workflow prints, so pages stay in this test's folder.
        SimulatedTerminal.printerOutputDir = folder.root
        terminal = LocalAcquirer(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = terminal.close()

    @Test
    fun aCardWithoutMotoSaleIsRefusedBeforeTheHost() {
        // Gathers every argument passed to any error screen, so the test can look for the error
        // code among them.
        val errors = mutableListOf<Any?>()
        // isCardIn is false, so no inserted card is seen; the stop and close calls are answered so
        // the end of the flow can run.
        val ui = ScriptedUi(
            mapOf(
                "showErrorScreen" to listOf { args -> errors.addAll(args); Unit },
                "stopTransaction" to listOf { _ -> null },
                "closeProvider" to listOf { _ -> Unit },
                "isCardIn" to listOf { _ -> false },
            )
        )
        // Only the MOTO sale factory is used; the void pre-auth factory is discarded.
        val (motoSale, _) = workflows(terminal, ui)

        // The PAN starts 411111, inside the 400000..499999 rule, which enables only plain sale and
        // not MOTO, so the workflow is expected to refuse it.
        val output = terminal.call { motoSale(null).execute(motoSaleOf(2000, Pan("4111111111111111"))) }

        // A refused sale produces no transaction, raises TRANSACTION_NOT_ALLOWED and leaves the
        // host's batch for this TID empty.
        assertNull(output.transaction)
        assertTrue(TransactionErrorCode.TRANSACTION_NOT_ALLOWED in errors)
        assertTrue(terminal.host.batch(LocalAcquirer.TID).entries.isEmpty())
    }

    /**
     * Merchant 7 matches the card rules; the amount is given in minor units with 2 decimals, keyed
     * manually, for host 0 and currency entry 1.
     */
    private fun motoSaleOf(minorUnits: Long, pan: Pan) = TransactionLogicInput(
        merchantId = 7, totalAmount = Amount(minorUnits, 2, 978), aid = null, cardScheme = null,
        transactionType = TransactionType.MOTO, entryMode = EntryMode.MANUAL, selectedHostIndex = 0,
        indexOfSelectedCurrency = 1, pan = pan, cvv = "123", expiredDate = "2812",
        auc = null, aidExpiryDate = null, aidVersionNumber = null,
    )

    companion object {
        /** MOTO and void pre-auth as MainActivity joins them, over the local acquirer and scripted kits. */
        fun workflows(terminal: LocalAcquirer, ui: ScriptedUi, keyedPin: Boolean = false): Pair<(ExtendedData?) -> MotoSaleWorkflow, (String?) -> VoidPreAuthWorkflow> {
            val app = RuntimeEnvironment.getApplication()
            val transactionUi = ui.kit(TransactionUiKit::class.java, SeafTransactionUiKit::class.java)
            val emv = ui.kit<EmvSteps>()
            val sde = ui.kit<RemoteSdeProvider>()
            // Every DeviceService call on this proxy returns the simulated printer.
            val printer = java.lang.reflect.Proxy.newProxyInstance(
                DeviceService::class.java.classLoader, arrayOf(DeviceService::class.java)
            ) { _, _, _ -> UPrinter.Stub.asInterface(SimulatedTerminal.deviceService.printer) } as DeviceService
            val printing = PrintingConfigurationValue(
                printingTypeCondition = TypePrintingConditionConfig(true, false, false),
                listHostConfig = listOf(HostPrintingConfig(0, LocalAcquirer.TID, "000000000000001")),
                listMaskConfig = listOf(MaskPrintingConfig(null, "NNNNNN******NNNN", null, null, "**/**", null, null))
            )
            val printKit = SeafPrintKitImpl(ReceiptBuilder(app), transactionUi, printing, printer)
            // Both rules apply to merchant 7: 540000..549999 enables MOTO sale and void pre-auth,
            // and 400000..499999 enables only sale.
            val cardRules = object : TransactionValidationConfig {
                override val listCardConfig = listOf(
                    TransactionValidationCardConfigs(
                        7, listOf(
                            TransactionValidationCardConfig(1, 549999, 540000, 0, cardMOTOSaleEnable = true, cardVoidPreAuthEnable = true),
                            TransactionValidationCardConfig(2, 499999, 400000, 0, cardSaleEnable = true),
                        )
                    )
                )
            }
            // keyed cards of the range ask for no PIN, unless [keyedPin]: then for an online one under the host's key;
            // read by chip, they follow the card's own CVM list
            val cardholderRules = CardHolderVerificationConfigValue(
                CardholderVerificationMagneticConfig(
                    listOf(HostPinKeyLocation(0, "3")), listOf(CVMCardsConfig(540000, 549999, 0, false, false, keyedPin, 1)), OnlinePinEncryption.MKSK
                ),
                CardholderVerificationEMVConfig(
                    listOf(CVMCardsConfig(540000, 549999, 0, false, false, false, 1)), emptyList(), emptyMap(), OnlinePinEncryption.MKSK
                )
            )
            // The config holder is scripted to return the same three objects each time its getters
            // are called, so the workflows read these rules and this printing config.
            val config = ScriptedUi(
                mapOf(
                    "getTransactionValidationConfig" to listOf { _ -> cardRules },
                    "getCardHolderVerificationConfig" to listOf { _ -> cardholderRules },
                    "getPrintingConfiguration" to listOf { _ -> printing },
                )
            ).kit<ConfigHolder>()
            // Robolectric's buildActivity(...).get() returns the activity instance without running
            // its lifecycle, and only its factory method is used, called with the scripted kits
            // and a logon, risk management and end-flow step over the same aggregator and kits.
            return Robolectric.buildActivity(MainActivity::class.java).get().createMotoSaleAndVoidPreAuthWorkflows(
                emv, config, ui.kit<SecureElement>(), printKit.transactionPrintKit!!, ui.kit<BeeperAction>(),
                ui.kit<ICCReader>(), transactionUi, ui.kit<SecureUiKit>(), terminal.aggregator,
                LogonStep(transactionUi, terminal.aggregator),
                RiskManagementSteps(EmvRiskManagementStep(emv, transactionUi), NonEmvRiskManagementStep()),
                EndFlowSteps(sde, emv, transactionUi, ui.kit<ICCReader>(), ui.kit<BeeperAction>()),
                ui.kit<TransactionCounter>(),
            )
        }
    }
}
