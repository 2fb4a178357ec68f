/*
 * Read-only contract exposing the logo records available to the application.
 */
package com.alnolix.ingp.paymentlauncher.app.config

import com.alnolix.ingp.seafconfdb.record.LogoRecord

interface LogoApplicationConfig {
    val logo: List<LogoRecord>
}
