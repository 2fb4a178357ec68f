/*
 * Module-internal, immutable DiscoverAidConfig built only from constructor properties. aid,
 * floorLimit, cvmRequiredLimit, currency and both transaction limits override members inherited
 * through ClessConfig, not ones declared in DiscoverAidConfig.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

/**
 * discoverApplicationConfig fills DF8123 from clessFloorLimit.
 */
internal class DiscoverAidConfigImpl(
    override val aid: String,
    override val floorLimit: Long,
    override val terminalTransactionQualifier: String,
    override val readerConfigurationParameters: String,
    override val clessFloorLimit: Long,
    override val cvmRequiredLimit: Long,
    override val terminalCapabilities: String,
    override val addTerminalCapabilities: String,
    override val appVersion: String,
    override val tacDefault: String,
    override val tacDenial: String,
    override val tacOnline: String,
    override val currency: Currency?,
    override val transactionLimit: Long?,
    override val transactionLimitDcv: Long?,
    override val supportIssuerScript: String?,
) : DiscoverAidConfig
