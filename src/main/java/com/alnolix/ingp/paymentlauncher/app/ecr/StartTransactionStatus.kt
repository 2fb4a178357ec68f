package com.alnolix.ingp.paymentlauncher.app.ecr

/**
 * State of the ECR transaction started through PaymentService.
 */
enum class StartTransactionStatus {
    UNKNOWN,
    STARTING,
    STARTED,
    ABORT,
    REMOTE_UNBIND
}
