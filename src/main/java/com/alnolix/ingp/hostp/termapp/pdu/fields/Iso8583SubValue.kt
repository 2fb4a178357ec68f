/*
 * Base for values nested inside another data element, given by parentDE, that encode themselves.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

abstract class Iso8583SubValue constructor(val parentDE: Int, name: String, value: String, fieldSpec: FieldSpec) :
    Iso8583Value(name, value, fieldSpec) {

    abstract val valueBytes: ByteArray
    abstract val valueString: String

}
