/*
 * Carries three PIN-key calls between processes over Binder: a status query, starting PIN entry
 * with a block format, length bounds, a bypass flag and two timeouts, and cancelling entry. Proxy
 * turns each call into a Parcel, sends it under a fixed transaction code and decodes the reply.
 * Stub.onTransact reads the same Parcel back in the same order and calls the abstract method a
 * service implements. Both sides depend on the shared descriptor, the codes and the exact field
 * order of every Parcel.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for an SDE PIN key: PIN entry with the PAN the service holds.
 */
public interface ISdePinKey extends IInterface {
  PKeyStatus getStatus() throws RemoteException;

  /**
   * Through Proxy the call is synchronous, so the calling thread waits until the service's
   * implementation returns its result.
   */
  PPinEntryResult startPinEntry(PPinBlockFormat format, int minPinLength, int maxPinLength, boolean allowBypass, int firstKeyEntryTimeout, int nextKeyEntryTimeout) throws RemoteException;

  /**
   * Because startPinEntry blocks its Proxy caller, a cancel sent while that call is waiting has to
   * come from another thread.
   */
  void cancelPinEntry() throws RemoteException;

  /** Default implementation for ISdePinKey: every method does nothing and returns null, 0 or false. */
  class Default implements ISdePinKey {
    @Override
    public PKeyStatus getStatus() throws RemoteException {
      return null;
    }

    @Override
    public PPinEntryResult startPinEntry(PPinBlockFormat format, int minPinLength, int maxPinLength, boolean allowBypass, int firstKeyEntryTimeout, int nextKeyEntryTimeout) throws RemoteException {
      return null;
    }

    @Override
    public void cancelPinEntry() throws RemoteException {}

    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  /** Stub implementation for ISdePinKey. */
  abstract class Stub extends Binder implements ISdePinKey {
    /** Both sides must use this exact descriptor. */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.ISdePinKey";

    /** Codes follow method order: reordering the methods breaks calls between peers built with different orders. */
    static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_startPinEntry = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_cancelPinEntry = IBinder.FIRST_CALL_TRANSACTION + 2;

    public Stub() {
      // Registering the descriptor lets queryLocalInterface in asInterface find this object when
      // caller and service share a process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Casts an IBinder object into a ISdePinKey, generating a proxy if needed. In the same process
     * this returns the local object directly, so no parceling happens.
     */
    public static ISdePinKey asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof ISdePinKey) {
        return (ISdePinKey) iin;
      }
      return new ISdePinKey.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // Answers the descriptor query without enforceInterface, so a peer can ask which interface
        // this binder serves.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_getStatus: {
          // Rejects a Parcel whose token, written by Proxy with writeInterfaceToken, does not
          // match DESCRIPTOR; the mismatch surfaces as a SecurityException.
          data.enforceInterface(DESCRIPTOR);
          PKeyStatus _result = this.getStatus();
          // The exception header has to come before the result, because Proxy calls readException
          // before reading anything else.
          reply.writeNoException();
          // A flag of 1 followed by the body, or 0 alone, lets a null result cross the boundary.
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_startPinEntry: {
          data.enforceInterface(DESCRIPTOR);
          // Reads in the order Proxy.startPinEntry writes: format flag and body, min length, max
          // length, bypass, then the two timeouts; moving one write without its read shifts every
          // later value.
          PPinBlockFormat _arg0 = (0 != data.readInt()) ? PPinBlockFormat.CREATOR.createFromParcel(data) : null;
          int _arg1 = data.readInt();
          int _arg2 = data.readInt();
          // Booleans travel as ints: true is sent as 1, and any nonzero value reads back as true.
          boolean _arg3 = (0 != data.readInt());
          int _arg4 = data.readInt();
          int _arg5 = data.readInt();
          PPinEntryResult _result = this.startPinEntry(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_cancelPinEntry: {
          data.enforceInterface(DESCRIPTOR);
          this.cancelPinEntry();
          reply.writeNoException();
          return true;
        }
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements ISdePinKey {
      private final IBinder mRemote;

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
      public PKeyStatus getStatus() throws RemoteException {
        // Both Parcels are recycled in finally, so they go back to the pool even when transact or
        // readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PKeyStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
          // Rethrows an exception the service wrote in place of writeNoException, before any
          // result bytes are read.
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PKeyStatus.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PPinEntryResult startPinEntry(PPinBlockFormat format, int minPinLength, int maxPinLength, boolean allowBypass, int firstKeyEntryTimeout, int nextKeyEntryTimeout) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PPinEntryResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Example: a null format writes only 0, and the stub's read of 0 yields null without
          // calling CREATOR.
          if (format != null) {
            _data.writeInt(1);
            format.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeInt(minPinLength);
          _data.writeInt(maxPinLength);
          _data.writeInt(allowBypass ? 1 : 0);
          _data.writeInt(firstKeyEntryTimeout);
          _data.writeInt(nextKeyEntryTimeout);
          // Flags 0 makes this a two-way call: the thread waits here until the service's
          // onTransact has filled _reply.
          mRemote.transact(Stub.TRANSACTION_startPinEntry, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PPinEntryResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void cancelPinEntry() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_cancelPinEntry, _data, _reply, 0);
          // The reply holds only the exception header, since the method returns nothing.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

    }
  }
}
