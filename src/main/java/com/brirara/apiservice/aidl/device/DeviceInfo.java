package com.brirara.apiservice.aidl.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Device info class <br>
 */
public class DeviceInfo implements Parcelable {

    /**
     * get firmware version<br>
     *
     * @return firmware version
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * set firmware version<br>
     *
     * @param firmwareVersion firmware version
     */
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * get serial number<br>
     *
     * @return serial number
     */
    public String getSerialNo() {
        return serialNo;
    }

    /**
     * set serial number<br>
     *
     * @param serialNo serial number
     */
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * get PSAM ID<br>
     *
     * @return PSAM ID
     */
    public String getPsamId() {
        return psamId;
    }

    /**
     * set PSAM ID<br>
     *
     * @param psamId PSAM ID
     */
    public void setPsamId(String psamId) {
        this.psamId = psamId;
    }

    /**
     * get device model<br>
     *
     * @return device model
     */
    public String getModel() {
        return model;
    }

    /**
     * set device model<br>
     *
     * @param model device model
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * get device manufacture<br>
     *
     * @return device manufacture
     */
    public String getManufacture() {
        return manufacture;
    }

    /**
     * set device manufacture<br>
     *
     * @param manufacture device manufacture
     */
    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    /**
     * get IMSI<br>
     *
     * @return IMSI
     */
    public String getIMSI() {
        return imsi;
    }

    /**
     * set IMSI<br>
     *
     * @param imsi IMSI
     */
    public void setIMSI(String imsi) {
        this.imsi = imsi;
    }

    /**
     * get IMEI<br>
     *
     * @return IMEI
     */
    public String getIMEI() {
        return imei;
    }

    /**
     * set IMEI<br>
     *
     * @param imei IMEI
     */
    public void setIMEI(String imei) {
        this.imei = imei;
    }

    /**
     * get ICCID<br>
     *
     * @return ICCID
     */
    public String getICCID() {
        return iccid;
    }

    /**
     * set ICCID<br>
     *
     * @param iccid ICCID
     */
    public void setICCID(String iccid) {
        this.iccid = iccid;
    }

    /**
     * get rom version<br>
     *
     * @return rom version
     */
    public String getRomVersion() {
        return romVersion;
    }

    /**
     * set rom version<br>
     *
     * @param romVersion rom version
     */
    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    /**
     * get android kernel version<br>
     *
     * @return android kernel version
     */
    public String getAndroidKernelVersion() {
        return androidKernelVersion;
    }

    /**
     * set android kernel version<br>
     *
     * @param androidKernelVersion android kernel version
     */
    public void setAndroidKernelVersion(String androidKernelVersion) {
        this.androidKernelVersion = androidKernelVersion;
    }

    /**
     * get android os version<br>
     *
     * @return android os version
     */
    public String getAndroidOSVersion() {
        return androidOSVersion;
    }

    /**
     * set android os version<br>
     *
     * @param androidOSVersion android os version
     */
    public void setAndroidOSVersion(String androidOSVersion) {
        this.androidOSVersion = androidOSVersion;
    }

    /**
     * get hardware version<br>
     *
     * @return hardware version
     */
    public String getHardwareVersion() {
        return hardwareVersion;
    }

    /**
     * set hardware version<br>
     *
     * @param hardwareVersion hardware version
     */
    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    /**
     * get hardware SN<br>
     *
     * @return hardwareSN
     */
    public String getHardWareSn() {
        return hardWareSn;
    }

    /**
     * set hardware SN<br>
     *
     * @param hardWareSn hardware SN
     */
    public void setHardWareSn(String hardWareSn) {
        this.hardWareSn = hardWareSn;
    }

    /**
     * get device mode<br>
     *
     * @return device mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Stores any int without a range check. The value passes through the parcel unchanged.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * get ovs term<br>
     *
     * @return is ovs term
     */
    public boolean isOvsTerm() {
        return isOvsTerm;
    }

    /**
     * set ovs term<br>
     *
     * @param ovsTerm ovs term
     */
    public void setOvsTerm(boolean ovsTerm) {
        isOvsTerm = ovsTerm;
    }

    /**
     * get CSN<br>
     *
     * @return csn
     */
    public String getCSN() {
        return csn;
    }

    /**
     * set CSN<br>
     *
     * @param csn CSN
     */
    public void setCSN(String csn) {
        this.csn = csn;
    }

    /**
     * get product name<br>
     *
     * @return product name
     */
    public String getProductName() {
        return productName;
    }

    /**
     * set product name<br>
     *
     * @param productName product name
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * get processor info<br>
     *
     * @return processor info
     */
    public String getProcessorInfo() {
        return processorInfo;
    }

    /**
     * set processor info<br>
     *
     * @param processorInfo processor info
     */
    public void setProcessorInfo(String processorInfo) {
        this.processorInfo = processorInfo;
    }

    /**
     * get baseband version<br>
     *
     * @return baseband version
     */
    public String getBasebandVersion() {
        return basebandVersion;
    }

    /**
     * set baseband version<br>
     *
     * @param basebandVersion baseband version
     */
    public void setBasebandVersion(String basebandVersion) {
        this.basebandVersion = basebandVersion;
    }

    /**
     * get boot version<br>
     *
     * @return boot version
     */
    public String getBootVersion() {
        return bootVersion;
    }

    /**
     * set boot version<br>
     *
     * @param bootVersion boot version
     */
    public void setBootVersion(String bootVersion) {
        this.bootVersion = bootVersion;
    }

    /**
     * get build number<br>
     *
     * @return build number
     */
    public String getBuildNumber() {
        return buildNumber;
    }

