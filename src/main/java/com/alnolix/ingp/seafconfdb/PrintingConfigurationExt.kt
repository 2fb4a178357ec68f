/*
 * Assembles the receipt-printing configuration from the managed configuration tables. Issuer
 * records become PAN and expiry mask settings, host records become acquirer terminal and merchant
 * id pairs, and card records are joined to hosts and bin ranges through the card-host and
 * card-bin-range link tables. The terminal record supplies headers, id masks, flags and tip mode,
 * with missing values replaced by empty strings, false or DISABLE.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.ingp.seafconfdb.record.CardConfigRecord
import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord
import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.MaskPrintingConfig
import com.alnolix.printkit.config.TypePrintingConditionConfig
import com.alnolix.printkit.types.TipProcessingMode
import com.alnolix.seafworkflow.config.PrintingConfigurationValue

fun ManagedConfig.updatePrintingConfiguration(): PrintingConfigurationValue {
    val terminalConfig = getTerminalConfig()
    val cardConfig = getCardConfig()
    val hostConfig = getHostConfig()
    val cardHostConfig = getCardHost()
    val cardBinRangesConfig = getCardBinRanges()
    val binRangesConfig = getBinRangesConfig()
    val logoConfig = getLogo()

    // Each issuer record yields one mask entry, keyed by the issuer index.
    val maskConfig = getIssuerConfig().map {
        MaskPrintingConfig(
            it.index,
            it.panMaskForMerchantReceipt,
            it.panMaskForCustomerReceipt,
            it.panMaskForBankReceipt,
            it.expiryDataForMerchantReceipt,
            it.expiryDataForCustomerReceipt,
            it.expiryDataForBankReceipt
        )
    }

    val hostsConfig = hostConfig.map {
        HostPrintingConfig(it.index, it.acqTerminalId, it.acqMerchantId)
    }

    // Each card yields the cross product of its linked hosts and bin ranges, so a card linked to 2
    // hosts and 3 bin ranges gives 6 entries. A card with no linked host gives none, ECOSALE
    // included.
    val cardsConfig = cardConfig.flatMap { card ->
        val supportedHostIndex = cardHostConfig.filter { it.cardIndex == card.index }
            .map { it.hostIndex }
        // Hosts are picked by scanning hostConfig, so their order follows hostConfig and repeated
        // link rows do not repeat a host.
        val hosts = hostConfig.filter { supportedHostIndex.contains(it.index) }
        val supportedBinRangesIndex = cardBinRangesConfig.filter { it.cardIndex == card.index }
            .map { it.binRangeIndex }
        // ECOSALE cards use the first bin range with a fixed placeholder PAN range
        val binRanges = if (card.cardScheme == CardConfigRecord.CardScheme.ECOSALE) {
            // When no bin ranges are configured, a single null entry stands in, since only the
            // placeholder PAN range is printed.
            listOf(binRangesConfig.firstOrNull())
        } else {
            // A non-ECOSALE card with no linked bin range yields no entries at all.
            binRangesConfig.filter { supportedBinRangesIndex.contains(it.index) }
        }
        // A null binRange only occurs in the ECOSALE branch, where the placeholder PAN replaces
        // it. A card with no scheme gets an empty scheme name.
        hosts.flatMap { host ->
            binRanges.map { binRange ->
                CardPrintingConfig(
                    host.index,
                    card.issuerIndex,
                    if (card.cardScheme == CardConfigRecord.CardScheme.ECOSALE) "999999" else binRange?.panLowRange?.toString(),
                    if (card.cardScheme == CardConfigRecord.CardScheme.ECOSALE) "999999" else binRange?.panHighRange?.toString(),
                    card.cardScheme?.name ?: ""
                )
            }
        }
    }

    // The merchant receipt is always printed, while customer and bank copies print only when their
    // flags are true. The logo comes from the first logo record, or is empty when there is none.
    return PrintingConfigurationValue(
        terminalConfig.receiptHeaderLine1 ?: "",
        terminalConfig.receiptHeaderLine2 ?: "",
        terminalConfig.receiptHeaderLine3 ?: "",
        terminalConfig.receiptHeaderLine4 ?: "",
        terminalConfig.receiptHeaderLine5 ?: "",
        terminalConfig.terminalIdMask ?: "",
        terminalConfig.merchantIdMask ?: "",
        terminalConfig.printDeclineMessage ?: false,
        false,
        terminalConfig.profileId ?: "",
        maskConfig,
        terminalConfig.tipProcessingMode?.toPrintKitTipProcessingMode()
            ?: TipProcessingMode.DISABLE,
        TypePrintingConditionConfig(
            isPrintMerchantReceipt = true,
            isPrintCustomerReceipt = terminalConfig.printCustomerCopy ?: false,
            isPrintBankReceipt = terminalConfig.printBankCopy ?: false
        ),
        hostsConfig,
        cardsConfig,
        logoConfig.firstOrNull()?.appLogo ?: ""
    )
}

/**
 * Because the when covers every constant and has no else branch, a new record tip mode will not
 * compile until it is mapped here.
 */
private fun TerminalConfigRecord.TipProcessingMode.toPrintKitTipProcessingMode(): TipProcessingMode = when(this) {
    TerminalConfigRecord.TipProcessingMode.DISABLE -> TipProcessingMode.DISABLE
    TerminalConfigRecord.TipProcessingMode.PRINTED_ONLY -> TipProcessingMode.PRINTED_ONLY
    TerminalConfigRecord.TipProcessingMode.PROMPTED_PRINTED -> TipProcessingMode.PROMPTED_PRINTED
}
