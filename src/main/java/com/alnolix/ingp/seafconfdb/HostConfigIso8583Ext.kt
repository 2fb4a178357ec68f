/*
 * Builds ISO 8583 payment host configuration values by joining managed configuration tables on
 * their index fields: hosts, ISO 8583 spec hosts, currencies, PIN keys, security, comms and links.
 * Each ISO 8583 host yields one value per currency linked to it, so a host with no linked currency
 * yields nothing. Missing lookups fall back to empty strings or fixed defaults rather than
 * failing. Two private helpers convert link records and the terminal draft-capture setting into
 * the host-app types.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.config.HostConfig
import com.alnolix.ingp.hostp.termapp.config.DraftCapture
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583Value
import com.alnolix.ingp.hostp.termapp.config.HostLinkConfig
import com.alnolix.ingp.hostp.termapp.config.HostLinkPolicy
import com.alnolix.ingp.hostp.termapp.config.HostSecurityConfigValue
import com.alnolix.ingp.hostp.termapp.config.KeyLocationConfigValue
import com.alnolix.ingp.hostp.termapp.config.TleConfigValue
import com.alnolix.ingp.seafconfdb.record.CommsConfigRecord
import com.alnolix.ingp.seafconfdb.record.HostConfigRecord
import com.alnolix.ingp.seafconfdb.record.LinksConfigRecord
import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord
import com.alnolix.ingp.types.iso4217.Currency

fun ManagedConfig.updateHostConfigIso8583(): List<HostConfigIso8583Value> {
    val listPaymentHostConfig: ArrayList<HostConfigIso8583Value> = ArrayList()
    // Hosts with any other protocol are dropped here and never reach the result.
    val listGenericHost = getHostConfig().filter { host ->
        host.hostProtocol == HostConfigRecord.HostProtocol.ISO_8583
    }
    // Each table is read once here and then searched by index for every host in the loop below.
    val iso8583HostConfig = this.getIso8583HostConfig()
    val terminalConfig = this.getTerminalConfig()
    val pinConfig = getPinKeyConfig()
    val securityConfig = this.getSecurityConfig()
    val commsConfig = this.getCommsConfig()
    val linksConfig = this.getLinksConfig()
    val commsLinks = this.getCommsLinks()
    val currencyList = getCurrencyConfig()
    val hostCurrency = this.getHostCurrency()
    listGenericHost.forEach { host ->
        val specHost = iso8583HostConfig.firstOrNull { it.index == host.specHostIndex }
        // The host-currency rows map host index to currency index; rows (host 1, currency 3) and
        // (host 1, currency 5) give host 1 two currencies and so two output values.
        val supportedCurrencyIndices = hostCurrency.filter { host.index == it.hostIndex }.map { it.currencyIndex }
        val supportedCurrencyList = currencyList.filter {
            it.index in supportedCurrencyIndices
        }

        val pinKey = pinConfig.firstOrNull { it.index == host.pinKeyIndex }
        // A missing TMK location or PIN key record becomes an empty location string.
        val keyLocationConfig = KeyLocationConfigValue(
            securityConfig.tmkLocation ?: "",
            pinKey?.pinKeyLocation ?: ""
        )
        val hostSecurity = HostSecurityConfigValue(keyLocationConfig, TleConfigValue())

        // A missing comms record leaves comms null, which selects the sequential link policy
        // below.
        val comms = commsConfig.firstOrNull {
            it.index == specHost?.commsIndex
        }
        val supportedCommLinkIndices = commsLinks.filter {
            it.commsIndex == comms?.index
        }.map { it.linkIndex }
        // Only link records joined to this host's comms record through the comms-links table
        // become host links.
        val hostCommConfig = linksConfig.filter { it.index in supportedCommLinkIndices }
        // Security, comms policy and links are shared across these per-currency values; only
        // currency and floor limits differ.
        supportedCurrencyList.forEach { currency ->
            val paymentHostConfig = HostConfigIso8583Value(
                host.index.toInt(),
                host.label ?: "",
                HostConfig.HostProtocol.ISO_8583.value,
                host.acqAcquiringInstitutionIDCode ?: "",
                host.acqTerminalId ?: "",
                host.acqMerchantId ?: "",
                specHost?.tpdu ?: "",
                specHost?.nii ?: "",
                // Falls back to US dollars when the currency code is missing or unknown
                currency.currencyCodeNumeric?.let { Currency.byCode(it.toInt()) } ?: Currency(840, "USD", 2),
                hostSecurity,
                when (comms?.commsPolicy) {
                    // Any other or null comms policy maps to SEQUENTIAL.
                    CommsConfigRecord.CommsPolicy.RANDOM -> HostLinkPolicy.RANDOM
                    CommsConfigRecord.CommsPolicy.ROUND_ROBIN -> HostLinkPolicy.ROUND_ROBIN
                    else -> HostLinkPolicy.SEQUENTIAL
                },
                buildHostLinkConfig(hostCommConfig),
                30000,
                30000,
                "LENGTH_PREFIX_BE2",
                terminalConfig.piggybackAdvicesEnabled ?: true,
                specHost?.logonRequired ?: true,
                specHost?.batchUpload ?: false,
                terminalConfig.draftCapture?.let { draftCapture ->
                    convertToHostTermAppDraftCapture(draftCapture)
                } ?: DraftCapture.OFFLINE,
                currency.clessFloorLimit ?: 0,
                currency.terminalFloorLimit ?: 0,
                specHost?.useTls ?: true,
                specHost?.useTle ?: true,
                getLogo().firstOrNull()?.appLogo ?: ""
            )
            listPaymentHostConfig.add(paymentHostConfig)
        }
    }
    return listPaymentHostConfig
}



private fun buildHostLinkConfig(linksConfigs: List<LinksConfigRecord>): List<HostLinkConfig> {
    val hostLinkList: ArrayList<HostLinkConfig> = arrayListOf()
    linksConfigs.forEach { linksConfig ->
        val linkConfig = linksConfig.run {
            // A link with no hostname or port gets localhost and 4000; the single tcpTimeOut value
            // sets both the connection and query-response timeouts.
            HostLinkConfig(
                hostname = tcpHostName ?: "localhost",
                port = tcpPort?.toInt() ?: 4000,
                framing = tcpFraming,
                apn = tcpApn,
                connectionTimeoutMs = tcpTimeOut?.toInt(),
                queryResponseTimeoutMs = tcpTimeOut?.toInt()
            )
        }
        hostLinkList.add(linkConfig)
    }
    return hostLinkList
}
private fun convertToHostTermAppDraftCapture(draftCapture: TerminalConfigRecord.DraftCapture): DraftCapture {
    // The when has no else branch, so adding a draft-capture constant forces this mapping to be
    // updated before it compiles.
    return when (draftCapture) {
        TerminalConfigRecord.DraftCapture.ONLINE -> DraftCapture.ONLINE
        TerminalConfigRecord.DraftCapture.OFFLINE -> DraftCapture.OFFLINE
    }
}
