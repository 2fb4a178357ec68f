package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtil;

/**
 * Holds five key attributes. They travel through the parcel, and getBytes lays them out in the
 * field order shown.
 */
public class KeyCfg implements Parcelable {

    /**
     *
     * Key usage:
     *           'P':PIN encryption key.
     *           'K':Key encryption or wrapping key.
     *           'D':Data encryption key. <p>
     *
     * Algorithm:
     *           'T':Triple DES. <p>
     *
     * Mode of use:
     *           'X':Can generate A KCV on clear text value; and the use of the protected valued.<p>
     *           'E':Can encrypt or wrap;but no other operation.<p>
     *           'D':Can decrypt or unwrap;but no other operation.<p>
     *           'N':No special restrictions other than those implied by the key usage.<p>
     *           'C':Can make and verify MACs.<p>
     *           'B':Can encrypt, wrap,decrypt, unwrap, MAC and verify.<p>
     *           'T':Key can be used to derive other keys.<p>
     *           'G':Key can be used to verify signatures (asymmetric crypto).<p>
     *           'S':Key can be used to create signatures (asymmetric crypto).<p>
     *           'V':Key can be used to derive another key with same algorithm, key usage and Mode of Use.<p>
     *           'I':No special restrictions other than those implied by the Key Usage and Algorithm fields.<p>
     *           'P':Key may be used only in POS device.<p>
     *
     * Version number:
     *                Provides the ability to version the key, including to distinguish a new instance of the
     *                key from other instances.<p>
     *
     * Export Field: <p>
     *               'N':Non-exportable.<p>
     *               'S':Sensitive key exportable within a KEK.<p>
     *               'E':Exportable within the same domain only.<p>
     *               'T':Trusted KEK for export:key exportable within a KEK either a Trusted KEK or non-Trusted KEK.<p>
     */

    private byte keyUsage;

    private char keyAlgorithm;

    private char modeOfUse;

    private byte versionNumber;

    private byte exportability;

    public KeyCfg() {

    }

    /**
     * Constructor with specified parameters.
     * keyAlgorithm set 'T',versionNumber set 0, exportability set 'N'.
     *
     * @param keyUsage    type of byte
     * @param modeOfUse   type of char
     *
     */
    public KeyCfg(byte keyUsage, char modeOfUse) {
        // Only usage and mode of use are taken from the caller. The algorithm is fixed at 'T', the
        // version at 0 and exportability at 'N'.
        this.keyUsage = keyUsage;
        this.modeOfUse = modeOfUse;
        this.keyAlgorithm = 'T';
        this.versionNumber = 0;
        // exportability is a byte and stores the character code of 'N'.
        this.exportability = 'N';
    }

    /**
     * Constructor with specified parameters.
     *
     * @param keyUsage       type of byte
     * @param keyAlgorithm   type of char
     * @param modeOfUse      type of char
     * @param versionNumber  type of byte
     * @param exportability  type of byte
     *
     */
    public KeyCfg(byte keyUsage, char keyAlgorithm, char modeOfUse, byte versionNumber, byte exportability) {
        this.keyUsage = keyUsage;
        this.keyAlgorithm = keyAlgorithm;
        this.modeOfUse = modeOfUse;
        this.versionNumber = versionNumber;
        this.exportability = exportability;

    }

    /**
     * Needn't be implemented by invoker
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Needn't be implemented by invoker
     */
    protected KeyCfg(Parcel in) {
        // Must follow the writeToParcel order exactly: usage, algorithm, mode of use, version,
        // exportability.
        keyUsage = in.readByte();
        keyAlgorithm = in.readString().charAt(0);
        modeOfUse = in.readString().charAt(0);
        versionNumber = in.readByte();
        exportability =  in.readByte();
    }

    /**
     * Needn't be implemented by invoker
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two chars are written as strings rather than bytes, and the Parcel constructor reads
        // them back the same way.
        dest.writeByte(keyUsage);
        dest.writeString(String.valueOf(keyAlgorithm));
        dest.writeString(String.valueOf(modeOfUse));
        dest.writeByte(versionNumber);
        dest.writeByte(exportability);
    }

    /**
     * Get value of key usage.
     *
     * @return type of byte
     */
    public byte getKeyUsage() {
        return keyUsage;
    }

    /**
     * set value of key usage.
     */
    public void setKeyUsage(byte keyUsage) {
        this.keyUsage = keyUsage;
    }

    /**
     * Get value of key algorithm.
     *
     * @return type of char
     */
    public char getKeyAlgorithm() {
        return keyAlgorithm;
    }

    /**
     * Set value of key algorithm.
     */
    public void setKeyAlgorithm(char keyAlgorithm) {
        this.keyAlgorithm = keyAlgorithm;
    }

    /**
     * Get value of mode of use.
     *
     * @return type of char
     */
    public char getModeOfUse() {
        return modeOfUse;
    }

    /**
     * Set value of mode of use.
     */
    public void setModeOfUse(char modeOfUse) {
        this.modeOfUse = modeOfUse;
    }

    /**
     * Get value of version number.
     *
     * @return type of byte
     */
    public byte getVersionNumber() {
        return versionNumber;
    }

    /**
     * Set value of version number.
     */
    public void setVersionNumber(byte versionNumber) {
        this.versionNumber = versionNumber;
    }

    /**
     * Get value of export mode.
     *
     * @return type of byte
     */
    public byte getExportability() {
        return exportability;
    }

    /**
     * Set value of export mode.
     */
    public void setExportability(byte exportability) {
        this.exportability = exportability;
    }

    /**
     * Needn't be implemented by invoker
     */
    public byte[] getBytes() {
        // Parts are merged in field order, followed by three zero bytes. The width of each part
        // depends on which ByteUtil.getBytes overload matches its byte or char type.
        byte[] buffer = ByteUtil.merage(ByteUtil.getBytes(keyUsage),
                 ByteUtil.getBytes(keyAlgorithm),
                 ByteUtil.getBytes(modeOfUse),
                 ByteUtil.getBytes(versionNumber),
                 ByteUtil.getBytes(exportability),
                 new byte[]{0x00, 0x00, 0x00});

        return buffer;
    }

    public static final Creator<KeyCfg> CREATOR = new Creator<KeyCfg>() {
        @Override
        public KeyCfg createFromParcel(Parcel in) {
            return new KeyCfg(in);
        }

        @Override
        public KeyCfg[] newArray(int size) {
            return new KeyCfg[size];
        }
    };

};
