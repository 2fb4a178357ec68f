/*
 * Carries four reader calls across processes over Binder. A caller turns an IBinder into the
 * interface with Stub.asInterface, which returns the service object itself when it lives in this
 * process and a Proxy otherwise. Each Proxy method writes the interface token and its arguments
 * into a Parcel, sends a transaction code, and reads back an exception header and an int result.
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the service's
 * implementation and writes the reply. Proxy writes and Stub reads must stay in step field for
 * field, or every later value is misread.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the contact card reader of the secure payment service.
 */
public interface IIccReaderWrapper extends IInterface {
  boolean isCardIn() throws RemoteException;

  int powerDown() throws RemoteException;

  /**
   * Either argument may be null; across processes it is sent as a 0 flag and the service receives
   * null.
   */
  int powerUp(PBytesValue atr, PIntValue protocol) throws RemoteException;

  int initModule(int voltage, int mode) throws RemoteException;

  /** Default implementation for IIccReaderWrapper: every method does nothing and returns null, 0 or false. */
  class Default implements IIccReaderWrapper {
    @Override
    public boolean isCardIn() throws RemoteException {
      return false;
    }

    @Override
    public int powerDown() throws RemoteException {
      return 0;
    }

    @Override
    public int powerUp(PBytesValue atr, PIntValue protocol) throws RemoteException {
      return 0;
    }

    @Override
    public int initModule(int voltage, int mode) throws RemoteException {
      return 0;
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  /** Stub implementation for IIccReaderWrapper. */
  abstract class Stub extends Binder implements IIccReaderWrapper {
    /** Both sides must use this exact descriptor. */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.IIccReaderWrapper";

    /** Codes follow method order: reordering the methods breaks calls between peers built with different orders. */
    static final int TRANSACTION_isCardIn = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_powerDown = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_powerUp = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_initModule = IBinder.FIRST_CALL_TRANSACTION + 3;

    /**
     * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
     * hand back the service itself instead of a Proxy.
     */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Casts an IBinder object into a IIccReaderWrapper, generating a proxy if needed. In the same process
     * this returns the local object directly, so no parceling happens.
     */
    public static IIccReaderWrapper asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      // A non-null result here means the binder lives in this process and was attached with the
      // same descriptor.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof IIccReaderWrapper) {
        return (IIccReaderWrapper) iin;
      }
      return new IIccReaderWrapper.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // Answers the framework's descriptor query without a token check, so a peer can learn
        // which interface this binder implements.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_isCardIn: {
          // Rejects the call with a SecurityException when the token written by the Proxy names a
          // different interface.
          data.enforceInterface(DESCRIPTOR);
          boolean _result = this.isCardIn();
          // The Proxy calls readException first, so this header must come before the result.
          reply.writeNoException();
          // The boolean travels as an int; the Proxy treats any nonzero value as true.
          reply.writeInt(_result ? 1 : 0);
          return true;
        }
        case TRANSACTION_powerDown: {
          data.enforceInterface(DESCRIPTOR);
          int _result = this.powerDown();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_powerUp: {
          data.enforceInterface(DESCRIPTOR);
          // Each parcelable argument is preceded by an int flag: 0 means null and nothing follows,
          // anything else means its fields follow. Flags and objects are read in the order the
          // Proxy wrote them, atr before protocol.
          PBytesValue _arg0 = (0 != data.readInt()) ? PBytesValue.CREATOR.createFromParcel(data) : null;
          PIntValue _arg1 = (0 != data.readInt()) ? PIntValue.CREATOR.createFromParcel(data) : null;
          int _result = this.powerUp(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_initModule: {
          data.enforceInterface(DESCRIPTOR);
          // voltage is read before mode, matching the Proxy's write order.
          int _arg0 = data.readInt();
          int _arg1 = data.readInt();
          int _result = this.initModule(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        default:
          // Codes not listed here, including ones from a peer built with more methods, fall
          // through to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IIccReaderWrapper {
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
      public boolean isCardIn() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flag 0 makes this a blocking two-way call: the thread waits until the service has
          // written the reply.
          mRemote.transact(Stub.TRANSACTION_isCardIn, _data, _reply, 0);
          // Rethrows here any exception the service reported through the reply header.
          _reply.readException();
          _result = (0 != _reply.readInt());
        } finally {
          // Both parcels go back to the pool even when transact or readException throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int powerDown() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_powerDown, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int powerUp(PBytesValue atr, PIntValue protocol) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the flags and the objects' fields are sent; the reply carries back just the int
          // result, so whatever the service stores in atr or protocol does not reach this caller's
          // objects.
          if (atr != null) {
            _data.writeInt(1);
            atr.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          if (protocol != null) {
            _data.writeInt(1);
            protocol.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_powerUp, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int initModule(int voltage, int mode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Written in the order the Stub reads them: voltage, then mode.
          _data.writeInt(voltage);
          _data.writeInt(mode);
          mRemote.transact(Stub.TRANSACTION_initModule, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

    }
  }
}
