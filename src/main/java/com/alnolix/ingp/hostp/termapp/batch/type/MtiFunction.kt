/*
 * Offsets that buildMti adds to an MtiClass base; REQUEST adds zero.
 */
package com.alnolix.ingp.hostp.termapp.batch.type

enum class MtiFunction(val value: Int) {
    REQUEST(0x0000),
    REQUEST_RESPONSE(0x000A),
    ADVICE(0x0014),
    ADVICE_RESPONSE(0x001E)
}
