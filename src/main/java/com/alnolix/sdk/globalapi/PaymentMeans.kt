/*
 * Assigns each payment means a distinct single-bit Long value, usable as bit flags.
 */
package com.alnolix.sdk.globalapi

enum class PaymentMeans(val value: Long) {
    SWIPE(1),
    CONTACT_CHIP(2),
    CONTACTLESS(4),
    MANUAL_ENTRY(8),
    CHECK(16),
    NO_PAYMENT_MEANS(32),
    /**
     * Custom entries use bits 16 through 23.
     */
    CUSTOM_1(0x10000),
    CUSTOM_2(0x20000),
    CUSTOM_3(0x40000),
    CUSTOM_4(0x80000),
    CUSTOM_5(0x100000),
    CUSTOM_6(0x200000),
    CUSTOM_7(0x400000),
    CUSTOM_8(0x800000)
}
