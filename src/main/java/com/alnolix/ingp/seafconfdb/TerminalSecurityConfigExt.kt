package com.alnolix.ingp.seafconfdb

import com.alnolix.config.TerminalSecurityConfigValue
import com.alnolix.ingp.seafconfdb.record.KeyManagementConfigRecord
import com.alnolix.ingp.seafconfdb.record.SecurityConfigRecord

/**
 * tmk and tmkKcv come from keyManagementConfig, the two locations from securityConfig; nulls
 * become empty strings.
 */
internal fun ManagedConfig.updateTerminalSecurityConfig(): TerminalSecurityConfigValue {

    val security: SecurityConfigRecord = this.securityConfig
    val keyManagement: KeyManagementConfigRecord = this.keyManagementConfig

    return TerminalSecurityConfigValue(
        keyManagement.tmk ?: "",
        keyManagement.tmkKcv ?: "",
        security.tmkLocation ?: "",
        security.kekLocation ?: "",
    )
}
