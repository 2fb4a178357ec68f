package com.alnolix.ingp.uikit.impl.type

/**
 * Screen shown when the merchant batch is empty
 */
object MerchantBatchEmptyScreen : Screen()
