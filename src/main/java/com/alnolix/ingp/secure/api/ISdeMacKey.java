/*
 * Carries the calls of a MAC key interface between processes over Binder. init takes an algorithm
 * and a padding mode as Parcelables, appendData takes a byte array, appendEmvTag takes a long tag
 * and a flag, computeMac returns a byte array, and getKeyStatus returns a Parcelable. The other
 * seventeen append calls send nothing but their code, so the data each one adds is chosen entirely
 * by the service. Each Proxy method writes the descriptor token and any arguments into a Parcel
 * and blocks in transact. Stub.onTransact checks the token, reads the arguments in the same order,
 * calls the abstract method, and replies with a no-exception header and any result.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for an SDE MAC key: MACs data and the clear sensitive data the service holds.
 */
public interface ISdeMacKey extends IInterface {
  void init(PMacAlgorithm algorithm, PPaddingMode paddingMode) throws RemoteException;

  PKeyStatus getKeyStatus() throws RemoteException;

  byte[] computeMac() throws RemoteException;

  void appendData(byte[] data) throws RemoteException;

  void appendEmvTag(long tag, boolean appendTlv) throws RemoteException;

  void appendChnIcc() throws RemoteException;

  void appendPanIcc() throws RemoteException;

  void appendExpiryDateIcc() throws RemoteException;

  void appendTrack1Ms() throws RemoteException;

  void appendTrack2Ms() throws RemoteException;

  void appendTrack3Ms() throws RemoteException;

  void appendTrack1Icc() throws RemoteException;

  void appendTrack2Icc() throws RemoteException;

  void appendChnFromTrack1Ms() throws RemoteException;

  void appendChnManual() throws RemoteException;

  void appendPanFromTrack1Ms() throws RemoteException;

  void appendPanFromTrack2Ms() throws RemoteException;

  void appendPanManual() throws RemoteException;

  void appendExpiryDateFromTrack1Ms() throws RemoteException;

  void appendExpiryDateFromTrack2Ms() throws RemoteException;

  void appendExpiryDateManual() throws RemoteException;

  void appendCvv2Manual() throws RemoteException;

  /** Default implementation for ISdeMacKey: every method does nothing and returns null, 0 or false. */
  class Default implements ISdeMacKey {
    @Override
    public void init(PMacAlgorithm algorithm, PPaddingMode paddingMode) throws RemoteException {}

    @Override
    public PKeyStatus getKeyStatus() throws RemoteException {
      return null;
    }

    @Override
    public byte[] computeMac() throws RemoteException {
      return null;
    }

    @Override
    public void appendData(byte[] data) throws RemoteException {}

    @Override
    public void appendEmvTag(long tag, boolean appendTlv) throws RemoteException {}

    @Override
    public void appendChnIcc() throws RemoteException {}

    @Override
    public void appendPanIcc() throws RemoteException {}

    @Override
    public void appendExpiryDateIcc() throws RemoteException {}

    @Override
    public void appendTrack1Ms() throws RemoteException {}

    @Override
    public void appendTrack2Ms() throws RemoteException {}

    @Override
    public void appendTrack3Ms() throws RemoteException {}

    @Override
    public void appendTrack1Icc() throws RemoteException {}

    @Override
    public void appendTrack2Icc() throws RemoteException {}

    @Override
    public void appendChnFromTrack1Ms() throws RemoteException {}

    @Override
    public void appendChnManual() throws RemoteException {}

    @Override
    public void appendPanFromTrack1Ms() throws RemoteException {}

    @Override
    public void appendPanFromTrack2Ms() throws RemoteException {}

    @Override
    public void appendPanManual() throws RemoteException {}

    @Override
    public void appendExpiryDateFromTrack1Ms() throws RemoteException {}

    @Override
    public void appendExpiryDateFromTrack2Ms() throws RemoteException {}

    @Override
    public void appendExpiryDateManual() throws RemoteException {}

    @Override
    public void appendCvv2Manual() throws RemoteException {}

    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  /** Stub implementation for ISdeMacKey. */
  abstract class Stub extends Binder implements ISdeMacKey {
    /** Both sides must use this exact descriptor. */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.ISdeMacKey";

