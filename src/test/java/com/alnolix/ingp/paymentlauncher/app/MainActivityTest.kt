package com.alnolix.ingp.paymentlauncher.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import com.alnolix.SeafApplication
import com.alnolix.dxmobile.library.idleUntil
import com.alnolix.ingp.paymentlauncher.app.receiver.SettleReminder
import com.alnolix.ingp.paymentlauncher.app.setting.RestartAppHelper
import com.alnolix.ingp.paymentlauncher.app.util.PreferenceHelper
import com.alnolix.seaf.uikit.view.LauncherActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Grows across awaitStarted calls, so an intent collected once still matches later waits.
     * Tests clear it before waiting for a second start of the same kind.
     */
    private val started = mutableListOf<Intent>()
    private val built = mutableListOf<ActivityController<out Activity>>()

    @After
    fun tearDown() {
        // Destroyed, so their receivers of the process-wide local broadcasts go with them.
        built.reversed().forEach { runCatching { it.destroy() } }
        AppHost.cleanUp()
    }

    /**
     * Returns the last collected intent that matches, or null when none matched before the
     * timeout.
     */
    private fun awaitStarted(timeoutMs: Long = 30_000, wanted: (Intent) -> Boolean): Intent? {
        idleUntil(timeoutMs) {
            // nextStartedActivity removes one recorded intent per call and returns null once none
            // are left, which ends the sequence.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started += it }
            started.any(wanted)
        }
        return started.lastOrNull(wanted)
    }

    /**
     * Matches on the class name alone; flags and extras are not checked.
     */
    private fun isLauncher(intent: Intent) = intent.component?.className == LauncherActivity::class.java.name

    private fun startToLauncher(): Pair<MainActivity, Intent> {
        AppHost.prepare(app)
        AppHost.bindOwnPaymentService(app)
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // MainActivity's start-up begins here.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { built += it }.get()
        val launcher = awaitStarted(wanted = ::isLauncher)
        // The failure message lists every component started, to show where start-up went instead
        // of the launcher.
        assertNotNull("started: ${started.map { it.component }}", launcher)
        return main to launcher!!
    }

    @Test
    fun startFromTheManifestShowsTheLauncher() {
        assertTrue(app is SeafApplication)
        startToLauncher()
    }

    @Test
    fun theStartWritesTheBankLogoOfTheLoadedConfig() {
        AppHost.prepare(app)
        val common = File("sdcard/seaf_common.xml")
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="
        // Inserts a Logo element holding the image text just before the closing SeafCommonConfig
        // tag, before the service loads the config.
        common.writeText(common.readText().replace("</SeafCommonConfig>", "<Logo><app_logo>$png</app_logo></Logo></SeafCommonConfig>"))
        AppHost.bindOwnPaymentService(app)

        Robolectric.buildActivity(MainActivity::class.java).setup().also { built += it }

        // The PNG is written after setup returns, so the test polls for up to 30 s.
        idleUntil(30_000) { File("sdcard/seaf_bank_logo.png").exists() }
        assertTrue(File("sdcard/seaf_bank_logo.png").exists())
    }

    @Test
    fun withoutConfigTheConfirmedTerminalUpdateInstallsTheParametersAndRestarts() {
        AppHost.prepare(app)
        listOf("seaf_common.xml", "seaf_merchant.xml").forEach { name ->
            File("sdcard", name).delete()
            AppHost.terminalManager.serverParameterFiles[name] = app.assets.open(name).use { it.readBytes() }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { built += it }.get()

        // The request-parameter-download screen; its confirm runs TerminalUpdateWorkflow (call, check, install).
        main.findViewById<Button>(R.id.btnConfirmWarning)!!.performClick()

        // The restart is recognised by CLEAR_TASK. The install is then checked through the files
        // left in Share/TEM.
        val restart = awaitStarted(10_000) { it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 }
        assertEquals(MainActivity::class.java.name, restart?.component?.className)
        assertTrue(File("Share/TEM/seaf_common.xml").exists() && File("Share/TEM/seaf_merchant.xml").exists())
    }

    @Test
    fun theRestartActionSentWithItsPrefixRestartsTheApp() {
        startToLauncher()

        RestartAppHelper.restartApp(app)

        val restart = awaitStarted(5_000) { it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 }
        assertEquals(MainActivity::class.java.name, restart?.component?.className)
    }

    @Test
    fun theSettlementReminderRunsAgainWhenTheLauncherResumes() {
        // Sets the reminder flag before start-up, so the launcher's resume has a pending reminder
        // to act on.
        SettleReminder.updateRemindConfig(app, true)
        val (_, launcher) = startToLauncher()

        // The launcher intent is only recorded, so building it from that intent with setup() is
        // what brings the launcher to resume.
        Robolectric.buildActivity(LauncherActivity::class.java, launcher).setup().also { built += it }

        // The batch is empty: nothing to settle, the alarm is set again and the reminder is done.
        idleUntil(10_000) { !SettleReminder.getRemindConfig(app) }
        assertFalse(SettleReminder.getRemindConfig(app))
    }

    @Test
    fun anImportedParameterUpdateIsTakenInWhenTheLauncherResumes() {
        // What onImport leaves behind: the terminal manager's files in Share/TEM and the update flag.
        File("Share/TEM").mkdirs()
        // Each file gets an XML comment appended, so the copy checked later can be told apart from
        // the shipped asset.
        listOf("seaf_common.xml", "seaf_merchant.xml").forEach { name ->
            File("Share/TEM", name).writeText(app.assets.open(name).use { it.reader().readText() } + "<!-- updated -->\n")
        }
        PreferenceHelper(app).save(PreferenceHelper.PARAMETER_UPDATED, true)
        val (_, launcher) = startToLauncher()

        Robolectric.buildActivity(LauncherActivity::class.java, launcher).setup().also { built += it }

        // Nothing to settle: the update is copied in and the app restarted.
        val restart = awaitStarted(10_000) { it.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 }
        assertEquals(MainActivity::class.java.name, restart?.component?.className)
        // sdcard now holds the Share/TEM text, appended comment included.
        assertEquals(File("Share/TEM/seaf_merchant.xml").readText(), File("sdcard/seaf_merchant.xml").readText())
        // The default passed is true, so this passes only if the flag was stored as false; a
        // removed key would read as true.
        assertFalse(PreferenceHelper(app).getValueBoolean(PreferenceHelper.PARAMETER_UPDATED, true))
    }

    @Test
    fun parametersDownloadedFromTheDrawerAreTakenInAfterTheRestart() {
        val (_, launcher) = startToLauncher()
        // So far MainActivity is the only controller. Stopping it mirrors the launcher covering
        // it, and it is kept as first for the replays below.
        val first = built.single().pause().stop() // covered by the launcher
        listOf("seaf_common.xml", "seaf_merchant.xml").forEach { name ->
            AppHost.terminalManager.serverParameterFiles[name] =
                app.assets.open(name).use { it.reader().readText() }.replace("DEMO MERCHANT", "NEW MERCHANT").toByteArray()
        }
        // Cleared so that only starts made after the download click are looked at below.
        started.clear()
        Robolectric.buildActivity(LauncherActivity::class.java, launcher).setup().also { built += it }.get()
            .findViewById<View>(R.id.downloadParamMenuItem)!!.performClick()

        // Installed and restarted. The starts in the order made: a hand-back to MainActivity before the restart brings the first one to the front.
        val restart = awaitStarted(10_000) { it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 }!!
        // Replays every other MainActivity intent to the stopped first activity. The restart
        // intent is excluded by identity, because it gets an activity of its own.
        started.filter { it !== restart && it.component?.className == MainActivity::class.java.name }.forEach { first.newIntent(it).restart().resume() }
        // Cleared again, so intents already collected cannot satisfy the waits for the second
        // app's starts.
        started.clear()
        val second = Robolectric.buildActivity(MainActivity::class.java, restart).setup().also { built += it }.get()
        // The restarted app takes the update in when a launcher resumes, and restarts with CLEAR_TOP.
        Robolectric.buildActivity(LauncherActivity::class.java, awaitStarted(wanted = ::isLauncher)).setup().also { built += it }
        val clearTop = awaitStarted(10_000) { it.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 }!!
        // CLEAR_TOP brings the second MainActivity (singleTask) to the front unless it finished.
        val front = if (second.isFinishing) Robolectric.buildActivity(MainActivity::class.java, clearTop).setup().also { built += it }.get() else second
        // Polls until the front MainActivity has set up its launcher data, which the config check
        // below reads.
        idleUntil(30_000) { front.isPaymentLauncherDataInitiated }
        // The merchant name was changed only in the downloaded files, so finding it here shows the
        // restarted app loaded them.
        assertEquals("NEW MERCHANT", front.configHolder?.amountEntryStepConfig?.defaultMerchantConfig?.merchant?.merchantName)
    }

    @Test
    fun aDownloadWithNothingNewFromTheDrawerShowsTheLauncherAgain() {
        val (_, launcher) = startToLauncher()
        val main = built.single().pause().stop() // covered by the launcher
        // Cleared so the wait below finds the hand-back started after the click, not a start-up
        // intent.
        started.clear()
        Robolectric.buildActivity(LauncherActivity::class.java, launcher).setup().also { built += it }.get()
            .findViewById<View>(R.id.downloadParamMenuItem)!!.performClick()

        // The terminal manager hands the terminal back to the app: MainActivity comes to the front and starts again.
        val back = awaitStarted(10_000) { it.component?.className == MainActivity::class.java.name }!!
        // newIntent, then restart and resume, bring the stopped MainActivity to the front as the
        // hand-back would, and it then starts the launcher again.
        main.newIntent(back).restart().resume()
        assertNotNull(awaitStarted(wanted = ::isLauncher))
    }

    @Test
    fun reSelectingTheMerchantRebuildsTheWorkflows() {
        val (main, _) = startToLauncher()
        // These references are kept so assertNotSame can show that each workflow was replaced by a
        // new object.
        val before = listOf(main.transactionLogicWorkFlow, main.merchantFunctionWorkflow, main.merchantLauncherWorkflow)
        val cardDetection = main.paymentLauncherWorkFlow!!.cardDetectionSteps

        // What the payment launcher calls when the merchant is chosen on the launcher.
        var done = false
        // Runs on a Default-dispatcher thread, so the test thread stays free for idleUntil to turn
        // the main looper while reSelectMerchant works.
        GlobalScope.launch(Dispatchers.Default) {
            main.paymentLauncherWorkFlow!!.remoteMerchantSelect.reSelectMerchant(1)
            done = true
        }
        // done is set only after reSelectMerchant has returned.
        idleUntil(10_000) { done }

        assertTrue(done)
        listOf(main.transactionLogicWorkFlow, main.merchantFunctionWorkflow, main.merchantLauncherWorkflow)
            .zip(before).forEach { (after, old) -> assertNotNull(after); assertNotSame(old, after) }
        // paymentLauncherWorkFlow is read afresh here, so this holds whether the whole workflow or
        // only its cardDetectionSteps was rebuilt.
        assertNotSame(cardDetection, main.paymentLauncherWorkFlow!!.cardDetectionSteps)
    }
}
