/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface UPinpad
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UPinpad extends IInterface {
    boolean open() throws RemoteException;
    boolean close() throws RemoteException;
    int getLastError() throws RemoteException;
    byte[] calculateDes(int keyId, DESMode desMode, byte[] iv, byte[] data) throws RemoteException;
    byte[] calcMAC(int keyId, int macKeyId, int mode, byte[] iv, byte[] data) throws RemoteException;
    void startPinEntry(int keyId, android.os.Bundle param, OnPinEntryListener listener) throws RemoteException;
    void startOfflinePinEntry(android.os.Bundle param, OnPinEntryListener listener) throws RemoteException;
    boolean cancelPinEntry(int mode) throws RemoteException;
    void beep(int type) throws RemoteException;
    void verifyOfflinePin(OfflinePinVerify offlinePinVerify, PinPublicKey pinPublicKey, PinVerifyResult pinVerifyResult) throws RemoteException;
    boolean setEncKeyFormat(int format) throws RemoteException;
    boolean loadEncKey(int keyType, int mkId, int keyId, byte[] keyBlock, byte[] checkValue) throws RemoteException;
    byte[] getDukptCurKsn(int keyId) throws RemoteException;
    boolean increaseDukptKsn(int keyId) throws RemoteException;
    boolean isKeyExist(int keyId) throws RemoteException;
    java.util.List<com.brirara.apiservice.aidl.data.IntValue> getExistentKeyIdsInKeySystem(byte keyUsage) throws RemoteException;
    boolean deleteKey(int keyId) throws RemoteException;
    TusnData getTUSN(int mode, byte[] data) throws RemoteException;
    byte[] loadEncKeyC6(int mode, KeyHandle srcKeyHandle, KeyHandle dstKeyHandle, KeyCfg keyCfg, byte[] encKey) throws RemoteException;

    /**
     * Binder transactions from other processes never reach these methods, since onTransact is not
     * overridden, unlike an AIDL-generated Stub.
     */
    abstract class Stub extends Binder implements UPinpad {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.pinpad.UPinpad";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UPinpad asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UPinpad) return (UPinpad) iin;
            // A binder from another process throws here, while an AIDL-generated asInterface wraps
            // it in a proxy.
            throw new IllegalStateException("UPinpad: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
