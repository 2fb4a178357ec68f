/*
 * Chooses which EMV application name to show for a card. It reads the card application's preferred
 * name and label, and falls back to kernel tags 9F12 and 50, decoding those one character per
 * byte. It returns the label unless tag 9F11, hex-encoded, padded and converted to binary, equals
 * Constants.ISSUER_CODE_TABLE_INDEX_01. In that case it returns the preferred name, even when that
 * is null.
 */
package com.alnolix.workflow.handler

import com.alnolix.ingp.emv.CardApplication
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.types.toHexString
import com.alnolix.workflow.types.Constants
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.hexToBinary

class ApplicationPreferredNameHandler {

    /**
     * This function reads the preferredName from the card application and  application label from the card based on conditions
     * and returns the application name
     */

    fun getApplicationPreferredName(
        cardApplication: CardApplication,
        emvSteps: EmvSteps
    ): String? {
        val issuerCodeTableIndex = emvSteps.getTagFromKernel("9F11".toLong(16))
        // This calls the private one-argument overload of the same name, which reads tag 9F12 only
        // when the card application has no preferred name.
        val preferredName = cardApplication.preferredName ?: getApplicationPreferredName(emvSteps)
        val label = cardApplication.label ?: getApplicationLabelName(emvSteps)
        var appName = label
        Logger.d("preferredName $preferredName, label $label")
        issuerCodeTableIndex?.let { byteArray ->
            val issuerIndexConvert =
                byteArray.toHexString().padStart(Constants.LENGTH_OF_ISSUER_CODE_TABLE_INDEX, Constants.ZERO_CHAR).hexToBinary()
            Logger.d("issuerIndexConvert $issuerIndexConvert")
            // If 9F11 is absent or holds any other value, appName stays the label. The label may
            // itself be null when neither source supplies one.
            if (issuerIndexConvert == Constants.ISSUER_CODE_TABLE_INDEX_01) {
                appName = preferredName
            }
        }
        return appName
    }

    /**
     *This function return the ApplicationPreferredName by reading tag "9F12"
     */
    private fun getApplicationPreferredName(emvSteps: EmvSteps): String? {
        val appName = emvSteps.getTagFromKernel("9F12".toLong(16))
        return if (appName != null && appName.isNotEmpty()) {
            buildString {
                // Each byte becomes the char with the same numeric code. An empty or absent tag
                // gives null rather than an empty string.
                appName.forEach { append(it.toInt().toChar()) }
            }
        } else {
            null
        }
    }

    /**
     *This function return the ApplicationLabel by reading tag "50"
     */
    private fun getApplicationLabelName(emvSteps: EmvSteps): String? {
        val appName = emvSteps.getTagFromKernel("50".toLong(16))
        return if (appName != null && appName.isNotEmpty()) {
            buildString {
                appName.forEach { append(it.toInt().toChar()) }
            }
        } else {
            null
        }
    }
}
