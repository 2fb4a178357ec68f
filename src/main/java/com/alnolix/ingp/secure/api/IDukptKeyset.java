/*
 * Defines a Binder interface that hands out one keyset's id, its PIN, data encryption and MAC key
 * objects, and its KSN bytes across processes. A caller turns an IBinder into this interface with
 * Stub.asInterface, which returns the local object in the same process and otherwise wraps the
 * binder in a Proxy. Each proxy call writes the descriptor token, sends a numbered transaction and
 * reads back an exception header followed by the result. Stub.onTransact mirrors this on the
 * serving side: it checks the token, calls the real method and writes the reply. The key objects
 * travel as binders, and the KSN travels as a byte array.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for one DUKPT keyset: its id, PIN, data and MAC keys and the current KSN.
 */
public interface IDukptKeyset extends IInterface {
  String getId() throws RemoteException;

  IPinKey getPinKey() throws RemoteException;

  IDataEncryptionKey getDataEncryptionKey() throws RemoteException;

  IMacKey getMacKey() throws RemoteException;

  /**
   * May return null; the proxy passes a null array through unchanged.
   */
  byte[] getKsn() throws RemoteException;

  /** Default implementation for IDukptKeyset: every method does nothing and returns null, 0 or false. */
  class Default implements IDukptKeyset {
    @Override
    public String getId() throws RemoteException {
      return null;
    }

    @Override
    public IPinKey getPinKey() throws RemoteException {
      return null;
    }

    @Override
    public IDataEncryptionKey getDataEncryptionKey() throws RemoteException {
      return null;
    }

    @Override
    public IMacKey getMacKey() throws RemoteException {
      return null;
    }

    @Override
    public byte[] getKsn() throws RemoteException {
      return null;
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  /** Stub implementation for IDukptKeyset. */
  abstract class Stub extends Binder implements IDukptKeyset {
    /** Both sides must use this exact descriptor. */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.IDukptKeyset";

    /** Codes follow method order: reordering the methods breaks calls between peers built with different orders. */
    static final int TRANSACTION_getId = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_getPinKey = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_getDataEncryptionKey = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getMacKey = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getKsn = IBinder.FIRST_CALL_TRANSACTION + 4;

    /**
     * Registering the descriptor lets queryLocalInterface find this object, so in-process callers
     * skip parceling.
     */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Casts an IBinder object into a IDukptKeyset, generating a proxy if needed. In the same process
     * this returns the local object directly, so no parceling happens.
     */
    public static IDukptKeyset asInterface(IBinder obj) {
      // A null binder yields null instead of a proxy.
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof IDukptKeyset) {
        return (IDukptKeyset) iin;
      }
      // A binder from another process is wrapped so that each call goes through transact.
      return new IDukptKeyset.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // Answers a descriptor query without enforcing the interface token.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_getId: {
          // The token must match the one the proxy wrote with writeInterfaceToken, or the call
          // fails with an exception.
          data.enforceInterface(DESCRIPTOR);
          String _result = this.getId();
          // The no-exception header goes first because the proxy calls readException before
          // reading the result.
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getPinKey: {
          data.enforceInterface(DESCRIPTOR);
          IPinKey _result = this.getPinKey();
          reply.writeNoException();
          // Keys are sent as binder objects, and a null key is sent as a null binder, which
          // asInterface on the other side turns back into null.
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        case TRANSACTION_getDataEncryptionKey: {
          data.enforceInterface(DESCRIPTOR);
          IDataEncryptionKey _result = this.getDataEncryptionKey();
          reply.writeNoException();
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        case TRANSACTION_getMacKey: {
          data.enforceInterface(DESCRIPTOR);
          IMacKey _result = this.getMacKey();
          reply.writeNoException();
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        case TRANSACTION_getKsn: {
          data.enforceInterface(DESCRIPTOR);
          byte[] _result = this.getKsn();
          reply.writeNoException();
          // writeByteArray also accepts null, and createByteArray on the proxy side returns null
          // for it.
          reply.writeByteArray(_result);
          return true;
        }
        default:
          // Unknown codes go to the Binder default handling.
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IDukptKeyset {
      /**
       * Remote binder that every call is sent to.
       */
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
      public String getId() throws RemoteException {
        // Each call obtains two parcels and recycles both in the finally block, even when transact
        // or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flag 0 makes this a blocking two-way call that waits for the reply.
          mRemote.transact(Stub.TRANSACTION_getId, _data, _reply, 0);
          // Rethrows any exception the serving side wrote in place of the no-exception header.
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public IPinKey getPinKey() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IPinKey _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getPinKey, _data, _reply, 0);
          _reply.readException();
          // The returned binder is wrapped again, so a remote key becomes a proxy and a local one
          // is used directly.
          _result = IPinKey.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public IDataEncryptionKey getDataEncryptionKey() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IDataEncryptionKey _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getDataEncryptionKey, _data, _reply, 0);
          _reply.readException();
          _result = IDataEncryptionKey.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public IMacKey getMacKey() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IMacKey _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getMacKey, _data, _reply, 0);
          _reply.readException();
          _result = IMacKey.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public byte[] getKsn() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getKsn, _data, _reply, 0);
          _reply.readException();
          // Reads the array written by writeByteArray, including a null array.
          _result = _reply.createByteArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

    }
  }
}
