/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface UAlgorithm
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.algorithm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UAlgorithm extends IInterface {

    abstract class Stub extends Binder implements UAlgorithm {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.algorithm.UAlgorithm";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UAlgorithm asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UAlgorithm) return (UAlgorithm) iin;
            throw new IllegalStateException("UAlgorithm: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
