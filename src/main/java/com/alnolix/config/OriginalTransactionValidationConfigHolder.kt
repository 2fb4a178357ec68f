/*
 * Exposes a replaceable current value as the validation config, with each read forwarded to
 * whatever current holds.
 */
package com.alnolix.config

/**
 * Implementation of [OriginalTransactionValidationConfig].
 */
internal class OriginalTransactionValidationConfigHolder(
    var current: OriginalTransactionValidationConfigValue = OriginalTransactionValidationConfigValue(),
) : OriginalTransactionValidationConfig {
    /**
     * Read afresh on every access, so assigning current changes later results.
     */
    override val listCardConfig get() = current.listCardConfig
}
