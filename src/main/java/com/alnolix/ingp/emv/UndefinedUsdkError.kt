/*
 * Groups two named negative integer error codes used by the EMV layer.
 */
package com.alnolix.ingp.emv

internal object UndefinedUsdkError {

    const val ERROR_EMV_FALLFORWARD_CLESS_TO_CONTACT_CARD = -218975758

    const val ERROR_CARD_NOT_SUPPORT_REJECT_BY_MSD = -207510785
}
