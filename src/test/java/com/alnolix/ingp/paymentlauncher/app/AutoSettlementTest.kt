package com.alnolix.ingp.paymentlauncher.app

import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alnolix.SeafApplication
import com.alnolix.ingp.paymentlauncher.app.receiver.SettleReminder
import com.brirara.apiservice.sim.SimulatedTerminal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork
import java.io.File
import java.time.Duration

/** Jobs started on the launcher: a sale and the daily alarm (reminder, then settlement of the host); a merchant function and a parameter download from the drawer. */
@RunWith(RobolectricTestRunner::class)
class AutoSettlementTest {
    private val app = RuntimeEnvironment.getApplication() as SeafApplication
    private val activities = mutableListOf<ActivityController<out Activity>>()
    private val started = mutableListOf<String>()
    private val built = mutableListOf<ActivityController<out Activity>>()
    private val stopped = mutableSetOf<ActivityController<out Activity>>()
    private val connectivity by lazy { app.getSystemService(ConnectivityManager::class.java)!! }
    private val network by lazy { connectivity.activeNetwork ?: ShadowNetwork.newInstance(1) }

    @After
    fun tearDown() {
        // Destroyed, so their receivers of the process-wide local broadcasts go with them.
        built.reversed().forEach { runCatching { it.destroy() } }
        SimulatedTerminal.presentCard(null)
        AppHost.cleanUp()
    }

