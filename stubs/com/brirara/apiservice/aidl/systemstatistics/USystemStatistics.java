/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface USystemStatistics
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.systemstatistics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface USystemStatistics extends IInterface {

    abstract class Stub extends Binder implements USystemStatistics {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.systemstatistics.USystemStatistics";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static USystemStatistics asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof USystemStatistics) return (USystemStatistics) iin;
            throw new IllegalStateException("USystemStatistics: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
