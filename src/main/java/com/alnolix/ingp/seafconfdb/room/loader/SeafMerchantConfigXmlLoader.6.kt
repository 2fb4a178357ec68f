package com.alnolix.ingp.seafconfdb.room.loader

import com.alnolix.ingp.seafconfdb.room.entity.AidPriorityConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.CapkConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.EmvAidConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.HostConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.IssuerConfigEntity
import com.alnolix.ingp.seafconfdb.room.toAidPriority
import com.alnolix.ingp.seafconfdb.room.toHostProtocol
import com.alnolix.ingp.seafconfdb.room.toKeyType
import org.xmlpull.v1.XmlPullParser

/**
 * Parses merchant configuration records from an XmlPullParser into per-type entity lists. Each
 * parse function expects the parser to be positioned on a record's start tag, and returns with it
 * on the end tag that closed the loop. State is kept across calls, so one instance accumulates
 * every record it is given.
 */
class SeafMerchantConfigXmlLoader {

    // holder for loaded configuration records, created on first use
    private var hostConfig: MutableList<HostConfigEntity>? = null
    private var aidPriorityConfig: MutableList<AidPriorityConfigEntity>? = null
    private var issuerConfig: MutableList<IssuerConfigEntity>? = null
    private var emvAidConfig: MutableList<EmvAidConfigEntity>? = null
    private var capkConfig: MutableList<CapkConfigEntity>? = null

    /**
     * Parse individual host config record.
     */
    private fun parseHostConfig(parser: XmlPullParser) {
        // The list is created only when the first record of this kind is parsed, so it stays null
        // when the XML has none. It is still created even if that record then fails to parse.
        if (hostConfig == null) {
            hostConfig = mutableListOf()
        }
        // Any child element missing from the XML leaves that field at the entity's initial value.
        // Repeated elements overwrite, so the last one wins.
        val config = HostConfigEntity()

        // The first END_TAG this loop sees is taken as the record's own closing tag. Each child
        // branch therefore has to leave the parser past that child's end tag, or the record would
        // end at its first field.
        loop@ while (true) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> {
                    break@loop
                }

                // Elements not matched below are not read here.
                XmlPullParser.START_TAG -> {
                    when (parser.name) {
                        "index" -> {
                            // This must come before RefCurrencyConfig in the XML. The currency
                            // linkage is recorded with whatever config.index holds when that
                            // element is reached, so a later "index" would not update it.
                            config.index = readText(parser).toLong()
                        }
                        "label" -> {
                            config.label = readText(parser)
                        }
                        "host_protocol" -> {
                            config.hostProtocol = toHostProtocol(readText(parser))
                        }
                        "spec_host_index" -> {
                            config.specHostIndex = readText(parser).toLong()
                        }
                        "pin_key_index" -> {
                            config.pinKeyIndex = readText(parser).toLong()
                        }
                        "acq_institution_id" -> {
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
                    }
                }
            }
        }

        // The list cannot be null here, but a mutable property is not smart-cast after the check
        // above, hence the safe call. Records are appended in document order, and duplicate
        // indexes are kept as separate entries.
        hostConfig?.add(config)
    }


    /**
     * Parse individual AID priority config record.
     */
    private fun parseAidPriorityConfig(parser: XmlPullParser) {
        if (aidPriorityConfig == null) {
            aidPriorityConfig = mutableListOf()
        }
        val config = AidPriorityConfigEntity()

        loop@ while (true) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> {
                    break@loop
                }

                XmlPullParser.START_TAG -> {
                    when (parser.name) {
                        "index" -> {
                            // As with hosts, a non-numeric or empty value throws, and the record
                            // is dropped.
                            config.index = readText(parser).toLong()
                        }
                        "aid_index" -> {
                            config.aidIndex = readText(parser).toLong()
                        }
                        "aid_priority" -> {
                            config.aidPriority = toAidPriority(readText(parser))
                        }
                        "host_index" -> {
                            config.hostIndex = readText(parser).toLong()
                        }
                    }
                }
            }
        }

        // Appended in document order, with no check for a repeated index or aid_index.
        aidPriorityConfig?.add(config)

    }


    /**
     * Parse individual issuer config record.
     */
    private fun parseIssuerConfig(parser: XmlPullParser) {
        if (issuerConfig == null) {
            issuerConfig = mutableListOf()
        }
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
        val config = EmvAidConfigEntity()

        loop@ while (true) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> {
                    break@loop
                }

                XmlPullParser.START_TAG -> {
                    when (parser.name) {
                        "index" -> {
                            // Must come before RefCurrencyConfig in the XML, because the currency
                            // linkage is recorded with the index value current at that point.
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
                            // Parsed as a whole number, so a value such as "20.5" throws here
                            // rather than being rounded.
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
        val config = CapkConfigEntity()

        loop@ while (true) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> {
                    break@loop
                }

                XmlPullParser.START_TAG -> {
                    when (parser.name) {
                        "index" -> {
                            // Only index is numeric in this record. The hex-style fields below are
                            // kept as the exact text read, with no length or format check here.
                            config.index = readText(parser).toLong()
                        }
                        "key_type" -> {
                            config.keyType = toKeyType(readText(parser))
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
                    }
                }
            }
        }

        // Records are appended in document order, so two keys with the same rid and rid_index both
        // stay in the list.
        capkConfig?.add(config)
    }
}
