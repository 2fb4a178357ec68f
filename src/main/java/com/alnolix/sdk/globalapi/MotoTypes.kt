/*
 * Pairs each of four constants with a fixed Long code from 0 to 3.
 */
package com.alnolix.sdk.globalapi

public enum class MotoTypes(public val `value`: Long) {
    NO(0L),
    MANUAL(1L),
    ECOM(2L),
    MOTO(3L),
}
