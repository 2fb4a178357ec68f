package com.alnolix.seafworkflow.config

/**
 * One card configuration for card detection: one card of one host over one bin range, with the
 * transaction types the card is enabled for. ECOSALE cards carry 999999 for both bin bounds.
 */
data class CardDetectionCardConfig(
    val cardId: Int,
    val hostId: Int,
    val binRangeLowValue: Int,
    val binRangeHighValue: Int,
    val panLength: Int,
    val panMaxLength: Int,
    val fallbackThreshold: Cvv,
    val expirationDateRequired: Boolean,
    val manualEntry: Boolean,
    val checkSVC: Boolean,
    val luhnCheckRequired: Boolean,
    val motoCvvStatus: Cvv,
    val isSaleEnabled: Boolean,
    val isCashEnabled: Boolean,
    val isPreAuthEnabled: Boolean,
    val isOfflineSaleEnabled: Boolean,
    val isRefundEnabled: Boolean,
    val isVoidEnabled: Boolean,
    val isVoidPreAuthEnabled: Boolean,
    val isPreAuthCompEnabled: Boolean,
    val isMotoSaleEnabled: Boolean,
    val isBalanceEnabled: Boolean,
    val isAdjustEnabled: Boolean,
    val isVoidSaleEnabled: Boolean,
    val isVoidAdjustEnabled: Boolean,
    val isVoidRefundEnabled: Boolean,
    val isVoidCashEnabled: Boolean,
    val isVoidAuthCompleteEnabled: Boolean,
    val isPurchaseCashbackEnabled: Boolean,
    val isVoidPurchaseCashbackEnabled: Boolean,
    val isEcoSaleEnable: Boolean,
    val isVoidEcoSaleEnable: Boolean,
    val cardScheme: String
) {
    enum class Cvv {
        NO_CVV, CVV_PROMPT_AND_ALLOW_BYPASS, CVV_PROMPT_AND_NO_BYPASS;
    }

    /** Bin bounds positive, ordered and of one length; PAN lengths positive and ordered. */
    fun isCardConfigValid(): Boolean =
        binRangeLowValue > 0 &&
            binRangeHighValue > 0 &&
            binRangeLowValue <= binRangeHighValue &&
            binRangeLowValue.toString().length == binRangeHighValue.toString().length &&
            panLength > 0 &&
            panMaxLength > 0 &&
            panLength <= panMaxLength
}
