/*
 * Stand-in for the vendor system-function app (titan.android.systemfunction): the AIDL interface ICustomResourceModule
 * with only the members the app calls, answered in the same process.
 */
package titan.android.systemfunction.resource;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Unlike an AIDL-generated Stub, this one has no Proxy or onTransact, so asInterface throws
 * IllegalStateException for a remote binder instead of wrapping it.
 */
public interface ICustomResourceModule extends IInterface {
    int getApiLevel() throws RemoteException;
    int getResource(String type, String name, titan.android.common.ByteArrayWrapper data) throws RemoteException;
    int getResourceFileNames(String type, java.util.List<String> names) throws RemoteException;

    abstract class Stub extends Binder implements ICustomResourceModule {
        private static final String DESCRIPTOR = "titan.android.systemfunction.resource.ICustomResourceModule";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICustomResourceModule asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICustomResourceModule) return (ICustomResourceModule) iin;
            throw new IllegalStateException("ICustomResourceModule: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
