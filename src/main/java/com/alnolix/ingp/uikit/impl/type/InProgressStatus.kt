package com.alnolix.ingp.uikit.impl.type

/**
 * This enum contains a list of status related to the ongoing process in application.
 */
enum class InProgressStatus {
    /**
     * There is no status.
     */
    IN_PROGRESS_NONE,

    /**
     * There is a void transaction in progress.
     */
    IN_PROGRESS_VOID,

    /**
     * There is a offline sale in progress.
     */
    IN_PROGRESS_OFFLINE_SALE,

    /**
     * There is a tips adjustment in progress.
     */
    IN_PROGRESS_TIPS_ADJUSTMENT,
}
