/*
 * Stand-in for the vendor system-function app (titan.android.systemfunction): the AIDL interface ISystemFunction
 * with only the members the app calls, answered in the same process.
 */
package titan.android.systemfunction;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Unlike an AIDL-generated Stub, this one has no Proxy or onTransact, so asInterface throws
 * IllegalStateException for a binder from another process instead of wrapping it.
 */
public interface ISystemFunction extends IInterface {
    void registerClient(IBinder client) throws RemoteException;
    int getApiLevel() throws RemoteException;
    titan.android.systemfunction.persist.IDataPersistModule getDataPersistModule() throws RemoteException;
    titan.android.systemfunction.resource.ICustomResourceModule getCustomResourceModule() throws RemoteException;

    abstract class Stub extends Binder implements ISystemFunction {
        private static final String DESCRIPTOR = "titan.android.systemfunction.ISystemFunction";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISystemFunction asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISystemFunction) return (ISystemFunction) iin;
            throw new IllegalStateException("ISystemFunction: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
