package com.alnolix.ingp.emv

import android.util.Log

/**
 * Log helper of the EMV module: one tag, messages passed to android.util.Log.
 */
object LogUtils {
    private const val TAG = "Emv"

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

    /**
     * Logs the name of the calling method when a vendor SDK callback starts.
     */
    fun startUSDKLogMethod() {
        val caller = Thread.currentThread().stackTrace.getOrNull(3)
        Log.d(TAG, "start ${caller?.className?.substringAfterLast('.')}.${caller?.methodName}")
    }
}
