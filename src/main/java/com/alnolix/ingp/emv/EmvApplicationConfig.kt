package com.alnolix.ingp.emv

import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.emv.Capk
import com.alnolix.ingp.types.iso7816.Aid

/**
 * Contains parameter data used within an EMV application, or template.
 *
 * @property tdol Transaction Data Object List
 * @property ddol Dynamic Data Object List
 * @property udol Unpredictable Data Object List
 * @property aid Application Identifier used to retrieve this Application Profile
 * @property detectionTimeout time out internal limit for detection in millisecond
 * @property partialAid `true` indicates selection by partial name matching. `false` indicates application selection using full AID
 * @property kernelId identifies the Kernel defined for a particular AID
 * @property quickChip Quick ICC
 * @property capkMap Certification Authority Public keys loaded in the terminal
 * @property applicationTags Configuration tags stored in the terminal
 */
interface EmvApplicationConfig {
    val tdol: ByteArray?
    val ddol: ByteArray?
    val udol: ByteArray?
    val aid: Aid
    /**
     * Nullable, unlike the Int timeoutMs that CardDetection.searchCard takes, so callers must
     * supply a value of their own when this is unset.
     */
    val detectionTimeout: Int?
    val partialAid: Boolean
    val kernelId: KernelId?
    /**
     * Null is a third state, distinct from false, so callers must handle it explicitly.
     */
    val quickChip: Boolean?
    val capkMap: Map<Int, Capk>
    val applicationTags: List<TagValue>
}
