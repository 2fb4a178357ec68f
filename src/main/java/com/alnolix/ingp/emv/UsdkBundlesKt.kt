/*
 * Translates between typed parameters and the string-keyed Android Bundles exchanged with the
 * card-service SDK. Two functions build request bundles and one reads swiped track data back.
 */
@file:JvmName("UsdkBundlesKt")

package com.alnolix.ingp.emv

import android.os.Bundle
import com.alnolix.ingp.types.emv.SelectionMethod
import com.alnolix.ingp.types.iso7813.RawMagStripe

fun startSelectionBundle(
    selectionMethod: SelectionMethod,
    flagIccLog: Boolean,
    flagCtlAsCb: Byte,
    forceWaitCard: Boolean
): Bundle = Bundle().apply {
    // Each selection method maps to a fixed byte from 0 to 3. The when is exhaustive over the
    // enum, so adding a method fails to compile until it is mapped here.
    val flagPSE = when (selectionMethod) {
        SelectionMethod.PSE_THEN_AID -> 0
        SelectionMethod.PSE_ONLY -> 1
        SelectionMethod.AID_ONLY -> 2
        SelectionMethod.PPSE_ONLY -> 3
    }.toByte()
    putByte("flagPSE", flagPSE)
    putBoolean("flagICCLog", flagIccLog)
    putByte("flagCtlAsCb", flagCtlAsCb)
    putBoolean("forceWaitCard", forceWaitCard)
}

/**
 * A null bundle or a missing key yields a null track, so a RawMagStripe is returned even when no
 * data arrived.
 */
fun onCardSwipedBundle(bundle: Bundle?): RawMagStripe = RawMagStripe(
    bundle?.getString("TRACK1"),
    bundle?.getString("TRACK2"),
    bundle?.getString("TRACK3")
)

internal fun searchCardBundle(
    swipeInterface: Boolean,
    iccInterface: Boolean,
    clessInteface: Boolean,
    trackCheckEnabled: Boolean,
    lrcCheckEnabled: Boolean,
    ctrlFlagEnabled: Boolean,
    trkidWithWholeData: Int
): Bundle = Bundle().apply {
    // Each interface and check flag is stored under a fixed string key, which the receiving
    // service reads.
    putBoolean("supportMagCard", swipeInterface)
    putBoolean("supportICCard", iccInterface)
    putBoolean("supportRFCard", clessInteface)
    putBoolean("trackCheckEnabled", trackCheckEnabled)
    putBoolean("lrcCheckEnabled", lrcCheckEnabled)
    putBoolean("ctrlFlagEnabled", ctrlFlagEnabled)
    putInt("trkIdWithWholeData", trkidWithWholeData)
}
