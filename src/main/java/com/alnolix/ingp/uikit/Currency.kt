package com.alnolix.ingp.uikit

import java.io.Serializable

/**
 * Currency data class
 */
data class Currency(
    val currencyCode: Int,
    val isDefault: Boolean
) : Serializable
