package com.alnolix.ingp.seafconfdb.room.loader

import com.alnolix.ingp.seafconfdb.room.entity.AmexContactlessConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.CardBinRangesEntity
import com.alnolix.ingp.seafconfdb.room.entity.CardHostEntity
import com.alnolix.ingp.seafconfdb.room.entity.DiscoverConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.PinKeyConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.VccsConfigEntity
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Collects config rows from merchant XML into one list per section. Each list stays null until its
 * first element is parsed, so a caller sees null, not an empty list, for a section that never
 * appeared.
 */
class SeafMerchantConfigXmlLoader {

    private var vccsConfig: MutableList<VccsConfigEntity>? = null
    private var discoverConfig: MutableList<DiscoverConfigEntity>? = null
    private var amexContactlessConfig: MutableList<AmexContactlessConfigEntity>? = null
    private var pinKeyConfig: MutableList<PinKeyConfigEntity>? = null
    private var cardHost: MutableList<CardHostEntity>? = null
    private var cardBinRanges: MutableList<CardBinRangesEntity>? = null



    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseVccsConfig(parser: XmlPullParser) {
        if (vccsConfig == null) vccsConfig = mutableListOf()
        val vccsConfigEntity = VccsConfigEntity()

        // The loop stops at the first END_TAG it meets, which should be this element's closing
        // tag. Each handled child must therefore be read through its own end tag. An unlisted
        // child's end tag also stops the loop, and any sibling fields after it are not read.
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
                    // The link uses the index value held at this moment. An "index" child that
                    // comes after RefCurrencyConfig is not applied to the link, so "index" must
                    // come first in the XML.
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
            }
        }
        // The entity is added even when none of its children matched, so the list gets a row with
        // whatever defaults VccsConfigEntity() holds.
        vccsConfig?.add(vccsConfigEntity)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseDiscoverConfig(parser: XmlPullParser) {
        if (discoverConfig == null) discoverConfig = mutableListOf()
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
                    // This needs the same order as the VCCS section: "index" must appear before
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
            }
        }
        discoverConfig?.add(discoverConfigEntity)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseAmexContactlessConfig(parser: XmlPullParser) {
        if (amexContactlessConfig == null) amexContactlessConfig = mutableListOf()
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
                    // This needs the same order as the VCCS section: "index" must appear before
                    // RefCurrencyConfig.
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
            }
        }
        // The entity is added only once the element closes normally. An exception part way through
        // leaves the list unchanged.
        amexContactlessConfig?.add(amexContactlessConfigEntity)
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parsePinKeyConfig(parser: XmlPullParser) {
        if (pinKeyConfig == null) pinKeyConfig = mutableListOf()
        val pinKeyConfigEntity = PinKeyConfigEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name ?: continue) {
                "index" -> pinKeyConfigEntity.index = readText(parser).toLong()
                "label" -> pinKeyConfigEntity.label = readText(parser)
                "pin_key_location" -> pinKeyConfigEntity.pinKeyLocation = readText(parser)
            }
        }
        pinKeyConfig?.add(pinKeyConfigEntity)
    }


    private fun addCardHostConfig(parentKey: Long, childrenList: List<Long>) {
        // The list is created even when childrenList is empty, so after this call cardHost is
        // non-null even if no rows were added.
        if (cardHost == null) cardHost = mutableListOf()
        // This makes one row per child, each carrying parentKey. For parentKey 5 and children [1,
        // 2], it adds rows (0, 0, 5, 1) and (0, 0, 5, 2). Duplicate children give duplicate rows.
        val outList = childrenList.map {
            return@map CardHostEntity(0L, 0L, parentKey, it)
        }
        cardHost?.addAll(outList)
    }

    private fun addCardBinRangesConfig(parentKey: Long, childrenList: List<Long>) {
        if (cardBinRanges == null) cardBinRanges = mutableListOf()
        // This makes one row per child, in the same shape as addCardHostConfig. For parentKey 7
        // and children [3], it adds (0, 0, 7, 3).
        val outList = childrenList.map {
            return@map CardBinRangesEntity(0L, 0L, parentKey, it)
        }
        cardBinRanges?.addAll(outList)
    }

}
