/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface USystemProperty
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.system.systemproperty;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface USystemProperty extends IInterface {

    abstract class Stub extends Binder implements USystemProperty {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.systemproperty.USystemProperty";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static USystemProperty asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof USystemProperty) return (USystemProperty) iin;
            throw new IllegalStateException("USystemProperty: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
