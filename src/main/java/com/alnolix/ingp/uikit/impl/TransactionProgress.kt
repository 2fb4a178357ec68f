/*
 * Marks whether a transaction is a tip adjustment or something else.
 */
package com.alnolix.ingp.uikit.impl

enum class TransactionProgress {
    TIP_ADJUSTMENT, OTHER
}
