/*
 * Builds the tag 9F33 terminal-capabilities value for a transaction, starting from the hex string
 * in the input. It first requires a card config for the selected currency index. For the two
 * contactless entry modes it also requires an AID. When isNoCvmByCVMRequiredLimit holds for the
 * amount, it looks up the contactless config for that AID and may clear several capability bits.
 * Any missing config or AID ends the step with a Result.Error code instead of a tag.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.config.getClessConfigByAidValue
import com.alnolix.config.getSelectedCurrencyCardConfig
import com.alnolix.config.isNoCvmByCVMRequiredLimit
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.turnOff
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvTerminalCapabilitiesInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvTerminalCapabilitiesOutput
import com.alnolix.workflow.types.EntryMode

class UpdateEmvTerminalCapabilitiesSubStep {

    fun execute(input: UpdateEmvTerminalCapabilitiesInput): Result<UpdateEmvTerminalCapabilitiesOutput> {
        val result = arrayListOf<TagValue>()
        // Declared as var because setRequiredNoCvm may replace it; otherwise the decoded input
        // bytes are output unchanged.
        var terminalCapabilities: ByteArray = input.terminalCapabilities.hexToByteArray()

        val listCurrencyCardConfig = input.listCurrencyCardConfig
        val indexOfSelectedCurrency = input.indexOfSelectedCurrency
        val selectedCurrencyCard = listCurrencyCardConfig.getSelectedCurrencyCardConfig(indexOfSelectedCurrency)
        // This check runs before the entry mode is looked at, so contact transactions also fail
        // with INVALID_PARAMETER when the index has no config.
        if (selectedCurrencyCard == null) {
            Logger.e("Error: selectedCurrencyCard == null")
            val errorCode = UpdateEmvTerminalCapabilitiesError.INVALID_PARAMETER.errorCode
            return Result.Error(errorCode)
        }

        // Only CLESS_MSD and CLESS_EMV can change the capabilities; every other entry mode outputs
        // the input value as decoded.
        if (input.entryMode == EntryMode.CLESS_MSD || input.entryMode == EntryMode.CLESS_EMV) {
            val aid = input.applicationIdentifier
            if (aid == null) {
                Logger.e("Error: input.applicationIdentifier == null")
                val errorCode = UpdateEmvTerminalCapabilitiesError.INVALID_PARAMETER.errorCode
                return Result.Error(errorCode)
            }
            // When this check is false, the contactless config lookup is skipped, so an unknown
            // AID causes an error only when the check is true.
            if (selectedCurrencyCard.isNoCvmByCVMRequiredLimit(input.emvAmount.value)) {
                // The AID bytes are matched against configs as a hex string.
                val selectedClessConfig = input.listClessConfig.getClessConfigByAidValue(aid.value.toHexString())
                if (selectedClessConfig == null) {
                    Logger.e("Error: selectedClessConfig == null")
                    // An AID with no contactless config gets CARD_NOT_SUPPORT rather than
                    // INVALID_PARAMETER.
                    val errorCode = UpdateEmvTerminalCapabilitiesError.CARD_NOT_SUPPORT.errorCode
                    return Result.Error(errorCode)
                }
                // The config's terminalCapabilities is only tested for being non-empty, and its
                // content is not copied into the output.
                if (selectedClessConfig.terminalCapabilities.isNotEmpty()) {
                    terminalCapabilities = setRequiredNoCvm(terminalCapabilities)
                }
            }
        }

        // Set Terminal Capabilities ---------------------------------------------------------
        result.add(TagValue("9F33".toLong(16),terminalCapabilities))
        // The tag number comes from parsing "9F33" as base-16, and the tag carries the possibly
        // modified bytes.
        val output = UpdateEmvTerminalCapabilitiesOutput(TagValue("9F33".toLong(16),terminalCapabilities))
        return Result.Success(output)
    }

    /**
     * Calls turnOff with positions 2, 5, 6, 7 and 8, and execute uses the returned array as its
     * new working value.
     */
    private fun setRequiredNoCvm(currentTerminalCapabilitiesValue:  ByteArray ) : ByteArray{
        return currentTerminalCapabilitiesValue.turnOff(2, 5, 6, 7, 8)
    }
}
