/*
 * Decorates a CardDetection so that each search is delegated to the wrapped detector. When
 * SdeConfig does not allow the result, the clear track data is first captured into the shared
 * SensitiveData, and a copy with masked mag-stripe data is returned.
 */
package com.alnolix.ingp.p2pe

import com.alnolix.ingp.emv.CardDetection
import com.alnolix.ingp.emv.DetectionResult

class CardDetectionSdeWrapper(
    private val cardDetection: CardDetection,
    private val sdeConfig: SdeConfig,
    private val sensitiveData: SensitiveData
) : CardDetection {
    override suspend fun searchCard(
        iccInterface: Boolean,
        clessInteface: Boolean,
        swipeInterface: Boolean,
        timeoutMs: Int
    ): DetectionResult {
        val detectionResult = cardDetection.searchCard(iccInterface, clessInteface, swipeInterface, timeoutMs)
        // Allowed results, including every non-mag-reader read, pass through unchanged with
        // nothing captured.
        if (sdeConfig.allows(detectionResult)) {
            return detectionResult
        }
        sensitiveData.capture(detectionResult)
        return detectionResult.copy(
            magStripeData = obfuscate(detectionResult.magStripeData),
        )
    }

    override fun stopSearch() {
        cardDetection.stopSearch()
    }
}
