/*
 * Builds the transaction validation settings from the managed configuration tables. It reads
 * merchant, card, host and bin range records, along with the card-to-host and card-to-bin-range
 * link records. It then joins each card to the hosts and bin ranges linked to it by index,
 * emitting one card entry per host and bin range pair. All entries are wrapped under a single
 * merchant entry in the returned value.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.seafworkflow.config.TransactionValidationCardConfig
import com.alnolix.seafworkflow.config.TransactionValidationCardConfigs
import com.alnolix.seafworkflow.config.TransactionValidationConfigValue

fun ManagedConfig.updateTransactionValidationConfig(): TransactionValidationConfigValue {
    val merchantConfigRecord = getMerchantConfig()
    val cardConfigList = getCardConfig()
    val hostConfigList = getHostConfig()
    val cardHostConfigList = getCardHost()
    val binRangeRecords = getBinRangesConfig()
    val cardBinRangesRecords = getCardBinRanges()
    // Each card yields the cross product of its linked hosts and bin ranges. For example, a card
    // linked to 2 hosts and 3 bin ranges gives 6 entries. A card with no linked host or no linked
    // bin range gives none.
    val validationCardConfigList =
        cardConfigList.flatMap { record ->
            val supportedHostIndices =
                cardHostConfigList
                    .filter { cardHost -> cardHost.cardIndex == record.index }
                    .map { cardHost -> cardHost.hostIndex }
            // Hosts are picked by scanning the host records, so a host index listed twice in the
            // link records still yields that host only once.
            val supportedHostList =
                hostConfigList
                    .filter { host -> supportedHostIndices.contains(host.index) }
            val supportedBinRangeIndices =
                cardBinRangesRecords
                    .filter { cardBinRanges -> cardBinRanges.cardIndex == record.index }
                    .map { cardBinRanges -> cardBinRanges.binRangeIndex }
            // Bin ranges are matched against the link indices in the same way as hosts, so
            // duplicate link rows add no extra ranges.
            val supportedBinRangesList =
                binRangeRecords
                    .filter { binRanges -> supportedBinRangeIndices.contains(binRanges.index) }

           // Hosts form the outer loop and bin ranges the inner one, so entries are grouped by
           // card, then host, then range.
           return@flatMap supportedHostList.flatMap { hostRecord ->
                supportedBinRangesList.map { binRange ->
                    return@map TransactionValidationCardConfig(
                        cardIndex = record.index,
                        panHighRange = binRange.panHighRange ?: -1,
                        panLowRange = binRange.panLowRange ?: -1,
                        hostIndex = hostRecord.index,
                        cardSaleEnable = if (record.cardSaleEnable != null) record.cardSaleEnable!! else false,
                        cardRefundEnable = if (record.cardRefundEnable != null) record.cardRefundEnable!! else false,
                        cardMOTOSaleEnable = if (record.cardMotoSaleEnable != null) record.cardMotoSaleEnable!! else false,
                        cardCashEnable = if (record.cardCashEnable != null) record.cardCashEnable!! else false,
                        cardAdjustEnable = if (record.cardAdjustEnable != null) record.cardAdjustEnable!! else false,
                        cardBalanceEnable = if (record.cardBalanceEnable != null) record.cardBalanceEnable!! else false,
                        cardPreAuthCompEnable = if (record.cardPreAuthCompEnable != null) record.cardPreAuthCompEnable!! else false,
                        cardVoidEnable = if (record.cardVoidEnable != null) record.cardVoidEnable!! else false,
                        cardPreAuthEnable = if (record.cardPreAuthEnable != null) record.cardPreAuthEnable!! else false,
                        cardVoidPreAuthEnable = if (record.cardVoidPreAuthEnable != null) record.cardVoidPreAuthEnable!! else false,
                        cardPurchaseWithCashBackEnable = if (record.cardPurchaseWithCashBackEnable != null) record.cardPurchaseWithCashBackEnable!! else false,
                        cardVoidPurchaseWithCashBackEnable = if (record.cardVoidPurchaseWithCashBackEnable != null) record.cardVoidPurchaseWithCashBackEnable!! else false,
                        cardEcoSaleEnable = if (record.cardEcoSaleEnable != null) record.cardEcoSaleEnable!! else false
                    )
                }
            }
        }

    // The result always holds exactly one merchant entry, even when no card entries were produced.
    return TransactionValidationConfigValue(
        listOf(
            TransactionValidationCardConfigs(
                merchantId = if (merchantConfigRecord.merchantId != null) merchantConfigRecord.merchantId!!.toInt() else -1,
                listCardConfig = validationCardConfigList
            )
        )
    )
}
