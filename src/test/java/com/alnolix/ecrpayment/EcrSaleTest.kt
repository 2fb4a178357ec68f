package com.alnolix.ecrpayment

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import com.alnolix.ecrpayment.data.EcrTransactionRequest
import com.alnolix.ecrpayment.data.EcrTransactionResult
import com.alnolix.ecrpayment.data.TransactionStatus
import com.alnolix.ecrpayment.data.TransactionType
import com.alnolix.ingp.paymentlauncher.app.AppHost
import com.brirara.apiservice.sim.SimulatedTerminal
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
import java.time.Duration

/** ECR payment from behind PaymentService's caller check (the check itself: PaymentServiceTest). */
@RunWith(RobolectricTestRunner::class)
class EcrSaleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activities = mutableListOf<ActivityController<out Activity>>()

    @After
    fun tearDown() {
        // Destroyed, so their receivers of the process-wide local broadcasts go with them.
        activities.reversed().forEach { runCatching { it.destroy() } }
        SimulatedTerminal.presentCard(null)
        AppHost.cleanUp()
    }

    @Test
    fun aSaleAskedBehindTheCheckIsPaidByCardAndItsResultSentToTheWrapper() {
        AppHost.prepare(app)
        val bind = Intent(app, PaymentService::class.java).putExtra(PaymentService.INTERNAL_BINDER, true)
        val service = Robolectric.buildService(PaymentService::class.java, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, PaymentService::class.java), ComponentName(app, PaymentService::class.java), service.onBind(bind))
        // What setEcrWrapperHandler and startTransaction do once the wrapper has passed checkSign.
        val results = mutableListOf<EcrTransactionResult>()
        service.ecrWrapperHandler = object : IEcrWrapperHandler.Stub() {
            override fun transactionDone(transaction: EcrTransactionResult?) { transaction?.let { results += it } }
        }
        SimulatedTerminal.presentCard("mc_tap")
        val recoverId = service.startCheckedTransaction(EcrTransactionRequest().apply {
            transType = TransactionType.SALE.value.toInt()
            amount = 1250
            currency = 840
        })

        // The host starts the activities the app asks for (MainActivity as the ECR's, then its
        // screens) and answers each network request with the active network.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork ?: ShadowNetwork.newInstance(1)
        val end = System.currentTimeMillis() + 30_000
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(network) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { intent ->
                val target = intent.component?.className ?: return@forEach
                @Suppress("UNCHECKED_CAST")
                if (target.startsWith("com.alnolix")) activities += Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup()
            }
            Thread.sleep(20)
        }

        assertEquals(1L, recoverId)
        val result = results.single()
        assertEquals(TransactionStatus.TXN_STATUS_TXN_APPROVED.value, result.transactionStatus)
        assertEquals(1250L, result.amount)
        assertTrue("the STAN field 11 went with", result.stan > 0)
    }
}
