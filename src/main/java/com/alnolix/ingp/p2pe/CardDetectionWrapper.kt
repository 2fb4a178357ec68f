package com.alnolix.ingp.p2pe

import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.ingp.emv.DetectionResult
import com.alnolix.ingp.types.iso7813.RawMagStripe

/**
 * Returns true for non-mag-reader reads, missing stripe data or no PAN on either track; otherwise
 * it is true only when the PAN starts, ignoring case, with a listed entry, e.g. PAN "4111…"
 * against ["4111"] gives true.
 */
fun SdeConfig.allows(
    detectionResult: DetectionResult
): Boolean =
    (
        if (detectionResult.cardDetectedOn == DetectionInterface.MAG_READER) {
            detectionResult.magStripeData
                ?.let {
                    // Track 2 PAN takes precedence; track 1 PAN is only checked when track 2 has none
                    it.track2?.pan
                        ?.let { pan -> panWhileList.any { bin -> pan.startsWith(bin, true) } }
                        ?: it.track1?.pan
                            ?.let { pan -> panWhileList.any { bin -> pan.startsWith(bin, true) } }
                        ?: true
                } ?: true
        } else {
            true
        }
        )!!

fun SensitiveData.capture(
    detectionResult: DetectionResult
) {
    // Other interfaces leave any previously captured tracks in place rather than clearing them.
    if (detectionResult.cardDetectedOn == DetectionInterface.MAG_READER) {
        track1Ms = detectionResult.magStripeData?.track1?.data
        track2Ms = detectionResult.magStripeData?.track2?.data
    }
}

/**
 * Null input yields null; absent tracks stay null, and each present track goes through its own
 * masking function.
 */
fun obfuscate(magStripe: RawMagStripe?): RawMagStripe? =
    magStripe?.let {
        RawMagStripe(
            rawTrack1 = magStripe.rawTrack1?.maskTrack1Data(),
            rawTrack2 = magStripe.rawTrack2?.maskTrack2Data(),
            rawTrack3 = magStripe.rawTrack3?.maskTrack3Data()
        )
    }
