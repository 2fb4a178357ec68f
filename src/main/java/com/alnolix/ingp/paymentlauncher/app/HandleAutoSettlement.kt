/*
 * Returns a suspend block that initialises the comms provider and then, only when isResume is
 * true, acts on stored flags: it opens the payment launcher if NEED_OPEN_DX_MOBILE_APP holds
 * false, reminds the merchant to settle if the reminder config allows, and, if parameters were
 * flagged as updated, calls updateConfig once isSettlementAllHost returns true.
 */
package com.alnolix.ingp.paymentlauncher.app

import com.alnolix.ingp.paymentlauncher.app.config.ConfigHolder
import com.alnolix.ingp.paymentlauncher.app.receiver.SettleReminder
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.ingp.paymentlauncher.app.util.PreferenceHelper
import com.alnolix.ingp.paymentlauncher.app.util.initCommsProvider
import kotlinx.coroutines.CoroutineScope

fun MainActivity.handleAutoSettlement(
    isResume: Boolean,
    configHolder: ConfigHolder
): suspend CoroutineScope.() -> Unit {
    return {
        var isRemindMerchantSettle = SettleReminder.getRemindConfig(this@handleAutoSettlement)
        LogUtils.i("isRemindMerchantSettle= ${isRemindMerchantSettle}")
        LogUtils.i("isResume= ${isResume}")
        initCommsProvider(applicationContext, deviceProvider)

        // A missing key reads as true, so the launcher opens only after false has been stored; the
        // save below then writes true back, so each stored false opens it once.
        val isNeedOpenDxMobile = PreferenceHelper(this@handleAutoSettlement)
            .getValueBoolean("NEED_OPEN_DX_MOBILE_APP", true)

        // Open the payment launcher once on resume and remember that it has been opened
        if (isResume && !isNeedOpenDxMobile) {
            PreferenceHelper(baseContext).save("NEED_OPEN_DX_MOBILE_APP", true)
            performPaymentLauncher()
        }

        // 1. 打开页面后 是否提醒商户操作 结余操作
        if (isResume && isRemindMerchantSettle) {
            doRemind()
        }

        val isNeedUpdateParameter = PreferenceHelper(this@handleAutoSettlement)
            .getValueBoolean(PreferenceHelper.PARAMETER_UPDATED, false)
        LogUtils.i("isNeedUpdateParameter=$isNeedUpdateParameter")
        if (isResume && isNeedUpdateParameter) {
            // Retry until every host has been settled
            while (!isSettlementAllHost(configHolder)) {
            }
            updateConfig()
        }
    }
}
