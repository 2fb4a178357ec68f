/*
 * Maps each device connection outcome to a fixed integer value.
 */
package com.alnolix.ingp.device

enum class ErrorCode(val value: Int) {
  OK(0),
  ERROR_SERVICE_BIND(1),
  ERROR_SERVICE_UNBIND(2)
}
