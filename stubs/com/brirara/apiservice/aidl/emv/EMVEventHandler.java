/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface EMVEventHandler
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface EMVEventHandler extends IInterface {
    void onInitEMV() throws RemoteException;
    void onAppSelect(boolean reselect, java.util.List<CandidateAID> candList) throws RemoteException;
    void onFinalSelect(FinalData finalData) throws RemoteException;
    void onReadRecord(CardRecord cardRecord) throws RemoteException;
    void onCardHolderVerify(CVMMethod cvm) throws RemoteException;
    void onOnlineProcess(TransData transData) throws RemoteException;
    void onEndProcess(int result, TransData transData) throws RemoteException;
    void onCardChecked(int cardType) throws RemoteException;
    void onObtainData(int ins, byte[] data) throws RemoteException;
    void onSendOut(int ins, byte[] data) throws RemoteException;
    void onWaitCard(int flag) throws RemoteException;
    void onVerifyOfflinePin(int flag, byte[] random, CAPublicKey caPublicKey, OfflinePinVerifyResult offlinePinVerifyResult) throws RemoteException;

    abstract class Stub extends Binder implements EMVEventHandler {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.emv.EMVEventHandler";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static EMVEventHandler asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof EMVEventHandler) return (EMVEventHandler) iin;
            throw new IllegalStateException("EMVEventHandler: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
