/*
 * Turns a merchant configuration XML file into a ConfigEntities result. loadConfigEntities opens
 * the file and moves a pull parser onto the root tag. readEntities then scans each later start tag
 * and hands every recognized section name to its parse function. Each parse function reads the
 * section's child elements through readText or readLinkageIndicies and fills one entity. It then
 * either updates a stored single object or appends to a per-section list, and Ref blocks inside a
 * section become link rows through the add helpers. Every step must leave the parser on the end
 * tag of what it consumed, because each enclosing loop stops at the first END_TAG it sees; after
 * the scan the merchant id is copied onto every collected entity.
 */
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
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException
import com.alnolix.ingp.seafconfdb.room.toAutoSettleType
import com.alnolix.ingp.seafconfdb.room.toBool
import com.alnolix.ingp.seafconfdb.room.toCardCaptureCapability
import com.alnolix.ingp.seafconfdb.room.toCardDataInputCapability
import com.alnolix.ingp.seafconfdb.room.toCardDataOutputCapability
import com.alnolix.ingp.seafconfdb.room.toCardholderAuthenticationCapability
import com.alnolix.ingp.seafconfdb.room.toDraftCapture
import com.alnolix.ingp.seafconfdb.room.toOnlinePinEncryption
import com.alnolix.ingp.seafconfdb.room.toOperatingEnvironment
import com.alnolix.ingp.seafconfdb.room.toPasswordLevel
import com.alnolix.ingp.seafconfdb.room.toPinCaptureCapability
import com.alnolix.ingp.seafconfdb.room.toPreAuthClearPolicy
import com.alnolix.ingp.seafconfdb.room.toTerminalOutputCapability
import com.alnolix.ingp.seafconfdb.room.toTipProcessingMode
import com.alnolix.ingp.seafconfdb.room.toCardScheme
import com.alnolix.ingp.seafconfdb.room.toCvv
import com.alnolix.ingp.seafconfdb.room.toAidPriority
import com.alnolix.ingp.seafconfdb.room.toHostProtocol
import com.alnolix.ingp.seafconfdb.room.toKeyType

/**
 * Keeps parse results in fields that readEntities never clears, so calling it twice on one
 * instance starts from the first call's results. A list stays null until its section is seen, and
 * that null is what ConfigEntities receives.
 *
 * Holds one TerminalConfigEntity across calls, so every terminal config block parsed by this
 * loader fills the same object.
 *
 * Results accumulate on this instance: single-section configs are created once and then updated,
 * and list configs gain one entry per section parsed.
 *
 * Reads the sections of the merchant configuration XML into lists of entities.
 *
 * Parses merchant configuration records from an XmlPullParser into per-type entity lists. Each
 * parse function expects the parser to be positioned on a record's start tag, and returns with it
 * on the end tag that closed the loop. State is kept across calls, so one instance accumulates
 * every record it is given.
 *
 * Parsers for the paywave, paypass, quickpass and jspeedy configuration blocks: each reads
 * the child tags of one block into an entity and appends it to the matching list.
 *
 * Collects config rows from merchant XML into one list per section. Each list stays null until its
 * first element is parsed, so a caller sees null, not an empty list, for a section that never
 * appeared.
 */
class SeafMerchantConfigXmlLoader {

    /**
     * Each field from here to keyManagementConfig backs the ConfigEntities property of the same
     * name. readEntities copies the list fields with toList() and passes the non-list fields as
     * the loader's own objects.
     */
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
    /**
     * This object holds the merchant fields and is also where the merchant id comes from:
     * readEntities reads its merchantId after the scan and writes it onto every other entity. If
     * this object is null, or its merchantId was never set, no entity gets a merchant id from this
     * loader.
     */
    private var merchantConfig: MerchantConfigEntity? = null
    private var securityConfig: SecurityConfigEntity? = null
    private var keyManagementConfig: KeyManagementConfigEntity? = null

    /**
     * The fields from here down hold link rows, not section records. Only the add helpers fill
     * them, and they run only when a section contains a Ref element. So each stays null until some
     * section of the matching kind carries such a reference, even if sections of that kind were
     * parsed.
     */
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

        // The scan sees START_TAGs at any depth, so a section is found whether it sits directly
        // under the root or inside a wrapper element. An unrecognized wrapper is not consumed, so
        // the loop goes on into its children. A recognized section is consumed by its parse
        // function up to its closing tag, so its own children never reach this dispatch. Because
        // loadConfigEntities already stopped on the root with nextTag, the root element's name is
        // never matched here.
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
            // merchantId was assigned from a toLong() result in parseMerchantConfig, so this
            // conversion keeps the same number. The block runs only after the whole document has
            // been scanned, so sections that came before MerchantConfig in the file are stamped
            // too. Example: a merchant_id of 1001 puts 1001 on the terminal, every currency row
            // and every link row. A field that is still null is skipped by its ?. call.
            val mid = it.toLong()
            this.merchantConfig?.merchantId = mid
            this.terminalConfig?.merchantId = mid
            this.emvGlobalConfig?.merchantId = mid
            this.securityConfig?.merchantId = mid
            this.keyManagementConfig?.merchantId = mid

            // Each list entity is overwritten one by one. This includes entities kept on this
            // instance from an earlier call, so they all take the merchant id read most recently.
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
            // The link rows built from Ref elements are stamped as well, so they carry the same
            // merchant id as the records whose indices they pair.
            this.cardHost?.forEach { it.merchantId = mid }
            this.cardBinRanges?.forEach { it.merchantId = mid }
            this.binRangesApplication?.forEach { it.merchantId = mid }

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

