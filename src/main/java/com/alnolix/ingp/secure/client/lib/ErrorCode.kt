package com.alnolix.ingp.secure.client.lib

/**
 * Error code for SecurePaymentService client
 */
enum class ErrorCode(val value: Int) {
    /**
     * Each constant carries a fixed integer in value; OK is 0.
     */
    OK(0),
    ERROR_SERVICE_BIND(1), // Can't reach Secure Payment service in application
    ERROR_SERVICE_UNBIND(2) // Releasing the service failed on disconnection
}
