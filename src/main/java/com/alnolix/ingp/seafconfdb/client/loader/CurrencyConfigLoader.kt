/*
 * Reads every row of the currency configuration table exposed by a content provider and turns each
 * row into a currency config record. getCurrencyConfig queries the provider URI and looks up each
 * column's position once by name. It then walks the cursor row by row, converting SQL NULLs to
 * Kotlin nulls, and builds an entity that is added to the result list. The entity goes into a list
 * of records, so it must be a subtype of the record type. Nothing is kept between calls, and each
 * call runs a fresh query.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.CurrencyConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.CurrencyConfigEntity

class CurrencyConfigLoader(private val contentResolver: ContentResolver) {

    /**
     * Returns an empty list when query gives back null. Otherwise it returns one element per row
     * in the cursor's order, with no sorting or de-duplication done here.
     */
    fun getCurrencyConfig() : List<CurrencyConfigRecord> {
        val uri = Uri.parse("content://com.alnolix.standalone.confdb.contentprovider/currency_config")
        // Passing null for projection, selection, arguments and sort order asks for all columns of
        // all rows in the provider's default order.
        val cursor = contentResolver.query(uri, null, null,null,null)
        val listCurrencyConfig = mutableListOf<CurrencyConfigRecord>()
        // use closes the cursor after the loop, even if a read or the entity constructor throws.
        cursor?.use {
            // Positions are looked up once before the loop because they are the same for every
            // row. getColumnIndex returns -1 for a name the result lacks, so each of these columns
            // has to be present for the reads below to work.
            val indexColIndex = it.getColumnIndex("index")
            val currencyCodeTextColumnIndex = it.getColumnIndex("currency_code_text")
            val currencyCodeNumericColumnIndex = it.getColumnIndex("currency_code_numeric")
            val currencyExponentColumnIndex = it.getColumnIndex("currency_exponent")
            val maxAmountColumnIndex = it.getColumnIndex("max_amount")
            val minAmountColumnIndex = it.getColumnIndex("min_amount")
            val offlineSaleMaxAmountColumnIndex = it.getColumnIndex("offline_sale_max_amount")
            val refundMaxAmountColumnIndex = it.getColumnIndex("refund_max_amount")
            val refundLimitRequirePasswordColumnIndex = it.getColumnIndex("refund_limit_require_password")
            val cashMaxAmountColumnIndex = it.getColumnIndex("cash_max_amount")
            val terminalFloorLimitColumnIndex = it.getColumnIndex("terminal_floor_limit")
            val clessFloorLimitColumnIndex = it.getColumnIndex("cless_floor_limit")
            val clessCvmRequiredLimitColumnIndex = it.getColumnIndex("cless_cvm_required_limit")
            val clessTxnLimitColumnIndex = it.getColumnIndex("cless_txn_limit")
            val clessTxnLimitDvcColumnIndex = it.getColumnIndex("cless_txn_limit_dvc")
            val cashbackMaxAmountColumnIndex = it.getColumnIndex("cashback_max_amount")

            while(it.moveToNext()) {
                // The index column is read without a null check, unlike every other column in this
                // loop.
                val indexValue = it.getLong(indexColIndex)
                // Each optional column is checked with isNull first, so a SQL NULL becomes a
                // Kotlin null rather than whatever the getter returns. For example, a row with no
                // max_amount gives maxAmount = null.
                val currencyCodeTextValue = if (it.isNull(currencyCodeTextColumnIndex))
                    null else it.getString(currencyCodeTextColumnIndex)
                val currencyCodeNumericValue = if (it.isNull(currencyCodeNumericColumnIndex))
                    null else it.getLong(currencyCodeNumericColumnIndex)
                val currencyExponentValue = if (it.isNull(currencyExponentColumnIndex))
                    null else it.getLong(currencyExponentColumnIndex)
                val maxAmountValue = if (it.isNull(maxAmountColumnIndex))
                    null else it.getLong(maxAmountColumnIndex)
                val minAmountValue = if (it.isNull(minAmountColumnIndex))
                    null else it.getLong(minAmountColumnIndex)
                val offlineSaleMaxAmountValue = if (it.isNull(offlineSaleMaxAmountColumnIndex))
                    null else it.getLong(offlineSaleMaxAmountColumnIndex)
                val refundMaxAmountValue = if (it.isNull(refundMaxAmountColumnIndex))
                    null else it.getLong(refundMaxAmountColumnIndex)
                // refund_limit_require_password is read as a Long, like the amount columns, and is
                // not converted to a boolean.
                val refundLimitRequirePasswordValue = if (it.isNull(refundLimitRequirePasswordColumnIndex))
                    null else it.getLong(refundLimitRequirePasswordColumnIndex)
                val cashMaxAmountValue = if (it.isNull(cashMaxAmountColumnIndex))
                    null else it.getLong(cashMaxAmountColumnIndex)
                val terminalFloorLimitValue = if (it.isNull(terminalFloorLimitColumnIndex))
                    null else it.getLong(terminalFloorLimitColumnIndex)
                val clessFloorLimitValue = if (it.isNull(clessFloorLimitColumnIndex))
                    null else it.getLong(clessFloorLimitColumnIndex)
                val clessCvmRequiredLimitValue = if (it.isNull(clessCvmRequiredLimitColumnIndex))
                    null else it.getLong(clessCvmRequiredLimitColumnIndex)
                val clessTxnLimitValue = if (it.isNull(clessTxnLimitColumnIndex))
                    null else it.getLong(clessTxnLimitColumnIndex)
                val clessTxnLimitDvcValue = if (it.isNull(clessTxnLimitDvcColumnIndex))
                    null else it.getLong(clessTxnLimitDvcColumnIndex)
                val cashbackMaxAmountValue = if (it.isNull(cashbackMaxAmountColumnIndex))
                    null else it.getLong(cashbackMaxAmountColumnIndex)

                // The column cashback_max_amount maps to the parameter cashBackMaxAmount, with a
                // capital B. Every other column maps to the camel-cased form of its name.
                val configCurrencyElement = CurrencyConfigEntity(
                    index = indexValue, currencyCodeText=currencyCodeTextValue,
                    currencyCodeNumeric=currencyCodeNumericValue, currencyExponent=currencyExponentValue,
                    maxAmount=maxAmountValue, minAmount=minAmountValue, offlineSaleMaxAmount=offlineSaleMaxAmountValue,
                    refundMaxAmount=refundMaxAmountValue, refundLimitRequirePassword=refundLimitRequirePasswordValue,
                    cashMaxAmount=cashMaxAmountValue, terminalFloorLimit=terminalFloorLimitValue,
                    clessFloorLimit=clessFloorLimitValue, clessCvmRequiredLimit=clessCvmRequiredLimitValue,
                    clessTxnLimit=clessTxnLimitValue, clessTxnLimitDvc=clessTxnLimitDvcValue,
                    cashBackMaxAmount=cashbackMaxAmountValue
                )
                listCurrencyConfig.add(configCurrencyElement)
            }
        }
        return listCurrencyConfig
    }
}
