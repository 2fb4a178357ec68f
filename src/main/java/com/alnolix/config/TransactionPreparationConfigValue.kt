/*
 * Implementation of TransactionPreparationConfig whose doubleAuthenAmount defaults to zero.
 */
package com.alnolix.config

class TransactionPreparationConfigValue(
    override val doubleAuthenAmount : Long = 0,
) : TransactionPreparationConfig
