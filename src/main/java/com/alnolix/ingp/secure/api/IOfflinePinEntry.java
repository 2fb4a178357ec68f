/*
 * Declares the binder contract for offline PIN entry on a remote service, with the Stub and Proxy
 * pair that moves each call across processes. Stub.asInterface returns the local Stub subclass
 * when the binder lives in this process and otherwise wraps it in a Proxy. Each Proxy method
 * writes the interface token and its arguments to a Parcel in a fixed order, makes a blocking
 * transact with the method's code, then reads an exception marker and the result. Stub.onTransact
 * reads the same fields in the same order, calls the abstract method and writes the reply in the
 * layout the proxy expects. Default supplies an inert implementation with no binder.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for offline PIN entry and its verification with the card.
 */
public interface IOfflinePinEntry extends IInterface {
  /**
   * Carries no arguments and no result; only an exception raised on the service side comes back to
   * the caller.
   */
  void cancelPinEntry() throws RemoteException;

  /**
   * The two booleans travel as ints 1 or 0, and the service side treats any nonzero int as true.
   */
  PPinEntryResult startPinEntry(int minPinLength, int maxPinLength, boolean allowBypass, int firstKeyEntryTimeout, int nextKeyEntryTimeout, boolean returnOnFirstKey) throws RemoteException;

  PPinEntryResult continuePinEntry() throws RemoteException;

  /**
   * capk may be null; it is then sent as a 0 flag with no body and the service receives null.
   */
  byte[] verifyIccData(byte pinFormat, int icCardToken, byte verifyCommandFormat, byte[] random, PCapk capk) throws RemoteException;

  /** Default implementation for IOfflinePinEntry: every method does nothing and returns null, 0 or false. */
  class Default implements IOfflinePinEntry {
    @Override
    public void cancelPinEntry() throws RemoteException {}

    @Override
    public PPinEntryResult startPinEntry(int minPinLength, int maxPinLength, boolean allowBypass, int firstKeyEntryTimeout, int nextKeyEntryTimeout, boolean returnOnFirstKey) throws RemoteException {
      return null;
    }

    @Override
    public PPinEntryResult continuePinEntry() throws RemoteException {
      return null;
    }

    @Override
    public byte[] verifyIccData(byte pinFormat, int icCardToken, byte verifyCommandFormat, byte[] random, PCapk capk) throws RemoteException {
      return null;
    }

    @Override
    public IBinder asBinder() {
      // There is no binder behind this default, so asBinder has nothing to return.
      return null;
    }
  }

  /** Stub implementation for IOfflinePinEntry. */
  abstract class Stub extends Binder implements IOfflinePinEntry {
    /** Both sides must use this exact descriptor. */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.IOfflinePinEntry";

    /** Codes follow method order: reordering the methods breaks calls between peers built with different orders. */
    static final int TRANSACTION_cancelPinEntry = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_startPinEntry = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_continuePinEntry = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_verifyIccData = IBinder.FIRST_CALL_TRANSACTION + 3;

