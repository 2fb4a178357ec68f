/*
 * Loads encrypted key blocks into pinpad slots under a fixed key-encryption key. Each public load
 * method passes its own numeric key type to loadKeyBlock. That method parses the text id and
 * requires its kap number to match this instance's. It then opens the pinpad, sets the block
 * format, loads the key and closes the pinpad. The outcome goes into _status, so status always
 * reflects the most recent load.
 */
package com.alnolix.ingp.dev.security

import android.os.RemoteException

import com.brirara.apiservice.aidl.pinpad.UPinpad

/**
 * The when has no else branch, so it must cover every KeyBlockFormat and adding a format forces a
 * new code here.
 */
internal fun usdkEncKeyFmt(keyBlockFormat: KeyBlockFormat) = (
	when (keyBlockFormat) {
		KeyBlockFormat.TDES_ECB -> 0
		KeyBlockFormat.TDES_CBC -> 4
		KeyBlockFormat.AES192 -> 6
		KeyBlockFormat.TR31 -> 3
	}
)

internal class UsdkKeyEncryptionKey(
	private val pinpad: UPinpad,
	private val kapNum: Int,
	private val kekKeyId: Int
) : KeyEncryptionKey {

	// Starts as OK, so status reads OK before any load has run.
	private var _status = KeyStatus.OK
	override val status: KeyStatus
		get() = _status

	override fun loadKeyEncryptionKey(
		keyId: String,
		keyBlock: ByteArray,
		keyBlockFormat: KeyBlockFormat,
		kcv: ByteArray?
	) = loadKeyBlock(0, keyId, keyBlock, keyBlockFormat, kcv)

	override fun loadPinKey(
		keyId: String,
		keyBlock: ByteArray,
		keyBlockFormat: KeyBlockFormat,
		kcv: ByteArray?
	) = loadKeyBlock(2, keyId, keyBlock, keyBlockFormat, kcv)

	override fun loadDataKey(
		keyId: String,
		keyBlock: ByteArray,
		keyBlockFormat: KeyBlockFormat,
		kcv: ByteArray?
	) = loadKeyBlock(4, keyId, keyBlock, keyBlockFormat, kcv)

	override fun loadMacKey(
		keyId: String,
		keyBlock: ByteArray,
		keyBlockFormat: KeyBlockFormat,
		kcv: ByteArray?
	) = loadKeyBlock(1, keyId, keyBlock, keyBlockFormat, kcv)

	override fun loadCbcMacKey(
		keyId: String,
		keyBlock: ByteArray,
		keyBlockFormat: KeyBlockFormat,
		kcv: ByteArray?
	) = loadKeyBlock(5, keyId, keyBlock, keyBlockFormat, kcv)

	private fun loadKeyBlock(
		keyType: Int,
		keyId: String,
		keyBlock: ByteArray,
		keyBlockFormat: KeyBlockFormat,
		kcv: ByteArray?
	): KeyStatus {
		val usdkKeyId = keyId.toUsdkKeyId(0)
		// An unparsable id yields null, which never equals kapNum, so INVALID_ID is returned
		// without touching the pinpad or _status.
		if (usdkKeyId?.kapNum != kapNum) {
			return KeyStatus.INVALID_ID
		}
		try {
			pinpad.open()
			// Set before each load so this block's format applies.
			pinpad.setEncKeyFormat(usdkEncKeyFmt(keyBlockFormat))
			val keyLoaded = pinpad.loadEncKey(/* keyType */ keyType,
				kekKeyId,
				/* keyId */ usdkKeyId.keyId,
				/* keyBlock */ keyBlock,
				/* checkKey */ kcv)
			// A false result turns the pinpad's last error into a status; true gives OK.
			_status = pinpad.condGetLastError(!keyLoaded)
			pinpad.close()
		} catch (e: RemoteException) {
			_status = KeyStatus.PROVIDER_ERROR
		}
		return _status
	}
	
}
