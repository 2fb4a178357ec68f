/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface OnPinEntryListener
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnPinEntryListener extends IInterface {
    void onInput(int len, int key) throws RemoteException;
    void onCancel() throws RemoteException;
    void onConfirm(byte[] data, boolean isNonePin) throws RemoteException;
    void onError(int error) throws RemoteException;

    abstract class Stub extends Binder implements OnPinEntryListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.pinpad.OnPinEntryListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OnPinEntryListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OnPinEntryListener) return (OnPinEntryListener) iin;
            throw new IllegalStateException("OnPinEntryListener: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
