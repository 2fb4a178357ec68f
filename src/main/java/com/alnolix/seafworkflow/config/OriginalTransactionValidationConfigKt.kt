/*
 * Selects, for one host index, the card config whose PAN range contains a possibly masked PAN.
 */
@file:JvmName("OriginalTransactionValidationConfigKt")

package com.alnolix.seafworkflow.config

import com.alnolix.ingp.types.iso7812.BinRange

fun List<OriginalTransactionValidationCardConfig>.getCardConfigSelectedByPan(
  pan: String,
  hostIndex: Long
): OriginalTransactionValidationCardConfig? {
  if (pan.isEmpty()) {
    return null
  }
  // Masked digits become zeros before the range check, e.g. "4111**1111" becomes "4111001111".
  val unMaskPan = pan.replace(
    oldChar = '*',
    newChar = '0'
  )
  val binRangeList = ArrayList<BinRange>()
  this.filter { it.hostIndex == hostIndex }.forEach { cardConfig ->
    binRangeList.add(
      element = BinRange(
        cardConfig.panLowRange.toString(),
        cardConfig.panHighRange.toString()
      )
    )
  }
  // After sorting by start descending, the first range containing the PAN wins; if none contains
  // it, the result is null.
  val binRangeSelected = binRangeList
    .sortedByDescending { it.start }.firstOrNull { binRange ->
      (binRange.contains(unMaskPan)) }
    ?: return null

  // The chosen range is mapped back to its config by matching low, high and host; among
  // duplicates, the first in list order is returned.
  return this.find { it.panLowRange.toString() == binRangeSelected.start && it.panHighRange.toString() == binRangeSelected.end && it.hostIndex == hostIndex }
}
