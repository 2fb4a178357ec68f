package com.alnolix.seafworkflow.config

import com.alnolix.ingp.types.iso7812.BinRange

fun List<TransactionValidationCardConfig>.getCardConfigSelectedByPan(
    pan: String,
    hostIndex: Long
): TransactionValidationCardConfig? {
    // An empty PAN never selects a config.
    if (pan.isEmpty()) return null
    // Masked digits are treated as zeros for range matching
    val unMaskPan = pan.replace("*", "0")
    val listBinRange = filter { it.hostIndex == hostIndex }
        .map { BinRange(it.panLowRange.toString(), it.panHighRange.toString()) }
    // Of the ranges of this hostIndex, the one with the highest start that contains the PAN wins
    val binRangeSelect =
        listBinRange.sortedByDescending { it.start }.firstOrNull { it.contains(unMaskPan) }
            ?: return null
    return firstOrNull {
        it.panLowRange.toString() == binRangeSelect.start
                && it.panHighRange.toString() == binRangeSelect.end
                && it.hostIndex == hostIndex
    }
}

/**
 * This class contains a description of one card.
 * @property cardSaleEnable Sale transaction of this card is enabled or not.
 * @property cardRefundEnable Refund transaction of this card is enabled or not.
 * @property cardMOTOSaleEnable MOTOSale transaction of this card is enabled or not.
 * @property cardCashEnable Cash transaction of this card is enabled or not.
 * @property cardAdjustEnable Adjust transaction of this card is enabled or not.
 * @property cardBalanceEnable Balance transaction of this card is enabled or not.
 * @property cardPreAuthCompEnable PreAuthComp transaction of this card is enabled or not.
 * @property cardVoidEnable Void transaction of this card is enabled or not.
 * @property cardPreAuthEnable PreAuth transaction of this card is enabled or not.
 * @property cardVoidPreAuthEnable VoidPreAuth transaction of this card is enabled or not.
 * @property cardPurchaseWithCashBackEnable PurchaseWithCashBack transaction of this card is enabled or not.
 * @property cardVoidPurchaseWithCashBackEnable VoidPurchaseWithCashBack transaction of this card is enabled or not.
 * @property cardEcoSaleEnable EcoSale transaction of this card is enabled or not.
 */
data class TransactionValidationCardConfig(
    /**
     * Index of the transaction validation card.
     */
    val cardIndex: Long,

    /**
     * Upper bound of the PAN range used to identify the card.
     */
    val panHighRange: Long,

    /**
     * Lower bound of the PAN range used to identify the card.
     */
    val panLowRange: Long,

    /**
     * Index of the host to contact for that card.
     */
    val hostIndex: Long,

    /**
     * Sale transaction of this card is enabled or not.
     */
    val cardSaleEnable: Boolean = false,

    /**
     * Refund transaction of this card is enabled or not.
     */
    val cardRefundEnable: Boolean = false,

    /**
     * MOTOSale transaction of this card is enabled or not.
     */
    val cardMOTOSaleEnable: Boolean = false,

    /**
     * Cash transaction of this card is enabled or not.
     */
    val cardCashEnable: Boolean = false,

    /**
     * Adjust transaction of this card is enabled or not.
     */
    val cardAdjustEnable: Boolean = false,

    /**
     * Balance transaction of this card is enabled or not.
     */
    val cardBalanceEnable: Boolean = false,

    /**
     * PreAuthComp transaction of this card is enabled or not.
     */
    val cardPreAuthCompEnable: Boolean = false,

    /**
     * Void transaction of this card is enabled or not.
     */
    val cardVoidEnable: Boolean = false,

    /**
     * PreAuth transaction of this card is enabled or not.
     */
    val cardPreAuthEnable: Boolean = false,

    /**
     * VoidPreAuth transaction of this card is enabled or not.
     */
    val cardVoidPreAuthEnable: Boolean = false,

    /**
     * PurchaseWithCashBack transaction of this card is enabled or not.
     */
    val cardPurchaseWithCashBackEnable: Boolean = false,

    /**
     * VoidPurchaseWithCashBack transaction of this card is enabled or not.
     */
    val cardVoidPurchaseWithCashBackEnable: Boolean = false,

    /**
     * EcoSale transaction of this card is enabled or not.
     */
    val cardEcoSaleEnable: Boolean = false
)
