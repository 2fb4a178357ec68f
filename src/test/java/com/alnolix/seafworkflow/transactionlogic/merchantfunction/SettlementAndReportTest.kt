/*
 * Runs the settlement and report merchant workflows against an in-process local acquirer and
 * checks the text of the receipt each one prints. Before every test, setUp points the simulated
 * printer at a temporary folder and wires a print kit whose device service always hands back the
 * simulated printer. It then books two online sales, 10.00 and 25.00, and each test adds its own
 * transactions on top. The settle and report helpers build the workflow, run it inside
 * terminal.call, assert it finished and return the last rendered page. The scripted UI answers the
 * report menu from the mutable reportType, so a test must set it before calling report.
 */
package com.alnolix.seafworkflow.transactionlogic.merchantfunction

import com.alnolix.config.PreAuthClearPolicyConfig
import com.alnolix.config.TerminalConfig
import com.alnolix.ingp.dev.sdk.DeviceService
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.hostpaggregator.LocalAcquirer
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.ingp.receipt.standin.ReceiptPageRenderer
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.TypePrintingConditionConfig
import com.alnolix.seaf.uikit.SeafMerchantFunctionUiKit
import com.alnolix.seaf.uikit.SeafTransactionUiKit
import com.alnolix.seaf.uikit.type.CurrencyReportType
import com.alnolix.seaf.uikit.type.ReportType
import com.alnolix.seaf.uikit.type.SelectReportOptionResult
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seafprintkit.SeafPrintKitImpl
import com.alnolix.seafprintkit.config.ReportConfig
import com.alnolix.seafprintkit.config.ReportHostConfig
import com.alnolix.seafprintkit.config.SettlementConfig
import com.alnolix.seafprintkit.config.SettlementHostConfig
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.seafworkflow.config.PrintingConfigurationValue
import com.alnolix.seafworkflow.paymentlauncher.steps.preauthclearpolicy.PreAuthClearPolicyStep
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.report.ReportWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.settlement.SettlementWorkflow
import com.alnolix.seafworkflow.transactionlogic.steps.settlement.SettlementProcessingStep
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionOutput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionWorkflowResult
import com.brirara.apiservice.aidl.printer.UPrinter
import com.brirara.apiservice.sim.SimulatedTerminal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Settlement and report of the seaf merchant functions, at the local acquirer, printed on the simulated printer. */
@RunWith(RobolectricTestRunner::class)
class SettlementAndReportTest {

    /**
     * The simulated printer writes its pages under this folder, which JUnit creates fresh for each
     * test and deletes after it.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Created anew in setUp and closed in tearDown, so no batch or host state carries over between
     * tests.
     */
    private lateinit var terminal: LocalAcquirer
    private lateinit var printKit: SeafPrintKitImpl
    /**
     * Currency.byCode returns a nullable value, so the !! makes a bad code fail at construction
     * instead of later inside a config.
     */
    private val euro = Currency.byCode(978)!!
    /**
     * The single card type every test receipt groups its totals under; the tests expect the booked
     * sales under "CARD: MASTERCARD", so their PANs must fall within this range.
     */
    private val cards = listOf(CardPrintingConfig(1, 1, "500000", "599999", "MASTERCARD"))

    /**
     * A var, because the lambda below reads it each time the menu is shown rather than when the
     * map is built; detailReportPrintsEachAmountAsMoney switches it to DETAIL before calling
     * report.
     */
    private var reportType = ReportType.SUMMARY
    /**
     * Only "selectReportOption" is scripted, and it always confirms with the current reportType
     * and all currencies.
     */
    private val ui = ScriptedUi(
        mapOf(
            "selectReportOption" to listOf { _ ->
                SelectReportOptionResult(UiAction.OK, reportType, CurrencyReportType.ALL_CURRENCY)
            },
        )
    )
    /**
     * One scripted object is exposed as both the base and the seaf merchant interface, so the
     * casts in settle and report hold.
     */
    private val merchantUi = ui.kit(MerchantFunctionUiKit::class.java, SeafMerchantFunctionUiKit::class.java)
    private val transactionUi = ui.kit(TransactionUiKit::class.java, SeafTransactionUiKit::class.java)

    @Before
    fun setUp() {
        // This must be set before anything prints, or the pages would not land in this test's
        // folder.
        SimulatedTerminal.printerOutputDir = folder.root
        terminal = LocalAcquirer(RuntimeEnvironment.getApplication())
        // The proxy ignores which DeviceService method is called and its arguments, and always
        // returns the simulated printer's interface.
        val printer = java.lang.reflect.Proxy.newProxyInstance(
            DeviceService::class.java.classLoader, arrayOf(DeviceService::class.java)
        ) { _, _, _ -> UPrinter.Stub.asInterface(SimulatedTerminal.deviceService.printer) } as DeviceService
        val printing = PrintingConfigurationValue(
            headerLine1 = "TEST SHOP",
            printingTypeCondition = TypePrintingConditionConfig(true, true, true),
            listHostConfig = listOf(HostPrintingConfig(0, LocalAcquirer.TID, "000000000000001")),
            cardPrintingConfig = cards
        )
        // The print kit takes the same transaction UI kit that the workflows use.
        printKit = SeafPrintKitImpl(ReceiptBuilder(RuntimeEnvironment.getApplication()), transactionUi, printing, printer)
        // These two sales, 10.00 and 25.00 in minor units, are the shared base batch: 2 sales for
        // 35.00 before any test adds more.
        terminal.call { performOnline(0, terminal.sale(1000)) }
        terminal.call { performOnline(0, terminal.sale(2500)) }
    }

