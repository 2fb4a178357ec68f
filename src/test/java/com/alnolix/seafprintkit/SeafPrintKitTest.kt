/*
 * Drives the receipt printing kit end to end on a simulated terminal under Robolectric. A real
 * ReceiptBuilder renders the pages, a proxy device service hands out the simulated printer, and a
 * delegating UI kit records each screen the kit asks for. Each test builds a kit from a printing
 * configuration and runs a print through the print helper off the main thread. It then checks the
 * returned PrintingOutput, the page text in ReceiptPageRenderer.pages, the ordered list of screens
 * and, for the sale, the image files the printer wrote. SimulatedTerminal's output folder and
 * paper-out flag are global, so setUp and tearDown reset them around every test.
 */
package com.alnolix.seafprintkit

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.alnolix.ingp.dev.printer.Printer
import com.alnolix.ingp.dev.sdk.DeviceService
import com.alnolix.ingp.receipt.builder.ReceiptBuilder
import com.alnolix.ingp.receipt.standin.ReceiptPageRenderer
import com.alnolix.ingp.hostp.EntryMode
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.uikit.PrintConfirmationResult
import com.alnolix.ingp.uikit.PrintErrorResult
import com.alnolix.ingp.uikit.PrinterError
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.MaskPrintingConfig
import com.alnolix.printkit.config.TypePrintingConditionConfig
import com.alnolix.seafprintkit.model.PrintingOutput
import com.alnolix.seafprintkit.model.settlement.PrintBatchReport
import com.alnolix.seafprintkit.model.settlement.PrintBatchReportByCardType
import com.alnolix.seafprintkit.model.settlement.PrintGrandTotalBatchReport
import com.alnolix.seafprintkit.model.settlement.PrintSettlementReport
import com.alnolix.seafprintkit.model.transaction.PrintTransactionInput
import com.alnolix.seafprintkit.model.transaction.PrinterTransaction
import com.alnolix.seafprintkit.helper.ResourceHelper
import com.alnolix.seafprintkit.implementation.TransactionPrintKitImpl
import com.alnolix.seafprintkit.printer.SeafPrinter
import com.alnolix.seafprintkit.printer.SeafPrinterImpl
import com.alnolix.seafprintkit.types.PrintReceiptType
import com.alnolix.seafworkflow.config.PrintingConfigurationValue
import com.brirara.apiservice.aidl.printer.UPrinter
import com.brirara.apiservice.sim.SimulatedTerminal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SeafPrintKitTest {

    /**
     * A fresh folder for each test, so counting job images in it sees only the current test's
     * prints.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /** What the transaction UI kit was asked to show, in order. */
    private val screens = mutableListOf<String>()

    /** What the merchant does at the printer error screen. */
    private var onPrinterError: () -> UiAction = { UiAction.CANCEL }

    /**
     * Only the two print confirmations and the printer error screen are answered here. Both
     * confirmations say OK, and the error screen answers whatever onPrinterError returns, with the
     * PrinterError added to its label. Every other UI kit call is delegated to the recorder proxy.
     */
    private val uiKit: TransactionUiKit = object : TransactionUiKit by recorder() {
        override suspend fun confirmPrintingReceiptForCustomer(amount: Amount?, transactionType: String?, timeoutMillis: Long) =
            PrintConfirmationResult(UiAction.OK).also { screens += "confirmCustomer" }

        override suspend fun confirmPrintingReceiptForBank(amount: Amount?, transactionType: String?, timeoutMillis: Long) =
            PrintConfirmationResult(UiAction.OK).also { screens += "confirmBank" }

        // onPrinterError runs before the label is added, so a callback that changes the simulated
        // paper state has already acted when the screen is recorded.
        override suspend fun showPrinterErrorScreen(amount: Amount?, transactionType: String?, error: PrinterError, timeoutMillis: Long) =
            PrintErrorResult(onPrinterError()).also { screens += "printerError:$error" }
    }

    /**
     * Every method called on this proxy, such as the printing-in-progress screens, adds its own
     * method name to screens and returns null, which is why those screens appear in the expected
     * lists under their method names.
     */
    private fun recorder(): TransactionUiKit = Proxy.newProxyInstance(
        TransactionUiKit::class.java.classLoader, arrayOf(TransactionUiKit::class.java)
    ) { _, method, _ -> screens += method.name; null } as TransactionUiKit

    /**
     * Any call other than getPrinter fails the check with IllegalStateException, so the kit can
     * reach the device only through its printer.
     */
    private val deviceService = Proxy.newProxyInstance(
        DeviceService::class.java.classLoader, arrayOf(DeviceService::class.java)
    ) { _, method, _ ->
        check(method.name == "getPrinter")
        // The simulated terminal's printer binder is wrapped with the printer AIDL stub's
        // asInterface, which gives the kit the client interface for that printer.
        UPrinter.Stub.asInterface(SimulatedTerminal.deviceService.printer)
    } as DeviceService

    /**
     * One mask, one host and one card entry, each keyed by index 1, matching hostIndex 1 in the
     * sale and in the handler. All three copy flags of printingTypeCondition are on; the tests
     * that change them show the order merchant, customer, bank. The sale test expects the PAN
     * printed as 4761 73** **** 0010.
     */
    private val printingConfiguration = PrintingConfigurationValue(
        headerLine1 = "TEST SHOP",
        printDeclinedTransaction = true,
        listMaskConfig = listOf(MaskPrintingConfig(1, "NNNNNN******NNNN", "NNNNNN******NNNN", "NNNNNN******NNNN", "**/**", "**/**", "**/**")),
        printingTypeCondition = TypePrintingConditionConfig(true, true, true),
        listHostConfig = listOf(HostPrintingConfig(1, "12345678", "000000000000001")),
        cardPrintingConfig = listOf(CardPrintingConfig(1, 1, "400000", "499999", "VISA"))
    )

    /**
     * Some tests rebuild the kit with another configuration; setUp builds it before each test.
     */
    private lateinit var kit: SeafPrintKitImpl

    @Before
    fun setUp() {
        // Job images from the simulated printer go into this test's temporary folder.
        SimulatedTerminal.printerOutputDir = folder.root
        // SimulatedTerminal is shared by every test in the run, so a paper-out state left set
        // would make the next test fail.
        SimulatedTerminal.paperOut = false
        // Tests reach the transaction and merchant print kits through this object's
        // transactionPrintKit and merchantPrintKit.
        kit = SeafPrintKitImpl(ReceiptBuilder(RuntimeEnvironment.getApplication()), uiKit, printingConfiguration, deviceService)
    }

    @After
    fun tearDown() {
        // Clears a paper-out state a retry test may have left set, even if that test failed before
        // its callback cleared it.
        SimulatedTerminal.paperOut = false
    }

    /** Runs a print off the main thread while the main looper (the WebView's thread) runs. */
    private fun <T> print(block: suspend () -> T): T {
        // The print runs on Dispatchers.IO because its rendering work is posted to the main
        // looper, which this thread must keep idling. Running the print on this thread would block
        // the looper it waits on.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        // The helper waits at most 20 000 ms. A print still running after that is not cancelled,
        // and getCompleted below throws IllegalStateException for it.
        val deadline = System.currentTimeMillis() + 20_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            // idle runs every task posted to the main looper so far, so rendering steps posted by
            // the print make progress. The 5 ms sleep keeps the loop from spinning.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // getCompleted is an experimental coroutines API. It returns the result, or rethrows the
        // exception the print ended with.
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    /**
     * An approved sale of 1250 minor units with two decimals in currency 840, which the receipts
     * show as USD 12.50. It is for host index 1, with STAN 42, invoice 7 and batch 3.
     */
    private fun sale() = PrintTransactionInput(
        printType = PrintReceiptType.APPROVED_TRANSACTION,
        transactionData = PrinterTransaction(
            transactionType = "SALE",
            amountAuthorizedNumeric = Amount(1250, 2, 840),
            authorisationCode = "A1B2C3",
            authorisationResponseCode = "00",
            expiredDate = "2812",
            primaryAccountNumber = Pan("4761739001010010"),
            transactionDate = "261215",
            transactionTime = "120000",
            stan = 42,
            invoiceNumber = 7,
            batchNumber = 3,
            hostIndex = 1
        ),
        applicationPreferredName = "VISA CREDIT",
        terminalId = "12345678",
        merchantId = "000000000000001",
        printLanguage = "en",
        appVersion = "1.0",
        dateRelease = "2026-12-15"
    )

    /** The print handler as the completion step builds it. */
    private fun handler() = PrintHandler(
        hostPrintingConfig = printingConfiguration.listHostConfig, merchantPrintKit = kit.merchantPrintKit,
        transactionPrintKit = kit.transactionPrintKit!!, hostIndex = 1, appVersion = "1.0", releaseDate = "2026-12-15",
        appPreferredName = "VISA CREDIT"
    )

    @Test
    fun saleReceiptHoldsAmountMaskedPanAndApprovalCodeOnEveryCopy() {
        // startPrintTransaction takes a host Transaction rather than a PrintTransactionInput, so
        // the sale values are repeated here. The INSERT entry mode is printed after the masked
        // PAN.
        val sale = Transaction(
            transactionType = "SALE", amountAuthorizedNumeric = Amount(1250, 2, 840), authorisationCode = "A1B2C3",
            authorisationResponseCode = "00", expiredDate = "2812", primaryAccountNumber = Pan("4761739001010010"),
            transactionDate = "261215", transactionTime = "120000", stan = 42, invoiceNumber = 7, batchNumber = 3,
            entryMode = EntryMode.INSERT
        )

        val result = print { handler().startPrintTransaction(sale, PrintReceiptType.APPROVED_TRANSACTION) }

        assertEquals(PrintingOutput.SUCCESS, result)
        // This class never clears ReceiptPageRenderer.pages, so each test reads only the pages it
        // added last. This sale adds three, one per copy.
        val pages = ReceiptPageRenderer.pages.takeLast(3)
        // Template names are compared after their first '#'.
        assertEquals(listOf("merchant-template", "customer-template", "bank-template"), pages.map { it.template.substringAfter('#') })
        pages.forEach { page ->
            val text = page.lines.joinToString("\n")
            // 1250 minor units with two decimals is 12.50.
            assertTrue(text, text.contains("TOTAL: USD 12.50"))
            assertTrue(text, text.contains("CARD: 4761 73** **** 0010 INSERT"))
            // STAN 42 is padded to six digits, giving 000042.
            assertTrue(text, text.contains("STAN: 000042"))
            // Only the day, month and time are fixed here; the four-digit year is checked in
            // DateConverterTest.
            assertTrue(text, Regex("15/12/\\d{4} 12:00:00").containsMatchIn(text))
            assertTrue(text, text.contains("APPR CODE: A1B2C3"))
            // The newlines on both sides make the line exactly invoice 7, not a longer number that
            // starts with 7.
            assertTrue(text, text.contains("\nINVOICE: 7\n"))
        }
        // The merchant copy prints without asking. The customer and bank copies each need a
        // confirmation first, and since both confirmations answer OK, all three copies print.
        assertEquals(listOf("showPrintingReceiptScreenForMerchant", "confirmCustomer", "showPrintingReceiptScreenForCustomer",
            "confirmBank", "showPrintingReceiptScreenForBank"), screens)
        // Three job images in the fresh folder mean the printer received three jobs, one per copy.
        assertEquals(3, folder.root.listFiles { f -> f.name.matches(Regex("job-\\d+\\.png")) }!!.size)
    }

    @Test
    fun balanceReceiptHasNoInvoice() {
        val balance = Transaction(
            transactionType = "BALANCE_INQUIRY", amountAuthorizedNumeric = Amount(0, 2, 840), authorisationCode = "A1B2C3",
            authorisationResponseCode = "00", expiredDate = "2812", primaryAccountNumber = Pan("4761739001010010"),
            transactionDate = "261215", transactionTime = "120000", stan = 42, batchNumber = 3, entryMode = EntryMode.INSERT
        )

        // The balance inquiry has a zero amount and no invoice number.
        assertEquals(PrintingOutput.SUCCESS, print { handler().startPrintTransaction(balance, PrintReceiptType.APPROVED_TRANSACTION) })
        val text = ReceiptPageRenderer.pages.last().lines.joinToString("\n")
        assertTrue(text, text.contains("BATCH: "))
        // The slip still shows the batch, but it has no INVOICE label at all.
        assertFalse(text, text.contains("INVOICE"))
    }

    @Test
    fun declinedSlipCarriesTheResponseCodeOnTheErrorTemplate() {
        // Response code 51 with no approval code, STAN or invoice, read from a FALLBACK entry.
        val declined = Transaction(
            transactionType = "SALE", amountAuthorizedNumeric = Amount(1250, 2, 840), authorisationResponseCode = "51",
            expiredDate = "2812", primaryAccountNumber = Pan("4761739001010010"), transactionDate = "261215", transactionTime = "120000",
            entryMode = EntryMode.FALLBACK
        )

        // The configuration has printDeclinedTransaction set to true, and DECLINED_TRANSACTION
        // prints on the error template instead of the copy templates.
        val result = print { handler().startPrintTransaction(declined, PrintReceiptType.DECLINED_TRANSACTION) }

        assertEquals(PrintingOutput.SUCCESS, result)
        val page = ReceiptPageRenderer.pages.last()
        assertEquals("error_message_template", page.template.substringAfter('#'))
        val text = page.lines.joinToString("\n")
        // The response code follows the DECLINED label on the slip.
        assertTrue(text, text.contains("DECLINED 51"))
        assertTrue(text, text.contains("TOTAL: USD 12.50"))
        // The FALLBACK entry mode reaches the page's data as isFallback set to true.
        assertTrue(page.data, page.data.contains("\"isFallback\": true"))
    }

    @Test
    fun settlementReportHoldsTheTotals() {
        // One batch with a single card-type line in USD and a grand total. Both hold two sales
        // worth 2500 minor units, shown as USD 25.00.
        val batch = PrintBatchReport(
            hostName = "HOST 1", date = "15/12/2026", time = "12:00:00", terminalNo = "12345678", merchantNo = "000000000000001",
            batchNumber = 3,
            batchReportByCardTypeList = listOf(PrintBatchReportByCardType(cardType = "VISA", currencyName = "USD",
                salesReport = PrintSettlementReport(2, "USD 25.00", 2500), totalTransaction = 2, totalAmountAllTransaction = "USD 25.00")),
            grandTotalBatchReport = PrintGrandTotalBatchReport(salesReport = PrintSettlementReport(2, "USD 25.00", 2500),
                totalTransaction = 2, totalAmountAllTransaction = "USD 25.00")
        )
        val result = print { handler().startPrintSettlement(listOf(batch)) }

        assertEquals(PrintingOutput.SUCCESS, result)
        val text = ReceiptPageRenderer.pages.last().lines.joinToString("\n")
        // The report prints the host name, the card type with its currency, the sales count with
        // its amount, and the total.
        assertTrue(text, text.contains("HOST: HOST 1"))
        assertTrue(text, text.contains("CARD: VISA USD"))
        assertTrue(text, text.contains("SALES 2 USD 25.00"))
        assertTrue(text, text.contains("TOTAL 2 USD 25.00"))
    }

    @Test
    fun olderPrintKitSettlementPrintsThroughTheJoinedKit() {
        // The older print handler gets the same kit objects, cast to the older MerchantPrintKit
        // and TransactionPrintKit interfaces. The casts fail with ClassCastException if the kits
        // no longer implement them.
        val handler = com.alnolix.printkit.PrintHandler(
            merchantPrintKit = kit.merchantPrintKit as com.alnolix.printkit.MerchantPrintKit,
            transactionPrintKit = kit.transactionPrintKit as com.alnolix.printkit.TransactionPrintKit
        )
        // Only the host name, batch number and grand total are set, and the report still prints
        // through the kit.
        val batch = unnamed.PrintBatchReport(hostName = "HOST 2", batchNumber = 9,
            grandTotalBatchReport = unnamed.PrintGrandTotalBatchReport(totalTransaction = 4, totalAmountAllTransaction = "USD 40.00"))

        val result = print { handler.startPrintSettlement(listOf(batch)) }

        assertEquals(PrintingOutput.SUCCESS, result)
        val text = ReceiptPageRenderer.pages.last().lines.joinToString("\n")
        assertTrue(text, text.contains("HOST: HOST 2"))
        // The grand total of 4 transactions and USD 40.00 comes out on the TOTAL line.
        assertTrue(text, text.contains("TOTAL 4 USD 40.00"))
    }

    @Test
    fun paperOutShowsTheRetryScreenAndPrintsOnceThePaperIsBack() {
        // Only the merchant copy is enabled, so the screens list holds just that copy and its
        // retry.
        val merchantCopyOnly = PrintingConfigurationValue(
            listMaskConfig = printingConfiguration.listMaskConfig,
            printingTypeCondition = TypePrintingConditionConfig(true, false, false),
            cardPrintingConfig = printingConfiguration.cardPrintingConfig
        )
        // Replaces the kit built in setUp so this configuration is used.
        kit = SeafPrintKitImpl(ReceiptBuilder(RuntimeEnvironment.getApplication()), uiKit, merchantCopyOnly, deviceService)
        SimulatedTerminal.paperOut = true
        // At the error screen the paper comes back and the merchant presses OK, which makes the
        // kit try the same copy again.
        onPrinterError = { SimulatedTerminal.paperOut = false; UiAction.OK }

        val result = print { kit.transactionPrintKit!!.printApprovedTransaction(sale()) }

        assertEquals(PrintingOutput.SUCCESS, result)
        // The merchant printing screen appears a second time for the retry. PAPER_RENDERING is the
        // error the kit reports for the missing paper.
        assertEquals(listOf("showPrintingReceiptScreenForMerchant", "printerError:PAPER_RENDERING",
            "showPrintingReceiptScreenForMerchant"), screens)
        // The page printed on the retry is still the merchant copy.
        assertEquals("merchant-template", ReceiptPageRenderer.pages.last().template.substringAfter('#'))
    }

    @Test
    fun paperOutAndCancelAtTheRetryScreenStopsThePrint() {
        // The default onPrinterError answers the error screen with CANCEL.
        SimulatedTerminal.paperOut = true

        val result = print { kit.transactionPrintKit!!.printApprovedTransaction(sale()) }

        // Cancel ends the print as FAIL, and the screens show no customer or bank copy even though
        // the setUp configuration enables them.
        assertEquals(PrintingOutput.FAIL, result)
        assertEquals(listOf("showPrintingReceiptScreenForMerchant", "printerError:PAPER_RENDERING"), screens)
    }

    /**
     * Keeps the mask and card settings of the shared configuration, takes defaults for everything
     * else, and changes only which copies print.
     */
    private fun copies(copies: TypePrintingConditionConfig) = PrintingConfigurationValue(
        listMaskConfig = printingConfiguration.listMaskConfig, printingTypeCondition = copies,
        cardPrintingConfig = printingConfiguration.cardPrintingConfig
    )

    /** The merchant copy of a sale on the simulated printer, each print sent through [startPrint]. */
    private fun merchantCopyOn(startPrint: suspend (SeafPrinter, String, String, String) -> Int?): PrintingOutput {
        // A real SeafPrinterImpl on the simulated printer, wrapped so that only startPrintReceipt
        // is replaced. Every other printer call goes to the real printer.
        val simulated = SeafPrinterImpl(Printer(UPrinter.Stub.asInterface(SimulatedTerminal.deviceService.printer)),
            ReceiptBuilder(RuntimeEnvironment.getApplication()))
        val printer = object : SeafPrinter by simulated {
            // The Int? returned is handed back to the kit as the printer's result. This lets a
            // lambda fake a failure without printing, or call through to the simulated printer.
            override suspend fun startPrintReceipt(data: String, templateName: String, pathTemplate: String) =
                startPrint(simulated, data, templateName, pathTemplate)
        }
        val merchantCopyOnly = copies(TypePrintingConditionConfig(true, false, false))
        // Built directly rather than through SeafPrintKitImpl so that the wrapped printer is used,
        // with the template lists from ResourceHelper.
        val kit = TransactionPrintKitImpl(printer, uiKit, merchantCopyOnly, ResourceHelper.getListFailTemplateName(),
            ResourceHelper.getListApprovedTemplateName(), ResourceHelper.getListTemplatePath())
        return print { kit.printApprovedTransaction(sale()) }
    }

    @Test
    fun aFailedPrintEndsOnAReadyPrinterAndOffersTheRetryWhenThePaperRanOut() {
        // the printer fails the job but stays ready: the print ends, it is not sent again and again
        var prints = 0
        // The lambda answers 242 without touching the printer while the paper stays in, and the
        // kit gives up with FAIL.
        assertEquals(PrintingOutput.FAIL, merchantCopyOn { _, _, _, _ -> prints++; 242 })
        // Exactly one call, because a failure on a ready printer is not retried.
        assertEquals(1, prints)

        // the paper runs out during the job: the retry screen, then the receipt once the paper is back
        screens.clear()
        onPrinterError = { SimulatedTerminal.paperOut = false; UiAction.OK }
        // prints is still 1 from the first run, so the first call here sets the paper out before
        // printing through the simulated printer, and that print fails. The error screen restores
        // the paper and answers OK. The second call, with prints at 2, prints normally.
        val result = merchantCopyOn { printer, data, template, path ->
            if (prints++ == 1) SimulatedTerminal.paperOut = true
            printer.startPrintReceipt(data, template, path)
        }
        assertEquals(PrintingOutput.SUCCESS, result)
        // These are the same screens as in the whole-kit paper-out test. Paper running out during
        // a job leads to the retry screen just as paper missing from the start does.
        assertEquals(listOf("showPrintingReceiptScreenForMerchant", "printerError:PAPER_RENDERING",
            "showPrintingReceiptScreenForMerchant"), screens)
    }

    @Test
    fun withoutTheMerchantCopyTheCustomerAndBankCopiesPrint() {
        // Customer and bank copies on, merchant copy off.
        kit = SeafPrintKitImpl(ReceiptBuilder(RuntimeEnvironment.getApplication()), uiKit,
            copies(TypePrintingConditionConfig(false, true, true)), deviceService)

        assertEquals(PrintingOutput.SUCCESS, print { kit.transactionPrintKit!!.printApprovedTransaction(sale()) })
        // The last two pages are the customer copy and then the bank copy, each printed after its
        // OK confirmation.
        assertEquals(listOf("customer-template", "bank-template"),
            ReceiptPageRenderer.pages.takeLast(2).map { it.template.substringAfter('#') })
    }
}
