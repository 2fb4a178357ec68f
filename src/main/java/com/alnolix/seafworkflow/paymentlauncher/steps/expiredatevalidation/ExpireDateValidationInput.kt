package com.alnolix.seafworkflow.paymentlauncher.steps.expiredatevalidation

/**
 * Expire date validation step input
 * To get the latest data from config using expireDate with index: selectedCardConfigIndex
 */

class ExpireDateValidationInput(
    val expireDate: String? = null,
    val selectedCardConfigIndex: Int = 0,
)
