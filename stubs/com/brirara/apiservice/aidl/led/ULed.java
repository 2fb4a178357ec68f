/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface ULed
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.led;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ULed extends IInterface {
    void turnOn(int light) throws RemoteException;
    void turnOff(int light) throws RemoteException;

    abstract class Stub extends Binder implements ULed {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.led.ULed";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ULed asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ULed) return (ULed) iin;
            throw new IllegalStateException("ULed: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
