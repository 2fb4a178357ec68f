package com.alnolix.ingp.uikit

/**
 * Class which contains the result to the manual entry of a card
 * (Primary Account Number, Expiry Date and CVV)
 *
 * Property uiAction is mandatory, the others are optional
 *
 * @property uiAction : User output action
 * @property panBlock : Primary Account Number block, optional
 * @property expiredDate : Expiry Date, optional
 * @property cvv : Card verification value, optional
 *
 */
data class ManualEntryResult(
    val uiAction: UiAction,
    val panBlock: String? = null,
    val expiredDate: String? = null,
    val cvv: String? = null
)