    public Stub() {
      // Makes queryLocalInterface with the same descriptor return this object, which lets
      // asInterface skip the proxy.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Casts an IBinder object into a IOfflinePinEntry, generating a proxy if needed. In the same process
     * this returns the local object directly, so no parceling happens.
     */
    public static IOfflinePinEntry asInterface(IBinder obj) {
      // A null binder yields null instead of a proxy around nothing.
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof IOfflinePinEntry) {
        return (IOfflinePinEntry) iin;
      }
      // No local IOfflinePinEntry was found, so calls go through a proxy; a dead or mismatched
      // peer only fails at the first call.
      return new IOfflinePinEntry.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // Answers a descriptor query without a token check, because this request asks which
        // interface the binder serves.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_cancelPinEntry: {
          // Throws when the parcel's token does not match the descriptor, so foreign parcels are
          // never read as arguments.
          data.enforceInterface(DESCRIPTOR);
          this.cancelPinEntry();
          // The marker is written before any result, because the proxy calls readException first.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startPinEntry: {
          data.enforceInterface(DESCRIPTOR);
          // Reads six ints in the proxy's write order: with minPinLength 4, maxPinLength 12 and
          // allowBypass true sent as 1, the reads give 4, 12 and true before the two timeouts and
          // returnOnFirstKey; swapping any read would hand a timeout to a length parameter.
          int _arg0 = data.readInt();
          int _arg1 = data.readInt();
          boolean _arg2 = (0 != data.readInt());
          int _arg3 = data.readInt();
          int _arg4 = data.readInt();
          boolean _arg5 = (0 != data.readInt());
          PPinEntryResult _result = this.startPinEntry(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          // A non-null result is written as flag 1 and its body; null is written as flag 0 alone.
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_continuePinEntry: {
          data.enforceInterface(DESCRIPTOR);
          PPinEntryResult _result = this.continuePinEntry();
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_verifyIccData: {
          data.enforceInterface(DESCRIPTOR);
          // The order is byte, int, byte, byte array, then the PCapk flag and body; an array
          // length of -1 makes createByteArray return null.
          byte _arg0 = data.readByte();
          int _arg1 = data.readInt();
          byte _arg2 = data.readByte();
          byte[] _arg3 = data.createByteArray();
          PCapk _arg4 = (0 != data.readInt()) ? PCapk.CREATOR.createFromParcel(data) : null;
          byte[] _result = this.verifyIccData(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          // A null result is written as length -1, which createByteArray on the proxy side turns
          // back into null.
          reply.writeByteArray(_result);
          return true;
        }
        default:
          // Unknown codes fall through to Binder, which returns false for codes it does not
          // handle.
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IOfflinePinEntry {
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
      public void cancelPinEntry() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make the call block until the service returns; a dead remote throws
          // RemoteException here.
          mRemote.transact(Stub.TRANSACTION_cancelPinEntry, _data, _reply, 0);
          // Rethrows an exception the service wrote into the reply; nothing else is read.
          _reply.readException();
        } finally {
          // Both parcels are recycled in finally, also when transact or readException throws, and
          // must not be touched afterwards.
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public PPinEntryResult startPinEntry(int minPinLength, int maxPinLength, boolean allowBypass, int firstKeyEntryTimeout, int nextKeyEntryTimeout, boolean returnOnFirstKey) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PPinEntryResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(minPinLength);
          _data.writeInt(maxPinLength);
          // Booleans are sent as 1 or 0 because onTransact reads them back as ints.
          _data.writeInt(allowBypass ? 1 : 0);
          _data.writeInt(firstKeyEntryTimeout);
          _data.writeInt(nextKeyEntryTimeout);
          _data.writeInt(returnOnFirstKey ? 1 : 0);
          mRemote.transact(Stub.TRANSACTION_startPinEntry, _data, _reply, 0);
          _reply.readException();
          // Flag 0 means the service returned null, and no body follows.
          _result = (0 != _reply.readInt()) ? PPinEntryResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public PPinEntryResult continuePinEntry() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PPinEntryResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_continuePinEntry, _data, _reply, 0);
          _reply.readException();
          // The result layout matches startPinEntry's: a presence flag, then the body only when
          // the flag is nonzero.
          _result = (0 != _reply.readInt()) ? PPinEntryResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public byte[] verifyIccData(byte pinFormat, int icCardToken, byte verifyCommandFormat, byte[] random, PCapk capk) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByte(pinFormat);
          _data.writeInt(icCardToken);
          _data.writeByte(verifyCommandFormat);
          // A null random array is written as length -1 and reaches the service as null.
          _data.writeByteArray(random);
          // The PCapk goes last, as a presence flag and then its body, which is the last thing
          // onTransact reads.
          if (capk != null) {
            _data.writeInt(1);
            capk.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_verifyIccData, _data, _reply, 0);
          _reply.readException();
          // A null array from the service arrives as length -1 and is returned as null.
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
