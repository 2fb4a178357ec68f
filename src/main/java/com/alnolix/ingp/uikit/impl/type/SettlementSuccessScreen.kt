/*
 * Declares the settlement success screen as a single shared Screen instance.
 */
package com.alnolix.ingp.uikit.impl.type

object SettlementSuccessScreen : Screen()
