/*
 * Holds a transaction's outcome as sixteen independent flags, each false unless a caller sets it.
 */
package com.alnolix.ingp.hostp

/**
 * Flags are nullable, so readers must treat null apart from false; nothing here stops several
 * flags being true together.
 */
data class TransactionStatus(
    val isApproved: Boolean? = false,
    val isDeclined: Boolean? = false,
    val isReversed: Boolean? = false,
    val isPendingAdvise: Boolean? = false,
    val isPendingReverse: Boolean? = false,
    val isCancelled: Boolean? = false,
    val isOfflineSale: Boolean? = false,
    val isCardError: Boolean? = false,
    val isNotAllowed: Boolean? = false,
    val isInProgress: Boolean? = false,
    val isCardBlocked: Boolean? = false,
    val isTerminalError: Boolean? = false,
    val isCardRemovedFromReader: Boolean? = false,
    val isTipAdjust: Boolean? = false,
    val isUnknownError: Boolean? = false,
    val isVoided: Boolean? = false
)
