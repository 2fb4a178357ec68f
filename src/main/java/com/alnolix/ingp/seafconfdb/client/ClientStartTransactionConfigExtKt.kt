/*
 * Extends ConfigClient to return a new StartTransactionConfigValue, constructed with no arguments
 * each call.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.StartTransactionConfigValue

fun ConfigClient.updateStartTransactionConfig(): StartTransactionConfigValue {
    return StartTransactionConfigValue()
}
