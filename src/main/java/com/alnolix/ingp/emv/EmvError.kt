package com.alnolix.ingp.emv

/**
 * Represents normalized error codes intended to be consumed by merchant application.
 *
 * Each error code can be associated with an error description, for display or for debugging purposes for example.
 */
enum class EmvError {
    /**
     * System error (Internal error)
     */
    SYSTEM_ERROR,

    /**
     * State error
     */
    STATE_ERROR,

    /**
     * PowerUp operation on Icc failed
     */
    POWERUP_FAIL,

    /**
     * Activate operation on Picc failed
     */
    ACTIVATE_FAIL,

    /**
     * Double tap operation on Picc failed
     */
    DOUBLE_TAP_FAIL,

    /**
     * Invalid parameter
     */
    INVALID_PARAMETER,

    /**
     * Card is not supported
     */
    CARD_NOT_SUPPORTED,

    /**
     * Unable to start transaction: missing AID for this card in terminal applications
     */
    MISSING_AID,

    /**
     * Error while Cardholder Device CVM is executed
     */
    EXECUTE_CDCVM_FAIL,

    /**
     * Card presents Cardholder Device CVM but Cardholder Device CVM was not detected
     */
    UNEXPECTED_CDCVM_DETECTION,

    /**
     * Transaction result: Busy.
     */
    EMV_RESULT_BUSY,

    /**
     * Transaction result: Server. Payment is selected but AID not accepted by the terminal.
     * Remove payment card.
     */
    EMV_RESULT_SERVER,

    /**
     * Transaction result: No application. No matching AID found for the terminal and the payment card.
     * Issue a message such as insert another card.
     */
    EMV_RESULT_NOAPP,

    /**
     * Transaction result: No public key.
     * Remove payment card.
     */
    EMV_RESULT_NOPUBKEY,

    /**
     * Transaction result: Expiry.
     * Remove payment card.
     */
    EMV_RESULT_EXPIRY,

    /**
     * Transaction result: Flash card.
     * Remove payment card
     */
    EMV_RESULT_FLASHCARD,

    /**
     * Transaction result: Stop.
     */
    EMV_RESULT_STOP,

    /**
     * Transaction result: Repower ICC.
     * The ICC should be reinitialized with PowerUp. A message like remove and insert again your
     * card should be displayed to the cardholder.
     */
    EMV_RESULT_REPOWERICC,

    /**
     * Transaction result: Refuse service.
     * Remove payment card.
     */
    EMV_RESULT_REFUSESERVICE,

    /**
     * Transaction result: Card lock.
     * The contact card is locked and cannot be unlocked.
     * Remove payment card.
     */
    EMV_RESULT_CARDLOCK,

    /**
     * Transaction result: Application lock.
     * The selected contact application was locked.
     */
    EMV_RESULT_APPLOCK,

    /**
     * Transaction result: Exceed Ct Ltm.
     * Remove payment card.
     */
    EMV_RESULT_EXCEED_CTLMT,

    /**
     * Transaction result: APDU error.
     * Remove payment card and try again.
     */
    EMV_RESULT_APDU_ERROR,

    /**
     * Transaction result: APDU status error.
     * Remove payment card and try again.
     */
    EMV_RESULT_APDU_STATUS_ERROR,

    /**
     * Transaction result: All flash card.
     * Remove all Picc in the vicinity.
     */
    EMV_RESULT_ALL_FLASH_CARD,

    /**
     * Transaction result: Amount empty.
     */
    EMV_RESULT_AMOUNT_EMPTY,

    /**
     * Transaction result: Missing tags.
     */
    EMV_RESULT_MISSING_TAGS,

    /**
     * Transaction result: Fall forward from contactless to contact card.
     */
    EMV_RESULT_FALLFORWARD_CLESS_TO_CONTACT_CARD,

    /**
     * Show card again transaction error.
     */
    EMV_ERROR_SHOW_CARD_AGAIN,

    /**
     * Composite transaction rejected.
     */
    EMV_ERROR_CDCVM_UNMATCHED_CARD,

    /**
     * Generic error
     */
    UNKNOWN_ERROR
}
