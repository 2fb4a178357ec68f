/*
 * Passes key loading requests and a status query from a client to a service over Binder.
 * asInterface returns the local service object when it lives in this process and a Proxy
 * otherwise; the Proxy marshals each call, and Stub.onTransact unpacks it, invokes the service's
 * implementation and marshals the PKeyStatus answer back. The five load methods share one wire
 * layout: key id string, key block bytes, a flagged PKeyBlockFormat, then kcv bytes. Every method
 * returns a PKeyStatus that may be null, and transaction codes, argument order and null flags must
 * match on both ends.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for a key-encryption key: loads keys encrypted under it.
 */
public interface IKeyEncryptionKey extends IInterface {
  /**
   * Takes no arguments; the status, or null, comes back flagged in the reply.
   */
  PKeyStatus getKeyStatus() throws RemoteException;

  /**
   * Any argument may be null: the string and arrays carry their own null markers in the Parcel,
   * and the format is sent as a 0 flag.
   */
  PKeyStatus loadDataKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException;

  PKeyStatus loadKeyEncryptionKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException;

  PKeyStatus loadMacKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException;

  PKeyStatus loadPinKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException;

  PKeyStatus loadCbcMacKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException;

  /** Default implementation for IKeyEncryptionKey: every method does nothing and returns null, 0 or false. */
  class Default implements IKeyEncryptionKey {
    @Override
    public PKeyStatus getKeyStatus() throws RemoteException {
      return null;
    }

    @Override
    public PKeyStatus loadDataKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException {
      return null;
    }

    @Override
    public PKeyStatus loadKeyEncryptionKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException {
      return null;
    }

    @Override
    public PKeyStatus loadMacKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException {
      return null;
    }

    @Override
    public PKeyStatus loadPinKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException {
      return null;
    }

