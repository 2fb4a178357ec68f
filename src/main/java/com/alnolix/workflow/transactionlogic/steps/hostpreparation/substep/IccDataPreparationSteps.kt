/*
 * Collects requested EMV tags from the kernel into one ICC data block and makes sure it carries a
 * Cryptogram Information Data object (9F27). If 9F27 is absent, getCryptogramInformationData
 * builds one from the card action analysis and execute appends it. TVR, TSI, unpredictable number,
 * ATC and cryptogram are read separately from emvSteps and passed through.
 */
package com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep

import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.toBerDataObjects
import com.alnolix.workflow.types.CardActionAnalysis
import com.alnolix.workflow.types.Logger

class IccDataPreparationSteps(private val emvSteps: EmvSteps) {
    fun execute(input: IccDataPreparationInput): IccDataPreparationOutput {
        // A tag string that is not hex throws NumberFormatException; "9F02" becomes 40706.
        val emvDataList = input.emvTags.map { it.toLong(16) }
        // If the kernel returns null, the data is empty, so a built CID becomes the whole ICC
        // data.
        val emvData = emvSteps.getTagsFromKernel(emvDataList)?.toDataObjects()?.bytes ?: byteArrayOf()
        val cid = getCryptogramInformationData(emvData, input.cardActionAnalysis)
        val tvr = emvSteps.tvr
        val tsi = emvSteps.tsi
        val unpredictableNumber = emvSteps.getTagFromKernel("9F37".toLong(16))
        val applicationCounter = emvSteps.getTagFromKernel("9F36".toLong(16))
        val applicationCryptogram = emvSteps.applicationCryptogram
        // The CID object is appended after the kernel data only when it was not found there and
        // had to be built.
        return IccDataPreparationOutput(
            iccData = emvData + cid,
            tvr = tvr,
            tsi = tsi,
            unpredictableNumber = unpredictableNumber,
            applicationCryptogram = applicationCryptogram,
            applicationTransactionCounter = applicationCounter
        )
    }

    private fun getCryptogramInformationData(
        iccData: ByteArray,
        actionAnalysisResult: CardActionAnalysis
    ): ByteArray {
        // 0x9F27 is 40743.
        val cid = iccData.toBerDataObjects().firstOrNull {
            it.tag == "9F27".toLong(16)
        }

        if (cid == null) {
            Logger.d("CID == null, need update CID.")

            // Build the missing CID (9F27) from the card action analysis result
            val cidHex = when (actionAnalysisResult) {
                // This when has no else, so a new CardActionAnalysis value stops compilation here.
                CardActionAnalysis.AAC -> CID_AAC
                CardActionAnalysis.ARQC -> CID_ARQC
                CardActionAnalysis.TC -> CID_TC
            }
            val valueCID = cidHex.hexToByteArray()
            // For ARQC, "80" becomes the single byte 0x80 and is encoded with tag 9F27.
            return TagValue("9F27".toLong(16), valueCID).bytesAsHex.hexToByteArray()
        }
        // Already in the kernel data, so nothing is appended
        return byteArrayOf()
    }

    /**
     * Each CID value is one byte written as hex.
     */
    companion object {
        private const val CID_AAC = "00"
        private const val CID_ARQC = "80"
        private const val CID_TC = "40"
    }
}
