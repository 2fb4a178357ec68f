package com.alnolix.seafworkflow.transactionlogic

import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.hostpaggregator.LocalAcquirer
import com.alnolix.ingp.paymentlauncher.app.MainActivity
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.uikit.WarningResult
import com.alnolix.ingp.uikit.PrintConfirmationResult
import com.alnolix.ingp.uikit.TransactionResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seaf.uikit.type.InputApprovalResult
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.seafworkflow.cashier
import com.alnolix.seafworkflow.ShippedTerminal
import com.alnolix.seafworkflow.types.TransactionLogicInput
import com.alnolix.seafworkflow.types.TransactionLogicOutput
import com.alnolix.seafworkflow.types.TransactionLogicWorkflowResult
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.transactionlogic.MotoSaleWorkflowTest
import com.alnolix.workflow.types.EntryMode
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

/**
 * A chip sale from the launcher through the transaction logic's EMV steps to the local acquirer host, on a
 * terminal that has not logged on (visa_chip's online PIN logs on for the PIN key; visa_offline_pin is
 * approved offline by the card); keyed pre-auth completions
 * and MOTO sales through the transaction logic to the local acquirer.
 */
@RunWith(RobolectricTestRunner::class)
class ChipSaleWorkflowTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var terminal: ShippedTerminal
    private val printerDir = SimulatedTerminal.printerOutputDir

    @Before
    fun setUp() {
        SimulatedTerminal.printerOutputDir = folder.root
        // no card in the reader: an earlier test may have left one
        SimulatedTerminal.presentCard(null)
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
        // its chip cannot be powered up: after the retries the terminal asks for a swipe
        val (output, batch) = chipSale(3000, "visa_chip_fails", mapOf("showWarningScreen" to listOf { _ -> WarningResult(UiAction.OK) }))

        assertEquals("000", output.transaction!!.authorisationResponseCode)
        val receipt = receipt()
        assertTrue(receipt, "0051 FALLBACK" in receipt)
        assertTrue(receipt, "\"isFallback\": true" in receipt)
        assertEquals('2', (batch.single().extData as ExtendedData).posDataCode!![6])
    }

    @Test
    fun aSaleTheCardApprovesOfflineIsPrintedStoredAndAdvisedBeforeTheNextTransaction() {
        val (output, batch) = chipSale(1250, "visa_offline_pin", mapOf("showTransactionResultScreen" to listOf { _ -> TransactionResult(UiAction.TIMEOUT) }), "4321")

        assertEquals(TransactionLogicWorkflowResult.FINISH, output.transactionResult)
        assertEquals(true, batch.single().txnStatus?.isOfflineSale)
        assertTrue(receipt(), "TOTAL: USD 12.50" in receipt())

        // the next transaction's gate advises it to the host (online draft capture, as shipped)
        terminal.onTerminal { aggregator.beforeTransaction(0) }
        assertEquals(true, terminal.onTerminal { aggregator.queryAtHostHandler(0).single() }.txnStatus?.isApproved)
    }

    @Test
    fun aWrongOfflinePinIsAskedForAgainAndTheRightOneIsApprovedOffline() {
        // 1111 is wrong: the card has two tries left, the app asks again on its retry screen, and 4321 is typed
        val (output, batch) = chipSale(1250, "visa_offline_pin", mapOf(
            "showTransactionResultScreen" to listOf { _ -> TransactionResult(UiAction.TIMEOUT) },
            "showPinRetryScreen" to listOf { _ -> SimulatedTerminal.enterPin("4321") }
        ), "1111")

        assertEquals(TransactionLogicWorkflowResult.FINISH, output.transactionResult)
        assertEquals(true, batch.single().txnStatus?.isOfflineSale)
        assertTrue(receipt(), "\"isVerifyPin\": true" in receipt())
    }

    @Test
    fun anOfflinePinWrongToTheLastTryIsDeclinedAsTheIssuerActionCodesSay() {
        // three wrong PINs: the PIN try limit is exceeded, which the card's IAC denial weighs at the first GENERATE AC
        val wrong = listOf { _: Array<Any?> -> SimulatedTerminal.enterPin("1111") }
        val (output, batch) = chipSale(1250, "visa_offline_pin", mapOf(
            "showTransactionResultScreen" to listOf { _ -> TransactionResult(UiAction.TIMEOUT) },
            "showPinRetryScreen" to wrong, "showLastPinEntryScreen" to wrong
        ), "1111")

        assertTrue(batch.isEmpty())
        val receipt = receipt()
        assertTrue(receipt, "DECLINED" in receipt)
        assertTrue(receipt, "\"isVerifyPin\": false" in receipt)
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
                terminal.transactionLogic(local.aggregator, ui).execute(keyed(TransactionType.PRE_AUTH_COMP, 4500, 1).copy(approveCode = preAuth.authorisationCode))
            }

            assertEquals("000", output!!.transaction!!.authorisationResponseCode)
            assertEquals(preAuth.retrievalReferenceNumber, local.host.batch(LocalAcquirer.TID).entries.single().rrn)
            assertTrue(local.host.batch(LocalAcquirer.TID).authorisations.isEmpty())
        }
    }

    @Test
    fun aCompletionTheCardApprovesOfflineIsApprovedAndStoredWithThePreAuthsRrn() {
        var approvalCode = ""
        val ui = cashier("PRE_AUTH_COMP", 1250,
            "inputApprovalCode" to listOf { _ -> InputApprovalResult(com.alnolix.seaf.uikit.type.UiAction.OK, approvalCode) },
            "showTransactionResultScreen" to listOf { _ -> TransactionResult(UiAction.TIMEOUT) })
        aggregator = terminal.hostAggregator(ui)
        val workflow = terminal.transactionLogic(aggregator, ui)
        freshTerminal()
        val preAuth = terminal.onTerminal { aggregator.performOnline(0, keyedPreAuth(1250)) }.transaction!!
        approvalCode = preAuth.authorisationCode!!
        SimulatedTerminal.presentCard("visa_offline_pin")
        SimulatedTerminal.enterPin("4321")

        val output = terminal.onTerminal {
            workflow.execute(MainActivity.transactionLogicInput(terminal.launcher(ui).execute()!!.toData(), terminal.config))!!
        }

        assertEquals(true, output.transaction!!.txnStatus?.isApproved)
        val completion = terminal.onTerminal { aggregator.queryAtHostHandler(0).toList() }.single { it.transactionType == "PRE_AUTH_COMP" }
        assertEquals(true, completion.txnStatus?.isOfflineSale)
        assertEquals(preAuth.retrievalReferenceNumber, completion.retrievalReferenceNumber)
    }

    @Test
    fun aKeyedMotoSaleIsApprovedAtTheHost() {
        LocalAcquirer(terminal.app).use { local ->
            val ui = keyedUi()
            val (motoSale, _) = MotoSaleWorkflowTest.workflows(local, ui)

            val output = terminal.onTerminal {
                terminal.transactionLogic(local.aggregator, ui, motoSale).execute(keyed(TransactionType.MOTO, 3300, 7))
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

    /** A pre-auth of [minorUnits] US cents keyed at the terminal's host (host 0). */
    private fun keyedPreAuth(minorUnits: Long) = com.alnolix.ingp.hostp.Transaction(
        transactionType = "PREAUTH", amountAuthorizedNumeric = Amount(minorUnits, 2, 840), primaryAccountNumber = Pan("5413330089010509"),
        expiredDate = "2812", entryMode = com.alnolix.ingp.hostp.EntryMode.MANUAL, transactionDate = "261215", transactionTime = "120000",
        extData = ExtendedData(posDataCode = "A10101A1101A101", transmissionDateTime = "1215120000", unchangedLocalDateTime = "261215120000"),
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

    private lateinit var aggregator: HostAggregator

    /** A sale of [minorUnits] cents with [card] and [pin] on a fresh terminal; the workflow output and the terminal's batch after it. */
    private fun chipSale(
        minorUnits: Long, card: String = "visa_chip", more: Map<String, List<(Array<Any?>) -> Any?>> = emptyMap(), pin: String = "1234"
    ): Pair<TransactionLogicOutput, List<com.alnolix.ingp.hostp.Transaction>> {
        val ui = cashier("SALE", minorUnits, *more.toList().toTypedArray())
        aggregator = terminal.hostAggregator(ui)
        val workflow = terminal.transactionLogic(aggregator, ui)
        freshTerminal()
        SimulatedTerminal.presentCard(card)
        SimulatedTerminal.enterPin(pin)
        val output = terminal.onTerminal {
            val sale = terminal.launcher(ui).execute()!!.toData()
            workflow.execute(MainActivity.transactionLogicInput(sale, terminal.config))!!
        }
        return output to terminal.onTerminal { aggregator.queryAtHostHandler(0).toList() }
    }

    /** A terminal that has not logged on: the master key the app start loads, no PIN key (an earlier test's logon left one). */
    private fun freshTerminal() {
        val security = terminal.config.terminalSecurityConfig
        val tmk = security.tmk.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        terminal.sde.secureElement.getKeyEncryptionKey(security.firstKeyLocation).loadKeyEncryptionKey(security.tmkLocation, tmk)
        terminal.config.cardHolderVerificationConfig.cardHolderVerificationEMVConfig.hostPinKeyLocations
            .forEach { terminal.sde.secureElement.deleteKey(it.value) }
    }
}
