/*
 * Groups a field's number, data format and length rule, as the values hand them to their fields.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class FieldSpec(val fieldNumber: Int, val format : Format, val length: Length)
