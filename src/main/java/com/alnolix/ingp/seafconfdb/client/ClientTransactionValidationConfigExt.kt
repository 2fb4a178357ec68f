/*
 * Lets any ConfigClient produce a newly constructed TransactionValidationConfigValue without
 * reading anything from the client itself.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.TransactionValidationConfigValue

fun ConfigClient.updateTransactionValidationConfig(): TransactionValidationConfigValue {
    return TransactionValidationConfigValue()
}
