/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface SearchCardListener
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface SearchCardListener extends IInterface {
    void onCardSwiped(android.os.Bundle track) throws RemoteException;
    void onCardPass(int cardType) throws RemoteException;
    void onCardInsert() throws RemoteException;
    void onTimeout() throws RemoteException;
    void onError(int error, String message) throws RemoteException;

    abstract class Stub extends Binder implements SearchCardListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.emv.SearchCardListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SearchCardListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof SearchCardListener) return (SearchCardListener) iin;
            throw new IllegalStateException("SearchCardListener: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
