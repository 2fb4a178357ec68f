package com.alnolix.ecrpayment.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class representing ECR Interface sale request
 */
class EcrTransactionRequest() : EcrTransaction() {
    /**
     * Shadows the base CREATOR so that parcels written by this class come back as
     * EcrTransactionRequest with its extra fields.
     */
    companion object CREATOR : Parcelable.Creator<EcrTransactionRequest> {
        override fun createFromParcel(parcel: Parcel): EcrTransactionRequest {
            return EcrTransactionRequest(parcel)
        }

        override fun newArray(size: Int): Array<EcrTransactionRequest?> {
            return arrayOfNulls(size)
        }
    }

    // Cashier ID parameter
    var cashierId : String? = null

    // Acquirer transaction type
    var acquirerTransactionType : Long = 0L

    // Cardholder name if provided
    var cardholderName : String? = null;

    // Force authorization for this transaction
    var isForceAutho : Boolean = false

    // Force payment application
    var paymentApplication : String? = null

    // Force payment means
    var paymentMeans : Long = 0L



    /*
     *   Constructor called from deserialization
     */
    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Base fields go first. readFromParcel reads super first to match, then reads these fields
        // in the same order.
        super.writeToParcel(parcel, flags)
        parcel.writeString(cashierId)
        parcel.writeLong(acquirerTransactionType)
        parcel.writeString(cardholderName)
        // Stored as an Int flag, 1 for true and 0 for false.
        if (isForceAutho)
            parcel.writeInt(1)
        else
            parcel.writeInt(0)
        parcel.writeString(paymentApplication)
        parcel.writeLong(paymentMeans)
    }

    /**
     * Read all transaction class fields from a parcel source
     *
     * @param inParcel Parcel containing all class fields
     */
    override fun readFromParcel(inParcel: Parcel) {
        super.readFromParcel(inParcel)
        cashierId = inParcel.readString()
        acquirerTransactionType = inParcel.readLong()
        cardholderName = inParcel.readString()
        // Only 1 means true, so any other Int read back gives false.
        isForceAutho = inParcel.readInt() == 1
        paymentApplication = inParcel.readString()
        paymentMeans = inParcel.readLong()
    }
}
