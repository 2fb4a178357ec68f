/*
 * Progress kinds accepted by showMerchantProgressScreen: LOADING_VIEW_ALL or OTHER.
 */
package com.alnolix.ingp.uikit

enum class MerchantProgress() {
    LOADING_VIEW_ALL, OTHER
}
