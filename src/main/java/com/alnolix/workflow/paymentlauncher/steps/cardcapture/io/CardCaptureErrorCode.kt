/*
 * Lists the reasons card capture can fail. Each constant's ordinal becomes the numeric error code,
 * so reordering or inserting constants changes the codes.
 */
package com.alnolix.workflow.paymentlauncher.steps.cardcapture.io

enum class CardCaptureErrorCode {
    FAIL,
    CANCEL,
    CARD_LOCKED,
    RETRY_NEEDED,
    FALLBACK_NEEDED,
    EMV_ERROR_NO_APP,
    FALL_FORWARD_NEEDED,
    APP_LOCK_NEED_CANCEL,
    CANT_FOUND_ANY_ACQUIRER,
    CARD_LOCKED_TRY_AGAIN,
    AID_BLOCKED,
    CARD_NOT_SUPPORTED,
}
