/*
 * Builds the cardholder verification settings for the workflow from the configuration records held
 * by ManagedConfig. Each record table is read once, then the tables are joined in memory on their
 * index fields: cards to hosts and bin ranges through link tables, each contactless scheme to
 * currencies through its own link table, and schemes to AIDs through aidIndex. Null fields are
 * replaced with fixed defaults as the results are assembled. The magnetic config and the EMV
 * config share the same host PIN key list, card list and online PIN encryption mode.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.ingp.emv.KernelId
import com.alnolix.ingp.seafconfdb.record.AmexContactlessConfigRecord
import com.alnolix.ingp.seafconfdb.record.AmexCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.BinRangesConfigRecord
import com.alnolix.ingp.seafconfdb.record.CardBinRangesRecord
import com.alnolix.ingp.seafconfdb.record.CardConfigRecord
import com.alnolix.ingp.seafconfdb.record.CardHostRecord
import com.alnolix.ingp.seafconfdb.record.CurrencyConfigRecord
import com.alnolix.ingp.seafconfdb.record.DiscoverConfigRecord
import com.alnolix.ingp.seafconfdb.record.DiscoverCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.HostConfigRecord
import com.alnolix.ingp.seafconfdb.record.JspeedyConfigRecord
import com.alnolix.ingp.seafconfdb.record.JspeedyCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.PaypassConfigRecord
import com.alnolix.ingp.seafconfdb.record.PaypassCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.PaywaveConfigRecord
import com.alnolix.ingp.seafconfdb.record.PaywaveCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.PinKeyConfigRecord
import com.alnolix.ingp.seafconfdb.record.QuickpassConfigRecord
import com.alnolix.ingp.seafconfdb.record.QuickpassCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.SupportedAidsConfigRecord
import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord
import com.alnolix.ingp.seafconfdb.record.VccsConfigRecord
import com.alnolix.ingp.seafconfdb.record.VccsCurrencyRecord
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.seafworkflow.config.CardHolderVerificationConfigValue
import com.alnolix.seafworkflow.config.CardholderVerificationEMVClessConfig
import com.alnolix.seafworkflow.config.CardholderVerificationEMVConfig
import com.alnolix.seafworkflow.config.CardholderVerificationMagneticConfig
import com.alnolix.seafworkflow.config.CardsConfig
import com.alnolix.seafworkflow.config.OnlinePinEncryption
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.HostPinKeyLocation
import com.alnolix.workflow.types.CVMCardsConfig

/**
 * Every getter runs once at the top, so each later join is a filter or a firstOrNull over lists
 * already in memory. The cost grows with the product of the table sizes rather than with extra
 * reads.
 */