    /**
     * The host's part: starts the activities the app asks for (the one they cover is stopped, and shown again when it
     * is on top once more; a finished one is destroyed), answers network requests, lets the clock run.
     */
    private fun runUntil(timeoutMs: Long = 20_000, clockStepMs: Long = 200, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(network) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMs))
            // Robolectric hands back the most recent start first: start them in the order the app asked.
            generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed().forEach { intent ->
                val target = intent.component?.className?.takeIf { it.startsWith("com.alnolix") } ?: return@forEach
                // CLEAR_TOP (the terminal handed back to the app): the ones above the running activity finish, and it takes the intent.
                val running = activities.lastOrNull { it.get().javaClass.name == target }
                if (running != null && intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
                    activities.drop(activities.indexOf(running) + 1).forEach { it.get().finish() }
                    running.newIntent(intent)
                    return@forEach
                }
                val covered = activities.lastOrNull()?.pause()
                @Suppress("UNCHECKED_CAST")
                activities += Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup().also { built += it }
                covered?.stop()?.let(stopped::add)
                @Suppress("DEPRECATION")
                started += intent.extras?.get("object_key")?.javaClass?.simpleName ?: target
            }
            val finished = activities.filter { it.get().isFinishing }
            activities.removeAll(finished)
            activities.lastOrNull()?.takeIf { stopped.remove(it) }?.restart()?.resume()
            finished.forEach { (if (stopped.remove(it)) it else it.pause().stop()).destroy() }
            Thread.sleep(20)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun onScreen(text: String): View? = activities.lastOrNull()?.get()?.window?.decorView?.let(::views)
        ?.firstOrNull { it.visibility == View.VISIBLE && (it as? TextView)?.text?.toString()?.equals(text, true) == true }

    private fun tap(text: String) {
        runUntil(5_000) { onScreen(text) != null }
        var view = onScreen(text) ?: throw AssertionError("no \"$text\" on ${activities.lastOrNull()?.get()}")
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        runUntil(300) { false }
    }

    private fun batch(main: MainActivity) = runBlocking { main.hostAggregatorUpdateConfig!!.queryAtAggregateLevel().toList() }

    /** The app started from the manifest with the shipped config (changed by [config]), up to the launcher. */
    private fun startApp(config: (String) -> String = { it }): MainActivity {
        AppHost.prepare(app)
        File("sdcard/seaf_merchant.xml").apply { writeText(config(readText())) }
        AppHost.bindOwnPaymentService(app)
        activities += Robolectric.buildActivity(MainActivity::class.java).setup().also { built += it }
        return activities.first().get() as MainActivity
    }

    /** A sale of 12.50 on the launcher with the card given (amount, gratuity, card), until it is in the batch. */
    private fun sale(main: MainActivity, card: String) {
        SimulatedTerminal.presentCard(card)
        tap("1")
        val before = batch(main).size
        listOf("2", "5", "0", "OK", "OK").forEach(::tap)
        runUntil { batch(main).size > before }
        assertEquals(before + 1, batch(main).size)
    }

    private fun awaitLauncher(since: Int) = runUntil(10_000) { "LauncherScreen" in started.drop(since) }

    @Test
    fun aLauncherSaleIsSettledWhenTheDailyAlarmFires() {
        val main = startApp { it.replace("<auto_settle_type>NONE<", "<auto_settle_type>AUTO_SETTLE<") }

        // A sale on the launcher: amount, gratuity, a contactless card.
        sale(main, "mc_tap")

        // The launcher shows again after the sale.
        runUntil(30_000, clockStepMs = 1_000) { app.appState == SettleReminder.AppState.RUNNING }
        assertEquals(SettleReminder.AppState.RUNNING, app.appState)
        app.sendBroadcast(Intent(SettleReminder.getActionWithPrefix(app, SettleReminder.ACTION_FIRE_DAILY_SETTLE_ALARM)).setPackage(app.packageName))
        runUntil(30_000, clockStepMs = 1_000) { batch(main).isEmpty() }
        assertTrue(batch(main).isEmpty())
    }

    @Test
    fun theDailyAlarmDuringASaleRemindsAndSettlesWhenTheLauncherShowsAgain() {
        val main = startApp { it.replace("<auto_settle_type>NONE<", "<auto_settle_type>AUTO_SETTLE<") }
        SimulatedTerminal.presentCard("mc_tap")
        listOf("1", "2", "5", "0", "OK").forEach(::tap)

        // The gratuity screen covers the launcher when the alarm the app set goes off: the merchant is to be reminded.
        runUntil(5_000) { app.appState == SettleReminder.AppState.PAUSE }
        assertEquals(SettleReminder.AppState.PAUSE, app.appState)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        runUntil(300) { false }
        assertTrue(SettleReminder.getRemindConfig(app))

        // The sale goes on to the host; back on the launcher the batch with it is settled.
        tap("OK")
        runUntil { batch(main).isNotEmpty() }
        runUntil(30_000, clockStepMs = 1_000) { batch(main).isEmpty() }
        assertTrue(batch(main).isEmpty())
    }

    @Test
    fun aDownloadWithNothingNewAfterASaleShowsTheLauncherAgain() {
        val main = startApp()
        sale(main, "mc_tap")
        SimulatedTerminal.presentCard(null)
        runUntil(30_000) { started.count { it == "LauncherScreen" } == 2 }

        // Nothing on the terminal manager: it hands the terminal back to the app.
        val afterSale = started.size
        activities.last().get().findViewById<View>(R.id.downloadParamMenuItem)!!.performClick()
        awaitLauncher(afterSale)
        assertTrue(started.drop(afterSale).toString(), "LauncherScreen" in started.drop(afterSale))
    }

    @Test
    fun workingKeyDownloadFromTheDrawerReturnsToTheLauncherAndAChipSaleWithPinIsApproved() {
        val main = startApp()

        // The drawer, the acquirer row, the admin functions.
        runUntil(5_000) { activities.last().get().findViewById<View>(R.id.imgLeft) != null }
        activities.last().get().findViewById<View>(R.id.imgLeft)!!.performClick()
        listOf("DEMO ACQUIRER", "Selection function admin").forEach(::tap)
        val before = started.size
        tap("Working Key Download")
        awaitLauncher(before)
        // The host controller's Connecting and Sending, the success screen, the launcher: nothing started later covers them.
        assertEquals(listOf("ConnectionScreen", "ConnectionScreen", "MerchantSuccessScreen", "LauncherScreen"), started.drop(before))

        // On the launcher in front again: a chip sale with online PIN.
        SimulatedTerminal.enterPin("1234")
        val afterLogon = started.size
        sale(main, "visa_chip")
        assertEquals(true, batch(main).last().txnStatus?.isApproved)
        // The card taken out when asked: the sale ends on the launcher.
        SimulatedTerminal.presentCard(null)
        awaitLauncher(afterLogon)
    }
}
