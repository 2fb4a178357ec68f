/*
 * Builds the card-capture step configuration from the managed terminal configuration tables. It
 * reads the EMV global, AID priority, supported AID, host, currency and per-scheme contactless
 * tables, then joins them by index: hosts to AID priorities to AID strings, and each contactless
 * scheme record to its linked currencies. Everything is returned as one
 * CardCaptureStepConfigValue, together with the blocked-AID flag and the card retry counter. A
 * private helper turns stored AID priorities into card-capture priority levels.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.config.CardCaptureClessConfig
import com.alnolix.config.CardCaptureCurrencyConfig
import com.alnolix.config.CardCaptureStepConfigValue
import com.alnolix.ingp.seafconfdb.record.AidPriorityConfigRecord.AidPriority
import com.alnolix.ingp.seafconfdb.record.HostConfigRecord
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAcquirer
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAid
import com.alnolix.workflow.paymentlauncher.steps.cardcapture.model.CardCaptureAidPriorityLevel

/**
 * Update CardCapture Step config.
 */
internal fun ManagedConfig.updateCardCaptureStepConfig(): CardCaptureStepConfigValue {

    val emvGlobalRecord = getEmvGlobalConfig()
    // Blocked AIDs are allowed only when the stored flag equals this exact string; any other value
    // gives false.
    val emvBlockAidValue = "01"
    // Grouping by host index lets each acquirer take its priorities in one lookup; a host with no
    // entries falls through to an empty AID list below.
    val mapAidPriorityByHostIndex = getAidPriorityConfig().groupBy { it -> it.hostIndex }
    val listSupportedAidConfig = getSupportedAidsConfig()
    val currencyRecords = getCurrencyConfig()
    val payWaveCurrencies = getPaywaveCurrency()
    val payPassCurrencies = getPaypassCurrency()
    val quickPassCurrencies = getQuickpassCurrency()
    val jSpeedyCurrencies = getJspeedyCurrency()
    val discoverCurrencies = getDiscoverCurrency()
    val vccsCurrencies = getVccsCurrency()
    val amexCurrencies = getAmexCurrency()

    // Only ISO 8583 hosts become acquirers; hosts with any other protocol are dropped entirely.
    val listGenericHost = getHostConfig().filter { it.hostProtocol == HostConfigRecord.HostProtocol.ISO_8583 }
    val listCardCaptureAcquirer = listGenericHost.map {
        val listCardCaptureAid = mapAidPriorityByHostIndex.get(it.index)?.map { c ->

            val s = listSupportedAidConfig.firstOrNull { it.index == c.aidIndex }?.aid.orEmpty()
            // A missing priority defaults to SECONDARY, so only an explicit PRIMARY yields a
            // primary AID.
            val level = c.aidPriority?.let { toCardCaptureAidPriority(it) } ?: CardCaptureAidPriorityLevel.SECONDARY

            CardCaptureAid(value = s, priorityLevel = level)
        } ?: listOf()

        // The same priority list fills both supportedEmvAids and supportedClessAids, so each
        // acquirer offers identical AIDs in both roles.
        CardCaptureAcquirer(index = it.index.toInt(), name = it.label.orEmpty(), supportedEmvAids = listCardCaptureAid, supportedClessAids = listCardCaptureAid)
    }

    // Absent contactless limits become -1; a currency with no clessTxnLimit gets transactionLimit
    // -1.
    val listCurrencyCardConfig = getCurrencyConfig().map { c ->
        CardCaptureCurrencyConfig(indexOfCurrency = c.index, transactionLimit = c.clessTxnLimit ?: -1, cvmRequiredLimit = c.clessCvmRequiredLimit ?: -1)
    }

    // Entries are appended scheme by scheme in a fixed order (payWave, PayPass, QuickPass,
    // J/Speedy, VCCS, Discover, Amex), one per pair of scheme record and linked currency.
    val listClessConfig = mutableListOf<CardCaptureClessConfig>()

    listClessConfig.addAll(getPaywaveConfig().flatMap { record ->
        val supportedCurrencyIndices = payWaveCurrencies.filter { c -> c.paywaveIndex == record.index }.map { it.currencyIndex }
        // Currencies keep the order of currencyRecords, not of the links, and a link to an unknown
        // currency index is silently dropped; a record with no links adds nothing.
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        // Example: a payWave record linked to currency indices 2 and 5 yields two entries, both
        // carrying that record's AID, one for currency 2 and one for 5.
        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })
    listClessConfig.addAll(getPaypassConfig().flatMap { record ->
        val supportedCurrencyIndices = payPassCurrencies.filter { c -> c.paypassIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })
    listClessConfig.addAll(getQuickpassConfig().flatMap { record ->
        val supportedCurrencyIndices = quickPassCurrencies.filter { c -> c.quickpassIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })
    listClessConfig.addAll(getJspeedyConfig().flatMap { record ->
        val supportedCurrencyIndices = jSpeedyCurrencies.filter { c -> c.jspeedyIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })
    listClessConfig.addAll(getVccsConfig().flatMap { record ->
        val supportedCurrencyIndices = vccsCurrencies.filter { c -> c.vccsIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })
    listClessConfig.addAll(getDiscoverConfig().flatMap { record ->
        val supportedCurrencyIndices = discoverCurrencies.filter { c -> c.discoverIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })
    listClessConfig.addAll(getAmexContactlessConfig().flatMap { record ->
        val supportedCurrencyIndices = amexCurrencies.filter { c -> c.amexIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })

    // retryTime falls back to 0 when no retry counter is stored.
    return CardCaptureStepConfigValue(
        isAllowBlockAid = emvGlobalRecord.emvAllowBlockedAid.equals(emvBlockAidValue), acquirers = listCardCaptureAcquirer, listOfCardCaptureClessConfig = listClessConfig, listOfCardCaptureCurrencyConfig = listCurrencyCardConfig,
        retryTime = getTerminalConfig().retryCardCounter?.toInt() ?: 0
    )
}

/**
 * The when has no else branch, so adding an AidPriority value stops compilation here until it is
 * mapped.
 */
private fun toCardCaptureAidPriority(priority: AidPriority) = when (priority) {
    AidPriority.PRIMARY -> CardCaptureAidPriorityLevel.PRIMARY
    AidPriority.SECONDARY -> CardCaptureAidPriorityLevel.SECONDARY
}
