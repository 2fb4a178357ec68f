/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface USystem
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.system;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface USystem extends IInterface {
    IBinder getKeyboard() throws RemoteException;
    IBinder getStatusBar() throws RemoteException;
    IBinder getSystemProperty() throws RemoteException;
    IBinder getSetting() throws RemoteException;
    IBinder getTelephony() throws RemoteException;
    IBinder getKeyChain() throws RemoteException;

    abstract class Stub extends Binder implements USystem {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.USystem";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static USystem asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof USystem) return (USystem) iin;
            throw new IllegalStateException("USystem: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
