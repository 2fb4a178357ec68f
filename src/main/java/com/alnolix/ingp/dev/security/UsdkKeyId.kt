/*
 * Parses text key ids of two whitespace-separated hex fields into a region, kap number and key
 * index, with a KAPId built from region and kap. withUsdkKeyId runs a block on a parsed id and
 * rethrows RemoteException as a plain Exception.
 */
package com.alnolix.ingp.dev.security

import android.os.RemoteException

import com.brirara.apiservice.aidl.pinpad.KAPId

// Key ids are written as "<kap number> <key index>", both in hex
internal val usdkKeyIdRegex by lazy {
	"""^([\dabcdefABCDEF]{1,4})\s+([\dabcdefABCDEF]{1,2})$""".toRegex()
}

internal data class UsdkKeyId(
	val regionId: Int,
	val kapNum: Int,
	val keyId: Int
) {
	val kapId: KAPId = KAPId(regionId, kapNum)
}

internal fun String.toUsdkKeyId(regionId: Int) =
	usdkKeyIdRegex.matchEntire(this)?.let {
		// For example, "1A 05" gives kapNum 26 and keyId 5. The regex caps the fields at four and
		// two hex digits, so toInt(16) cannot overflow.
		val kapNum = it.groupValues[1].toInt(16)
		val keyId = it.groupValues[2].toInt(16)
		UsdkKeyId(regionId, kapNum, keyId)
	}

private inline fun <T : Any> withUsdkKeyId(regionId: Int, keyId: String, block: (UsdkKeyId) -> T): T {
	val usdkKeyId = keyId.toUsdkKeyId(regionId)
	try {
		// An id that fails the regex throws NullPointerException here and the block never runs.
		return block(usdkKeyId!!)
	} catch (e: RemoteException) {
		throw Exception(e.message)
	}
}
