/*
 * Carries an SdeDataEncryptionResult across a Parcel as three values in fixed order: the sdeBlock
 * bytes, the missing items and the missing tags. Each missing item is wrapped in a
 * PSensitiveDataItem on write and unwrapped on read, so the list travels as Parcelables. The
 * Parcel constructor must read in exactly the order writeToParcel writes, since a Parcel keeps no
 * field names.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.p2pe.SdeDataEncryptionResult
import com.alnolix.ingp.p2pe.SensitiveDataItem

class PSdeDataEncryptionResult() : Parcelable {
    var sdeDataEncryptionResult: SdeDataEncryptionResult? = null
    constructor(parcel: Parcel) : this() {
        // createByteArray returns null when a null array was written, so an absent sdeBlock stays
        // null.
        val sdeBlock: ByteArray? = parcel.createByteArray()
        val pMissingItems: MutableList<PSensitiveDataItem> = mutableListOf()
        parcel.readList(pMissingItems, PSensitiveDataItem::class.java.classLoader)
        val missingItems: MutableList<SensitiveDataItem> = mutableListOf()
        pMissingItems.forEach {
            missingItems.add(it.sensitiveDataItem)
        }

        val missingTags: MutableList<Long> = mutableListOf()
        // Tags come back as boxed Long values, matching the Long list written last by
        // writeToParcel.
        parcel.readList(missingTags, Long::class.java.classLoader)
        sdeDataEncryptionResult = SdeDataEncryptionResult(sdeBlock, missingItems, missingTags)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(sdeDataEncryptionResult?.sdeBlock)

        val missingItems: MutableList<PSensitiveDataItem> = mutableListOf()
        sdeDataEncryptionResult?.missingItems?.forEach {
            missingItems.add(PSensitiveDataItem(it))
        }
        parcel.writeList(missingItems.toList())
        parcel.writeList(sdeDataEncryptionResult?.missingTags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PSdeDataEncryptionResult> {
        override fun createFromParcel(parcel: Parcel): PSdeDataEncryptionResult {
            return PSdeDataEncryptionResult(parcel)
        }

        override fun newArray(size: Int): Array<PSdeDataEncryptionResult?> {
            return arrayOfNulls(size)
        }
    }
}
