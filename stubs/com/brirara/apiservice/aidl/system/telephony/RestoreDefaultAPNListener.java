/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface RestoreDefaultAPNListener
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.system.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RestoreDefaultAPNListener extends IInterface {
    void onCompleted() throws RemoteException;

    abstract class Stub extends Binder implements RestoreDefaultAPNListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.telephony.RestoreDefaultAPNListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RestoreDefaultAPNListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RestoreDefaultAPNListener) return (RestoreDefaultAPNListener) iin;
            throw new IllegalStateException("RestoreDefaultAPNListener: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
