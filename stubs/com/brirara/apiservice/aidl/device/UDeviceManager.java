/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface UDeviceManager
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UDeviceManager extends IInterface {
    DeviceInfo getDeviceInfo() throws RemoteException;
    java.util.List<com.brirara.apiservice.aidl.pinpad.KAPId> getAppKapIdList() throws RemoteException;
    android.os.Bundle getSystemModulesVersion(java.util.List<String> modules) throws RemoteException;
    void reboot() throws RemoteException;
    void shutdown() throws RemoteException;
    void updateSystemDatetime(String datetime) throws RemoteException;
    TusnData getTUSN(int keyIdx, byte[] mk) throws RemoteException;

    abstract class Stub extends Binder implements UDeviceManager {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.device.UDeviceManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UDeviceManager asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UDeviceManager) return (UDeviceManager) iin;
            throw new IllegalStateException("UDeviceManager: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
