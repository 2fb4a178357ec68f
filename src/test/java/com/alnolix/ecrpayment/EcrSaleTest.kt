/*
 * Runs ECR sales through PaymentService's checked API and plays Android's part around them. start
 * builds the service with the internal-binder extra, registers its binder for the app's own
 * bindService, and installs a wrapper handler that collects results; result then calls settle
 * until a result arrives. settle advances the main looper, answers network callbacks, builds each
 * activity the app starts, destroys finished ones and shows each new fragment once to onScreen.
 * activities, screens and results are shared by these steps within one test, and tearDown destroys
 * the activities and clears the card, PIN and AppHost.
 */
package com.alnolix.ecrpayment

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alnolix.dxmobile.library.idleUntil
import com.alnolix.ecrpayment.data.EcrTransactionRequest
import com.alnolix.ecrpayment.data.EcrTransactionResult
import com.alnolix.ecrpayment.data.TransactionStatus
import com.alnolix.ecrpayment.data.TransactionType
import com.alnolix.ingp.paymentlauncher.app.AppHost
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.DialogActivity
import com.alnolix.ingp.uikit.impl.view.fragment.common.TimeoutFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.CardCaptureFragment
import com.alnolix.ingp.uikit.impl.view.fragment.transaction.PrintConfirmationFragment
import com.brirara.apiservice.sim.SimulatedTerminal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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

