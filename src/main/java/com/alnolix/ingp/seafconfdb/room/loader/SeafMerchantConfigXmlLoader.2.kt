package com.alnolix.ingp.seafconfdb.room.loader

import com.alnolix.ingp.seafconfdb.ConfigEntities
import com.alnolix.ingp.seafconfdb.room.entity.AidPriorityConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.AmexContactlessConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.AmexCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.BinRangesApplicationEntity
import com.alnolix.ingp.seafconfdb.room.entity.BinRangesConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.CapkConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.CardBinRangesEntity
import com.alnolix.ingp.seafconfdb.room.entity.CardConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.CardHostEntity
import com.alnolix.ingp.seafconfdb.room.entity.CurrencyConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.DiscoverConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.DiscoverCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.EmvAidConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.EmvAidCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.EmvGlobalConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.HostConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.HostCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.HotCardEntity
import com.alnolix.ingp.seafconfdb.room.entity.IssuerConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.JspeedyConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.JspeedyCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.KeyManagementConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.MerchantConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.PaypassConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.PaypassCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.PaywaveConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.PaywaveCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.PinKeyConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.QuickpassConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.QuickpassCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.SecurityConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.SupportedAidsConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.SupportedServiceConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.TerminalConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.VccsConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.VccsCurrencyEntity
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Keeps parse results in fields that readEntities never clears, so calling it twice on one
 * instance starts from the first call's results. A list stays null until its section is seen, and
 * that null is what ConfigEntities receives.
 */
class SeafMerchantConfigXmlLoader {

    private var cardConfig: MutableList<CardConfigEntity>? = null
    private var currencyConfig: MutableList<CurrencyConfigEntity>? = null
    private var issuerConfig: MutableList<IssuerConfigEntity>? = null
    private var hotCard: MutableList<HotCardEntity>? = null
    private var quickpassConfig: MutableList<QuickpassConfigEntity>? = null
    private var aidPriorityConfig: MutableList<AidPriorityConfigEntity>? = null
    private var paypassConfig: MutableList<PaypassConfigEntity>? = null
    private var paywaveConfig: MutableList<PaywaveConfigEntity>? = null
    private var vccsConfig: MutableList<VccsConfigEntity>? = null
    private var supportedAidsConfig: MutableList<SupportedAidsConfigEntity>? = null
    private var binRangesConfig: MutableList<BinRangesConfigEntity>? = null
    /**
     * TerminalConfig, EmvGlobalConfig, MerchantConfig, SecurityConfig and KeyManagementConfig are
     * single entities rather than lists.
     */
    private var terminalConfig: TerminalConfigEntity? = null
    private var hostConfig: MutableList<HostConfigEntity>? = null
    private var emvGlobalConfig: EmvGlobalConfigEntity? = null
    private var discoverConfig: MutableList<DiscoverConfigEntity>? = null
    private var capkConfig: MutableList<CapkConfigEntity>? = null
    private var amexContactlessConfig: MutableList<AmexContactlessConfigEntity>? = null
    private var supportedServiceConfig: MutableList<SupportedServiceConfigEntity>? = null
    private var pinKeyConfig: MutableList<PinKeyConfigEntity>? = null
    private var emvAidConfig: MutableList<EmvAidConfigEntity>? = null
    private var jspeedyConfig: MutableList<JspeedyConfigEntity>? = null
    private var merchantConfig: MerchantConfigEntity? = null
    private var securityConfig: SecurityConfigEntity? = null
    private var keyManagementConfig: KeyManagementConfigEntity? = null

    private var cardHost: MutableList<CardHostEntity>? = null
    private var cardBinRanges: MutableList<CardBinRangesEntity>? = null
    private var binRangesApplication: MutableList<BinRangesApplicationEntity>? = null
    private var hostCurrency: MutableList<HostCurrencyEntity>? = null
    private var emvAidCurrency: MutableList<EmvAidCurrencyEntity>? = null
    private var paywaveCurrency: MutableList<PaywaveCurrencyEntity>? = null
    private var paypassCurrency: MutableList<PaypassCurrencyEntity>? = null
    private var quickpassCurrency: MutableList<QuickpassCurrencyEntity>? = null
    private var jspeedyCurrency: MutableList<JspeedyCurrencyEntity>? = null
    private var vccsCurrency: MutableList<VccsCurrencyEntity>? = null
    private var discoverCurrency: MutableList<DiscoverCurrencyEntity>? = null
    private var amexCurrency: MutableList<AmexCurrencyEntity>? = null

