/*
 * Moves the outcome of card detection across a Parcel: which interface saw the card, the
 * contactless card type, any detection error and its message, and the raw magnetic stripe tracks.
 * writeToParcel writes seven strings, using "" for every absent value. The Parcel constructor
 * reads them in the same order and turns empty strings back into null. The stripe object is not
 * written as a unit; its three tracks are written separately and reassembled only when at least
 * one of them is present. The second constructor lets the sending side fill all five fields at
 * once.
 */
package com.alnolix.ingp.secure.api

import android.os.Parcel
import android.os.Parcelable
import com.alnolix.ingp.emv.ClessCardType
import com.alnolix.ingp.emv.DetectionError
import com.alnolix.ingp.emv.DetectionInterface
import com.alnolix.ingp.types.iso7813.RawMagStripe

/**
 * Class that exposes the card detection results
 *
 */
class PDetectionResult() : Parcelable {


    var cardDetectedOn: DetectionInterface? = null
    var magStripeData: RawMagStripe? = null
    var clessCardType: ClessCardType? = null
    var error : DetectionError? = null
    var errorMessage : String? = null


    constructor(parcel: Parcel) : this() {
        val cardDetectedOnName = parcel.readString()
        cardDetectedOn = if(cardDetectedOnName.isNullOrEmpty()) null else DetectionInterface.valueOf(cardDetectedOnName)
        val clessCardTypeName = parcel.readString()
        clessCardType = if(clessCardTypeName.isNullOrEmpty()) null else ClessCardType.valueOf(clessCardTypeName)
        val errorName = parcel.readString()
        error = if(errorName.isNullOrEmpty()) null else DetectionError.valueOf(errorName)
        val msg = parcel.readString()
        errorMessage = if(msg.isNullOrEmpty()) null else msg
        // Each empty track becomes null, so a track that was present but empty cannot be told
        // apart from a missing one.
        val rawTrack1 :String? = parcel.readString().run { if (this.isNullOrEmpty()) null else this }
        val rawTrack2 :String? = parcel.readString().run { if (this.isNullOrEmpty()) null else this }
        val rawTrack3 :String? = parcel.readString().run { if (this.isNullOrEmpty()) null else this }
        // For example, tracks "", "B", "" give RawMagStripe(null, "B", null), while three empty
        // tracks leave magStripeData null.
        if ((rawTrack1 != null) || (rawTrack2 != null) || (rawTrack3 != null))
            magStripeData = RawMagStripe(rawTrack1, rawTrack2, rawTrack3)
    }

    constructor(cardDetectedOn: DetectionInterface?,
                magStripeData: RawMagStripe?,
                clessCardType: ClessCardType?,
                error: DetectionError?,
                errorMessage: String?) :this(){
        this.cardDetectedOn = cardDetectedOn
        this.magStripeData = magStripeData
        this.clessCardType = clessCardType
        this.error = error
        this.errorMessage = errorMessage
    }


    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags : Int) {
        parcel.writeString(cardDetectedOn?.name ?: "")
        parcel.writeString(clessCardType?.name ?: "")
        parcel.writeString(error?.name ?: "")
        parcel.writeString(errorMessage ?: "")
        // The tracks are written last, after the four detection fields, to match the read order in
        // the Parcel constructor.
        parcel.writeString(magStripeData?.rawTrack1 ?: "")
        parcel.writeString(magStripeData?.rawTrack2 ?: "")
        parcel.writeString(magStripeData?.rawTrack3 ?: "")
    }

    /**
     * CREATOR, the factory which implements [Parcelable.Creator] to make possible un-marshalling
     */
    companion object CREATOR : Parcelable.Creator<PDetectionResult> {
        override fun createFromParcel(parcel: Parcel): PDetectionResult {
            return PDetectionResult(parcel)
        }

        override fun newArray(size: Int): Array<PDetectionResult?> {
            return arrayOfNulls(size)
        }
    }
}
