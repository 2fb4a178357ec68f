/*
 * Reads every row of the card_config table from another app's content provider and turns each row
 * into a card configuration record. One call builds the content URI, queries it with no
 * projection, selection or sort order, and then looks up each column's index once. It walks the
 * cursor row by row, converts each nullable column to a typed value, and packs the values into a
 * CardConfigEntity. The method returns all the rows in the order the cursor gives them, and the
 * loader keeps no state between calls.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.CardConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.CardConfigEntity
import com.alnolix.ingp.seafconfdb.room.toCardScheme
import com.alnolix.ingp.seafconfdb.room.toCvv

/**
 * Holds only the ContentResolver passed in, so each call to getCardConfig queries the provider
 * again and nothing is cached.
 */
class CardConfigLoader(private val contentResolver: ContentResolver) {



    /**
     * Returns one record per cursor row. When query returns null, the use block is skipped, and
     * both that case and an empty cursor give an empty list rather than null.
     */
    fun getCardConfig(): List<CardConfigRecord>{
        // The list is typed by CardConfigRecord, yet the loop adds CardConfigEntity objects. That
        // compiles only because the entity is stored as that record type.
        val listCardConfig = ArrayList<CardConfigRecord> ()

        // Construct the URI for the data you want to query
        val uri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("com.alnolix.standalone.confdb.contentprovider")
            .appendPath("card_config")
            .build()

        // Call the query() method on the ContentResolver object to retrieve the data
        val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)

