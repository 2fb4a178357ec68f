/*
 * Reads every row of the jspeedy_config table from a content provider and turns each row into a
 * JspeedyConfigEntity. getJspeedyConfig builds the content URI, queries it with no projection,
 * filter or sort order, looks up each column position once, then walks the cursor row by row,
 * reading each value and keeping SQL NULL as Kotlin null. The entities are collected in a list and
 * returned as JspeedyConfigRecord values. This only compiles because JspeedyConfigEntity is a
 * subtype of JspeedyConfigRecord.
 */
package com.alnolix.ingp.seafconfdb.client.loader

import android.content.ContentResolver
import android.net.Uri

import com.alnolix.ingp.seafconfdb.record.JspeedyConfigRecord
import com.alnolix.ingp.seafconfdb.room.entity.JspeedyConfigEntity

/**
 * Loader for JspeedyConfig.
 *
 * This loader fetches the Jspeedy configuration.
 *
 * @property contentResolver The ContentResolver used for querying the ContentProvider.
 */
class JspeedyConfigLoader(private val contentResolver: ContentResolver) {

    /**
     * Fetches the Jspeedy configuration.
     *
     * This method queries the ContentProvider for the Jspeedy configuration data.
     *
     * @return The list of JspeedyConfigRecord.
     */
    fun getJspeedyConfig(): List<JspeedyConfigRecord> {
        val uri = Uri.parse(
            StringBuilder().append(
                "content://",
                "com.alnolix.standalone.confdb.contentprovider",
                "/",
                "jspeedy_config"
            ).toString()
        )
        // Passing null for projection, selection, arguments and sort order asks for all columns of
        // all rows in the provider's default order. The result may be null, and in that case the
        // method returns an empty list.
        val cursor = contentResolver.query(uri, null, null, null, null)
        val listJspeedyConfig = mutableListOf<JspeedyConfigEntity>()

        // use closes the cursor when the block ends, including when a read inside the loop throws.
        cursor?.use {
            // Column positions are looked up by name once, before the loop, so each row only does
            // indexed reads; getColumnIndex returns -1 for a name the cursor does not have.
            val columnIndexIndex = it.getColumnIndex("index")
            val columnIndexAidIndex = it.getColumnIndex("aid_index")
            val columnIndexKernelToUse = it.getColumnIndex("kernel_to_use")
            val columnIndexAidOptions = it.getColumnIndex("aid_options")
            val columnIndexJcbCombinationOptions = it.getColumnIndex("jcb_combination_options")
            val columnIndexJcbImplementationOptions = it.getColumnIndex("jcb_implementation_options")
            val columnIndexJcbTerminalInterchangeProfiles = it.getColumnIndex("jcb_terminal_interchange_profiles")
            val columnIndexJcbThresholdBiasedRandSel = it.getColumnIndex("jcb_threshold_biased_rand_sel")
            val columnIndexJcbMdol = it.getColumnIndex("jcb_mdol")
            val columnIndexEmvRandomSel = it.getColumnIndex("emv_random_sel")
            val columnIndexEmvMaxRandomSel = it.getColumnIndex("emv_max_random_sel")
            val columnIndexEmvMerchantNameLocation = it.getColumnIndex("emv_merchant_name_location")
            val columnIndexEmvTacDefault = it.getColumnIndex("emv_tac_default")
            val columnIndexEmvTacDenial = it.getColumnIndex("emv_tac_denial")
            val columnIndexEmvTacOnline = it.getColumnIndex("emv_tac_online")
            // A fresh cursor sits before the first row, so moveToNext both advances and ends the
            // loop; a cursor with no rows leaves the list empty.
            while (it.moveToNext()) {
                // index is read without a null check and is treated as always present, unlike
                // every other column.
                val index = it.getLong(columnIndexIndex)
                // The isNull check keeps a missing value distinct: a NULL aid_index becomes null
                // here, whereas a bare getLong would usually yield 0.
                val aidIndex = if (it.isNull(columnIndexAidIndex)) null else it.getLong(columnIndexAidIndex)
                val kernelToUse = if (it.isNull(columnIndexKernelToUse)) null else it.getString(columnIndexKernelToUse)
                val aidOptions = if (it.isNull(columnIndexAidOptions)) null else it.getString(columnIndexAidOptions)
                val jcbCombinationOptions = if (it.isNull(columnIndexJcbCombinationOptions)) null else it.getString(columnIndexJcbCombinationOptions)
                val jcbImplementationOptions = if (it.isNull(columnIndexJcbImplementationOptions)) null else it.getString(columnIndexJcbImplementationOptions)
                val jcbTerminalInterchangeProfiles = if (it.isNull(columnIndexJcbTerminalInterchangeProfiles)) null else it.getString(columnIndexJcbTerminalInterchangeProfiles)
                val jcbThresholdBiasedRandSel = if (it.isNull(columnIndexJcbThresholdBiasedRandSel)) null else it.getString(columnIndexJcbThresholdBiasedRandSel)
                val jcbMdol = if (it.isNull(columnIndexJcbMdol)) null else it.getString(columnIndexJcbMdol)
                val emvRandomSel = if (it.isNull(columnIndexEmvRandomSel)) null else it.getString(columnIndexEmvRandomSel)
                val emvMaxRandomSel = if (it.isNull(columnIndexEmvMaxRandomSel)) null else it.getString(columnIndexEmvMaxRandomSel)
                val emvMerchantNameLocation = if (it.isNull(columnIndexEmvMerchantNameLocation)) null else it.getString(columnIndexEmvMerchantNameLocation)
                val emvTacDefault = if (it.isNull(columnIndexEmvTacDefault)) null else it.getString(columnIndexEmvTacDefault)
                val emvTacDenial = if (it.isNull(columnIndexEmvTacDenial)) null else it.getString(columnIndexEmvTacDenial)
                val emvTacOnline = if (it.isNull(columnIndexEmvTacOnline)) null else it.getString(columnIndexEmvTacOnline)

                // Named arguments tie each cursor value to its entity property, so the order of
                // the constructor parameters does not matter.
                val jspeedyConfig = JspeedyConfigEntity(
                    index = index,
                    aidIndex = aidIndex,
                    kernelToUse = kernelToUse,
                    aidOptions = aidOptions,
                    jcbCombinationOptions = jcbCombinationOptions,
                    jcbImplementationOptions = jcbImplementationOptions,
                    jcbTerminalInterchangeProfiles = jcbTerminalInterchangeProfiles,
                    jcbThresholdBiasedRandSel = jcbThresholdBiasedRandSel,
                    jcbMdol = jcbMdol,
                    emvRandomSel = emvRandomSel,
                    emvMaxRandomSel = emvMaxRandomSel,
                    emvMerchantNameLocation = emvMerchantNameLocation,
                    emvTacDefault = emvTacDefault,
                    emvTacDenial = emvTacDenial,
                    emvTacOnline = emvTacOnline
                )
                // Rows are appended in cursor order, so the list keeps the provider's row order.
                listJspeedyConfig.add(jspeedyConfig)
            }
        }

        // The mutable list is returned as a read-only List; List's covariance lets the entities
        // stand as records.
        return listJspeedyConfig
    }
}
