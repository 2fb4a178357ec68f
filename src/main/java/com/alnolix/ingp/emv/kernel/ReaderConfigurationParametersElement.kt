package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

/**
 * Reader Configuration Parameters
 * Reader-dependent settings.
 * <pre>
    Byte 1
    b4-b1 b4 b3 b2 b1 b8-b5 b8 b7 b6 b5 **Reserved for future use
        b4       b3      b2      b1
        1=       1=      1=      1=
        Power    PC/TC  VAC      Start
        Down via USB OFF signal EMV
        CMD On Error Out
 *
 </pre>
 */
class ReaderConfigurationParametersElement(val configuration: String) :
    EmvDataElement(TAG) {

    /**
     * Above Int.MAX_VALUE, so this literal is a Long without an L suffix.
     */
    companion object {
        const val TAG = 0xdf918404
        const val NAME = "Reader Configuration Parameters"
    }

    override val valueBytes: ByteArray get() {
        return configuration.hexToByteArray()
    }

    /**
     * Validated as hex at construction. Bits b8-b5 are reserved, but the code does not check them.
     */
    init {
        checkArgument("reader configuration parameters", configuration).isHexString(2)
    }
}

/**
 * Gives back the hex string form the constructor accepts.
 */
fun ByteArray.toReaderConfigurationParameters() = this.toHexString()
