package com.alnolix.ingp.paymentlauncher.app

import android.app.Activity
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

/** A sale on the launcher, then the daily alarm while the launcher shows: reminder, then settlement of the host. */
@RunWith(RobolectricTestRunner::class)
class AutoSettlementTest {
    private val app = RuntimeEnvironment.getApplication() as SeafApplication
    private val activities = mutableListOf<ActivityController<out Activity>>()
    private val started = mutableListOf<String>()
    private val built = mutableListOf<ActivityController<out Activity>>()
    private val connectivity by lazy { app.getSystemService(ConnectivityManager::class.java)!! }
    private val network by lazy { connectivity.activeNetwork ?: ShadowNetwork.newInstance(1) }

    @After
    fun tearDown() {
        // Destroyed, so their receivers of the process-wide local broadcasts go with them.
        built.reversed().forEach { runCatching { it.destroy() } }
        SimulatedTerminal.presentCard(null)
        AppHost.cleanUp()
    }

    /** The host's part: starts the activities the app asks for, answers network requests, lets the clock run. */
    private fun runUntil(timeoutMs: Long = 20_000, clockStepMs: Long = 200, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(network) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMs))
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { intent ->
                val target = intent.component?.className?.takeIf { it.startsWith("com.alnolix") } ?: return@forEach
                activities.lastOrNull()?.pause()
                @Suppress("UNCHECKED_CAST")
                activities += Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup().also { built += it }
                started += target
            }
            activities.removeAll { it.get().isFinishing || it.get().isDestroyed }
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

    @Test
    fun aLauncherSaleIsSettledWhenTheDailyAlarmFires() {
        AppHost.prepare(app)
        File("sdcard/seaf_merchant.xml").apply { writeText(readText().replace("<auto_settle_type>NONE<", "<auto_settle_type>AUTO_SETTLE<")) }
        AppHost.bindOwnPaymentService(app)
        activities += Robolectric.buildActivity(MainActivity::class.java).setup().also { built += it }
        val main = activities.first().get() as MainActivity

        // A sale on the launcher: amount, gratuity, a contactless card.
        SimulatedTerminal.presentCard("mc_tap")
        tap("1")
        val before = batch(main).size
        listOf("2", "5", "0", "OK", "OK").forEach(::tap)
        runUntil { batch(main).size > before }
        assertEquals(before + 1, batch(main).size)

        // The launcher shows again after the sale.
        val afterSale = started.size
        runUntil(10_000) { started.drop(afterSale).any { it.endsWith("LauncherActivity") } }
        assertEquals(SettleReminder.AppState.RUNNING, app.appState)
        app.sendBroadcast(Intent(SettleReminder.getActionWithPrefix(app, SettleReminder.ACTION_FIRE_DAILY_SETTLE_ALARM)).setPackage(app.packageName))
        runUntil(30_000, clockStepMs = 1_000) { batch(main).isEmpty() }
        assertTrue(batch(main).isEmpty())
    }
}