    /**
     * Reads XML data and maps it into the appropriate data structures based on its hierarchy.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    private fun readEntities(parser: XmlPullParser): ConfigEntities {

        // Unmatched elements are not skipped as a whole. Their children still arrive here as
        // START_TAG events, so a known section name nested inside an unknown element is still
        // dispatched.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // Skip whitespace and non-tag events
            if (parser.eventType != XmlPullParser.START_TAG) continue

            // Process the start of an element (tag)
            when (parser.name ?: continue) {
                "CardConfig" -> parseCardConfig(parser)
                "CurrencyConfig" -> parseCurrencyConfig(parser)
                "IssuerConfig" -> parseIssuerConfig(parser)
                "HotCard" -> parseHotCard(parser)
                "QuickpassConfig" -> parseQuickpassConfig(parser)
                "AidPriorityConfig" -> parseAidPriorityConfig(parser)
                "PaypassConfig" -> parsePaypassConfig(parser)
                "PaywaveConfig" -> parsePaywaveConfig(parser)
                "VccsConfig" -> parseVccsConfig(parser)
                "SupportedAidsConfig" -> parseSupportedAidsConfig(parser)
                "BinRangesConfig" -> parseBinRangesConfig(parser)
                "TerminalConfig" -> parseTerminalConfig(parser)
                "HostConfig" -> parseHostConfig(parser)
                "EmvGlobalConfig" -> parseEmvGlobalConfig(parser)
                "DiscoverConfig" -> parseDiscoverConfig(parser)
                "CapkConfig" -> parseCapkConfig(parser)
                "AmexContactlessConfig" -> parseAmexContactlessConfig(parser)
                "SupportedServiceConfig" -> parseSupportedServiceConfig(parser)
                "PinKeyConfig" -> parsePinKeyConfig(parser)
                "EmvAidConfig" -> parseEmvAidConfig(parser)
                "JspeedyConfig" -> parseJspeedyConfig(parser)
                "MerchantConfig" -> parseMerchantConfig(parser)
                "SecurityConfig" -> parseSecurityConfig(parser)
                "KeyManagementConfig" -> parseKeyManagementConfig(parser)
            }
        }

        // Propagate the merchant id to every parsed entity.
        this.merchantConfig?.merchantId?.let {
            // This runs only after the whole document has been read, so MerchantConfig may come
            // before or after the other sections. If no merchant_id was read, every entity keeps
            // whatever merchantId it was parsed with.
            val mid = it.toLong()
            this.merchantConfig?.merchantId = mid
            this.terminalConfig?.merchantId = mid
            this.emvGlobalConfig?.merchantId = mid
            this.securityConfig?.merchantId = mid
            this.keyManagementConfig?.merchantId = mid

            // Every list field of this class must appear in this block. A list left out keeps the
            // merchantId set by its own parser.
            this.supportedServiceConfig?.forEach { it.merchantId = mid }
            this.currencyConfig?.forEach { it.merchantId = mid }
            this.cardConfig?.forEach { it.merchantId = mid }
            this.supportedAidsConfig?.forEach { it.merchantId = mid }
            this.binRangesConfig?.forEach { it.merchantId = mid }
            this.hotCard?.forEach { it.merchantId = mid }
            this.hostConfig?.forEach { it.merchantId = mid }
            this.aidPriorityConfig?.forEach { it.merchantId = mid }
            this.issuerConfig?.forEach { it.merchantId = mid }
            this.emvAidConfig?.forEach { it.merchantId = mid }
            this.capkConfig?.forEach { it.merchantId = mid }

            this.paywaveConfig?.forEach { it.merchantId = mid }
            this.paypassConfig?.forEach { it.merchantId = mid }
            this.quickpassConfig?.forEach { it.merchantId = mid }
            this.jspeedyConfig?.forEach { it.merchantId = mid }
            this.vccsConfig?.forEach { it.merchantId = mid }
            this.discoverConfig?.forEach { it.merchantId = mid }
            this.amexContactlessConfig?.forEach { it.merchantId = mid }
            this.pinKeyConfig?.forEach { it.merchantId = mid }
            // These are the link lists (card to host, card to BIN range, BIN range to
            // application). They are stamped like the main sections.
            this.cardHost?.forEach { it.merchantId = mid }
            this.cardBinRanges?.forEach { it.merchantId = mid }
            this.binRangesApplication?.forEach { it.merchantId = mid }

            // These are the per-service currency lists. Each one is stamped separately from its
            // parent service list.
            this.hostCurrency?.forEach { it.merchantId = mid }
            this.emvAidCurrency?.forEach { it.merchantId = mid }
            this.paywaveCurrency?.forEach { it.merchantId = mid }
            this.paypassCurrency?.forEach { it.merchantId = mid }
            this.quickpassCurrency?.forEach { it.merchantId = mid }
            this.jspeedyCurrency?.forEach { it.merchantId = mid }
            this.vccsCurrency?.forEach { it.merchantId = mid }
            this.discoverCurrency?.forEach { it.merchantId = mid }
            this.amexCurrency?.forEach { it.merchantId = mid }
        }

        // Each toList() gives ConfigEntities its own list, so later changes to this loader's lists
        // do not alter the result. The entity objects inside are the same instances. A section
        // that never appeared is passed as null, not as an empty list.
        return ConfigEntities(
            // [-- Card Configuration --]
            cardConfig = this.cardConfig?.toList(),
            cardBinRanges = this.cardBinRanges?.toList(),
            cardHost = this.cardHost?.toList(),
            binRangesApplication = this.binRangesApplication?.toList(),
            // [-- Currency Configuration --]
            currencyConfig = this.currencyConfig?.toList(),
            // [-- Aid Priority Configuration --]
            aidPriorityConfig = this.aidPriorityConfig?.toList(),
            // [-- EMV AID Configuration --]
            emvAidConfig = this.emvAidConfig?.toList(),
            emvAidCurrency = this.emvAidCurrency?.toList(),
            //[-- Supported ServType Configuration --]
            supportedServiceConfig = this.supportedServiceConfig?.toList(),
            //[-- Supported AID Configuration --]
            supportedAidsConfig = this.supportedAidsConfig?.toList(),
            //[-- PIN Key Configuration --]
            pinKeyConfig = this.pinKeyConfig?.toList(),

            /* [-- Configuration Sections --]
            [-- Host Configurations --]
            */
            hostConfig = this.hostConfig?.toList(),
            hostCurrency = this.hostCurrency?.toList(),
            emvGlobalConfig = this.emvGlobalConfig,

