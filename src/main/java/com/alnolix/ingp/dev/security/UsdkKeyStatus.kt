/*
 * Translates numeric pinpad error codes into KeyStatus values, with several codes sharing a status
 * and unlisted codes giving UNKNOWN_ERROR. condGetLastError reads lastError only when the caller
 * reports failure, so a leftover error is not reported after a successful call.
 */
package com.alnolix.ingp.dev.security

import com.brirara.apiservice.aidl.pinpad.UPinpad

// Maps USDK pinpad error codes to key statuses
internal fun keyStatusfromUsdkPinpadError(error: Int) = (
	when (error) {
		0 -> KeyStatus.OK
		2, 92 -> KeyStatus.PROVIDER_ERROR
		34 -> KeyStatus.NOT_ENOUGH_SPACE
		38 -> KeyStatus.PROVIDER_BUSY
		39, 50 -> KeyStatus.NOT_FOUND
		44 -> KeyStatus.DUKPT_COUNTER_OVERFLOW
		45, 46 -> KeyStatus.PROVIDER_STATE
		47, 52 -> KeyStatus.BAD_USAGE
		48 -> KeyStatus.BAD_MODE
		49, 54 -> KeyStatus.INVALID_ID
		63 -> KeyStatus.NO_ACCESS
		72 -> KeyStatus.PIN_ENTRY_TOO_VELOCITY
		73 -> KeyStatus.DUKPT_NOT_INITIALIZED
		74 -> KeyStatus.INCOMPATIBLE_KEY_SYSTEM
		75 -> KeyStatus.WEAK_KEY_VALUE
		76 -> KeyStatus.DUPLICATE_KEY_VALUE
		78 -> KeyStatus.ENCRYPT_MAG_TRACK_VELOCITY
		85 -> KeyStatus.KCV_MISMATCH
		else -> KeyStatus.UNKNOWN_ERROR
	}
)

internal fun UPinpad.condGetLastError(cond: Boolean) =
	if (cond) {
		keyStatusfromUsdkPinpadError(lastError)
	} else {
		KeyStatus.OK
	}
