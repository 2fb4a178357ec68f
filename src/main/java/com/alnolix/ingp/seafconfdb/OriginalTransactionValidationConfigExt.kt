/*
 * Builds the original-transaction validation settings from the managed config tables. Each card is
 * paired with the hosts and bin ranges linked to it through the card-host and card-bin-range link
 * lists, giving one entry per host and bin range pair. All entries are then placed under a single
 * merchant entry, and missing values fall back to -1 or false.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.seafworkflow.config.OriginalTransactionValidationCardConfig
import com.alnolix.seafworkflow.config.OriginalTransactionValidationCardConfigs
import com.alnolix.seafworkflow.config.OriginalTransactionValidationConfigValue

fun ManagedConfig.updateOriginalTransactionValidationConfig(): OriginalTransactionValidationConfigValue {
    val merchantConfig = this.getMerchantConfig()
    val cardConfig = this.getCardConfig()
    val hostConfig = this.getHostConfig()
    val cardHost = this.getCardHost()
    val binRangesConfig = this.getBinRangesConfig()
    val cardBinRanges = this.getCardBinRanges()

    // Example: a card linked to 2 hosts and 3 bin ranges yields 6 entries, while a card with no
    // linked host or no linked bin range yields none.
    val cardConfigs = cardConfig.flatMap { card ->
        val supportedHostConfigsForCard = cardHost
            .filter { it.cardIndex == card.index }
            .map { it.hostIndex }

        // Filtering the host table keeps its order, skips link indexes with no matching host, and
        // adds a host only once even if it is linked twice.
        val supportedHostList = hostConfig.filter { it.index in supportedHostConfigsForCard }

        val supportedCardBinRangeConfigsForCard = cardBinRanges
            .filter { it.cardIndex == card.index }
            .map { it.binRangeIndex }

        val supportedBinRangeList = binRangesConfig.filter { it.index in supportedCardBinRangeConfigsForCard }

        // One entry per supported host and bin range of the card
        supportedHostList.flatMap { host ->
            supportedBinRangeList.map { binRange ->
                OriginalTransactionValidationCardConfig(
                    card.index,
                    binRange.panHighRange ?: -1,
                    binRange.panLowRange ?: -1,
                    host.index,
                    card.cardVoidEnable ?: false,
                    card.cardVoidPreAuthEnable ?: false,
                    card.cardSaleEnable ?: false,
                    card.cardCashEnable ?: false,
                    card.cardVoidAuthCompleteEnable ?: false,
                    card.cardVoidAdjustEnable ?: false,
                    // always enabled
                    true,
                    card.cardVoidRefundEnable ?: false,
                    card.cardVoidPurchaseWithCashBackEnable ?: false,
                    card.cardVoidEcoSaleEnable ?: false,
                    card.cardVoidSwipeIntoEcoCashEnable ?: false,
                )
            }
        }
    }

    // The result list always holds exactly one merchant entry, and a null merchant id becomes -1.
    return OriginalTransactionValidationConfigValue(
        listCardConfig =
            listOf(
                OriginalTransactionValidationCardConfigs(
                    merchantId = merchantConfig.merchantId?.toInt() ?: -1,
                    listCardConfig = cardConfigs,
                ),
            ),
    )
}
