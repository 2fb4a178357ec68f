/*
 * Fixed configuration snapshot whose default has no merchant groups, which is also the holder's
 * starting value.
 */
package com.alnolix.seafworkflow.config

class TransactionValidationConfigValue(
    override val listCardConfig: List<TransactionValidationCardConfigs> = emptyList()
) : TransactionValidationConfig
