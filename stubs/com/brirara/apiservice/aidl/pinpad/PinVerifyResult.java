/*
 * Stand-in for the payment device vendor SDK data class PinVerifyResult (com.brirara.apiservice):
 * only the members the app calls.
 */
package com.brirara.apiservice.aidl.pinpad;

public class PinVerifyResult {
    private byte SW1;
    private byte SW2;
    private byte APDURet;

    public byte getSW1() {
        return SW1;
    }

    public void setSW1(byte SW1) {
        this.SW1 = SW1;
    }

    public byte getSW2() {
        return SW2;
    }

    public void setSW2(byte SW2) {
        this.SW2 = SW2;
    }

    public byte getAPDURet() {
        return APDURet;
    }

    public void setAPDURet(byte APDURet) {
        this.APDURet = APDURet;
    }
}
