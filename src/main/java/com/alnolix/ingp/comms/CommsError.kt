/*
 * Failure kinds for comms operations, from absent network to timeouts.
 */
package com.alnolix.ingp.comms

enum class CommsError {
    NO_INTERNET,
    UNKNOWN_HOST,
    NOT_EXPECTED,
    CONFIG_NOT_FOUND,
    TIMEOUT,
    NO_CONNECTION,
}
