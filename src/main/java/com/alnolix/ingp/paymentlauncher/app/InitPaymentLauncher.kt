/*
 * Returns a suspend block that updates the common and merchant SEAF config targets in order,
 * giving null for each when configHolder is not a ConfigHolderImpl.
 */
package com.alnolix.ingp.paymentlauncher.app

import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolderImpl
import com.alnolix.ingp.seafconfdb.ConfigTarget
import kotlinx.coroutines.CoroutineScope

fun MainActivity.loadConfig(): suspend CoroutineScope.() -> List<Unit?> {
    return {
        // Update seaf config
        listOf<ConfigTarget>(ConfigTarget.SEAF_COMMON_CONFIG, ConfigTarget.SEAF_MERCHANT_CONFIG).map { configTarget ->
            (configHolder as? ConfigHolderImpl)?.update(configTarget)
        }
    }
}
