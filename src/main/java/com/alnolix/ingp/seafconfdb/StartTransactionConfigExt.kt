/*
 * Builds a StartTransactionConfigValue from ManagedConfig tables: currency limits, contactless and
 * EMV entries keyed by AID string, and ISO 8583 acquirers with ranked AIDs. Scheme, EMV and
 * AID-priority records point to an AID by index into the supported-AIDs table, and each AID string
 * is found by a linear search over it. Unmatched indexes and null fields become "" or 0 instead of
 * failing.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.config.StartTransactionClessConfig
import com.alnolix.config.StartTransactionConfigValue
import com.alnolix.config.StartTransactionCurrencyCardConfig
import com.alnolix.config.StartTransactionEmvConfig
import com.alnolix.ingp.seafconfdb.record.AidPriorityConfigRecord
import com.alnolix.ingp.seafconfdb.record.HostConfigRecord
import com.alnolix.workflow.transactionlogic.steps.starttransaction.model.StartTransactionAcquirer
import com.alnolix.workflow.transactionlogic.steps.starttransaction.model.StartTransactionAid
import com.alnolix.workflow.transactionlogic.steps.starttransaction.model.StartTransactionAidPriorityLevel

fun ManagedConfig.updateStartTransactionConfig(): StartTransactionConfigValue {
    val supportedAids = getSupportedAidsConfig()

    // One card config per currency record, with the record index converted via toInt();
    // qpsFloorLimit is always 0 whatever the record holds.
    val currencyConfigs = getCurrencyConfig().map {
        StartTransactionCurrencyCardConfig(
            indexOfCurrency = it.index.toInt(),
            qpsFloorLimit = 0,
            clessCvmRequiredLimit = it.clessCvmRequiredLimit ?: 0L,
            emvTerminalFloorLimit = it.terminalFloorLimit ?: 0L,
            currencyCodeText = it.currencyCodeText ?: "",
            currencyCodeNumeric = it.currencyCodeNumeric ?: 0L,
            currencyExponent = it.currencyExponent ?: 0L,
            clessFloorLimit = it.clessFloorLimit ?: 0L,
            clessTxnLimit = it.clessTxnLimit ?: 0L,
            clessTxnLimitDvc = it.clessTxnLimitDvc ?: 0L
        )
    }

    // Schemes are appended in a fixed order (paywave, paypass, quickpass, jspeedy, vccs, discover,
    // amex), so list position follows scheme order and an AID shared by two schemes appears twice.
    val listClessConfig = ArrayList<StartTransactionClessConfig>()

    listClessConfig.addAll(
        getPaywaveConfig().map {
            // If aidIndex is 3 and no supported AID has index 3, aid is "" but the entry is still
            // added.
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            // Paywave entries carry an empty terminalCapabilities, as do vccs entries below.
            StartTransactionClessConfig(aid = aid, terminalCapabilities = "")
        }
    )

    listClessConfig.addAll(
        getPaypassConfig().map {
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            StartTransactionClessConfig(
                aid = aid,
                terminalCapabilities = it.emvTerminalCapabilities ?: ""
            )
        }
    )

    listClessConfig.addAll(
        getQuickpassConfig().map {
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            StartTransactionClessConfig(
                aid = aid,
                terminalCapabilities = it.emvTerminalCapabilities ?: ""
            )
        }
    )

    listClessConfig.addAll(
        getJspeedyConfig().map {
            // For this scheme the terminalCapabilities slot is filled from the record's
            // jcbTerminalInterchangeProfiles.
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            StartTransactionClessConfig(
                aid = aid,
                terminalCapabilities = it.jcbTerminalInterchangeProfiles ?: ""
            )
        }
    )

    listClessConfig.addAll(
        getVccsConfig().map {
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            StartTransactionClessConfig(aid = aid, terminalCapabilities = "")
        }
    )

    listClessConfig.addAll(
        getDiscoverConfig().map {
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            StartTransactionClessConfig(
                aid = aid,
                terminalCapabilities = it.emvTerminalCapabilities ?: ""
            )
        }
    )

    listClessConfig.addAll(
        getAmexContactlessConfig().map {
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            StartTransactionClessConfig(
                aid = aid,
                terminalCapabilities = it.emvTerminalCapabilities ?: ""
            )
        }
    )

    // Contact EMV entries resolve their AID the same way as the contactless ones.
    val listEmvConfig = getEmvAidConfig().map {
        val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
        StartTransactionEmvConfig(
            aid = aid,
            terminalCapabilities = it.emvTerminalCapabilities ?: ""
        )
    }

    val listSupportedAidConfig = getSupportedAidsConfig()

    // Only hosts with protocol ISO_8583 become acquirers; hosts with any other protocol are
    // dropped.
    val listGenericHost = getHostConfig().filter { it.hostProtocol == HostConfigRecord.HostProtocol.ISO_8583 }

    // groupBy keeps record order inside each host index, so each acquirer's AID order follows the
    // order of its priority records.
    val groupedAidPriority = getAidPriorityConfig().groupBy { it.hostIndex }

    val listCardCaptureAcquirer = listGenericHost.map {
        // A host with no priority records gets an empty AID list rather than null.
        val cardCaptureAcquirerAids = groupedAidPriority[it.index]?.map { mapItem ->
            val aid = listSupportedAidConfig.firstOrNull { s -> s.index == mapItem.aidIndex }?.aid ?: ""
            // A record with no priority is treated as SECONDARY.
            val priority = mapItem.aidPriority?.toStartTransactionAidPriorityLevel()
                ?: StartTransactionAidPriorityLevel.SECONDARY
            StartTransactionAid(value = aid, priorityLevel = priority)
        } ?: emptyList()
        StartTransactionAcquirer(
            index = it.index.toInt(),
            name = it.label ?: "",
            supportedClessAids = cardCaptureAcquirerAids
        )
    }

    return StartTransactionConfigValue(
        listCurrencyCardConfig = currencyConfigs,
        listClessConfig = listClessConfig,
        listEmvConfig = listEmvConfig,
        acquirers = listCardCaptureAcquirer
    )
}

/**
 * Each record priority maps to the level of the same name; the when has no else branch, so a new
 * AidPriority value must be added here before this compiles.
 */
private fun AidPriorityConfigRecord.AidPriority.toStartTransactionAidPriorityLevel() = when (this) {
    AidPriorityConfigRecord.AidPriority.PRIMARY -> StartTransactionAidPriorityLevel.PRIMARY
    AidPriorityConfigRecord.AidPriority.SECONDARY -> StartTransactionAidPriorityLevel.SECONDARY
}
