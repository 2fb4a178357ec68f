/*
 * Holds the settings for one ISO 8583 host as an immutable value behind HostConfigIso8583. Lists
 * of these can be searched with getHostConfigByIndex, which returns the first entry with a
 * matching index, so any later entry that repeats an index is never found.
 */
package com.alnolix.ingp.hostp.termapp.config

import com.alnolix.ingp.types.iso4217.Currency

/**
 * As a data class, instances with equal fields compare equal, and copy() can derive a variant,
 * such as one with another terminalId, without changing the original.
 */
data class HostConfigIso8583Value(
    override val index: Int,
    override val label: String,
    override val protocol: String,
    override val acquiringInstitutionIDCode: String,
    override val terminalId: String,
    override val merchantId: String,
    override val tpdu: String,
    override val nii: String,
    override val currency: Currency,
    override val security: HostSecurityConfig,
    override val policy: HostLinkPolicy,
    override val links: List<HostLinkConfig>,
    override val connectionTimeoutMs: Int,
    override val queryResponseTimeoutMs: Int,
    override val framing: String,
    override val shouldDoPiggyback: Boolean,
    override val logonRequired: Boolean,
    override val isBatchUploadEnable: Boolean,
    override val draftCapture: DraftCapture,
    override val clessFloorLimit: Long,
    override val terminalFloorLimit: Long,
    override val useTls: Boolean,
    override val useTle: Boolean,
    override val logo: String,
) : HostConfigIso8583
