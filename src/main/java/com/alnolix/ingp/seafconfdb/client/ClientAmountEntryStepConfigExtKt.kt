/*
 * Extends ConfigClient to return a new AmountEntryStepConfigValue built with no arguments.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.AmountEntryStepConfigValue

fun ConfigClient.updateAmountEntryStepConfig(): AmountEntryStepConfigValue {
    return AmountEntryStepConfigValue()
}
