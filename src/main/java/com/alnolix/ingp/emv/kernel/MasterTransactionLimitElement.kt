package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.bcdToLong
import com.alnolix.ingp.types.toBcd

/**
 * Master card Transaction Limit Element
 * Numeric, No On-device CVM. Range from 0 to 999999999999.
 * Numeric. Byte String. Up to 6.
 *
 * TAG:0x DF8124
 * Length: 6
 * Attributes: Numeric, Byte String. Max byte length =6
 */
class MasterTransactionLimitElement(val limit: Long) : EmvDataElement(TAG) {

  companion object {
    const val TAG = 0xdf8124L
    const val NAME = "Master card transaction limit (Numeric, No On-device CVM)"
  }

  /**
   * Same 12-digit bound as the six BCD bytes written by getValueBytes. A value out of range fails
   * here, before any encoding.
   */
  init {
    checkArgument("master transaction limit", limit).inRange(0, 999999999999)
  }

  override val valueBytes: ByteArray get() {
    return limit.toBcd(6)
  }
}

/**
 * Inverse of getValueBytes: six BCD bytes back to the limit.
 */
fun ByteArray.toMasterTransactionLimit() = this.bcdToLong()
