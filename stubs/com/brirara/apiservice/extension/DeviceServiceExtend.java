/*
 * Stand-in for the payment device vendor SDK class DeviceServiceExtend (com.brirara.apiservice):
 * holds the bound device service for the extension classes. The simulated device has no separate
 * "V" (PCI) service, so getVDeviceService() stays null.
 */
package com.brirara.apiservice.extension;

import android.content.Context;

import com.brirara.apiservice.aidl.UDeviceService;

public class DeviceServiceExtend {

    public interface ServiceBindListener {
        void onSuccess();

        void onFail();
    }

    private static UDeviceService deviceService;

    public static void bind(Context context, UDeviceService service, ServiceBindListener listener) {
        deviceService = service;
        if (service != null) listener.onSuccess();
        else listener.onFail();
    }

    public static void unbind(Context context) {
        deviceService = null;
    }

    public static UDeviceService getDeviceService() {
        return deviceService;
    }

    public static UDeviceService getVDeviceService() {
        return null;
    }
}
