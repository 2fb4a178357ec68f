/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface UBeeper
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.beeper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UBeeper extends IInterface {
    void startBeep(int msec) throws RemoteException;
    void stopBeep() throws RemoteException;

    abstract class Stub extends Binder implements UBeeper {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.beeper.UBeeper";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UBeeper asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UBeeper) return (UBeeper) iin;
            throw new IllegalStateException("UBeeper: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
