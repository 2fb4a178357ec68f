/*
 * Stand-in for the vendor system-function app (titan.android.systemfunction): the AIDL interface IDataPersistModule
 * with only the members the app calls, answered in the same process.
 */
package titan.android.systemfunction.persist;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * In-process imitation of the module's interface: unlike an AIDL-generated Stub, it has no Proxy
 * or onTransact, so asInterface throws IllegalStateException for a remote binder instead of
 * wrapping it in a Proxy.
 */
public interface IDataPersistModule extends IInterface {
    int getApiLevel() throws RemoteException;
    int addParam(String name, byte[] value, int rwMode, boolean selfDestruct) throws RemoteException;
    int updateParam(String name, byte[] value, int rwMode, boolean selfDestruct) throws RemoteException;
    int getParam(String name, titan.android.common.ByteArrayWrapper value) throws RemoteException;
    int deleteParam(String name) throws RemoteException;
    int clearOwnParams() throws RemoteException;
    int getParamInstruction(String name, ParamInstruction instruction) throws RemoteException;
    int getOwnParamInstruction(java.util.List<ParamInstruction> instructions) throws RemoteException;

    abstract class Stub extends Binder implements IDataPersistModule {
        private static final String DESCRIPTOR = "titan.android.systemfunction.persist.IDataPersistModule";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataPersistModule asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDataPersistModule) return (IDataPersistModule) iin;
            throw new IllegalStateException("IDataPersistModule: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
