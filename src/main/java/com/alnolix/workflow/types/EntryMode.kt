/*
 * Enumerates how card data was captured; convertToHostEntryMode maps it to the host's entry mode.
 */
package com.alnolix.workflow.types

enum class EntryMode {
    MANUAL,
    CONTACT,
    MAGSTRIPE,
    CLESS_MSD,
    FALLBACK,
    CLESS_EMV,
    FALL_FORWARD
}