        // toList() gives the caller a new list, so entries added by later parsing on this loader
        // do not appear in lists already returned. The entities inside those lists are the same
        // objects the loader keeps, and so are the non-list configs. A list whose section never
        // appeared is still null and is passed on as null.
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
            paywaveCurrency = this.paywaveCurrency?.toList(),
            paypassCurrency = this.paypassCurrency?.toList(),
            quickpassCurrency = this.quickpassCurrency?.toList(),
            jspeedyCurrency = this.jspeedyCurrency?.toList(),
            vccsCurrency = this.vccsCurrency?.toList(),
            discoverCurrency = this.discoverCurrency?.toList(),
            amexCurrency = this.amexCurrency?.toList()
        )
    }

    /**
     * Expects the parser on the MerchantConfig START_TAG and returns after the first END_TAG
     * reached by next(). A child not matched below is skipped whole.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseMerchantConfig(parser: XmlPullParser) {
        // The entity is created only on the first MerchantConfig section; a later section updates
        // the same object. A merchant_id in a second section therefore replaces the first, and the
        // last value read is the one stamped on every entity.
        if (this.merchantConfig == null) this.merchantConfig = MerchantConfigEntity()
        // readText leaves the parser on each child's end tag, and next() then moves past it. So in
        // a well-formed section, the END_TAG that stops this loop is MerchantConfig's own closing
        // tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            // merchant_id and default_service go through String.toLong(). It throws
            // NumberFormatException for empty text, surrounding spaces or a decimal such as 12.0.
            // That exception leaves readEntities before the merchant id is copied to the other
            // entities.
            when (parser.name) {
                "merchant_id" -> merchantConfig?.merchantId = readText(parser).toLong()
                "merchant_name" -> merchantConfig?.merchantName = readText(parser)
                "default_service" -> merchantConfig?.defaultService = readText(parser).toLong()
                else -> skipElement(parser)
            }
        }
    }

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
     * This is the public entry point. use closes the stream on a normal return and on an
     * exception. Because use is inline, the return inside its lambda leaves loadConfigEntities
     * directly. Exceptions from opening the file or from the parse steps, including
     * NumberFormatException from a bad number, are not caught here and reach the caller.
     */
    fun loadConfigEntities(file: File): ConfigEntities {
        val fileInputStream = FileInputStream(file)
        fileInputStream.use {
            val parser: XmlPullParser = Xml.newPullParser()
            // With namespace processing off, getName returns a prefixed element such as
            // ns:CardConfig with its prefix still attached. Such a name matches none of the
            // section names in readEntities, so that section is not dispatched.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            // A null encoding lets the parser pick the input encoding itself, from the XML
            // declaration or its own default.
            parser.setInput(it, null)
            // nextTag skips leading whitespace and stops on the root start tag; non-whitespace
            // text before the root makes it throw XmlPullParserException. readEntities begins with
            // next(), so the scan starts just after the root tag.
            parser.nextTag()
            return readEntities(parser)
        }
    }

    private fun parseTerminalConfig(parser: XmlPullParser) {
        // One object is kept for the whole loader, so a later TerminalConfig section changes only
        // the fields it names. Example: a first section with profile_id A and retry_card_counter
        // 3, followed by a second with only profile_id B, ends with profileId B and
        // retryCardCounter still 3.
        if (terminalConfig == null) {
            terminalConfig = TerminalConfigEntity()
        }
        // Reads child elements until the closing tag of the terminal config element
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text between children, such as indentation whitespace, arrives as TEXT events and is
            // passed over here.
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            // The loop stops at the next END_TAG it meets, so each branch must leave the parser
            // past its own child's end tag. A child element with no branch here is skipped. The
            // safe call is needed because terminalConfig is a mutable property and cannot be
            // smart-cast, although it is non-null from this point on. The toLong() branches throw
            // NumberFormatException on empty or non-integer text, such as "" or "1.5". That
            // exception ends parsing, and the fields already assigned stay set.
            when (parser.name) {
                "profile_id" -> terminalConfig?.profileId = readText(parser)
                "receipt_header_line_1" -> terminalConfig?.receiptHeaderLine1 = readText(parser)
                "receipt_header_line_2" -> terminalConfig?.receiptHeaderLine2 = readText(parser)
                "receipt_header_line_3" -> terminalConfig?.receiptHeaderLine3 = readText(parser)
                "receipt_header_line_4" -> terminalConfig?.receiptHeaderLine4 = readText(parser)
                "receipt_header_line_5" -> terminalConfig?.receiptHeaderLine5 = readText(parser)
                "retry_card_counter" -> terminalConfig?.retryCardCounter = readText(parser).toLong()
                "pre_auth_max_age" -> terminalConfig?.preAuthMaxAge = readText(parser).toLong()
                "auto_settle_type" -> terminalConfig?.autoSettleType = readText(parser).toAutoSettleType()
                "pre_auth_completion_allowed_variance" -> terminalConfig?.preAuthCompletionAllowedVariance = readText(parser).toLong()
                "default_currency_index" -> terminalConfig?.defaultCurrencyIndex = readText(parser).toLong()
                "manager_password" -> terminalConfig?.managerPassword = readText(parser)
                "admin_password" -> terminalConfig?.adminPassword = readText(parser)
                "supervisor_password" -> terminalConfig?.supervisorPassword = readText(parser)
                "refund_pwd_level" -> terminalConfig?.refundPwdLevel = readText(parser).toPasswordLevel()
                "void_pwd_level" -> terminalConfig?.voidPwdLevel = readText(parser).toPasswordLevel()
                "view_txn_pwd_level" -> terminalConfig?.viewTxnPwdLevel = readText(parser).toPasswordLevel()
                "moto_pwd_level" -> terminalConfig?.motoPwdLevel = readText(parser).toPasswordLevel()
                "offline_pwd_level" -> terminalConfig?.offlinePwdLevel = readText(parser).toPasswordLevel()
                "settlement_pwd_level" -> terminalConfig?.settlementPwdLevel = readText(parser).toPasswordLevel()
                "clear_batch_pwd_level" -> terminalConfig?.clearBatchPwdLevel = readText(parser).toPasswordLevel()
                "adjust_pwd_level" -> terminalConfig?.adjustPwdLevel = readText(parser).toPasswordLevel()
                "daily_time_auto_settle" -> terminalConfig?.dailyTimeAutoSettle = readText(parser)
                "print_customer_copy" -> terminalConfig?.printCustomerCopy = readText(parser).toBool()
                "print_bank_copy" -> terminalConfig?.printBankCopy = readText(parser).toBool()
                "view_transactions_enabled" -> terminalConfig?.viewTransactionsEnabled = readText(parser).toBool()
                "manual_entry_enabled" -> terminalConfig?.manualEntryEnabled = readText(parser).toBool()
                "clear_batch_enabled" -> terminalConfig?.clearBatchEnabled = readText(parser).toBool()
                "piggyback_advices_enabled" -> terminalConfig?.piggybackAdvicesEnabled = readText(parser).toBool()
                "card_data_input_capability" -> terminalConfig?.cardDataInputCapability = readText(parser).toCardDataInputCapability()
                "card_data_output_capability" -> terminalConfig?.cardDataOutputCapability = readText(parser).toCardDataOutputCapability()
                "cardholder_authentication_capability" -> terminalConfig?.cardholderAuthenticationCapability = readText(parser).toCardholderAuthenticationCapability()
                "pin_output_capability" -> terminalConfig?.pinCaptureCapability = readText(parser).toPinCaptureCapability()
                "terminal_output_capability" -> terminalConfig?.terminalOutputCapability = readText(parser).toTerminalOutputCapability()
                "card_capture_capability" -> terminalConfig?.cardCaptureCapability = readText(parser).toCardCaptureCapability()
                "pre_auth_clear_policy" -> terminalConfig?.preAuthClearPolicy = readText(parser).toPreAuthClearPolicy()
                "operating_environment" -> terminalConfig?.operatingEnvironment = readText(parser).toOperatingEnvironment()
                "draft_capture" -> terminalConfig?.draftCapture = readText(parser).toDraftCapture()
                "tip_processing_mode" -> terminalConfig?.tipProcessingMode = readText(parser).toTipProcessingMode()
                "online_pin_encryption" -> terminalConfig?.onlinePinEncryption = readText(parser).toOnlinePinEncryption()
                "merchant_id_mask" -> terminalConfig?.merchantIdMask = readText(parser)
                "terminal_id_mask" -> terminalConfig?.terminalIdMask = readText(parser)
                "tip_adjust_max_number" -> terminalConfig?.tipAdjustMaxNumber = readText(parser).toLong()
                "tip_adjust_max_variance" -> terminalConfig?.tipAdjustMaxVariance = readText(parser).toLong()
                "print_decline_message" -> terminalConfig?.printDeclineMessage = readText(parser).toBool()
                else -> skipElement(parser)
            }
        }
    }

    /**
     * This follows the same single-object pattern as parseTerminalConfig. The four EMV global
     * values are stored as read, with no numeric conversion, so an empty element here gives an
     * empty string rather than an exception.
     */
    private fun parseEmvGlobalConfig(parser: XmlPullParser) {
        if (emvGlobalConfig == null) {
            emvGlobalConfig = EmvGlobalConfigEntity()
        }
        // The loop ends at the first END_TAG that next() returns; a child element not matched below
        // is skipped whole.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            // For a START_TAG the name is never null, so this elvis only satisfies getName's
            // nullable type. If it ever did fire, the loop would just move on to the next event.
            val tagName = parser.name ?: continue
            when (tagName) {
                "emv_terminal_type" -> emvGlobalConfig?.emvTerminalType = readText(parser)
                "emv_add_terminal_capabilities" -> emvGlobalConfig?.emvAddTerminalCapabilities =
                    readText(parser)
                "emv_terminal_country_code" -> emvGlobalConfig?.emvTerminalCountryCode =
                    readText(parser)
                "emv_allow_blocked_aid" -> emvGlobalConfig?.emvAllowBlockedAid = readText(parser)
                else -> skipElement(parser)
            }
        }
    }

    /**
     * The three location values are kept as plain text. Because this object is reused, a child
     * repeated within a section or across sections leaves the last value read.
     */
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
                else -> skipElement(parser)
            }
        }
    }

    private fun parseKeyManagementConfig(parser: XmlPullParser) {
        if (keyManagementConfig == null) {
            keyManagementConfig = KeyManagementConfigEntity()
        }
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            // Unlike its neighbours, this branch has no elvis on parser.name. A null name matches
            // no string branch and falls through to skipElement.
            val tagName = parser.name
            // Both values are stored as the raw element text, without trimming or any conversion.
            when (tagName) {
                "tmk" -> keyManagementConfig?.tmk = readText(parser)
                "tmk_kcv" -> keyManagementConfig?.tmkKcv = readText(parser)
                else -> skipElement(parser)
            }
        }
    }

    /**
     * A new entity is made for each section and appended only after the section's closing tag is
     * reached. If an exception is thrown inside the loop, the list is already created but the
     * half-filled entity is never added.
     */
    private fun parseSupportedServiceConfig(parser: XmlPullParser) {
        if (supportedServiceConfig == null) {
            supportedServiceConfig = ArrayList()
        }
        val currentEntity = SupportedServiceConfigEntity()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            val tagName = parser.name ?: continue
            when (tagName) {
                "index" -> {
                    // The index is stored as read, and no uniqueness check is made. Two sections
                    // that both hold index 1 give two separate entries in the list.
                    currentEntity.index = readText(parser).toLong()
                }
                "service_index" -> currentEntity.serviceIndex = readText(parser).toLong()
                "default_transaction" -> currentEntity.defaultTransaction =
                    readText(parser).toLong()
                else -> skipElement(parser)
            }
        }
        // The entity is appended even when no child matched. An empty SupportedServiceConfig
        // section therefore still adds one entity holding its constructor defaults.
        supportedServiceConfig?.add(currentEntity)
    }

    private fun parseCurrencyConfig(parser: XmlPullParser) {
        if (currencyConfig == null) {
            currencyConfig = ArrayList()
        }
        // Every currency amount below is read as a whole number through toLong(), so a value such
        // as 10.50 throws NumberFormatException. currency_exponent is stored beside the amounts
        // and is not applied to them here.
        val currentEntity = CurrencyConfigEntity()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            val tagName = parser.name ?: continue
            when (tagName) {
                "index" -> {
                    // Other sections' RefCurrencyConfig blocks turn their currency_index children
                    // into plain numbers in link rows. This loader does not check that those
                    // numbers match an index read in this section.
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
                else -> skipElement(parser)
            }
        }
        // Entries are appended in document order, so the list follows the order of CurrencyConfig
        // sections in the file, not their index values.
        currencyConfig?.add(currentEntity)
    }

    private fun parseCardConfig(parser: XmlPullParser) {
        if (cardConfig == null) {
            cardConfig = mutableListOf()
        }
        // The two Ref branches below pass item.index as it is when the Ref element is reached. For
        // the link rows to carry the card's index, index must come before RefBinRangesConfig and
        // RefHostConfig inside the CardConfig. An index placed after them updates the card entity
        // but not the link rows already built.
        val item = CardConfigEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            // Most children are booleans read through toBool. cvv_moto_sale and cvv_manual_entry
            // go through toCvv, card_scheme through toCardScheme, and the numeric fields through
            // toLong, which throws on non-integer text. Children may come in any order, apart from
            // the index rule noted above.
            when (parser.name) {
                "card_balance_enable" -> item.cardBalanceEnable = readText(parser).toBool()
                "luhn_check_required" -> item.luhnCheckRequired = readText(parser).toBool()
                "pan_min_length" -> item.panMinLength = readText(parser).toLong()
                "card_adjust_enable" -> item.cardAdjustEnable = readText(parser).toBool()
                "card_eco_sale_enable" -> item.cardEcoSaleEnable = readText(parser).toBool()
                "RefBinRangesConfig" -> addCardBinRangesConfig(
                    item.index,
                    readLinkageIndicies(parser, "card_bin_range")
                )
                "card_void_auth_complete_enable" -> item.cardVoidAuthCompleteEnable =
                    readText(parser).toBool()
                "card_pin_bypass_enable" -> item.cardPinBypassEnable = readText(parser).toBool()
                "issuer_index" -> item.issuerIndex = readText(parser).toLong()
                "card_void_adjust_enable" -> item.cardVoidAdjustEnable = readText(parser).toBool()
                "card_refund_enable" -> item.cardRefundEnable = readText(parser).toBool()
                "expiry_date_check_required" -> item.expiryDateCheckRequired =
                    readText(parser).toBool()
                "card_void_cash_enable" -> item.cardVoidCashEnable = readText(parser).toBool()
                "card_purchase_with_cashback_enable" -> item.cardPurchaseWithCashBackEnable =
                    readText(parser).toBool()
                "card_void_sale_enable" -> item.cardVoidSaleEnable = readText(parser).toBool()
                "RefHostConfig" -> addCardHostConfig(
                    item.index,
                    readLinkageIndicies(parser, "host_index")
                )
                "card_moto_sale_enable" -> item.cardMotoSaleEnable = readText(parser).toBool()
                "card_pre_auth_enable" -> item.cardPreAuthEnable = readText(parser).toBool()
                "card_void_refund_enable" -> item.cardVoidRefundEnable = readText(parser).toBool()
                "cvv_moto_sale" -> item.cvvMotoSale = readText(parser).toCvv()
                "manual_pin_required" -> item.manualPinRequired = readText(parser).toBool()
                "pan_max_length" -> item.panMaxLength = readText(parser).toLong()
                "index" -> item.index = readText(parser).toLong()
                "cvv_manual_entry" -> item.cvvManualEntry = readText(parser).toCvv()
                "card_void_eco_sale_enable" -> item.cardVoidEcoSaleEnable =
                    readText(parser).toBool()
                "check_svc" -> item.checkSvc = readText(parser).toBool()
                "card_void_enable" -> item.cardVoidEnable = readText(parser).toBool()
                "card_cash_enable" -> item.cardCashEnable = readText(parser).toBool()
                "card_scheme" -> item.cardScheme = readText(parser).toCardScheme()
                "card_sale_enable" -> item.cardSaleEnable = readText(parser).toBool()
                "card_void_swipe_into_ecocash_enable" -> item.cardVoidSwipeIntoEcoCashEnable =
                    readText(parser).toBool()
                "card_label" -> item.cardLabel = readText(parser)
                "card_void_pre_auth_enable" -> item.cardVoidPreAuthEnable =
                    readText(parser).toBool()
                "card_pre_auth_comp_enable" -> item.cardPreAuthCompEnable =
                    readText(parser).toBool()
                "card_offline_sale_enable" -> item.cardOfflineSaleEnable =
                    readText(parser).toBool()
                "magstripe_pin_required" -> item.magstripePinRequired = readText(parser).toBool()
                "card_void_purchase_with_cashback_enable" -> item.cardVoidPurchaseWithCashBackEnable =
                    readText(parser).toBool()
                "card_swipe_into_ecocash_enable" -> item.cardSwipeIntoEcoCashEnable =
                    readText(parser).toBool()
                else -> skipElement(parser)
            }
        }

        // The host and BIN-range link rows were added during the loop, before this entity. They
        // stay in their own lists, while the card entity itself is appended only here, after the
        // closing tag.
        cardConfig?.add(item)
    }

    private fun parseSupportedAidsConfig(parser: XmlPullParser) {
        if (supportedAidsConfig == null) {
            supportedAidsConfig = mutableListOf()
        }
        // Each section gives one entity holding an index and the AID as raw text. The AID string
        // is kept as read, without case or length changes.
        val item = SupportedAidsConfigEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "index" -> item.index = readText(parser).toLong()
                "aid" -> item.aid = readText(parser)
                else -> skipElement(parser)
            }
        }

        // One entity is appended per SupportedAidsConfig section, even for a section that has
        // neither child.
        supportedAidsConfig?.add(item)
    }

    private fun parseBinRangesConfig(parser: XmlPullParser) {
        if (binRangesConfig == null) {
            binRangesConfig = mutableListOf()
        }
        // pan_low_range and pan_high_range go through toLong, so each bound must fit in a signed
        // 64-bit value, at most 9223372036854775807. A digit string longer than 19 digits throws
        // NumberFormatException, and leading zeros are lost in the conversion.
        val item = BinRangesConfigEntity()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            // As in parseCardConfig, RefApplication uses item.index as it is when that element is
            // reached. index must therefore come before RefApplication for the app links to carry
            // this range's index.
            when (parser.name) {
                "pan_low_range" -> item.panLowRange = readText(parser).toLong()
                "pan_high_range" -> item.panHighRange = readText(parser).toLong()
                "index" -> item.index = readText(parser).toLong()
                "label" -> item.label = readText(parser)
                "RefApplication" -> addBinRangesApplicationConfig(
                    item.index,
                    readLinkageIndicies(parser, "app_index")
                )
                else -> skipElement(parser)
            }
        }

        binRangesConfig?.add(item)
    }

    private fun parseHotCard(parser: XmlPullParser) {
        if (hotCard == null) {
            hotCard = mutableListOf()
        }
        // pan_number and sequence_number are kept as strings, so leading zeros and any non-digit
        // characters survive, unlike the numeric BIN bounds.
        val item = HotCardEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "sequence_number" -> item.sequenceNumber = readText(parser)
                "index" -> item.index = readText(parser).toLong()
                "label" -> item.label = readText(parser)
                "pan_number" -> item.primaryAccountNumber = readText(parser)
                else -> skipElement(parser)
            }
        }
        // One entity is added per HotCard section. The same PAN in two sections produces two
        // entries, because nothing here merges them.
        hotCard?.add(item)
    }

    /**
     * Parse individual host config record.
     */
    private fun parseHostConfig(parser: XmlPullParser) {
        if (hostConfig == null) {
            hostConfig = mutableListOf()
        }
        val config = HostConfigEntity()

        // This loop is written differently from the while loops elsewhere but stops at the same
        // point: the first END_TAG returned by next(). Once each child is consumed through its own
        // end tag, that is the HostConfig closing tag. TEXT and other event types match no branch
        // and are passed over.
        loop@ while (true) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> {
                    break@loop
                }

                // Elements not matched below are skipped whole.
                XmlPullParser.START_TAG -> {
                    // RefCurrencyConfig passes config.index as it is when that element is reached,
                    // so index must come before it. Otherwise the host-currency rows carry
                    // whatever index the entity held at that point.
                    when (parser.name) {
                        "index" -> {
                            config.index = readText(parser).toLong()
                        }
                        "label" -> {
                            config.label = readText(parser)
                        }
                        "host_protocol" -> {
                            // host_protocol is converted by toHostProtocol. spec_host_index and
                            // pin_key_index below are stored as plain numbers.
                            config.hostProtocol = readText(parser).toHostProtocol()
                        }
                        "spec_host_index" -> {
                            config.specHostIndex = readText(parser).toLong()
                        }
                        "pin_key_index" -> {
                            config.pinKeyIndex = readText(parser).toLong()
                        }
                        "acq_institution_id" -> {
                            // The acquirer institution, merchant and terminal ids are kept as
                            // text, so leading zeros and non-digit characters stay exactly as
                            // read.
                            config.acqAcquiringInstitutionIDCode = readText(parser)
                        }
                        "acq_merchant_id" -> {
                            config.acqMerchantId = readText(parser)
                        }
                        "acq_terminal_id" -> {
                            config.acqTerminalId = readText(parser)
                        }
                        "RefCurrencyConfig" -> {
                            // record cross reference as "Host Currency Config" record is how to be defined
                            addHostCurrencyConfig(
                                config.index,
                                readLinkageIndicies(parser, "currency_index")
                            )
                        }
                        else -> skipElement(parser)
                    }
                }
            }
        }

        // The entity is appended after the closing tag. Any host-currency link rows for this host
        // were already added during the loop.
        hostConfig?.add(config)
    }

    /**
     * Parse individual AID priority config record.
     */
    private fun parseAidPriorityConfig(parser: XmlPullParser) {
        if (aidPriorityConfig == null) {
            aidPriorityConfig = mutableListOf()
        }
        // aid_priority is converted by toAidPriority, while aid_index and host_index are plain
        // numbers. This section has no Ref branch, so it never creates link rows.
        val config = AidPriorityConfigEntity()

        loop@ while (true) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> {
                    break@loop
                }

                XmlPullParser.START_TAG -> {
                    when (parser.name) {
                        "index" -> {
                            config.index = readText(parser).toLong()
                        }
                        "aid_index" -> {
                            config.aidIndex = readText(parser).toLong()
                        }
                        "aid_priority" -> {
                            config.aidPriority = readText(parser).toAidPriority()
                        }
                        "host_index" -> {
                            config.hostIndex = readText(parser).toLong()
                        }
                        else -> skipElement(parser)
                    }
                }
            }
        }

        aidPriorityConfig?.add(config)

    }

    /**
     * Parse individual issuer config record.
     */
    private fun parseIssuerConfig(parser: XmlPullParser) {
        if (issuerConfig == null) {
            issuerConfig = mutableListOf()
        }
        // All mask and expiry display settings are stored as raw strings. This method reads them
        // and converts none of them.
        val config = IssuerConfigEntity()

        loop@ while (true) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> {
                    break@loop
                }

                XmlPullParser.START_TAG -> {
                    when (parser.name) {
                        "index" -> {
                            config.index = readText(parser).toLong()
                        }
                        "label" -> {
                            config.label = readText(parser)
                        }
                        "pan_mask_for_customer_receipt" -> {
                            config.panMaskForCustomerReceipt = readText(parser)
                        }
                        "pan_mask_for_merchant_receipt" -> {
                            config.panMaskForMerchantReceipt = readText(parser)
                        }
                        "pan_mask_for_bank_receipt" -> {
                            config.panMaskForBankReceipt = readText(parser)
                        }
                        "pan_mask_display" -> {
                            config.panMaskDisplay = readText(parser)
                        }
                        "expiry_data_for_customer_receipt" -> {
                            config.expiryDataForCustomerReceipt = readText(parser)
                        }
                        "expiry_data_for_merchant_receipt" -> {
                            config.expiryDataForMerchantReceipt = readText(parser)
                        }
                        "expiry_data_for_bank_receipt" -> {
                            config.expiryDataForBankReceipt = readText(parser)
                        }
                        "expiry_data_for_display" -> {
                            config.expiryDataForDisplay = readText(parser)
                        }
                        else -> skipElement(parser)
                    }
                }
            }
        }

        issuerConfig?.add(config)
    }

    /**
     * Parse individual Emv Aid config record.
     */
    private fun parseEmvAidConfig(parser: XmlPullParser) {
        if (emvAidConfig == null) {
            emvAidConfig = mutableListOf()
        }
        // The DOL, TAC and capability values are kept as text. The two target percentages go
        // through toLong, so 20 is accepted and 20.5 throws. emv_threshold_value is also text, so
        // this method does not read it as a number.
        val config = EmvAidConfigEntity()

        loop@ while (true) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> {
                    break@loop
                }

                XmlPullParser.START_TAG -> {
                    // RefCurrencyConfig uses config.index as it is when reached. index must
                    // therefore come before it for the EMV AID currency rows to carry this
                    // record's index.
                    when (parser.name) {
                        "index" -> {
                            config.index = readText(parser).toLong()
                        }

                        "aid_index" -> {
                            config.aidIndex = readText(parser).toLong()
                        }

                        "emv_default_tdol" -> {
                            config.emvDefaultTdol = readText(parser)
                        }

                        "emv_default_ddol" -> {
                            config.emvDefaultDdol = readText(parser)
                        }

                        "emv_terminal_capabilities" -> {
                            config.emvTerminalCapabilities = readText(parser)
                        }

                        "emv_tac_denial" -> {
                            config.emvTacDenial = readText(parser)
                        }

                        "emv_tac_online" -> {
                            config.emvTacOnline = readText(parser)
                        }

                        "emv_tac_default" -> {
                            config.emvTacDefault = readText(parser)
                        }

                        "emv_target_percentage" -> {
                            config.emvTargetPercentage = readText(parser).toLong()
                        }

                        "emv_max_target_percentage" -> {
                            config.emvMaxTargetPercentage = readText(parser).toLong()
                        }

                        "emv_threshold_value" -> {
                            config.emvThresholdValue = readText(parser)
                        }

                        "emv_app_version" -> {
                            config.emvAppVersion = readText(parser)
                        }

                        "emv_option_partial_aid_selection" -> {
                            config.emvOptionPartialAidSelection = readText(parser)
                        }

                        "RefCurrencyConfig" -> {
                            // record cross reference as "Emv Aid Currency Config" record is how to be defined
                            addEmvAidCurrencyConfig(
                                config.index,
                                readLinkageIndicies(parser, "currency_index")
                            )
                        }
                        else -> skipElement(parser)
                    }
                }
            }
        }

        emvAidConfig?.add(config)
    }

    /**
     * Parse individual CAPK config record.
     */
    private fun parseCapkConfig(parser: XmlPullParser) {
        if (capkConfig == null) {
            capkConfig = mutableListOf()
        }
        // Every key field except index is stored as the raw element text. This method does not
        // convert or compare modulus, exponent, sha1 or expiry_date.
        val config = CapkConfigEntity()

        loop@ while (true) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> {
                    break@loop
                }

                XmlPullParser.START_TAG -> {
                    when (parser.name) {
                        "index" -> {
                            config.index = readText(parser).toLong()
                        }
                        "key_type" -> {
                            config.keyType = readText(parser).toKeyType()
                        }
                        "rid" -> {
                            config.rid = readText(parser)
                        }
                        "rid_index" -> {
                            config.ridIndex = readText(parser)
                        }
                        "exponent" -> {
                            config.exponent = readText(parser)
                        }
                        "modulus" -> {
                            config.modulus = readText(parser)
                        }
                        "sha1" -> {
                            config.sha1 = readText(parser)
                        }
                        "issuer" -> {
                            config.issuer = readText(parser)
                        }
                        "expiry_date" -> {
                            config.expiryDate = readText(parser)
                        }
                        else -> skipElement(parser)
                    }
                }
            }
        }

        capkConfig?.add(config)
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun parsePaywaveConfig(parser: XmlPullParser) {
        if (paywaveConfig == null)
            paywaveConfig = mutableListOf<PaywaveConfigEntity>()

        // Inside with, bare names such as index and kernelToUse resolve to the new
        // PaywaveConfigEntity. The this in the add call at the end also refers to that entity, not
        // to the loader.
        with(PaywaveConfigEntity()) {
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG)
                    continue

                // The RefCurrencyConfig branch passes the entity's index as read so far, so index
                // has to come earlier in the section for the Paywave currency rows to carry it.
                when (parser.name ?: continue) {
                    "index" -> index = readText(parser).toLong()
                    "kernel_to_use" -> kernelToUse = readText(parser)
                    "terminal_transaction_qualifiers" -> terminalTransactionQualifiers = readText(parser)
                    "aid_options" -> aidOptions = readText(parser)
                    "aid_proprietary_identifier" -> aidProprietaryIdentifier = readText(parser)
                    "term_supported_fdda_versions" -> termSupportedFddaVersions = readText(parser)
                    "aid_index" -> aidIndex = readText(parser).toLong()
                    "RefCurrencyConfig" -> addPaywaveCurrencyConfig(index, readLinkageIndicies(parser, "currency_index"))
                    else -> skipElement(parser)
                }
            }

            // The add runs inside with, so this is the entity. It is reached only when the loop
            // ends normally, so an exception while reading a child adds nothing.
            paywaveConfig?.add(this)
        }
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun parsePaypassConfig(parser: XmlPullParser) {
        if (paypassConfig == null)
            paypassConfig = mutableListOf<PaypassConfigEntity>()

        // Every field apart from index and aid_index is kept as text. This includes
        // card_data_input_capability, which parseTerminalConfig converts with
        // toCardDataInputCapability but which stays a raw string here.
        with(PaypassConfigEntity()) {
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG)
                    continue
                // As with Paywave, RefCurrencyConfig reads index from the entity at the moment it
                // is met, so index should come before it in the section.
                when (parser.name ?: continue) {
                    "index" -> index = readText(parser).toLong()
                    "kernel_to_use" -> kernelToUse = readText(parser)
                    "supported_capk_index_list" -> supportedCapkIndexList = readText(parser)
                    "security_capability" -> securityCapability = readText(parser)
                    "merchant_custom_data" -> merchantCustomData = readText(parser)
                    "transaction_category_code" -> transactionCategoryCode = readText(parser)
                    "aid_proprietary_identifier" -> aidProprietaryIdentifier = readText(parser)
                    "paypass_default_udol" -> paypassDefaultUdol = readText(parser)
                    "kernel_terminal_supported_languages" -> kernelTerminalSupportedLanguages = readText(parser)
                    "emv_default_tdol" -> emvDefaultTdol = readText(parser)
                    "mstripe_cvm_cap_required" -> mstripeCvmCapRequired = readText(parser)
                    "mstripe_cvm_cap_not_required" -> mstripeCvmCapNotRequired = readText(parser)
                    "mchip_cvm_cap_required" -> mchipCvmCapRequired = readText(parser)
                    "mchip_cvm_cap_not_required" -> mchipCvmCapNotRequired = readText(parser)
                    "kernel_configuration" -> kernelConfiguration = readText(parser)
                    "card_data_input_capability" -> cardDataInputCapability = readText(parser)
                    "emv_tac_denial" -> emvTacDenial = readText(parser)
                    "emv_tac_online" -> emvTacOnline = readText(parser)
                    "emv_tac_default" -> emvTacDefault = readText(parser)
                    "aid_options" -> aidOptions = readText(parser)
                    "emv_terminal_capabilities" -> emvTerminalCapabilities = readText(parser)
                    "emv_terminal_risk_mgr_data" -> emvTerminalRiskMgrData = readText(parser)
                    "emv_transaction_type" -> emvTransactionType = readText(parser)
                    "emv_app_version_term" -> emvAppVersionTerm = readText(parser)
                    "mstripe_app_version_term" -> mstripeAppVersionTerm = readText(parser)
                    "aid_index" -> aidIndex = readText(parser).toLong()
                    "RefCurrencyConfig" -> addPaypassCurrencyConfig(index, readLinkageIndicies(parser, "currency_index"))
                    else -> skipElement(parser)
                }
            }

            // One Paypass entity is appended per section, in document order.
            paypassConfig?.add(this)
        }
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun parseQuickpassConfig(parser: XmlPullParser) {
        if (quickpassConfig == null)
            quickpassConfig = mutableListOf<QuickpassConfigEntity>()

        // This mirrors parsePaywaveConfig, with emv_terminal_capabilities in place of
        // term_supported_fdda_versions. Bare property names inside with belong to the new
        // QuickpassConfigEntity.
        with(QuickpassConfigEntity()) {
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG)
                    continue

                // The Quickpass currency rows take the entity's index at the moment
                // RefCurrencyConfig is reached, so a later index element does not reach them.
                when (parser.name ?: continue) {
                    "index" -> index = readText(parser).toLong()
                    "kernel_to_use" -> kernelToUse = readText(parser)
                    "terminal_transaction_qualifiers" -> terminalTransactionQualifiers = readText(parser)
                    "aid_options" -> aidOptions = readText(parser)
                    "aid_proprietary_identifier" -> aidProprietaryIdentifier = readText(parser)
                    "emv_terminal_capabilities" -> emvTerminalCapabilities = readText(parser)
                    "aid_index" -> aidIndex = readText(parser).toLong()
                    "RefCurrencyConfig" -> addQuickpassCurrencyConfig(index, readLinkageIndicies(parser, "currency_index"))
                    else -> skipElement(parser)
                }
            }

            // The entity is appended after the section's closing tag, even if no child matched.
            quickpassConfig?.add(this)
        }
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun parseJspeedyConfig(parser: XmlPullParser) {
        if (jspeedyConfig == null)
            jspeedyConfig = mutableListOf<JspeedyConfigEntity>()

        // All JCB and EMV values here are kept as text. Only index and aid_index go through
        // toLong, and they throw on empty or non-integer text.
        with(JspeedyConfigEntity()) {
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG)
                    continue
                // RefCurrencyConfig links this entity's index as read so far, so the order rule of
                // the other contactless parsers applies here too.
                when (parser.name ?: continue) {
                    "index" -> index = readText(parser).toLong()
                    "kernel_to_use" -> kernelToUse = readText(parser)
                    "emv_random_sel" -> emvRandomSel = readText(parser)
                    "emv_max_random_sel" -> emvMaxRandomSel = readText(parser)
                    "emv_tac_denial" -> emvTacDenial = readText(parser)
                    "emv_tac_online" -> emvTacOnline = readText(parser)
                    "emv_tac_default" -> emvTacDefault = readText(parser)
                    "aid_options" -> aidOptions = readText(parser)
                    "emv_merchant_name_location" -> emvMerchantNameLocation = readText(parser)
                    "aid_index" -> aidIndex = readText(parser).toLong()
                    "jcb_threshold_biased_rand_sel" -> jcbThresholdBiasedRandSel = readText(parser)
                    "jcb_terminal_interchange_profiles" -> jcbTerminalInterchangeProfiles = readText(parser)
                    "jcb_implementation_options" -> jcbImplementationOptions = readText(parser)
                    "jcb_combination_options" -> jcbCombinationOptions = readText(parser)
                    "jcb_mdol" -> jcbMdol = readText(parser)
                    "RefCurrencyConfig" -> addJspeedyCurrencyConfig(index, readLinkageIndicies(parser, "currency_index"))
                    else -> skipElement(parser)
                }
            }

            // One Jspeedy entity is appended per section, in document order.
            jspeedyConfig?.add(this)
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseVccsConfig(parser: XmlPullParser) {
        if (vccsConfig == null) vccsConfig = mutableListOf()
        // A new entity is made for each VccsConfig section and appended after its closing tag. Two
        // sections therefore give two entries, even if their index values match.
        val vccsConfigEntity = VccsConfigEntity()

        // The loop stops at the first END_TAG it meets, which should be this element's closing
        // tag. Each handled child must therefore be read through its own end tag. An unlisted
        // child is skipped whole.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name ?: continue) {
                "index" -> vccsConfigEntity.index = readText(parser).toLong()
                "aid_index" -> vccsConfigEntity.aidIndex = readText(parser).toLong()
                "emv_app_version" -> vccsConfigEntity.emvAppVersion = readText(parser)
                "emv_tac_denial" -> vccsConfigEntity.emvTacDenial = readText(parser)
                "emv_tac_online" -> vccsConfigEntity.emvTacOnline = readText(parser)
                "emv_tac_default" -> vccsConfigEntity.emvTacDefault = readText(parser)
                "madatory_tol" -> vccsConfigEntity.madatoryTol = readText(parser)
                "additional_tol" -> vccsConfigEntity.additionalTol = readText(parser)
                "RefCurrencyConfig" -> {
                    // addVccsCurrencyConfig receives vccsConfigEntity.index at this moment. An
                    // index element that follows RefCurrencyConfig leaves the VCCS currency rows
                    // holding the entity's earlier index.
                    addVccsCurrencyConfig(
                        vccsConfigEntity.index,
                        readLinkageIndicies(parser, "currency_index")
                    )
                }
                "pre_process_indicators" -> vccsConfigEntity.preProcessIndicators = readText(parser)
                "auth_txn_data_tol" -> vccsConfigEntity.authTxnDataTol = readText(parser)
                "kernel_capabilities" -> vccsConfigEntity.kernelCapabilities = readText(parser)
                "pos_impl_option" -> vccsConfigEntity.posImplOption = readText(parser)
                "terminal_transaction_data" -> vccsConfigEntity.terminalTransactionData =
                    readText(parser)
                else -> skipElement(parser)
            }
        }
        vccsConfig?.add(vccsConfigEntity)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseDiscoverConfig(parser: XmlPullParser) {
        if (discoverConfig == null) discoverConfig = mutableListOf()
        // Only index and aid_index are numeric here; every other Discover value, including the
        // TACs and the reader parameters, is stored as the raw text.
        val discoverConfigEntity = DiscoverConfigEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name ?: continue) {
                "index" -> discoverConfigEntity.index = readText(parser).toLong()
                "aid_index" -> discoverConfigEntity.aidIndex = readText(parser).toLong()
                "emv_app_version" -> discoverConfigEntity.emvAppVersion = readText(parser)
                "emv_tac_denial" -> discoverConfigEntity.emvTacDenial = readText(parser)
                "emv_tac_online" -> discoverConfigEntity.emvTacOnline = readText(parser)
                "emv_tac_default" -> discoverConfigEntity.emvTacDefault = readText(parser)
                "RefCurrencyConfig" -> {
                    // The Discover currency rows are keyed by discoverConfigEntity.index as it
                    // stands when this element is reached, so index should come before
                    // RefCurrencyConfig.
                    addDiscoverCurrencyConfig(
                        discoverConfigEntity.index,
                        readLinkageIndicies(parser, "currency_index")
                    )
                }
                "reader_configuration_parameters" -> discoverConfigEntity.readerConfigurationParameters =
                    readText(parser)
                "emv_terminal_capabilities" -> discoverConfigEntity.emvTerminalCapabilities =
                    readText(parser)
                "emv_add_terminal_capabilities" -> discoverConfigEntity.emvAddTerminalCapabilities =
                    readText(parser)
                "issuer_script_use_on_waitcard" -> discoverConfigEntity.issuerScriptUseOnWaitcard =
                    readText(parser)
                "terminal_transaction_qualifier" -> discoverConfigEntity.terminalTransactionQualifier =
                    readText(parser)
                else -> skipElement(parser)
            }
        }
        // The entity is appended after the loop, so a section that throws partway through leaves
        // discoverConfig created but without that entity.
        discoverConfig?.add(discoverConfigEntity)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseAmexContactlessConfig(parser: XmlPullParser) {
        if (amexContactlessConfig == null) amexContactlessConfig = mutableListOf()
        // This has the same shape as parseDiscoverConfig, with a longer list of text fields. index
        // and aid_index are again the only values converted to numbers.
        val amexContactlessConfigEntity = AmexContactlessConfigEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name ?: continue) {
                "index" -> amexContactlessConfigEntity.index = readText(parser).toLong()
                "aid_index" -> amexContactlessConfigEntity.aidIndex = readText(parser).toLong()
                "emv_app_version" -> amexContactlessConfigEntity.emvAppVersion = readText(parser)
                "emv_tac_denial" -> amexContactlessConfigEntity.emvTacDenial = readText(parser)
                "emv_tac_online" -> amexContactlessConfigEntity.emvTacOnline = readText(parser)
                "emv_tac_default" -> amexContactlessConfigEntity.emvTacDefault = readText(parser)
                "RefCurrencyConfig" -> {
                    // The Amex currency rows use amexContactlessConfigEntity.index as read so far,
                    // so a later index element does not change them.
                    addAmexCurrencyConfig(
                        amexContactlessConfigEntity.index,
                        readLinkageIndicies(parser, "currency_index")
                    )
                }
                "unpredictable_number_range" -> amexContactlessConfigEntity.unpredictableNumberRange = readText(parser)
                "reader_config_parameters" -> amexContactlessConfigEntity.readerConfigParameters =
                    readText(parser)
                "emv_terminal_capabilities" -> amexContactlessConfigEntity.emvTerminalCapabilities =
                    readText(parser)
                "emv_add_terminal_capabilities" -> amexContactlessConfigEntity.emvAddTerminalCapabilities =
                    readText(parser)
                "ep_aid_options" -> amexContactlessConfigEntity.epAidOptions = readText(parser)
                "enhanced_cless_reader_capabilites" -> amexContactlessConfigEntity.enhancedClessReaderCapabilites =
                    readText(parser)
                "cless_reader_capabilites" -> amexContactlessConfigEntity.clessReaderCapabilites =
                    readText(parser)
                "issscript_use_on_waitcard" -> amexContactlessConfigEntity.issscriptUseOnWaitcard =
                    readText(parser)
                "terminal_transaction_qualifier" -> amexContactlessConfigEntity.terminalTransactionQualifier =
                    readText(parser)
                else -> skipElement(parser)
            }
        }
        amexContactlessConfig?.add(amexContactlessConfigEntity)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parsePinKeyConfig(parser: XmlPullParser) {
        if (pinKeyConfig == null) pinKeyConfig = mutableListOf()
        // Each section holds three fields, and index is the only numeric one. label and
        // pin_key_location are stored as raw text.
        val pinKeyConfigEntity = PinKeyConfigEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name ?: continue) {
                "index" -> pinKeyConfigEntity.index = readText(parser).toLong()
                "label" -> pinKeyConfigEntity.label = readText(parser)
                "pin_key_location" -> pinKeyConfigEntity.pinKeyLocation = readText(parser)
                else -> skipElement(parser)
            }
        }
        // One entity is appended per PinKeyConfig section, in document order.
        pinKeyConfig?.add(pinKeyConfigEntity)
    }

    private fun addCardHostConfig(parentKey: Long, childrenList: List<Long>) {
        if (cardHost == null) cardHost = mutableListOf()
        // Each child index becomes one row: two leading 0L values, then the parent key, then the
        // child. An empty childrenList adds nothing but still leaves cardHost non-null, so the
        // result holds an empty list rather than null. Example: parentKey 4 with children [1, 3]
        // adds rows (0, 0, 4, 1) and (0, 0, 4, 3).
        val outList = childrenList.map {
            return@map CardHostEntity(0L, 0L, parentKey, it)
        }
        cardHost?.addAll(outList)
    }

    private fun addCardBinRangesConfig(parentKey: Long, childrenList: List<Long>) {
        if (cardBinRanges == null) cardBinRanges = mutableListOf()
        // Pairs are added as given, with no duplicate check. A repeated RefBinRangesConfig block,
        // or a repeated child, adds the same pair twice.
        val outList = childrenList.map {
            return@map CardBinRangesEntity(0L, 0L, parentKey, it)
        }
        cardBinRanges?.addAll(outList)
    }

    private fun addBinRangesApplicationConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (binRangesApplication == null) binRangesApplication = arrayListOf<BinRangesApplicationEntity>()

        // parseBinRangesConfig calls this with the range's index first and the app_index values
        // second. Example: range 2 with apps [1, 5] adds (0, 0, 2, 1) and (0, 0, 2, 5).
        val binRangesApplicationEntity = secondIndices.map {
            BinRangesApplicationEntity(0L, 0L, firstIndex, it)
        }
        binRangesApplication?.addAll(binRangesApplicationEntity)
    }

    private fun addHostCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (hostCurrency == null) {
            hostCurrency = arrayListOf<HostCurrencyEntity>()
        }

        // Each currency_index from a host's RefCurrencyConfig becomes one row keyed by that host's
        // index. A host at index 2 listing currencies 1 and 2 yields two rows, both with parent 2.
        val hostCurrencyEntity = secondIndices.map {
            HostCurrencyEntity(0L, 0L, firstIndex, it)
        }
        hostCurrency?.addAll(hostCurrencyEntity)
    }

    private fun addEmvAidCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (emvAidCurrency == null) {
            emvAidCurrency = arrayListOf<EmvAidCurrencyEntity>()
        }

        // This builds EMV AID currency rows the same way. An AID config with an empty
        // RefCurrencyConfig still creates the emvAidCurrency list, but adds nothing to it.
        val emvAidCurrencyEntity = secondIndices.map {
            EmvAidCurrencyEntity(0L, 0L, firstIndex, it)
        }
        emvAidCurrency?.addAll(emvAidCurrencyEntity)
    }

    private fun addPaywaveCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (paywaveCurrency == null) {
            paywaveCurrency = arrayListOf<PaywaveCurrencyEntity>()
        }

        // Paywave currency rows: one for each currency index, appended in the order the indices
        // appeared in the Ref block.
        val paywaveCurrencyEntity = secondIndices.map {
            PaywaveCurrencyEntity(0L, 0L, firstIndex, it)
        }
        paywaveCurrency?.addAll(paywaveCurrencyEntity)
    }

    private fun addPaypassCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (paypassCurrency == null) {
            paypassCurrency = arrayListOf<PaypassCurrencyEntity>()
        }

        val paypassCurrencyEntity = secondIndices.map {
            // Paypass currency rows are built the same way. Entries from different Paypass
            // sections sit in one list and are told apart only by their parent index.
            PaypassCurrencyEntity(0L, 0L, firstIndex, it)
        }
        paypassCurrency?.addAll(paypassCurrencyEntity)
    }

    private fun addQuickpassCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (quickpassCurrency == null) {
            quickpassCurrency = arrayListOf<QuickpassCurrencyEntity>()
        }

        val quickpassCurrencyEntity = secondIndices.map {
            // Quickpass currency rows follow the same pattern. A parent index of the entity's
            // default value shows that RefCurrencyConfig came before index in the section.
            QuickpassCurrencyEntity(0L, 0L, firstIndex, it)
        }
        quickpassCurrency?.addAll(quickpassCurrencyEntity)
    }

    private fun addJspeedyCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (jspeedyCurrency == null) {
            jspeedyCurrency = arrayListOf<JspeedyCurrencyEntity>()
        }

        val jspeedyCurrencyEntity = secondIndices.map {
            // Jspeedy currency rows: one for each currency index in the order it was listed, with
            // repeated indices kept.
            JspeedyCurrencyEntity(0L, 0L, firstIndex, it)
        }
        jspeedyCurrency?.addAll(jspeedyCurrencyEntity)
    }

    private fun addVccsCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (vccsCurrency == null) {
            vccsCurrency = arrayListOf<VccsCurrencyEntity>()
        }

        val vccsCurrencyEntity = secondIndices.map {
            // VCCS currency rows: parseVccsConfig supplies the entity's index, read at the time
            // its RefCurrencyConfig was reached.
            VccsCurrencyEntity(0L, 0L, firstIndex, it)
        }
        vccsCurrency?.addAll(vccsCurrencyEntity)
    }

    private fun addDiscoverCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (discoverCurrency == null) {
            discoverCurrency = arrayListOf<DiscoverCurrencyEntity>()
        }

        val discoverCurrencyEntity = secondIndices.map {
            // Discover currency rows are added to the loader's list and carried into
            // ConfigEntities as discoverCurrency.
            DiscoverCurrencyEntity(0L, 0L, firstIndex, it)
        }
        discoverCurrency?.addAll(discoverCurrencyEntity)
    }

    private fun addAmexCurrencyConfig(firstIndex: Long, secondIndices: List<Long>) {
        if (amexCurrency == null) {
            amexCurrency = arrayListOf<AmexCurrencyEntity>()
        }

        val amexCurrencyEntity = secondIndices.map {
            // Amex currency rows are keyed by the AmexContactlessConfig index and returned as
            // amexCurrency.
            AmexCurrencyEntity(0L, 0L, firstIndex, it)
        }
        amexCurrency?.addAll(amexCurrencyEntity)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun readText(parser: XmlPullParser): String {
        var result = ""
        // The parser is expected on a child's start tag. For an empty element, the next event is
        // that element's END_TAG, so the method returns an empty string and leaves the parser
        // where the caller's loop can step past it. Numeric callers then get a
        // NumberFormatException from toLong.
        if (parser.next() != XmlPullParser.TEXT) {
            return ""
        }
        // The text is returned untrimmed. A value with surrounding spaces or a line break around a
        // number reaches toLong() unchanged and throws.
        result = parser.text
        // nextTag skips whitespace and stops at the next tag, which for a text-only child is its
        // end tag. That is where the caller's loop expects the parser to be.
        parser.nextTag()
        return result
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun readLinkageIndicies(parser: XmlPullParser, tag: String): List<Long> {
        // The parser is expected on a Ref element's start tag and comes back on that element's end
        // tag. Children named tag are read as numbers in document order, and any other child is
        // passed to skipElement. Example: a RefHostConfig holding two host_index children, 2 and
        // 5, returns [2, 5]. A Ref element with no matching child returns an empty list.
        var result = arrayListOf<Long>()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            val name = parser.name
            if (name == tag) {
                // Repeated values are kept, so two children holding 5 give [5, 5]. An empty or
                // non-numeric child throws NumberFormatException here, which ends the whole load.
                val index = readText(parser).toLong()
                result.add(index)
            } else {
                skipElement(parser)
            }
        }
        return result
    }
}
