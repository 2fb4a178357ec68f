/*
 * Combines the key management record and the security record into the terminal security setting,
 * turning each null tmk, tmkKcv, tmkLocation or kekLocation into an empty string.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.config.TerminalSecurityConfigValue
import com.alnolix.ingp.seafconfdb.record.KeyManagementConfigRecord
import com.alnolix.ingp.seafconfdb.record.SecurityConfigRecord

internal fun ManagedConfig.updateTerminalSecurityConfig(): TerminalSecurityConfigValue {

    val security: SecurityConfigRecord = this.getSecurityConfig()
    val keyManagement: KeyManagementConfigRecord = this.getKeyManagementConfig()

    return TerminalSecurityConfigValue(
        keyManagement.tmk ?: "",
        keyManagement.tmkKcv ?: "",
        security.tmkLocation ?: "",
        security.kekLocation ?: "",
    )
}
