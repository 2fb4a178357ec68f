/*
 * Builds the ICC data returned to the host-preparation step. It asks the EMV kernel for the
 * requested tags and encodes them as BER bytes. From the same EmvSteps it reads the TVR, TSI, tags
 * 9F37 and 9F36, and the application cryptogram. If the encoded block has no 9F27 object, one is
 * built from the card action analysis result and appended, so the block ends up with exactly one.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.iccdatapreparation

import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.ber.DataObject
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.toBerDataObjects
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep.IccDataPreparationInput
import com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep.IccDataPreparationOutput
import com.alnolix.workflow.types.CardActionAnalysis

class SeafIccDataPreparationSteps(private val emvSteps: EmvSteps) {

    companion object {
        private const val CID_AAC = "00"
        private const val CID_ARQC = "80"
        private const val CID_TC = "40"
    }

    fun execute(input: IccDataPreparationInput): IccDataPreparationOutput {
        // Each tag string is parsed as hex, so "9F27" becomes 40743; a non-hex string throws
        // NumberFormatException.
        val emvTags = input.emvTags.map { it.toLong(16) }

        // A null result from the kernel or from the conversion gives an empty block instead of
        // failing, and a 9F27 object is still appended below.
        var iccData = emvSteps.getTagsFromKernel(emvTags)?.toDataObjects()?.bytes ?: ByteArray(0)

        val cid = getCryptogramInformationData(iccData, input.cardActionAnalysis)
        val tvr = emvSteps.tvr
        val tsi = emvSteps.tsi
        val terminalTransactionNumber = emvSteps.getTagFromKernel("9F37".toLong(16))
        val applicationTransactionNumber = emvSteps.getTagFromKernel("9F36".toLong(16))
        val cryptogram = emvSteps.applicationCryptogram

        // The CID is appended only when it was missing from the kernel data
        if (cid != null) iccData += cid

        return IccDataPreparationOutput(
            iccData,
            tvr,
            tsi,
            terminalTransactionNumber,
            cryptogram,
            applicationTransactionNumber
        )
    }

    /**
     * Returns the encoded 9F27 object only when iccData lacks one, and null when the kernel
     * already supplied it, so the tag is never added twice. The three outcomes map AAC to 00, ARQC
     * to 80 and TC to 40.
     */
    private fun getCryptogramInformationData(iccData: ByteArray,
                                             actionAnalysisResult: CardActionAnalysis
    ): ByteArray? {
        val cid = iccData.toBerDataObjects().firstOrNull { it.tag == "9F27".toLong(16) }
                ?: run {
            Logger.d("CID == null, need update CID.")
            val valueCID = when (actionAnalysisResult) {
                CardActionAnalysis.AAC -> CID_AAC.hexToByteArray()
                CardActionAnalysis.ARQC -> CID_ARQC.hexToByteArray()
                CardActionAnalysis.TC -> CID_TC.hexToByteArray()
            }
            // For ARQC this TagValue(9F27, 80) encodes as 9F 27 01 80, ready to be appended to the
            // raw block.
            return TagValue("9F27".toLong(16), valueCID).bytesAsHex.hexToByteArray()
        }
        return null
    }
}
