/*
 * Extends ClessConfig with nullable terminal transaction qualifier and capability strings.
 */
package com.alnolix.config

interface UnionAidConfig : ClessConfig {
    val terminalTransactionQualifiers: String?
    val terminalCapabilities: String?
}
