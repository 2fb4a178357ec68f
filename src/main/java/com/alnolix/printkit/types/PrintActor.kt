package com.alnolix.printkit.types

/**
 * This enum is used to specify which transaction receipt to print.
 */
enum class PrintActor {
    /**
     * Each constant selects one receipt copy; no numeric code is attached.
     */
    CUSTOMER,
    MERCHANT,
    BANK
}