    /**
     * set build number<br>
     *
     * @param buildNumber build number
     */
    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    /**
     * get pay component version<br>
     *
     * @return pay component version
     */
    public String getPayComponentVersion() {
        return payComponentVersion;
    }

    /**
     * set pay component version<br>
     *
     * @param payComponentVersion pay component version
     */
    public void setPayComponentVersion(String payComponentVersion) {
        this.payComponentVersion = payComponentVersion;
    }

    /**
     * get secfw version<br>
     *
     * @return secfw version
     */
    public String getSecfwVersion() {
        return secfwVersion;
    }

    /**
     * set secfw version<br>
     *
     * @param secfwVersion secfw version
     */
    public void setSecfwVersion(String secfwVersion) {
        this.secfwVersion = secfwVersion;
    }

    /**
     * get PN<br>
     *
     * @return PN
     */
    public String getPn() {
        return pn;
    }

    /**
     * set PN<br>
     *
     * @param pn PN
     */
    public void setPn(String pn) {
        this.pn = pn;
    }

    /**
     * get terminal type<br>
     *
     * @return terminal type
     */
    public String getTerminalType() {
        return terminalType;
    }

    /**
     * set terminal type<br>
     *
     * @param terminalType terminal type
     */
    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors, only strings and ints.
        return 0;
    }

    /**
     * The order of writes here is the wire format. createFromParcel reads the same values in the
     * same sequence. Adding, removing or moving a field must be done in both places at the same
     * position. Otherwise every later value lands in the wrong field, and a string read where an
     * int was written misreads the rest of the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serialNo);
        dest.writeString(psamId);
        dest.writeString(model);
        dest.writeString(manufacture);
        dest.writeString(imsi);
        dest.writeString(imei);
        dest.writeString(iccid);
        dest.writeString(romVersion);
        dest.writeString(androidKernelVersion);
        dest.writeString(androidOSVersion);
        dest.writeString(hardwareVersion);
        // firmwareVersion is written twelfth, after hardwareVersion, even though its accessors
        // come first in the class. The read at the matching position must stay setFirmwareVersion.
        dest.writeString(firmwareVersion);
        dest.writeString(hardWareSn);
        dest.writeInt(mode);
        // The boolean travels as an int: 1 for true, 0 for false.
        dest.writeInt(isOvsTerm ? 1 : 0);
        dest.writeString(csn);
        dest.writeString(productName);
        dest.writeString(processorInfo);
        dest.writeString(basebandVersion);
        dest.writeString(bootVersion);
        dest.writeString(buildNumber);
        dest.writeString(payComponentVersion);
        dest.writeString(secfwVersion);
        dest.writeString(pn);
        dest.writeString(terminalType);
    }

    /**
     * Parcel looks up this public static field by the name CREATOR when it unmarshals a
     * DeviceInfo, so the field must keep that name.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {

        @Override
        public DeviceInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size. The entries are filled in by the
            // caller.
            return new DeviceInfo[size];
        }

        // Builds the object through its setters, in the exact order that writeToParcel wrote the
        // values. For example, serialNo is the first string, so it is read first. mode and the ovs
        // flag are the 14th and 15th values.
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setSerialNo(source.readString());
            deviceInfo.setPsamId(source.readString());
            deviceInfo.setModel(source.readString());
            deviceInfo.setManufacture(source.readString());
            deviceInfo.setIMSI(source.readString());
            deviceInfo.setIMEI(source.readString());
            deviceInfo.setICCID(source.readString());
            deviceInfo.setRomVersion(source.readString());
            deviceInfo.setAndroidKernelVersion(source.readString());
            deviceInfo.setAndroidOSVersion(source.readString());
            deviceInfo.setHardwareVersion(source.readString());
            deviceInfo.setFirmwareVersion(source.readString());
            deviceInfo.setHardWareSn(source.readString());
            deviceInfo.setMode(source.readInt());
            // Only 1 reads as true, so any other int arrives as false. This read must stay
            // directly after the mode int.
            deviceInfo.setOvsTerm(source.readInt() == 1);
            deviceInfo.setCSN(source.readString());
            deviceInfo.setProductName(source.readString());
            deviceInfo.setProcessorInfo(source.readString());
            deviceInfo.setBasebandVersion(source.readString());
            deviceInfo.setBootVersion(source.readString());
            deviceInfo.setBuildNumber(source.readString());
            deviceInfo.setPayComponentVersion(source.readString());
            deviceInfo.setSecfwVersion(source.readString());
            deviceInfo.setPn(source.readString());
            deviceInfo.setTerminalType(source.readString());
            return deviceInfo;
        }
    };

    /**
     * All string fields start as null. Parcel.writeString accepts null and readString returns it,
     * so unset fields round-trip as null rather than as empty strings.
     */
    private String serialNo;
    private String psamId;
    private String model;
    private String manufacture;
    private String imsi;
    private String imei;
    private String iccid;
    private String romVersion;
    private String androidKernelVersion;
    private String androidOSVersion;
    private String hardwareVersion;
    private String firmwareVersion;
    private String hardWareSn;
    /**
     * Without a setMode call this stays 0 and is sent as 0.
     */
    private int mode;
    private String csn;
    private String productName;
    private String processorInfo;
    /**
     * Declared after processorInfo but serialized right after mode. Field declaration order has no
     * effect on the parcel layout.
     */
    private boolean isOvsTerm;
    private String basebandVersion;
    private String bootVersion;
    private String buildNumber;
    private String payComponentVersion;
    private String secfwVersion;
    private String pn;
    private String terminalType;
}
