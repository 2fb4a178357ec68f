/*
 * Lets one process ask another to open a cash box over Android Binder IPC. A caller gets a
 * UCashBox from asInterface. If the binder is local, it gets the stub object itself. If not, it
 * gets a Proxy that packs the listener's binder into a Parcel and sends TRANSACTION_open. On the
 * service side, Stub.onTransact unpacks that call and runs the concrete open. One shared fallback,
 * set once through setDefaultImpl, is used by the Proxy when transact returns false.
 */
package com.brirara.apiservice.aidl.cashbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cash box service interface.
 */
public interface UCashBox extends IInterface {

    /**
     * Opens the cash box.
     * @param listener receives the result of the open request
     * @throws RemoteException
     */
    public void open(OnBoxListener listener) throws android.os.RemoteException;

    /** Default implementation that does nothing. */
    public static class Default implements UCashBox {
        @Override
        public void open(OnBoxListener listener) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // This implementation is not backed by any Binder, so it has no binder to return.
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements UCashBox {
        /**
         * Both sides must use this same token, because onTransact's enforceInterface checks the
         * token that Proxy writes with writeInterfaceToken.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.cashbox.UCashBox";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.brirara.apiservice.aidl.cashbox.UCashBox interface,
         * generating a proxy if needed.
         */
        public static UCashBox asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // For a binder living in this process, this finds the stub attached in the
            // constructor, so calls go straight to it without parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof UCashBox))) {
                return ((UCashBox) iin);
            }
            return new UCashBox.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers a query about which interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_open: {
                    data.enforceInterface(DESCRIPTOR);
                    OnBoxListener _arg0;
                    // A null listener sent by the caller arrives as a null binder, so open may
                    // receive null.
                    _arg0 = OnBoxListener.Stub.asInterface(data.readStrongBinder());
                    this.open(_arg0);
                    // Writes the no-exception marker that Proxy's readException consumes.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements UCashBox {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void open(OnBoxListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
                    // Falls back only when transact reports failure and a default is registered;
                    // otherwise readException rethrows any exception the remote side wrote.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().open(listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally, even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static UCashBox sDefaultImpl;
        }

        /**
         * Proxy and onTransact must agree on this code; open is the first call code.
         */
        static final int TRANSACTION_open = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static boolean setDefaultImpl(UCashBox impl) {
            // The first non-null impl wins; later calls return false and leave it unchanged.
            if (UCashBox.Stub.Proxy.sDefaultImpl == null && impl != null) {
                UCashBox.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UCashBox getDefaultImpl() {
            return UCashBox.Stub.Proxy.sDefaultImpl;
        }
    }
}
