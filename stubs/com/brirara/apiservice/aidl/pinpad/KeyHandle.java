/*
 * Stand-in for the payment device vendor SDK parcelable KeyHandle (com.brirara.apiservice): a key
 * system and key index, as the vendor parcelables write and join them.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtil;

public class KeyHandle implements Parcelable {
    private int keySystem;
    private int keyId;

    public KeyHandle() {
    }

    public KeyHandle(int keySystem, int keyId) {
        this.keySystem = keySystem;
        this.keyId = keyId;
    }

    protected KeyHandle(Parcel in) {
        keySystem = in.readInt();
        keyId = in.readInt();
    }

    public int getKeySystem() {
        return keySystem;
    }

    public int getKeyId() {
        return keyId;
    }

    public byte[] getBytes() {
        return ByteUtil.merage(ByteUtil.getBytes((short) keySystem), ByteUtil.getBytes((short) keyId));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keySystem);
        dest.writeInt(keyId);
    }

    public static final Creator<KeyHandle> CREATOR = new Creator<KeyHandle>() {
        @Override
        public KeyHandle createFromParcel(Parcel in) {
            return new KeyHandle(in);
        }

        @Override
        public KeyHandle[] newArray(int size) {
            return new KeyHandle[size];
        }
    };
}
