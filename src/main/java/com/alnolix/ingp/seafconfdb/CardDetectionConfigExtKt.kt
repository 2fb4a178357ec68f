/*
 * Turns the stored card, host, bin-range and terminal records into the card detection settings
 * used by the payment workflow. Card records are joined to host records through the card-host link
 * records, and to bin ranges through the card-bin-range link records, both matched on index
 * values. Each card produces one entry for every pairing of a linked host with a linked bin range.
 * The entries are then wrapped with terminal-wide settings, and each missing nullable field falls
 * back to a fixed default.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.ingp.seafconfdb.record.CardConfigRecord
import com.alnolix.seafworkflow.config.CardDetectionCardConfig
import com.alnolix.seafworkflow.config.CardDetectionConfigValue
import com.alnolix.workflow.paymentlauncher.steps.carddetection.model.DetectionMethod

fun ManagedConfig.updateCardDetectionConfig(): CardDetectionConfigValue {
    // Every record list is read once, before the loop, and the same lists are reused for every
    // card record.
    val cardConfig = this.getCardConfig()
    val cardHost = this.getCardHost()
    val hostConfig = this.getHostConfig()
    val binRangeConfig = this.getBinRangesConfig()
    val cardBinRanges = this.getCardBinRanges()

    // The one terminal record feeds both the manualEntry flag on every card entry and
    // txnAllowManualEntry on the returned value.
    val terminalConfig = this.getTerminalConfig()
    // Each card yields one entry per host times bin range. For example, a card linked to 2 hosts
    // and 3 ranges gives 6 entries, and a card with no host link gives none.
    val listCardConfig = cardConfig.flatMap { cardRecord ->
        val cardScheme = cardRecord.cardScheme

        val supportedHostIndex = cardHost.filter { it.cardIndex == cardRecord.index }.map { it.hostIndex }
        // The filter runs over the host records, so a host index that is repeated in the link
        // records still picks each host record only once.
        val supportedHostList = hostConfig.filter { supportedHostIndex.contains(it.index) }
        val supportedBinRangeIndex = cardBinRanges.filter { it.cardIndex == cardRecord.index }.map { it.binRangeIndex }

        // Eco sale cards are not bound to bin ranges: only the first one is used, with a fixed range value
        val supportedBinRangesList = if (cardRecord.cardScheme == CardConfigRecord.CardScheme.ECOSALE) {
            // When binRangesConfig is empty, a null placeholder stands in for the range. The range's
            // own values are not used, since ECOSALE entries take 999999 for both bounds.
            listOf(binRangeConfig.firstOrNull())
        } else {
            // A non-ECOSALE card with no bin-range links gets an empty list here, so it yields no
            // entries even when hosts are linked to it.
            binRangeConfig.filter { supportedBinRangeIndex.contains(it.index) }
        }
        // An ECOSALE card always has a one-element range list, so it yields exactly one entry per
        // linked host.
        supportedHostList.flatMap { hostRecord ->
            supportedBinRangesList.map { binrange ->
                CardDetectionCardConfig(
                    cardId = cardRecord.index.toInt(),
                    hostId = hostRecord.index.toInt(),
                    binRangeLowValue = if (cardScheme == CardConfigRecord.CardScheme.ECOSALE) 999999 else binrange?.panLowRange?.toInt() ?: -1,
                    binRangeHighValue = if (cardScheme == CardConfigRecord.CardScheme.ECOSALE) 999999 else binrange?.panHighRange?.toInt() ?: -1,
                    panLength = cardRecord.panMinLength?.toInt() ?: -1,
                    panMaxLength = cardRecord.panMaxLength?.toInt() ?: -1,
                    fallbackThreshold = cardRecord.cvvManualEntry?.convertToCardDetectionCvv() ?: CardDetectionCardConfig.Cvv.NO_CVV,
                    expirationDateRequired = cardRecord.expiryDateCheckRequired ?: true,
                    manualEntry = terminalConfig.manualEntryEnabled ?: true,
                    checkSVC = cardRecord.checkSvc ?: true,
                    luhnCheckRequired = cardRecord.luhnCheckRequired ?: false,
                    motoCvvStatus = cardRecord.cvvMotoSale?.convertToCardDetectionCvv() ?: CardDetectionCardConfig.Cvv.NO_CVV,
                    isSaleEnabled = cardRecord.cardSaleEnable ?: false,
                    isCashEnabled = cardRecord.cardCashEnable ?: false,
                    isPreAuthEnabled = cardRecord.cardPreAuthEnable ?: false,
                    isOfflineSaleEnabled = cardRecord.cardOfflineSaleEnable ?: false,
                    isRefundEnabled = cardRecord.cardRefundEnable ?: false,
                    isVoidEnabled = cardRecord.cardVoidEnable ?: false,
                    isVoidPreAuthEnabled = cardRecord.cardVoidPreAuthEnable ?: false,
                    isPreAuthCompEnabled = cardRecord.cardPreAuthCompEnable ?: false,
                    isMotoSaleEnabled = cardRecord.cardMotoSaleEnable ?: false,
                    isBalanceEnabled = cardRecord.cardBalanceEnable ?: false,
                    isAdjustEnabled = cardRecord.cardAdjustEnable ?: false,
                    isVoidSaleEnabled = cardRecord.cardVoidSaleEnable ?: false,
                    isVoidAdjustEnabled = cardRecord.cardVoidAdjustEnable ?: false,
                    isVoidRefundEnabled = cardRecord.cardVoidRefundEnable ?: false,
                    isVoidCashEnabled = cardRecord.cardVoidCashEnable ?: false,
                    isVoidAuthCompleteEnabled = cardRecord.cardVoidAuthCompleteEnable ?: false,
                    isPurchaseCashbackEnabled = cardRecord.cardPurchaseWithCashBackEnable ?: false,
                    isVoidPurchaseCashbackEnabled = cardRecord.cardVoidPurchaseWithCashBackEnable ?: false,
                    isEcoSaleEnable = cardRecord.cardEcoSaleEnable ?: false,
                    isVoidEcoSaleEnable = cardRecord.cardVoidEcoSaleEnable ?: false,
                    cardScheme = cardScheme?.name ?: ""
                )
            }
        }
    }

    // The five detection methods and the 30000 ms search timeout are fixed. retryTime becomes 0
    // when the terminal has no retry counter, and manual entry defaults to allowed.
    return CardDetectionConfigValue(
        cardConfigList = listCardConfig,
        availableMethods = setOf(
            DetectionMethod.CONTACTLESS,
            DetectionMethod.CHIP,
            DetectionMethod.MAGSTRIPE,
            DetectionMethod.MANUAL,
            DetectionMethod.DEVICE
        ),
        txnAllowManualEntry = terminalConfig.manualEntryEnabled ?: true,
        retryTime = terminalConfig.retryCardCounter?.toInt() ?: 0,
        searchTimeoutMs = 30000
    )
}

/**
 * The when is used as an expression over an enum, so it must cover every constant. Adding a
 * constant to CardConfigRecord.Cvv stops this from compiling until a branch is added. Each
 * constant maps to the constant of the same name.
 */
private fun CardConfigRecord.Cvv.convertToCardDetectionCvv(): CardDetectionCardConfig.Cvv {
    return when (this) {
        CardConfigRecord.Cvv.NO_CVV -> CardDetectionCardConfig.Cvv.NO_CVV
        CardConfigRecord.Cvv.CVV_PROMPT_AND_NO_BYPASS -> CardDetectionCardConfig.Cvv.CVV_PROMPT_AND_NO_BYPASS
        CardConfigRecord.Cvv.CVV_PROMPT_AND_ALLOW_BYPASS -> CardDetectionCardConfig.Cvv.CVV_PROMPT_AND_ALLOW_BYPASS
    }
}
