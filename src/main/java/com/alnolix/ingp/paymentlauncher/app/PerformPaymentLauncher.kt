package com.alnolix.ingp.paymentlauncher.app

import kotlinx.coroutines.CoroutineScope

/**
 * The amount is cleared only when the returned lambda runs. A null launcher is skipped.
 */
fun MainActivity.paymentLauncherMainStep(): suspend CoroutineScope.() -> Unit {
    return {
        // Clear the amount on the launcher while it is still alive
        if (instanceLauncherActivity?.isDestroyed == false) {
            instanceLauncherActivity?.clearAmount()
        }
    }
}
