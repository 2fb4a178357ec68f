/*
 * Extends ConfigClient to return a new GratuityConfigValue, constructed with no arguments each
 * call.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.GratuityConfigValue

fun ConfigClient.updateGratuityConfig(): GratuityConfigValue {
    return GratuityConfigValue()
}
