/*
 * Reports a merchant chosen by list position, or cancellation.
 */
package com.alnolix.ingp.uikit.impl.view.callback

interface MerchantSelectionCallback {
    fun onMerchantSelected(position: Int)
    fun onCancel()
}
