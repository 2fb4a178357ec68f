/*
 * Wraps two remote device managers and routes TUSN requests by the installed service's version
 * code. The constructor reads that code once and binds one or both managers from
 * DeviceServiceExtend, which must be initialized first. getTUSN then calls the V manager on PCI
 * installs, or converts the older result type otherwise.
 */
package com.brirara.apiservice.extension.devicemanager;

import android.content.Context;
import android.os.RemoteException;

import com.brirara.apiservice.extension.DeviceServiceExtend;
import com.brirara.apiservice.extension.aidl.device.TusnData;
import com.brirara.apiservice.extension.aidl.device.UDeviceManager;
import com.brirara.apiservice.extension.aidl.device.VDeviceManager;
import com.brirara.apiservice.extension.util.PackageTool;

public class DeviceManagerExtend {

    /** A tag for extend service debug log output */
    private static final String TAG = "[Pinpad-Extend]";

    private Context context;

    private int usdkVersionCode;

    private UDeviceManager deviceManagerAll;
    private VDeviceManager vDeviceManager;

    public DeviceManagerExtend(Context context) throws RemoteException {
        usdkVersionCode = PackageTool.getUSDKVersionCode(context);
        // A PCI install requires the V service, so the PCI branch of getTUSN has a manager to
        // call; a missing package gives version code 0 and needs only the base service.
        if (DeviceServiceExtend.getDeviceService() == null
                || (usdkIsPCIVersion() && DeviceServiceExtend.getVDeviceService() == null)) {
            throw new NullPointerException("Please initialize first");
        }

        this.context = context;
        deviceManagerAll = UDeviceManager.Stub.asInterface(
                DeviceServiceExtend.getDeviceService().getDeviceManager());
        if (DeviceServiceExtend.getVDeviceService() != null) {
            vDeviceManager = VDeviceManager.Stub.asInterface(
                    DeviceServiceExtend.getVDeviceService().getDeviceManager());
        }
    }

    private boolean usdkIsPCIVersion() {
        // For example, 999 selects the older path and 1000 the PCI path.
        return usdkVersionCode >= 1000;
    }

    public TusnData getTUSN(int keyIdx, byte[] mk) throws RemoteException {
        if (usdkIsPCIVersion()) {
            return vDeviceManager.getTUSN(keyIdx, mk);
        } else {
            // A null remote result still yields an empty TusnData rather than null.
            com.brirara.apiservice.aidl.device.TusnData tusnData = deviceManagerAll.getTUSN(keyIdx, mk);
            TusnData result = new TusnData();
            if (tusnData != null) {
                result.setTerminalType(tusnData.getTerminalType());
                result.setTusn(tusnData.getTusn());
                result.setMac(tusnData.getMac());
            }
            return result;
        }
    }

}
