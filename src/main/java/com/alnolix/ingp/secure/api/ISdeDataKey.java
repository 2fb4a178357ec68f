/*
 * Defines a Binder interface for a key that reports its status and turns either a list of
 * sensitive data items or a list of EMV tag strings into an encryption result, given a block mode
 * and a padding mode. Stub.asInterface hands a caller one of two things: the Stub object itself
 * when it lives in the same process, or a Proxy. The Proxy writes the arguments into a Parcel,
 * calls transact with code 1, 2 or 3, and reads the reply. Stub.onTransact reads the arguments in
 * the same order, calls the abstract methods and writes the result back.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISdeDataKey extends IInterface {
    /**
     * Returns the key status; through a Proxy the result is null when the service wrote a 0 marker
     * instead of a status object.
     */
    PKeyStatus getStatus() throws RemoteException;

    /**
     * Builds one encryption result from the items. The Proxy sends contents, separator, blockMode
     * and paddingMode in that order, and onTransact must read them in the same order. A null
     * blockMode or paddingMode travels as a 0 marker and arrives at the service as null.
     */
    PSdeDataEncryptionResult getStandardBlock(List<PSensitiveDataItem> contents, String separator,
                                              PBlockMode blockMode, PPaddingMode paddingMode) throws RemoteException;

    /**
     * Same as getStandardBlock but for a list of tag strings and without a separator; the wire
     * order is contents, blockMode, paddingMode.
     */
    PSdeDataEncryptionResult getEmvTagsBlock(List<String> contents, PBlockMode blockMode,
                                             PPaddingMode paddingMode) throws RemoteException;


    /**
     * Service-side base: subclass it, implement the three methods and hand the object out as an
     * IBinder, and onTransact maps each incoming code onto one of those methods.
     */
    abstract class Stub extends Binder implements ISdeDataKey {
        /**
         * Interface token; each Proxy call writes it first and enforceInterface in onTransact
         * rejects a Parcel carrying a different token, so both sides must agree on this string.
         */
        private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.ISdeDataKey";
        /**
         * The same numbers appear as literals in the onTransact cases and in the Proxy transact
         * calls, so a code changed on only one side sends calls to the wrong method.
         */
        static final int TRANSACTION_getStatus = 1;
        static final int TRANSACTION_getStandardBlock = 2;
        static final int TRANSACTION_getEmvTagsBlock = 3;

        /**
         * Registering this object under the descriptor lets queryLocalInterface in asInterface
         * find it, so same-process callers call it directly without parceling.
         */
        public Stub() {
            this.attachInterface(this, "com.alnolix.ingp.secure.api.ISdeDataKey");
        }

        /**
         * Returns null for a null binder, the local object when queryLocalInterface finds an
         * ISdeDataKey, and otherwise a new Proxy wrapping the binder.
         */
        public static ISdeDataKey asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.alnolix.ingp.secure.api.ISdeDataKey");
                return localInterface != null && localInterface instanceof ISdeDataKey ? (ISdeDataKey)localInterface : new Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads the arguments in the order the Proxy wrote them, calls
         * the implementation, and then writes the no-exception header followed by the result.
         * Returning true marks the code as handled. Other codes go to Binder's own handling, which
         * can return false, and that false is what sends the Proxy to its registered default.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.alnolix.ingp.secure.api.ISdeDataKey";
            switch(code) {
                case 1:
                    data.enforceInterface(descriptor);
                    PKeyStatus result = this.getStatus();
                    reply.writeNoException();
                    // A nullable Parcelable is written as a 1 marker followed by the object, or as
                    // a lone 0, and the Proxy reads the marker first. Flag 1 is
                    // PARCELABLE_WRITE_RETURN_VALUE, meaning the object is written as a return
                    // value.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    // Pairs with writeTypedList in the Proxy; a list written as length -1 comes
                    // back as null, so the implementation may receive a null contents list.
                    List<PSensitiveDataItem> _arg0 = data.createTypedArrayList(PSensitiveDataItem.CREATOR);
                    String _arg1 = data.readString();
                    PBlockMode _arg2;
                    // A 0 marker means the caller passed null, so the implementation must accept a
                    // null block mode, and likewise a null padding mode below.
                    if (data.readInt() != 0) {
                        _arg2 = PBlockMode.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }

                    PPaddingMode _arg3;
                    if (data.readInt() != 0) {
                        _arg3 = PPaddingMode.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }

                    PSdeDataEncryptionResult _result = this.getStandardBlock(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    List<String> _arg0_ = data.createStringArrayList();
                    PBlockMode _arg1_;
                    if (data.readInt() != 0) {
                        _arg1_ = PBlockMode.CREATOR.createFromParcel(data);
                    } else {
                        _arg1_ = null;
                    }

                    PPaddingMode _arg2_;
                    if (data.readInt() != 0) {
                        _arg2_ = PPaddingMode.CREATOR.createFromParcel(data);
                    } else {
                        _arg2_ = null;
                    }
                    PSdeDataEncryptionResult _result_ = this.getEmvTagsBlock(_arg0_, _arg1_, _arg2_);
                    reply.writeNoException();
                    if (_result_ != null) {
                        reply.writeInt(1);
                        _result_.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                // IBinder.INTERFACE_TRANSACTION answers a descriptor query with the interface name
                // and needs no token in the request.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Stores the fallback only when none is set yet and impl is non-null; a second call or a
         * null argument returns false and keeps the first registration. The field is static, so
         * one registration serves every Proxy in the process.
         */
        public static boolean setDefaultImpl(ISdeDataKey impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static ISdeDataKey getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Each method obtains two Parcels, writes the token and the arguments, makes a blocking
         * transact with flags 0, and recycles both Parcels in finally. The recycling happens
         * whether the method returns normally, returns through the fallback or throws.
         */
        private static class Proxy implements ISdeDataKey {
            private IBinder mRemote;
            /**
             * Shared fallback set through Stub.setDefaultImpl; it is consulted only when transact
             * returns false.
             */
            public static ISdeDataKey sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.alnolix.ingp.secure.api.ISdeDataKey";
            }

            public PKeyStatus getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alnolix.ingp.secure.api.ISdeDataKey");
                    // A false result means the remote side did not handle code 1; with a default
                    // registered, the call is answered locally and the reply is never read.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if (!_status && ISdeDataKey.Stub.getDefaultImpl() != null) {
                        return ISdeDataKey.Stub.getDefaultImpl().getStatus();
                    } else {
                        // readException rethrows any exception the service wrote in place of the
                        // no-exception header; only after that is the presence marker read.
                        _reply.readException();
                        return _reply.readInt() != 0 ? PKeyStatus.CREATOR.createFromParcel(_reply) : null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public PSdeDataEncryptionResult getStandardBlock(List<PSensitiveDataItem> contents, String separator, PBlockMode blockMode, PPaddingMode paddingMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PSdeDataEncryptionResult _result;
                try {
                    _data.writeInterfaceToken("com.alnolix.ingp.secure.api.ISdeDataKey");
                    // Arguments go out in exactly the order onTransact reads them; a null contents
                    // list is written as length -1.
                    _data.writeTypedList(contents);
                    _data.writeString(separator);
                    // A null mode is sent as a lone 0 so the service rebuilds it as null; flag 0
                    // because this object is an argument, not a return value.
                    if (blockMode != null) {
                        _data.writeInt(1);
                        blockMode.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (paddingMode != null) {
                        _data.writeInt(1);
                        paddingMode.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && ISdeDataKey.Stub.getDefaultImpl() != null) {
                        return ISdeDataKey.Stub.getDefaultImpl().getStandardBlock(contents, separator, blockMode, paddingMode);
                    } else {
                        _reply.readException();
                        // Marker 1 means a result object follows and marker 0 means the service
                        // returned null, mirroring the write in onTransact.
                        if (_reply.readInt() != 0) {
                            _result = PSdeDataEncryptionResult.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }

                        return _result;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public PSdeDataEncryptionResult getEmvTagsBlock(List<String> contents, PBlockMode blockMode, PPaddingMode paddingMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PSdeDataEncryptionResult _result;
                try {
                    _data.writeInterfaceToken("com.alnolix.ingp.secure.api.ISdeDataKey");
                    // writeStringList pairs with createStringArrayList on the service side; a null
                    // list reaches the service as null.
                    _data.writeStringList(contents);
                    if (blockMode != null) {
                        _data.writeInt(1);
                        blockMode.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (paddingMode != null) {
                        _data.writeInt(1);
                        paddingMode.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    if (!_status && ISdeDataKey.Stub.getDefaultImpl() != null) {
                        return ISdeDataKey.Stub.getDefaultImpl().getEmvTagsBlock(contents, blockMode, paddingMode);
                    } else {
                        _reply.readException();
                        if(_reply.readInt() != 0) {
                            _result = PSdeDataEncryptionResult.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }

                        return _result;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

     /**
      * Every method, asBinder included, returns null, so an instance makes no Binder calls.
      * Registered through setDefaultImpl, it makes any call the remote side does not handle yield
      * null.
      */
     class Default implements ISdeDataKey {
        public PKeyStatus getStatus() throws RemoteException {
            return null;
        }

        public PSdeDataEncryptionResult getStandardBlock(List<PSensitiveDataItem> contents, String separator, PBlockMode blockMode, PPaddingMode paddingMode) throws RemoteException {
            return null;
        }

        public PSdeDataEncryptionResult getEmvTagsBlock(List<String> contents, PBlockMode blockMode, PPaddingMode paddingMode) throws RemoteException {
            return null;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
