/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface UMagReader
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.magreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UMagReader extends IInterface {

    abstract class Stub extends Binder implements UMagReader {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.magreader.UMagReader";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UMagReader asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UMagReader) return (UMagReader) iin;
            throw new IllegalStateException("UMagReader: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
