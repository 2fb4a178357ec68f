/*
 * Stand-in for the payment device vendor SDK data class OfflinePinVerifyResult (com.brirara.apiservice):
 * only the members the app calls.
 */
package com.brirara.apiservice.aidl.emv;

public class OfflinePinVerifyResult {
    private byte sw1;
    private byte sw2;
    private byte result;

    public byte getSw1() {
        return sw1;
    }

    public byte getSw2() {
        return sw2;
    }

    public byte getResult() {
        return result;
    }

    public void setSW(byte sw1, byte sw2) {
        this.sw1 = sw1;
        this.sw2 = sw2;
    }

    public void setResult(byte result) {
        this.result = result;
    }
}
