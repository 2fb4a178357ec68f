/*
 * Immutable PaywaveAidConfig that holds the constructor values as given; currency,
 * transactionLimit and transactionLimitDcv may be null, while the other limits are required.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

class PaywaveAidConfigImpl(
    override val terminalCapabilities: String,
    override val terminalTransactionQualifiers: String,
    override val aid: String,
    override val currency: Currency?,
    override val transactionLimit: Long?,
    override val cvmRequiredLimit: Long,
    override val floorLimit: Long,
    override val transactionLimitDcv : Long?,
) : PaywaveAidConfig
