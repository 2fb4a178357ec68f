package com.alnolix.ecrpayment.data

import android.os.Parcel
import android.os.Parcelable

open class EcrTransaction() : Parcelable {
    /**
     * Android looks up a static field named CREATOR to rebuild instances, and the named companion
     * object provides it. Subclasses declare their own so they unparcel as their own type.
     */
    companion object CREATOR : Parcelable.Creator<EcrTransaction> {
        override fun createFromParcel(parcel: Parcel): EcrTransaction {
            return EcrTransaction(parcel)
        }

        /**
         * Used for Parcelable arrays. Slots stay null until they are filled.
         */
        override fun newArray(size: Int): Array<EcrTransaction?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Type of transaction
     */
    var transType: Int = -1

    /**
     * Amount of transaction
     */
    var amount : Long = 0L

    /**
     * Optional tip amount
     */
    var tipAmount : Long = 0L

    /**
     * Type of card
     */
    var cardType : Int = -1

    /*
     * Optional invoice id
     */
    var invoidId : String? = null

    /*
     * Optional approval code
     */
    var approvalCode : String? = null

    /*
     * Optional cash back amount
     */
    var cashbackAmount : Long = 0L

    /*
     * Optional surcharge amount
     */
    var surchargeAmount : Long = 0L

    /*
     * Optional currency numeric code
     */
    var currency : Long = -1L

    /*
     * Optional "Traitement administratif" cash amount
     */
    var cashAmount : Long = 0L

    /*
     * Optional "Traitement administratif" donation amount
     */
    var donationAmount : Long = 0L

    /*
     * Optional "Traitement administratif" moto type
     */
    var motoType : Long = 0L

    /*
     * Optional "Traitement administratif" ngo ID
     */
    var ngoID : String? = null

    /*
     * Optional "Traitement administratif" other fees amount
     */
    var otherFeesAmount : Long = 0L

    /*
     * Optional "Traitement administratif" product ID
     */
    var productCodeID : String? = null

    /*
     * Optional "Traitement administratif" RRN
     */
    var retrievalReferenceNumber : String? = null

    /*
     * Optional "Traitement administratif" STAN
     */
    var stan : Long = -1L

    /*
     * Optional "Traitement administratif" Optional transaction ID
     */
    var transactionID : String? = null

    /*
    * Optional "Traitement administratif" Optional invoice ID
    */
    var invoiceID : String? = null

    /*
     * Optional merchant ID
     */
    var merchantId : String? = null

    /*
     *   Constructor called from deserialization
     */
    constructor(parcel: Parcel) : this() {
        // This is a virtual call, so a subclass override also runs here. Subclasses should
        // delegate to their own no-arg constructor and then call readFromParcel; otherwise their
        // property initializers would run afterwards and reset the values just read.
        readFromParcel(parcel)
    }

    /**
     * Field order is the wire format. readFromParcel must read the same types in exactly this
     * order, and subclasses append their fields after this call. Inserting or reordering a field
     * shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(transType)
        parcel.writeLong(amount)
        parcel.writeLong(tipAmount)
        parcel.writeInt(cardType)
        parcel.writeString(invoidId)
        parcel.writeString(approvalCode)
        parcel.writeLong(cashbackAmount)
        parcel.writeLong(surchargeAmount)
        parcel.writeLong(currency)
        parcel.writeLong(cashAmount)
        parcel.writeLong(donationAmount)
        parcel.writeLong(motoType)
        parcel.writeString(ngoID)
        parcel.writeLong(otherFeesAmount)
        parcel.writeString(productCodeID)
        parcel.writeString(retrievalReferenceNumber)
        parcel.writeLong(stan)
        parcel.writeString(transactionID)
        parcel.writeString(invoiceID)
        parcel.writeString(merchantId)
    }

    /**
     * No file descriptors are written, so no flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Read all transaction class fields from a parcel source
     *
     * @param inParcel Parcel containing all class fields
     */
    protected open fun readFromParcel(inParcel: Parcel) {
        transType = inParcel.readInt()
        amount = inParcel.readLong()
        tipAmount = inParcel.readLong()
        cardType = inParcel.readInt()
        invoidId = inParcel.readString()
        approvalCode = inParcel.readString()
        cashbackAmount = inParcel.readLong()
        surchargeAmount = inParcel.readLong()
        currency = inParcel.readLong()
        cashAmount = inParcel.readLong()
        donationAmount = inParcel.readLong()
        motoType = inParcel.readLong()
        ngoID = inParcel.readString()
        otherFeesAmount = inParcel.readLong()
        productCodeID = inParcel.readString()
        retrievalReferenceNumber = inParcel.readString()
        stan = inParcel.readLong()
        transactionID = inParcel.readString()
        invoiceID = inParcel.readString()
        merchantId = inParcel.readString()
    }
}
