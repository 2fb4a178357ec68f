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
fun ManagedConfig.updateCardCaptureStepConfig(): CardCaptureStepConfigValue {

    val emvGlobalRecord = emvGlobalConfig
    val emvBlockAidValue = "01"
    val mapAidPriorityByHostIndex = aidPriorityConfig.groupBy { it -> it.hostIndex }
    val listSupportedAidConfig = supportedAidsConfig
    val currencyRecords = currencyConfig
    val payWaveCurrencies = paywaveCurrency
    val payPassCurrencies = paypassCurrency
    val quickPassCurrencies = quickpassCurrency
    val jSpeedyCurrencies = jspeedyCurrency
    val discoverCurrencies = discoverCurrency
    val vccsCurrencies = vccsCurrency
    val amexCurrencies = amexCurrency

    // Only ISO 8583 hosts become card capture acquirers. Hosts using other protocols are skipped.
    val listGenericHost = hostConfig.filter { it.hostProtocol == HostConfigRecord.HostProtocol.ISO_8583 }
    val listCardCaptureAcquirer = listGenericHost.map {
        // A host with no AID priority records gets an empty AID list. An aidIndex that matches no
        // supported AID still yields an entry with an empty aidId rather than being dropped.
        val listCardCaptureAid = mapAidPriorityByHostIndex.get(it.index)?.map { c ->

            val s = listSupportedAidConfig.firstOrNull { it.index == c.aidIndex }?.aid.orEmpty()
            // A record without a priority is treated as SECONDARY.
            val level = c.aidPriority?.let { toCardCaptureAidPriority(it) } ?: CardCaptureAidPriorityLevel.SECONDARY

            CardCaptureAid(aidId = s, priorityLevel = level)
        } ?: listOf()

        // The same priority list fills both aidList and aidListForThirdAcquirer, so each acquirer
        // offers identical AIDs in both roles.
        CardCaptureAcquirer(hostId = it.index.toInt(), hostName = it.label.orEmpty(), aidList = listCardCaptureAid, aidListForThirdAcquirer = listCardCaptureAid)
    }

    // Missing contactless limits are passed on as -1.
    val listCurrencyCardConfig = currencyConfig.map { c ->
        CardCaptureCurrencyConfig(currencyIndex = c.index, transactionLimit = c.clessTxnLimit ?: -1, cvmRequiredLimit = c.clessCvmRequiredLimit ?: -1)
    }

    val listClessConfig = mutableListOf<CardCaptureClessConfig>()

    // Each scheme record yields one entry per currency linked to it. Links to a currency index
    // absent from currencyConfig are dropped, and an unresolved aidIndex gives an empty AID.
    // Entries keep the order paywave, paypass, quickpass, jspeedy, vccs, discover, amex.
    listClessConfig.addAll(paywaveConfig.flatMap { record ->
        val supportedCurrencyIndices = payWaveCurrencies.filter { c -> c.paywaveIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })
    listClessConfig.addAll(paypassConfig.flatMap { record ->
        val supportedCurrencyIndices = payPassCurrencies.filter { c -> c.paypassIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })
    listClessConfig.addAll(quickpassConfig.flatMap { record ->
        val supportedCurrencyIndices = quickPassCurrencies.filter { c -> c.quickpassIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })
    listClessConfig.addAll(jspeedyConfig.flatMap { record ->
        val supportedCurrencyIndices = jSpeedyCurrencies.filter { c -> c.jspeedyIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })
    listClessConfig.addAll(vccsConfig.flatMap { record ->
        val supportedCurrencyIndices = vccsCurrencies.filter { c -> c.vccsIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })
    listClessConfig.addAll(discoverConfig.flatMap { record ->
        val supportedCurrencyIndices = discoverCurrencies.filter { c -> c.discoverIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })
    listClessConfig.addAll(amexContactlessConfig.flatMap { record ->
        val supportedCurrencyIndices = amexCurrencies.filter { c -> c.amexIndex == record.index }.map { it.currencyIndex }
        val supportedCurrencies = currencyRecords.filter { supportedCurrencyIndices.contains(it.index) }

        supportedCurrencies.map { c ->
            val aid = listSupportedAidConfig.firstOrNull { it.index == record.aidIndex }?.aid.orEmpty()
            CardCaptureClessConfig(aid, c.index)
        }
    })

    // Blocked AIDs are allowed only when the EMV global value is exactly "01". Any other value
    // disables them.
    return CardCaptureStepConfigValue(
        isAllowBlockedAid = emvGlobalRecord.emvAllowBlockedAid.equals(emvBlockAidValue), listAcquirer = listCardCaptureAcquirer, listClessConfig = listClessConfig, listCurrency = listCurrencyCardConfig,
        cardRetryCounter = terminalConfig.retryCardCounter?.toInt() ?: 0
    )
}

/**
 * This when is an expression, so adding an AidPriority value fails compilation until it is mapped
 * here.
 */
private fun toCardCaptureAidPriority(priority: AidPriority) = when (priority) {
    AidPriority.PRIMARY -> CardCaptureAidPriorityLevel.PRIMARY
    AidPriority.SECONDARY -> CardCaptureAidPriorityLevel.SECONDARY
}
