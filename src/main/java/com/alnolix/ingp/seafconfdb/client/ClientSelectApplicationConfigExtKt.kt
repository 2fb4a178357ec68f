/*
 * Extends ConfigClient to return a new SelectApplicationConfigValue, constructed with no arguments
 * each call.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.SelectApplicationConfigValue

fun ConfigClient.updateSelectApplicationConfig(): SelectApplicationConfigValue {
    return SelectApplicationConfigValue()
}
