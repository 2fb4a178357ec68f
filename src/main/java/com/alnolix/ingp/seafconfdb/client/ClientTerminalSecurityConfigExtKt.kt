/*
 * Extends ConfigClient to return a new TerminalSecurityConfigValue, constructed with no arguments
 * each call.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.TerminalSecurityConfigValue

fun ConfigClient.updateTerminalSecurityConfig(): TerminalSecurityConfigValue {
    return TerminalSecurityConfigValue()
}
