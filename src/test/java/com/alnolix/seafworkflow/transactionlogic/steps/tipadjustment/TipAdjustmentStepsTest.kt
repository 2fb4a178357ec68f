/*
 * Runs the tip-adjustment steps against an in-process local acquirer and checks the host's result,
 * the order of screens, the confirmation contents and the printed receipt. Each test first books a
 * sale online and reads it back from the host to get its invoice number. It then scripts the UI to
 * enter that invoice number, confirm it and type a 3.00 tip, and runs the steps inside
 * terminal.call. tipSteps builds the steps with a print kit on the simulated printer, a tip config
 * and card rules for merchant 7. The receipt is read back from the page files the simulated
 * printer writes to the temporary folder.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment

import com.alnolix.config.CurrencyConfig
import com.alnolix.config.HostCurrencyConfig
import com.alnolix.config.TipAdjustmentStepConfig
import com.alnolix.ingp.dev.sdk.DeviceService
import com.alnolix.ingp.hostpaggregator.LocalAcquirer
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.AmountWithGratuityResult
import com.alnolix.ingp.uikit.InputInvoiceNumberResult
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.ingp.uikit.TransactionInfoResult
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.MaskPrintingConfig
import com.alnolix.printkit.config.TypePrintingConditionConfig
import com.alnolix.seafprintkit.SeafPrintKitImpl
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.seafworkflow.config.PrintingConfigurationValue
import com.alnolix.seafworkflow.config.TransactionValidationCardConfig
import com.alnolix.seafworkflow.config.TransactionValidationCardConfigs
import com.alnolix.seafworkflow.config.TransactionValidationConfig
import com.alnolix.seafworkflow.types.TransactionLogicInput
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.types.GratuityType
import com.brirara.apiservice.aidl.printer.UPrinter
import com.brirara.apiservice.sim.SimulatedTerminal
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
import java.text.SimpleDateFormat
import java.util.Locale

/** Tip adjustment of a stored sale at the local acquirer, receipt on the simulated printer. */
@RunWith(RobolectricTestRunner::class)
class TipAdjustmentStepsTest {

    /**
     * Each test gets an empty folder, so counting "page-" files counts only that test's receipts.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var terminal: LocalAcquirer

    @Before
    fun setUp() {
        // This must be set before anything prints, so pages land in this test's folder.
        SimulatedTerminal.printerOutputDir = folder.root
        terminal = LocalAcquirer(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = terminal.close()

    @Test
    fun theTipOfAStoredSaleIsAdjustedAtTheHost() {
        // Books a 20.00 sale; amounts are minor units with 2 decimals.
        terminal.call { performOnline(0, terminal.sale(2000)) }
        // single fails unless the host holds exactly one transaction, which is the sale being
        // adjusted.
        val sale = terminal.call { queryAtHostHandler(0).single() }
        val ui = ScriptedUi(gratuityOf300(sale.invoiceNumber.toString()))
        val steps = tipSteps(ui)

        // The input carries no invoice or amount; the steps get both from the scripted screens.
        val result = terminal.call { steps.execute(tipInput()) }

        // The adjusted tip is carried in amountOtherNumeric as 3.00.
        assertEquals(Amount(300, 2, 978), result.toData().amountOtherNumeric)
        assertEquals(TransactionType.TIP_ADJUSTMENT.name, result.toData().transactionType)
        // The first four screens must come in this order: invoice entry, sale details, tip entry,
        // then a second details screen.
        assertEquals(
            listOf("inputInvoiceNumber", "showTransactionInfoScreen", "inputCustomGratuity", "showTransactionInfoScreen"),
            ui.shown.take(4)
        )
        // the adjusted sale's receipt: the day of the adjustment and the currency's code
        val date = result.toData().transactionDate!!
        // Exactly one page must have printed, the adjusted sale's receipt.
        val receipt = folder.root.listFiles { f -> f.name.startsWith("page-") }!!.single().readText()
        // transactionDate is yyMMdd, so these substrings rearrange it to dd/MM/20yy, the form the
        // receipt is expected to print.
        assertTrue(receipt, "${date.substring(4, 6)}/${date.substring(2, 4)}/20${date.substring(0, 2)}" in receipt)
        // The receipt total is the 20.00 sale plus the 3.00 tip.
        assertTrue(receipt, "TOTAL: EUR 23.00" in receipt)
    }

    @Test
    fun theConfirmationShowsTheDateAndTimeOfTheSale() {
        terminal.call { performOnline(0, terminal.sale(2000)) }
        val sale = terminal.call { queryAtHostHandler(0).single() }
        val shown = mutableListOf<TransactionInfo>()
        // Adding a pair to the map replaces the default "showTransactionInfoScreen" entry, so the
        // first details screen records its TransactionInfo and cancels, and the steps stop there.
        val steps = tipSteps(ScriptedUi(gratuityOf300(sale.invoiceNumber.toString()) +
            ("showTransactionInfoScreen" to listOf { args -> shown += args[0] as TransactionInfo; TransactionInfoResult(UiAction.CANCEL) })))

        terminal.call { steps.execute(tipInput()) }

        // The host's yyMMdd date and HHmmss time are joined and parsed in the default locale, so
        // the screen must show the sale's own timestamp to the second.
        val saleDateTime = SimpleDateFormat("yyMMdd HHmmss", Locale.getDefault()).parse("${sale.transactionDate} ${sale.transactionTime}")
        assertEquals(saleDateTime, shown.single().dateTime)
    }

    @Test
    fun theTipOfASaleTheHostNeverAnsweredIsNotReportedAsAdjusted() {
        // 20.99 gets no answer: the sale stays in the batch to be reversed, so the host refuses its tip
        terminal.call { performOnline(0, terminal.sale(2099)) }
        // As the test comment says, the host never answered this 20.99 sale, yet it is still the
        // single transaction the host query returns.
        val sale = terminal.call { queryAtHostHandler(0).single() }
        val steps = tipSteps(ScriptedUi(gratuityOf300(sale.invoiceNumber.toString())))

        val result = terminal.call { steps.execute(tipInput()) }

        // The steps must end in an error and print nothing.
        assertTrue(result.isError())
        assertEquals(0, folder.root.listFiles { f -> f.name.startsWith("page-") }!!.size)
    }

    /** The invoice is chosen, its details confirmed and a tip of 3.00 typed. */
    private fun gratuityOf300(invoiceNumber: String): Map<String, List<(Array<Any?>) -> Any?>> = mapOf(
        "inputInvoiceNumber" to listOf { _ -> InputInvoiceNumberResult(UiAction.OK, invoiceNumber) },
        "showTransactionInfoScreen" to listOf { _ -> TransactionInfoResult(UiAction.OK) },
        "inputCustomGratuity" to listOf { _ -> AmountWithGratuityResult(UiAction.OK, Amount(300, 2, 978)) },
    )

