/*
 * Checks transaction types other than the plain sale, plus a magstripe-only card, each run end to
 * end on a shipped terminal. transact builds a host aggregator and the transaction logic from the
 * same scripted cashier UI, logs on, puts a card and PIN on the simulated terminal, then runs the
 * launcher and feeds its result to the workflow. setUp points the simulated printer at a per-test
 * temporary folder and tearDown switches it back. Each test checks the workflow output and the
 * printed text.
 */
package com.alnolix.seafworkflow.transactionlogic

import com.alnolix.acquirerhost.AcquirerHost
import com.alnolix.ingp.paymentlauncher.app.MainActivity
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.BalanceInformationResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seaf.uikit.ConnectionResult
import com.alnolix.seaf.uikit.type.CashBackAmountResult
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.seafworkflow.cashier
import com.alnolix.seafworkflow.ShippedTerminal
import com.alnolix.seafworkflow.types.TransactionLogicOutput
import com.alnolix.seafworkflow.types.TransactionLogicWorkflowResult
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
 * The transaction types the shipped config offers besides the sale, and the sales of the test cards
 * whose chip fails and that have a magstripe only: each from the launcher through the transaction
 * logic to the local acquirer host, and printed.
 */
@RunWith(RobolectricTestRunner::class)
class TransactionTypesWorkflowTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var terminal: ShippedTerminal
    /**
     * Kept so tearDown can put back the printer directory, which is global state on
     * SimulatedTerminal and so outlives each test.
     */
    private val printerDir = SimulatedTerminal.printerOutputDir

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

    /** Runs what [ui] chooses with [card] at the reader (PIN 1234), after the logon. */
    private fun transact(card: String?, ui: ScriptedUi): TransactionLogicOutput {
        // The aggregator and the workflow are built on the same ui, so one script answers the
        // screens of both.
        val aggregator = terminal.hostAggregator(ui)
        val workflow = terminal.transactionLogic(aggregator, ui)
        // The logon runs before the card is presented, so whatever it loads is in place before the
        // launcher starts.
        terminal.logOn(aggregator, ui)
        // A null card leaves the reader empty, which the eco sale test relies on.
        SimulatedTerminal.presentCard(card)
        // The PIN is queued before the launcher runs. A card with another PIN needs a retry
        // handler in the script, as the offline-PIN cashback test shows.
        SimulatedTerminal.enterPin("1234")
        return terminal.onTerminal {
            val launched = terminal.launcher(ui).execute()!!.toData()
            // The launcher's output becomes the logic's input through the terminal's config. The
            // two non-null assertions make a missing result fail the test at once.
            workflow.execute(MainActivity.transactionLogicInput(launched, terminal.config))!!
        }
    }

    /**
     * Joins the text of every .txt page in the printer folder, so a check passes if any printed
     * page holds the text. File order does not matter for these containment checks.
     */
    private fun printed() = folder.root.listFiles()!!.filter { it.name.endsWith(".txt") }.joinToString("\n") { it.readText() }

    private fun assertApproved(output: TransactionLogicOutput) {
        assertEquals(TransactionLogicWorkflowResult.FINISH, output.transactionResult)
        // Approval here means both the FINISH result and response code 000.
        assertEquals("000", output.transaction!!.authorisationResponseCode)
    }

    @Test
    fun cashIsApprovedWithAnApprovalCodeOfDigits() {
        val output = transact("visa_chip", cashier("CASH", 5000))

        assertApproved(output)
        // Every character of the approval code must be a digit.
        assertTrue(output.transaction!!.authorisationCode!!.all { it.isDigit() })
        assertTrue("CASH" in printed())
    }

    @Test
    fun theCashbackIsAddedToThePurchase() {
        val cashback = "showCashBackAmountScreen" to listOf<(Array<Any?>) -> Any?> { _ ->
            CashBackAmountResult(com.alnolix.seaf.uikit.type.UiAction.OK, Amount(2000, 2, 840))
        }
        val output = transact("visa_chip", cashier("PURCHASE_WITH_CASHBACK", 5000, cashback))

        assertApproved(output)
        // The 50.00 purchase plus the 20.00 cashback gives 5000 + 2000 = 7000 cents, printed as
        // USD 70.00.
        assertTrue("TOTAL: USD 70.00" in printed())
    }

    @Test
    fun aCashbackTheCardWouldApproveOfflineIsApprovedAtTheHost() {
        val cashback = "showCashBackAmountScreen" to listOf<(Array<Any?>) -> Any?> { _ ->
            CashBackAmountResult(com.alnolix.seaf.uikit.type.UiAction.OK, Amount(2000, 2, 840))
        }
        // visa_offline_pin's PIN is 4321: the 1234 typed first is asked for again
        val retry = "showPinRetryScreen" to listOf<(Array<Any?>) -> Any?> { _ -> SimulatedTerminal.enterPin("4321") }
        val output = transact("visa_offline_pin", cashier("PURCHASE_WITH_CASHBACK", 5000, cashback, retry))

        // The response code must be 000 even for this card, which the sale tests see approved
        // offline.
        assertApproved(output)
        assertTrue("TOTAL: USD 70.00" in printed())
    }

    @Test
    fun anEcoSaleTakesTheEcoCashCardWithoutReadingOne() {
        val output = transact(null, cashier("ECO_SALE", 4000))

        assertApproved(output)
        assertTrue("ECO SALE" in printed())
    }

    @Test
    fun aSwipeIntoEcoCashIsApproved() {
        assertApproved(transact("visa_magstripe_only", cashier("SWIPE_INTO_ECOCASH", 6000)))
        assertTrue("SWIPE INTO ECOCASH" in printed())
    }

    @Test
    fun theBalanceOfTheHostIsShownAndPrinted() {
        // Set by the balance screen's handler to the amount it was shown, so the test can compare
        // it after transact returns.
        var shown: Any? = null
        val balance = "showBalanceInformationScreen" to listOf<(Array<Any?>) -> Any?> { args ->
            shown = args[0]; BalanceInformationResult(UiAction.OK)
        }
        // The receiving screen is answered as created, so the inquiry goes on to the host.
        val receiving = "showSeafReceivingScreen" to listOf<(Array<Any?>) -> Any?> { _ -> ConnectionResult(com.alnolix.seaf.uikit.type.UiAction.UI_CREATED) }
        // The cashier enters 0, so the balance checked below comes from the host and not from the
        // entry.
        transact("visa_chip", cashier("BALANCE_INQUIRY", 0, balance, receiving))

        assertEquals(Amount(AcquirerHost.BALANCE, 2, 840), shown)
        assertTrue("TOTAL: USD 1234.56" in printed())
    }

    @Test
    fun aMagstripeOnlyCardSwipedGoesStraightToTheHost() {
        val output = transact("visa_magstripe_only", cashier("SALE", 2000))

        assertApproved(output)
        // The entry mode is compared by its enum name.
        assertEquals("SWIPE", output.transaction!!.entryMode?.name)
    }
}
