/*
 * Pairs each merchant operation with a fixed text value.
 */
package com.alnolix.config

enum class MerchantOperationType(val value: String) {
  VIEW_ALL("View All"),
  CLEAR_BATCH("Clear Batch"),
  SETTLEMENT("Settlement")
}
