package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.bcdToLong
import com.alnolix.ingp.types.toBcd

/**
 * Mastercard Transaction Limit Element Numeric, On-device CVM. Range from 0 to 999999999999.
 * Numeric. Byte String. Up to 6.
 *
 *
 * TAG:0x DF8125
 * Length: 6
 * Attributes: Numeric, Byte String. Max byte length =6
 *
 */
class MasterTransactionLimitCDVElement(val limit: Long) : EmvDataElement(TAG) {

  companion object {
    const val TAG = 0xdf8125L
    const val NAME = "Master card transaction limit (Numeric, On-device CVM)"
  }

  override val valueBytes: ByteArray get() {
    return limit.toBcd(6)
  }

  /**
   * The bound is the largest 12-digit number, which fills six BCD bytes at two digits per byte.
   * Negative limits are rejected.
   */
  init {
    checkArgument("master transaction limit cdv", limit).inRange(0, 999999999999)
  }
}

/**
 * Inverse of getValueBytes: six BCD bytes back to the limit.
 */
fun ByteArray.toMasterTransactionLimitCDV() = this.bcdToLong()
