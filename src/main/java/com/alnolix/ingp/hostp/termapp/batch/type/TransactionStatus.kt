package com.alnolix.ingp.hostp.termapp.batch.type

/**
 * The status may be null, the text may not. Queries match tx_status by ordinal, so inserting or
 * reordering statuses changes what they match.
 */
typealias ResultsForDisplay = Pair<TransactionStatus?, String>
/**
 * Transaction status
 */
enum class TransactionStatus {
    /**
     * Approved
     */
    APPROVED,

    /**
     * Declined
     */
    DECLINED,

    /**
     * Reversed
     */
    REVERSED,

    /**
     * To advise
     */
    TO_ADVISE,

    /**
     * Cancelled
     */
    CANCELLED,

    /**
     * To reverse
     */
    TO_REVERSE,

    /**
     * Offline sale
     */
    OFFLINE_SALE,

    /**
     * Card error
     */
    CARD_ERROR,

    /**
     * Not Allowed
     */
    NOT_ALLOWED,

    /**
     * Transaction in progress
     */
    IN_PROGRESS,

    /**
     * Card blocked
     */
    CARD_BLOCKED,

    /**
     * Unknown Error
     */
    UNKNOWN_ERROR,

    /**
     * Terminal Error
     */
    TERMINAL_ERROR,

    /**
     * Card removed from reader
     */
    CARD_REMOVED_FROM_READER,

    /**
     * Transaction with status tip adjustment
     */
    TIP_ADJUSTMENT,

    /**
     * Voided
     */
    VOIDED
}
