/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface VPinpad
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.extension.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface VPinpad extends IInterface {
    byte[] getPinBlockWithNokey(int mode, byte[] clearPin, int keyIndex, String pan) throws RemoteException;
    byte[] authKmsInfo(int type, int mode, android.os.Bundle inData) throws RemoteException;
    boolean loadKmsKey(int type, int mode, int keyNum, com.brirara.apiservice.aidl.pinpad.KeyHandle[] keyHandles, com.brirara.apiservice.aidl.pinpad.KeyCfg[] keyCfgs, android.os.Bundle inData, com.brirara.apiservice.aidl.data.BytesValue outKcvs) throws RemoteException;
    boolean signCertificate(com.brirara.apiservice.aidl.pinpad.KeyHandle keyHandle, android.os.Bundle inData, com.brirara.apiservice.aidl.data.BytesValue outSignDataEx) throws RemoteException;
    int generateRandomKey(char keymode, android.os.Bundle inData, com.brirara.apiservice.aidl.data.BytesValue outData) throws RemoteException;
    int loadKmsKeyEx(int type, int index, android.os.Bundle inData, com.brirara.apiservice.aidl.data.BytesValue outData) throws RemoteException;
    TusnData getTUSN(int mode, byte[] inData) throws RemoteException;
    byte[] loadEncKeyC6(int mode, com.brirara.apiservice.aidl.pinpad.KeyHandle srcKeyHandle, com.brirara.apiservice.aidl.pinpad.KeyHandle dstKeyHandle, com.brirara.apiservice.aidl.pinpad.KeyCfg keyCfg, byte[] encKey) throws RemoteException;
    int generateAndExportRandomKeyByPubKey(android.os.Bundle inData, com.brirara.apiservice.aidl.data.BytesValue outKey) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one does not override onTransact to dispatch calls, so
     * calls arriving from another process never reach these methods.
     */
    abstract class Stub extends Binder implements VPinpad {
        private static final String DESCRIPTOR = "com.brirara.apiservice.extension.aidl.pinpad.VPinpad";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A non-local binder throws here, where generated AIDL code would wrap it in a proxy.
         */
        public static VPinpad asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof VPinpad) return (VPinpad) iin;
            throw new IllegalStateException("VPinpad: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
