/*
 * Lists the extra choices offered alongside amount entry, such as gratuity, accepting cash or
 * keying in a PAN.
 */
package com.alnolix.ingp.uikit

enum class AmountEntryOption {
    SELECT_GRATUITY,
    SELECT_ACCEPT_CASH,
    SELECT_PAN_KEY_ENTRY,
    SELECT_MORE
}
