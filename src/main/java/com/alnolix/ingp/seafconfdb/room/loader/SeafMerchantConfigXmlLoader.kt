package com.alnolix.ingp.seafconfdb.room.loader

import android.util.Xml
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
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.FileInputStream

class SeafMerchantConfigXmlLoader {
    /**
     * Every section starts as null and stays null until something assigns it, so null means that
     * section has not been set on this instance.
     */
    private var merchantConfig: MerchantConfigEntity? = null
    private var securityConfig: SecurityConfigEntity? = null
    private var terminalConfig: TerminalConfigEntity? = null
    private var emvGlobalConfig: EmvGlobalConfigEntity? = null
    private var keyManagementConfig: KeyManagementConfigEntity? = null
    /**
     * The fields above hold a single entity per section; from here on each field holds a list of
     * rows.
     */
    private var pinKeyConfig: List<PinKeyConfigEntity>? = null
    private var hostConfig: List<HostConfigEntity>? = null
    private var discoverConfig: List<DiscoverConfigEntity>? = null
    private var currencyConfig: List<CurrencyConfigEntity>? = null
    private var supportedAidsConfig: List<SupportedAidsConfigEntity>? = null
    private var aidPriorityConfig: List<AidPriorityConfigEntity>? = null
    private var hotCard: List<HotCardEntity>? = null
    private var cardConfig: List<CardConfigEntity>? = null
    private var vccsConfig: List<VccsConfigEntity>? = null
    private var paywaveConfig: List<PaywaveConfigEntity>? = null
    private var paypassConfig: List<PaypassConfigEntity>? = null
    private var jspeedyConfig: List<JspeedyConfigEntity>? = null
    private var binRangesConfig: List<BinRangesConfigEntity>? = null
    private var binRangesApplication: List<BinRangesApplicationEntity>? = null
    private var cardBinRanges: List<CardBinRangesEntity>? = null
    private var quickpassConfig: List<QuickpassConfigEntity>? = null
    private var issuerConfig: List<IssuerConfigEntity>? = null
    private var supportedServiceConfig: List<SupportedServiceConfigEntity>? = null
    private var cardHost: List<CardHostEntity>? = null
    private var capkConfig: List<CapkConfigEntity>? = null
    private var emvAidConfig: List<EmvAidConfigEntity>? = null
    private var emvAidCurrency: List<EmvAidCurrencyEntity>? = null
    private var amexContactlessConfig: List<AmexContactlessConfigEntity>? = null
    private var amexCurrency: List<AmexCurrencyEntity>? = null
    private var paywaveCurrency: List<PaywaveCurrencyEntity>? = null
    private var paypassCurrency: List<PaypassCurrencyEntity>? = null
    private var jspeedyCurrency: List<JspeedyCurrencyEntity>? = null
    private var quickpassCurrency: List<QuickpassCurrencyEntity>? = null
    private var vccsCurrency: List<VccsCurrencyEntity>? = null
    private var discoverCurrency: List<DiscoverCurrencyEntity>? = null
    private var hostCurrency: List<HostCurrencyEntity>? = null

    /**
     * Element names for each section, compared as plain strings against what the parser reports.
     */
    companion object {
        // Tags
        const val TAG_MERCHANT_CONFIG = "MerchantConfig"
        const val TAG_SECURITY_CONFIG = "SecurityConfig"
        const val TAG_TERMINAL_CONFIG = "TerminalConfig"
        const val TAG_EMV_GLOBAL_CONFIG = "EmvGlobalConfig"
        const val TAG_KEY_MANAGEMENT_CONFIG = "KeyManagementConfig"
        const val TAG_PIN_KEY_CONFIG = "PinKeyConfig"
        const val TAG_HOST_CONFIG = "HostConfig"
        const val TAG_DISCOVER_CONFIG = "DiscoverConfig"
        const val TAG_CURRENCY_CONFIG = "CurrencyConfig"
        const val TAG_SUPPORTED_AIDS_CONFIG = "SupportedAidsConfig"
        const val TAG_AID_PRIORITY_CONFIG = "AidPriorityConfig"
        const val TAG_HOT_CARD = "HotCard"
        const val TAG_CARD_CONFIG = "CardConfig"
        const val TAG_VCCS_CONFIG = "VccsConfig"
        const val TAG_PAYWAVE_CONFIG = "PaywaveConfig"
        const val TAG_PAYPASS_CONFIG = "PaypassConfig"
        const val TAG_JSPEEDY_CONFIG = "JspeedyConfig"
        const val TAG_BIN_RANGES_CONFIG = "BinRangesConfig"
        const val TAG_QUICKPASS_CONFIG = "QuickpassConfig"
        const val TAG_ISSUER_CONFIG = "IssuerConfig"
        const val TAG_SUPPORTED_SERVICE_CONFIG = "SupportedServiceConfig"
        const val TAG_CAPK_CONFIG = "CapkConfig"
        const val TAG_EMV_AID_CONFIG = "EmvAidConfig"
        const val TAG_AMEX_CONTACTLESS_CONFIG = "AmexContactlessConfig"

        const val TAG_INDEX = "index"
    }

    /**
     * A missing or unreadable file throws FileNotFoundException here, before any parsing starts.
     */
    fun loadConfigEntities(file: File): ConfigEntities {
        val fileInputStream = FileInputStream(file)
        fileInputStream.use {
            val parser: XmlPullParser = Xml.newPullParser()
            // With namespace processing off, element names come back exactly as written, including
            // any prefix, so the tag constants below must match the raw names in the file.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            // A null encoding makes the parser detect the charset from the byte order mark or the
            // XML declaration instead of assuming one.
            parser.setInput(it, null)
            // Skips the XML declaration, whitespace and comments and stops on the root start tag,
            // so readEntities always begins at the root element; any other content there throws
            // XmlPullParserException.
            parser.nextTag()
            // Returning from inside use still closes the stream, and so does any exception thrown
            // while parsing.
            return readEntities(parser)
        }
    }

}
