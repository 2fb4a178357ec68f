/*
 * Module-internal ConfigClient extension returning a new CardCaptureStepConfigValue, constructed
 * with no arguments.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.CardCaptureStepConfigValue

internal fun ConfigClient.updateCardCaptureStepConfig(): CardCaptureStepConfigValue {
    return CardCaptureStepConfigValue()
}
