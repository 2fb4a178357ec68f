/*
 * Stand-in for the payment device vendor SDK data class APNInfo (com.brirara.apiservice):
 * only the members the app calls.
 */
package com.brirara.apiservice.aidl.system.telephony;

public class APNInfo {
    private String name;
    private String apn;
    private String proxy;
    private String port;
    private String user;
    private String server;
    private String password;
    private String mmsc;
    private String mcc;
    private String mnc;
    private String numeric;
    private String mmsProxy;
    private String mmsPort;
    private String apnType;
    private String mvnoMatchData;
    private String pppNumber;
    private String localizedName;
    private APNAuthTypeEnum authType;
    private APNProtocolTypeEnum protocol;
    private APNProtocolTypeEnum roamingProtocol;
    private boolean carrierEnabled;
    private BearerEnum bearer;
    private MVNOTypeEnum mvnoType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMmsc() {
        return mmsc;
    }

    public void setMmsc(String mmsc) {
        this.mmsc = mmsc;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getNumeric() {
        return numeric;
    }

    public void setNumeric(String numeric) {
        this.numeric = numeric;
    }

    public String getMmsProxy() {
        return mmsProxy;
    }

    public void setMmsProxy(String mmsProxy) {
        this.mmsProxy = mmsProxy;
    }

    public String getMmsPort() {
        return mmsPort;
    }

    public void setMmsPort(String mmsPort) {
        this.mmsPort = mmsPort;
    }

    public String getApnType() {
        return apnType;
    }

    public void setApnType(String apnType) {
        this.apnType = apnType;
    }

    public String getMvnoMatchData() {
        return mvnoMatchData;
    }

    public void setMvnoMatchData(String mvnoMatchData) {
        this.mvnoMatchData = mvnoMatchData;
    }

    public String getPppNumber() {
        return pppNumber;
    }

    public void setPppNumber(String pppNumber) {
        this.pppNumber = pppNumber;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public APNAuthTypeEnum getAuthType() {
        return authType;
    }

    public void setAuthType(APNAuthTypeEnum authType) {
        this.authType = authType;
    }

    public APNProtocolTypeEnum getProtocol() {
        return protocol;
    }

    public void setProtocol(APNProtocolTypeEnum protocol) {
        this.protocol = protocol;
    }

    public APNProtocolTypeEnum getRoamingProtocol() {
        return roamingProtocol;
    }

    public void setRoamingProtocol(APNProtocolTypeEnum roamingProtocol) {
        this.roamingProtocol = roamingProtocol;
    }

    public boolean isCarrierEnabled() {
        return carrierEnabled;
    }

    public void setCarrierEnabled(boolean carrierEnabled) {
        this.carrierEnabled = carrierEnabled;
    }

    public BearerEnum getBearer() {
        return bearer;
    }

    public void setBearer(BearerEnum bearer) {
        this.bearer = bearer;
    }

    public MVNOTypeEnum getMvnoType() {
        return mvnoType;
    }

    public void setMvnoType(MVNOTypeEnum mvnoType) {
        this.mvnoType = mvnoType;
    }

    public enum MVNOTypeEnum { NONE, SPN, IMSI, GID }

    public enum APNProtocolTypeEnum { IPV4, IPV6, IPV4_IPV6 }

    public enum BearerEnum { LTE, E_HRPD, UNSPECIFIED }

    public enum APNAuthTypeEnum { NONE, PAP, CHAP, PAP_CHAP, UNKNOWN }
}
