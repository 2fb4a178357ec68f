package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

/**
 * Failure reasons for offline PIN verification: the first four come from PIN entry, the rest from
 * verification.
 */
enum class OfflinePinCVMError {
    /**
     * The user exceeds the allowed number of PIN entry attempts.
     */
    EXCEED_TIMES_ENTER_PIN,

    /**
     * The user press cancel during PIN entry.
     */
    PIN_ENTRY_CANCEL,

    /**
     * Timeout during PIN entry.
     */
    PIN_ENTRY_TIMEOUT,

    /**
     * PIN entry unknown error.
     */
    PIN_ENTRY_UNKNOWN,


    /**
     * Verify ICC Result error.
     */
    ERROR_VERIFY_ICC_RESULT,

    /**
     * Verify OFFLINE Pin error.
     */
    ERROR_VERIFY_OFFLINE_PIN,

    /**
     * EMV Cardholder Verification error.
     */
    EMV_CARDHOLDER_VERIFICATION_ERROR
}
