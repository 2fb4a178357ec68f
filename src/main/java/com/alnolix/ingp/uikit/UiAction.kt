/*
 * Enumerates twelve action values; reordering them changes each constant's ordinal.
 */
package com.alnolix.ingp.uikit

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
