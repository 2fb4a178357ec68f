/*
 * Two encoding kinds, binary or text, with no behavior attached.
 */
package com.alnolix.ingp.hostp.termapp.util

enum class EncodeType {
    BINARY,
    TEXT
}
