/*
 * Checks which card application the consumer device CVM step picks when the phone's wallet offers
 * two, against two implementations of the step. selectedBy scripts the EMV kernel so that, during
 * cardholder verification, it calls the step's re-selection callback with Maestro first and
 * Mastercard second and records the step's choice. The acquirer configuration marks only the
 * Mastercard AID as primary, so both implementations are expected to skip the first entry and
 * return Mastercard.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.device.BeeperAction
import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.CvmResult
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.WarningResult
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAid
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAidPriorityLevel
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMStep as WorkflowConsumerDeviceCVMStep
import com.alnolix.workflow.types.MasterScheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** Consumer device CVM of a tapped phone whose wallet offers two card applications. */
@RunWith(RobolectricTestRunner::class)
class ConsumerDeviceCVMStepTest {

    /**
     * The two wallet entries; their AIDs differ, so an equality check on the selection tells them
     * apart.
     */
    private val maestro = CardApplication(Aid("A0000000043060"), null, 1, "MAESTRO", null, null, null)
    private val mastercard = CardApplication(Aid("A0000000041010"), null, 2, "MASTERCARD", null, null, null)

    /** The card application a step takes from the phone's Maestro then Mastercard, Mastercard's AID the one primary. */
    private fun selectedBy(step: (EmvSteps, TransactionUiKit, BeeperAction) -> suspend (ConsumerDeviceCVMInput) -> Boolean): CardApplication? {
        // Written from inside the scripted kernel call and read after the step has finished.
        var selected: CardApplication? = null
        // The fifth argument of cardholderVerification is taken as the step's re-selection
        // callback; the scripted kernel calls it once with Maestro then Mastercard and returns an
        // empty CvmResult.
        val emv = ScriptedUi(mapOf("cardholderVerification" to listOf { args ->
            @Suppress("UNCHECKED_CAST")
            val onCdcvmReSelection = args[4] as (List<CardApplication>) -> Pair<CardApplication, TagValues>
            selected = onCdcvmReSelection(listOf(maestro, mastercard)).first
            CvmResult()
        })).kit<EmvSteps>()
        // The UI kit and the beeper kit are views of this one script, so warnings are confirmed
        // and beep calls return nothing.
        val ui = ScriptedUi(mapOf(
            "showWarningScreen" to listOf { _ -> WarningResult(UiAction.OK) },
            "showContactlessCardCapture" to listOf { _ -> COROUTINE_SUSPENDED },
            "stopBeep" to listOf { _ -> null },
            "startBeep" to listOf { _ -> null },
        ))
        // Acquirer 0 has no other settings, and its one AID entry, the Mastercard AID, is PRIMARY;
        // that entry should decide the choice.
        val acquirer = CardCaptureAcquirer(0, "Local acquirer", emptyList(),
            listOf(CardCaptureAid("A0000000041010", CardCaptureAidPriorityLevel.PRIMARY)))
        // The test passes in a function that builds a step from the scripted kits, so one harness
        // serves both step classes.
        val execute = step(emv, ui.kit<TransactionUiKit>(), ui.kit<BeeperAction>())

        // The step must report success; only then is the recorded selection returned.
        assertTrue(runBlocking { execute(ConsumerDeviceCVMInput(CvmAction.CONSUMER_DEVICE, MasterScheme, listOf(acquirer))) })
        return selected
    }

    /** Both copies of the step, this package's and workflow's. */
    @Test
    fun theOnePrimaryAidIsTakenWhenTheCardListsItSecond() {
        // Each lambda builds a fresh step on a default-dispatcher scope and reduces its result to
        // isSuccess for the harness.
        assertEquals(mastercard, selectedBy { emv, ui, beeper ->
            { input -> ConsumerDeviceCVMStep(emv, ui, beeper, CoroutineScope(Dispatchers.Default)).execute(input).isSuccess() }
        })
        assertEquals(mastercard, selectedBy { emv, ui, beeper ->
            { input -> WorkflowConsumerDeviceCVMStep(emv, ui, beeper, CoroutineScope(Dispatchers.Default)).execute(input).isSuccess() }
        })
    }
}
