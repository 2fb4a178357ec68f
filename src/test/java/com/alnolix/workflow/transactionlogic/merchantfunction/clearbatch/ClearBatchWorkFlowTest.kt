/*
 * Checks the clear-batch merchant function against a LocalAcquirer whose batch holds one online
 * sale booked in setUp. clearBatch scripts the merchant's answer at the confirm screen, runs
 * ClearBatchWorkFlow for host 0, and returns the ScriptedUi together with the workflow result.
 * Each test then compares the result, the screens shown and the stored record count.
 */
package com.alnolix.workflow.transactionlogic.merchantfunction.clearbatch

import com.alnolix.ingp.hostpaggregator.LocalAcquirer
import com.alnolix.ingp.uikit.ClearBatchConfirmResult
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.NotifySuccessfulResult
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionWorkflowResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClearBatchWorkFlowTest {

    private lateinit var terminal: LocalAcquirer

    @Before
    fun setUp() {
        terminal = LocalAcquirer(RuntimeEnvironment.getApplication())
        // One sale of 1500 gives the batch exactly one record, so the tests can tell clearing (0
        // records) from keeping (1 record).
        terminal.call { performOnline(0, terminal.sale(1500)) }
    }

    @After
    fun tearDown() = terminal.close()

    /**
     * Returns the ScriptedUi as well as the result, so callers can check the order of screens it
     * recorded.
     */
    private fun clearBatch(confirm: UiAction): Pair<ScriptedUi, MerchantFunctionWorkflowResult> {
        val ui = ScriptedUi(
            mapOf(
                "confirmClearBatch" to listOf { _ -> ClearBatchConfirmResult(confirm) },
                "notifyClearSuccessful" to listOf { _ -> NotifySuccessfulResult(UiAction.OK) },
            )
        )
        val workflow = ClearBatchWorkFlow(ui.kit<TransactionUiKit>(), ui.kit<MerchantFunctionUiKit>(), terminal.aggregator)
        return ui to terminal.call { workflow.execute(0) }.workflowResult
    }

    @Test
    fun theBatchIsEmptyOnceTheClearIsConfirmed() {
        val (ui, result) = clearBatch(UiAction.OK)

        assertEquals(MerchantFunctionWorkflowResult.FINISH, result)
        // The success notice comes only after the confirmation.
        assertEquals(listOf("confirmClearBatch", "notifyClearSuccessful"), ui.shown)
        assertEquals(0, terminal.call { queryAtHostHandler(0).count() })
    }

    @Test
    fun goingBackAtTheConfirmKeepsTheBatch() {
        val (ui, result) = clearBatch(UiAction.BACK)

        assertEquals(MerchantFunctionWorkflowResult.BACK, result)
        // Going back ends the flow at the confirm screen and shows no success notice.
        assertEquals(listOf("confirmClearBatch"), ui.shown)
        assertEquals(1, terminal.call { queryAtHostHandler(0).count() })
    }
}
