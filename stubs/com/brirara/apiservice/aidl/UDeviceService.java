/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface UDeviceService
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UDeviceService extends IInterface {
    void register(android.os.Bundle param, IBinder client) throws RemoteException;
    void unregister(android.os.Bundle param) throws RemoteException;
    void debugLog(android.os.Bundle param) throws RemoteException;
    IBinder getBeeper() throws RemoteException;
    IBinder getPinpad(com.brirara.apiservice.aidl.pinpad.KAPId kapId, int keySystem, String deviceName) throws RemoteException;
    IBinder getEmv() throws RemoteException;
    IBinder getLed(android.os.Bundle param) throws RemoteException;
    IBinder getPrinter() throws RemoteException;
    IBinder getMagReader() throws RemoteException;
    IBinder getRFReader(android.os.Bundle param) throws RemoteException;
    IBinder getICReader(int slot, android.os.Bundle param) throws RemoteException;
    IBinder getDeviceManager() throws RemoteException;
    IBinder getSystem() throws RemoteException;
    IBinder getAlgorithm() throws RemoteException;
    IBinder getSystemStatistics() throws RemoteException;

    abstract class Stub extends Binder implements UDeviceService {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.UDeviceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UDeviceService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UDeviceService) return (UDeviceService) iin;
            // A binder from another process makes this stub throw IllegalStateException, whereas
            // an AIDL-generated asInterface wraps such a binder in a proxy that forwards each call
            // through transact.
            throw new IllegalStateException("UDeviceService: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
