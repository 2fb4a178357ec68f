/*
 * Ways the PAN was captured; encoded() turns each into a three-digit string.
 */
package com.alnolix.workflow.types

enum class PanEntryMode {
    UNKNOWN,
    MANUAL,
    MAGSTRIPE_STRIPE,
    ICC_READ,
    CTLESS_EMV,
    MAGSTRIPE_STRIPE_OPTION,
    FALLBACK_EMV,
    MAGSTRIPE_STRIPE_OPTION_2,
    CTLESS_MSD
}
