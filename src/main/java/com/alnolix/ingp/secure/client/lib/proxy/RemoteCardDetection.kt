/*
 * Adapts a remote card-detection binder to the CardDetection interface. searchCard forwards the
 * interface flags and timeout unchanged and converts the parcelable reply into a DetectionResult,
 * while stopSearch is passed straight through.
 */
package com.alnolix.ingp.secure.client.lib.proxy

import com.alnolix.ingp.emv.CardDetection
import com.alnolix.ingp.emv.DetectionResult
import com.alnolix.ingp.secure.api.ICardDetection
import com.alnolix.ingp.secure.api.PDetectionResult

class RemoteCardDetection(
    private val cardDetectionBinder: ICardDetection
) : CardDetection {

    override suspend fun searchCard(iccInterface: Boolean, clessInteface: Boolean, swipeInterface: Boolean, timeoutMs: Int):
            DetectionResult {
        // The extension below copies the five fields by position, so its argument order must match
        // the DetectionResult constructor.
        val detectionResult = cardDetectionBinder.searchCard(iccInterface, clessInteface, swipeInterface, timeoutMs)
        return detectionResult.toDetectionResult()
    }

    override fun stopSearch() {
        cardDetectionBinder.stopSearch()
    }
}

// Extension (internal) function
internal fun PDetectionResult.toDetectionResult() = DetectionResult(
    cardDetectedOn,
    magStripeData,
    clessCardType,
    error,
    errorMessage
)