fun ManagedConfig.updateCardHolderVerificationConfig(): CardHolderVerificationConfigValue {

    val cardRecords = getCardConfig()
    val hostRecords = getHostConfig()
    val currencyRecords = getCurrencyConfig()
    val supportedAids = getSupportedAidsConfig()
    val pinRecords = getPinKeyConfig()
    val cardHostRecords = getCardHost()
    val payWaveCurrencyRecord = getPaywaveCurrency()
    val binRangeRecords = getBinRangesConfig()
    val cardBinRangesRecords = getCardBinRanges()
    val jspeedyCurrencyRecord = getJspeedyCurrency()
    val amexCurrencyRecord = getAmexCurrency()
    val discoverCurrencyRecord = getDiscoverCurrency()
    val paypassCurrencyRecord = getPaypassCurrency()
    val vccsCurrencyRecord = getVccsCurrency()
    val quickpassCurrencyRecord = getQuickpassCurrency()

    // A terminal record with no onlinePinEncryption value falls back to MKSK, so the result always
    // holds a concrete encryption mode.
    val onlinePinEncryption = getTerminalConfig().onlinePinEncryption?.convertToWorkflowConfigOnlinePinEncryption() ?: OnlinePinEncryption.MKSK

    // Produces one entry per host record, in host order. The PIN key is the first pin record whose
    // index equals the host's pinKeyIndex. If several match, only the first is used, and if none
    // match the location is an empty string.
    val hostPinKeyLocation = hostRecords.map { record ->
        val pinLocation = pinRecords.firstOrNull { it.index == record.pinKeyIndex }
        HostPinKeyLocation(record.index, pinLocation?.pinKeyLocation ?: "")
    }

    // Each card expands into one CVMCardsConfig per (linked host, linked bin range) pair. For
    // example, a card with 2 hosts and 3 bin ranges yields 6 entries, and a card missing either
    // link yields none. A null PAN bound becomes 0. PIN bypass defaults to false, while magstripe
    // and manual PIN default to required.
    val cvmCardConfigs: List<CVMCardsConfig> = cardRecords.flatMap { record ->
            val supportedHostIndices = cardHostRecords.filter { it.cardIndex == record.index }.map { it.hostIndex }
            // The filter walks hostRecords and tests membership, so the output follows host table
            // order, not link order. A host linked twice to the same card still appears once. The
            // bin range filter below behaves the same way.
            val supportedHostList = hostRecords.filter { supportedHostIndices.contains(it.index) }
            val supportedBinRangeIndices = cardBinRangesRecords.filter { it.cardIndex == record.index }.map { it.binRangeIndex }
            val supportedBinRangesList = binRangeRecords.filter { supportedBinRangeIndices.contains(it.index) }

            supportedHostList.flatMap { host: HostConfigRecord ->
                supportedBinRangesList.map { binRange: BinRangesConfigRecord ->
                    CVMCardsConfig(
                        binRange.panLowRange ?: 0,
                       binRange.panHighRange ?:0,
                        host.index,
                        record.cardPinBypassEnable ?: false,
                        record.magstripePinRequired ?: true,
                        record.manualPinRequired ?: true,
                        record.issuerIndex
                    )
                }
            }
        }
    // Each of the seven kernel keys below is written exactly once, so the map holds every kernel
    // even when its scheme table is empty. In that case the value is an empty list.
    val clessVerificationConfig = HashMap<KernelId, List<CardholderVerificationEMVClessConfig>>()
    // Visa entries come from paywave records. Each record yields one entry per currency linked to
    // it through the paywave currency table. For example, a record linked to currency indices 1
    // and 3 gives two entries that share the same AID but carry different limits.
    clessVerificationConfig[KernelId.VISA]  = getPaywaveConfig().flatMap { record ->
        val supportedCurrencyIndices = payWaveCurrencyRecord.filter { it.paywaveIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map {CurrencyConfigRecord->
            val clessAidConfigRecord = supportedAids.firstOrNull { it.index == record.aidIndex }
            // A null numeric currency code becomes 840. A code that Currency.byCode does not
            // resolve becomes Currency(840, "USD", 2). A null contactless transaction limit or CVM
            // required limit becomes 0.
            CardholderVerificationEMVClessConfig(
               clessAidConfigRecord?.aid ?:"",
                Currency.byCode(CurrencyConfigRecord.currencyCodeNumeric?.toInt() ?: 840) ?: Currency(840, "USD", 2),
                CurrencyConfigRecord.clessTxnLimit ?: 0,
                CurrencyConfigRecord.clessCvmRequiredLimit ?: 0
            )
        }
    }


    // Mastercard follows the same join and defaults as Visa, using the paypass records and their
    // currency link table.
    clessVerificationConfig[KernelId.MASTER]  = getPaypassConfig().flatMap { record ->
        val supportedCurrencyIndices = paypassCurrencyRecord.filter { it.paypassIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map {CurrencyConfigRecord->
            val clessAidConfigRecord = supportedAids.firstOrNull { it.index == record.aidIndex }
            CardholderVerificationEMVClessConfig(
                clessAidConfigRecord?.aid ?:"",
                Currency.byCode(CurrencyConfigRecord.currencyCodeNumeric?.toInt() ?: 840) ?: Currency(840, "USD", 2),
                CurrencyConfigRecord.clessTxnLimit ?: 0,
                CurrencyConfigRecord.clessCvmRequiredLimit ?: 0
            )
        }
    }

    // JCB follows the same join and defaults, using the jspeedy records linked to currencies by
    // jspeedyIndex.
    clessVerificationConfig[KernelId.JCB] = getJspeedyConfig().flatMap { record ->
        val supportedCurrencyIndices = jspeedyCurrencyRecord.filter { it.jspeedyIndex == record.index }.map { it.currencyIndex }
    val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map {CurrencyConfigRecord->
            val clessAidConfigRecord = supportedAids.firstOrNull { it.index == record.aidIndex }
            CardholderVerificationEMVClessConfig(
                clessAidConfigRecord?.aid ?:"",
                Currency.byCode(CurrencyConfigRecord.currencyCodeNumeric?.toInt() ?: 840) ?: Currency(840, "USD", 2),
                CurrencyConfigRecord.clessTxnLimit ?: 0,
                CurrencyConfigRecord.clessCvmRequiredLimit ?: 0
            )
        }
    }

    // AMEX follows the same join and defaults, using the Amex contactless records linked to
    // currencies by amexIndex.
    clessVerificationConfig[KernelId.AMEX]  = getAmexContactlessConfig().flatMap { record ->
        val supportedCurrencyIndices = amexCurrencyRecord.filter { it.amexIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map {CurrencyConfigRecord->
            val clessAidConfigRecord = supportedAids.firstOrNull { it.index == record.aidIndex }
            CardholderVerificationEMVClessConfig(
                clessAidConfigRecord?.aid ?:"",
                Currency.byCode(CurrencyConfigRecord.currencyCodeNumeric?.toInt() ?: 840) ?: Currency(840, "USD", 2),
                CurrencyConfigRecord.clessTxnLimit ?: 0,
                CurrencyConfigRecord.clessCvmRequiredLimit ?: 0
            )
        }
    }

    // Discover follows the same join and defaults, using the discover records linked to currencies
    // by discoverIndex.
    clessVerificationConfig[KernelId.DISCOVER]  = getDiscoverConfig().flatMap { record ->
        val supportedCurrencyIndices = discoverCurrencyRecord.filter { it.discoverIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map {CurrencyConfigRecord->
            val clessAidConfigRecord = supportedAids.firstOrNull { it.index == record.aidIndex }
            CardholderVerificationEMVClessConfig(
                clessAidConfigRecord?.aid ?:"",
                Currency.byCode(CurrencyConfigRecord.currencyCodeNumeric?.toInt() ?: 840) ?: Currency(840, "USD", 2),
                CurrencyConfigRecord.clessTxnLimit ?: 0,
                CurrencyConfigRecord.clessCvmRequiredLimit ?: 0
            )
        }
    }

    // The PURE kernel takes its entries from the vccs records and their currency link table, with
    // the same AID and currency defaults.
    clessVerificationConfig[KernelId.PURE] = getVccsConfig().flatMap { record ->
        val supportedCurrencyIndices = vccsCurrencyRecord.filter { it.vccsIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map {CurrencyConfigRecord->
            val clessAidConfigRecord = supportedAids.firstOrNull { it.index == record.aidIndex }
            CardholderVerificationEMVClessConfig(
                clessAidConfigRecord?.aid ?:"",
                Currency.byCode(CurrencyConfigRecord.currencyCodeNumeric?.toInt() ?: 840) ?: Currency(840, "USD", 2),
                CurrencyConfigRecord.clessTxnLimit ?: 0,
                CurrencyConfigRecord.clessCvmRequiredLimit ?: 0
            )
        }
    }

    // The PBOC kernel takes its entries from the quickpass records linked by quickpassIndex, with
    // the same defaults as the other schemes.
    clessVerificationConfig[KernelId.PBOC]  = getQuickpassConfig().flatMap { record ->
        val supportedCurrencyIndices = quickpassCurrencyRecord.filter { it.quickpassIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map {CurrencyConfigRecord->
            val clessAidConfigRecord = supportedAids.firstOrNull { it.index == record.aidIndex }
            CardholderVerificationEMVClessConfig(
                clessAidConfigRecord?.aid ?:"",
                Currency.byCode(CurrencyConfigRecord.currencyCodeNumeric?.toInt() ?: 840) ?: Currency(840, "USD", 2),
                CurrencyConfigRecord.clessTxnLimit ?: 0,
                CurrencyConfigRecord.clessCvmRequiredLimit ?: 0
            )
        }
    }


    // The magnetic config takes the host PIN list first and the card list second. The EMV config
    // below takes them in the opposite order, so changes to either signature must keep each call's
    // argument order.
    val config = (CardholderVerificationMagneticConfig(hostPinKeyLocation, cvmCardConfigs,  onlinePinEncryption))

    // Only the EMV config receives the contactless per-kernel map. Online PIN encryption is passed
    // by name here and by position in the magnetic config.
    val cardHolderVerificationEMVConfig = CardholderVerificationEMVConfig(cvmCardConfigs, hostPinKeyLocation,  clessVerificationConfig,  onlinePinEncryption = onlinePinEncryption)
    // Both configs are built from the same lists, so the magnetic and EMV paths always see the
    // same cards, hosts and PIN key locations.
    return CardHolderVerificationConfigValue(config, cardHolderVerificationEMVConfig)
}



/**
 * The two prompt values map to the workflow values with the same name. Any other record value
 * becomes NO_CVV.
 */
private fun CardConfigRecord.Cvv.convertToCardConfigCvv(): CardsConfig.Cvv {
    return when (this) {
        CardConfigRecord.Cvv.CVV_PROMPT_AND_ALLOW_BYPASS -> CardsConfig.Cvv.CVV_PROMPT_AND_ALLOW_BYPASS
        CardConfigRecord.Cvv.CVV_PROMPT_AND_NO_BYPASS -> CardsConfig.Cvv.CVV_PROMPT_AND_NO_BYPASS
        else -> CardsConfig.Cvv.NO_CVV
    }
}

/**
 * The when is exhaustive over the two record values with no else branch. Adding a value to the
 * record enum therefore stops compilation here until a mapping for it is added.
 */
private fun TerminalConfigRecord.OnlinePinEncryption.convertToWorkflowConfigOnlinePinEncryption(): com.alnolix.seafworkflow.config.OnlinePinEncryption {
    return when (this) {
        TerminalConfigRecord.OnlinePinEncryption.MKSK -> com.alnolix.seafworkflow.config.OnlinePinEncryption.MKSK
        TerminalConfigRecord.OnlinePinEncryption.DUKPT -> com.alnolix.seafworkflow.config.OnlinePinEncryption.DUKPT
    }
}
