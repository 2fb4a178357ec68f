/*
 * Declares the hook the job handler calls when an auto-settle job runs.
 */
package com.alnolix.ingp.paymentlauncher.app

interface MainScreenJobCallback {
    suspend fun onAutoSettle()
}
