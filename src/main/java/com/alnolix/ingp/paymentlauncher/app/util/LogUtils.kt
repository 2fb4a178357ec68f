package com.alnolix.ingp.paymentlauncher.app.util

import android.util.Log

/**
 * Log helper of the payment launcher app: one tag, messages passed to android.util.Log.
 */
object LogUtils {
    private const val TAG = "PaymentLauncher"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun w(message: String) {
        Log.w(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
