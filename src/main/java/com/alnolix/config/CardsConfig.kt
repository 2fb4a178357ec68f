/*
 * Describes one row of the card table. A row gives the PAN length limits and number range, the
 * issuer and host indexes, and the floor limit. It also records which transaction types are
 * allowed, where a PIN or CVV is asked for, and whether the Luhn, expiry and service code checks
 * run. Two nested enums give the card scheme and the CVV prompt behaviour.
 */
package com.alnolix.config

/**
 * Card tables
 */
interface CardsConfig {
    val index: Int
    val issuer: Int
    val hostIndex: Int
    val panMinLength: Int
    val panMaxLength: Int
    val panLowRange: Long
    val panHighRange: Long
    val floorLimit: Long
    val cardVoidPreAuthPinRequired: Boolean
    val cardPreauthPinRequired: Boolean
    val cardPreauthCompletePinRequired: Boolean
    val cardRefundPinRequired: Boolean
    val cardSalePinRequired: Boolean
    val cardBalancePinRequired: Boolean
    val cardCashPinRequired: Boolean
    val cardMotoSalePinRequired: Boolean
    /**
     * Each entry carries exactly one of the ten schemes listed below, since the property is
     * non-null.
     */
    val cardScheme: CardScheme
    val cardName: String
    /**
     * Manual entry, magnetic stripe reads and MOTO sales each have their own setting, so each can
     * use a different Cvv option.
     */
    val cvvManualEntry: Cvv
    val cvvMagstripe: Cvv
    val cvvMotoSale: Cvv
    val pinBypassEnabled: Boolean
    val pinRequired: Boolean
    val magstripePinRequired: Boolean
    val manualEntry: Boolean
    val refund: Boolean
    val preAuth: Boolean
    val void: Boolean
    val sale: Boolean
    val offlineSale: Boolean
    val balance: Boolean
    val cashAdvance: Boolean
    val offlineCash: Boolean
    val motoSale: Boolean
    val motoRefund: Boolean
    val motoPreAuth: Boolean
    val recurSale: Boolean
    val instalmentSale: Boolean
    val adjust: Boolean
    val voidPreAuth: Boolean
    val preAuthCompOnline: Boolean
    val preAuthCompOffline: Boolean
    val voidRefund: Boolean
    val voidPreAuthComp: Boolean
    val voidAdjust: Boolean
    val voidMoto: Boolean
    val voidCash: Boolean
    val checkSVC: Boolean
    val luhnCheck: Boolean
    val expiryDateCheck: Boolean

    /**
     * Card Scheme
     */
    enum class CardScheme {
        VISA,
        MASTERCARD,
        UNIONPAY,
        JCB,
        AMEX,
        DISCOVER,
        PURE,
        MIR,
        RUPAY,
        NSICC
    }

    /**
     * CVV options
     */
    enum class Cvv {
        /**
         * NO_CVV asks for nothing. The other two values both prompt and differ only in whether the
         * cardholder may skip the entry.
         */
        NO_CVV,
        CVV_PROMPT_AND_ALLOW_BYPASS,
        CVV_PROMPT_AND_NO_BYPASS
    }
}