    @After
    fun tearDown() = terminal.close()

    @Test
    fun settlementClosesTheBatchAtTheHostAndPrintsItsTotals() {
        // A refund of 7.50, so the batch holds 2 sales for 35.00 and 1 refund; the grand total
        // counts 3 transactions at 35.00 − 7.50 = 27.50.
        terminal.call { performOnline(0, terminal.sale(750, "REFUND")) }
        val text = settle()

        // Settlement must leave the host's batch for this TID with no entries.
        assertTrue(terminal.host.batch(LocalAcquirer.TID).entries.isEmpty())
        assertTrue(text, text.contains("HOST: LOCAL ACQUIRER"))
        assertTrue(text, text.contains("SALES 2 35.00 EUR"))
        assertTrue(text, text.contains("REFUNDS 1 7.50 EUR"))
        // Taking only the text after "GRAND TOTAL" makes sure the match is the grand total line
        // and not a per-card total.
        assertTrue(text, text.substringAfter("GRAND TOTAL").contains("\nTOTAL 3 27.50 EUR\n"))
        // only the lines the settlement fills, each with its count and amount (no "OFFLINESALES 0")
        assertFalse(text, Regex("(?m)^[A-Z]+ \\d+$").containsMatchIn(text))
    }

    @Test
    fun aCashSaleCountsInItsCardTypesTotal() {
        // A cash sale of 10.00 brings the batch to 3 transactions and 45.00, which is expected
        // once in the card type's total and once in the grand total.
        terminal.call { performOnline(0, terminal.sale(1000, "CASH")) }
        val text = settle()

        // the card type's total, then the grand total
        assertEquals(text, 2, Regex("\nTOTAL 3 45.00 EUR\n").findAll(text).count())
    }

    @Test
    fun aBatchWithACompletionAVoidAndATipAdjustmentSettlesInBalance() {
        // Two pre-auths of 30.00 and 45.00; the host returns each one's transaction so its codes
        // can be reused by the follow-up messages.
        val preAuth = terminal.call { performOnline(0, terminal.sale(3000, "PREAUTH")) }.transaction!!
        val otherPreAuth = terminal.call { performOnline(0, terminal.sale(4500, "PREAUTH")) }.transaction!!
        terminal.call {
            // The completion reuses the first pre-auth's authorisation code and retrieval
            // reference number, which is how the host ties the two together.
            performOnline(0, terminal.sale(3000, "PRE_AUTH_COMP").copy(
                authorisationCode = preAuth.authorisationCode, retrievalReferenceNumber = preAuth.retrievalReferenceNumber))
        }
        // Voids the second pre-auth by its authorisation code, so its 45.00 is expected in none of
        // the asserted sale lines.
        terminal.call { performOnline(0, terminal.sale(4500, "VOID_PREAUTH").copy(authorisationCode = otherPreAuth.authorisationCode)) }
        terminal.call { performOnline(0, terminal.sale(1500)) }
        val voided = terminal.call { performOnline(0, terminal.sale(1500)) }.transaction!!
        // Voids the second 15.00 sale through its invoice number at host index 0; a null error
        // means the host accepted the void.
        assertNull(terminal.call { void(0, voided.invoiceNumber!!.toInt()) }.error)
        tipAdjustedSale()

        val text = settle()

        // the tip adjustment went up before the cut-over, which counted the completion and the tip
        assertEquals("500", terminal.host.batch(LocalAcquirer.TID).lastSettlementCode)
        // Expected sales: 10.00 + 25.00 + 30.00 completion + 15.00 + 20.00 tipped sale = 100.00,
        // plus the 4.00 adjusted tip = 104.00 over 5 transactions; the voided 15.00 appears only
        // under VOIDSALES.
        assertTrue(text, text.contains("SALES 5 104.00 EUR"))
        assertTrue(text, text.contains("VOIDSALES 1 15.00 EUR"))
        assertTrue(text, text.contains("TIPS 1 4.00 EUR"))
    }

    /** A sale of 20.00 with a tip of 3.00, adjusted to 4.00 at the terminal. */
    private fun tipAdjustedSale() {
        // Amounts are in minor units with 2 decimals, so the sale is 20.00 with a 3.00 tip in
        // amountOtherNumeric.
        val tipped = terminal.call { performOnline(0, terminal.sale(2000).copy(amountOtherNumeric = Amount(300, 2, 978))) }.transaction!!
        // The cast assumes the host returned ExtendedData; any other type fails the test here.
        val extData = tipped.extData as ExtendedData
        terminal.call {
            // The adjustment is a copy of the tipped sale with id "0", type TIP_ADJUSTMENT, a 4.00
            // tip and tipAdjustedCounter raised by one, and it is sent offline.
            performOffline(0, tipped.copy(id = "0", transactionType = "TIP_ADJUSTMENT", amountOtherNumeric = Amount(400, 2, 978),
                extData = extData.copy(tipAdjustedCounter = extData.tipAdjustedCounter + 1)))
        }
    }

