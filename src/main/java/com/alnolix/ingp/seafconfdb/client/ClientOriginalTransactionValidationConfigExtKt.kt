/*
 * Module-internal ConfigClient extension that returns a new
 * OriginalTransactionValidationConfigValue, constructed with no arguments on every call.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.OriginalTransactionValidationConfigValue

internal fun ConfigClient.updateOriginalTransactionValidationConfig(): OriginalTransactionValidationConfigValue {
    return OriginalTransactionValidationConfigValue()
}
