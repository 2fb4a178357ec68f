/*
 * Error codes for the start transaction step. Each errorCode matches its declaration position,
 * running from 0 to 20 with no gaps or repeats, so reordering the constants changes their codes.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction

/**
 * [StartTransactionError] enum class represent errors code for start transaction step
 */
enum class StartTransactionError(val errorCode: Int) {
    EMV_EXPIRY_DATE_ERROR(0),
    EMV_TRANSACTION_DATE_ERROR(1),
    EMV_TRANSACTION_TIME_ERROR(2),
    EMV_CARD_HOLDER_NAME_ERROR(3),
    EMV_TRACK2_ERROR(4),
    EMV_PAN_SEQUENCE_NUMBER_ERROR(5),
    EMV_FIRST_CVM_ERROR(6),
    CARD_CONFIG_ERROR(7),
    EMV_PAN_ERROR(8),
    INVALID_PARAMETER(9),
    EMV_ERROR(10),
    EMV_ERROR_NEED_FALLBACK(11),
    CANT_FOUND_ANY_ACQUIRER(12),
    CANCEL(13),
    EXCEED_LIMIT(14),
    CANCEL_SELECT_ACQUIRER(15),
    TIMEOUT_SELECT_ACQUIRER(16),
    CARD_NOT_SUPPORT(17),
    EMV_ERROR_NEED_FALL_FORWARD(18),
    REPOWERICC(19),
    OTHER_ACTION(20),
}
