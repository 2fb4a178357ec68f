/*
 * Extends ConfigClient to return a new EcrDeliverConfigValue, constructed with no arguments each
 * call.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.EcrDeliverConfigValue

fun ConfigClient.updateEcrDeliverConfig(): EcrDeliverConfigValue {
    return EcrDeliverConfigValue()
}
