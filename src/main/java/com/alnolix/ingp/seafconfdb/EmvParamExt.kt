/*
 * Builds the terminal's full EMV parameter set from the configuration records that ManagedConfig
 * exposes. Every record table and every currency mapping table is read first. Then each kernel's
 * records are joined to the supported-AID table by aidIndex and expanded across the currency
 * records their mapping rows point to, so one kernel record yields one config entry per linked
 * currency. CAPK records are converted one to one, and the single global record becomes an
 * EmvGlobalParamImpl. The contactless lists are grouped in a ClessAidHolderImpl, which is returned
 * inside an EmvParamValue together with the contact AIDs and the keys.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.config.CapkConfigImpl
import com.alnolix.config.ClessAidHolderImpl
import com.alnolix.config.ContactAidConfigImpl
import com.alnolix.config.DiscoverAidConfigImpl
import com.alnolix.config.EmvGlobalParamImpl
import com.alnolix.config.EmvParamValue
import com.alnolix.config.ExpressPayAidConfigImpl
import com.alnolix.config.JSpeedyAidConfigImpl
import com.alnolix.config.PaypassAidConfigImpl
import com.alnolix.config.PaywaveAidConfigImpl
import com.alnolix.config.UnionAidConfigImpl
import com.alnolix.config.VCCSAidConfigImpl
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.emv.TerminalType
import com.alnolix.ingp.types.emv.toTerminalType
import com.alnolix.ingp.types.iso4217.Currency

/**
 * Reads all tables before building anything, so the result reflects the configuration at the
 * moment of the call. Nothing is kept between calls, and each call rebuilds every list from
 * scratch.
 */
