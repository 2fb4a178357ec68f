package com.alnolix.workflow.paymentlauncher.steps.passwordentry.model

/**
 * Represents the status of a password entry operation.
 */
enum class PasswordEntryStatus{

    /**
     * Password not match
     */
    PASSWORD_NOT_MATCH,

    /**
     * Configuration not match with merchant when this step was used
     */
    CANT_FIND_CONFIG_MATCH_WITH_MERCHANT,

    /**
     * Operation was canceled by the user.
     */
    CANCEL,

    /**
     * Operation timed out.
     */
    TIMEOUT,

    /**
     * Password match successfully.
     */
    SUCCESS,

    /**
     * Operation unsuccessful since password config was not set.
     */
    OPERATION_MISSING_PASSWORD_CONFIG,

    /**
     * Operation unsuccessful since the password is not supported.
     */
    OPERATION_UNSUPPORTED_PASSWORD
}
