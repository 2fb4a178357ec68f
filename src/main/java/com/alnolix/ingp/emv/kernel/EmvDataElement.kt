package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.ber.DataObject
import com.alnolix.ingp.types.ber.DataObjects

/**
 * A single EMV data element, i.e. a content element with a tag (referenced to in EMV
 * standards) and a value.
 *
 *
 * It is an abstract class: client must create a new instance of subclass for each EMV data element.
 *
 * @property valueObjects The set of data elements if this data element is constructed or `null` if
 * not.
 * @property valueString Get the data element value as a hex string.
 * @param tag The data object tag eg 0x01.
 */
abstract class EmvDataElement(tag: Long) : DataObject(tag) {
    /**
     * Fixed null: these elements carry no nested data objects.
     */
    override val valueObjects: DataObjects? = null

    /**
     * Recomputed from valueBytes on every read, so it always follows the subclass's own encoding.
     */
    override val valueString: String get() = valueBytes.toHexString()
}
