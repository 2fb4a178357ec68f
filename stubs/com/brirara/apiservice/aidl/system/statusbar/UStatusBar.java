/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface UStatusBar
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.system.statusbar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UStatusBar extends IInterface {

    abstract class Stub extends Binder implements UStatusBar {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.statusbar.UStatusBar";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UStatusBar asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UStatusBar) return (UStatusBar) iin;
            throw new IllegalStateException("UStatusBar: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
