/*
 * Names the padding modes, each paired with a fixed Long code, 0 to 5.
 */
package com.alnolix.sdk.globalapi

public enum class PaddingModes(
  public val `value`: Long,
) {
  NONE(`value` = 0L),
  X9_23(`value` = 1L),
  PKCS7(`value` = 2L),
  ISO7816_4(`value` = 3L),
  ISO9797_1_M1(`value` = 4L),
  FILL_FF(`value` = 5L),
}
