/*
 * Decides whether a contactless magstripe read is reported as contactless EMV. execute asks the
 * kernel for the Application Interchange Profile and turns it into a bit string. When that profile
 * is present and the entry mode is CLESS_MSD, execute compares one bit with a scheme-specific
 * constant. updateEntryModeProfile maps the resulting flag to a matching pair of entry modes. In
 * every other case, the input entry mode is returned with its own PAN entry mode.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.types.toHexString
import com.alnolix.workflow.types.CardScheme
import com.alnolix.workflow.types.Constants
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.PanEntryMode
import com.alnolix.workflow.types.toPanEntryMode
import com.alnolix.workflow.types.hexToBinary

class UpdateEntryModeProfileStep(private val emvSteps: EmvSteps) {

    suspend fun execute(input: UpdateEntryModeProfileInput): UpdateEntryModeProfileOutput {
        Logger.d("Begin step with input = \n $input")

        // Tag 82 (Application Interchange Profile) as a 16-character bit string
        val applicationInterchangeProfile = emvSteps.getTagFromKernel(
            Constants.EMV_TAG_IC_AIP.toLong(16),
        )?.takeIf { it.isNotEmpty() }?.toHexString()?.hexToBinary()?.padStart(Constants.APPLICATION_INTERCHANGE_PROFILE_BINARY_LENGTH, Constants.ZERO_CHAR)

        // A missing or empty profile, or any entry mode other than CLESS_MSD, skips the scheme
        // check entirely. The bit string was padded with leading zeros, so index 8 always exists.
        return if (
            !applicationInterchangeProfile.isNullOrEmpty() &&
            input.entryMode == EntryMode.CLESS_MSD
        ) {
            // Index 8 is the first bit of the second byte. For example, a profile of 1980 hex
            // becomes 0001100110000000, so index 8 is 1.
            val isSupportCLessEmvMode = when (input.cardScheme) {
                CardScheme.VISA_SCHEME, CardScheme.CUP_SCHEME -> {
                    // first bit of the second AIP byte must be 0
                    applicationInterchangeProfile.substring(8, 9).toInt() == Constants.VISA_SUPPORT_CONTACTLESS_EMV_MODE
                }

                CardScheme.MASTER_SCHEME, CardScheme.JCB_SCHEME -> {
                    // first bit of the second AIP byte must be 1
                    applicationInterchangeProfile.substring(8, 9).toInt() == Constants.MASTER_SUPPORT_CONTACTLESS_EMV_MODE
                }

                else ->
                    // other schemes are treated as supporting contactless EMV
                    true
            }
            updateEntryModeProfile(isSupportCLessEmvMode)
        } else {
            // In this passthrough case, the PAN entry mode is derived from the unchanged entry
            // mode.
            UpdateEntryModeProfileOutput(
                input.entryMode,
                input.entryMode.toPanEntryMode(),
            )
        }
    }

    /**
     * Supported gives CLESS_EMV with CTLESS_EMV, and unsupported keeps CLESS_MSD with CTLESS_MSD,
     * so the two output fields always agree.
     */
    private fun updateEntryModeProfile(
        isSupportCLessEmvMode: Boolean,
    ): UpdateEntryModeProfileOutput {
        val entryMode: EntryMode
        val panEntryMode: PanEntryMode
        if (isSupportCLessEmvMode) {
            entryMode = EntryMode.CLESS_EMV
            panEntryMode = PanEntryMode.CTLESS_EMV
        } else {
            entryMode = EntryMode.CLESS_MSD
            panEntryMode = PanEntryMode.CTLESS_MSD
        }
        return UpdateEntryModeProfileOutput(entryMode, panEntryMode)
    }
}
