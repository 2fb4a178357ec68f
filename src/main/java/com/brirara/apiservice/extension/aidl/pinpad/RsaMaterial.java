package com.brirara.apiservice.extension.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.pinpad.KeyCfg;
import com.brirara.apiservice.aidl.pinpad.KeyHandle;
import com.brirara.apiservice.aidl.util.ByteUtil;

/**
 * <p> Contain SM2 asymmetric key's data materials
 * <p> Also you can use it to import asymmetric key of RSA algorithm
 *
 */
public class RsaMaterial implements Parcelable {

    /**
     * Both constructors assign every field, so these defaults never survive into an instance.
     */
    private int modulusBits = 1024;
    private int exponent = 0x10001;
    private KeyCfg keyCfg;
    private KeyHandle keyHandle;    //PrvKey or PubKey or KeyPair id
    private int timeout = 30;      //unit s

    public RsaMaterial(int modulusBits, int exponent, KeyCfg keyCfg, KeyHandle keyHandle, int timeout) {
        this.modulusBits = modulusBits;
        this.exponent = exponent;
        this.keyCfg = keyCfg;
        this.keyHandle = keyHandle;
        this.timeout = timeout;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: two ints, two parcelables, then
     * timeout. Changing one side without the other shifts every later field.
     */
    protected RsaMaterial(Parcel in) {
        modulusBits = in.readInt();
        exponent = in.readInt();
        keyCfg = in.readParcelable(KeyCfg.class.getClassLoader());
        keyHandle = in.readParcelable(KeyHandle.class.getClassLoader());
        timeout = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. A new field has to be added at the same
        // position in both.
        dest.writeInt(modulusBits);
        dest.writeInt(exponent);
        dest.writeParcelable(keyCfg, flags);
        dest.writeParcelable(keyHandle, flags);
        dest.writeInt(timeout);
    }

    public static final Creator<RsaMaterial> CREATOR = new Creator<RsaMaterial>() {
        @Override
        public RsaMaterial createFromParcel(Parcel in) {
            return new RsaMaterial(in);
        }

        @Override
        public RsaMaterial[] newArray(int size) {
            return new RsaMaterial[size];
        }
    };

    /**
     * Get RSA algorithm modulus size in bits
     * @return modulus size in bits
     */
    public int getModulusBits() {
        return modulusBits;
    }

    /**
     * Set RSA algorithm modulus size in bits
     * @param modulusBits modulus size in bits
     */
    public void setModulusBits(int modulusBits) {
        this.modulusBits = modulusBits;
    }

    /**
     * Get RSA algorithm exponent size
     * @return exponent size
     */
    public int getExponent() {
        return exponent;
    }

    /**
     * Set RSA algorithm exponent size
     * @param exponent exponent size
     */
    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    /**
     * Get key configuration
     * @return see {@linkplain KeyCfg}
     */
    public KeyCfg getKeyCfg() {
        return keyCfg;
    }

    /**
     * Set key configuration
     * @param keyCfg see {@linkplain KeyCfg}
     */
    public void setKeyCfg(KeyCfg keyCfg) {
        this.keyCfg = keyCfg;
    }

    /**
     * Get handle of key pair
     * @return see {@linkplain KeyHandle}
     */
    public KeyHandle getKeyHandle() {
        return keyHandle;
    }

    /**
     * Set handle of key pair
     * @param keyHandle see {@linkplain KeyHandle}
     */
    public void setKeyHandle(KeyHandle keyHandle) {
        this.keyHandle = keyHandle;
    }

    /**
     * Get time out unit s
     * @return time out unit s
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Set time out unit s
     * @param timeout time out unit s
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Joins the fields in the same order as the parcel form. Throws NullPointerException when
     * keyCfg or keyHandle is null, because their getBytes is called directly.
     */
    public byte[] getBytes() {
        return ByteUtil.merage(ByteUtil.getBytes(modulusBits),
                    ByteUtil.getBytes(exponent), keyCfg.getBytes(), keyHandle.getBytes(),
                    ByteUtil.getBytes(timeout));
    }
}
