/*
 * Passes data through unchanged in both directions and always reports OK, so HostController's
 * encrypt and decrypt steps become no-ops; the given length type becomes its config.
 */
package com.alnolix.ingp.hostp.termapp.protocol

import com.alnolix.ingp.comms.LengthType

class NoneCryptor(lengthType: LengthType) : AlgorithmCryptor {
    override val cryptorConfig: CryptorConfig = CryptorConfig(lengthType)
    override fun encrypt(data: ByteArray): CryptorResponse {
        return CryptorResponse(CRYPTOR_RESULT_OK, data)
    }

    override fun decrypt(data: ByteArray): CryptorResponse {
        return CryptorResponse(CRYPTOR_RESULT_OK, data)
    }
}
