package com.alnolix.seafworkflow.transactionlogic

import com.alnolix.ingp.paymentlauncher.app.MainActivity
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.uikit.AmountWithGratuityResult
import com.alnolix.ingp.uikit.LogonSuccessResult
import com.alnolix.ingp.uikit.PrintConfirmationResult
import com.alnolix.ingp.uikit.RemoveCardResult
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seaf.uikit.type.SelectLauncherOption
import com.alnolix.seaf.uikit.type.SelectLauncherResult
import com.alnolix.seafworkflow.ScriptedUi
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
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A chip sale (visa_chip, online PIN) from the launcher through the transaction logic's EMV steps
 * to the local acquirer host, after the logon that loads the PIN key.
 */
@RunWith(RobolectricTestRunner::class)
class ChipSaleWorkflowTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var terminal: ShippedTerminal
    private val printerDir = SimulatedTerminal.printerOutputDir

    /** The cashier types [minorUnits] cents, gives no tip and lets the reader take the card. */
    private fun cashier(minorUnits: Long) = ScriptedUi(
        mapOf(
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
        )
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
        assertTrue(folder.root.listFiles()!!.any { it.name.endsWith(".txt") && "25.00" in it.readText() })
    }

    @Test
    fun aDeclinedChipSaleIsNotStored() {
        val (output, batch) = chipSale(2551)

        assertEquals("116", output.transaction?.authorisationResponseCode)
        assertTrue(batch.isEmpty())
    }

    /** A sale of [minorUnits] cents with visa_chip and PIN 1234; the workflow output and the terminal's batch after it. */
    private fun chipSale(minorUnits: Long): Pair<TransactionLogicOutput, List<com.alnolix.ingp.hostp.Transaction>> {
        val ui = cashier(minorUnits)
        val aggregator = terminal.hostAggregator(ui)
        val workflow = terminal.transactionLogic(aggregator, ui)
        terminal.logOn(aggregator, ui)
        SimulatedTerminal.presentCard("visa_chip")
        SimulatedTerminal.enterPin("1234")
        val output = terminal.onTerminal {
            val sale = terminal.launcher(ui).execute()!!.toData()
            workflow.execute(MainActivity.transactionLogicInput(sale, terminal.config))!!
        }
        return output to terminal.onTerminal { aggregator.queryAtHostHandler(0).toList() }
    }
}