internal fun ManagedConfig.updateEmvParam(): EmvParamValue {
    // The global record's fields are accessed without a safe call, so this getter returns a
    // non-null record; its individual fields may still be null and are defaulted when the global
    // parameters are assembled further down.
    val emvGlobalRecord = this.getEmvGlobalConfig()
    val aidRecords = this.getSupportedAidsConfig()
    val emvAidRecords = this.getEmvAidConfig()
    val capkRecords = this.getCapkConfig()
    val paywaveRecords = this.getPaywaveConfig()
    val paypassRecords = this.getPaypassConfig()
    val quickpassRecords = this.getQuickpassConfig()
    val amexRecords = this.getAmexContactlessConfig()
    val jspeedyRecords = this.getJspeedyConfig()
    val discoverRecords = this.getDiscoverConfig()
    val vccsRecords = this.getVccsConfig()
    
    // The currency table is shared by every kernel. Each currency record carries the per-currency
    // limits (floor, CVM-required, transaction and device-CVM transaction limits) that are copied
    // into each kernel config built for that currency.
    val currencyRecords = this.getCurrencyConfig()
    
    // Load mapping records
    val contactEmvCurrencies = this.getEmvAidCurrency()
    // Each mapping table links one kernel table to currency records by index. A kernel record that
    // no mapping row references produces no config entry at all, rather than an entry with the
    // default currency.
    val payWaveCurrencies = this.getPaywaveCurrency()
    val payPassCurrencies = this.getPaypassCurrency()
    val quickPassCurrencies = this.getQuickpassCurrency()
    val jSpeedyCurrencies = this.getJspeedyCurrency()
    val discoverCurrencies = this.getDiscoverCurrency()
    val vccsCurrencies = this.getVccsCurrency()
    val amexCurrencies = this.getAmexCurrency()
    

    // Cross-multiply: For each parent rec -> for each supported currency
    val amexConfig = amexRecords.flatMap { rec ->
        val aid = aidRecords.find { it.index == rec.aidIndex }
        // Example: for an Amex record with index 4 and mapping rows (amexIndex 4, currencyIndex 1)
        // and (4, 3), supportedIndices is [1, 3].
        val supportedIndices = amexCurrencies.filter { it.amexIndex == rec.index }.map { it.currencyIndex }
        // Filtering the currency table rather than walking the index list keeps the currency
        // table's order, and a repeated mapping row gives no repeated entry. An index with no
        // currency record is dropped. Continuing the example with currency records 1, 2 and 3,
        // records 1 and 3 match.
        val matchedCurrencies = currencyRecords.filter { it.index in supportedIndices }
        
        // One entry per matched currency: record-level fields repeat unchanged in each entry,
        // while limits come from the currency. A missing AID match takes the fixed AID, a null
        // numeric code takes Currency(840, "USD", 2), and null limits become 0 here, unlike most
        // kernels below.
        matchedCurrencies.map { curr ->
            ExpressPayAidConfigImpl(
                terminalTransactionQualifiers = rec.terminalTransactionQualifier,
                terminalCapabilities = rec.emvTerminalCapabilities,
                aid = aid?.aid ?: "A000000025", // Fallback
                currency = curr.currencyCodeNumeric?.let { Currency.byCode(it.toInt()) } ?: Currency(840, "USD", 2),
                transactionLimit = curr.clessTxnLimit ?: 0L,
                cvmRequiredLimit = curr.clessCvmRequiredLimit ?: 0L,
                floorLimit = curr.clessFloorLimit ?: 0L,
                transactionLimitDcv = curr.clessTxnLimitDvc ?: 0L,
                expressPayAidOptions = rec.epAidOptions,
                readerConfigParameters = rec.readerConfigParameters,
                clessReaderCapabilites = rec.clessReaderCapabilites,
                enhancedClessReaderCapabilites = rec.enhancedClessReaderCapabilites,
                issuerScriptUseOnWaitcard = rec.issscriptUseOnWaitcard,
                additionalTerminalCapabilities = rec.emvAddTerminalCapabilities,
                tacDefault = rec.emvTacDefault,
                tacDenial = rec.emvTacDenial,
                tacOnline = rec.emvTacOnline,
                expressPayUnpredictableNumberRange = rec.unpredictableNumberRange,
                appVersion = rec.emvAppVersion
            )
        }
    }

    // Contact AIDs use the same per-currency expansion, but nearly every record field gets a
    // non-null default: an empty string, zero, "0000" or an empty byte array.
    val contactAidConfig = emvAidRecords.flatMap { rec ->
        val aid = aidRecords.find { it.index == rec.aidIndex }
        val supportedCurrencies = contactEmvCurrencies.filter { it.emvAidIndex == rec.aidIndex }
        val supportedCurrenciesIndices = supportedCurrencies.map { it.currencyIndex }
        val matchedCurrencies = currencyRecords.filter { it.index in supportedCurrenciesIndices }
        
        // The threshold string is parsed as a decimal Long, so "1000" gives 1000 and "abc" gives
        // 0. Partial AID selection is true only for the exact string "01", so "1" gives false. The
        // DDOL and TDOL hex strings are converted to bytes.
        matchedCurrencies.map { curr ->
            ContactAidConfigImpl(
                aid = aid?.aid ?: "0000000000", // Fallback
                supportedCurrency = curr.currencyCodeNumeric?.let { Currency.byCode(it.toInt()) } ?: Currency(840, "USD", 2),
                terminalFloorLimit = curr.terminalFloorLimit ?: 0L,
                allowPartialAidSelection = (rec.emvOptionPartialAidSelection == "01"), // only "01" enables partial selection
                terminalCapabilities = rec.emvTerminalCapabilities ?: "",
                tacDefault = rec.emvTacDefault ?: "",
                tacDenial = rec.emvTacDenial ?: "",
                tacOnline = rec.emvTacOnline ?: "",
                biasedSelectionThreshold = try { rec.emvThresholdValue?.toLong() ?: 0L } catch(e: NumberFormatException) { 0L },
                targetPercentage = rec.emvTargetPercentage?.toInt() ?: 0,
                maxTargetPercentage = rec.emvMaxTargetPercentage?.toInt() ?: 0,
                appVersion = rec.emvAppVersion ?: "0000",
                defaultDdol = rec.emvDefaultDdol?.hexToByteArray() ?: byteArrayOf(),
                defaultTdol = rec.emvDefaultTdol?.hexToByteArray() ?: byteArrayOf()
            )
        }
    }

    // Paywave always passes an empty terminalCapabilities string. Null currency limits take
    // non-zero defaults here: a transaction limit of 50000, a CVM-required limit of 20000 and a
    // device-CVM limit of 999999999. A null TTQ takes the fixed hex default.
    val paywaveConfig = paywaveRecords.flatMap { rec ->
        val aid = aidRecords.find { it.index == rec.aidIndex }
        val supportedCurrenciesIndices = payWaveCurrencies.filter { it.paywaveIndex == rec.index }.map { it.currencyIndex }
        val matchedCurrencies = currencyRecords.filter { it.index in supportedCurrenciesIndices }
        
        matchedCurrencies.map { curr ->
            PaywaveAidConfigImpl(
                terminalCapabilities = "",
                terminalTransactionQualifiers = rec.terminalTransactionQualifiers ?: "36204000",
                aid = aid?.aid ?: "A0000000031010", // Fallback
                transactionLimit = curr.clessTxnLimit ?: 50000L,
                cvmRequiredLimit = curr.clessCvmRequiredLimit ?: 20000L,
                floorLimit = curr.clessFloorLimit ?: 0L,
                currency = curr.currencyCodeNumeric?.let { Currency.byCode(it.toInt()) } ?: Currency(840, "USD", 2),
                transactionLimitDcv = curr.clessTxnLimitDvc ?: 999999999L
            )
        }
    }

    // PayPass passes the device-CVM limit, the M/Chip and mag-stripe CVM capabilities, the version
    // numbers and the risk management data through as they are, possibly null. Transaction and
    // CVM-required limits default to 50000 and 20000, and terminal capabilities default to a fixed
    // hex value.
    val paypassConfig = paypassRecords.flatMap { rec ->
        val aid = aidRecords.find { it.index == rec.aidIndex }
        val supportedCurrenciesIndices = payPassCurrencies.filter { it.paypassIndex == rec.index }.map { it.currencyIndex }
        val matchedCurrencies = currencyRecords.filter { it.index in supportedCurrenciesIndices }
        
        matchedCurrencies.map { curr ->
            PaypassAidConfigImpl(
                aid = aid?.aid ?: "A0000000041010", // Fallback
                transactionLimit = curr.clessTxnLimit ?: 50000L,
                transactionLimitDcv = curr.clessTxnLimitDvc,
                currency = curr.currencyCodeNumeric?.let { Currency.byCode(it.toInt()) } ?: Currency(840, "USD", 2),
                floorLimit = curr.clessFloorLimit ?: 0L,
                cvmRequiredLimit = curr.clessCvmRequiredLimit ?: 20000L,
                terminalCapabilities = rec.emvTerminalCapabilities ?: "E0F8C8",
                tacOnline = rec.emvTacOnline ?: "",
                tacDenial = rec.emvTacDenial ?: "",
                tacDefault = rec.emvTacDefault ?: "",
                transactionCategoryCode = rec.transactionCategoryCode ?: "",
                mChipCvmCapabilityRequired = rec.mchipCvmCapRequired,
                mChipCvmCapabilityNotRequired = rec.mchipCvmCapNotRequired,
                mStripeCvmCapabilityRequired = rec.mstripeCvmCapRequired,
                mStripeCvmCapabilityNotRequired = rec.mstripeCvmCapNotRequired,
                mStripeAppVerNo = rec.mstripeAppVersionTerm,
                appVerNo = rec.emvAppVersionTerm,
                terminalRiskManagement = rec.emvTerminalRiskMgrData
            )
        }
    }

    // QuickPass mirrors Paywave, except that terminal capabilities come from the record and the
    // device-CVM limit defaults to 50000 instead of 999999999.
    val quickpassConfig = quickpassRecords.flatMap { rec ->
        val aid = aidRecords.find { it.index == rec.aidIndex }
        val supportedCurrenciesIndices = quickPassCurrencies.filter { it.quickpassIndex == rec.index }.map { it.currencyIndex }
        val matchedCurrencies = currencyRecords.filter { it.index in supportedCurrenciesIndices }
        
        matchedCurrencies.map { curr ->
            UnionAidConfigImpl(
                terminalTransactionQualifiers = rec.terminalTransactionQualifiers ?: "36204000",
                terminalCapabilities = rec.emvTerminalCapabilities ?: "E0F8C8",
                aid = aid?.aid ?: "A000000333010", // Fallback
                currency = curr.currencyCodeNumeric?.let { Currency.byCode(it.toInt()) } ?: Currency(840, "USD", 2),
                transactionLimit = curr.clessTxnLimit ?: 50000L,
                cvmRequiredLimit = curr.clessCvmRequiredLimit ?: 20000L,
                floorLimit = curr.clessFloorLimit ?: 0L,
                transactionLimitDcv = curr.clessTxnLimitDvc ?: 50000L
            )
        }
    }

    // JSpeedy fixes both random-selection percentages as constants, whatever the record holds. The
    // threshold, combination options, interchange profiles and merchant name and location each
    // fall back to a fixed hex string when null. The device-CVM limit is passed through, possibly
    // null.
    val jSpeedyConfig = jspeedyRecords.flatMap { rec ->
        val aid = aidRecords.find { it.index == rec.aidIndex }
        val supportedCurrenciesIndices = jSpeedyCurrencies.filter { it.jspeedyIndex == rec.index }.map { it.currencyIndex }
        val matchedCurrencies = currencyRecords.filter { it.index in supportedCurrenciesIndices }
        
        matchedCurrencies.map { curr ->
            JSpeedyAidConfigImpl(
                jcbThresholdBiasedRandSelection = rec.jcbThresholdBiasedRandSel ?: "00001000",
                maxTargetPercentageRandomSelection = "20",
                targetPercentageRandomSelection = "4A",
                aid = aid?.aid ?: "A00000006510", // Fallback
                currency = curr.currencyCodeNumeric?.let { Currency.byCode(it.toInt()) } ?: Currency(840, "USD", 2),
                transactionLimit = curr.clessTxnLimit ?: 50000L,
                cvmRequiredLimit = curr.clessCvmRequiredLimit ?: 20000L,
                floorLimit = curr.clessFloorLimit ?: 0L,
                transactionLimitDcv = curr.clessTxnLimitDvc,
                tacOnline = rec.emvTacOnline ?: "",
                tacDefault = rec.emvTacDefault ?: "",
                tacDenial = rec.emvTacDenial ?: "",
                jcbCombinationOption = rec.jcbCombinationOptions ?: "7B00",
                jcbTerminalInterchangeProfiles = rec.jcbTerminalInterchangeProfiles ?: "708000",
                clessFloorLimit = curr.clessTxnLimit ?: 0L,
                merchantNameAndLocation = rec.emvMerchantNameLocation ?: "5858204D45524348414E54205959204C4F434154494F4E"
            )
        }
    }

    // Discover always sets transactionLimitDcv to null and passes supportIssuerScript through
    // unchanged. The app version defaults to "0002", and the other record strings default to
    // empty.
    val discoverConfig = discoverRecords.flatMap { rec ->
        val aid = aidRecords.find { it.index == rec.aidIndex }
        val supportedCurrenciesIndices = discoverCurrencies.filter { it.discoverIndex == rec.index }.map { it.currencyIndex }
        val matchedCurrencies = currencyRecords.filter { it.index in supportedCurrenciesIndices }
        
        matchedCurrencies.map { curr ->
            DiscoverAidConfigImpl(
                aid = aid?.aid ?: "A000000152", // Fallback
                floorLimit = curr.clessFloorLimit ?: 0L,
                terminalTransactionQualifier = rec.terminalTransactionQualifier ?: "",
                readerConfigurationParameters = rec.readerConfigurationParameters ?: "",
                clessFloorLimit = curr.clessTxnLimit ?: 0L,
                cvmRequiredLimit = curr.clessCvmRequiredLimit ?: 20000L,
                terminalCapabilities = rec.emvTerminalCapabilities ?: "",
                addTerminalCapabilities = rec.emvAddTerminalCapabilities ?: "",
                appVersion = rec.emvAppVersion ?: "0002",
                tacDefault = rec.emvTacDefault ?: "",
                tacDenial = rec.emvTacDenial ?: "",
                tacOnline = rec.emvTacOnline ?: "",
                currency = curr.currencyCodeNumeric?.let { Currency.byCode(it.toInt()) } ?: Currency(840, "USD", 2),
                transactionLimit = curr.clessTxnLimit ?: 50000L,
                transactionLimitDcv = null,
                supportIssuerScript = rec.issuerScriptUseOnWaitcard
            )
        }
    }

    // VCCS gives fixed hex defaults to the TACs, the pre-processing indicators, the POS
    // implementation option and the kernel capabilities. transactionLimitDcv is always null, and
    // the app version defaults to "0001".
    val vccsConfig = vccsRecords.flatMap { rec ->
        val aid = aidRecords.find { it.index == rec.aidIndex }
        val supportedCurrenciesIndices = vccsCurrencies.filter { it.vccsIndex == rec.index }.map { it.currencyIndex }
        val matchedCurrencies = currencyRecords.filter { it.index in supportedCurrenciesIndices }
        
        matchedCurrencies.map { curr ->
            VCCSAidConfigImpl(
                aid = aid?.aid ?: "A000000727", // Fallback
                currency = curr.currencyCodeNumeric?.let { Currency.byCode(it.toInt()) } ?: Currency(840, "USD", 2),
                appVersion = rec.emvAppVersion ?: "0001",
                tacDefault = rec.emvTacDefault ?: "F45084800C",
                tacDenial = rec.emvTacDenial ?: "0000000000",
                tacOnline = rec.emvTacOnline ?: "F45084800C",
                preProcessingIndicators = rec.preProcessIndicators ?: "C0",
                transactionLimit = curr.clessTxnLimit ?: 50000L,
                floorLimit = curr.clessFloorLimit ?: 0L,
                cvmRequiredLimit = curr.clessCvmRequiredLimit ?: 20000L,
                transactionLimitDcv = null,
                posImplementationOption = rec.posImplOption ?: "26006043F9",
                kernelCapabilities = rec.kernelCapabilities ?: "DF"
            )
        }
    }

    // Keys are not expanded by currency: one CapkConfigImpl per record, in table order. ridIndex
    // is parsed as hexadecimal, so "0A" gives 10 and "F1" gives 241; a null or non-hex value gives
    // 0. Other null fields become empty strings.
    val capkConfig = capkRecords.map { rec ->
        CapkConfigImpl(
            rid = rec.rid ?: "",
            ridIndex = try { rec.ridIndex?.toInt(16) ?: 0 } catch(e: NumberFormatException) { 0 },
            exponent = rec.exponent ?: "",
            modulus = rec.modulus ?: "",
            sha1 = rec.sha1 ?: ""
        )
    }

    // Assemble the top-level parameter structures
    val param = EmvGlobalParamImpl(
        allowBlockedAid = emvGlobalRecord.emvAllowBlockedAid?.hexToByteArray()?.first() ?: 0x00.toByte(),
        terminalType = try { emvGlobalRecord.emvTerminalType?.toInt()?.toTerminalType() ?: TerminalType.UNATTENDED_CARDHOLDER_OFFLINE_ONLY } catch(e: NumberFormatException) { TerminalType.UNATTENDED_CARDHOLDER_OFFLINE_ONLY },
        terminalCountryCode = emvGlobalRecord.emvTerminalCountryCode ?: "",
        additionalTerminalCapabilities = emvGlobalRecord.emvAddTerminalCapabilities ?: ""
    )

    // The global parameters assembled just above take the first byte of the hex allowBlockedAid
    // value, or 0 when it is null. The terminal type string is parsed as decimal, and a null or
    // unparsable value, or a null result at any step, yields UNATTENDED_CARDHOLDER_OFFLINE_ONLY.
    // Here each contactless kernel list goes into its own named slot, so a kernel with no records
    // contributes an empty list.
    val aidHolder = ClessAidHolderImpl(
        listPaypassAid = paypassConfig,
        listQuickpassAid = quickpassConfig,
        listDiscoverAid = discoverConfig,
        listExpressPayAid = amexConfig,
        listJSpeedyAid = jSpeedyConfig,
        listPaywaveAid = paywaveConfig,
        listVccsAid = vccsConfig
    )

    // Combines the global parameters, the contact AID list, the contactless holder and the key
    // list into the single value handed back to the caller.
    val value = EmvParamValue(
        globalParam = param,
        listContactAid = contactAidConfig,
        clessAidHolder = aidHolder,
        listCapk = capkConfig
    )
    return value
}
