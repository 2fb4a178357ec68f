/*
 * Encrypts outgoing messages with a DUKPT data key from the secure element and decrypts replies
 * with it, in CBC blocks of at most 1024 bytes. The keyset is read from the configured PIN key
 * location, with a fixed fallback location, and construction fails when no keyset, KSN or data key
 * is found. encrypt frames the ciphertext as header, KSN, two-byte length and ciphertext. decrypt
 * drops the reply's first 7 bytes before deciphering.
 */
package com.alnolix.ingp.hostp.termapp.protocol

import com.alnolix.ingp.comms.LengthType
import com.alnolix.ingp.dev.security.BlockMode
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.hostp.termapp.config.HostSecurityConfig
import com.alnolix.ingp.hostp.termapp.util.LogUtils
import com.alnolix.ingp.types.u16be_ToByteArray
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

class SeafCryptor(
    val secureElement: SecureElement? = null, val config: HostSecurityConfig
) :
    AlgorithmCryptor {
    companion object {
        private const val MESSAGE_HEADER = "4232303030"
        private const val MESSAGE_FORMAT = "42"
        private const val DUKPT_MESSAGE_MAX_LENGTH = 1024
        private const val MESSAGE_HEADER_LENGTH_RESPONSE = 7
        private const val MTI_REQUEST = "32303030"
    }

    /**
     * HostController hands this HEX length type to every send under TLE.
     */
    override val cryptorConfig: CryptorConfig = CryptorConfig(LengthType.HEX)

    /**
     * Null when the config has no PIN key location or there is no secure element.
     */
    private var dukptKeyset = config.keyLocationConfig?.pinKeyLocation?.let {
        LogUtils.d("pin location = $it")
        secureElement?.getDukptKeys(it)
    }

    /**
     * Kotlin runs initializers in declaration order, so this fallback happens before ksn and
     * dataKey are read below.
     */
    init {
        if (dukptKeyset==null){
            dukptKeyset = secureElement?.getDukptKeys("0000 00")
        }
    }

    /**
     * Read once at construction; nothing in this class reassigns ksn or dataKey later.
     */
    private var ksn = dukptKeyset?.ksn
    private var dataKey = dukptKeyset?.dataKey

    init {
        // Once this passes, the non-null reads of ksn and dataKey in buildDUKPTData and process
        // cannot throw.
        require(!(dukptKeyset == null || ksn == null || dataKey == null)) { "encrypt condition not found: dukptKeyset = $dukptKeyset ksn = $ksn\"dataKey = $dataKey" }
    }

    override fun encrypt(data: ByteArray): CryptorResponse {
        LogUtils.d("TermApp message length = ${data.size}")
        // Fails when any block's cipher call returns null, and then yields an empty array.
        val dataEncryptedByDukpt = buildDUKPTData(data) ?: return CryptorResponse(CRYPTOR_RESULT_ERROR, byteArrayOf())
        LogUtils.d("DUKPT message = ${dataEncryptedByDukpt.toHexString()}")
        return CryptorResponse(CRYPTOR_RESULT_OK, dataEncryptedByDukpt)
    }

    private fun buildDUKPTData(data: ByteArray): ByteArray? {
        val dataEncrypt = process(data, true) ?: return null
        // The length counts only the ciphertext, as two big-endian bytes; for 1040 bytes of
        // ciphertext it is 0x04 0x10.
        val lengthOfData = dataEncrypt.size.u16be_ToByteArray()

        val header = MESSAGE_HEADER.hexToByteArray()
        // The output is the 5 header bytes, then the KSN, then the length, then the ciphertext.
        return header + ksn!! + lengthOfData + dataEncrypt
    }

    override fun decrypt(data: ByteArray): CryptorResponse {
        LogUtils.d("Data response = ${data.toHexString()}")
        // A reply of 7 bytes or fewer leaves an empty array to decipher.
        val dataSeaf = data.sliceArray(MESSAGE_HEADER_LENGTH_RESPONSE until data.size)
        LogUtils.d("TermApp encrypt message = ${dataSeaf.toHexString()}")
        return process(dataSeaf, false)?.let { CryptorResponse(CRYPTOR_RESULT_OK, it) }
            ?: CryptorResponse(CRYPTOR_RESULT_ERROR, byteArrayOf())
    }

    /**
     * Splits off the first size bytes. For example, 2500 bytes with size 1024 gives 1024 and 1476;
     * data no longer than size is returned whole with an empty remainder.
     */
    private fun splitData(data: ByteArray, size: Int): Pair<ByteArray, ByteArray> {
        return when {
            data.size > size -> Pair(
                data.copyOfRange(0, size), data.copyOfRange(size, data.size)
            )
            else -> Pair(data, byteArrayOf())
        }
    }

    // Processes the data in blocks of DUKPT_MESSAGE_MAX_LENGTH, chaining each block's ciphertext as the next IV.
    private fun process(data: ByteArray, isEncrypt: Boolean = false): ByteArray? {
        // Only the first block uses this fixed IV; each later block uses the previous ciphertext
        // block.
        var nextIV: ByteArray? = "0000000000000000".hexToByteArray()
        var dataEncrypted = byteArrayOf()
        var remainData = data

        // A do-while loop makes one pass even for empty input. 2500 bytes take three passes of
        // 1024, 1024 and 452.
        do {
            val result = splitData(remainData, DUKPT_MESSAGE_MAX_LENGTH)
            remainData = result.second
            val output = when (isEncrypt) {
                true -> dataKey!!.encrypt(result.first, BlockMode.CBC, nextIV)
                false -> dataKey!!.decrypt(result.first, BlockMode.CBC, nextIV)
            } ?: return null
            // When encrypting the output is the ciphertext, and when decrypting the input is, so
            // both directions chain on ciphertext.
            nextIV = if (isEncrypt) output else result.first
            output.let {
                dataEncrypted += it
                LogUtils.d("remainData size = ${remainData.size}")
            }
            LogUtils.d("remainData isEmpty = ${remainData.isEmpty()}")
        } while (remainData.isNotEmpty())
        return dataEncrypted
    }
}
