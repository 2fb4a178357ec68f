package com.alnolix.dxmobile.library

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.util.Log

import com.alnolix.dxmobile.appstore.IAppStorePaymentInterface

/**
 * This service is used to handle integration of payment SDK with AppStore.
 */
abstract class AppStorePaymentService : Service() {
    /** Transaction result */
    enum class TransactionResult {
        /** Amount is approved */
        APPROVED,
        /** Amount is declined */
        DECLINED
    }

    /**
     * AIDL object.
     */
    private val binder = object : IAppStorePaymentInterface.Stub() {
        /**
         * Implementation of the [IAppStorePaymentInterface.paymentRequest] method.
         */
        override fun paymentRequest(
            amount: String,
            resultBundle: Bundle?
        ) {
            // Runs on a binder thread for remote calls, so the subclass implementation blocks the
            // AppStore caller until it returns.
            val res = this@AppStorePaymentService.paymentRequest(amount)

            // A null bundle is allowed; the payment still runs but its result is not reported.
            if (resultBundle != null) {
                // The enum name ("APPROVED" or "DECLINED") is the value stored, so renaming a
                // constant changes what the AppStore receives.
                resultBundle.putString(
                    "BUNDLE_RESULT_PAYMENT_STATUS",
                    res.toString()
                )
            }
        }
    }

    /**
     * This is called when SDK payment service is bound to AppStore.
     *
     * @param intent The intent.
     * @return An IBinder object representing the current service instance.
     */
    override fun onBind(intent: Intent?): IBinder? {
        Log.d(TAG, "onBind() - Action ${intent?.action}")
        // The same binder instance is returned for every bind.
        return binder
    }

    /**
     * This is called when SDK payment service is no more bound to AppStore.
     *
     * @param intent An intent.
     * @return The result of the superclass implementation.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, "onUnbind() - Action ${intent?.action}")
        return super.onUnbind(intent)
    }

    /**
     * This method is implemented by subclasses to perform a payment for a given amount.
     *
     * @param amount The amount.
     * @return The transaction result.
     */
    abstract fun paymentRequest(amount: String): TransactionResult

    companion object {
        /**
         * Logcat tag.
         */
        private const val TAG = "DX-LIB-AS-Payment"
    }
}
