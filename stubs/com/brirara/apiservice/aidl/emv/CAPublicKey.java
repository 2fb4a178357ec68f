/*
 * Stand-in for the payment device vendor SDK data class CAPublicKey (com.brirara.apiservice):
 * only the members the app calls.
 */
package com.brirara.apiservice.aidl.emv;

public class CAPublicKey {
    private byte index;
    private byte[] rid;
    private byte[] mod;
    private byte[] exp;
    private byte hashFlag;
    private byte[] hash;
    private byte[] expDate;

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public byte[] getRid() {
        return rid;
    }

    public void setRid(byte[] rid) {
        this.rid = rid;
    }

    public byte[] getMod() {
        return mod;
    }

    public void setMod(byte[] mod) {
        this.mod = mod;
    }

    public byte[] getExp() {
        return exp;
    }

    public void setExp(byte[] exp) {
        this.exp = exp;
    }

    public byte getHashFlag() {
        return hashFlag;
    }

    public void setHashFlag(byte hashFlag) {
        this.hashFlag = hashFlag;
    }

    public byte[] getHash() {
        return hash;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }

    public byte[] getExpDate() {
        return expDate;
    }

    public void setExpDate(byte[] expDate) {
        this.expDate = expDate;
    }
}
