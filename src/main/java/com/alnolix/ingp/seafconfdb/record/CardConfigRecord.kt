/*
 * Row contract for one card definition: label, scheme, PAN length bounds, issuer index, CVV
 * prompting for manual and MOTO entry, and one nullable Boolean per transaction type or card
 * check. Because each Boolean is nullable, an unset switch stays distinct from false. Nothing in
 * the contract relates panMinLength to panMaxLength.
 */
package com.alnolix.ingp.seafconfdb.record

// CARD configuration table
interface CardConfigRecord {
    var index: Long
    var cardLabel: String?
    var cardScheme: CardScheme?
    var panMinLength: Long?
    var panMaxLength: Long?
    var issuerIndex: Long?
    var cvvManualEntry: Cvv?
    var cvvMotoSale: Cvv?
    var cardSaleEnable: Boolean?
    var cardCashEnable: Boolean?
    var cardPreAuthEnable: Boolean?
    var cardOfflineSaleEnable: Boolean?
    var cardRefundEnable: Boolean?
    var cardVoidEnable: Boolean?
    var cardVoidPreAuthEnable: Boolean?
    var cardPreAuthCompEnable: Boolean?
    var cardMotoSaleEnable: Boolean?
    var cardBalanceEnable: Boolean?
    var cardAdjustEnable: Boolean?
    var cardVoidSaleEnable: Boolean?
    var cardVoidAdjustEnable: Boolean?
    var cardVoidRefundEnable: Boolean?
    var cardVoidCashEnable: Boolean?
    var cardVoidAuthCompleteEnable: Boolean?
    var cardPurchaseWithCashBackEnable: Boolean?
    var cardVoidPurchaseWithCashBackEnable: Boolean?
    var cardEcoSaleEnable: Boolean?
    var cardVoidEcoSaleEnable: Boolean?
    var magstripePinRequired: Boolean?
    var manualPinRequired: Boolean?
    var cardPinBypassEnable: Boolean?
    var checkSvc: Boolean?
    var luhnCheckRequired: Boolean?
    var expiryDateCheckRequired: Boolean?
    var cardSwipeIntoEcoCashEnable: Boolean?
    var cardVoidSwipeIntoEcoCashEnable: Boolean?

    enum class CardScheme {
        VISA, MASTERCARD, UNIONPAY, JCB, AMEX, DISCOVER, PURE, MIR, RUPAY, NSICC, ECOSALE
    }

    /**
     * The three CVV modes used by cvvManualEntry and cvvMotoSale: no CVV, prompt with bypass
     * allowed, or prompt with no bypass.
     */
    enum class Cvv {
        NO_CVV, CVV_PROMPT_AND_ALLOW_BYPASS, CVV_PROMPT_AND_NO_BYPASS
    }
}
