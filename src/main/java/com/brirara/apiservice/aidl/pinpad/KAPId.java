/*
 * Identifies a KAP by region id and KAP number, both public deprecated int fields that also have
 * getters and setters. It crosses Binder as two ints, while getBytes narrows each value to a short
 * and combines them through ByteUtil.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtil;

public class KAPId implements Parcelable {

    /**
     * Distinguishes between different regions.
     */
    @Deprecated
    public int regionId;

    /**
     * The KAP number within the region.
     */
    @Deprecated
    public int kapNum;

    public KAPId(int regionId, int kapNum) {
        this.regionId = regionId;
        this.kapNum = kapNum;
    }

    public KAPId() {
    }

    /**
     * Reads regionId and then kapNum, the order writeToParcel uses.
     */
    protected KAPId(Parcel in) {
        regionId = in.readInt();
        kapNum = in.readInt();
    }

    public static final Creator<KAPId> CREATOR = new Creator<KAPId>() {
        @Override
        public KAPId createFromParcel(Parcel in) {
            return new KAPId(in);
        }

        @Override
        public KAPId[] newArray(int size) {
            return new KAPId[size];
        }
    };

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getKapNum() {
        return kapNum;
    }

    public void setKapNum(int kapNum) {
        this.kapNum = kapNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(regionId);
        dest.writeInt(kapNum);
    }

    /**
     * The short casts drop the high 16 bits, so values outside -32768 to 32767 change: 70000
     * becomes 4464.
     */
    public byte [] getBytes() {
        byte[] buffer = ByteUtil.merage(ByteUtil.getBytes((short) regionId),
                                 ByteUtil.getBytes((short) kapNum));
        return buffer;
    }
}