        // Process the data returned by the ContentProvider
        cursor?.use {
            // Column indexes are found by name once, before the loop, and every row reuses them.
            // getColumnIndex returns -1 for a name the cursor lacks. The string names here must
            // match the provider's column names exactly, so renaming a column on either side means
            // changing it here too.
            val cursorColumnIndex = cursor.getColumnIndex("index")
            val cursorColumnCardLabel = cursor.getColumnIndex("card_label")
            val cursorColumnCardScheme = cursor.getColumnIndex("card_scheme")
            val cursorColumnPanMinLength = cursor.getColumnIndex("pan_min_length")
            val cursorColumnPanMaxLength = cursor.getColumnIndex("pan_max_length")
            // The variable name is used as it stands. It holds the index of the issuer_index
            // column, which is read into issuerIndex below.
            val cursorColumnCssuerIndex = cursor.getColumnIndex("issuer_index")
            val cursorColumnCvvManualEntry = cursor.getColumnIndex("cvv_manual_entry")
            val cursorColumnCvvMotoSale = cursor.getColumnIndex("cvv_moto_sale")
            val cursorColumnCardSaleEnable = cursor.getColumnIndex("card_sale_enable")
            val cursorColumnCardCashEnable = cursor.getColumnIndex("card_cash_enable")
            val cursorColumnCardPreauthEnable = cursor.getColumnIndex("card_pre_auth_enable")
            val cursorColumnCardOfflineSaleEnable = cursor.getColumnIndex("card_offline_sale_enable")
            val cursorColumnCardRefundEnable = cursor.getColumnIndex("card_refund_enable")
            val cursorColumnCardVoidEnable = cursor.getColumnIndex("card_void_enable")
            val cursorColumnCardVoidPreAuthEnable = cursor.getColumnIndex("card_void_pre_auth_enable")
            val cursorColumnCardPreAuthCompEnable = cursor.getColumnIndex("card_pre_auth_comp_enable")
            val cursorColumnCardMotoSaleEnable = cursor.getColumnIndex("card_moto_sale_enable")
            val cursorColumnCardBalanceEnable = cursor.getColumnIndex("card_balance_enable")
            val cursorColumnCardAdjustEnable = cursor.getColumnIndex("card_adjust_enable")
            val cursorColumnCardVoidSaleEnable = cursor.getColumnIndex("card_void_sale_enable")
            val cursorColumnCardVoidAdjustEnable = cursor.getColumnIndex("card_void_adjust_enable")
            val cursorColumnCardVoidRefundEnable = cursor.getColumnIndex("card_void_refund_enable")
            val cursorColumnCardVoidCashEnable = cursor.getColumnIndex("card_void_cash_enable")
            val cursorColumnCardVoidAuthCompleteEnable = cursor.getColumnIndex("card_void_auth_complete_enable")
            val cursorColumnCardPurchaseWithCashBackEnable = cursor.getColumnIndex("card_purchase_with_cashback_enable")
            val cursorColumnCardVoidPurchaseWithCashBackEnable = cursor.getColumnIndex("card_void_purchase_with_cashback_enable")
            val cursorColumnMagstripePinRequired = cursor.getColumnIndex("magstripe_pin_required")
            val cursorColumnManualPinRequired = cursor.getColumnIndex("manual_pin_required")
            val cursorColumnCardPinBypassEnable = cursor.getColumnIndex("card_pin_bypass_enable")
            val cursorColumnCheckSvc = cursor.getColumnIndex("check_svc")
            val cursorColumnLuhnCheckRequired = cursor.getColumnIndex("luhn_check_required")
            val cursorColumnExpiryDateCheckRequired = cursor.getColumnIndex("expiry_date_check_required")
            val cursorColumnCardEcoSaleEnable = cursor.getColumnIndex("card_eco_sale_enable")
            val cursorColumnCardVoidSaleEcoEnable = cursor.getColumnIndex("card_void_eco_sale_enable")
            val cursorColumnCardSwipeIntoEcoCashEnable = cursor.getColumnIndex("card_swipe_into_ecocash_enable")
            val cursorColumnCardVoidSwipeIntoEcoCashEnable = cursor.getColumnIndex("card_void_swipe_into_ecocash_enable")

            // A fresh cursor sits before the first row, so the first moveToNext moves onto row
            // one. The loop ends when moveToNext returns false. For an empty result that happens
            // on the first call, and the list stays empty.
            while (cursor.moveToNext()) {
                // index is the only column read without an isNull test. getLong returns a
                // primitive long, so index is never null here, unlike every other field.
                val index = cursor.getLong(cursorColumnIndex)
                // Each remaining column follows one pattern: an SQL NULL stays Kotlin null, and
                // only a non-null cell is read and converted. This lets the entity tell "not set"
                // apart from a real value.
                val cardLabel = if(cursor.isNull(cursorColumnCardLabel)) null else cursor.getString(cursorColumnCardLabel)
                // The raw text goes through the toCardScheme extension from the room package, and
                // that conversion runs only for a non-null cell.
                val cardScheme = if(cursor.isNull(cursorColumnCardScheme)) null else cursor.getString(cursorColumnCardScheme).toCardScheme()
                // The PAN lengths and the issuer index are read as Long, matching the Long fields
                // the entity is built with below.
                val panMinLength = if(cursor.isNull(cursorColumnPanMinLength)) null else cursor.getLong(cursorColumnPanMinLength)
                val panMaxLength = if(cursor.isNull(cursorColumnPanMaxLength)) null else cursor.getLong(cursorColumnPanMaxLength)
                val issuerIndex = if(cursor.isNull(cursorColumnCssuerIndex)) null else cursor.getLong(cursorColumnCssuerIndex)
                // Both CVV columns are stored as text and turned into the entity's CVV type by the
                // toCvv extension. A NULL cell skips the conversion and gives null.
                val cvvManualEntry = if(cursor.isNull(cursorColumnCvvManualEntry)) null else cursor.getString(cursorColumnCvvManualEntry).toCvv()
                val cvvMotoSale = if(cursor.isNull(cursorColumnCvvMotoSale)) null else cursor.getString(cursorColumnCvvMotoSale).toCvv()
                // Flags are stored as integers and turned into nullable Booleans. Any non-zero
                // value is true and zero is false. For example, 1 or 2 give true, 0 gives false,
                // and NULL gives null, which is neither.
                val cardSaleEnable = if(cursor.isNull(cursorColumnCardSaleEnable)) null else cursor.getInt(cursorColumnCardSaleEnable) != 0
                val cardCashEnable = if(cursor.isNull(cursorColumnCardCashEnable)) null else cursor.getInt(cursorColumnCardCashEnable) != 0
                // The local is spelled cardPreauthEnable, and it is passed to the constructor
                // parameter cardPreAuthEnable.
                val cardPreauthEnable = if(cursor.isNull(cursorColumnCardPreauthEnable)) null else cursor.getInt(cursorColumnCardPreauthEnable) != 0
                val cardOfflineSaleEnable = if(cursor.isNull(cursorColumnCardOfflineSaleEnable)) null else cursor.getInt(cursorColumnCardOfflineSaleEnable) != 0
                val cardRefundEnable = if(cursor.isNull(cursorColumnCardRefundEnable)) null else cursor.getInt(cursorColumnCardRefundEnable) != 0
                val cardVoidEnable = if(cursor.isNull(cursorColumnCardVoidEnable)) null else cursor.getInt(cursorColumnCardVoidEnable) != 0
                val cardVoidPreAuthEnable = if(cursor.isNull(cursorColumnCardVoidPreAuthEnable)) null else cursor.getInt(cursorColumnCardVoidPreAuthEnable) != 0
                val cardPreAuthCompEnable = if(cursor.isNull(cursorColumnCardPreAuthCompEnable)) null else cursor.getInt(cursorColumnCardPreAuthCompEnable) != 0
                val cardMotoSaleEnable = if(cursor.isNull(cursorColumnCardMotoSaleEnable)) null else cursor.getInt(cursorColumnCardMotoSaleEnable) != 0
                val cardBalanceEnable = if(cursor.isNull(cursorColumnCardBalanceEnable)) null else cursor.getInt(cursorColumnCardBalanceEnable) != 0
                val cardAdjustEnable = if(cursor.isNull(cursorColumnCardAdjustEnable)) null else cursor.getInt(cursorColumnCardAdjustEnable) != 0
                val cardVoidSaleEnable = if(cursor.isNull(cursorColumnCardVoidSaleEnable)) null else cursor.getInt(cursorColumnCardVoidSaleEnable) != 0
                val cardVoidAdjustEnable = if(cursor.isNull(cursorColumnCardVoidAdjustEnable)) null else cursor.getInt(cursorColumnCardVoidAdjustEnable) != 0
                val cardVoidRefundEnable = if(cursor.isNull(cursorColumnCardVoidRefundEnable)) null else cursor.getInt(cursorColumnCardVoidRefundEnable) != 0
                val cardVoidCashEnable = if(cursor.isNull(cursorColumnCardVoidCashEnable)) null else cursor.getInt(cursorColumnCardVoidCashEnable) != 0
                val cardVoidAuthCompleteEnable = if(cursor.isNull(cursorColumnCardVoidAuthCompleteEnable)) null else cursor.getInt(cursorColumnCardVoidAuthCompleteEnable) != 0
                val cardPurchaseWithCashBackEnable = if(cursor.isNull(cursorColumnCardPurchaseWithCashBackEnable)) null else cursor.getInt(cursorColumnCardPurchaseWithCashBackEnable) != 0
                val cardVoidPurchaseWithCashBackEnable = if(cursor.isNull(cursorColumnCardVoidPurchaseWithCashBackEnable)) null else cursor.getInt(cursorColumnCardVoidPurchaseWithCashBackEnable) != 0
                // The order in which flags are read here does not need to match the constructor's
                // parameter order. The named arguments below pair each local with its field.
                val magstripePinRequired = if(cursor.isNull(cursorColumnMagstripePinRequired)) null else cursor.getInt(cursorColumnMagstripePinRequired) != 0
                val manualPinRequired = if(cursor.isNull(cursorColumnManualPinRequired)) null else cursor.getInt(cursorColumnManualPinRequired) != 0
                val cardPinBypassEnable = if(cursor.isNull(cursorColumnCardPinBypassEnable)) null else cursor.getInt(cursorColumnCardPinBypassEnable) != 0
                val checkSvc = if(cursor.isNull(cursorColumnCheckSvc)) null else cursor.getInt(cursorColumnCheckSvc) != 0
                val luhnCheckRequired = if(cursor.isNull(cursorColumnLuhnCheckRequired)) null else cursor.getInt(cursorColumnLuhnCheckRequired) != 0
                val expiryDateCheckRequired = if(cursor.isNull(cursorColumnExpiryDateCheckRequired)) null else cursor.getInt(cursorColumnExpiryDateCheckRequired) != 0
                val cardEcoSaleEnable = if(cursor.isNull(cursorColumnCardEcoSaleEnable)) null else cursor.getInt(cursorColumnCardEcoSaleEnable) != 0
                // This value comes from the card_void_eco_sale_enable column. It is passed to the
                // entity as cardVoidEcoSaleEnable, even though the local name orders the words
                // differently.
                val cardVoidSaleEcoEnable = if(cursor.isNull(cursorColumnCardVoidSaleEcoEnable)) null else cursor.getInt(cursorColumnCardVoidSaleEcoEnable) != 0
                val cardSwipeIntoEcoCashEnable = if(cursor.isNull(cursorColumnCardSwipeIntoEcoCashEnable)) null else cursor.getInt(cursorColumnCardSwipeIntoEcoCashEnable) != 0
                val cardVoidSwipeIntoEcoCashEnable = if(cursor.isNull(cursorColumnCardVoidSwipeIntoEcoCashEnable)) null else cursor.getInt(cursorColumnCardVoidSwipeIntoEcoCashEnable) != 0

                // Named arguments bind each value to its field by name, so a renamed or reordered
                // entity parameter shows up as a compile error rather than a silent swap. Their
                // order differs from the reading order above, for example cardPinBypassEnable and
                // checkSvc.
                val cardConfigEntity = CardConfigEntity(
                    index = index,
                    cardLabel = cardLabel,
                    cardScheme = cardScheme,
                    panMinLength = panMinLength,
                    panMaxLength = panMaxLength,
                    issuerIndex = issuerIndex,
                    cvvManualEntry = cvvManualEntry,
                    cvvMotoSale = cvvMotoSale,
                    cardSaleEnable = cardSaleEnable,
                    cardCashEnable = cardCashEnable,
                    cardPreAuthEnable = cardPreauthEnable,
                    cardOfflineSaleEnable = cardOfflineSaleEnable,
                    cardRefundEnable = cardRefundEnable,
                    cardVoidEnable = cardVoidEnable,
                    cardVoidPreAuthEnable = cardVoidPreAuthEnable,
                    cardPreAuthCompEnable = cardPreAuthCompEnable,
                    cardMotoSaleEnable = cardMotoSaleEnable,
                    cardBalanceEnable = cardBalanceEnable,
                    cardAdjustEnable = cardAdjustEnable,
                    cardVoidSaleEnable = cardVoidSaleEnable,
                    cardVoidAdjustEnable = cardVoidAdjustEnable,
                    cardVoidRefundEnable = cardVoidRefundEnable,
                    cardVoidCashEnable = cardVoidCashEnable,
                    cardVoidAuthCompleteEnable = cardVoidAuthCompleteEnable,
                    cardPurchaseWithCashBackEnable = cardPurchaseWithCashBackEnable,
                    cardVoidPurchaseWithCashBackEnable = cardVoidPurchaseWithCashBackEnable,
                    cardPinBypassEnable = cardPinBypassEnable,
                    cardEcoSaleEnable = cardEcoSaleEnable,
                    manualPinRequired = manualPinRequired,
                    magstripePinRequired = magstripePinRequired,
                    luhnCheckRequired = luhnCheckRequired,
                    expiryDateCheckRequired = expiryDateCheckRequired,
                    checkSvc = checkSvc,
                    cardVoidEcoSaleEnable = cardVoidSaleEcoEnable,
                    cardSwipeIntoEcoCashEnable = cardSwipeIntoEcoCashEnable,
                    cardVoidSwipeIntoEcoCashEnable = cardVoidSwipeIntoEcoCashEnable
                    )

                // Rows are appended in cursor order. No sort order was passed to query, so that
                // order is whatever the provider returns.
                listCardConfig.add(cardConfigEntity)
            }
        }
        // When the method reaches this line, use has already closed the cursor, and it also closes
        // it if any read above throws. The returned list holds only plain objects and no reference
        // to the cursor.
        return listCardConfig
    }
}
