/*
 * Wraps a single CvmAction so it can cross a Parcel as its enum name.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.CvmAction

class PCvmAction() : Parcelable {

    var cvmAction: CvmAction? = null

    constructor(cvmAction: CvmAction) :this() {
        this.cvmAction = cvmAction
    }
    constructor(parcel: Parcel) : this() {
        val data1 = parcel.readString()
        cvmAction = if (data1.isNullOrEmpty()) null else CvmAction.valueOf(data1)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null action is written as a null string, and the Parcel constructor maps both null and
        // empty back to a null action. Any other name must match a CvmAction constant, or valueOf
        // throws.
        parcel.writeString(cvmAction?.name)

    }

    companion object CREATOR : Parcelable.Creator<PCvmAction> {
        override fun createFromParcel(parcel: Parcel): PCvmAction {
            return PCvmAction(parcel)
        }

        override fun newArray(size: Int): Array<PCvmAction?> {
            return arrayOfNulls(size)
        }
    }
}
