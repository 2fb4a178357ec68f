/*
 * Computes MACs on the pinpad with the key at a fixed index. init sets the algorithm and padding
 * and clears the buffer. appendData accumulates input. computeMac pads the whole buffer and sends
 * it in one calcMAC call, storing the status. The buffer is not cleared afterwards, so later calls
 * cover the old data plus anything appended until init runs again.
 */
package com.alnolix.ingp.dev.security

import android.os.RemoteException

import com.brirara.apiservice.aidl.pinpad.UPinpad

internal fun usdkMacMode(algo: MacAlgorithm) = (
	when (algo) {
		MacAlgorithm.CBC_MAC -> 2
		MacAlgorithm.RETAIL_MAC -> 0
	}
)

internal class UsdkMacKey(
	private val pinpad: UPinpad,
	private val keyId: Int
) : MacKey {

	private var _status = KeyStatus.OK
	override val status: KeyStatus
		get() = _status

	var algorithm = MacAlgorithm.CBC_MAC
	var paddingMode = PaddingMode.ISO9797_1_M1
	// Each append builds a new array holding the old bytes plus the new ones.
	var buffer = byteArrayOf()

	override fun init(algorithm: MacAlgorithm, paddingMode: PaddingMode) {
		this.algorithm = algorithm
		this.paddingMode = paddingMode
		buffer = byteArrayOf()
	}

	override fun appendData(data: ByteArray) {
		buffer += data
	}

	override fun computeMac(): ByteArray {
		// The buffer is padded to a multiple of 8-byte blocks.
		val padded = buffer.padForBlockCipher(paddingMode, 8)
		var mac: ByteArray? = null
		try {
			pinpad.open()
			mac = pinpad.calcMAC(
				/* keyIdx */ keyId,
				/* keyId */ 0,
				/* mode */ usdkMacMode(algorithm),
				/* icv */ null,
				/* data */ padded
			)
			_status = pinpad.condGetLastError(mac == null)
			pinpad.close()
		} catch (e: RemoteException) {
			_status = KeyStatus.PROVIDER_ERROR
			mac = null
		}
		// A null MAC, from either an error result or a RemoteException, throws with the stored
		// status in the message.
		return mac ?: throw UnsupportedOperationException("MAC could not be computed: $_status")
	}

}
