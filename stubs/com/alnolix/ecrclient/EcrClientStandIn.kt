/*
 * Stand-in for the ECR wrapper app of a cash register: it binds the payment launcher's
 * PaymentService (IPaymentService), hands it its result handler and asks for a sale. It is neither
 * the wrapper's package nor signed with the wrapper's certificate, so the service's caller check
 * refuses it: every call is answered as refused.
 */
package com.alnolix.ecrclient

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.alnolix.ecrpayment.IEcrWrapperHandler
import com.alnolix.ecrpayment.IPaymentService
import com.alnolix.ecrpayment.data.EcrTransactionRequest
import com.alnolix.ecrpayment.data.EcrTransactionResult

class EcrClientStandIn(private val context: Context) : ServiceConnection {
    var paymentService: IPaymentService? = null
        private set

    /** Results the payment launcher sent back, in order. */
    val results = mutableListOf<EcrTransactionResult>()

    private val handler = object : IEcrWrapperHandler.Stub() {
        override fun transactionDone(transaction: EcrTransactionResult?) {
            transaction?.let { results += it }
        }
    }

    fun bind(): Boolean = context.bindService(
        Intent(ACTION_PAYMENT_SERVICE).setPackage(PAYMENT_LAUNCHER_PACKAGE), this, Context.BIND_AUTO_CREATE
    )

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        paymentService = IPaymentService.Stub.asInterface(service)?.also { it.setEcrWrapperHandler(handler) }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        paymentService = null
    }

    /** Asks for a sale of [amount] (minor units) in the ISO 4217 numeric [currency]; returns the recover id, -1 when refused. */
    fun sale(amount: Long, currency: Long, saleType: Int): Long = paymentService?.startTransaction(
        EcrTransactionRequest().apply {
            transType = saleType
            this.amount = amount
            this.currency = currency
        }
    ) ?: -1L

    companion object {
        const val ACTION_PAYMENT_SERVICE = "com.alnolix.ecrpayment.IPaymentService"
        const val PAYMENT_LAUNCHER_PACKAGE = "com.alnolix.ingp.paymentlauncher.app"
    }
}
