package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.bcdToInt
import com.alnolix.ingp.types.toBcd

/**
 * This element is used to track service transactions
 * Applications can consult TerminalTagDf918104 for kernel mapping of this VLT tag.
 *
 * definition: User defined Service Code used to determine the type of service transaction
 *  that will be performed.
 *
 *  <pre>
 * TAG:0x DF918104
 * Length: 1
 * ValueList: NB UB1        UN7 	   UN3 	Integer Number 	Byte 1
 *
 * e.g. 1 NB – 0/1 => UN7 - Service Type =>UN3,
 * NUM10 => UN3,
 * NUM1BASE => UN3
 *    'Service Type' in byte
 </pre>
 */

data class ServiceTypeElement(val serviceType: ServiceType = ServiceType.PURCHASE) :
    EmvDataElement(TAG.toLong(16)) {

    /**
     * TAG is a hex string, parsed with toLong(16) in the constructor call.
     */
    companion object {
        const val TAG = "DF918104"
        const val NAME = "Service Type"
    }

    /**
     * Values 0 to 4 fit in the single BCD byte. REFUND, for example, encodes as 04.
     */
    override val valueBytes: ByteArray get() {
        return serviceType.value.toBcd(1)
    }
}

/**
 * The decoded Int goes through toServiceType, so a byte above 4 is rejected instead of mapped.
 */
fun ByteArray.decodeServiceType() = bcdToInt().toServiceType()
