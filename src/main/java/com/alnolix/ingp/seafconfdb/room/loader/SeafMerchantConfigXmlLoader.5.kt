package com.alnolix.ingp.seafconfdb.room.loader

import com.alnolix.ingp.seafconfdb.room.toBool
import com.alnolix.ingp.seafconfdb.room.toCardScheme
import com.alnolix.ingp.seafconfdb.room.toCvv
import com.alnolix.ingp.seafconfdb.room.entity.BinRangesConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.CardConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.HotCardEntity
import com.alnolix.ingp.seafconfdb.room.entity.SupportedAidsConfigEntity
import org.xmlpull.v1.XmlPullParser

/**
 * Reads the sections of the merchant configuration XML into lists of entities.
 */
class SeafMerchantConfigXmlLoader {

    /**
     * Each list stays null until its section is first parsed, then gathers one entity per parsed
     * element across calls.
     */
    private var cardConfig: MutableList<CardConfigEntity>? = null
    private var supportedAidsConfig: MutableList<SupportedAidsConfigEntity>? = null
    private var binRangesConfig: MutableList<BinRangesConfigEntity>? = null
    private var hotCard: MutableList<HotCardEntity>? = null

    /**
     * Expects the parser on a card element's start tag and leaves it on that element's end tag.
     */
    private fun parseCardConfig(parser: XmlPullParser) {
        if (cardConfig == null) {
            cardConfig = mutableListOf()
        }
        // The RefBinRangesConfig and RefHostConfig links take item.index as read so far, so the
        // index child must come before them in the XML, or the links get whatever index holds
        // before it is set.
        val item = CardConfigEntity()

        // next() stops at the first END_TAG it meets, so each handled child must be read through
        // its own end tag; only then does the loop end at this element's closing tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text such as whitespace between children is skipped here.
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            // A non-numeric value in a numeric field makes toLong() throw NumberFormatException,
            // which ends the whole load.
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
            }
        }

        // The item is added even when children are missing, so unset fields keep their defaults;
        // the safe call is needed because a var property can't be smart-cast.
        cardConfig?.add(item)
    }

    private fun parseSupportedAidsConfig(parser: XmlPullParser) {
        if (supportedAidsConfig == null) {
            supportedAidsConfig = mutableListOf()
        }
        val item = SupportedAidsConfigEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "index" -> item.index = readText(parser).toLong()
                "aid" -> item.aid = readText(parser)
            }
        }

        supportedAidsConfig?.add(item)
    }

    private fun parseBinRangesConfig(parser: XmlPullParser) {
        if (binRangesConfig == null) {
            binRangesConfig = mutableListOf()
        }
        // As with cards, RefApplication links use item.index as read so far, so index must come
        // first.
        val item = BinRangesConfigEntity()
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "pan_low_range" -> item.panLowRange = readText(parser).toLong()
                "pan_high_range" -> item.panHighRange = readText(parser).toLong()
                "index" -> item.index = readText(parser).toLong()
                "label" -> item.label = readText(parser)
                "RefApplication" -> addBinRangesApplicationConfig(
                    item.index,
                    readLinkageIndicies(parser, "app_index")
                )
            }
        }

        binRangesConfig?.add(item)
    }

    private fun parseHotCard(parser: XmlPullParser) {
        if (hotCard == null) {
            hotCard = mutableListOf()
        }
        val item = HotCardEntity()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            // sequence_number and pan_number stay as text, so leading zeros are kept.
            when (parser.name) {
                "sequence_number" -> item.sequenceNumber = readText(parser)
                "index" -> item.index = readText(parser).toLong()
                "label" -> item.label = readText(parser)
                "pan_number" -> item.primaryAccountNumber = readText(parser)
            }
        }
        // Every hot card element adds one entry; duplicates by index are not merged.
        hotCard?.add(item)
    }

}
