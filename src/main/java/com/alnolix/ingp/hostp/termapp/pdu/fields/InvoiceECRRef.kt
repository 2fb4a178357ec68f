/*
 * Carries the invoice or ECR reference for field 62 as variable-length text of up to 999
 * characters.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
 * Invoice/ECR ref. (DE 62)
 */
data class InvoiceECRRef(val input: String) : Iso8583Value("invoice/ECR ref", input,
        FieldSpec(InvoiceECRRef.FIELD, Format.ANS, Length(Length.LLLVAR, 1, 999))) {

    companion object {
        const val FIELD = 62
    }
}
