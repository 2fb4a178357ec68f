/*
 * Flattens a CvmResult into six parcel entries and rebuilds it in the Parcel constructor.
 * writeToParcel writes the result and next-CVM enum names, the encrypted-PIN flag as an int, the
 * random bytes, the CAPK wrapped in a PCapk, and the error name. The constructor reads them in
 * that same order, so any new field must be added at the same position on both sides. Enum names
 * that are null or empty come back as null.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.CvmActionResult
import com.alnolix.ingp.emv.CvmResult
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.types.emv.Capk

/**
 * Class that models the [Parcelable] [PCvmResult] which contains information on the cardholder verification used during the transaction
 *
 * @property cvmResult, the [CvmResult] object
 */
class PCvmResult() : Parcelable {


    var cvmResult: CvmResult? = null

    constructor(cvmResult : CvmResult?) :this() {
        this.cvmResult = cvmResult
    }
    constructor(parcel: Parcel) : this() {
        val name = parcel.readString()
        val action = if (name.isNullOrEmpty()) null else CvmActionResult.valueOf(name)

        val nextCvmName = parcel.readString()
        val nextCvm = if (nextCvmName.isNullOrEmpty()) null else CvmAction.valueOf(nextCvmName)

        // The flag is stored as 1 for true and 0 for false. A null cvmResult and a false flag both
        // write 0, and only 1 reads back as true.
        val isEncryptedPinRequired = parcel.readInt() == 1
        val random = parcel.createByteArray()
        // PCapk's own class loader is passed so the nested parcelable can be instantiated on the
        // receiving side.
        val capk = parcel.readParcelable<PCapk>(PCapk::class.java.classLoader)?.capk
        val errorName = parcel.readString()
        val error = if (errorName.isNullOrEmpty()) null else EmvError.valueOf(errorName)
        cvmResult = CvmResult(
                result = action,
                nextCvm = nextCvm,
                isEncryptedPinRequired = isEncryptedPinRequired,
                random = random,
                capk = capk,
                error = error
        )
    }

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cvmResult?.result?.name)
        parcel.writeString(cvmResult?.nextCvm?.name)
        val status = if ((cvmResult?.isEncryptedPinRequired == true)) 1 else 0
        parcel.writeInt(status)
        parcel.writeByteArray(cvmResult?.random)
        // An empty Capk is written when none is present
        parcel.writeParcelable(PCapk(cvmResult?.capk ?: Capk(0, "", "", "", "")), flags)
        parcel.writeString(cvmResult?.error?.name)
    }

    /**companion object which implements [Parcelable.Creator] to make possible un-marshalling
     */
    companion object CREATOR : Parcelable.Creator<PCvmResult> {
        override fun createFromParcel(parcel: Parcel): PCvmResult {
            return PCvmResult(parcel)
        }

        override fun newArray(size: Int): Array<PCvmResult?> {
            return arrayOfNulls(size)
        }
    }
}
