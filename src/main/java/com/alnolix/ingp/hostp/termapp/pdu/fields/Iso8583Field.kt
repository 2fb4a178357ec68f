package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
 * Representation of a raw ISO8583 field value.
 */
abstract class Iso8583Field(val fieldSpec: FieldSpec) {

    /**
     * Subclasses supply both forms. FunctionCodeField shows they need not encode the same bytes.
     */
    abstract val valueBytes: ByteArray

    abstract val valueString: String

}
