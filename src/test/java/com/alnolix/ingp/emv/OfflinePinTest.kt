/*
 * Runs an EMV transaction with offline PIN through UsdkEmvSteps and the secure element's offline
 * PIN entry, against a simulated card. verifyOfflinePin drives selection, transaction start and
 * data update up to the first CVM. It then enters the PIN on the pad and sends VERIFY with the
 * card's random number and CA public key, returning the card's raw answer. The tests feed a
 * correct answer back into cardholder verification and risk management, or check that a wrong PIN
 * is refused by the card.
 */
package com.alnolix.ingp.emv

import com.alnolix.ingp.dev.security.UsdkSecureElement
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.emv.PinVerifyResult
import com.brirara.apiservice.aidl.emv.UEMV
import com.brirara.apiservice.sim.SimulatedTerminal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.alnolix.ingp.dev.security.PinEntryStatus as PinPadStatus

@RunWith(RobolectricTestRunner::class)
class OfflinePinTest {

    private val config = buildEmvConfig {
        tag("9F33", "E0F8C8")
        tag("9F35", "22")
        tag("9F40", "6000F0A001")
        tag("9F1A", "0840")
        tag("DF918104", "00")
        tag("DF91810C", "00")
        tag("DF91810D", "00")
        tag("DF91810E", "00")
        terminalApplication("A0000000031010") { kernelId(KernelId.EMV) }
    }

    /** Runs the transaction up to the card's answer to VERIFY for the PIN typed. */
    private suspend fun verifyOfflinePin(typed: String): Pair<EmvSteps, ByteArray> {
        SimulatedTerminal.presentCard("visa_offline_pin")
        SimulatedTerminal.enterPin(typed)
        // The EMV steps call the simulated terminal's EMV service through its AIDL interface,
        // using the terminal configuration above.
        val steps = UsdkEmvSteps(UEMV.Stub.asInterface(SimulatedTerminal.deviceService.emv), config)
        // The simulated card offers exactly one candidate application, and single() fails the test
        // if there are more.
        steps.finalSelect(steps.startSelection().candidateAidList!!.single().aid)
        steps.startTransaction(Amount(2000, 2, 840), "00", "251215", "111500", 11)
        // The card's CVM list must make offline PIN the first method, or the steps below would not
        // apply.
        assertEquals(CvmAction.OFFLINE_PIN, steps.updateTransactionData(Amount(2000, 2, 840)).firstCvm)

        val offlinePinEntry = UsdkSecureElement(SimulatedTerminal.deviceService).offlinePinEntry
        assertEquals(PinPadStatus.PIN_AVAILABLE, offlinePinEntry.startPinEntry(4, 12, false, 30, 30, false).status)
        // Tells the kernel the PIN was entered, which moves it on to VERIFY_OFFLINE_PIN and
        // supplies the random number and CA public key needed below.
        val verify = steps.cardholderVerification(pinEntryStatus = PinEntryStatus.ENTRY_SUCCESS)
        assertEquals(CvmAction.VERIFY_OFFLINE_PIN, verify.nextCvm)

        // The answer is the card's response to VERIFY; its first byte is the first status byte, as
        // the tests read it.
        val answer = offlinePinEntry.verifyIccData(0.toByte(), 0, 0.toByte(), verify.random, verify.capk)!!
        return steps to answer
    }

    @Test
    fun theCardAcceptsItsOfflinePinAndApprovesOffline() = runBlocking {
        val (steps, answer) = verifyOfflinePin("4321")
        // 90 00 is the ISO 7816 success status word.
        assertArrayEquals(byteArrayOf(0x90.toByte(), 0x00, 0x00), answer)

        // The card's answer is passed back to the kernel unchanged, byte by byte, to close the CVM
        // step.
        val cvm = steps.cardholderVerification(offlinePinVerifyResult = PinVerifyResult(answer[0], answer[1], answer[2]))
        assertEquals(CvmActionResult.CVM_COMPLETED, cvm.result)
        assertEquals(ActionAnalysisResult.TC, steps.riskManagement().cardDecision)
        assertArrayEquals(byteArrayOf(0x41, 0x03, 0x02), steps.cvmResults)
        steps.stopTransaction()
    }

    @Test
    fun aWrongOfflinePinIsRefusedByTheCard() = runBlocking {
        val (steps, answer) = verifyOfflinePin("1111")

        // A 0x63 status byte means the card refused the PIN.
        assertEquals(0x63.toByte(), answer[0])
        steps.stopTransaction()
    }
}