    @Override
    public PKeyStatus loadCbcMacKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException {
      return null;
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  /** Stub implementation for IKeyEncryptionKey. */
  abstract class Stub extends Binder implements IKeyEncryptionKey {
    /** Both sides must use this exact descriptor. */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.IKeyEncryptionKey";

    /** Codes follow method order: reordering the methods breaks calls between peers built with different orders. */
    static final int TRANSACTION_getKeyStatus = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_loadDataKey = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_loadKeyEncryptionKey = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_loadMacKey = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_loadPinKey = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_loadCbcMacKey = IBinder.FIRST_CALL_TRANSACTION + 5;

    /**
     * Attaching under DESCRIPTOR is what makes queryLocalInterface return this object to
     * same-process callers.
     */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Casts an IBinder object into a IKeyEncryptionKey, generating a proxy if needed. In the same process
     * this returns the local object directly, so no parceling happens.
     */
    public static IKeyEncryptionKey asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      // Non-null only when the binder is a local Stub attached with this same descriptor; a binder
      // from another process yields null and gets wrapped in a Proxy.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof IKeyEncryptionKey) {
        return (IKeyEncryptionKey) iin;
      }
      return new IKeyEncryptionKey.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // Descriptor query from the framework, answered without enforceInterface.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_getKeyStatus: {
          // Throws SecurityException when the caller's token names another interface, before any
          // argument is read.
          data.enforceInterface(DESCRIPTOR);
          PKeyStatus _result = this.getKeyStatus();
          reply.writeNoException();
          // A null status is sent as a lone 0; otherwise 1 and the status fields follow, which is
          // the layout Proxy.getKeyStatus reads.
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_loadDataKey: {
          data.enforceInterface(DESCRIPTOR);
          // Reads mirror the Proxy's writes exactly: keyId, keyBlock, the format flag with its
          // fields if the flag is nonzero, then kcv. Reading out of order would shift every later
          // value.
          String _arg0 = data.readString();
          // createByteArray gives back null when the Proxy wrote a null array.
          byte[] _arg1 = data.createByteArray();
          // A zero flag means the caller passed no format, so the implementation receives null.
          PKeyBlockFormat _arg2 = (0 != data.readInt()) ? PKeyBlockFormat.CREATOR.createFromParcel(data) : null;
          byte[] _arg3 = data.createByteArray();
          PKeyStatus _result = this.loadDataKey(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          // Same null flagging as the getKeyStatus reply.
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        // This case and the three after it unpack the same layout as loadDataKey and differ only
        // in which method they call.
        case TRANSACTION_loadKeyEncryptionKey: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          byte[] _arg1 = data.createByteArray();
          PKeyBlockFormat _arg2 = (0 != data.readInt()) ? PKeyBlockFormat.CREATOR.createFromParcel(data) : null;
          byte[] _arg3 = data.createByteArray();
          PKeyStatus _result = this.loadKeyEncryptionKey(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_loadMacKey: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          byte[] _arg1 = data.createByteArray();
          PKeyBlockFormat _arg2 = (0 != data.readInt()) ? PKeyBlockFormat.CREATOR.createFromParcel(data) : null;
          byte[] _arg3 = data.createByteArray();
          PKeyStatus _result = this.loadMacKey(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_loadPinKey: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          byte[] _arg1 = data.createByteArray();
          PKeyBlockFormat _arg2 = (0 != data.readInt()) ? PKeyBlockFormat.CREATOR.createFromParcel(data) : null;
          byte[] _arg3 = data.createByteArray();
          PKeyStatus _result = this.loadPinKey(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_loadCbcMacKey: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          byte[] _arg1 = data.createByteArray();
          PKeyBlockFormat _arg2 = (0 != data.readInt()) ? PKeyBlockFormat.CREATOR.createFromParcel(data) : null;
          byte[] _arg3 = data.createByteArray();
          PKeyStatus _result = this.loadCbcMacKey(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        default:
          // Unknown codes, such as those from a peer with more methods, go to Binder's default
          // handling.
          return super.onTransact(code, data, reply, flags);
      }
    }

    /**
     * Client-side implementation for a remote binder; every call is synchronous and it holds no
     * state besides mRemote.
     */
    private static class Proxy implements IKeyEncryptionKey {
      private final IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        // Returns the remote reference, not this proxy, so passing it on hands over the real
        // binder.
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public PKeyStatus getKeyStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PKeyStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Blocks until the service replies, since flags is 0.
          mRemote.transact(Stub.TRANSACTION_getKeyStatus, _data, _reply, 0);
          // Surfaces here any exception the service wrote into the reply header, before the result
          // is read.
          _reply.readException();
          // A zero flag means the service returned null; otherwise the status is rebuilt from the
          // bytes that follow in the reply.
          _result = (0 != _reply.readInt()) ? PKeyStatus.CREATOR.createFromParcel(_reply) : null;
        } finally {
          // Both parcels are recycled on every path, including when transact or readException
          // throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PKeyStatus loadDataKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PKeyStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(keyId);
          // A null array is written with a marker the Stub turns back into null, so keyBlock need
          // not be checked here.
          _data.writeByteArray(keyBlock);
          // The format has no built-in null marker, so a 1 or 0 flag is written ahead of its
          // fields.
          if (keyBlockFormat != null) {
            _data.writeInt(1);
            keyBlockFormat.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // kcv goes last, after the format, matching the Stub's read order.
          _data.writeByteArray(kcv);
          // The code alone picks the service method: since all load layouts are identical, sending
          // another load code would run that method with these same arguments.
          mRemote.transact(Stub.TRANSACTION_loadDataKey, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PKeyStatus.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PKeyStatus loadKeyEncryptionKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PKeyStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(keyId);
          _data.writeByteArray(keyBlock);
          if (keyBlockFormat != null) {
            _data.writeInt(1);
            keyBlockFormat.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeByteArray(kcv);
          // Only this code distinguishes the call from loadDataKey; the parcel built above is
          // identical.
          mRemote.transact(Stub.TRANSACTION_loadKeyEncryptionKey, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PKeyStatus.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PKeyStatus loadMacKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PKeyStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(keyId);
          _data.writeByteArray(keyBlock);
          if (keyBlockFormat != null) {
            _data.writeInt(1);
            keyBlockFormat.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeByteArray(kcv);
          // Code for loadMacKey; arguments are laid out as in loadDataKey.
          mRemote.transact(Stub.TRANSACTION_loadMacKey, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PKeyStatus.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PKeyStatus loadPinKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PKeyStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(keyId);
          _data.writeByteArray(keyBlock);
          if (keyBlockFormat != null) {
            _data.writeInt(1);
            keyBlockFormat.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeByteArray(kcv);
          mRemote.transact(Stub.TRANSACTION_loadPinKey, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PKeyStatus.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PKeyStatus loadCbcMacKey(String keyId, byte[] keyBlock, PKeyBlockFormat keyBlockFormat, byte[] kcv) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PKeyStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(keyId);
          _data.writeByteArray(keyBlock);
          if (keyBlockFormat != null) {
            _data.writeInt(1);
            keyBlockFormat.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeByteArray(kcv);
          // This is the last load code; a method added after it needs a new code at
          // FIRST_CALL_TRANSACTION + 6 on both sides.
          mRemote.transact(Stub.TRANSACTION_loadCbcMacKey, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PKeyStatus.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

    }
  }
}
