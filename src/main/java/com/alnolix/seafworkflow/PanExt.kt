/*
 * Returns a card number's leading 4, 5 or 6 digit, or "37", else an empty string.
 */
package com.alnolix.seafworkflow

internal fun String.getCardSequenceNumber(): String {
  // An empty receiver throws, since this[0] is read before any branch.
  return when {
      this[0] == '4' -> this[0].toString()
      this[0] == '5' -> this[0].toString()
      this[0] == '6' -> this[0].toString()
      this.take(2) == "37" -> this.substring(0,2)
      else -> ""
  }
}