/** ECR payment from behind PaymentService's caller check (the check itself: PaymentServiceTest). */
@RunWith(RobolectricTestRunner::class)
class EcrSaleTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept in start order: the last one not finishing is the screen on top, and tearDown destroys
     * them newest first.
     */
    private val activities = mutableListOf<ActivityController<out Activity>>()
    /**
     * Holds fragment classes already seen, so each class reaches onScreen only once per test.
     */
    private val screens = mutableSetOf<Class<*>>()
    /**
     * Filled by the wrapper handler; result expects exactly one entry.
     */
    private val results = mutableListOf<EcrTransactionResult>()
    private lateinit var service: PaymentService

    @After
    fun tearDown() {
        // Destroyed, so their receivers of the process-wide local broadcasts go with them.
        activities.reversed().forEach { runCatching { it.destroy() } }
        // Card and PIN are cleared so the next test starts with neither.
        SimulatedTerminal.presentCard(null)
        SimulatedTerminal.enterPin(null)
        // Pairs with the AppHost.prepare that each test calls.
        AppHost.cleanUp()
    }

    @Test
    fun aTapSaleIsApprovedAndItsResultSentToTheWrapper() {
        SimulatedTerminal.presentCard("mc_tap")
        val result = result(start(1250))
        assertEquals(TransactionStatus.TXN_STATUS_TXN_APPROVED.value, result.transactionStatus)
        assertEquals(1250L, result.amount)
        assertEquals("541333******0608", result.maskedPan)
        // A zero STAN would mean field 11 was not filled in.
        assertTrue("the STAN field 11 went with", result.stan > 0)
        assertFalse("a time-out screen showed", TimeoutFragment::class.java in screens)
        // No app screen may be left unfinished once the sale has ended.
        assertEquals(emptyList<String>(), screensLeft())
    }

    @Test
    fun aDeclinedSaleIsSentToTheWrapperAndLeavesNoScreen() {
        SimulatedTerminal.presentCard("mc_tap")
        // Only the amount differs from the approved tap sale: 1251 rather than 1250 ends declined.
        assertEquals(TransactionStatus.TXN_STATUS_TXN_DECLINED.value, result(start(1251)).transactionStatus)
        assertEquals(emptyList<String>(), screensLeft())
    }

    @Test
    fun anAbortWithNothingRunningLeavesTheNextSaleThatGetsNoCardACardError() {
        // With no card presented, the sale after an abort of nothing ends as a card error rather
        // than an abort.
        val result = result(start(1000, abortFirst = true))
        assertEquals(TransactionStatus.TXN_STATUS_CARD_ERROR.value, result.transactionStatus)
    }

    @Test
    fun aChipSaleWithPinIsApprovedAndItsResultSentToTheWrapper() {
        // PIN and card are set before start, so the flow finds them whenever it asks.
        SimulatedTerminal.enterPin("1234")
        SimulatedTerminal.presentCard("visa_chip")
        val result = result(start(1205))
        assertEquals(TransactionStatus.TXN_STATUS_TXN_APPROVED.value, result.transactionStatus)
        assertEquals(1205L, result.amount)
        assertFalse("a time-out screen showed", TimeoutFragment::class.java in screens)
    }

    @Test
    fun anAbortOnTheCardScreenIsSentToTheWrapper() {
        // Because screens admits each class once, the abort is sent once, on the first card
        // screen, and must be accepted.
        val result = result(start(1000), onScreen = { if (it is CardCaptureFragment) assertTrue(service.abortCheckedTransaction()) })
        assertEquals(TransactionStatus.TXN_STATUS_ABORTED.value, result.transactionStatus)
    }

    @Test
    fun anAbortBeforeTheTerminalShowsAScreenIsSentToTheWrapper() {
        // The abort comes straight after start, before any settle step, so no activity has been
        // built yet.
        val recoverId = start(1000)
        assertTrue(service.abortCheckedTransaction())
        assertEquals(TransactionStatus.TXN_STATUS_ABORTED.value, result(recoverId).transactionStatus)
    }

    @Test
    fun twoCallersWaitingForTheConfigAreBothReleased() {
        AppHost.prepare(app)
        service = Robolectric.buildService(PaymentService::class.java).create().get()
        // Daemon threads, so a caller left waiting cannot keep the JVM alive; each join waits at
        // most 30 seconds.
        val callers = List(2) { Thread { service.waitForConfigurationLoading() }.apply { isDaemon = true; start() } }
        callers.forEach { it.join(30_000) }
        assertFalse("a caller still waits for the config", callers.any { it.isAlive })
    }

    @Test
    fun aCallerWaitingForAConfigThatFailsToLoadIsReleased() {
        AppHost.prepare(app)
        // The path is relative to the working directory; this content makes the config fail to
        // load, and the waiting caller must still be let go.
        File("sdcard/seaf_common.xml").writeText("File not found")
        service = Robolectric.buildService(PaymentService::class.java).create().get()
        val caller = Thread { service.waitForConfigurationLoading() }.apply { isDaemon = true; start() }
        caller.join(30_000)
        assertFalse("the caller still waits for the config", caller.isAlive)
    }

    @Test
    fun theLauncherConnectingAgainAfterTheStartDoesNotCrash() {
        start(1000)
        // peekNextStartedActivity leaves the intent in the queue; the wait ends once the app has
        // asked for its first activity.
        idleUntil(30_000) { shadowOf(app).peekNextStartedActivity() != null }
        Thread.sleep(200) // the start job now waits for the launcher's connection
        // Two connections in a row; the test passes if neither throws.
        service.onPaymentConnected()
        service.onPaymentConnected()
    }

    /** Asks for a sale of [amount] cents as the binder does once the wrapper has passed checkSign; returns the recover id. */
    private fun start(amount: Long, abortFirst: Boolean = false): Long {
        AppHost.prepare(app)
        // The INTERNAL_BINDER extra gives the binder that PaymentServiceTest's client does not
        // get; the same intent is used for onBind below.
        val bind = Intent(app, PaymentService::class.java).putExtra(PaymentService.INTERNAL_BINDER, true)
        service = Robolectric.buildService(PaymentService::class.java, bind).create().get()
        // The app's own bindService of PaymentService then connects to this instance instead of a
        // new one.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, PaymentService::class.java), ComponentName(app, PaymentService::class.java), service.onBind(bind))
        service.ecrWrapperHandler = object : IEcrWrapperHandler.Stub() {
            // Null results are dropped, so only real ones reach results.
            override fun transactionDone(transaction: EcrTransactionResult?) { transaction?.let { results += it } }
        }
        if (abortFirst) {
            // The abort is sent only once the config has loaded or 30 seconds have passed.
            Thread { service.waitForConfigurationLoading() }.apply { start(); join(30_000) }
            assertTrue(service.abortCheckedTransaction())
        }
        // The returned recover id is what result later checks against recoverCheckedTransaction.
        return service.startCheckedTransaction(EcrTransactionRequest().apply {
            transType = TransactionType.SALE.value.toInt()
            this.amount = amount
            currency = 840
        })
    }

    /**
     * Plays the terminal's host and people until the wrapper's handler has the result: [onScreen] for each new screen, the customer declines the customer
     * copy, the card comes out when asked. Returns the result after checking recoverTransaction
     * gives it too.
     */
    private fun result(recoverId: Long, onScreen: (Fragment) -> Unit = {}): EcrTransactionResult {
        // Each settle advances the looper by 500 ms; if no result comes within 60 real seconds,
        // results.single below fails the test.
        val end = System.currentTimeMillis() + 60_000
        while (results.isEmpty() && System.currentTimeMillis() < end) settle(onScreen)

        // A fresh service hands out id 1 for its first transaction.
        assertEquals(1L, recoverId)
        val result = results.single()
        // assertSame: recovery must return the very object the handler received, not an equal
        // copy.
        assertSame(result, service.recoverCheckedTransaction(recoverId))
        return result
    }

    /** The screens of the app still up once the flow has ended. */
    private fun screensLeft(): List<String> {
        // Twenty more steps, at least 10 seconds of looper time, let closing screens finish before
        // counting.
        repeat(20) { settle {} }
        return activities.filter { !it.get().isFinishing && it.get().javaClass.name.startsWith("com.alnolix.seaf.uikit") }
            .map { it.get().javaClass.simpleName }
    }

    /** One step of the terminal: the main looper runs on, the activities asked for start, finished ones go. */
    private fun settle(onScreen: (Fragment) -> Unit) {
        // As Android does: the activities the app asks for are started (the one beneath paused),
        // finished ones destroyed, and each network request answered with the active network.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Without an active network a new shadow network with id 1 is used.
        val network = connectivity.activeNetwork ?: ShadowNetwork.newInstance(1)
        // The callback list is copied first, so a callback that registers or unregisters does not
        // disturb the loop.
        shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(network) }
        // Runs the tasks due within the next 500 ms of looper time, so delayed steps and screen
        // timeouts advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // nextStartedActivity takes each intent off the queue until null; only components in
        // com.alnolix packages are built, others are dropped.
        generateSequence { shadowOf(app).nextStartedActivity }.forEach { intent ->
            val target = intent.component?.className?.takeIf { it.startsWith("com.alnolix") } ?: return@forEach
            // The activity underneath is paused before the new one runs setup, which creates,
            // starts and resumes it.
            activities.lastOrNull { !it.get().isFinishing }?.pause()
            @Suppress("UNCHECKED_CAST")
            activities += Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup()
        }
        // Finished activities go through pause, stop and destroy, as Android would take them down.
        activities.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        // The top is the newest activity not yet destroyed.
        val top = activities.lastOrNull { !it.get().isDestroyed }?.get()
        if (top is DialogActivity) SimulatedTerminal.presentCard(null) // "Please remove the card"
        (top as? FragmentActivity)?.supportFragmentManager?.fragments?.filter { screens.add(it.javaClass) }?.forEach { fragment ->
            onScreen(fragment)
            // The customer declines the customer copy.
            if (fragment is PrintConfirmationFragment) fragment.requireView().findViewById<View>(R.id.btnCancelPrint)?.performClick()
        }
        // The short sleep gives the app's background threads time to run between steps.
        Thread.sleep(20)
    }
}