    /** Codes follow method order: reordering the methods breaks calls between peers built with different orders. */
    static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 0;
    /**
     * With FIRST_CALL_TRANSACTION at 1, getKeyStatus is code 2 and computeMac is code 3; the count
     * runs up to appendCvv2Manual at 1 + 21 = 22, so inserting a method shifts every later code.
     */
    static final int TRANSACTION_getKeyStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_computeMac = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_appendData = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_appendEmvTag = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_appendChnIcc = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_appendPanIcc = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_appendExpiryDateIcc = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_appendTrack1Ms = IBinder.FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_appendTrack2Ms = IBinder.FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_appendTrack3Ms = IBinder.FIRST_CALL_TRANSACTION + 10;
    static final int TRANSACTION_appendTrack1Icc = IBinder.FIRST_CALL_TRANSACTION + 11;
    static final int TRANSACTION_appendTrack2Icc = IBinder.FIRST_CALL_TRANSACTION + 12;
    static final int TRANSACTION_appendChnFromTrack1Ms = IBinder.FIRST_CALL_TRANSACTION + 13;
    static final int TRANSACTION_appendChnManual = IBinder.FIRST_CALL_TRANSACTION + 14;
    static final int TRANSACTION_appendPanFromTrack1Ms = IBinder.FIRST_CALL_TRANSACTION + 15;
    static final int TRANSACTION_appendPanFromTrack2Ms = IBinder.FIRST_CALL_TRANSACTION + 16;
    static final int TRANSACTION_appendPanManual = IBinder.FIRST_CALL_TRANSACTION + 17;
    static final int TRANSACTION_appendExpiryDateFromTrack1Ms = IBinder.FIRST_CALL_TRANSACTION + 18;
    static final int TRANSACTION_appendExpiryDateFromTrack2Ms = IBinder.FIRST_CALL_TRANSACTION + 19;
    static final int TRANSACTION_appendExpiryDateManual = IBinder.FIRST_CALL_TRANSACTION + 20;
    static final int TRANSACTION_appendCvv2Manual = IBinder.FIRST_CALL_TRANSACTION + 21;

