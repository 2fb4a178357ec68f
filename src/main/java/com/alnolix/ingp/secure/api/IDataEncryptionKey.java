/*
 * Lets a client use a key held by another process over Android Binder: read its status, and
 * encrypt or decrypt byte arrays with an optional block mode and initial data. Stub is extended by
 * the service, and its onTransact unpacks each call in the exact order Proxy packs it before
 * invoking the abstract method. asInterface gives same-process callers the object itself and
 * remote callers a Proxy. Proxy returns the service's results or rethrows its exceptions, and it
 * defers to a process-wide default implementation only when a transaction is reported as
 * unhandled.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * This is the interface to manipulate data encryption keys.
 */
public interface IDataEncryptionKey extends IInterface {
  /**
   * Returns the key status.
   *
   * @return Key status.
   */
  PKeyStatus getStatus() throws RemoteException;

  /**
   * Encrypts data with this key.
   *
   * @param data
   *   byte array of the data to encrypt.
   * @param blockMode
   *   The block mode information.
   * @param icv
   *   The data used to initialise the algorithm.
   * @return The encrypted data.
   */
  byte[] encrypt(byte[] data, PBlockMode blockMode, byte[] icv) throws RemoteException;

  /**
   * Decrypts data with this key.
   *
   * @param data
   *   byte array of the data to decrypt.
   * @param blockMode
   *   The block mode information.
   * @param icv
   *   The data used to initialise the algorithm.
   * @return The data decrypted.
   */
  byte[] decrypt(byte[] data, PBlockMode blockMode, byte[] icv) throws RemoteException;

  /** Default implementation for IDataEncryptionKey. */
  class Default implements IDataEncryptionKey {
    /**
     * Returns null for every operation, the same as a reply that carries no result.
     */
    @Override
    public PKeyStatus getStatus() throws RemoteException {
      return null;
    }

    @Override
    public byte[] encrypt(byte[] data, PBlockMode blockMode, byte[] icv) throws RemoteException {
      return null;
    }

    @Override
    public byte[] decrypt(byte[] data, PBlockMode blockMode, byte[] icv) throws RemoteException {
      return null;
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  /** Stub implementation for IDataEncryptionKey. */
  abstract class Stub extends Binder implements IDataEncryptionKey {
    /**
     * Proxy writes this as the interface token and enforceInterface checks it, so a mismatch
     * rejects the call.
     */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.IDataEncryptionKey";

    /**
     * The three methods map to consecutive codes that client and service must number the same way.
     */
    static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_encrypt = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_decrypt = IBinder.FIRST_CALL_TRANSACTION + 2;

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.alnolix.ingp.secure.api.IDataEncryptionKey
     * interface, generating a proxy if needed.
     */
    public static IDataEncryptionKey asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IDataEncryptionKey))) {
        return ((IDataEncryptionKey) iin);
      }
      return new IDataEncryptionKey.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_getStatus: {
          data.enforceInterface(DESCRIPTOR);
          PKeyStatus _result = this.getStatus();
          reply.writeNoException();
          // A 1 or 0 flag precedes the status object so that a null status can be sent.
          if ((_result != null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_encrypt: {
          data.enforceInterface(DESCRIPTOR);
          // The argument order (data, flagged block mode, icv) must match what Proxy writes;
          // reading out of order would misparse the parcel.
          byte[] _arg0;
          _arg0 = data.createByteArray();
          PBlockMode _arg1;
          if ((0 != data.readInt())) {
            _arg1 = PBlockMode.CREATOR.createFromParcel(data);
          } else {
            _arg1 = null;
          }
          byte[] _arg2;
          _arg2 = data.createByteArray();
          byte[] _result = this.encrypt(_arg0, _arg1, _arg2);
          reply.writeNoException();
          // writeByteArray also encodes null, and the matching createByteArray on the client side
          // returns null for it.
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_decrypt: {
          data.enforceInterface(DESCRIPTOR);
          byte[] _arg0;
          _arg0 = data.createByteArray();
          PBlockMode _arg1;
          if ((0 != data.readInt())) {
            _arg1 = PBlockMode.CREATOR.createFromParcel(data);
          } else {
            _arg1 = null;
          }
          byte[] _arg2;
          _arg2 = data.createByteArray();
          byte[] _result = this.decrypt(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeByteArray(_result);
          return true;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }


    /**
     * Proxy implementation for IDataEncryptionKey.
     */
    private static class Proxy implements IDataEncryptionKey {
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
      public PKeyStatus getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PKeyStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
          // The default answers only when the remote reports the code unhandled and a default has
          // been set.
          if ((!_status && (IDataEncryptionKey.Stub.getDefaultImpl() != null))) {
            return IDataEncryptionKey.Stub.getDefaultImpl().getStatus();
          }
          // Rethrows any exception the service wrote, before the result flag is read.
          _reply.readException();
          if ((0 != _reply.readInt())) {
            _result = PKeyStatus.CREATOR.createFromParcel(_reply);
          } else {
            _result = null;
          }
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public byte[] encrypt(byte[] data, PBlockMode blockMode, byte[] icv) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(data);
          // The block mode is optional: a 0 flag stands for null, and a 1 flag is followed by the
          // object written with flags 0, as an argument rather than a return value.
          if ((blockMode != null)) {
            _data.writeInt(1);
            blockMode.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeByteArray(icv);
          boolean _status = mRemote.transact(Stub.TRANSACTION_encrypt, _data, _reply, 0);
          if ((!_status && (IDataEncryptionKey.Stub.getDefaultImpl() != null))) {
            return IDataEncryptionKey.Stub.getDefaultImpl().encrypt(data, blockMode, icv);
          }
          _reply.readException();
          // A null array from the service comes back here as null.
          _result = _reply.createByteArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public byte[] decrypt(byte[] data, PBlockMode blockMode, byte[] icv) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(data);
          if ((blockMode != null)) {
            _data.writeInt(1);
            blockMode.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeByteArray(icv);
          boolean _status = mRemote.transact(Stub.TRANSACTION_decrypt, _data, _reply, 0);
          if ((!_status && (IDataEncryptionKey.Stub.getDefaultImpl() != null))) {
            return IDataEncryptionKey.Stub.getDefaultImpl().decrypt(data, blockMode, icv);
          }
          _reply.readException();
          _result = _reply.createByteArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      /**
       * Shared by every proxy of this interface and set only once through setDefaultImpl.
       */
      public static IDataEncryptionKey sDefaultImpl;
    }

    /**
     * Sets the default implementation of IDataEncryptionKey interface.
     */
    public static boolean setDefaultImpl(IDataEncryptionKey impl) {
      // Keeps only the first non-null implementation; any later call returns false.
      if ((IDataEncryptionKey.Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
        IDataEncryptionKey.Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    /**
     * Returns the default implementation of IDataEncryptionKey interface.
     */
    public static IDataEncryptionKey getDefaultImpl() {
      // Returns null until setDefaultImpl has succeeded.
      return IDataEncryptionKey.Stub.Proxy.sDefaultImpl;
    }
  }
}
