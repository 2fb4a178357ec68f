/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface UEMV
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UEMV extends IInterface {
    void searchCard(android.os.Bundle param, int timeoutSec, SearchCardListener listener) throws RemoteException;
    void stopSearch() throws RemoteException;
    int startEMV(android.os.Bundle param, EMVEventHandler handler) throws RemoteException;
    void stopEMV() throws RemoteException;
    String getTLV(String tag) throws RemoteException;
    int setTLVList(int kernelId, String tlvList) throws RemoteException;
    int manageAID(int action, String aid, boolean partSlt) throws RemoteException;
    int manageAIDEx(int action, String aid, boolean partSlt, int kernelId) throws RemoteException;
    int respondEvent(String tlvList) throws RemoteException;
    int setDOL(int type, String dol) throws RemoteException;
    int setCAPubKey(CAPublicKey key) throws RemoteException;
    void respondCard() throws RemoteException;

    abstract class Stub extends Binder implements UEMV {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.emv.UEMV";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UEMV asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UEMV) return (UEMV) iin;
            throw new IllegalStateException("UEMV: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
