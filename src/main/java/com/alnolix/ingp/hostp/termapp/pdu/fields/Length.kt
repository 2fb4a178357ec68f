package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
 * Defines the format and size of value.
 */
data class Length(val format: Int, val minLength: Int, val maxLength: Int = minLength) {

    /**
     * A variable format's value equals its prefix digit count. maxLength defaults to minLength, as
     * in Length(FIXED, 3).
     */
    companion object {
        const val FIXED = 0
        const val LLVAR = 2
        const val LLLVAR = 3
        const val LLLLVAR = 4
    }
}
