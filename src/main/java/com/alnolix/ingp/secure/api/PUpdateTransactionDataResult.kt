/*
 * Carries an UpdateTransactionDataResult across a Parcel, so it can cross a binder call. The first
 * CVM and the error are written as enum names, and the kernel status is written as an int, with
 * fixed values standing in for null. The Parcel constructor reads the fields back in the same
 * order to rebuild the result.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.UpdateTransactionDataResult

class PUpdateTransactionDataResult() : Parcelable {
    var updateTransactionDataResult: UpdateTransactionDataResult? = null

    @Suppress("unused")
    constructor(parcel: Parcel) : this() {
        val firstCvm = parcel.readString()
        // An empty string reads back as null. Any other string must be an exact CvmAction name, or
        // enumValueOf throws IllegalArgumentException.
        val firstCvmEnum = if (firstCvm!=null){ if (firstCvm.isNotEmpty()) enumValueOf<CvmAction>(firstCvm) else null } else null
        val error = parcel.readString()
        val errorEnum = if (error!=null){ if (error.isNotEmpty()) enumValueOf<EmvError>(error) else null } else null
        val kernelError = parcel.readInt()
        // -1 stands for a null status, so a kernel status that really is -1 also reads back as
        // null.
        val kernelErrorEnum: Int? = if (kernelError == -1) null else kernelError
        this.updateTransactionDataResult = UpdateTransactionDataResult(
            firstCvmEnum,
            errorEnum,
            kernelErrorEnum
        )
    }

    constructor(updateTransactionDataResult: UpdateTransactionDataResult?) : this() {
        this.updateTransactionDataResult = updateTransactionDataResult
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in the Parcel constructor: first CVM, then
        // error, then kernel status. A null result writes "", "", -1, which reads back as a result
        // with all three fields null.
        parcel.writeString(if (updateTransactionDataResult?.firstCvm == null) "" else updateTransactionDataResult?.firstCvm?.name)
        parcel.writeString(if (updateTransactionDataResult?.error == null) "" else updateTransactionDataResult?.error?.name)
        parcel.writeInt(if (updateTransactionDataResult?.kernelStatus == null) -1 else updateTransactionDataResult?.kernelStatus!!)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PUpdateTransactionDataResult> {
        override fun createFromParcel(parcel: Parcel): PUpdateTransactionDataResult {
            return PUpdateTransactionDataResult(parcel)
        }

        override fun newArray(size: Int): Array<PUpdateTransactionDataResult?> {
            return arrayOfNulls(size)
        }
    }
}
