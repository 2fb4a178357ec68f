package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

/**
 *  Kernel Capabilities
 * Bitwise-OR of several elements concatenated from left to right
 *
 * <pre>
 *  Byte 1
 *  b1 - reserved and set to 0
 *  b2 - Selection
 *         0 - Selection menu shown when multiple applications are detected,
 *             even if only one application is supported by terminal
 *         1 = Selection menu not shown if one application is supported by terminal
 *  b4-b3- reserved and set to 0
 *  b5 - Signing the message is Supported
 *  b8-b6- reserved and set to 0
 *  Byte 2
 *  b1 - Manually Entered PAN Supported
 *  b2 - Cancel Button Supported
 *  b4-b3- reserved and set to 0
 *  b5 - DT (“Decimal Trailer”) Indicator Supported
 *  b6 - Magstripe capability
 *  b8-b7- reserved and set to 0
 *  Byte 3
 *  b4-b1- reserved and set to 0
 *  b5 - Language Selection Supported
 *  b6 - Language Selection timeout mechanism supported
 *  b7 - Kernel Capabilities Indicator (1 = supported). A PINTECH device with may
 *           load and manage multiple kernels.
 *  b8 - Kernel parameters per application indicator
 *  Byte 4
 *  b2-b1- reserved and set to 0
 *  b3 - Terminal unique number should be generated
 *  b8-b4- reserved and set to 0
 *  Byte 5
 *  b8-b1- reserved and set to 0 </pre>
 */

class KernelCapabilitiesElement(val capabilies: String) :
    EmvDataElement(TAG) {

    /**
     * Above Int.MAX_VALUE, so this literal is a Long without an L suffix.
     */
    companion object {
        const val TAG = 0xdf918b02
        const val NAME = "Kernel Capabilities"
    }

    override val valueBytes: ByteArray get() {
        return capabilies.hexToByteArray()
    }

    /**
     * Rejected at construction, so getValueBytes can convert the string without checking it again.
     */
    init {
        checkArgument("kernel capabilities", capabilies).isHexString(5)
    }
}

/**
 * Decodes to a hex string, the same form the constructor accepts, so the result can rebuild the
 * element.
 */
fun ByteArray.toKernelCapabilities() = this.toHexString()
