package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DES mode definition
 **/
public class DESMode implements Parcelable {
    /**
     * Whether data is to be encrypted or decrypted
     */

    private byte mEncOrDec;
    /**
     * The byte value variable of Operation Mode
     */

    private byte mOperateMode;

    /**
     * Constructor with no parameter
     */
    public DESMode() {
        // The default is encryption in TECB mode; both are zero bytes.
        this(DM_ENC, DM_OM_TECB);
    }
    
    /**
     * Value of Enc_Or_Dec
     */
    public static final byte DM_ENC = (byte) 0x00;
    public static final byte DM_DEC = (byte) 0x01;
    /**
     * Operation Mode
     */
    public static final byte DM_OM_TECB = (byte) 0x00;
    public static final byte DM_OM_TCBC = (byte) 0x01;
    public static final byte DM_OM_OFB  = (byte) 0x02;

    /**
     * DUKPT values for the enc/dec byte. The low bit chooses encrypt (0) or decrypt (1), and the
     * 0x80 bit marks the RSP_KEY variants.
     */
    public static final byte DM_ENC_WITH_DUKPT_DATA_BOTH_REQ_KEY = (byte)0x00;
    public static final byte DM_DEC_WITH_DUKPT_DATA_BOTH_REQ_KEY = (byte)0x01;
    public static final byte DM_ENC_WITH_DUKPT_DATA_RSP_KEY      = (byte)0x80;
    public static final byte DM_DEC_WITH_DUKPT_DATA_RSP_KEY      = (byte)0x81;

    /**
     * Constructor with the present parameters
     * @param       encOrDec    type of byte
     * @param       operateMode type of byte
    */
    public DESMode(byte encOrDec, byte operateMode) {
        mEncOrDec = encOrDec;
        mOperateMode = operateMode;
    }

    /**
     * Needn't be implemented by invoker
     */
    protected DESMode(Parcel in) {
        // Must read the same two bytes in the order writeToParcel writes them: enc/dec, then
        // operate mode.
        mEncOrDec = in.readByte();
        mOperateMode = in.readByte();
    }
    
    /**
     * Overwrites this instance in place, using the same byte order as the Parcel constructor.
     */
    public void readFromParcel (Parcel source) {
        mEncOrDec = source.readByte();
        mOperateMode = source.readByte();
    }
    public int describeContents(){
        return 0;
    }
    
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mEncOrDec);
        dest.writeByte(mOperateMode);
    }
    
    /**
     * Get value of Enc_Or_Dec
     * @return      type of byte
    */
    public byte getEncOrDec() {
        return mEncOrDec;
    }

    /**
     * Set value of Enc_Or_Dec
     * @param       encOrDec
    */
    public void setEncOrDec(byte encOrDec) {
        mEncOrDec = encOrDec;
    }

    /**
     * Get value of Operation Mode
     * @return      type of byte
    */
    public byte getOperateMode() {
        return mOperateMode;
    }

    /**
     * Set value of Operation Mode
     * @param       operateMode
    */
    public void setOperateMode(byte operateMode) {
        mOperateMode = operateMode;
    }
    
    @Override
    public String toString() {
        // The bytes print as signed decimals, so 0x81 shows as -127.
        return mEncOrDec + ", " + mOperateMode;
    }

    public static final Creator<DESMode> CREATOR = new Creator<DESMode>() {
        @Override
        public DESMode createFromParcel(Parcel in) {
            return new DESMode(in);
        }

        @Override
        public DESMode[] newArray(int size) {
            return new DESMode[size];
        }
    };
};