    /**
     * A fresh print kit and set of steps over the given script; the host list is shared between
     * the printing config and the steps.
     */
    private fun tipSteps(ui: ScriptedUi): TipAdjustmentSteps {
        val transactionUi = ui.kit<TransactionUiKit>()
        // Whatever DeviceService method is called, the proxy returns the simulated printer.
        val printer = java.lang.reflect.Proxy.newProxyInstance(
            DeviceService::class.java.classLoader, arrayOf(DeviceService::class.java)
        ) { _, _, _ -> UPrinter.Stub.asInterface(SimulatedTerminal.deviceService.printer) } as DeviceService
        val hosts = listOf(HostPrintingConfig(0, LocalAcquirer.TID, "000000000000001"))
        // The mask keeps the first six and last four digits of a PAN and stars out the expiry date
        // on the receipt.
        val printing = PrintingConfigurationValue(
            printingTypeCondition = TypePrintingConditionConfig(true, false, false), listHostConfig = hosts,
            listMaskConfig = listOf(MaskPrintingConfig(null, "NNNNNN******NNNN", null, null, "**/**", null, null))
        )
        val printKit = SeafPrintKitImpl(ReceiptBuilder(RuntimeEnvironment.getApplication()), transactionUi, printing, printer)
        // A 3.00 tip on a 20.00 sale is 15%, within the 50% maximum variance set here.
        val tipConfig = object : TipAdjustmentStepConfig {
            override val tipPercentageList = listOf(10, 15)
            override val tipAdjustMaxTime = 3
            override val tipAdjustMaxVariancePercentage = 50
            override val gratuityType = GratuityType.AMOUNT
            override val currencyConfigList = listOf(CurrencyConfig(1, 978, 100000, 1))
            override val hostCurrencyConfigList = listOf(HostCurrencyConfig(0, 1))
        }
        // The card rules apply to merchant 7, which tipInput uses; the one range enables
        // adjustment only for cards whose number falls in 540000..549999.
        val cards = object : TransactionValidationConfig {
            override val listCardConfig = listOf(
                TransactionValidationCardConfigs(7, listOf(TransactionValidationCardConfig(1, 549999, 540000, 0, cardAdjustEnable = true)))
            )
        }
        return TipAdjustmentSteps(
            tipConfig, ui.kit<PaymentLauncherUiKit>(), transactionUi, printKit.transactionPrintKit!!, hosts,
            terminal.aggregator, "1.0", "2026-12-15", cards, emptyList()
        )
    }

    /**
     * Only the merchant and the TIP_ADJUSTMENT type are set; every other field is null because the
     * steps collect the sale from the host.
     */
    private fun tipInput() = TransactionLogicInput(
        merchantId = 7, totalAmount = null, aid = null, cardScheme = null, transactionType = TransactionType.TIP_ADJUSTMENT,
        entryMode = null, selectedHostIndex = null, indexOfSelectedCurrency = null, cvv = null, expiredDate = null,
        auc = null, aidExpiryDate = null, aidVersionNumber = null
    )
}
