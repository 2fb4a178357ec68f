/*
 * Declares only abstract properties and two nested enums, so every value comes from whatever class
 * implements it. Each entry has a PAN range, length limits and a host index, then per-operation
 * switches and per-operation PIN flags. Its Cvv is a separate type from
 * CardDetectionCardConfig.Cvv even though the constant names are the same, so a value of one
 * cannot be assigned to the other without a mapping.
 */
package com.alnolix.seafworkflow.config

/** One card table entry of the seaf workflow: ranges, host, CVV prompting and enabled operations. */
interface CardsConfig {
    val index: Int
    val cardName: String
    val issuer: Int
    /**
     * These bounds are Long, while CardDetectionCardConfig keeps its bin bounds as Int, so copying
     * from here into there needs a range check.
     */
    val panLowRange: Long
    val panHighRange: Long
    val panMinLength: Int
    val panMaxLength: Int
    val hostIndex: Int
    val floorLimit: Long
    /**
     * There are three Cvv fields, so manual entry, MOTO sale and magstripe each choose their own
     * CVV prompting for the same card.
     */
    val cvvManualEntry: Cvv
    val cvvMotoSale: Cvv
    val cvvMagstripe: Cvv
    val sale: Boolean
    val adjust: Boolean
    val cashAdvance: Boolean
    val preAuth: Boolean
    val offlineSale: Boolean
    val offlineCash: Boolean
    val refund: Boolean
    val void: Boolean
    val voidPreAuth: Boolean
    val voidPreAuthComp: Boolean
    val voidRefund: Boolean
    val voidMoto: Boolean
    val voidCash: Boolean
    val voidAdjust: Boolean
    val preAuthCompOnline: Boolean
    val preAuthCompOffline: Boolean
    val motoSale: Boolean
    val recurSale: Boolean
    val motoRefund: Boolean
    val motoPreAuth: Boolean
    val balance: Boolean
    val instalmentSale: Boolean
    val pinBypassEnabled: Boolean
    val pinRequired: Boolean
    val luhnCheck: Boolean
    val expiryDateCheck: Boolean
    val manualEntry: Boolean
    /**
     * Each of these flags asks for a PIN for one transaction type of this card, separately from
     * the card-wide pinRequired and pinBypassEnabled.
     */
    val cardSalePinRequired: Boolean
    val cardMotoSalePinRequired: Boolean
    val cardCashPinRequired: Boolean
    val cardRefundPinRequired: Boolean
    val cardPreauthPinRequired: Boolean
    val cardPreauthCompletePinRequired: Boolean
    val cardBalancePinRequired: Boolean
    val cardVoidPreAuthPinRequired: Boolean
    val cardScheme: CardScheme
    val checkSVC: Boolean
    val magstripePinRequired: Boolean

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
        NSICC,
        ECOSALE
    }

    /**
     * The order of the constants gives their ordinals, so inserting a constant shifts the ordinal
     * of every constant after it.
     */
    enum class Cvv {
        NO_CVV,
        CVV_PROMPT_AND_ALLOW_BYPASS,
        CVV_PROMPT_AND_NO_BYPASS
    }
}
