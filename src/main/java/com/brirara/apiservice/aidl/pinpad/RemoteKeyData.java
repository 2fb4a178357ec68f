/*
 * Wraps variant and keyData byte arrays as a Parcelable for Binder transfer and builds a 16-byte
 * summary from them. Parcel reading and writing use the same field order. getBytes packs the
 * length and the Arrays.hashCode of each array as little-endian ints, variant first, and joins the
 * pieces with sysCopy.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteKeyData implements Parcelable {
    private byte[] variant;

    private byte[] keyData;

    public RemoteKeyData() {
    }

    public RemoteKeyData(byte[] variant, byte[] keyData) {
        this.variant = variant;
        this.keyData = keyData;
    }

    /**
     * Must stay in step with writeToParcel: variant, then keyData; null arrays come back as null.
     */
    protected RemoteKeyData(Parcel in) {
        variant = in.createByteArray();
        keyData = in.createByteArray();
    }

    /**
     * Needn't be implemented by invoker
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(variant);
        dest.writeByteArray(keyData);
    }

    /**
     * Needn't be implemented by invoker
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getVariant() {
        return variant;
    }

    public void setVariant(byte[] variant) {
        this.variant = variant;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    /**
     * Needn't be implemented by invoker
     */
    public byte[] getBytes(){
        // For keyData = {0x01, 0x02}, length 2 gives 02 00 00 00. The code is 31*(31*1+1)+2 = 994
        // = 0x3E2, giving E2 03 00 00. A null array puts zeros in both of its slots.
        List<byte[]> list = new ArrayList<>();
        int variantlen = 0;
        int variantcheckcode = 0;
        if (variant != null) {
            variantlen = variant.length;
            // Arrays.hashCode() is content-based, so equal arrays give equal codes.
            variantcheckcode = Arrays.hashCode(variant);
        }
        list.add(getBytes(variantlen));
        list.add(getBytes(variantcheckcode));

        int keyDatalen = 0;
        int keyDatacheckcode = 0;
        if (keyData != null) {
            keyDatalen = keyData.length;
            keyDatacheckcode = Arrays.hashCode(keyData);
        }
        list.add(getBytes(keyDatalen));
        list.add(getBytes(keyDatacheckcode));
        return sysCopy(list);
    }

    /**
     * Writes the lowest byte first; a negative code such as -2 becomes FE FF FF FF.
     */
    private static byte[] getBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) ((value & 0x000000FF));
        bytes[1] = (byte) ((value & 0x0000FF00) >> 8);
        bytes[2] = (byte) ((value & 0x00FF0000) >> 16);
        bytes[3] = (byte) ((value & 0xFF000000) >> 24);
        return bytes;
    }

    /**
     * Sizes the output from the sum of all lengths, then copies each array at the running offset
     * in list order; with four 4-byte pieces the result is 16 bytes.
     */
    private static byte[] sysCopy(List<byte[]> srcArrays) {
        int len = 0;
        for(byte[] srcArray:srcArrays){
            len += srcArray.length;
        }
        byte[] destArray = new byte[len];
        int destLen =0;
        for(byte[] srcArray:srcArrays){
            System.arraycopy(srcArray,0,destArray,destLen,srcArray.length);
            destLen +=srcArray.length;
        }
        return destArray;
    }

    /**
     * Parcel uses this to rebuild instances, and arrays of them, on the receiving side.
     */
    public static final Creator<RemoteKeyData> CREATOR = new Creator<RemoteKeyData>() {
        @Override
        public RemoteKeyData createFromParcel(Parcel in) {
            return new RemoteKeyData(in);
        }

        @Override
        public RemoteKeyData[] newArray(int size) {
            return new RemoteKeyData[size];
        }
    };
}
