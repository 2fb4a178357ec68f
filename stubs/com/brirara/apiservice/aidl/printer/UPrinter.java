/*
 * Stand-in for the payment device vendor SDK (service app com.brirara.apiservice): the AIDL interface UPrinter
 * with only the members the app calls. In this build the binder lives in the same process
 * (see com.brirara.apiservice.sim), so asInterface returns the local object.
 */
package com.brirara.apiservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UPrinter extends IInterface {
    int getStatus() throws RemoteException;
    void addText(int format, String text) throws RemoteException;
    void addImage(int format, byte[] imageData) throws RemoteException;
    void addBmpImage(int offset, int scale, byte[] imageData) throws RemoteException;
    void feedLine(int lines) throws RemoteException;
    void setYSpace(int space) throws RemoteException;
    void setHzSize(int size) throws RemoteException;
    void setHzScale(int scale) throws RemoteException;
    void setAscSize(int size) throws RemoteException;
    void setAscScale(int scale) throws RemoteException;
    void setPrnGray(int gray) throws RemoteException;
    void setPrintFormat(int type, int value) throws RemoteException;
    void startPrint(OnPrintListener listener) throws RemoteException;

    abstract class Stub extends Binder implements UPrinter {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.printer.UPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UPrinter asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UPrinter) return (UPrinter) iin;
            throw new IllegalStateException("UPrinter: only the in-process stand-in is available");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
