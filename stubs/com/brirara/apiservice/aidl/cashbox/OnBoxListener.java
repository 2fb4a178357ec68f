/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface OnBoxListener
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.cashbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnBoxListener extends IInterface {
    void onResult(int result) throws RemoteException;

    abstract class Stub extends Binder implements OnBoxListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.cashbox.OnBoxListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OnBoxListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OnBoxListener) return (OnBoxListener) iin;
            throw new IllegalStateException("OnBoxListener: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
