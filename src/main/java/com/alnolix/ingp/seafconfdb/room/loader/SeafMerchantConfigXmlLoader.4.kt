package com.alnolix.ingp.seafconfdb.room.loader

import com.alnolix.ingp.seafconfdb.room.entity.CurrencyConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.EmvGlobalConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.KeyManagementConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.SecurityConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.SupportedServiceConfigEntity
import org.xmlpull.v1.XmlPullParser

/**
 * Results accumulate on this instance: single-section configs are created once and then updated,
 * and list configs gain one entry per section parsed.
 */
class SeafMerchantConfigXmlLoader {

    private var currencyConfig: MutableList<CurrencyConfigEntity>? = null
    private var emvGlobalConfig: EmvGlobalConfigEntity? = null
    private var keyManagementConfig: KeyManagementConfigEntity? = null
    private var securityConfig: SecurityConfigEntity? = null
    private var supportedServiceConfig: MutableList<SupportedServiceConfigEntity>? = null

    private fun parseEmvGlobalConfig(parser: XmlPullParser) {
        // Created only on first use, so a repeated section overwrites only the fields its tags
        // carry and keeps the rest.
        if (emvGlobalConfig == null) {
            emvGlobalConfig = EmvGlobalConfigEntity()
        }
        // The loop ends at the first END_TAG that next() returns, so any child element not matched
        // below ends this section at its closing tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            val tagName = parser.name ?: continue
            when (tagName) {
                "emv_terminal_type" -> emvGlobalConfig?.emvTerminalType = readText(parser)
                "emv_add_terminal_capabilities" -> emvGlobalConfig?.emvAddTerminalCapabilities =
                    readText(parser)
                "emv_terminal_country_code" -> emvGlobalConfig?.emvTerminalCountryCode =
                    readText(parser)
                "emv_allow_blocked_aid" -> emvGlobalConfig?.emvAllowBlockedAid = readText(parser)
            }
        }
    }

    private fun parseSecurityConfig(parser: XmlPullParser) {
        if (securityConfig == null) {
            securityConfig = SecurityConfigEntity()
        }
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            val tagName = parser.name ?: continue
            when (tagName) {
                "tmk_location" -> securityConfig?.tmkLocation = readText(parser)
                "kek_location" -> securityConfig?.kekLocation = readText(parser)
                "mac_location" -> securityConfig?.macLocation = readText(parser)
            }
        }
    }

    private fun parseKeyManagementConfig(parser: XmlPullParser) {
        if (keyManagementConfig == null) {
            keyManagementConfig = KeyManagementConfigEntity()
        }
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            // A null name matches no branch, so it is skipped just as the other parsers skip it
            // with continue.
            val tagName = parser.name
            when (tagName) {
                "tmk" -> keyManagementConfig?.tmk = readText(parser)
                "tmk_kcv" -> keyManagementConfig?.tmkKcv = readText(parser)
            }
        }
    }

    private fun parseSupportedServiceConfig(parser: XmlPullParser) {
        if (supportedServiceConfig == null) {
            supportedServiceConfig = ArrayList()
        }
        // A new entity per call means each section becomes its own list entry, even when two
        // sections share an index.
        val currentEntity = SupportedServiceConfigEntity()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            val tagName = parser.name ?: continue
            when (tagName) {
                "index" -> {
                    // toLong() throws NumberFormatException on empty or non-numeric text, which
                    // aborts the whole section.
                    currentEntity.index = readText(parser).toLong()
                }
                "service_index" -> currentEntity.serviceIndex = readText(parser).toLong()
                "default_transaction" -> currentEntity.defaultTransaction =
                    readText(parser).toLong()
            }
        }
        // Added even when no tag matched, so an empty section still yields an entity with default
        // values.
        supportedServiceConfig?.add(currentEntity)
    }

    private fun parseCurrencyConfig(parser: XmlPullParser) {
        if (currencyConfig == null) {
            currencyConfig = ArrayList()
        }
        val currentEntity = CurrencyConfigEntity()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            val tagName = parser.name ?: continue
            when (tagName) {
                "index" -> {
                    // Every numeric tag below throws on empty or non-numeric text, so one bad
                    // value loses the whole currency entry.
                    currentEntity.index = readText(parser).toLong()
                }
                "currency_code_numeric" -> currentEntity.currencyCodeNumeric =
                    readText(parser).toLong()
                "currency_code_text" -> currentEntity.currencyCodeText = readText(parser)
                "currency_exponent" -> currentEntity.currencyExponent = readText(parser).toLong()

                "terminal_floor_limit" -> currentEntity.terminalFloorLimit =
                    readText(parser).toLong()
                "max_amount" -> currentEntity.maxAmount = readText(parser).toLong()
                "min_amount" -> currentEntity.minAmount = readText(parser).toLong()

                "cash_max_amount" -> currentEntity.cashMaxAmount = readText(parser).toLong()
                "cashback_max_amount" -> currentEntity.cashBackMaxAmount =
                    readText(parser).toLong()
                "refund_max_amount" -> currentEntity.refundMaxAmount = readText(parser).toLong()
                "refund_limit_require_password" -> currentEntity.refundLimitRequirePassword =
                    readText(parser).toLong()

                "cless_floor_limit" -> currentEntity.clessFloorLimit = readText(parser).toLong()
                "cless_cvm_required_limit" -> currentEntity.clessCvmRequiredLimit =
                    readText(parser).toLong()
                "cless_txn_limit_dvc" -> currentEntity.clessTxnLimitDvc = readText(parser).toLong()
                "cless_txn_limit" -> currentEntity.clessTxnLimit = readText(parser).toLong()

                "offline_sale_max_amount" -> currentEntity.offlineSaleMaxAmount =
                    readText(parser).toLong()
            }
        }
        currencyConfig?.add(currentEntity)
    }
}
