package com.alnolix.sdk.globalapi

/**
 * Transaction status.
 *
 * @property value the raw numeric transaction status code
 */
enum class TxnStatus(val value: Long) {
    /**
     * The operation has ended without errors.
     */
    TXN_OK(0x100),

    /**
     * The object (application, card, transaction...)  is not in a valid form or its content is not valid.
     */
    INVALID_OBJECT(0x101),

    /**
     * A memory request has failed.
     */
    MEMORY(0x102),

    /**
     * The required Layer 1 interface is not available.
     */
    L1_INTERFACE_NOT_LOADED(0x103),

    /**
     * The required service is not authorized for this component.
     */
    NOT_AUTHORIZED(0x105),

    /**
     * The required service is not allowed.
     */
    NOT_ALLOWED(0x106),

    /**
     * The data provided as input are not valid.
     */
    INVALID_INPUT_DATA(0x107),

    /**
     * A mandatory data is missing.
     */
    MISSING_DATA(0x108),

    /**
     * A Random Number Generator error occurred.
     */
    RNG_ERROR(0x109),

    /**
     * No parameters found.
     */
    NO_PARAMETERS(0x10A),

    /**
     * No information available.
     */
    NOT_AVAILABLE(0x10B),

    /**
     * No eligible criteria for selection.
     */
    NO_ELIGIBLE_CRITERIA(0x10C),

    /**
     * EP PPR not executed.
     */
    EP_PPR_NOT_EXECUTED(0x10D),

    /**
     * PPSE matched.
     */
    PPSE_MATCHED(0x10E),

    /**
     * Card blocked.
     */
    CARD_BLOCKED(0x110),

    /**
     * PPSE application blocked.
     */
    PPSE_APPLICATION_BLOCKED(0x111),

    /**
     * PPSE unexpected SW.
     */
    PPSE_UNEXPECTED_SW(0x112),

    /**
     * A communication error occurred.
     */
    COMMUNICATION_ERROR(0x113),

    /**
     * The operation has been aborted.
     */
    ABORTED(0x114),

    /**
     * The operation was not in progress.
     */
    NOT_IN_PROGRESS(0x115),

    /**
     * The required function is not implemented in this version.
     */
    FUNCTION_NOT_IMPLEMENTED(0x116),

    /**
     * A required component is missing.
     */
    COMPONENT_NOT_LOADED(0x117),

    /**
     * The operation has ended with errors.
     */
    TXN_KO(0x118),

    /**
     * The mutex handling error occurred.
     */
    MUTEX_ERROR(0x119),

    /**
     * The layer 1 was not opened (contactLess).
     */
    L1_NOT_OPENED(0x11A),

    /**
     * PPSE not found.
     */
    PPSE_NOT_FOUND(0x11B),

    /**
     * Card data error.
     */
    CARD_DATA_ERROR(0x11C),

    /**
     * Card data missing.
     */
    CARD_DATA_MISSING(0x11D),

    /**
     * Card data redundant.
     */
    CARD_DATA_REDUNDANT(0x11E),

    /**
     * A semaphore handling error occurred.
     */
    SEMAPHORE_ERROR(0x11F),

    /**
     * A specific error occurred while interfacing library.
     */
    LIB_INTERFACE_ERROR(0x120),

    /**
     * Service is not available.
     */
    SERVICE_NOT_AVAILABLE(0x121),

    /**
     * Not loaded.
     */
    NOT_LOADED(0x122),

    /**
     * LOA matched.
     */
    LOA_MATCHED(0x123),

    /**
     * APDU before matched.
     */
    APDU_BEFORE_MATCHED(0x124),

    /**
     * APDU after matched.
     */
    APDU_AFTER_MATCHED(0x125),

    /**
     * CLASE not loaded.
     */
    CLASE_NOT_LOADED(0x126),

    /**
     * EP not loaded.
     */
    EP_NOT_LOADED(0x127),

    /**
     * LOA not loaded.
     */
    LOA_NOT_LOADED(0x128),

    /**
     * APDU not loaded.
     */
    APDU_NOT_LOADED(0x129),

    /**
     * No contactless application.
     */
    NO_CLESS_APPLICATION(0x12A),

    /**
     * an unexpected return happened
     */
    APP_UNEXPECTED_RETURN(0x12B),

    /**
     *  The application has returned invalid data
     */
    APP_INVALID_DATA(0x12C),

    /**
     * A mandatory data is missing.
     */
    APP_MISSING_DATA(0x12D),

    /**
     * The transaction is not allowed.
     */
    TXN_NOT_ALLOWED(0x12E),

