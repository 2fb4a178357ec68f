/*
 * Holds variant and originalData byte arrays for passing across Binder as a Parcelable, and gives
 * them the same 16-byte summary layout as AUKAuthData. The Parcel constructor reads the fields in
 * the order writeToParcel writes them. getBytes turns the length and the Arrays.hashCode of each
 * array into four little-endian bytes apiece and concatenates them with sysCopy.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AUKAuthDataIn implements Parcelable {
    private byte[] variant;

    private byte[] originalData;

    public AUKAuthDataIn() {
    }

    public AUKAuthDataIn(byte[] variant, byte[] originalData) {
        this.variant = variant;
        this.originalData = originalData;
    }

    /**
     * Order matters: variant, then originalData, as writeToParcel writes them; changing the order
     * on one side only would silently swap the two fields.
     */
    protected AUKAuthDataIn(Parcel in) {
        variant = in.createByteArray();
        originalData = in.createByteArray();
    }

    /**
     * Needn't be implemented by invoker
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(variant);
        dest.writeByteArray(originalData);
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

    /**
     * @param variant {@link #getVariant()}
     */
    public void setVariant(byte[] variant) {
        this.variant = variant;
    }

    public byte[] getOriginalData() {
        return originalData;
    }

    /**
     * @param originalData {@link #getOriginalData()}
     */
    public void setOriginalData(byte[] originalData) {
        this.originalData = originalData;
    }
    /**
     * Needn't be implemented by invoker
     */
    public byte[] getBytes(){
        // Null and empty originalData both report length 0 but get different codes (0 versus 1),
        // so the summary still tells them apart.
        List<byte[]> list = new ArrayList<>();
        int variantlen = 0;
        int variantcheckcode = 0;
        if (variant != null) {
            variantlen = variant.length;
            // Arrays.hashCode() is computed over the contents, so equal bytes give equal codes.
            variantcheckcode = Arrays.hashCode(variant);
        }
        list.add(getBytes(variantlen));
        list.add(getBytes(variantcheckcode));

        int encryptlen = 0;
        int encryptcheckcode = 0;
        if (originalData != null) {
            encryptlen = originalData.length;
            encryptcheckcode = Arrays.hashCode(originalData);
        }
        list.add(getBytes(encryptlen));
        list.add(getBytes(encryptcheckcode));

        return sysCopy(list);
    }

    /**
     * Little-endian encoding: 0x12345678 becomes 78 56 34 12. The sign-extending shift for the top
     * byte has no effect, because the cast keeps only the low eight bits, so -1 becomes FF FF FF
     * FF.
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
     * The first pass adds up the lengths to size the output, and the second copies each array at
     * the running offset, keeping list order.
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

    public static final Creator<AUKAuthDataIn> CREATOR = new Creator<AUKAuthDataIn>() {
        @Override
        public AUKAuthDataIn createFromParcel(Parcel in) {
            return new AUKAuthDataIn(in);
        }

        @Override
        public AUKAuthDataIn[] newArray(int size) {
            return new AUKAuthDataIn[size];
        }
    };
}
