/*
 * Drives the void-pre-auth workflow against a LocalAcquirer. Each test first books a pre-auth
 * online through terminal.call. It then takes the workflow factory returned by
 * MotoSaleWorkflowTest.workflows, built with a ScriptedUi that answers only the UI calls that path
 * reaches, and executes it with an input carrying the pre-auth's approval code. Assertions read
 * the terminal's stored records, the host batch kept for LocalAcquirer.TID and, in the first test,
 * the receipt page the simulated printer wrote into the rule's temporary folder. setUp points the
 * printer at that folder before creating the terminal, and tearDown closes the terminal so each
 * test gets a fresh one.
 */
package com.alnolix.workflow.transactionlogic

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType as BatchTransactionType
import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.PinEntryResult
import com.alnolix.ingp.dev.security.PinEntryStatus
import com.alnolix.ingp.dev.security.PinKey
import com.alnolix.ingp.emv.ActionAnalysisResult
import com.alnolix.ingp.emv.CompletionResult
import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.RiskManagementResult
import com.alnolix.ingp.hostpaggregator.LocalAcquirer
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.seafworkflow.ScriptedUi
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.MasterScheme
import com.alnolix.workflow.types.TransactionLogicInput
import com.alnolix.workflow.types.TransactionType
import com.brirara.apiservice.sim.SimulatedTerminal
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A void of a stored pre-auth, found by its approval code, voided at the local acquirer. */
@RunWith(RobolectricTestRunner::class)
class VoidPreAuthWorkflowTest {

    /**
     * JUnit gives each test a new empty folder, so the receipt lookup sees only pages printed
     * during that test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Assigned in setUp and closed in tearDown, so no state from one test reaches the next.
     */
    private lateinit var terminal: LocalAcquirer

