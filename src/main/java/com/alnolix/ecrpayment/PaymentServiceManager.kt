/*
 * Binds to the local PaymentService and turns the asynchronous bind into a suspending connect
 * call, which resumes true once the binder arrives or false if the service drops first. On
 * connection the given EcrAppHandler is registered on the service. Later calls are forwarded to
 * that service and do nothing while it is unbound. connect must have completed before
 * transactionDone or onPaymentConnected take effect, and disconnect clears the handler before
 * unbinding.
 */
package com.alnolix.ecrpayment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.alnolix.ecrpayment.data.EcrTransactionLogicOutput
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PaymentServiceManager(private val context: Context, private val ecrAppHandler: EcrAppHandler) {

    private var paymentService: PaymentService? = null

    /**
     * Holds the pending connect continuation so the connection callbacks can resume it once, and
     * it is cleared after each resume.
     */
    private var continuationPaymentService: Continuation<Boolean>? = null

    suspend fun connect(): Boolean = suspendCoroutine { cont ->
        continuationPaymentService = cont

        if (paymentService == null) {
            val intent = Intent(context, PaymentService::class.java)
            intent.putExtra(PaymentService.INTERNAL_BINDER, true)
            context.bindService(intent, paymentServiceConn, Context.BIND_AUTO_CREATE)
        } else {
            cont.resume(true)
            continuationPaymentService = null
        }
    }

    fun onPaymentConnected() {
        paymentService?.onPaymentConnected()
    }

    suspend fun transactionDone(transactionOutput: EcrTransactionLogicOutput) {
        paymentService?.transactionDone(transactionOutput) ?: return
    }

    fun disconnect() {
        LogUtils.d("#disconnect")
        paymentService?.removeTransactionHandler()
        context.unbindService(paymentServiceConn)
        paymentService = null
    }

    private val paymentServiceConn = object : ServiceConnection {

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.d("onServiceDisconnected")
            paymentService = null
            // Resuming with false lets a waiting connect report failure instead of staying
            // suspended.
            continuationPaymentService?.resume(false)
            continuationPaymentService = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtils.d("onServiceConnected")
            paymentService = (service as PaymentService.LocalBinder).service
            paymentService?.setEcrTransactionHandler(ecrAppHandler)
            continuationPaymentService?.resume(true)
            continuationPaymentService = null
        }
    }
}
