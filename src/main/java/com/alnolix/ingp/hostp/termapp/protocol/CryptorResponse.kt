/*
 * Pairs a cryptor result code with its output bytes, which SeafCryptor leaves empty on failure.
 */
package com.alnolix.ingp.hostp.termapp.protocol

open class CryptorResponse(val result: Int, val data: ByteArray)
