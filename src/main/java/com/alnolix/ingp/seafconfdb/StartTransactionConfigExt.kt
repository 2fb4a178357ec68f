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
    val supportedAids = supportedAidsConfig

    val currencyConfigs = currencyConfig.map {
        // The service code is always 0. Null limits, codes and exponents become 0, and a null
        // currency text becomes empty.
        StartTransactionCurrencyCardConfig(
            keyIndex = it.index.toInt(),
            serviceCode = 0,
            clessCvmRequiredLimit = it.clessCvmRequiredLimit ?: 0L,
            terminalFloorLimit = it.terminalFloorLimit ?: 0L,
            alphaCurrencyCodeName = it.currencyCodeText ?: "",
            digitalCurrencyCodeNum = it.currencyCodeNumeric ?: 0L,
            exponentDigitalCurrencyCodeNum = it.currencyExponent ?: 0L,
            clessfloorLimit = it.clessFloorLimit ?: 0L,
            clessTransactionLimit = it.clessTxnLimit ?: 0L,
            clessTransactionLimitDvc = it.clessTxnLimitDvc ?: 0L
        )
    }

    // Scheme order is kept in the result: paywave, paypass, quickpass, jspeedy, vccs, discover,
    // then amex.
    val listClessConfig = ArrayList<StartTransactionClessConfig>()

    listClessConfig.addAll(
        paywaveConfig.map {
            // An aidIndex with no matching supported AID still yields an entry, with an empty AID.
            // If indexes repeat, the first match wins.
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            // Paywave and vccs records supply no capabilities here, so the field is always empty.
            StartTransactionClessConfig(aid = aid, emvTerminalCapabilities = "")
        }
    )

    listClessConfig.addAll(
        paypassConfig.map {
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            StartTransactionClessConfig(
                aid = aid,
                emvTerminalCapabilities = it.emvTerminalCapabilities ?: ""
            )
        }
    )

    listClessConfig.addAll(
        quickpassConfig.map {
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            StartTransactionClessConfig(
                aid = aid,
                emvTerminalCapabilities = it.emvTerminalCapabilities ?: ""
            )
        }
    )

    listClessConfig.addAll(
        jspeedyConfig.map {
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            // The JCB interchange profile is carried in the capabilities field, since the shared
            // contactless record has no separate slot for it.
            StartTransactionClessConfig(
                aid = aid,
                emvTerminalCapabilities = it.jcbTerminalInterchangeProfiles ?: ""
            )
        }
    )

    listClessConfig.addAll(
        vccsConfig.map {
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            StartTransactionClessConfig(aid = aid, emvTerminalCapabilities = "")
        }
    )

    listClessConfig.addAll(
        discoverConfig.map {
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            StartTransactionClessConfig(
                aid = aid,
                emvTerminalCapabilities = it.emvTerminalCapabilities ?: ""
            )
        }
    )

    listClessConfig.addAll(
        amexContactlessConfig.map {
            val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
            StartTransactionClessConfig(
                aid = aid,
                emvTerminalCapabilities = it.emvTerminalCapabilities ?: ""
            )
        }
    )

    val listEmvConfig = emvAidConfig.map {
        val aid = supportedAids.firstOrNull { s -> s.index == it.aidIndex }?.aid ?: ""
        StartTransactionEmvConfig(
            aid = aid,
            emvTerminalCapabilities = it.emvTerminalCapabilities ?: ""
        )
    }

    val listSupportedAidConfig = supportedAidsConfig

    // Only ISO 8583 hosts become card capture acquirers; other protocols are dropped.
    val listGenericHost = hostConfig.filter { it.hostProtocol == HostConfigRecord.HostProtocol.ISO_8583 }

    // Priorities are keyed by hostIndex and looked up by each host's index. A host with no entries
    // gets an empty AID list.
    val groupedAidPriority = aidPriorityConfig.groupBy { it.hostIndex }

    val listCardCaptureAcquirer = listGenericHost.map {
        val cardCaptureAcquirerAids = groupedAidPriority[it.index]?.map { mapItem ->
            val aid = listSupportedAidConfig.firstOrNull { s -> s.index == mapItem.aidIndex }?.aid ?: ""
            // A missing priority counts as SECONDARY.
            val priority = mapItem.aidPriority?.toStartTransactionAidPriorityLevel()
                ?: StartTransactionAidPriorityLevel.SECONDARY
            StartTransactionAid(aid = aid, priority = priority)
        } ?: emptyList()
        StartTransactionAcquirer(
            index = it.index.toInt(),
            name = it.label ?: "",
            aid = cardCaptureAcquirerAids
        )
    }

    return StartTransactionConfigValue(
        listCurrencyCardConfig = currencyConfigs,
        listClessConfig = listClessConfig,
        listEmvConfig = listEmvConfig,
        listCardCaptureAcquirer = listCardCaptureAcquirer
    )
}

/**
 * The when is an expression, so a new AidPriority value fails to compile until it is mapped here.
 */
private fun AidPriorityConfigRecord.AidPriority.toStartTransactionAidPriorityLevel() = when (this) {
    AidPriorityConfigRecord.AidPriority.PRIMARY -> StartTransactionAidPriorityLevel.PRIMARY
    AidPriorityConfigRecord.AidPriority.SECONDARY -> StartTransactionAidPriorityLevel.SECONDARY
}
