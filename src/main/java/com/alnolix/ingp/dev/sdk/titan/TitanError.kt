/*
 * Gives each integer result code a named error, and fromResult turns a raw code back into its
 * entry.
 */
package com.alnolix.ingp.dev.sdk.titan

/**
 * Custom Titan errors
 */
enum class TitanError(val value: Int) {
  SUCCESS(0),
  ERROR_UNKNOWN(-1),
  ERROR_API_LEVEL_NOT_SUPPORTED(-2),
  ERROR_NO_PERMISSION(0x00010001),
  ERROR_INVALID_PARAMETER(0x00011001),
  ERROR_OTHER(0x00028001),
  ERROR_DEVICE_UNDER_ATTACK(0x00028002),
  ERROR_DATA_ALREADY_EXIST(0x00028003),
  ERROR_DATA_NOT_EXIST(0x00028004),
  ERROR_UPDATE_DATA_FAILED(0x00028007),
  ERROR_CLEAR_DATA_FAILED(0x00028008),
  ERROR_ENCRYPTION(0x00028009),
  ERROR_DECRYPTION(0x0002800a),
  ERROR_ACCESS_RESTRICTED(0x0002800b),
  ERROR_SELF_DESTRUCTION_NOT_SUPPORTED(0x0002800c),
  ;
  companion object{
    /**
     * A linear scan over all entries: fromResult(0) gives SUCCESS, while null or an unlisted code
     * such as 5 gives ERROR_UNKNOWN.
     */
    fun fromResult(value: Int?) = TitanError.values().run {
      find { value?.let { v -> it.value == v } == true } ?: ERROR_UNKNOWN
    }
  }
}
