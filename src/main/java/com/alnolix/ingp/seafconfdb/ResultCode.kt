package com.alnolix.ingp.seafconfdb

/**
 * Outcome of a configuration load.
 */
enum class ResultCode {
    OK,
    FAILED
}
