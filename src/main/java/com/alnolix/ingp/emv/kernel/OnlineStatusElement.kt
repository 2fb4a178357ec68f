package com.alnolix.ingp.emv.kernel

/**
 * Return the communication status as configured during puller transaction
 * <p>
 * Tag
 * 0xdf918109
 * Length
 * 1
 * ValueList
 * 0 or 1
 */
class OnlineStatusElement(val isOnlineResult: Boolean) : EmvDataElement(TAG.toLong(16)) {

  /**
   * TAG is a hex string, parsed with toLong(16) in the constructor call. "DF918109" gives
   * 0xDF918109.
   */
  companion object {
    const val TAG = "DF918109"
    const val NAME = "Online Communication Status"
  }

  /**
   * true encodes as 0 and false encodes as 1.
   */
  override val valueBytes: ByteArray get() = byteArrayOf((1 xor (if (isOnlineResult) 1 else 0)).toByte())
}
