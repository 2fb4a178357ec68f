/*
 * Runs CompletionStep over sales the LocalAcquirer answered online, with a ScriptedUi that records
 * into shownCodes the result or error code each screen received. completionStep builds the step
 * from the simulated terminal's EMV service, a print kit backed by the simulated printer and a
 * card reader that reports no card. answered books a sale at host index 0 and wraps the host's
 * reply as a CompletionInput. Each test checks the step's Result and the single code that was
 * shown.
 */
package com.alnolix.workflow.transactionlogic.steps.completion

import com.alnolix.device.ICCReader
import com.alnolix.ingp.dev.sdk.DeviceService
import com.alnolix.ingp.device.implementation.BeeperImpl
import com.alnolix.ingp.emv.UsdkEmvSteps
import com.alnolix.ingp.emv.buildEmvConfig
import com.alnolix.ingp.hostpaggregator.LocalAcquirer
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.ingp.uikit.PrintConfirmationResult
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionErrorResult
import com.alnolix.ingp.uikit.TransactionResult
import com.alnolix.ingp.uikit.TransactionResultCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.TypePrintingConditionConfig
import com.alnolix.seafprintkit.SeafPrintKitImpl
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.seafworkflow.config.PrintingConfigurationValue
import com.alnolix.workflow.Result
import com.brirara.apiservice.aidl.emv.UEMV
import com.brirara.apiservice.aidl.printer.UPrinter
import com.brirara.apiservice.sim.SimulatedTerminal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** Completion of a typed-in card transaction answered by the host in ISO 8583:1993 codes. */
@RunWith(RobolectricTestRunner::class)
class CompletionStepTest {

    /**
     * Collects the printer's pages, so each test prints into its own fresh folder.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var terminal: LocalAcquirer

    /**
     * JUnit creates a new test instance per method, so this list starts empty in every test.
     */
    private val shownCodes = mutableListOf<Any?>()

    private val ui = ScriptedUi(
        mapOf(
            "showTransactionResultScreen" to listOf { args ->
                shownCodes += args.firstOrNull { it is TransactionResultCode }
                TransactionResult(UiAction.OK)
            },
            "showErrorScreen" to listOf { args ->
                shownCodes += args.firstOrNull { it is TransactionErrorCode }
                TransactionErrorResult(UiAction.OK)
            },
            "confirmPrintingReceiptForCustomer" to listOf { _ -> PrintConfirmationResult(UiAction.CANCEL) },
        )
    )

    @Before
    fun setUp() {
        SimulatedTerminal.printerOutputDir = folder.root
        terminal = LocalAcquirer(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = terminal.close()

    private fun completionStep(): CompletionStep {
        val transactionUi = ui.kit<TransactionUiKit>()
        val emvSteps = UsdkEmvSteps(UEMV.Stub.asInterface(SimulatedTerminal.deviceService.emv), buildEmvConfig {})
        // Every method called on this proxy returns the simulated printer, so it works only where
        // the print kit asks the DeviceService for its printer.
        val deviceService = Proxy.newProxyInstance(DeviceService::class.java.classLoader, arrayOf(DeviceService::class.java)) { _, _, _ ->
            UPrinter.Stub.asInterface(SimulatedTerminal.deviceService.printer)
        } as DeviceService
        // Maps host index 0 to LocalAcquirer.TID, the same index the sales in answered are sent
        // to.
        val hosts = listOf(HostPrintingConfig(0, LocalAcquirer.TID, "000000000000001"))
        val printKit = SeafPrintKitImpl(
            ReceiptBuilder(RuntimeEnvironment.getApplication()), transactionUi,
            PrintingConfigurationValue(
                headerLine1 = "TEST SHOP",
                printDeclinedTransaction = true,
                printingTypeCondition = TypePrintingConditionConfig(true, true, true),
                listHostConfig = hosts,
            ),
            deviceService
        ).transactionPrintKit as com.alnolix.printkit.TransactionPrintKit
        // No card is inserted for a typed-in transaction.
        val emptyReader = object : ICCReader {
            override fun isCardIn() = false
            // Reports power-up failure, in keeping with the reader having no card.
            override fun powerUp() = -1
        }
        return CompletionStep(
            EmvCompletionsStep(emvSteps), emvSteps, terminal.aggregator, transactionUi, printKit,
            hosts, "1.0", "2026-12-15", emptyReader, BeeperImpl(null)
        )
    }

    /** The sale as the local acquirer host answered it: 25.00 is approved, 25.51 declined. */
    private fun answered(minorUnits: Long) = CompletionInput(
        isUnableToGoOnline = false,
        hostIndex = 0,
        transaction = terminal.call { performOnline(0, terminal.sale(minorUnits)) }.transaction!!,
        isOnlineAuthorisationRequested = true,
    )

    @Test
    fun anApprovalInThreeDigitsCompletesAsApproved() {
        val step = completionStep()

        // Precondition: the host approves 2500 in its three-digit form before completion runs.
        val input = answered(2500)
        assertEquals("000", input.transaction.authorisationResponseCode)

        // Runs inside terminal.call, as do the other terminal operations in these tests.
        val result = terminal.call { step.execute(input) }

        assertEquals(true, result.isSuccess())
        assertEquals(listOf<Any?>(TransactionResultCode.TRANSACTION_SUCCESS), shownCodes)
    }

    @Test
    fun aDeclineIsShownWithTheHostReasonAndEndsAsOnlineDeclined() {
        val step = completionStep()

        // 2551 ends in 51, which the host declines.
        val input = answered(2551)

        val result = terminal.call { step.execute(input) }

        // The cast fails if the step succeeded; the error code must be the online-declined one.
        assertEquals(CompleteErrorCode.ONLINE_DECLINED.errorCode, (result as Result.Error).errorCode)
        assertEquals(listOf<Any?>(TransactionErrorCode.HOST_RESPONSE_DECLINED), shownCodes)
    }
}
