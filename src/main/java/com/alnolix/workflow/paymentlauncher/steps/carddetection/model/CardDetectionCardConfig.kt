package com.alnolix.workflow.paymentlauncher.steps.carddetection.model

data class CardDetectionCardConfig(
    val index: Int,
    val acquirerIndex: Int,
    val panLowRange: Int,
    val panHighRange: Int,
    val panMinLength: Int,
    val panMaxLength: Int,
    val cvvManualEntry: Cvv,
    val expiryDateCheck: Boolean,
    val manualEntry: Boolean,
    val isLuhnCheckRequired: Boolean,
    val cvvMotoSale: Cvv,
    val cardSaleEnable: Boolean,
    val cardCashEnable: Boolean,
    val cardPreAuthEnable: Boolean,
    val cardOfflineSaleEnable: Boolean,
    val cardRefundEnable: Boolean,
    val cardVoidEnable: Boolean,
    val cardVoidPreAuthEnable: Boolean,
    val cardPreAuthCompEnable: Boolean,
    val cardMotoSaleEnable: Boolean,
    val cardBalanceEnable: Boolean,
    val cardAdjustEnable: Boolean,
    val cardVoidSaleEnable: Boolean,
    val cardVoidAdjustEnable: Boolean,
    val cardVoidRefundEnable: Boolean,
    val cardVoidCashEnable: Boolean,
    val cardVoidAuthCompEnable: Boolean
) {
    /**
     * How CVV is asked for, kept separately for manual entry and MOTO sale.
     */
    enum class Cvv {
        NO_CVV, CVV_PROMPT_AND_ALLOW_BYPASS, CVV_PROMPT_AND_NO_BYPASS;
    }

    /**
     * Determines if the config is valid.
     * Note that the following rules are enforced:
     * - PAN low must be strictly larger than zero
     * - PAN high must be larger or equal to pan low
     * - PAN low and high range must have the same length
     * - PAN min length must be strictly larger than zero
     * - PAN max length must be larger or equal to pan min
     */
    fun isCardConfigValid(): Boolean = this.let {
        // Digit counts are compared on the decimal strings, and because both bounds are positive
        // no minus sign is counted. Example: 400000..499999 passes, but 4..49 fails even though 4
        // <= 49.
        it.panLowRange > 0 &&
        it.panHighRange > 0 &&
        it.panLowRange <= it.panHighRange &&
        it.panLowRange.toString().length == it.panHighRange.toString().length &&
        it.panMinLength > 0 &&
        it.panMaxLength > 0 &&
        it.panMinLength <= it.panMaxLength
    }
}
