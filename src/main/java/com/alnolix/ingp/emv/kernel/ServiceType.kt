package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument

/**
 * If this is absent,it is assumed that the transaction is a Purchase Transaction
 * (i.e. '00'). Bit 1 of Byte 1 is set to b.
 *
 ValidValues
 '00'  Purchase Transaction
 '01'  Service Transaction
 '02'  Cash Transaction
 '03'  Cashback Transaction
 '04'  Refund Transaction
 All other values are reserved for future use.
As defined in ISO8583
 */
enum class ServiceType(val value: Int) {
  /**
   * Each value equals the enum's ordinal. A new entry also needs isServiceType's range, the check
   * and the when below updated.
   */
  PURCHASE(0), SERVICE(1), CASH(2), CASHBACK(3), REFUND(4);
}

/**
 * Non-throwing test for callers that must not fail on an out-of-range code.
 */
fun Int.isServiceType() = (this in 0..4)

fun Int.toServiceType(): ServiceType {
  // Codes outside 0..4 are rejected here, so the else branch only ever receives 4.
  checkArgument("service type", this).inRange(0, 4)
  return when (this) {
    0 -> ServiceType.PURCHASE
    1 -> ServiceType.SERVICE
    2 -> ServiceType.CASH
    3 -> ServiceType.CASHBACK
    else -> ServiceType.REFUND
  }
}
