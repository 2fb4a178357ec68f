/*
 * Defines the binder contract for a remote MAC key and the code that carries its four calls across
 * processes. A client turns an IBinder into an IMacKey with Stub.asInterface, which gives back
 * either the local Stub subclass or a Proxy. Each Proxy method writes the interface token and its
 * arguments into a Parcel, makes a blocking transact call with that method's code, then reads an
 * exception marker and the result. On the service side Stub.onTransact picks the case by code,
 * checks the token, reads the arguments in the same order, calls the abstract method and writes
 * the reply. Default gives an inert implementation with no binder behind it.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for a MAC key: init, append data, compute.
 */
public interface IMacKey extends IInterface {
  /**
   * Over binder a null status travels as a 0 flag with no body, so a caller of the proxy gets null
   * back.
   */
  PKeyStatus getKeyStatus() throws RemoteException;

  /**
   * The array goes through writeByteArray, so a null array reaches the service as null rather than
   * as an empty array.
   */
  void appendData(byte[] data) throws RemoteException;

  byte[] computeMac() throws RemoteException;

  /**
   * Either argument may be null; on the wire each one is preceded by a 1 or 0 presence flag.
   */
  void init(PMacAlgorithm algorithm, PPaddingMode paddingMode) throws RemoteException;

  /** Default implementation for IMacKey: every method does nothing and returns null, 0 or false. */
  class Default implements IMacKey {
    @Override
    public PKeyStatus getKeyStatus() throws RemoteException {
      return null;
    }

    @Override
    public void appendData(byte[] data) throws RemoteException {}

    @Override
    public byte[] computeMac() throws RemoteException {
      return null;
    }

    @Override
    public void init(PMacAlgorithm algorithm, PPaddingMode paddingMode) throws RemoteException {}

    @Override
    public IBinder asBinder() {
      // With no binder behind this default there is nothing to hand to another process, so null is
      // returned.
      return null;
    }
  }

  /** Stub implementation for IMacKey. */
  abstract class Stub extends Binder implements IMacKey {
    /** Both sides must use this exact descriptor. */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.IMacKey";

    /** Codes follow method order: reordering the methods breaks calls between peers built with different orders. */
    static final int TRANSACTION_getKeyStatus = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_appendData = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_computeMac = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 3;

    public Stub() {
      // Makes queryLocalInterface with the same descriptor return this object, which is the check
      // asInterface relies on.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Casts an IBinder object into a IMacKey, generating a proxy if needed. In the same process
     * this returns the local object directly, so no parceling happens.
     */
    public static IMacKey asInterface(IBinder obj) {
      // A null binder yields null rather than a proxy around nothing.
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof IMacKey) {
        return (IMacKey) iin;
      }
      // Any binder that does not return a local IMacKey, such as one from another process, is
      // wrapped; no call is made here, so a dead or mismatched peer only shows up at the first
      // method call.
      return new IMacKey.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // Answers a descriptor query without checking the token, because this request asks which
        // interface the binder serves.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_getKeyStatus: {
          // Throws when the token in the parcel differs from the descriptor, so a parcel built for
          // another interface is never read as this one's arguments.
          data.enforceInterface(DESCRIPTOR);
          PKeyStatus _result = this.getKeyStatus();
          // The no-exception marker must come before the result, because the proxy calls
          // readException before it reads anything else.
          reply.writeNoException();
          if (_result != null) {
            // Flag 1 followed by the parcelable body, or flag 0 alone for null; the proxy's
            // getKeyStatus reads the same layout back.
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_appendData: {
          data.enforceInterface(DESCRIPTOR);
          byte[] _arg0 = data.createByteArray();
          this.appendData(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_computeMac: {
          data.enforceInterface(DESCRIPTOR);
          byte[] _result = this.computeMac();
          reply.writeNoException();
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_init: {
          data.enforceInterface(DESCRIPTOR);
          // Arguments are read in the order the proxy wrote them: algorithm flag and body, then
          // padding flag and body; a 0 flag gives null and no body is read.
          PMacAlgorithm _arg0 = (0 != data.readInt()) ? PMacAlgorithm.CREATOR.createFromParcel(data) : null;
          PPaddingMode _arg1 = (0 != data.readInt()) ? PPaddingMode.CREATOR.createFromParcel(data) : null;
          this.init(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
          // Other codes go to Binder, which handles its own system transactions and returns false
          // for codes it does not know.
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IMacKey {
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
      public PKeyStatus getKeyStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PKeyStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make this a blocking two-way call; a dead remote shows up here as a
          // RemoteException.
          mRemote.transact(Stub.TRANSACTION_getKeyStatus, _data, _reply, 0);
          // Rethrows any exception the service side wrote into the reply, before the result is
          // read.
          _reply.readException();
          _result = (0 != _reply.readInt()) ? PKeyStatus.CREATOR.createFromParcel(_reply) : null;
        } finally {
          // Both parcels go back to the pool in finally, also when transact or readException
          // throws; neither may be used after this.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void appendData(byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(data);
          mRemote.transact(Stub.TRANSACTION_appendData, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public byte[] computeMac() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_computeMac, _data, _reply, 0);
          _reply.readException();
          _result = _reply.createByteArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void init(PMacAlgorithm algorithm, PPaddingMode paddingMode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Each nullable parcelable is written as an int presence flag, 1 followed by its body or
          // 0 alone, matching what onTransact reads.
          if (algorithm != null) {
            _data.writeInt(1);
            algorithm.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          if (paddingMode != null) {
            _data.writeInt(1);
            paddingMode.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

    }
  }
}
