/*
 * Carries four reader calls across a Binder boundary: isExist, closeDevice, deactivate and halt. A
 * caller gets an IRFReaderWrapper from Stub.asInterface, which returns the local Stub subclass
 * when the binder lives in the same process and a Proxy otherwise. Each Proxy method writes the
 * descriptor token into a pooled Parcel and blocks in transact. On the service side,
 * Stub.onTransact checks the token, calls the matching abstract method, and writes a no-exception
 * header followed by any result. Both peers must agree on the descriptor and on the code
 * numbering.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the contactless card reader of the secure payment service.
 */
public interface IRFReaderWrapper extends IInterface {
  boolean isExist() throws RemoteException;

  int closeDevice() throws RemoteException;

  int deactivate() throws RemoteException;

  void halt() throws RemoteException;

  /** Default implementation for IRFReaderWrapper: every method does nothing and returns null, 0 or false. */
  class Default implements IRFReaderWrapper {
    @Override
    public boolean isExist() throws RemoteException {
      return false;
    }

    @Override
    public int closeDevice() throws RemoteException {
      return 0;
    }

    @Override
    public int deactivate() throws RemoteException {
      return 0;
    }

    @Override
    public void halt() throws RemoteException {}

    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  /** Stub implementation for IRFReaderWrapper. */
  abstract class Stub extends Binder implements IRFReaderWrapper {
    /** Both sides must use this exact descriptor. */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.IRFReaderWrapper";

    /** Codes follow method order: reordering the methods breaks calls between peers built with different orders. */
    static final int TRANSACTION_isExist = IBinder.FIRST_CALL_TRANSACTION + 0;
    /**
     * FIRST_CALL_TRANSACTION is 1, so isExist travels as code 1 and closeDevice as 2; the same
     * arithmetic gives 3 for deactivate and 4 for halt.
     */
    static final int TRANSACTION_closeDevice = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_deactivate = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_halt = IBinder.FIRST_CALL_TRANSACTION + 3;

    public Stub() {
      // Registers this object under the descriptor so that queryLocalInterface on it returns this
      // instance; without this, asInterface would wrap even an in-process service in a Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Casts an IBinder object into a IRFReaderWrapper, generating a proxy if needed. In the same process
     * this returns the local object directly, so no parceling happens.
     */
    public static IRFReaderWrapper asInterface(IBinder obj) {
      // A null binder yields null rather than a Proxy, so a reply that carried no binder reaches
      // the caller as null.
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof IRFReaderWrapper) {
        return (IRFReaderWrapper) iin;
      }
      return new IRFReaderWrapper.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // Platform query for the interface name, answered with the descriptor and no token check.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_isExist: {
          // Reads and checks the token the Proxy wrote first; a mismatch throws a
          // SecurityException before isExist runs.
          data.enforceInterface(DESCRIPTOR);
          boolean _result = this.isExist();
          reply.writeNoException();
          // The boolean goes over as an int, 1 for true and 0 for false; the Proxy reads any
          // nonzero value back as true.
          reply.writeInt(_result ? 1 : 0);
          return true;
        }
        case TRANSACTION_closeDevice: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.closeDevice();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_deactivate: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.deactivate();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_halt: {
          data.enforceInterface(DESCRIPTOR);
          this.halt();
          reply.writeNoException();
          return true;
        }
        default:
          // Codes not listed here go to Binder's own handler, which returns false for codes it
          // does not recognize.
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IRFReaderWrapper {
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
      public boolean isExist() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isExist, _data, _reply, 0);
          // Rethrows any exception the service recorded in the reply header; it must come before
          // readInt because that header precedes the result.
          _reply.readException();
          _result = (0 != _reply.readInt());
        } finally {
          // Parcels come from a shared pool and go back in finally, even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int closeDevice() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_closeDevice, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int deactivate() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_deactivate, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void halt() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_halt, _data, _reply, 0);
          // halt returns nothing, but the reply is still read so that a failure on the service
          // side reaches the caller as an exception.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

    }
  }
}
