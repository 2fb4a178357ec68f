/*
 * Extends ConfigClient to return a list of HostConfigIso8583Value, which is always empty.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583Value

fun ConfigClient.updateHostConfigIso8583(): List<HostConfigIso8583Value> {
    return emptyList()
}
