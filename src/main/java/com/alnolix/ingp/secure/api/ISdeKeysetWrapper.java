/*
 * Defines a Binder interface for a keyset exposing an id, a KSN byte array and three key
 * interfaces for PIN, data and MAC. The keys travel as live Binder objects, not copies. The
 * service writes each key's binder with writeStrongBinder, and the Proxy wraps the received binder
 * with that key type's own Stub.asInterface. Stub, Proxy and the once-only default fallback work
 * as in ISdeDataKey: asInterface picks the local object or a Proxy, onTransact dispatches codes 1
 * to 5, and a false transact diverts to the registered default.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISdeKeysetWrapper extends IInterface {
    /**
     * Service-side base: subclass it, implement the five getters and return the object as an
     * IBinder.
     */
    abstract class Stub extends Binder implements ISdeKeysetWrapper {
        /**
         * Token checked by enforceInterface on every call; it must equal the string each Proxy
         * method writes first.
         */
        private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.ISdeKeysetWrapper";
        /**
         * Codes 1 to 5 are repeated as literals in onTransact and in each Proxy transact call, so
         * both sides must change together.
         */
        static final int TRANSACTION_getId = 1;
        static final int TRANSACTION_getPinKey = 2;
        static final int TRANSACTION_getDataKey = 3;
        static final int TRANSACTION_getMacKey = 4;
        static final int TRANSACTION_getKsn = 5;

        /**
         * Lets queryLocalInterface in asInterface return this object, so same-process callers skip
         * parceling.
         */
        public Stub() {
            this.attachInterface(this, "com.alnolix.ingp.secure.api.ISdeKeysetWrapper");
        }

        /**
         * Returns null for a null binder, the local object if the binder lives in this process,
         * and otherwise a new Proxy.
         */
        public static ISdeKeysetWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.alnolix.ingp.secure.api.ISdeKeysetWrapper");
                return localInterface != null && localInterface instanceof ISdeKeysetWrapper ? (ISdeKeysetWrapper)localInterface : new Stub.Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * None of the calls takes arguments, so each case only checks the token, calls the getter,
         * and then writes the no-exception header and the result.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.alnolix.ingp.secure.api.ISdeKeysetWrapper";
            switch(code) {
                case 1:
                    data.enforceInterface(descriptor);
                    String _result = this.getId();
                    reply.writeNoException();
                    // writeString accepts null, so a null id reaches the Proxy as null.
                    reply.writeString(_result);
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    ISdePinKey _result_ = this.getPinKey();
                    reply.writeNoException();
                    // Sends the key's binder rather than the key's data, so later calls on the key
                    // go to this process. A null key is sent as a null binder, which asInterface
                    // on the Proxy side turns back into null.
                    reply.writeStrongBinder(_result_ != null ? _result_.asBinder() : null);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    ISdeDataKey _result__ = this.getDataKey();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result__ != null ? _result__.asBinder() : null);
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    ISdeMacKey _result___ = this.getMacKey();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result___ != null ? _result___.asBinder() : null);
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    byte[] _result____ = this.getKsn();
                    reply.writeNoException();
                    // writeByteArray encodes null as length -1, and createByteArray on the Proxy
                    // side returns null for that, so a missing KSN stays null instead of becoming
                    // an empty array.
                    reply.writeByteArray(_result____);
                    return true;
                // IBinder.INTERFACE_TRANSACTION replies with the interface name and needs no token
                // in the request.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Accepts only the first non-null implementation; later calls return false. The static
         * field serves every Proxy in the process.
         */
        public static boolean setDefaultImpl(ISdeKeysetWrapper impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static ISdeKeysetWrapper getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Each getter sends only the token, makes a blocking transact with flags 0, reads the
         * reply, and recycles both Parcels in finally on every path.
         */
        private static class Proxy implements ISdeKeysetWrapper {
            private IBinder mRemote;
            /**
             * Fallback consulted only when transact returns false for a code.
             */
            public static ISdeKeysetWrapper sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.alnolix.ingp.secure.api.ISdeKeysetWrapper";
            }

            public String getId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.alnolix.ingp.secure.api.ISdeKeysetWrapper");
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // A false result means the service did not handle the code; the registered
                    // default answers instead and the reply is not read.
                    if (!_status && ISdeKeysetWrapper.Stub.getDefaultImpl() != null) {
                        return ISdeKeysetWrapper.Stub.getDefaultImpl().getId();
                    }

                    // Rethrows an exception the service wrote in place of the no-exception header,
                    // before any result is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public ISdePinKey getPinKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                ISdePinKey _result;
                try {
                    _data.writeInterfaceToken("com.alnolix.ingp.secure.api.ISdeKeysetWrapper");
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && ISdeKeysetWrapper.Stub.getDefaultImpl() != null) {
                        return ISdeKeysetWrapper.Stub.getDefaultImpl().getPinKey();
                    }

                    _reply.readException();
                    // The binder is wrapped by ISdePinKey's own asInterface, giving the local key
                    // object in the same process and a separate proxy otherwise.
                    _result = ISdePinKey.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public ISdeDataKey getDataKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                ISdeDataKey _result;
                try {
                    _data.writeInterfaceToken("com.alnolix.ingp.secure.api.ISdeKeysetWrapper");
                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    if (!_status && ISdeKeysetWrapper.Stub.getDefaultImpl() != null) {
                        return ISdeKeysetWrapper.Stub.getDefaultImpl().getDataKey();
                    }

                    _reply.readException();
                    // Same wrapping for the data key: a same-process caller gets the service's own
                    // ISdeDataKey object, and others get an ISdeDataKey proxy.
                    _result = ISdeDataKey.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public ISdeMacKey getMacKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                ISdeMacKey _result;
                try {
                    _data.writeInterfaceToken("com.alnolix.ingp.secure.api.ISdeKeysetWrapper");
                    boolean _status = this.mRemote.transact(4, _data, _reply, 0);
                    if (!_status && ISdeKeysetWrapper.Stub.getDefaultImpl() != null) {
                        return ISdeKeysetWrapper.Stub.getDefaultImpl().getMacKey();
                    }

                    _reply.readException();
                    // A null binder from the service yields a null MAC key here.
                    _result = ISdeMacKey.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public byte[] getKsn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                byte[] _result;
                try {
                    _data.writeInterfaceToken("com.alnolix.ingp.secure.api.ISdeKeysetWrapper");
                    boolean _status = this.mRemote.transact(5, _data, _reply, 0);
                    if (!_status && ISdeKeysetWrapper.Stub.getDefaultImpl() != null) {
                        return ISdeKeysetWrapper.Stub.getDefaultImpl().getKsn();
                    }

                    _reply.readException();
                    // Returns null when the service sent a null array, encoded as length -1.
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }

    /**
     * The remote side may send null, which reaches the caller as null.
     */
    String getId() throws RemoteException;

    /**
     * Returns a key interface whose calls go to the binder the service supplied; null when the
     * service returned none.
     */
    ISdePinKey getPinKey() throws RemoteException;

    ISdeDataKey getDataKey() throws RemoteException;

    ISdeMacKey getMacKey() throws RemoteException;

    /**
     * Through a Proxy this is the array read from the reply, or null when the service returned
     * null.
     */
    byte[] getKsn() throws RemoteException;

    /**
     * All getters and asBinder return null, so an instance makes no Binder calls; as a registered
     * default it turns unhandled calls into null results.
     */
    class Default implements ISdeKeysetWrapper {
        public Default() {
        }

        public String getId() throws RemoteException {
            return null;
        }

        public ISdePinKey getPinKey() throws RemoteException {
            return null;
        }

        public ISdeDataKey getDataKey() throws RemoteException {
            return null;
        }

        public ISdeMacKey getMacKey() throws RemoteException {
            return null;
        }

        public byte[] getKsn() throws RemoteException {
            return null;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
