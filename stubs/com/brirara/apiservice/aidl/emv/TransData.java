/*
 * Stand-in for the payment device vendor SDK data class TransData (com.brirara.apiservice):
 * only the members the app calls.
 */
package com.brirara.apiservice.aidl.emv;

public class TransData {
    private byte[] pan;
    private int panSnFlag;
    private byte panSn;
    private byte[] expiry;
    private byte cvm;
    private byte acType;

    public TransData() {
    }

    public TransData(byte[] pan, int panSnFlag, byte panSn, byte[] expiry, byte cvm, byte acType) {
        this.pan = pan;
        this.panSnFlag = panSnFlag;
        this.panSn = panSn;
        this.expiry = expiry;
        this.cvm = cvm;
        this.acType = acType;
    }

    public byte[] getPan() {
        return pan;
    }

    public void setPan(byte[] pan) {
        this.pan = pan;
    }

    public int getPanSnFlag() {
        return panSnFlag;
    }

    public void setPanSnFlag(int panSnFlag) {
        this.panSnFlag = panSnFlag;
    }

    public byte getPanSn() {
        return panSn;
    }

    public void setPanSn(byte panSn) {
        this.panSn = panSn;
    }

    public byte[] getExpiry() {
        return expiry;
    }

    public void setExpiry(byte[] expiry) {
        this.expiry = expiry;
    }

    public byte getCvm() {
        return cvm;
    }

    public void setCvm(byte cvm) {
        this.cvm = cvm;
    }

    public byte getAcType() {
        return acType;
    }

    public void setAcType(byte acType) {
        this.acType = acType;
    }
}
