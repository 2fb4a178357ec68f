/*
 * Carries nine secure-element calls between processes over Binder. Two of them check or delete a
 * key by id and key system. Six hand out objects for data-encryption, DUKPT, key-encryption, MAC
 * and PIN keys and for offline PIN entry. increaseKsn returns a byte array. Proxy writes each
 * call's arguments into a Parcel under a fixed transaction code, and Stub.onTransact reads them
 * back in the same order and calls the service's implementation. Methods that return objects pass
 * a binder reference rather than a value, so later calls on that object reach the service.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the secure element of the secure payment service: key checks and deletion, key handles and the DUKPT KSN.
 */
public interface ISecureElement extends IInterface {
  /**
   * keySystem and keyUsage may each be null, because each travels behind a presence flag; a null
   * status from the service also arrives as null.
   */
  PKeyStatus checkKey(String keyId, PKeySystem keySystem, PKeyUsage keyUsage) throws RemoteException;

  void deleteKey(String keyId, PKeySystem keySystem) throws RemoteException;

  /**
   * The result crosses as a binder reference rather than as data, so calls made on it are answered
   * by the service.
   */
  IDataEncryptionKey getDataEncryptionKey(String keyId) throws RemoteException;

  IDukptKeyset getDukptKeys(String keyId) throws RemoteException;

  IKeyEncryptionKey getKeyEncryptionKey(String keyId) throws RemoteException;

  IMacKey getMacKey(String keyId) throws RemoteException;

  IOfflinePinEntry getOfflinePinEntry() throws RemoteException;

  IPinKey getPinKey(String keyId) throws RemoteException;

  /**
   * The result crosses as a length-prefixed byte array, so a null array from the service arrives
   * as null at the client.
   */
  byte[] increaseKsn(String keyId) throws RemoteException;

  /** Default implementation for ISecureElement: every method does nothing and returns null, 0 or false. */
  class Default implements ISecureElement {
    @Override
    public PKeyStatus checkKey(String keyId, PKeySystem keySystem, PKeyUsage keyUsage) throws RemoteException {
      return null;
    }

    @Override
    public void deleteKey(String keyId, PKeySystem keySystem) throws RemoteException {}

    @Override
    public IDataEncryptionKey getDataEncryptionKey(String keyId) throws RemoteException {
      return null;
    }

    @Override
    public IDukptKeyset getDukptKeys(String keyId) throws RemoteException {
      return null;
    }

    @Override
    public IKeyEncryptionKey getKeyEncryptionKey(String keyId) throws RemoteException {
      return null;
    }

    @Override
    public IMacKey getMacKey(String keyId) throws RemoteException {
      return null;
    }

    @Override
    public IOfflinePinEntry getOfflinePinEntry() throws RemoteException {
      return null;
    }

    @Override
    public IPinKey getPinKey(String keyId) throws RemoteException {
      return null;
    }

