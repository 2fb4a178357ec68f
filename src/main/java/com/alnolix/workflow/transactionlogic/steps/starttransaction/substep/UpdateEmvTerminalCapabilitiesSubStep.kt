package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.config.getClessConfigByAidValue
import com.alnolix.config.getSelectedCurrencyCardConfig
import com.alnolix.config.isNoCvmByCVMRequiredLimit
import com.alnolix.ingp.types.turnOff
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.EntryMode

class UpdateEmvTerminalCapabilitiesSubStep {
    /**
     * Every entry mode needs a valid selected currency config. Only contactless modes can change
     * the capabilities.
     */
    fun execute(input: UpdateEmvTerminalCapabilitiesInput): Result<UpdateEmvTerminalCapabilitiesOutput> {
        val result: MutableList<TagValue> = mutableListOf()
        // Returned as given unless the No CVM branch below rewrites it.
        var terminalCapabilities: ByteArray = hexToByteArray(input.terminalCapabilities)

        // retrieve currency card configuration by index of item selected
        val cardConfig =
            input.listCurrencyCardConfig.getSelectedCurrencyCardConfig(input.indexOfSelectedCurrency)
                ?: return Result.Error(UpdateEmvTerminalCapabilitiesError.INVALID_PARAMETER.errorCode)

        // Check No CVM statement for MSD and EMV transactions
        if (input.entryMode == EntryMode.CLESS_MSD || input.entryMode == EntryMode.CLESS_EMV) {
            // Contactless entry without an AID fails as INVALID_PARAMETER, even when the amount
            // would not trigger No CVM.
            val applicationIdentifier = input.applicationIdentifier
                ?: return Result.Error(UpdateEmvTerminalCapabilitiesError.INVALID_PARAMETER.errorCode)

            val isNoCvmRequired = cardConfig.isNoCvmByCVMRequiredLimit(input.emvAmount.value)
            if (isNoCvmRequired) {
                // find aid config by aid value
                val aidConfig =
                    input.listClessConfig.getClessConfigByAidValue(applicationIdentifier.value.toHexString())
                        ?: return Result.Error(UpdateEmvTerminalCapabilitiesError.INVALID_PARAMETER.errorCode)

                // check if terminal capabilities is not empty then set required No CVM
                if (aidConfig.terminalCapabilities.isNotEmpty()) {
                    // The AID config's capabilities are checked only for being non-empty. The bits
                    // are cleared on the input capabilities, not on the AID's.
                    terminalCapabilities = setRequiredNoCvm(terminalCapabilities)
                }
            }
        }

        // setting TagValue with updated data
        result.add(TagValue("9F33".toLong(16), terminalCapabilities))

        // 9F33 is the EMV Terminal Capabilities tag.
        val updatedTerminalCapabilities = TagValue("9F33".toLong(16), terminalCapabilities)
        val output = UpdateEmvTerminalCapabilitiesOutput(updatedTerminalCapabilities)
        return Result.Success(output)
    }

    /**
     * Turns off bits 2, 5, 6, 7 and 8 of the terminal capabilities so that no CVM is required.
     */
    private fun setRequiredNoCvm(currentTerminalCapabilitiesValue: ByteArray): ByteArray {
        return currentTerminalCapabilitiesValue.turnOff(2, 5, 6, 7, 8)
    }
}
