/*
 * Prints through the Printer wrapper onto SimulatedTerminal's printer, which writes each job into
 * the test's temporary folder as a PNG and a text file. paperOut makes startPrint fail with the
 * paper-ended code and write nothing; tearDown resets it.
 */
package com.alnolix.ingp.dev.printer

import com.brirara.apiservice.aidl.printer.UPrinter
import com.brirara.apiservice.sim.SimulatedTerminal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PrinterTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The printer is reached through its AIDL interface, as the app would reach it.
     */
    private val printer = Printer(UPrinter.Stub.asInterface(SimulatedTerminal.deviceService.printer))

    @Before
    fun setUp() {
        // Each test gets its own empty output folder, so the file counts below see only its own
        // jobs.
        SimulatedTerminal.printerOutputDir = folder.root
    }

    @After
    fun tearDown() {
        SimulatedTerminal.paperOut = false
    }

    @Test
    fun aPageWithTextAndFeedIsPrinted() = runBlocking {
        printer.addText(AlignMode.CENTER, "SALE", FontSize.LARGE)
        printer.addText(AlignMode.LEFT, "AMOUNT USD 15.00")
        printer.addFeedLine(2)

        assertEquals(0, printer.startPrint())
        // One job gives exactly one .png and one .txt; single fails on a missing or extra file.
        val jobs = folder.root.listFiles()!!.map(File::getName).sorted()
        assertTrue(File(folder.root, jobs.single { it.endsWith(".png") }).length() > 0)
        val text = File(folder.root, jobs.single { it.endsWith(".txt") }).readText()
        // Each text line ends in a newline, and addFeedLine(2) adds two more: SALE, the amount
        // line, then two empty lines.
        assertEquals("SALE\nAMOUNT USD 15.00\n\n\n", text)
    }

    @Test
    fun printingWithoutPaperReturnsThePaperEndedCode() = runBlocking {
        SimulatedTerminal.paperOut = true
        printer.addText(AlignMode.LEFT, "SALE")

        assertEquals(ERROR_PAPERENDED, printer.startPrint())
        // Without paper the job writes no files at all.
        assertEquals(0, folder.root.listFiles()!!.size)
    }
}
