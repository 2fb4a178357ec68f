/*
 * Pads and unpads byte arrays to a cipher block size for each PaddingMode; every branch returns a
 * new array, and unpadding only strips modes whose pad length can be read back from the bytes.
 */
package com.alnolix.ingp.dev.security

internal fun ByteArray.padForBlockCipher(paddingMode: PaddingMode, blockSize: Int): ByteArray {
    return when (paddingMode) {
        PaddingMode.NONE -> this.clone()
        PaddingMode.X9_23 -> {
            // A length already on a block boundary still gets a full pad block: size 8 with block
            // 8 gives padSize 8, and size 5 gives 3, ending 00 00 03.
            val padSize = blockSize - (size % blockSize)
            ByteArray(size + padSize) { i ->
                when {
                    i < size -> this[i]
                    i < size + padSize - 1 -> 0x00
                    else -> padSize.toByte()
                }
            }
        }
        PaddingMode.PKCS7 -> {
            val padSize = blockSize - (size % blockSize)
            ByteArray(size + padSize) { i ->
                if (i < size) this[i] else padSize.toByte()
            }
        }
        PaddingMode.ISO7816_4 -> {
            val padSize = blockSize - (size % blockSize)
            ByteArray(size + padSize) { i ->
                if (i < size) this[i] else if (i == size) 0x80.toByte() else 0x00
            }
        }
        PaddingMode.ISO9797_1_M1 -> {
            // The outer modulo adds nothing to aligned input: size 8 with block 8 gives 0, and
            // size 5 gives three fill bytes.
            val padSize = (blockSize - (size % blockSize)) % blockSize
            ByteArray(size + padSize) { i ->
                if (i < size) this[i] else 0x00
            }
        }
        PaddingMode.FILL_FF -> {
            val padSize = (blockSize - (size % blockSize)) % blockSize
            ByteArray(size + padSize) { i ->
                if (i < size) this[i] else 0xff.toByte()
            }
        }
    }
}

internal fun ByteArray.unpadFromBlockCipher(paddingMode: PaddingMode, blockSize: Int): ByteArray {
    return when (paddingMode) {
        PaddingMode.NONE -> this.clone()
        PaddingMode.X9_23,
        PaddingMode.PKCS7 -> {
            // For both modes the last byte holds the pad length, so a trailing 00 00 03 strips
            // three bytes.
            val padSize = this[size - 1].toInt()
            assert(padSize <= blockSize)
            this.copyOf(size - padSize)
        }
        PaddingMode.ISO7816_4 -> {
            val padEnd = this.indexOfLast { it == 0x80.toByte() }
            assert(padEnd >= 0)
            this.copyOf(padEnd)
        }
        else -> this.clone()
    }
}
