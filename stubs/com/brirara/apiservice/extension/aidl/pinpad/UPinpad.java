/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface UPinpad
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.extension.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UPinpad extends IInterface {
    com.brirara.apiservice.aidl.pinpad.TusnData getTUSN(int mode, byte[] data) throws RemoteException;
    byte[] loadEncKeyC6(int mode, com.brirara.apiservice.aidl.pinpad.KeyHandle srcKeyHandle, com.brirara.apiservice.aidl.pinpad.KeyHandle dstKeyHandle, com.brirara.apiservice.aidl.pinpad.KeyCfg keyCfg, byte[] encKey) throws RemoteException;

    abstract class Stub extends Binder implements UPinpad {
        private static final String DESCRIPTOR = "com.brirara.apiservice.extension.aidl.pinpad.UPinpad";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UPinpad asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UPinpad) return (UPinpad) iin;
            throw new IllegalStateException("UPinpad: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
