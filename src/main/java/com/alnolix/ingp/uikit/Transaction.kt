/*
 * Serializable value pairing a transaction type string with a flag marking it default.
 */
package com.alnolix.ingp.uikit

import java.io.Serializable

data class Transaction(
    val transactionType: String,
    val isDefault: Boolean
) : Serializable
