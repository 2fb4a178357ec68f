/*
 * Stand-in for the payment device vendor SDK data class PinPublicKey (com.brirara.apiservice):
 * only the members the app calls.
 */
package com.brirara.apiservice.aidl.pinpad;

public class PinPublicKey {
    private byte index;
    private byte[] mod;
    private byte[] exp;
    private byte[] expiredDate;
    private int hasHash;

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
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

    public byte[] getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(byte[] expiredDate) {
        this.expiredDate = expiredDate;
    }

    public int getHasHash() {
        return hasHash;
    }

    public void setHasHash(int hasHash) {
        this.hasHash = hasHash;
    }
}
