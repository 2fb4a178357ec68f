/*
 * Read-only contract exposing one Long setting, doubleAuthenAmount.
 */
package com.alnolix.config

interface TransactionPreparationConfig {
    val doubleAuthenAmount: Long
}
