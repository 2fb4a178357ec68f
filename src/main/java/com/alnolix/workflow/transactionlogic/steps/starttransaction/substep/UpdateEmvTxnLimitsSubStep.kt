/*
 * Builds the EMV limit tags from the selected currency card configuration. Contact entry modes get
 * only the terminal floor limit. Contactless MSD and EMV get a scheme-specific set chosen in
 * buildSpecificContactlessLimits, which reuses buildDefaultContactlessLimits for the MasterScheme
 * and fallback branches. A missing config makes every amount zero instead of failing, and execute
 * always returns success.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.config.StartTransactionCurrencyCardConfig
import com.alnolix.ingp.types.toBcd
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.toTagValues
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.JcbScheme
import com.alnolix.workflow.types.MasterScheme

class UpdateEmvTxnLimitsSubStep {
    fun execute(input: UpdateEmvTxnLimitsInput): Result<UpdateEmvTxnLimitsOutput> {
        val result: MutableList<TagValue> = mutableListOf()
        val cardConfigs = input.cardConfigs

        // Default limits
        if (input.entryMode !in listOf(EntryMode.CLESS_MSD, EntryMode.CLESS_EMV)) {
            // The floor limit is hex text padded to eight digits, not BCD; e.g. 5000 becomes
            // "00001388", and a null config gives "00000000".
            result.add(TagValue("9F1B".toLong(16), (cardConfigs?.emvTerminalFloorLimit ?: 0L).toString(16).padStart(8, '0')))
        } else {
            val specificContactlessLimits = buildSpecificContactlessLimits(input.cardScheme, input.cardConfigs)
            result.addAll(specificContactlessLimits)
        }
        // The list passes through toTagValues before wrapping; no branch yields an error.
        return Result.Success(UpdateEmvTxnLimitsOutput(result.toTagValues()))
    }

    /**
     * MasterScheme gets the four default tags plus DF8125, JcbScheme gets only its three DF9184
     * tags with no 9F1B, and any other scheme gets the four defaults.
     */
    private fun buildSpecificContactlessLimits(
        cardScheme: CardScheme,
        cardConfigs: StartTransactionCurrencyCardConfig?
    ): List<TagValue> {
        val result: MutableList<TagValue> = mutableListOf()

        // CLESS Txn Limits
        // MASTER
        if (cardScheme == MasterScheme) {
            // Default limits
            result.addAll(buildDefaultContactlessLimits(cardConfigs))
            // Contactless transaction limit (on-device CVM)
            result.add(TagValue("DF8125".toLong(16), (cardConfigs?.clessTxnLimitDvc ?: 0L).toBcd(6)))
        } else {
            // JCB
            if (cardScheme == JcbScheme) {
                result.addAll(
                    listOf(
                        TagValue("DF918402".toLong(16), (cardConfigs?.clessTxnLimit ?: 0L).toBcd(6)),
                        TagValue("DF918403".toLong(16), (cardConfigs?.clessCvmRequiredLimit ?: 0L).toBcd(6)),
                        TagValue("DF918401".toLong(16), (cardConfigs?.clessFloorLimit ?: 0L).toBcd(6))
                    )
                )
            } else {
                // Default limits
                result.addAll(buildDefaultContactlessLimits(cardConfigs))
            }
        }

        return result
    }

    /**
     * Each amount falls back to 0 when the config is null; the three contactless amounts use
     * toBcd(6), while 9F1B keeps the same hex form as the contact path.
     */
    private fun buildDefaultContactlessLimits(cardConfigs: StartTransactionCurrencyCardConfig?): List<TagValue> {
        return listOf(
            // Floor limit
            TagValue("9F1B".toLong(16), (cardConfigs?.emvTerminalFloorLimit ?: 0L).toString(16).padStart(8, '0')),
            // Contactless transaction limit (no on-device CVM)
            TagValue("DF8124".toLong(16), (cardConfigs?.clessTxnLimit ?: 0L).toBcd(6)),
            // Contactless CVM required limit
            TagValue("DF8126".toLong(16), (cardConfigs?.clessCvmRequiredLimit ?: 0L).toBcd(6)),
            // Contactless floor limit
            TagValue("DF8123".toLong(16), (cardConfigs?.clessFloorLimit ?: 0L).toBcd(6))
        )
    }
}
