/*
 * Loads every row that a separate content provider serves from its issuer_config table and returns
 * each row as an IssuerConfigEntity, typed as IssuerConfigRecord. It follows the same steps as the
 * ISO 8583 host loader, pointed at a different table path. The URI is built in place, column
 * positions are looked up by name once, and the cursor is read row by row and closed at the end.
 * Every column except index is optional text that is copied as it is stored, with no parsing of
 * the mask or expiry values.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri
import com.alnolix.ingp.seafconfdb.record.IssuerConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.IssuerConfigEntity

class IssuerConfigLoader(private val contentResolver: ContentResolver) {

    fun getIssuerConfig(): List<IssuerConfigRecord> {
        // Only the final path segment, issuer_config, tells this URI apart from the one the host
        // config loader builds against the same provider authority.
        val uriString = StringBuilder().append(
            "content://",
            "com.alnolix.standalone.confdb.contentprovider",
            "/",
            "issuer_config"
        ).toString()

        // With null projection, selection and sort order, the provider returns all columns of all
        // rows in its default order. If query returns null, the let block is skipped and an empty
        // list comes back.
        val cursor = contentResolver.query(Uri.parse(uriString), null, null, null, null)
        val listIssuerConfig = ArrayList<IssuerConfigRecord>()
        cursor?.let {
            // The lookups run once per call, before any row is read, and each loop pass then reads
            // cells by these stored positions.
            val cursorIndexOfIndex = cursor.getColumnIndex("index")
            val cursorIndexOfLabel = cursor.getColumnIndex("label")
            val cursorIndexOfPanMaskDisplay = cursor.getColumnIndex("pan_mask_display")
            val cursorIndexOfPanMaskForMerchantReceipt = cursor.getColumnIndex("pan_mask_for_merchant_receipt")
            val cursorIndexOfPanMaskForCustomerReceipt = cursor.getColumnIndex("pan_mask_for_customer_receipt")
            val cursorIndexOfPanMaskForBankReceipt = cursor.getColumnIndex("pan_mask_for_bank_receipt")
            val cursorIndexOfExpiryDataForDisplay = cursor.getColumnIndex("expiry_data_for_display")
            val cursorIndexOfExpiryDataForMerchantReceipt = cursor.getColumnIndex("expiry_data_for_merchant_receipt")
            val cursorIndexOfExpiryDataForCustomerReceipt = cursor.getColumnIndex("expiry_data_for_customer_receipt")
            val cursorIndexOfExpiryDataForBankReceipt = cursor.getColumnIndex("expiry_data_for_bank_receipt")

            // use closes the cursor when the loop finishes, and also when a read inside it throws.
            cursor.use {
                while (cursor.moveToNext()) {
                    // index is read with getLong and no null check, so it is the only field mapped
                    // without a null branch. Each other column goes through isNull first, so SQL
                    // NULL becomes Kotlin null instead of a string.
                    listIssuerConfig.add(
                        IssuerConfigEntity(
                            index = cursor.getLong(cursorIndexOfIndex),
                            label = if (cursor.isNull(cursorIndexOfLabel)) null else cursor.getString(cursorIndexOfLabel),
                            panMaskDisplay =
                                if (cursor.isNull(cursorIndexOfPanMaskDisplay)) null else cursor.getString(cursorIndexOfPanMaskDisplay),
                            panMaskForMerchantReceipt =
                                if (cursor.isNull(cursorIndexOfPanMaskForMerchantReceipt)) null else cursor.getString(cursorIndexOfPanMaskForMerchantReceipt),
                            panMaskForCustomerReceipt =
                                if (cursor.isNull(cursorIndexOfPanMaskForCustomerReceipt)) null else cursor.getString(cursorIndexOfPanMaskForCustomerReceipt),
                            panMaskForBankReceipt =
                                if (cursor.isNull(cursorIndexOfPanMaskForBankReceipt)) null else cursor.getString(cursorIndexOfPanMaskForBankReceipt),
                            expiryDataForDisplay =
                                if (cursor.isNull(cursorIndexOfExpiryDataForDisplay)) null else cursor.getString(cursorIndexOfExpiryDataForDisplay),
                            expiryDataForMerchantReceipt =
                                if (cursor.isNull(cursorIndexOfExpiryDataForMerchantReceipt)) null else cursor.getString(cursorIndexOfExpiryDataForMerchantReceipt),
                            expiryDataForCustomerReceipt =
                                if (cursor.isNull(cursorIndexOfExpiryDataForCustomerReceipt)) null else cursor.getString(cursorIndexOfExpiryDataForCustomerReceipt),
                            expiryDataForBankReceipt =
                                if (cursor.isNull(cursorIndexOfExpiryDataForBankReceipt)) null else cursor.getString(cursorIndexOfExpiryDataForBankReceipt)
                        )
                    )
                }
            }
        }

        // Holds one record per cursor row, in the order the provider returned them.
        return listIssuerConfig
    }
}
