/*
 * Holds one card configuration entry as a set of read-only values that satisfy the CardsConfig
 * interface, and renders most of them as a single line of text. Callers build it once through the
 * constructor, then read its properties or call toString; no other methods or shared state are
 * involved, so there is no required call order.
 */
package com.alnolix.seafworkflow.config

/**
 * Every constructor parameter is an override val, so each property is fixed once the object is
 * built and later reads always return the same value. The constructor stores its arguments as
 * given: it does not compare panLowRange with panHighRange or panMinLength with panMaxLength, so
 * whoever builds the object is responsible for keeping those pairs in order.
 */
class CardsConfigImpl(
    override val index: Int,
    override val cardName: String,
    override val issuer: Int,
    override val panLowRange: Long,
    override val panHighRange: Long,
    override val panMinLength: Int,
    override val panMaxLength: Int,
    override val hostIndex: Int,
    override val floorLimit: Long,
    override val cvvManualEntry: CardsConfig.Cvv,
    override val cvvMotoSale: CardsConfig.Cvv,
    override val cvvMagstripe: CardsConfig.Cvv,
    override val sale: Boolean,
    override val adjust: Boolean,
    override val cashAdvance: Boolean,
    override val preAuth: Boolean,
    override val offlineSale: Boolean,
    override val offlineCash: Boolean,
    override val refund: Boolean,
    override val void: Boolean,
    override val voidPreAuth: Boolean,
    override val voidPreAuthComp: Boolean,
    override val voidRefund: Boolean,
    override val voidMoto: Boolean,
    override val voidCash: Boolean,
    override val voidAdjust: Boolean,
    override val preAuthCompOnline: Boolean,
    override val preAuthCompOffline: Boolean,
    override val motoSale: Boolean,
    override val recurSale: Boolean,
    override val motoRefund: Boolean,
    override val motoPreAuth: Boolean,
    override val balance: Boolean,
    override val instalmentSale: Boolean,
    override val pinBypassEnabled: Boolean,
    override val pinRequired: Boolean,
    override val luhnCheck: Boolean,
    override val expiryDateCheck: Boolean,
    override val manualEntry: Boolean,
    override val cardSalePinRequired: Boolean,
    override val cardMotoSalePinRequired: Boolean,
    override val cardCashPinRequired: Boolean,
    override val cardRefundPinRequired: Boolean,
    override val cardPreauthPinRequired: Boolean,
    override val cardPreauthCompletePinRequired: Boolean,
    override val cardBalancePinRequired: Boolean,
    override val cardVoidPreAuthPinRequired: Boolean,
    override val cardScheme: CardsConfig.CardScheme,
    override val checkSVC: Boolean,
    override val magstripePinRequired: Boolean
) : CardsConfig {

    // Builds its result from string templates, so each CardsConfig.Cvv and CardsConfig.CardScheme
    // value appears as whatever its own toString returns. Because every property is a val,
    // repeated calls on the same object give the same text.
    override fun toString(): String {
        // The text is joined from many literal pieces; only cardName is wrapped in single quotes.
        // For example, index 3 with cardName Visa begins the result as CardsConfigImpl(index=3,
        // cardName='Visa', issuer=...
        return "CardsConfigImpl(index=$index, cardName='$cardName', issuer=$issuer" +
                ", panLowRange=$panLowRange, panHighRange=$panHighRange, panMinLength=$panMinLength" +
                ", panMaxLength=$panMaxLength, hostIndex=$hostIndex, floorLimit=$floorLimit" +
                ", cvvManualEntry=$cvvManualEntry, cvvMotoSale=$cvvMotoSale, cvvMagstripe=$cvvMagstripe, sale=$sale" +
                ", adjust=$adjust, cashAdvance=$cashAdvance, preAuth=$preAuth, offlineSale=" +
                "$offlineSale, offlineCash=$offlineCash, refund=$refund, void=$void, voidPreAuth=" +
                "$voidPreAuth, voidPreAuthComp=$voidPreAuthComp, voidRefund=$voidRefund, voidMoto=" +
                "$voidMoto, voidCash=$voidCash, voidAdjust=$voidAdjust, preAuthCompOnline=" +
                "$preAuthCompOnline, preAuthCompOffline=$preAuthCompOffline, motoSale=$motoSale" +
                ", recurSale=$recurSale, motoRefund=$motoRefund, motoPreAuth=$motoPreAuth" +
                ", instalmentSale=$instalmentSale, pinBypassEnabled=$pinBypassEnabled, pinRequired=" +
                "$pinRequired, luhnCheck=$luhnCheck, expiryDateCheck=$expiryDateCheck, manualEntry=" +
                "$manualEntry, cardSalePinRequired=$cardSalePinRequired, cardMotoSalePinRequired=" +
                "$cardMotoSalePinRequired, cardCashPinRequired=$cardCashPinRequired, cardRefundPinRequired=" +
                "$cardRefundPinRequired, cardPreauthPinRequired=$cardPreauthPinRequired" +
                ", cardPreauthCompletePinRequired=$cardPreauthCompletePinRequired, cardBalancePinRequired=" +
                "$cardBalancePinRequired, cardVoidPreAuthPinRequired=$cardVoidPreAuthPinRequired" +
                ", cardScheme=${cardScheme}checkSVC=$checkSVC,magstripePinRequired=$magstripePinRequired)"
    }
}