    public Stub() {
      // Attaching under the descriptor lets queryLocalInterface find this object, so in-process
      // callers skip the Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Casts an IBinder object into a ISdeMacKey, generating a proxy if needed. In the same process
     * this returns the local object directly, so no parceling happens.
     */
    public static ISdeMacKey asInterface(IBinder obj) {
      // A null binder gives a null interface, not a Proxy that would fail on its first call.
      if (obj == null) {
        return null;
      }
      // For a binder owned by another process this lookup returns null, which leads to the Proxy
      // below.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof ISdeMacKey) {
        return (ISdeMacKey) iin;
      }
      return new ISdeMacKey.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Dispatches on the code sent by the Proxy; every handled case returns true, and the default
      // returns whatever Binder's handler decides.
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_init: {
          data.enforceInterface(DESCRIPTOR);
          // Each argument has a presence int before it, and 0 means null with no fields following.
          // algorithm is read before paddingMode because the Proxy wrote them in that order into
          // one sequential Parcel.
          PMacAlgorithm _arg0 = (0 != data.readInt()) ? PMacAlgorithm.CREATOR.createFromParcel(data) : null;
          PPaddingMode _arg1 = (0 != data.readInt()) ? PPaddingMode.CREATOR.createFromParcel(data) : null;
          this.init(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getKeyStatus: {
          data.enforceInterface(DESCRIPTOR);
          PKeyStatus _result = this.getKeyStatus();
          reply.writeNoException();
          // The result uses the same presence marker as the arguments: 1 followed by the status
          // fields, or a lone 0 when the method returned null.
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_computeMac: {
          data.enforceInterface(DESCRIPTOR);
          byte[] _result = this.computeMac();
          reply.writeNoException();
          // writeByteArray records the length first, with -1 for null, so a null MAC reaches the
          // caller as null and an empty one as an empty array.
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_appendData: {
          data.enforceInterface(DESCRIPTOR);
          // createByteArray allocates a new array from the length prefix; a null sent by the Proxy
          // comes back as null.
          byte[] _arg0 = data.createByteArray();
          this.appendData(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendEmvTag: {
          data.enforceInterface(DESCRIPTOR);
          // The tag is read as a 64-bit long and the flag as an int, in the order the Proxy wrote
          // them; for example, tag 300 with appendTlv true arrives as 300 and the int 1, which
          // becomes true.
          long _arg0 = data.readLong();
          boolean _arg1 = (0 != data.readInt());
          this.appendEmvTag(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendChnIcc: {
          // From here on, no case reads anything after the token; the call is identified by its
          // code alone, here 1 + 5 = 6.
          data.enforceInterface(DESCRIPTOR);
          this.appendChnIcc();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendPanIcc: {
          data.enforceInterface(DESCRIPTOR);
          this.appendPanIcc();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendExpiryDateIcc: {
          data.enforceInterface(DESCRIPTOR);
          this.appendExpiryDateIcc();
          reply.writeNoException();
          return true;
        }
        // appendTrack1Ms arrives as code 1 + 8 = 9.
        case TRANSACTION_appendTrack1Ms: {
          data.enforceInterface(DESCRIPTOR);
          this.appendTrack1Ms();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendTrack2Ms: {
          data.enforceInterface(DESCRIPTOR);
          this.appendTrack2Ms();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendTrack3Ms: {
          data.enforceInterface(DESCRIPTOR);
          this.appendTrack3Ms();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendTrack1Icc: {
          data.enforceInterface(DESCRIPTOR);
          this.appendTrack1Icc();
          reply.writeNoException();
          return true;
        }
        // Code 1 + 12 = 13; like its neighbours, it replies with only the no-exception header.
        case TRANSACTION_appendTrack2Icc: {
          data.enforceInterface(DESCRIPTOR);
          this.appendTrack2Icc();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendChnFromTrack1Ms: {
          data.enforceInterface(DESCRIPTOR);
          this.appendChnFromTrack1Ms();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendChnManual: {
          data.enforceInterface(DESCRIPTOR);
          this.appendChnManual();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendPanFromTrack1Ms: {
          data.enforceInterface(DESCRIPTOR);
          this.appendPanFromTrack1Ms();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendPanFromTrack2Ms: {
          data.enforceInterface(DESCRIPTOR);
          this.appendPanFromTrack2Ms();
          reply.writeNoException();
          return true;
        }
        // appendPanManual is code 1 + 17 = 18, so it needs no argument from the client.
        case TRANSACTION_appendPanManual: {
          data.enforceInterface(DESCRIPTOR);
          this.appendPanManual();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendExpiryDateFromTrack1Ms: {
          data.enforceInterface(DESCRIPTOR);
          this.appendExpiryDateFromTrack1Ms();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendExpiryDateFromTrack2Ms: {
          data.enforceInterface(DESCRIPTOR);
          this.appendExpiryDateFromTrack2Ms();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_appendExpiryDateManual: {
          data.enforceInterface(DESCRIPTOR);
          this.appendExpiryDateManual();
          reply.writeNoException();
          return true;
        }
        // The last code, 1 + 21 = 22; a new method appended after this one would take 23 without
        // disturbing existing peers.
        case TRANSACTION_appendCvv2Manual: {
          data.enforceInterface(DESCRIPTOR);
          this.appendCvv2Manual();
          reply.writeNoException();
          return true;
        }
        default:
          // Codes outside 1 to 22, apart from the platform's own, fall to Binder's handler, which
          // returns false for codes it does not recognize.
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements ISdeMacKey {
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
      public void init(PMacAlgorithm algorithm, PPaddingMode paddingMode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Writes 1 followed by the algorithm's fields, or only 0 for null; the stub reads the
          // markers in this order, so algorithm must stay ahead of paddingMode.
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
          // Blocks until the service has run init and written its reply.
          mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
          // Rethrows an exception the service recorded in the reply header; init has no result, so
          // this is all that is read.
          _reply.readException();
        } finally {
          // Both parcels go back to the pool in finally, even when transact or readException
          // throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public PKeyStatus getKeyStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PKeyStatus _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getKeyStatus, _data, _reply, 0);
          _reply.readException();
          // Reads the presence int the stub wrote; a 0 yields null without calling the Parcelable
          // creator.
          _result = (0 != _reply.readInt()) ? PKeyStatus.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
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
          // A -1 length in the reply yields null; otherwise a new array of that length holds the
          // bytes the service returned.
          _result = _reply.createByteArray();
        } finally {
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
          // The array's length and bytes are written here, after the token; a null array is sent
          // as length -1 and arrives as null.
          _data.writeByteArray(data);
          mRemote.transact(Stub.TRANSACTION_appendData, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendEmvTag(long tag, boolean appendTlv) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The tag is sent as a long, so values wider than 32 bits keep all their bits; the
          // boolean follows as 1 or 0.
          _data.writeLong(tag);
          _data.writeInt(appendTlv ? 1 : 0);
          mRemote.transact(Stub.TRANSACTION_appendEmvTag, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendChnIcc() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sends only the token, under code 6; the reply carries nothing but the exception
          // header.
          mRemote.transact(Stub.TRANSACTION_appendChnIcc, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendPanIcc() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // appendPanIcc travels as code 1 + 6 = 7 with the token as its whole payload.
          mRemote.transact(Stub.TRANSACTION_appendPanIcc, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendExpiryDateIcc() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_appendExpiryDateIcc, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendTrack1Ms() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Code 9, with no payload beyond the token.
          mRemote.transact(Stub.TRANSACTION_appendTrack1Ms, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendTrack2Ms() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_appendTrack2Ms, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendTrack3Ms() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_appendTrack3Ms, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendTrack1Icc() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Code 1 + 11 = 12; the ICC track calls sit right after the three magnetic-stripe track
          // calls in the numbering.
          mRemote.transact(Stub.TRANSACTION_appendTrack1Icc, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendTrack2Icc() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_appendTrack2Icc, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendChnFromTrack1Ms() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Code 1 + 13 = 14.
          mRemote.transact(Stub.TRANSACTION_appendChnFromTrack1Ms, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendChnManual() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_appendChnManual, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendPanFromTrack1Ms() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Code 1 + 15 = 16; appendPanFromTrack2Ms follows at 17 and appendPanManual at 18.
          mRemote.transact(Stub.TRANSACTION_appendPanFromTrack1Ms, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendPanFromTrack2Ms() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_appendPanFromTrack2Ms, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendPanManual() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_appendPanManual, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendExpiryDateFromTrack1Ms() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_appendExpiryDateFromTrack1Ms, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendExpiryDateFromTrack2Ms() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Code 1 + 19 = 20.
          mRemote.transact(Stub.TRANSACTION_appendExpiryDateFromTrack2Ms, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendExpiryDateManual() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_appendExpiryDateManual, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void appendCvv2Manual() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_appendCvv2Manual, _data, _reply, 0);
          // Even with no result, readException is needed so that an error raised by
          // appendCvv2Manual on the service side is thrown here rather than lost.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

    }
  }
}
