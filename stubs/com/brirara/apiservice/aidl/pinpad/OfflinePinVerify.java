/*
 * Stand-in for the payment device vendor SDK data class OfflinePinVerify (com.brirara.apiservice):
 * only the members the app calls.
 */
package com.brirara.apiservice.aidl.pinpad;

public class OfflinePinVerify {
    private byte pinFormat;
    private int icToken;
    private byte cmdFmt;
    private byte[] random;

    public OfflinePinVerify() {
    }

    public OfflinePinVerify(byte pinFormat, int icToken, byte cmdFmt, byte[] random) {
        this.pinFormat = pinFormat;
        this.icToken = icToken;
        this.cmdFmt = cmdFmt;
        this.random = random;
    }

    public byte getPinFormat() {
        return pinFormat;
    }

    public int getIcToken() {
        return icToken;
    }

    public byte getCmdFmt() {
        return cmdFmt;
    }

    public byte[] getRandom() {
        return random;
    }
}
