/*
 * Immutable VCCSAidConfig; every string property it declares is non-null, narrowing the
 * interface's nullable strings.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

/**
 * transactionLimit is non-null here, while transactionLimitDcv and currency may still be null.
 */
class VCCSAidConfigImpl(
    override val aid: String,
    override val currency: Currency?,
    override val appVersion: String,
    override val tacDefault: String,
    override val tacDenial: String,
    override val tacOnline: String,
    override val preProcessingIndicators: String,
    override val transactionLimit: Long,
    override val floorLimit: Long,
    override val cvmRequiredLimit: Long,
    override val transactionLimitDcv: Long?,

    override val posImplementationOption: String,
    override val kernelCapabilities: String
) : VCCSAidConfig {
}
