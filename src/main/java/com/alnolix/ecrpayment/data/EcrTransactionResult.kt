/*
 * Carries the outcome of a card payment as an Android Parcelable, extending EcrTransaction with
 * card, amount, EMV and acquirer fields. The parent's parcel data is written and read first
 * through the super calls, and this class's fields follow in one fixed order. CREATOR rebuilds an
 * instance through the Parcel constructor, which starts from the field defaults and then calls
 * readFromParcel, so writeToParcel and readFromParcel must stay in step.
 */
package com.alnolix.ecrpayment.data

import android.os.Parcel
import android.os.Parcelable

class EcrTransactionResult: EcrTransaction {

    /**
     * Stored as an Int, unlike the Long numeric fields, so it goes through writeInt and readInt;
     * it starts at -1 until it is assigned.
     */
    var entryMode = -1

    var maskedPan: String? = null
    var terminalId: String? = null
    var cardBrand: Long = 0
    var authorizedAmount: Long = 0
    var amountDue: Long = 0
    var rrn: String? = null
    var tvr: String? = null
    /**
     * Starts at -1, as usedAppID does, while the other Long fields start at 0.
     */
    var dccCurrency: Long = -1

    var customerId: String? = null

    var tsi: String? = null
    var timeStamp: String? = null
    var emvPanSequenceNumber: Long = 0

    var aid: String? = null
    var expiredDate: String? = null
    var amountOtherNumeric: Long = 0

    var accountID: String? = null
    var acquirerCode: String? = null
    var acquirerToken: String? = null
    var actionCode: String? = null
    var additionalInformation: String? = null
    var effectivePaymentMean: Long = 0
    var emvAtc: Long = 0
    var isOnlineTransaction = false
    var issuerIdentificationNumber: String? = null
    var totalAmount: Long = 0
    /**
     * Starts at 0, which equals TransactionStatus.TXN_STATUS_UNKNOWN.value, so an unset result
     * reads as unknown.
     */
    var transactionStatus: Long = 0
    var usedAppID: Long = -1
    var usedServiceClassName: String? = null

    constructor()
    /**
     * Delegating to this() sets every field to its default before readFromParcel overwrites it.
     */
    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parent's data goes first, so readFromParcel has to call super.readFromParcel before
        // reading any field here.
        super.writeToParcel(parcel, flags)
        parcel.writeInt(entryMode)
        parcel.writeString(maskedPan)
        parcel.writeString(terminalId)
        parcel.writeLong(cardBrand)
        parcel.writeLong(authorizedAmount)
        parcel.writeLong(amountDue)
        parcel.writeString(rrn)
        parcel.writeString(tvr)
        parcel.writeLong(dccCurrency)
        parcel.writeString(customerId)
        parcel.writeString(tsi)
        parcel.writeString(timeStamp)
        parcel.writeLong(emvPanSequenceNumber)
        parcel.writeString(aid)
        parcel.writeString(expiredDate)
        parcel.writeLong(amountOtherNumeric)
        parcel.writeString(accountID)
        parcel.writeString(acquirerCode)
        parcel.writeString(acquirerToken)
        parcel.writeString(actionCode)
        parcel.writeString(additionalInformation)
        parcel.writeLong(effectivePaymentMean)
        parcel.writeLong(emvAtc)
        // The Boolean is sent as 1 or 0, and readFromParcel treats only 1 as true.
        parcel.writeInt(if (isOnlineTransaction) 1 else 0)
        parcel.writeString(issuerIdentificationNumber)
        parcel.writeLong(totalAmount)
        parcel.writeLong(transactionStatus)
        parcel.writeLong(usedAppID)
        parcel.writeString(usedServiceClassName)
    }

    /**
     * A parcel has no field names, so reads must follow writeToParcel's order and types exactly.
     * One missing or swapped line shifts every later value. For example, reading cardBrand before
     * terminalId would put the terminal string's bytes into cardBrand.
     */
    override fun readFromParcel(inParcel: Parcel) {
        super.readFromParcel(inParcel)
        entryMode = inParcel.readInt()
        maskedPan = inParcel.readString()
        terminalId = inParcel.readString()
        cardBrand = inParcel.readLong()
        authorizedAmount = inParcel.readLong()
        amountDue = inParcel.readLong()
        rrn = inParcel.readString()
        tvr = inParcel.readString()
        dccCurrency = inParcel.readLong()
        customerId = inParcel.readString()
        tsi = inParcel.readString()
        timeStamp = inParcel.readString()
        emvPanSequenceNumber = inParcel.readLong()
        aid = inParcel.readString()
        expiredDate = inParcel.readString()
        amountOtherNumeric = inParcel.readLong()
        accountID = inParcel.readString()
        acquirerCode = inParcel.readString()
        acquirerToken = inParcel.readString()
        actionCode = inParcel.readString()
        additionalInformation = inParcel.readString()
        effectivePaymentMean = inParcel.readLong()
        emvAtc = inParcel.readLong()
        isOnlineTransaction = inParcel.readInt() == 1
        issuerIdentificationNumber = inParcel.readString()
        totalAmount = inParcel.readLong()
        transactionStatus = inParcel.readLong()
        usedAppID = inParcel.readLong()
        usedServiceClassName = inParcel.readString()
    }

    /**
     * Android finds this factory by the name CREATOR when it unparcels the class.
     */
    companion object CREATOR : Parcelable.Creator<EcrTransactionResult> {
        override fun createFromParcel(parcel: Parcel): EcrTransactionResult {
            return EcrTransactionResult(parcel)
        }

        override fun newArray(size: Int): Array<EcrTransactionResult?> {
            return arrayOfNulls(size)
        }
    }
}
