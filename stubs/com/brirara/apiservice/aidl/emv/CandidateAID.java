/*
 * Stand-in for the payment device vendor SDK data class CandidateAID (com.brirara.apiservice):
 * only the members the app calls.
 */
package com.brirara.apiservice.aidl.emv;

public class CandidateAID {
    private byte[] aid;
    private byte[] kernelID;
    private byte apidFlag;
    private byte apid;
    private byte[] appLabel;
    private byte[] apn;
    private byte[] langPref;
    private byte issCTIndexFlag;
    private byte issCTIndex;

    public CandidateAID() {
    }

    public CandidateAID(byte[] aid, byte[] kernelID, byte apidFlag, byte apid, byte[] appLabel, byte[] apn, byte[] langPref, byte issCTIndexFlag, byte issCTIndex) {
        this.aid = aid;
        this.kernelID = kernelID;
        this.apidFlag = apidFlag;
        this.apid = apid;
        this.appLabel = appLabel;
        this.apn = apn;
        this.langPref = langPref;
        this.issCTIndexFlag = issCTIndexFlag;
        this.issCTIndex = issCTIndex;
    }

    public byte[] getAid() {
        return aid;
    }

    public void setAid(byte[] aid) {
        this.aid = aid;
    }

    public byte[] getKernelID() {
        return kernelID;
    }

    public void setKernelID(byte[] kernelID) {
        this.kernelID = kernelID;
    }

    public byte getApidFlag() {
        return apidFlag;
    }

    public void setApidFlag(byte apidFlag) {
        this.apidFlag = apidFlag;
    }

    public byte getApid() {
        return apid;
    }

    public void setApid(byte apid) {
        this.apid = apid;
    }

    public byte[] getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(byte[] appLabel) {
        this.appLabel = appLabel;
    }

    public byte[] getApn() {
        return apn;
    }

    public void setApn(byte[] apn) {
        this.apn = apn;
    }

    public byte[] getLangPref() {
        return langPref;
    }

    public void setLangPref(byte[] langPref) {
        this.langPref = langPref;
    }

    public byte getIssCTIndexFlag() {
        return issCTIndexFlag;
    }

    public void setIssCTIndexFlag(byte issCTIndexFlag) {
        this.issCTIndexFlag = issCTIndexFlag;
    }

    public byte getIssCTIndex() {
        return issCTIndex;
    }

    public void setIssCTIndex(byte issCTIndex) {
        this.issCTIndex = issCTIndex;
    }
}
