/*
 * Plain config value holding the merchant card configs, with an empty list by default.
 */
package com.alnolix.config

class TransactionValidationConfigValue(
        override val listCardConfig: List<TransactionValidationCardConfigs> = emptyList()
) : TransactionValidationConfig
