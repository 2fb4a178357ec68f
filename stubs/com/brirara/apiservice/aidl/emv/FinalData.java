/*
 * Stand-in for the payment device vendor SDK data class FinalData (com.brirara.apiservice):
 * only the members the app calls.
 */
package com.brirara.apiservice.aidl.emv;

public class FinalData {
    private byte[] aid;
    private byte kernelID;

    public FinalData() {
    }

    public FinalData(byte[] aid, byte kernelID) {
        this.aid = aid;
        this.kernelID = kernelID;
    }

    public byte[] getAid() {
        return aid;
    }

    public void setAid(byte[] aid) {
        this.aid = aid;
    }

    public byte getKernelID() {
        return kernelID;
    }

    public void setKernelID(byte kernelID) {
        this.kernelID = kernelID;
    }
}
