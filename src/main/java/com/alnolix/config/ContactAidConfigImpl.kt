/*
 * Module-internal, immutable holder for one contact AID's settings. emvApplicationConfig reads
 * these values through ContactAidConfig to build that AID's contact application entry.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

/**
 * Every value is fixed at construction and none has a default, so callers must supply all
 * fourteen.
 */
internal class ContactAidConfigImpl(
    override val aid: String,
    override val supportedCurrency: Currency,
    override val terminalFloorLimit: Long,
    override val allowPartialAidSelection: Boolean,
    override val terminalCapabilities: String,
    override val tacDefault: String,
    override val tacDenial: String,
    override val tacOnline: String,
    override val biasedSelectionThreshold: Long,
    override val targetPercentage: Int,
    override val maxTargetPercentage: Int,
    override val appVersion: String,
    override val defaultDdol: ByteArray,
    override val defaultTdol: ByteArray
) : ContactAidConfig
