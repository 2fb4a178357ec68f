/*
 * Loads the shipped seaf_common.xml and seaf_merchant.xml assets through ManagedConfigProvider
 * into its Room database. It then checks the typed configs built from them and the tables its
 * content provider serves. Each test copies the assets into a fresh temporary sdcard folder and
 * reports each file to onConfigurationChanged. In these tests, FAILED comes back while the
 * selected merchant's file is missing or no merchant is selected. All database work runs through
 * io, off the test thread.
 */
package com.alnolix.ingp.seafconfdb

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.alnolix.ingp.seafconfdb.client.ConfigClientLoader
import com.alnolix.ingp.seafconfdb.contentprovider.ConfigContentProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ManagedConfigProviderTest {
    /**
     * The rule gives a new temporary folder for each test and deletes it afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun shippedConfig(vararg names: String): File {
        // newFolder throws if the folder already exists, so each test calls this only once.
        val dir = folder.newFolder("sdcard")
        // The shipped files of src/main/assets, as the app's assets.
        names.forEach { name -> context.assets.open(name).use { input -> File(dir, name).outputStream().use { input.copyTo(it) } } }
        return dir
    }

    // Room refuses queries on the main thread, which is the Robolectric test thread.
    private fun <T> io(block: suspend () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

    @Test
    fun shippedConfigLoadsIntoTheDatabaseAndBuildsTypedConfigs() = io {
        val dir = shippedConfig("seaf_common.xml", "seaf_merchant.xml")
        val config = ManagedConfigProvider(context, dir.path)

        // The common file selects merchant 1, whose file is not loaded yet.
        assertEquals(ResultCode.FAILED, config.onConfigurationChanged(ConfigTarget.SEAF_COMMON_CONFIG))
        assertEquals(ResultCode.OK, config.onConfigurationChanged(ConfigTarget.SEAF_MERCHANT_CONFIG))

        // single fails the test unless exactly one host, one link and one merchant password entry
        // are configured.
        val host = config.getHostConfigIso8583().single()
        assertEquals("DEMO ACQUIRER", host.label)
        assertEquals("127.0.0.1", host.links.single().hostname)
        assertEquals(8583, host.links.single().port)
        assertEquals(840, host.currency.numericCode)
        assertEquals("0123456789ABCDEFFEDCBA9876543210", config.getTerminalSecurityConfig().tmk)
        assertEquals(listOf("A0000000031010", "A0000000041010"), config.getEmvParam().listContactAid.map { it.aid })
        assertEquals(2, config.getEmvParam().listCapk.size)
        assertEquals(setOf("VISA", "MASTERCARD", "ECOSALE"), config.getCardDetectionConfig().cardConfigList.map { it.cardScheme }.toSet())
        assertEquals("000000", config.getPasswordEntryStepConfig().merchantPasswordList.single().adminPassword)
    }

    @Test
    fun firstRunWithoutSelectedMerchantLoadsWithoutBuildingConfigs() = io {
        val dir = shippedConfig("seaf_common.xml", "seaf_merchant.xml")
        val config = ManagedConfigProvider(context, dir.path)

        // Nothing is selected yet: the merchant file is stored, the typed configs wait.
        assertEquals(0L, config.merchantId)
        assertEquals(ResultCode.FAILED, config.onConfigurationChanged(ConfigTarget.SEAF_MERCHANT_CONFIG))
        // The merchant file is stored even though the change failed, since its merchant id is
        // already listed.
        assertEquals(listOf(1L), config.getAllMerchantId())

        // The selection is stored and read back by a new provider.
        config.setSelectedMerchantId(1L)
        // A second provider over the same folder and database reads the stored selection back.
        val reopened = ManagedConfigProvider(context, dir.path)
        assertEquals(1L, reopened.merchantId)
        // The second provider's Room database is closed before the first provider is used again.
        reopened.roomDb.close()
        // With merchant 1 now selected and its file stored, reporting the common file builds the
        // configs.
        assertEquals(ResultCode.OK, config.onConfigurationChanged(ConfigTarget.SEAF_COMMON_CONFIG))
    }

    @Test
    fun configFilesWithAnUnreadChildOrNoBinRangesStillLoad() = io {
        val dir = shippedConfig("seaf_common.xml", "seaf_merchant.xml")
        // A child the loader does not read, placed before the link index, and an eco sale card
        // with no bin range table.
        File(dir, "seaf_common.xml").apply {
            // replace changes every RefLinksConfig opening tag in the file, so a note comes first
            // inside each of them.
            writeText(readText().replace("<RefLinksConfig>", "<RefLinksConfig><note>primary</note>"))
        }
        File(dir, "seaf_merchant.xml").apply {
            // (?s) lets the lazy .*? span lines, so each whole BinRangesConfig block is removed
            // and nothing after its closing tag.
            writeText(readText().replace(Regex("(?s)<BinRangesConfig>.*?</BinRangesConfig>"), ""))
        }
        val config = ManagedConfigProvider(context, dir.path)
        // The common file's result is left unchecked; only the merchant load must succeed.
        config.onConfigurationChanged(ConfigTarget.SEAF_COMMON_CONFIG)
        assertEquals(ResultCode.OK, config.onConfigurationChanged(ConfigTarget.SEAF_MERCHANT_CONFIG))

        assertEquals(8583, config.getHostConfigIso8583().single().links.single().port)
        val ecoSale = config.getCardDetectionConfig().cardConfigList.single { it.cardScheme == "ECOSALE" }
        // The eco sale card still gets a low bin value even though its bin range table is gone.
        assertEquals(999999, ecoSale.binRangeLowValue)
    }

    @Test
    fun contentProviderServesTablesToConfigClient() = io {
        val dir = shippedConfig("seaf_common.xml", "seaf_merchant.xml")
        val config = ManagedConfigProvider(context, dir.path)
        config.onConfigurationChanged(ConfigTarget.SEAF_COMMON_CONFIG)
        config.onConfigurationChanged(ConfigTarget.SEAF_MERCHANT_CONFIG)
        // The client below reads through the content resolver what the provider loaded above:
        // merchant 1, the same host label and the same AIDs.
        Robolectric.setupContentProvider(ConfigContentProvider::class.java, ConfigContentProvider.AUTHORITY)

        val client = ConfigClientLoader(context.contentResolver)
        assertEquals(1L, client.getSelectedMerchantConfig()?.merchantId)
        assertEquals("DEMO ACQUIRER", client.getHostConfigs().single().label)
        assertEquals(listOf("A0000000031010", "A0000000041010"), client.getSupportedAidsConfigs().map { it.aid })
        assertEquals("000000", client.getTerminalConfig()?.adminPassword)
        // Link ports come through the client as Long, hence 8583L.
        assertTrue(client.getLinksConfigs().any { it.tcpHostName == "127.0.0.1" && it.tcpPort == 8583L })
    }
}
