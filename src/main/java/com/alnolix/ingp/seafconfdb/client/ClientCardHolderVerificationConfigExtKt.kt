/*
 * Extends ConfigClient to return a new CardHolderVerificationConfigValue, from the seafworkflow
 * config package, built without arguments.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.seafworkflow.config.CardHolderVerificationConfigValue

fun ConfigClient.updateCardHolderVerificationConfig(): CardHolderVerificationConfigValue {
    return CardHolderVerificationConfigValue()
}
