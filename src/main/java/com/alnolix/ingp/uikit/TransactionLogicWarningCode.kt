package com.alnolix.ingp.uikit

/**
 * Codes of additional information on the state of processed request to display on the UI.
 */
enum class TransactionLogicWarningCode {
    /**
     * Fall Forward transaction concluded with
     * SWIPE – Transaction must be performed as swipe (but a fall forward occurred)
     */
    FALL_FORWARD_CLESS_TO_CONTACT_CARD_FAILED,

    /**
     * DispMsgSecondTap – “Again” or “ONE MORE TIME” message + last 4 PAN digits displayed on the terminal
     */
    ERROR_PLS_TAP_CARD_AGAIN,

    /**
     * DispMsgSeePhone – “Error. Please see phone” (for contactless transaction) or “Error. Please see merchant initiated app" (for remote/eCommerce flows)
     */
    ERROR_PLS_SEE_PHONE,

    /**
     * Indicates that the use tried to use an unsupported card
     */
    UNSUPPORTED_CARD,


    /**
     * Logic or warning event occurred - see [TransactionObserver.onLogicOrWarningEvent] data for details.
     */
    OTHER
}
