package com.alnolix.ingp.seafconfdb.room.loader

import com.alnolix.ingp.seafconfdb.room.entity.JspeedyConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.PaypassConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.PaywaveConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.QuickpassConfigEntity
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

// Parsers for the paywave, paypass, quickpass and jspeedy configuration blocks: each reads
// the child tags of one block into an entity and appends it to the matching list.
class SeafMerchantConfigXmlLoader {

    // Per card scheme lists of configs
    private var jspeedyConfig: MutableList<JspeedyConfigEntity>? = null
    private var paywaveConfig: MutableList<PaywaveConfigEntity>? = null
    private var paypassConfig: MutableList<PaypassConfigEntity>? = null
    private var quickpassConfig: MutableList<QuickpassConfigEntity>? = null

    @Throws(XmlPullParserException::class, IOException::class)
    private fun parsePaywaveConfig(parser: XmlPullParser) {
        // The list is created on the first block of this scheme. After that call it is non-null,
        // even if later parsing fails, so the add below cannot be skipped by a null list.
        if (paywaveConfig == null)
            paywaveConfig = mutableListOf<PaywaveConfigEntity>()

        with(PaywaveConfigEntity()) {
            // The loop stops at the first END_TAG it meets, so each reader called below must
            // consume its child up to and including that child's end tag. Otherwise the block
            // would end after its first child.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG)
                    continue

                // A RefCurrencyConfig is linked using whatever index holds when it is read, so in
                // the XML "index" must come before RefCurrencyConfig. Numeric fields go through
                // toLong(), which throws NumberFormatException on empty or non-numeric text.
                when (parser.name ?: continue) {
                    "index" -> index = readText(parser).toLong()
                    "kernel_to_use" -> kernelToUse = readText(parser)
                    "terminal_transaction_qualifiers" -> terminalTransactionQualifiers = readText(parser)
                    "aid_options" -> aidOptions = readText(parser)
                    "aid_proprietary_identifier" -> aidProprietaryIdentifier = readText(parser)
                    "term_supported_fdda_versions" -> termSupportedFddaVersions = readText(parser)
                    "aid_index" -> aidIndex = readText(parser).toLong()
                    "RefCurrencyConfig" -> addPaywaveCurrencyConfig(index, readLinkageIndicies(parser, "currency_index"))
                }
            }

            // The entity is appended only after the block's closing tag is reached. If a read
            // throws partway through, nothing is appended, but the list created above stays.
            // Repeated blocks with the same index are all appended, with no check for duplicates.
            paywaveConfig?.add(this)
        }
    }

    /**
     * Follows the same rules as parsePaywaveConfig: children are read until the block's end tag,
     * "index" must precede RefCurrencyConfig, and the entity is appended only once the block
     * closes.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    private fun parsePaypassConfig(parser: XmlPullParser) {
        if (paypassConfig == null)
            paypassConfig = mutableListOf<PaypassConfigEntity>()

        with(PaypassConfigEntity()) {
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG)
                    continue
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
                }
            }

            // A block that throws before closing leaves paypassConfig without this entity.
            paypassConfig?.add(this)
        }
    }

    /**
     * Same rules as parsePaywaveConfig, applied to the quickpass tag set.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    private fun parseQuickpassConfig(parser: XmlPullParser) {
        if (quickpassConfig == null)
            quickpassConfig = mutableListOf<QuickpassConfigEntity>()

        with(QuickpassConfigEntity()) {
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG)
                    continue

                when (parser.name ?: continue) {
                    "index" -> index = readText(parser).toLong()
                    "kernel_to_use" -> kernelToUse = readText(parser)
                    "terminal_transaction_qualifiers" -> terminalTransactionQualifiers = readText(parser)
                    "aid_options" -> aidOptions = readText(parser)
                    "aid_proprietary_identifier" -> aidProprietaryIdentifier = readText(parser)
                    "emv_terminal_capabilities" -> emvTerminalCapabilities = readText(parser)
                    "aid_index" -> aidIndex = readText(parser).toLong()
                    "RefCurrencyConfig" -> addQuickpassCurrencyConfig(index, readLinkageIndicies(parser, "currency_index"))
                }
            }

            // The entity is appended only when the loop reaches the block's end tag.
            quickpassConfig?.add(this)
        }
    }

    /**
     * Same rules as parsePaywaveConfig, applied to the jspeedy tag set. "aid_index" and "index"
     * both go through toLong(), so empty text in either throws.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    private fun parseJspeedyConfig(parser: XmlPullParser) {
        if (jspeedyConfig == null)
            jspeedyConfig = mutableListOf<JspeedyConfigEntity>()

        with(JspeedyConfigEntity()) {
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG)
                    continue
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
                }
            }

            // The entity is appended only when the loop reaches the block's end tag.
            jspeedyConfig?.add(this)
        }
    }
}
