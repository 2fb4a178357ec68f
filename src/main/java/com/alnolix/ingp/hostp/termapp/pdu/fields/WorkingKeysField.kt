/*
 * Exposes a WorkingKey as an ISO 8583 field with the key's own spec. When the key is flagged, its
 * raw bytes and their hex text are used; otherwise both come from workingKey.toHexString().
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

class WorkingKeysField(workingKey: WorkingKey) : Iso8583Field(workingKey.fieldSpec) {

    private val workingKey = workingKey
    
    override val valueBytes = if (workingKey.useOriginalBytes) workingKey.originalBytes else workingKey.toHexString().hexToByteArray()
    override val valueString = if (workingKey.useOriginalBytes) workingKey.originalBytes.toHexString() else workingKey.toHexString()
}