    @Override
    public byte[] increaseKsn(String keyId) throws RemoteException {
      return null;
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  /** Stub implementation for ISecureElement. */
  abstract class Stub extends Binder implements ISecureElement {
    /** Both sides must use this exact descriptor. */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.ISecureElement";

    /** Codes follow method order: reordering the methods breaks calls between peers built with different orders. */
    static final int TRANSACTION_checkKey = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_deleteKey = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_getDataEncryptionKey = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getDukptKeys = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getKeyEncryptionKey = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_getMacKey = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_getOfflinePinEntry = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_getPinKey = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_increaseKsn = IBinder.FIRST_CALL_TRANSACTION + 8;

    public Stub() {
      // The attached descriptor is what queryLocalInterface matches when asInterface is called in
      // the service's own process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Casts an IBinder object into a ISecureElement, generating a proxy if needed. In the same process
     * this returns the local object directly, so no parceling happens.
     */
    public static ISecureElement asInterface(IBinder obj) {
      // A null binder yields null instead of a Proxy with nothing to call.
      if (obj == null) {
        return null;
      }
      // In-process this returns the Stub itself, so calls skip parceling and arguments and results
      // are shared objects, not copies.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof ISecureElement) {
        return (ISecureElement) iin;
      }
      return new ISecureElement.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // Handled before any token check, so a peer can learn which interface the binder serves.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_checkKey: {
          // Throws SecurityException when the caller's interface token differs from DESCRIPTOR,
          // before any argument is read.
          data.enforceInterface(DESCRIPTOR);
          // Order matches Proxy.checkKey: id string, then flag and key system, then flag and key
          // usage. Example: checkKey("k", null, usage) sends the string, 0, then 1 and the usage
          // body, and this side reads null for the system.
          String _arg0 = data.readString();
          PKeySystem _arg1 = (0 != data.readInt()) ? PKeySystem.CREATOR.createFromParcel(data) : null;
          PKeyUsage _arg2 = (0 != data.readInt()) ? PKeyUsage.CREATOR.createFromParcel(data) : null;
          PKeyStatus _result = this.checkKey(_arg0, _arg1, _arg2);
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_deleteKey: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          PKeySystem _arg1 = (0 != data.readInt()) ? PKeySystem.CREATOR.createFromParcel(data) : null;
          // deleteKey returns nothing, so the reply carries only the exception header.
          this.deleteKey(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getDataEncryptionKey: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          IDataEncryptionKey _result = this.getDataEncryptionKey(_arg0);
          reply.writeNoException();
          // A null object from the service is sent as a null binder. Otherwise its asBinder() is
          // sent, giving the client a reference to that object.
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        case TRANSACTION_getDukptKeys: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          IDukptKeyset _result = this.getDukptKeys(_arg0);
          reply.writeNoException();
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        case TRANSACTION_getKeyEncryptionKey: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          IKeyEncryptionKey _result = this.getKeyEncryptionKey(_arg0);
          reply.writeNoException();
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        case TRANSACTION_getMacKey: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          IMacKey _result = this.getMacKey(_arg0);
          reply.writeNoException();
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        case TRANSACTION_getOfflinePinEntry: {
          // No key id follows the token here, and Proxy.getOfflinePinEntry writes none.
          data.enforceInterface(DESCRIPTOR);
          IOfflinePinEntry _result = this.getOfflinePinEntry();
          reply.writeNoException();
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        case TRANSACTION_getPinKey: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          IPinKey _result = this.getPinKey(_arg0);
          reply.writeNoException();
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        case TRANSACTION_increaseKsn: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0 = data.readString();
          byte[] _result = this.increaseKsn(_arg0);
          reply.writeNoException();
          // writeByteArray puts the length before the bytes, -1 for null, and createByteArray in
          // Proxy turns that back into null.
          reply.writeByteArray(_result);
          return true;
        }
        default:
          // Codes outside this interface go to Binder's own handling, which covers the framework's
          // built-in transactions.
          return super.onTransact(code, data, reply, flags);
      }
    }

    /**
     * Client side: wraps the remote binder and turns each interface call into one synchronous
     * transaction on it.
     */
    private static class Proxy implements ISecureElement {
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
      public PKeyStatus checkKey(String keyId, PKeySystem keySystem, PKeyUsage keyUsage) throws RemoteException {
        // The pooled Parcels are recycled in finally, so they are released even when transact or
        // readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PKeyStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeString accepts null and readString on the stub side returns null, so a null key
          // id reaches the service unchanged.
          _data.writeString(keyId);
          // Flag 1 plus the body, or 0 alone, is what Stub.onTransact expects before calling
          // CREATOR.
          if (keySystem != null) {
            _data.writeInt(1);
            keySystem.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          if (keyUsage != null) {
            _data.writeInt(1);
            keyUsage.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Flags 0 makes the call two-way: this thread waits until the service has written the
          // reply.
          mRemote.transact(Stub.TRANSACTION_checkKey, _data, _reply, 0);
          // An exception the service sent instead of writeNoException is rethrown here, before the
          // reply's body is read.
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PKeyStatus.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void deleteKey(String keyId, PKeySystem keySystem) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(keyId);
          if (keySystem != null) {
            _data.writeInt(1);
            keySystem.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_deleteKey, _data, _reply, 0);
          // Only the exception header is read, since the stub writes no result for deleteKey.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public IDataEncryptionKey getDataEncryptionKey(String keyId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IDataEncryptionKey _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(keyId);
          mRemote.transact(Stub.TRANSACTION_getDataEncryptionKey, _data, _reply, 0);
          _reply.readException();
          // The key object arrives as a binder reference, read at the position where the stub
          // wrote it with writeStrongBinder.
          _result = IDataEncryptionKey.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public IDukptKeyset getDukptKeys(String keyId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IDukptKeyset _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(keyId);
          mRemote.transact(Stub.TRANSACTION_getDukptKeys, _data, _reply, 0);
          _reply.readException();
          _result = IDukptKeyset.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public IKeyEncryptionKey getKeyEncryptionKey(String keyId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IKeyEncryptionKey _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(keyId);
          mRemote.transact(Stub.TRANSACTION_getKeyEncryptionKey, _data, _reply, 0);
          _reply.readException();
          _result = IKeyEncryptionKey.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public IMacKey getMacKey(String keyId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IMacKey _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(keyId);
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
      public IOfflinePinEntry getOfflinePinEntry() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IOfflinePinEntry _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the interface token is sent, matching the stub, which reads no argument for this
          // code.
          mRemote.transact(Stub.TRANSACTION_getOfflinePinEntry, _data, _reply, 0);
          _reply.readException();
          _result = IOfflinePinEntry.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public IPinKey getPinKey(String keyId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IPinKey _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(keyId);
          mRemote.transact(Stub.TRANSACTION_getPinKey, _data, _reply, 0);
          _reply.readException();
          // The reference read here points at the service's PIN-key object, so calls made on the
          // result are answered in the service's process.
          _result = IPinKey.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public byte[] increaseKsn(String keyId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(keyId);
          mRemote.transact(Stub.TRANSACTION_increaseKsn, _data, _reply, 0);
          _reply.readException();
          // Reads the length written by writeByteArray, then that many bytes; a length of -1 gives
          // null.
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
