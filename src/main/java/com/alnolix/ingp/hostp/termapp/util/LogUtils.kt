package com.alnolix.ingp.hostp.termapp.util

import android.util.Log

/**
 * Log helper of the host protocol module: one tag, messages passed to android.util.Log.
 */
object LogUtils {
    private const val TAG = "HostP"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
