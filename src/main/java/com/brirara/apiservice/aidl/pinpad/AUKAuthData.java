/*
 * Carries a pair of byte arrays, variant and encryptedData, across a Binder call as a Parcelable,
 * and condenses them into a fixed 16-byte summary. writeToParcel and the Parcel constructor must
 * keep the same field order, because Parcel data carries no field names. getBytes records the
 * length and the Arrays.hashCode of each array in turn, each as four little-endian bytes from the
 * int getBytes helper, and then joins the four pieces with sysCopy.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AUKAuthData implements Parcelable {
    private byte[] variant;

    private byte[] encryptedData;

    public AUKAuthData() {
    }

    public AUKAuthData(byte[] variant, byte[] encryptedData) {
        this.variant = variant;
        this.encryptedData = encryptedData;
    }

    /**
     * Reads variant first and then encryptedData, matching writeToParcel; an array written there
     * as null comes back as null here.
     */
    protected AUKAuthData(Parcel in) {
        variant = in.createByteArray();
        encryptedData = in.createByteArray();
    }

    /**
     * Needn't be implemented by invoker
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(variant);
        dest.writeByteArray(encryptedData);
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

    public byte[] getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(byte[] encryptedData) {
        this.encryptedData = encryptedData;
    }

    /**
     * Needn't be implemented by invoker
     */
    public byte[] getBytes(){
        // The result is always 16 bytes: variant length, variant code, encryptedData length,
        // encryptedData code. A null array gives length 0 and code 0. An empty array gives length
        // 0 and code 1, because Arrays.hashCode of an empty array is 1. For variant = {0x01} the
        // code is 31*1+1 = 32, giving 01 00 00 00 20 00 00 00.
        List<byte[]> list = new ArrayList<>();
        int variantlen = 0;
        int variantcheckcode = 0;
        if (variant != null) {
            variantlen = variant.length;
            // Arrays.hashCode() is computed over the contents, so two arrays with equal bytes give
            // equal codes.
            variantcheckcode = Arrays.hashCode(variant);
        }
        list.add(getBytes(variantlen));
        list.add(getBytes(variantcheckcode));

        int nonceLen = 0;
        int nonceCheckcode = 0;
        if (encryptedData != null) {
            nonceLen = encryptedData.length;
            nonceCheckcode = Arrays.hashCode(encryptedData);
        }
        list.add(getBytes(nonceLen));
        list.add(getBytes(nonceCheckcode));

        return sysCopy(list);
    }

    private static byte[] getBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) ((value & 0x000000FF));
        bytes[1] = (byte) ((value & 0x0000FF00) >> 8);
        bytes[2] = (byte) ((value & 0x00FF0000) >> 16);
        bytes[3] = (byte) ((value & 0xFF000000) >> 24);
        return bytes;
    }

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

    public static final Creator<AUKAuthData> CREATOR = new Creator<AUKAuthData>() {
        @Override
        public AUKAuthData createFromParcel(Parcel in) {
            return new AUKAuthData(in);
        }

        @Override
        public AUKAuthData[] newArray(int size) {
            return new AUKAuthData[size];
        }
    };
}