    /**
     * Last Card response is unsatisfactory please restart Transaction.
     */
    BAD_CARD_RESPONSE_FOLLOWING_RESELECTION(0x12F),

    /**
     * The card has returned an error.
     */
    CARD_ERROR(0x130),

    /**
     * The card returned an unexpected SW
     */
    UNEXPECTED_SW(0x131),

    /**
     * A Local Data base error occurred.
     */
    DATABASE_ERROR(0x132),

    /**
     * Mobile.
     */
    MOBILE(0x133),

    /**
     * The application has been blocked by the card
     */
    APPLICATION_BLOCKED(0x134),

    /**
     * Conditions of use not satisfied
     */
    CONDITIONS_OF_USE_NOT_SATISFIED(0x135),

    /**
     * A card has been inserted but not recognized as contact or contactless
     */
    CARD_UNKNOWN(0x136),

    /**
     * Already connected
     */
    ALREADY_CONNECTED(0x137),

    /**
     * Card has been removed from slot
     */
    CARD_REMOVED(0x138),

    /**
     * Not connected
     */
    NOT_CONNECTED(0x139),

    /**
     * Card has been detected, but not responding to reset
     */
    CARD_MUTE(0x13A),

    /**
     * Certificate has expired.
     */
    EXPIRED_CERTIFICATE(0x13C),

    /**
     * Contactless transaction cannot be completed due to final select not done.
     */
    FINAL_SELECT_NOT_DONE(0x13B),

    /**
     * The mutex handling Timeout has expired
     */
    MUTEX_TIMEOUT(0x13D),

    /**
     * A contact card is already inserted
     */
    CARD_ALREADY_INSERTED(0x13F),

    /**
     * The requested technology is not supported (or not enabled)
     */
    TECHNO_NOT_SUPPORTED(0x13E),

    /**
     * Transaction recovery id not found
     */
    RECOVERY_ID_NOT_FOUND(0x141),

    /**
     * Use the contact interface
     */
    TXN_USE_CONTACT_INTERFACE(0x160),

    /**
     * Use chip only
     */
    TXN_USE_CHIP_ONLY(0x161),

    /**
     * Use swipe only
     */
    TXN_USE_SWIPE_ONLY(0x162),

    /**
     * Restart requested (type A)
     */
    TXN_RESTART_A(0x163),

    /**
     * Restart requested after a communication error (type B)
     */
    TXN_RESTART_B_COMM_ERROR(0x165),

    /**
     * Restart requested, try again (type B)
     */
    TXN_RESTART_B_TRY_AGAIN(0x166),

    /**
     * Restart requested, other reason (type B)
     */
    TXN_RESTART_B_OTHER(0x168),

    /**
     * Restart requested, double tap (type B)
     */
    TXN_RESTART_B_DOUBLE_TAP(0x169),

    /**
     * Restart requested with the same method (type B)
     */
    TXN_RESTART_B_SAME_METHOD(0x16A),

    /**
     * Restart requested (type C)
     */
    TXN_RESTART_C(0x16B),

    /**
     * Restart requested (type D)
     */
    TXN_RESTART_D(0x16C),

    /**
     * The transaction has been approved
     */
    TXN_APPROVED(0x16D),

    /**
     * The transaction has been declined
     */
    TXN_DECLINED(0x16E),

    /**
     * The transaction has been aborted
     */
    TXN_ABORTED(0x16F),

    /**
     * The transaction has been terminated
     */
    TXN_TERMINATED(0x170),

    /**
     * Card not supported
     */
    TXN_CARD_NOT_SUPPORTED(0x171),

    /**
     * No card inserted
     */
    TXN_NO_CARD(0x172),

    /**
     * An online authorisation needs to be sent
     */
    TXN_ONLINE_REQUEST(0x173),

    /**
     * Restart contactless transaction on swipe
     */
    TXN_RESTART_SWIPE(0x174),

    /**
     * Restart contactless transaction on chip
     */
    TXN_RESTART_CHIP(0x175),

    /**
     * Restart requested with the same method (type C)
     */
    TXN_RESTART_C_SAME_METHOD(0x176),

    /**
     * Fallback on swipe
     */
    TXN_FALLBACK_ON_SWIPE(0x177),

    /**
     * The transaction is suspended
     */
    TXN_SUSPENDED(0x178),

    /**
     * Invalid component version
     */
    INVALID_COMPONENT_VERSION(0xFFFD),

    /**
     * Internal error.
     */
    INTERNAL_ERROR(0xFFFE),

    /**
     * Unknown status.
     */
    UNKNOWN(0xFFFF)
}
