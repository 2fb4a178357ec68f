/*
 * Bundles a required uiAction with optional details that all default to null, so callers pass only
 * the values they have.
 */
package com.alnolix.seaf.uikit.type

import com.alnolix.ingp.uikit.Acquirer
import com.alnolix.ingp.uikit.Application
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.Service

/**
 * As a data class, copy lets a caller change single fields while keeping the rest.
 */
data class SelectLauncherResult(
    val merchant: Merchant? = null,
    val service: Service? = null,
    val transaction: String? = null,
    val currency: Int? = null,
    val amount: Long? =  null,
    val uiAction: UiAction,
    val invoiceNumber: String? = null,
    val acquirer: Acquirer? = null,
    val selectedLauncherOption: SelectLauncherOption? = null,
    val application: Application? = null
)
