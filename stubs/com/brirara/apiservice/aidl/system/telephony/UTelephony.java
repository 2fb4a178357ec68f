/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface UTelephony
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.system.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UTelephony extends IInterface {
    int addAPN(APNInfo apn) throws RemoteException;
    int deleteAPN(APNInfo apn) throws RemoteException;
    int setPreferredAPN(APNInfo apn) throws RemoteException;
    int getPreferredAPN(APNInfo apn) throws RemoteException;
    int queryAPN(String mccmnc, String apnName, java.util.List<APNInfo> apnList) throws RemoteException;
    int restoreDefaultAPN(RestoreDefaultAPNListener listener) throws RemoteException;

    abstract class Stub extends Binder implements UTelephony {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.telephony.UTelephony";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UTelephony asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UTelephony) return (UTelephony) iin;
            throw new IllegalStateException("UTelephony: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
