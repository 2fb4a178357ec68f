package com.alnolix.config

/**
 * Implementation of [OriginalTransactionValidationConfig].
 */
internal class OriginalTransactionValidationConfigValue(
    override val listCardConfig: List<OriginalTransactionValidationCardConfigs> = emptyList(),
) : OriginalTransactionValidationConfig
