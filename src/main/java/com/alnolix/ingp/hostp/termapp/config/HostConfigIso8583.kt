/*
 * Read-only view of one ISO 8583 host's settings, extending HostConfig with terminal identity,
 * link list and policy, timeouts, floor limits and feature flags. HostConfigIso8583Holder
 * implements it by delegating to a replaceable value.
 */
package com.alnolix.ingp.hostp.termapp.config

import com.alnolix.ingp.hostp.config.HostConfig
import com.alnolix.ingp.types.iso4217.Currency

interface HostConfigIso8583: HostConfig {
    override val index: Int
    override val label: String
    override val protocol: String
    val acquiringInstitutionIDCode: String
    val terminalId: String
    val merchantId: String
    val tpdu: String
    val nii: String
    val currency: Currency
    val security: HostSecurityConfig
    val policy: HostLinkPolicy
    val links: List<HostLinkConfig>
    /**
     * These host-level timeouts go to CommsLinks, alongside each link's own timeouts.
     */
    val connectionTimeoutMs: Int
    val queryResponseTimeoutMs: Int
    val framing: String
    val shouldDoPiggyback: Boolean
    val logonRequired: Boolean
    val isBatchUploadEnable: Boolean
    val draftCapture: DraftCapture
    val clessFloorLimit: Long
    val terminalFloorLimit: Long
    /**
     * The adapters copy this into every link's tlsEnabled.
     */
    val useTls: Boolean
    val useTle: Boolean
    val logo: String
}
