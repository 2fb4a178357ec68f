/*
 * Stand-in for the payment device vendor SDK data class TusnData (com.brirara.apiservice):
 * only the members the app calls.
 */
package com.brirara.apiservice.extension.aidl.device;

public class TusnData {
    private int terminalType;
    private String tusn;
    private String mac;

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public String getTusn() {
        return tusn;
    }

    public void setTusn(String tusn) {
        this.tusn = tusn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
