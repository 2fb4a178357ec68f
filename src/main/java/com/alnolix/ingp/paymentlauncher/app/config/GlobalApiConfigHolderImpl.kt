/*
 * Keeps three workflow configuration sections in memory and refreshes them from ManagedConfig
 * after a configuration change. update asks ManagedConfig to apply the target, and reload then
 * replaces all three fields only when the result is ResultCode.OK. Any other result leaves the
 * earlier values in place.
 */
package com.alnolix.ingp.paymentlauncher.app.config

import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.ingp.seafconfdb.ConfigTarget
import com.alnolix.ingp.seafconfdb.ManagedConfig
import com.alnolix.ingp.seafconfdb.ResultCode
import com.alnolix.seafworkflow.config.AmountEntryStepConfig
import com.alnolix.seafworkflow.config.AmountEntryStepConfigHolder
import com.alnolix.seafworkflow.config.CardDetectionConfig
import com.alnolix.seafworkflow.config.CardDetectionConfigHolder
import com.alnolix.seafworkflow.config.EcrDeliverConfig
import com.alnolix.seafworkflow.config.EcrDeliverConfigHolder

import java.util.NoSuchElementException

class GlobalApiConfigHolderImpl(private val managedConfig: ManagedConfig) : GlobalApiConfigHolder {

    /**
     * Default holder objects serve until the first successful update.
     */
    override var cardDetectionConfig: CardDetectionConfig = CardDetectionConfigHolder()
    override var amountEntryStepConfig: AmountEntryStepConfig = AmountEntryStepConfigHolder()
    override var ecrDeliverConfig: EcrDeliverConfig = EcrDeliverConfigHolder()

    override suspend fun update(configTarget: ConfigTarget) {
        val result = try {
            managedConfig.onConfigurationChanged(configTarget)
        } catch (e: NoSuchElementException) {
            LogUtils.e("#update error:\n${e.message}")
            ResultCode.FAILED
        }

        if (result == ResultCode.OK) {
            reload()
        }
    }

    private fun reload() {
        cardDetectionConfig = managedConfig.getCardDetectionConfig()
        amountEntryStepConfig = managedConfig.getAmountEntryStepConfig()
        ecrDeliverConfig = managedConfig.getEcrDeliverConfig()
    }
}
