/*
 * Stand-in for the payment device vendor SDK data class CardRecord (com.brirara.apiservice):
 * only the members the app calls.
 */
package com.brirara.apiservice.aidl.emv;

public class CardRecord {
    private byte pubKIndex;
    private byte[] pan;
    private int panSNFlag;
    private byte panSN;
    private byte[] expiry;

    public CardRecord() {
    }

    public CardRecord(byte pubKIndex, byte[] pan, int panSNFlag, byte panSN, byte[] expiry) {
        this.pubKIndex = pubKIndex;
        this.pan = pan;
        this.panSNFlag = panSNFlag;
        this.panSN = panSN;
        this.expiry = expiry;
    }

    public byte getPubKIndex() {
        return pubKIndex;
    }

    public void setPubKIndex(byte pubKIndex) {
        this.pubKIndex = pubKIndex;
    }

    public byte[] getPan() {
        return pan;
    }

    public void setPan(byte[] pan) {
        this.pan = pan;
    }

    public int getPanSNFlag() {
        return panSNFlag;
    }

    public void setPanSNFlag(int panSNFlag) {
        this.panSNFlag = panSNFlag;
    }

    public byte getPanSN() {
        return panSN;
    }

    public void setPanSN(byte panSN) {
        this.panSN = panSN;
    }

    public byte[] getExpiry() {
        return expiry;
    }

    public void setExpiry(byte[] expiry) {
        this.expiry = expiry;
    }
}
