package com.alnolix.ingp.paymentlauncher.app.service

import android.app.Application
import android.content.Intent
import com.alnolix.dxmobile.standin.TerminalManagerFileProvider
import com.alnolix.dxmobile.standin.TerminalManagerStandIn
import com.alnolix.ingp.paymentlauncher.app.util.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileInputStream
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class DxMobileImportExportServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val importFolder = File("Share/TEM")
    private val exportFolder = Files.createTempDirectory("dxmobile").toFile()

    @After
    fun tearDown() {
        File("Share").deleteRecursively()
        exportFolder.deleteRecursively()
    }

    @Test
    fun parametersPushedByTheTerminalManagerAreImportedWhole() {
        Robolectric.setupContentProvider(TerminalManagerFileProvider::class.java, TerminalManagerFileProvider.AUTHORITY)
        val manager = TerminalManagerStandIn(app)
        // Because of its blank line, the file must come out identical to this text, so any
        // reformatting on import fails the check below.
        val common = "<?xml version=\"1.0\"?>\n<common>\n\n  <tid>12345678</tid>\n</common>\n"
        manager.serverParameterFiles["seaf_common.xml"] = common.toByteArray()
        manager.serverParameterFiles["seaf_merchant.xml"] = "<merchant/>\n".toByteArray()
        // A file with any other name is offered as well, and it must not be imported.
        manager.serverParameterFiles["notes.xml"] = "<other/>\n".toByteArray()

        // Robolectric cannot close a provider's file descriptor on this JVM, so the host serves the
        // manager's files directly.
        manager.serverParameterFiles.keys.forEach { name ->
            val file = File(exportFolder, name)
            // The supplier is a lambda, so each file is opened only when its uri is read, not when
            // the supplier is registered.
            shadowOf(app.contentResolver).registerInputStreamSupplier(TerminalManagerFileProvider.uriOf(file)) { FileInputStream(file) }
        }
        val service = Robolectric.setupService(DxMobileImportExportService::class.java)
        // The push is expected to report true when there are files to hand over, and false on an
        // empty server, as the next test shows.
        assertTrue(manager.pushParameters(service.onBind(Intent())!!, exportFolder))

        assertEquals(common, File(importFolder, "seaf_common.xml").readText())
        assertEquals("<merchant/>\n", File(importFolder, "seaf_merchant.xml").readText())
        assertFalse(File(importFolder, "notes.xml").exists())
        assertTrue(PreferenceHelper(app).getValueBoolean("PARAMETER_UPDATED", false))
    }

    @Test
    fun anEmptyPushChangesNothing() {
        val service = Robolectric.setupService(DxMobileImportExportService::class.java)
        // With no files on the server, the push returns false and the update flag stays unset.
        assertFalse(TerminalManagerStandIn(app).pushParameters(service.onBind(Intent())!!, exportFolder))
        assertFalse(PreferenceHelper(app).getValueBoolean("PARAMETER_UPDATED", false))
    }
}
