/*
 * Contract for cryptors: encrypt and decrypt return result-coded bytes, and the config supplies
 * the length type.
 */
package com.alnolix.ingp.hostp.termapp.protocol

interface AlgorithmCryptor {
    val cryptorConfig: CryptorConfig
    fun encrypt(data: ByteArray): CryptorResponse
    fun decrypt(data: ByteArray): CryptorResponse
}
