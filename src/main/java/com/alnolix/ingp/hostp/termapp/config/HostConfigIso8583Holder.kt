/*
 * Lets one HostConfigIso8583 reference stand for a configuration that can be replaced. Each
 * property is a getter that reads current on every access, so once current is reassigned, all
 * later reads see the new value. Values a caller already read are not updated. Two reads in a row
 * can come from different values if current changes between them.
 */
package com.alnolix.ingp.hostp.termapp.config

import com.alnolix.ingp.types.iso4217.Currency

/**
 * A forCommsModule call on this holder reads current once, at call time. The CommsLinks it returns
 * is not rebuilt after a later swap.
 */
class HostConfigIso8583Holder(
    var current: HostConfigIso8583Value
) : HostConfigIso8583 {
    override val index: Int get() = current.index
    override val label: String get() = current.label
    override val protocol: String get() = current.protocol
    override val acquiringInstitutionIDCode: String get() = current.acquiringInstitutionIDCode
    override val terminalId: String get() = current.terminalId
    override val merchantId: String get() = current.merchantId
    override val tpdu: String get() = current.tpdu
    override val nii: String get() = current.nii
    override val currency: Currency get() = current.currency
    override val security: HostSecurityConfig get() = current.security
    override val policy: HostLinkPolicy get() = current.policy
    /**
     * Returns the current value's own list. A list fetched before a swap still belongs to the old
     * configuration.
     */
    override val links: List<HostLinkConfig> get() = current.links
    override val connectionTimeoutMs: Int get() = current.connectionTimeoutMs
    override val queryResponseTimeoutMs: Int get() = current.queryResponseTimeoutMs
    override val framing: String get() = current.framing
    override val shouldDoPiggyback: Boolean get() = current.shouldDoPiggyback
    override val logonRequired: Boolean get() = current.logonRequired
    override val isBatchUploadEnable: Boolean get() = current.isBatchUploadEnable
    override val draftCapture: DraftCapture get() = current.draftCapture
    override val clessFloorLimit: Long get() = current.clessFloorLimit
    override val terminalFloorLimit: Long get() = current.terminalFloorLimit
    override val useTls: Boolean get() = current.useTls
    override val useTle: Boolean get() = current.useTle
    override val logo: String get() = current.logo
}
