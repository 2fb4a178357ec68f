/*
 * Lists the data formats a FieldSpec can name; the values shown here use N and ANS.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

enum class Format {
    ANSB, ANS, ANP, AN, B, N, NP, Z
}
