/*
 * Immutable data class whose logo list defaults to empty when none is given.
 */
package com.alnolix.ingp.paymentlauncher.app.config

import com.alnolix.ingp.seafconfdb.record.LogoRecord

data class LogoApplicationConfigHolder(override val logo: List<LogoRecord> = emptyList()) :
    LogoApplicationConfig
