package com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation

/** What to do after an expired card; the ordinal is the error code of the step. */
enum class PaymentExpireDateErrorAction {
    RETRY,
    CANCEL
}
