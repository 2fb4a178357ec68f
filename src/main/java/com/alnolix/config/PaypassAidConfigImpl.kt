package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

/**
 * Implementation of [PaypassAidConfig] interface.
 */
@Suppress("LongParameterList")
internal class PaypassAidConfigImpl(
    override val aid: String,
    override val currency: Currency?,
    override val transactionLimit: Long?,
    override val cvmRequiredLimit: Long,
    override val floorLimit: Long,
    override val transactionLimitDcv: Long?,
    override val terminalCapabilities: String,
    override val tacOnline: String,
    override val tacDefault: String,
    override val tacDenial: String,
    override val transactionCategoryCode: String,
    override val mChipCvmCapabilityRequired: String?,
    override val mChipCvmCapabilityNotRequired: String?,
    override val mStripeCvmCapabilityRequired: String?,
    override val mStripeCvmCapabilityNotRequired: String?,
    override val mStripeAppVerNo: String?,
    override val appVerNo: String?,
    override val terminalRiskManagement: String?,
) : PaypassAidConfig
