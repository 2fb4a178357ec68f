/*
 * Reads every row of the paypass_config table from a content provider and returns each row as a
 * PaypassConfigEntity, in a list typed as PaypassConfigRecord. The loader keeps only the
 * ContentResolver it is given. getPaypassConfig builds the provider URI and queries all columns.
 * It then finds each column's position once by name and walks the cursor row by row. SQL NULL
 * becomes Kotlin null in every field except the index key and merchant custom data.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.PaypassConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.PaypassConfigEntity

class PaypassConfigLoader(private val contentResolver: ContentResolver) {
    /**
     * The lint check is suppressed because getColumnIndex returns -1 for an absent column, and
     * these positions go straight to the getters unchecked. Every named column must therefore be
     * present in the provider's result.
     */
    @SuppressLint("Range")
    fun getPaypassConfig(): List<PaypassConfigRecord> {
        // Rows are gathered as entities, and the same list is returned as
        // List<PaypassConfigRecord>. Kotlin's read-only List is covariant, so this compiles only
        // while the entity type is a record.
        val result = ArrayList<PaypassConfigEntity>()
        var cursor: Cursor? = null
        // The authority and the path segment together pick the provider's table. A rename on the
        // provider side must be matched here.
        val uri = Uri.parse(
            "content://com.alnolix.standalone.confdb.contentprovider/paypass_config"
        )
        // Passing null for projection, selection, arguments and sort order asks for all columns of
        // all rows in the provider's own order.
        cursor = contentResolver.query(
            uri, null, null, null, null
        )
        // use closes the cursor when the loop ends or a getter throws. If query returned null,
        // this block is skipped and an empty list is returned.
        cursor?.use {
            // Positions are looked up once, before the loop, so each row reuses them rather than
            // searching by name again.
            val index = cursor.getColumnIndex("index")
            val aidIndex = cursor.getColumnIndex("aid_index")
            val kernelToUse = cursor.getColumnIndex("kernel_to_use")
            val aidOptions = cursor.getColumnIndex("aid_options")
            val aidProprietaryIdentifier =
                cursor.getColumnIndex("aid_proprietary_identifier")
            val emvTerminalCapabilities =
                cursor.getColumnIndex("emv_terminal_capabilities")
            val mchipCvmCapRequired = cursor.getColumnIndex("mchip_cvm_cap_required")
            val mChipCvmCapNotRequired =
                cursor.getColumnIndex("mchip_cvm_cap_not_required")
            val mStripeCvmCapRequired =
                cursor.getColumnIndex("mstripe_cvm_cap_required")
            val mStripeCvmCapNotRequired =
                cursor.getColumnIndex("mstripe_cvm_cap_not_required")
            val paypassDefaultUdol = cursor.getColumnIndex("paypass_default_udol")
            val emvTerminalRiskMgrData = cursor.getColumnIndex("emv_terminal_risk_mgr_data")
            val emvTacDefault = cursor.getColumnIndex("emv_tac_default")
            val emvTacDenial = cursor.getColumnIndex("emv_tac_denial")
            val emvTacOnline = cursor.getColumnIndex("emv_tac_online")
            val transactionCategoryCode = cursor.getColumnIndex("transaction_category_code")
            val emvDefaultTdol = cursor.getColumnIndex("emv_default_tdol")
            val kernelTerminalSupportedLanguages = cursor.getColumnIndex("kernel_terminal_supported_languages")
            val emvTransactionType = cursor.getColumnIndex("emv_transaction_type")
            val kernelConfiguration = cursor.getColumnIndex("kernel_configuration")
            val securityCapability = cursor.getColumnIndex("security_capability")
            val supportedCapkIndexList = cursor.getColumnIndex("supported_capk_index_list")
            val emvAppVersionTerm = cursor.getColumnIndex("emv_app_version_term")
            val cardDataInputCapability = cursor.getColumnIndex("card_data_input_capability")
            val mstripeAppVersionTerm = cursor.getColumnIndex("mstripe_app_version_term")
            val merchantCustomData = cursor.getColumnIndex("merchant_custom_data")
            // The cursor starts before the first row and moveToNext returns false after the last,
            // so an empty result adds nothing.
            while (cursor.moveToNext()) {
                // The index key is read with getLong without an isNull check, unlike every other
                // column. aidIndex is the only other column read as a number; the rest are read as
                // strings.
                val entity = PaypassConfigEntity(
                    index = cursor.getLong(index),
                    aidIndex = if (cursor.isNull(aidIndex)) null else cursor.getLong(aidIndex),
                    kernelToUse = if (cursor.isNull(kernelToUse)) null else cursor.getString(kernelToUse),
                    aidOptions = if (cursor.isNull(aidOptions)) null else cursor.getString(aidOptions),
                    aidProprietaryIdentifier = if (cursor.isNull(aidProprietaryIdentifier)) null else cursor.getString(aidProprietaryIdentifier),
                    emvTerminalCapabilities = if (cursor.isNull(emvTerminalCapabilities)) null else cursor.getString(emvTerminalCapabilities),
                    mchipCvmCapRequired = if (cursor.isNull(mchipCvmCapRequired)) null else cursor.getString(mchipCvmCapRequired),
                    mchipCvmCapNotRequired = if (cursor.isNull(mChipCvmCapNotRequired)) null else cursor.getString(mChipCvmCapNotRequired),
                    mstripeCvmCapRequired = if (cursor.isNull(mStripeCvmCapRequired)) null else cursor.getString(mStripeCvmCapRequired),
                    mstripeCvmCapNotRequired = if (cursor.isNull(mStripeCvmCapNotRequired)) null else cursor.getString(mStripeCvmCapNotRequired),
                    paypassDefaultUdol = if (cursor.isNull(paypassDefaultUdol)) null else cursor.getString(paypassDefaultUdol),
                    emvTerminalRiskMgrData = if (cursor.isNull(emvTerminalRiskMgrData)) null else cursor.getString(emvTerminalRiskMgrData),
                    emvTacDefault = if (cursor.isNull(emvTacDefault)) null else cursor.getString(emvTacDefault),
                    emvTacDenial = if (cursor.isNull(emvTacDenial)) null else cursor.getString(emvTacDenial),
                    emvTacOnline = if (cursor.isNull(emvTacOnline)) null else cursor.getString(emvTacOnline),
                    transactionCategoryCode = if (cursor.isNull(transactionCategoryCode)) null else cursor.getString(transactionCategoryCode),
                    emvDefaultTdol = if (cursor.isNull(emvDefaultTdol)) null else cursor.getString(emvDefaultTdol),
                    kernelTerminalSupportedLanguages = if (cursor.isNull(kernelTerminalSupportedLanguages)) null else cursor.getString(kernelTerminalSupportedLanguages),
                    emvTransactionType = if (cursor.isNull(emvTransactionType)) null else cursor.getString(emvTransactionType),
                    kernelConfiguration = if (cursor.isNull(kernelConfiguration)) null else cursor.getString(kernelConfiguration),
                    securityCapability = if (cursor.isNull(securityCapability)) null else cursor.getString(securityCapability),
                    supportedCapkIndexList = if (cursor.isNull(supportedCapkIndexList)) null else cursor.getString(supportedCapkIndexList),
                    emvAppVersionTerm = if (cursor.isNull(emvAppVersionTerm)) null else cursor.getString(emvAppVersionTerm),
                    cardDataInputCapability = if (cursor.isNull(cardDataInputCapability)) null else cursor.getString(cardDataInputCapability),
                    mstripeAppVersionTerm = if (cursor.isNull(mstripeAppVersionTerm)) null else cursor.getString(mstripeAppVersionTerm),
                    // merchant custom data is never null; a missing value becomes an empty string
                    merchantCustomData = if (cursor.isNull(merchantCustomData)) "" else cursor.getString(merchantCustomData) )


                // One entity is appended per row in cursor order, so the list keeps the provider's
                // ordering and any repeated rows.
                result.add(entity)
            }
        }
        return result
    }
}