    /** The settlement of the batch at the local acquirer, its receipt printed. */
    private fun settle(): String {
        // A single settlement host at index 0 with the local acquirer's TID, matching the print
        // kit's host config.
        val settlement = object : SettlementConfig {
            override val listHostConfig = listOf(SettlementHostConfig(0, "LOCAL ACQUIRER", euro, "000000000000001", LocalAcquirer.TID))
            override val listCardPrintingConfig = cards
        }
        // With NO_CLEARING, the pre-auth step that settlement runs is configured to clear no
        // pre-auths, so the pre-auths booked by a test stay out of the settlement's clearing.
        val noClearing = object : PreAuthClearPolicyConfig {
            override val preAuthClearPolicy = TerminalConfig.PreAuthClearPolicy.NO_CLEARING
            override val preAuthMaxAge = 30L
        }
        val workflow = SettlementWorkflow(
            merchantUi, SettlementProcessingStep(terminal.aggregator), settlement,
            printKit.transactionPrintKit!!, printKit.merchantPrintKit!!, transactionUi as SeafTransactionUiKit,
            "1.0", "2026-12-15",
            PreAuthClearPolicyStep(merchantUi, transactionUi, terminal.aggregator, noClearing)
        )

        // The workflow runs inside terminal.call, like every other host operation in these tests.
        val output = terminal.call { workflow.execute(0) }

        // Anything other than FINISH, such as a cancel or an error, fails here before the receipt
        // is read.
        assertEquals(MerchantFunctionOutput(MerchantFunctionWorkflowResult.FINISH), output)
        // The receipt is taken from the last page the renderer holds, so the settlement receipt
        // must be the last thing printed.
        return ReceiptPageRenderer.pages.last().lines.joinToString("\n")
    }

    /** The report the merchant chose ([reportType]) of the batch, printed. */
    private fun report(): String {
        // The same host setup as the settlement, in the report's config type.
        val report = object : ReportConfig {
            override val listHostConfig = listOf(ReportHostConfig(0, "LOCAL ACQUIRER", euro, "000000000000001", LocalAcquirer.TID))
            override val listCardPrintingConfig = cards
        }
        // Unlike settlement, the report takes the aggregator directly and runs no pre-auth step.
        val workflow = ReportWorkflow(
            merchantUi as SeafMerchantFunctionUiKit, report, printKit.transactionPrintKit!!, printKit.merchantPrintKit!!,
            "1.0", "2026-12-15", terminal.aggregator
        )

        val output = terminal.call { workflow.execute(0) }

        // The report must also end in FINISH; its printed page is then read the same way as the
        // settlement receipt.
        assertEquals(MerchantFunctionOutput(MerchantFunctionWorkflowResult.FINISH), output)
        return ReceiptPageRenderer.pages.last().lines.joinToString("\n")
    }

    @Test
    fun summaryReportPrintsTheBatchTotals() {
        // a MOTO sale and a tip-adjusted sale count as sales, as in the settlement
        terminal.call { performOnline(0, terminal.sale(500, "MOTO")) }
        // Expected: 10.00 + 25.00 + 5.00 MOTO + 20.00 sale + 4.00 adjusted tip = 64.00 over 4
        // sales.
        tipAdjustedSale()
        val text = report()
        assertTrue(text, text.contains("LOCAL ACQUIRER"))
        // The sales line must follow the card header directly, so it belongs to the MASTERCARD
        // group.
        assertTrue(text, text.contains("CARD: MASTERCARD\nSALES 4 64.00 EUR\n"))
        // the card type's total, then the batch's
        assertEquals(text, 2, Regex("\nTOTAL 4 64.00 EUR\n").findAll(text).count())
    }

    @Test
    fun aBatchWithMoreRefundsThanSalesReportsANegativeTotal() {
        // The refund of 50.00 exceeds the 35.00 in sales, giving 3 transactions and 35.00 − 50.00
        // = −15.00.
        terminal.call { performOnline(0, terminal.sale(5000, "REFUND")) }
        val text = report()
        // sales of 35.00 less a refund of 50.00: the card type's total, then the batch's
        assertEquals(text, 2, Regex("\nTOTAL 3 -15.00 EUR\n").findAll(text).count())
    }

    @Test
    fun detailReportPrintsEachAmountAsMoney() {
        // Read by the scripted report menu when the workflow asks for the report option.
        reportType = ReportType.DETAIL
        val text = report()
        assertTrue(text, text.contains("DETAIL REPORT"))
        // Each setup sale must show as a money amount with two decimals and its currency code, not
        // as raw minor units.
        assertTrue(text, text.contains(" 10.00 EUR\n") && text.contains(" 25.00 EUR\n"))
    }
}
