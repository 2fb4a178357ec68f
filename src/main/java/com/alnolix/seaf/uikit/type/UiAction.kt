package com.alnolix.seaf.uikit.type

/**
 * Outcome of a seaf screen interaction, including TIMEOUT and UI_CREATED, not only user presses.
 * Kept apart from the ingp kit's UiAction: seaf screens put and read this one.
 */
enum class UiAction {
    OK,
    BACK,
    EMPTY,
    CLEAR,
    CANCEL,
    TIMEOUT,
    UI_CREATED,
    MORE_PAYMENT_MEANS,
    SELECT_OPTION,
    SELECT_ITEM,
    SKIP,
    OTHER
}
