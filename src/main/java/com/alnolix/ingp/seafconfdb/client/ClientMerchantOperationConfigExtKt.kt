/*
 * Extends ConfigClient to return a new MerchantOperationConfigValue, constructed with no arguments
 * each call.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.MerchantOperationConfigValue

fun ConfigClient.updateMerchantOperationConfig(): MerchantOperationConfigValue {
    return MerchantOperationConfigValue()
}
