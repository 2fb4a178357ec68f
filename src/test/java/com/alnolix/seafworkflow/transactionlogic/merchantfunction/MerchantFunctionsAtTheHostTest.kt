/*
 * Runs the manual reversal, clear reversal and working key download workflows against the local
 * acquirer and records which screens they show. One ScriptedUi stands in for both
 * merchant-function kits and appends an argument of each error or success screen to screens, so
 * each test compares the exact list of messages. pendingReversal leaves a sale whose reversal the
 * host never answered. The reversal tests then send it, clear it, or fail to clear it, checking
 * the terminal's store and the host's reversal list afterwards.
 */
package com.alnolix.seafworkflow.transactionlogic.merchantfunction

import com.alnolix.ingp.hostp.OperationStatus
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.hostpaggregator.LocalAcquirer
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seaf.uikit.SeafMerchantFunctionUiKit
import com.alnolix.seaf.uikit.impl.NotifyMessageType
import com.alnolix.seaf.uikit.type.TransactionErrorCode
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.clearreversal.ClearReversalWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.manualreversal.ManualReversalWorkflow
import com.alnolix.seafworkflow.transactionlogic.merchantfunction.workingkeydownload.WorkingKeyDownloadWorkflow
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionOutput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionWorkflowResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Merchant functions of the seaf workflow against the local acquirer host. */
@RunWith(RobolectricTestRunner::class)
class MerchantFunctionsAtTheHostTest {

    private lateinit var terminal: LocalAcquirer
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private val screens = mutableListOf<Any?>()
    /**
     * The error screen's first argument and the success screen's second are recorded, and both
     * handlers return null.
     */
    private val ui = ScriptedUi(
        mapOf(
            "showSeafErrorScreen" to listOf { args -> screens += args[0]; null },
            "showSeafSuccessScreen" to listOf { args -> screens += args[1]; null },
        )
    )
    /**
     * One object backs both kit interfaces, which is why it can be cast to
     * SeafMerchantFunctionUiKit below.
     */
    private val merchantUi = ui.kit(MerchantFunctionUiKit::class.java, SeafMerchantFunctionUiKit::class.java)

    @Before
    fun setUp() {
        terminal = LocalAcquirer(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = terminal.close()

    @Test
    fun manualReversalWithNothingPendingShowsItsErrorScreen() {
        val workflow = ManualReversalWorkflow(ui.kit<TransactionUiKit>(), merchantUi, terminal.aggregator)

        val output = terminal.call { workflow.execute(0) }

        assertEquals(MerchantFunctionOutput(MerchantFunctionWorkflowResult.FINISH), output)
        // With nothing pending the workflow still finishes, and it shows only the
        // no-pending-reversal error.
        assertEquals(listOf<Any?>(TransactionErrorCode.NO_PENDING_REVERSAL), screens)
    }

    @Test
    fun workingKeyDownloadLogsOnAndShowsItsSuccess() {
        val workflow = WorkingKeyDownloadWorkflow(merchantUi as SeafMerchantFunctionUiKit, terminal.aggregator)

        val output = terminal.call { workflow.execute(0) }

        assertEquals(MerchantFunctionOutput(MerchantFunctionWorkflowResult.FINISH), output)
        assertEquals(listOf<Any?>(NotifyMessageType.DOWNLOAD_SUCCESSFUL), screens)
        // The logon done by the key download loads exactly one PIN key.
        assertEquals(1, terminal.loadedPinKeys.size)
    }

    /** A sale of 10.98: no answer, and none to the reversal sent at once (as the completion step does), so it stays pending; gives the sale's STAN. */
    private fun pendingReversal(): String {
        // The sale goes online first, then is read back from the store, which must hold only that
        // sale.
        terminal.call { performOnline(0, terminal.sale(1098)) }
        val sale = terminal.call { queryAtHostHandler(0).single() }
        // Finalising the unanswered sale leaves its reversal pending. The assertion after it stops
        // the test at once if the sale is not pending reverse.
        terminal.call { performTransactionFinalisation(0, sale) }
        assertEquals(true, terminal.call { queryAtHostHandler(0).single() }.txnStatus?.isPendingReverse)
        // The STAN in the form the host keeps in its reversal list, six digits zero-padded; for
        // example 42 becomes 000042.
        return sale.stan.toString().padStart(6, '0')
    }

    @Test
    fun manualReversalSendsThePendingReversal() {
        pendingReversal()

        terminal.call { ManualReversalWorkflow(ui.kit<TransactionUiKit>(), merchantUi, terminal.aggregator).execute(0) }

        assertEquals(listOf<Any?>(NotifyMessageType.MANUAL_REVERSAL_SUCCESSFUL), screens)
        // Once the reversal is sent, the sale no longer sits in the terminal's store, and the host
        // has received exactly one reversal.
        assertTrue(terminal.call { queryAtHostHandler(0).toList() }.isEmpty())
        assertEquals(1, terminal.host.batch(LocalAcquirer.TID).reversals.size)
    }

    @Test
    fun pendingReversalSentAfterALogonNamesTheOriginalStan() {
        val stan = pendingReversal()
        // A logon in between must not change which STAN the pending reversal carries.
        terminal.call { WorkingKeyDownloadWorkflow(merchantUi as SeafMerchantFunctionUiKit, terminal.aggregator).execute(0) }

        terminal.call { ManualReversalWorkflow(ui.kit<TransactionUiKit>(), merchantUi, terminal.aggregator).execute(0) }

        // The host's reversal list must hold exactly the original sale's STAN.
        assertEquals(listOf(stan), terminal.host.batch(LocalAcquirer.TID).reversals)
    }

    @Test
    fun clearReversalDropsThePendingReversal() {
        pendingReversal()

        terminal.call { ClearReversalWorkflow(ui.kit<TransactionUiKit>(), merchantUi, terminal.aggregator).execute(0) }

        assertEquals(listOf<Any?>(NotifyMessageType.CLEAR_REVERSAL_SUCCESSFUL), screens)
        assertTrue(terminal.call { queryAtHostHandler(0).toList() }.isEmpty())
        // Clearing removes the sale from the store without sending anything, so the host has no
        // reversal.
        assertTrue(terminal.host.batch(LocalAcquirer.TID).reversals.isEmpty())
    }

    @Test
    fun aClearReversalTheHostReportsNotDoneIsNotShownAsSuccessful() {
        pendingReversal()
        // Delegates every call to the real aggregator except performOperation, which reports
        // NOT_OK.
        val host = object : HostAggregator by terminal.aggregator {
            override suspend fun performOperation(hostId: Int, operation: String) = OperationStatus.NOT_OK
        }

        terminal.call { ClearReversalWorkflow(ui.kit<TransactionUiKit>(), merchantUi, host).execute(0) }

        // When the host reports the clear as not done, neither a success screen nor an error
        // screen is shown.
        assertEquals(emptyList<Any?>(), screens)
    }
}
