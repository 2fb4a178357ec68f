/*
 * Extends ConfigClient to return a new TipAdjustmentStepConfigValue, constructed with no arguments
 * each call.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.TipAdjustmentStepConfigValue

fun ConfigClient.updateTipAdjustmentStepConfig(): TipAdjustmentStepConfigValue {
    return TipAdjustmentStepConfigValue()
}
