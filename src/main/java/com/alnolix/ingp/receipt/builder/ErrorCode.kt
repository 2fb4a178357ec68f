package com.alnolix.ingp.receipt.builder

/**
 * Two result codes, each with its integer value: SUCCESS is 0 and ERROR is 1.
 */
enum class ErrorCode(val value: Int) {
    SUCCESS(0),
    ERROR(1)
}
