/*
 * Two markers, each carrying a fixed two-character hex value.
 */
package com.alnolix.ingp.hostp.termapp.util

internal enum class BinaryFieldEncodeType(val hexValue: String) {
    A("41"),

    B("42")
}
