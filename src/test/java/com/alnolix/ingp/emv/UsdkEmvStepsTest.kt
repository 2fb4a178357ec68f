/*
 * Drives UsdkEmvSteps through a full contact EMV transaction against a simulated chip card. The
 * sequence is: selection, final select, transaction start, data update, cardholder verification,
 * risk management, and completion with the host result. The steps must be called in that order on
 * one instance, which keeps the transaction state read back through properties such as pan, cid,
 * cvmResults and cardActionAnalysisResult. Each test ends with stopTransaction.
 */
package com.alnolix.ingp.emv

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.toHexString
import com.brirara.apiservice.aidl.emv.UEMV
import com.brirara.apiservice.sim.SimulatedTerminal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UsdkEmvStepsTest {

    private val config = buildEmvConfig {
        tag("9F33", "E0F8C8")
        tag("9F35", "22")
        tag("9F40", "6000F0A001")
        tag("9F1A", "0840")
        tag("DF918104", "00")
        tag("DF91810C", "00")
        tag("DF91810D", "00")
        tag("DF91810E", "00")
        terminalApplication("A0000000031010") {
            kernelId(KernelId.EMV)
            // A zero floor limit is part of the configuration under which the first test expects
            // risk management to give ARQC.
            terminalFloorLimit("00000000")
        }
    }

    /**
     * Every test builds a fresh instance so no transaction state carries over.
     */
    private fun steps() = UsdkEmvSteps(UEMV.Stub.asInterface(SimulatedTerminal.deviceService.emv), config)

    @Test
    fun chipCardGoesOnlineWithOnlinePinAndIsApprovedByTheHost() = runBlocking {
        SimulatedTerminal.presentCard("visa_chip")
        val steps = steps()

        val selection = steps.startSelection()
        val application = selection.candidateAidList!!.single()
        assertEquals("A0000000031010", application.aid.value.toHexString())

        val finalSelect = steps.finalSelect(application.aid)
        assertNull(finalSelect.error)
        assertEquals(KernelId.EMV, finalSelect.kernelId)

        val start = steps.startTransaction(Amount(1500, 2, 840), "00", "251215", "101500", 7)
        assertNull(start.error)
        // Once the transaction has started, the PAN is read from the card's data.
        assertEquals("4761739001010119", steps.pan!!.value)

        val update = steps.updateTransactionData(Amount(1500, 2, 840))
        assertEquals(CvmAction.ONLINE_PIN, update.firstCvm)

        val cvm = steps.cardholderVerification(pinEntryStatus = PinEntryStatus.ENTRY_SUCCESS)
        assertEquals(CvmActionResult.CVM_COMPLETED, cvm.result)

        val risk = steps.riskManagement()
        assertEquals(ActionAnalysisResult.ARQC, risk.cardDecision)
        assertEquals(8, risk.applicationCryptogram!!.size)
        // 0x80 is the cryptogram information data value for an ARQC, matching the card decision
        // above.
        assertEquals(0x80, steps.cid)

        // With an approved host result, the second GENERATE AC turns the ARQC into a TC, and the
        // steps keep it as the card action analysis result.
        val completion = steps.completion(AUTH_RESULT_ONLINE_APPROVED)
        assertEquals(ActionAnalysisResult.TC, completion.cardDecision)
        assertEquals(ActionAnalysisResult.TC, steps.cardActionAnalysisResult)
        steps.stopTransaction()
    }

    @Test
    fun cvmResultsAreReadFromTag9F34NotFromTheCvmList() = runBlocking {
        SimulatedTerminal.presentCard("visa_chip")
        val steps = steps()
        val aid = steps.startSelection().candidateAidList!!.single().aid
        steps.finalSelect(aid)
        steps.startTransaction(Amount(1500, 2, 840), "00", "251215", "101500", 8)
        steps.updateTransactionData(Amount(1500, 2, 840))
        steps.cardholderVerification(pinEntryStatus = PinEntryStatus.ENTRY_SUCCESS)

        // The CVM results come from tag 9F34 as the kernel set them. They are not bytes taken from
        // the card's CVM list, which is returned separately below.
        assertArrayEquals(byteArrayOf(0x42, 0x03, 0x00), steps.cvmResults)
        // The CVM list is expected to be exactly the card's tag 8E value.
        assertArrayEquals(SimulatedTerminal.cards["visa_chip"]!!.tags["8E"], steps.cvmList)
        steps.stopTransaction()
    }

    @Test
    fun hostDeclineTurnsTheArqcIntoAnAac() = runBlocking {
        SimulatedTerminal.presentCard("visa_chip")
        val steps = steps()
        val aid = steps.startSelection().candidateAidList!!.single().aid
        steps.finalSelect(aid)
        steps.startTransaction(Amount(900, 2, 840), "00", "251215", "101500", 9)
        steps.updateTransactionData(Amount(900, 2, 840))
        steps.cardholderVerification(pinEntryStatus = PinEntryStatus.ENTRY_SUCCESS)
        steps.riskManagement()

        // With host response "05" instead of an approval, completion must give an AAC.
        assertEquals(ActionAnalysisResult.AAC, steps.completion("05").cardDecision)
        steps.stopTransaction()
    }
}
