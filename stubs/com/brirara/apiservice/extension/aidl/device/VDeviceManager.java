/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface VDeviceManager
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.extension.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface VDeviceManager extends IInterface {
    TusnData getTUSN(int keyIdx, byte[] mk) throws RemoteException;

    abstract class Stub extends Binder implements VDeviceManager {
        private static final String DESCRIPTOR = "com.brirara.apiservice.extension.aidl.device.VDeviceManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static VDeviceManager asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof VDeviceManager) return (VDeviceManager) iin;
            throw new IllegalStateException("VDeviceManager: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
