/*
 * Lists the ways cardholder verification can fail and gives each case a fixed integer errorCode.
 * The codes run from 0 to 10 without gaps and match each constant's declaration order.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification

enum class CardholderVerificationError(val errorCode: Int) {
    PIN_PAD_UNAVAILABLE(errorCode = 0),
    PIN_ENTRY_CANCEL(errorCode = 1),
    PIN_ENTRY_TIMEOUT(errorCode = 2),
    PIN_ENTRY_UNKNOWN(errorCode = 3),
    PAN_VALUE_FAILED_UNKNOWN(errorCode = 4),
    EXCEED_TIMES_ENTER_PIN(errorCode = 5),
    VERIFY_ICC_FAILED(errorCode = 6),
    CVM_INVALID(errorCode = 7),
    SALE_CARD_CONFIG_UNAVAILABLE(errorCode = 8),
    PIN_KEY_LOCATION_UNAVAILABLE(errorCode = 9),
    QPS_FLOOR_LIMIT_UNAVAILABLE(errorCode = 10)
}
