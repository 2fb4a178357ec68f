/*
 * Describes a transaction row; isSelected is mutable so selection can change in place.
 */
package com.alnolix.ingp.uikit.impl.view.models

data class ItemTransaction(
    val icon: Int,
    val name: String,
    val transactionType: String,
    var isSelected: Boolean
)