            // [-- Merchant Configuration --]
            merchantConfig = this.merchantConfig,
            // [-- Terminal Configuration --]
            terminalConfig = this.terminalConfig,
            // [-- Security Configuration --]
            securityConfig = this.securityConfig,
            // [-- Key Management Configuration --]
            keyManagementConfig = this.keyManagementConfig,
            //[-- Bin Ranges CardConfig Configuration --]
            binRangesConfig = this.binRangesConfig?.toList(),
            //[-- Hot CardConfig Configuration --]
            hotCard = this.hotCard?.toList(),
            // [-- Capk Configuration --]
            capkConfig = this.capkConfig?.toList(),
            // [-- Issuer Configuration --]
            issuerConfig = this.issuerConfig?.toList(),
            // --- contactless-services Configuration --]
            paywaveConfig = this.paywaveConfig?.toList(),
            paypassConfig = this.paypassConfig?.toList(),
            quickpassConfig = this.quickpassConfig?.toList(),
            jspeedyConfig = this.jspeedyConfig?.toList(),
            vccsConfig = this.vccsConfig?.toList(),
            discoverConfig = this.discoverConfig?.toList(),
            amexContactlessConfig = this.amexContactlessConfig?.toList(),

            // currency + contactless services Configuration --]
            paywaveCurrencyList = this.paywaveCurrency?.toList(),
            paypassCurrencyList = this.paypassCurrency?.toList(),
            quickpassCurrencyList = this.quickpassCurrency?.toList(),
            jspeedyCurrencyList = this.jspeedyCurrency?.toList(),
            vccsCurrencyList = this.vccsCurrency?.toList(),
            discoverCurrencyList = this.discoverCurrency?.toList(),
            amexCurrencyList = this.amexCurrency?.toList()
        )
    }

    /**
     * Expects the parser on the MerchantConfig START_TAG and returns after the first END_TAG
     * reached by next(). A child not matched below is not consumed, so its own end tag ends this
     * loop. Any later merchant fields then reach readEntities, which ignores them.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseMerchantConfig(parser: XmlPullParser) {
        // An existing entity is reused, so several MerchantConfig sections merge into one object.
        // A field read later overwrites the earlier value.
        if (this.merchantConfig == null) this.merchantConfig = MerchantConfigEntity()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            // merchant_id and default_service go through String.toLong(). Empty, non-numeric or
            // out-of-range text throws NumberFormatException, which is not among the declared
            // exceptions and leaves this method unhandled.
            when (parser.name) {
                "merchant_id" -> merchantConfig?.merchantId = readText(parser).toLong()
                "merchant_name" -> merchantConfig?.merchantName = readText(parser)
                "default_service" -> merchantConfig?.defaultService = readText(parser).toLong()
            }
        }
    }

}