    @Before
    fun setUp() {
        // The printer output directory is a static setting and is set before the terminal is
        // built, so the printed pages land in this test's folder.
        SimulatedTerminal.printerOutputDir = folder.root
        terminal = LocalAcquirer(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = terminal.close()

    @Test
    fun theStoredPreAuthIsVoidedAtTheHostAndItsInvoiceNotGivenAgain() {
        // A pre-auth of 3000 minor units, sent online at host index 0; its authorisation code is
        // the only link the void has to it.
        val preAuth = terminal.call { performOnline(0, terminal.sale(3000, "PREAUTH")) }.transaction!!
        val approval = preAuth.authorisationCode!!
        // Only the calls a keyed void reaches are scripted: the card reads as absent, and the
        // result screen and provider close need no answer.
        val ui = ScriptedUi(
            mapOf(
                "showTransactionResultScreen" to listOf { _ -> Unit },
                "stopTransaction" to listOf { _ -> null },
                "closeProvider" to listOf { _ -> Unit },
                "isCardIn" to listOf { _ -> false },
            )
        )
        // Only the second member of the returned pair is used; it is invoked with the POS data
        // code to get the workflow.
        val (_, voidPreAuth) = MotoSaleWorkflowTest.workflows(terminal, ui)
        // Precondition: the pre-auth is stored before the void, so the check after it shows that
        // the void removed it.
        assertTrue(terminal.call { queryAtHostHandler(0).toList() }.any { it.transactionType == BatchTransactionType.PREAUTH.name })

        // The void repeats the pre-auth's amount and names it by approval code.
        val output = terminal.call { voidPreAuth(POS_DATA_CODE).execute(voidPreAuthOf(3000, approval)) }

        // The host answers approval in three digits, so "000" and not "00" is expected.
        assertEquals("000", output.transaction?.authorisationResponseCode)
        assertTrue(terminal.call { queryAtHostHandler(0).toList() }.none { it.transactionType == BatchTransactionType.PREAUTH.name })
        // the receipt: the day of the void, the STAN it went with and the currency's code
        val date = output.transaction!!.transactionDate!!
        // single() fails if the void printed no page or more than one.
        val receipt = folder.root.listFiles { f -> f.name.startsWith("page-") }!!.single().readText()
        // transactionDate is read as yyMMdd (year at 0–2, month at 2–4, day at 4–6) and rebuilt as
        // day/month/20year, the form the receipt prints.
        assertTrue(receipt, "${date.substring(4, 6)}/${date.substring(2, 4)}/20${date.substring(0, 2)}" in receipt)
        // The STAN is zero-padded to six digits, so STAN 42 must appear as "STAN: 000042".
        assertTrue(receipt, "STAN: %06d".format(output.transaction!!.stan) in receipt)
        // 3000 minor units with two decimals in currency 978 print as EUR 30.00.
        assertTrue(receipt, "TOTAL: EUR 30.00" in receipt)
        // The host no longer holds the pre-auth as an open authorisation.
        assertTrue(terminal.host.batch(LocalAcquirer.TID).authorisations.isEmpty())
        // its field 56 names the pre-auth's STAN, not its own
        assertEquals(listOf("%06d".format(preAuth.stan)), terminal.host.batch(LocalAcquirer.TID).reversals)
        // the void keeps no record, so only the invoice counter keeps its number from the next sale
        val sale = terminal.call { performOnline(0, terminal.sale(1000)) }.transaction!!
        assertNotEquals(output.transaction?.invoiceNumber, sale.invoiceNumber)
    }

    @Test
    fun aKeyedVoidPreAuthThatAsksForAPinSendsItsPinBlock() {
        // Same kind of pre-auth as in the first test; only the PIN path differs here.
        val preAuth = terminal.call { performOnline(0, terminal.sale(3000, "PREAUTH")) }.transaction!!
        // An arbitrary eight-byte block; the test only checks that it arrives unchanged in the
        // transaction's pinData.
        val pinBlock = byteArrayOf(0x12, 0x34, 0x56, 0x78, 0x9A.toByte(), 0xBC.toByte(), 0xDE.toByte(), 0xF0.toByte())
        // Declared before it is assigned because the getPinKey answer refers back to this same
        // ScriptedUi to hand out its PinKey.
        lateinit var ui: ScriptedUi
        ui = ScriptedUi(
            mapOf(
                "checkKey" to listOf { _ -> KeyStatus.OK },
                "getPinKey" to listOf { _ -> ui.kit<PinKey>() },
                "showFirstPinEntryScreen" to listOf { _ -> Unit },
                "startPinEntry" to listOf { _ -> PinEntryResult(PinEntryStatus.PIN_AVAILABLE, pinBlock) },
                "showTransactionResultScreen" to listOf { _ -> Unit },
                "stopTransaction" to listOf { _ -> null },
                "closeProvider" to listOf { _ -> Unit },
                "isCardIn" to listOf { _ -> false },
            )
        )
        // keyedPin = true makes the keyed void ask for a PIN, which the scripted startPinEntry
        // answers with the block above.
        val (_, voidPreAuth) = MotoSaleWorkflowTest.workflows(terminal, ui, keyedPin = true)

        val output = terminal.call { voidPreAuth(POS_DATA_CODE).execute(voidPreAuthOf(3000, preAuth.authorisationCode!!)) }

        assertEquals("000", output.transaction?.authorisationResponseCode)
        // The captured block must be passed through to the transaction byte for byte.
        assertArrayEquals(pinBlock, output.transaction?.pinData)
    }

    @Test
    fun aChipVoidPreAuthTheCardWouldApproveOfflineIsStillVoidedAtTheHost() {
        val preAuth = terminal.call { performOnline(0, terminal.sale(3000, "PREAUTH")) }.transaction!!
        val ui = ScriptedUi(
            mapOf(
                // the card's first analysis answers TC, and it takes the host's answer
                "riskManagement" to listOf { _ -> RiskManagementResult(cardDecision = ActionAnalysisResult.TC) },
                "completion" to listOf { _ -> CompletionResult(cardDecision = ActionAnalysisResult.TC) },
                "getTagFromKernel" to listOf { _ -> null },
                "getTagsFromKernel" to listOf { _ -> null },
                "getTvr" to listOf { _ -> null },
                "getTsi" to listOf { _ -> null },
                "getApplicationCryptogram" to listOf { _ -> null },
                "showTransactionResultScreen" to listOf { _ -> Unit },
                "stopTransaction" to listOf { _ -> null },
                "closeProvider" to listOf { _ -> Unit },
                "isCardIn" to listOf { _ -> false },
            )
        )
        val (_, voidPreAuth) = MotoSaleWorkflowTest.workflows(terminal, ui)
        // The keyed input reused with the same amount and approval code, but read by contact chip
        // as a Mastercard application with no CVM.
        val chip = voidPreAuthOf(3000, preAuth.authorisationCode!!).copy(
            entryMode = EntryMode.CONTACT, cardScheme = MasterScheme, firstCvmAction = CvmAction.NO_CVM,
            aid = Aid(byteArrayOf(0xA0.toByte(), 0, 0, 0, 0x04, 0x10, 0x10)),
            track2EquivalentData = Track2EquivalentData(Pan("5413330089010509"), "2812", "201", "0000000000"),
        )

        val output = terminal.call { voidPreAuth(POS_DATA_CODE).execute(chip) }

        // Even though the card's own analysis answered TC, the result carries the host's "000".
        assertEquals("000", output.transaction?.authorisationResponseCode)
        // The host's open authorisation was consumed, which shows the void went online and was not
        // settled offline on the card.
        assertTrue(terminal.host.batch(LocalAcquirer.TID).authorisations.isEmpty())
    }

    /**
     * Builds a manual-entry void for merchant 7 at host 0 with currency index 1; the amount has
     * two decimals in currency 978, and approveCode selects the pre-auth to void.
     */
    private fun voidPreAuthOf(minorUnits: Long, approval: String) = TransactionLogicInput(
        merchantId = 7, totalAmount = Amount(minorUnits, 2, 978), aid = null, cardScheme = null,
        transactionType = TransactionType.VOID_PREAUTH, entryMode = EntryMode.MANUAL, selectedHostIndex = 0,
        indexOfSelectedCurrency = 1, pan = Pan("5413330089010509"), cvv = null, expiredDate = "2812",
        auc = null, aidExpiryDate = null, aidVersionNumber = null, approveCode = approval,
    )

    companion object {
        /** the keyed card's POS data code, as the pre-auth was sent with it */
        const val POS_DATA_CODE = "A10101A1101A101"
    }
}
