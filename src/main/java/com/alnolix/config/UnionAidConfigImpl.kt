/*
 * Immutable UnionAidConfig whose terminal strings narrow the interface's nullable types to
 * non-null.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

/**
 * Only currency, transactionLimit and transactionLimitDcv may be null here.
 */
class UnionAidConfigImpl(
    override val terminalTransactionQualifiers: String,
    override val terminalCapabilities: String,
    override val aid: String,
    override val currency: Currency?,
    override val transactionLimit: Long?,
    override val cvmRequiredLimit: Long,
    override val floorLimit: Long,
    override val transactionLimitDcv: Long?
) : UnionAidConfig {

}
