/*
 * Exposes the service's entry point over Binder. Six of its eleven methods return further binders,
 * which the Proxy turns into typed interfaces through each type's own Stub.asInterface. A call
 * starts in a Proxy method, which writes the descriptor token and any arguments into a Parcel and
 * blocks in transact. Stub.onTransact then checks the token, reads the arguments in the same
 * order, calls the abstract method, and writes a no-exception header and any result. Configuration
 * objects cross as Parcelables behind a 1 or 0 presence marker, so null is carried as null.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the secure payment service (app com.alnolix.ingp.secure.app): the entry point that hands out the card detection, EMV, secure element, SDE keyset and card reader binders and starts and ends a transaction with its EMV and SDE configuration.
 */
public interface IRemoteP2PE extends IInterface {
  void initialize() throws RemoteException;

  void destroy() throws RemoteException;

  ICardDetection getCardDetectionBinder() throws RemoteException;

  IEmvSteps getEmvStepsBinder() throws RemoteException;

  ISecureElement getSecureElementBinder() throws RemoteException;

  ISdeKeysetWrapper getSdeKeyset(String keyId) throws RemoteException;

  void startTransaction(PEmvConfig emvConfig, PSdeConfig sdeConfig) throws RemoteException;

  void endTransaction() throws RemoteException;

  void reloadEmvConfig(PEmvConfig emvConfig) throws RemoteException;

  IIccReaderWrapper getIccReader() throws RemoteException;

  IRFReaderWrapper getRfReader() throws RemoteException;

  /** Default implementation for IRemoteP2PE: every method does nothing and returns null, 0 or false. */
  class Default implements IRemoteP2PE {
    @Override
    public void initialize() throws RemoteException {}

    @Override
    public void destroy() throws RemoteException {}

    @Override
    public ICardDetection getCardDetectionBinder() throws RemoteException {
      return null;
    }

    @Override
    public IEmvSteps getEmvStepsBinder() throws RemoteException {
      return null;
    }

    @Override
    public ISecureElement getSecureElementBinder() throws RemoteException {
      return null;
    }

    @Override
    public ISdeKeysetWrapper getSdeKeyset(String keyId) throws RemoteException {
      return null;
    }

    @Override
    public void startTransaction(PEmvConfig emvConfig, PSdeConfig sdeConfig) throws RemoteException {}

    @Override
    public void endTransaction() throws RemoteException {}

    @Override
    public void reloadEmvConfig(PEmvConfig emvConfig) throws RemoteException {}

    @Override
    public IIccReaderWrapper getIccReader() throws RemoteException {
      return null;
    }

    @Override
    public IRFReaderWrapper getRfReader() throws RemoteException {
      return null;
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  /** Stub implementation for IRemoteP2PE. */
  abstract class Stub extends Binder implements IRemoteP2PE {
    /** Both sides must use this exact descriptor. */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.IRemoteP2PE";

    /** Codes follow method order: reordering the methods breaks calls between peers built with different orders. */
    static final int TRANSACTION_initialize = IBinder.FIRST_CALL_TRANSACTION + 0;
    /**
     * With FIRST_CALL_TRANSACTION at 1, destroy is code 2 and the last one, getRfReader, is 1 + 10
     * = 11; adding a method anywhere but the end shifts every later code.
     */
    static final int TRANSACTION_destroy = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_getCardDetectionBinder = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getEmvStepsBinder = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getSecureElementBinder = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_getSdeKeyset = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_startTransaction = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_endTransaction = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_reloadEmvConfig = IBinder.FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_getIccReader = IBinder.FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_getRfReader = IBinder.FIRST_CALL_TRANSACTION + 10;

    public Stub() {
      // Registering under the descriptor lets asInterface hand this object back unwrapped to
      // callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Casts an IBinder object into a IRemoteP2PE, generating a proxy if needed. In the same process
     * this returns the local object directly, so no parceling happens.
     */
    public static IRemoteP2PE asInterface(IBinder obj) {
      // Null in gives null out; the Proxy relies on this when a reply carries no binder.
      if (obj == null) {
        return null;
      }
      // Finds an implementation only if one was attached under the same descriptor in this
      // process; for a binder from another process this is null, so a Proxy is built.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof IRemoteP2PE) {
        return (IRemoteP2PE) iin;
      }
      return new IRemoteP2PE.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    /**
     * Runs on a Binder thread of the service process for each incoming call; every handled case
     * returns true to report the code as consumed.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_initialize: {
          // Checks the token the Proxy wrote first; a caller using another descriptor gets a
          // SecurityException and initialize never runs.
          data.enforceInterface(DESCRIPTOR);
          this.initialize();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_destroy: {
          data.enforceInterface(DESCRIPTOR);
          this.destroy();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getCardDetectionBinder: {
          data.enforceInterface(DESCRIPTOR);
          ICardDetection _result = this.getCardDetectionBinder();
          reply.writeNoException();
          // Sends the inner service's binder, or null when the method returned none; the caller
          // rebuilds a typed interface from it.
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        case TRANSACTION_getEmvStepsBinder: {
          data.enforceInterface(DESCRIPTOR);
          IEmvSteps _result = this.getEmvStepsBinder();
          reply.writeNoException();
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        case TRANSACTION_getSecureElementBinder: {
          data.enforceInterface(DESCRIPTOR);
          ISecureElement _result = this.getSecureElementBinder();
          reply.writeNoException();
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        case TRANSACTION_getSdeKeyset: {
          data.enforceInterface(DESCRIPTOR);
          // keyId is read with readString to match the Proxy's writeString; a null key id arrives
          // as null.
          String _arg0 = data.readString();
          ISdeKeysetWrapper _result = this.getSdeKeyset(_arg0);
          reply.writeNoException();
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        case TRANSACTION_startTransaction: {
          data.enforceInterface(DESCRIPTOR);
          // Each argument is preceded by a presence int: 0 means null and nothing follows, while
          // any other value means the Parcelable's fields follow. The two arguments are read in
          // the order the Proxy wrote them, emvConfig then sdeConfig, because the Parcel is one
          // sequential stream.
          PEmvConfig _arg0 = (0 != data.readInt()) ? PEmvConfig.CREATOR.createFromParcel(data) : null;
          PSdeConfig _arg1 = (0 != data.readInt()) ? PSdeConfig.CREATOR.createFromParcel(data) : null;
          this.startTransaction(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_endTransaction: {
          data.enforceInterface(DESCRIPTOR);
          // Like initialize and destroy, this is a void call, so only the no-exception header goes
          // back.
          this.endTransaction();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_reloadEmvConfig: {
          data.enforceInterface(DESCRIPTOR);
          // Uses the same presence marker as startTransaction, here for a single configuration
          // argument.
          PEmvConfig _arg0 = (0 != data.readInt()) ? PEmvConfig.CREATOR.createFromParcel(data) : null;
          this.reloadEmvConfig(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getIccReader: {
          data.enforceInterface(DESCRIPTOR);
          IIccReaderWrapper _result = this.getIccReader();
          reply.writeNoException();
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        // getRfReader returns a separate binder; its calls and codes are handled by
        // IRFReaderWrapper's stub, not by this switch.
        case TRANSACTION_getRfReader: {
          data.enforceInterface(DESCRIPTOR);
          IRFReaderWrapper _result = this.getRfReader();
          reply.writeNoException();
          reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
          return true;
        }
        default:
          // Unknown codes fall through to Binder's handler, which returns false for codes it does
          // not recognize.
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IRemoteP2PE {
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
      public void initialize() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_initialize, _data, _reply, 0);
          // Rethrows an exception the service wrote into the reply; with no result to return, this
          // header is the only thing read back.
          _reply.readException();
        } finally {
          // Returns both parcels to the pool in finally, including when transact or readException
          // throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void destroy() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // destroy sends only the token, under code 1 + 1 = 2.
          mRemote.transact(Stub.TRANSACTION_destroy, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public ICardDetection getCardDetectionBinder() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ICardDetection _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getCardDetectionBinder, _data, _reply, 0);
          _reply.readException();
          // asInterface gives null for a null binder, so a missing detector comes back as null
          // rather than as a Proxy around nothing.
          _result = ICardDetection.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public IEmvSteps getEmvStepsBinder() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IEmvSteps _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getEmvStepsBinder, _data, _reply, 0);
          _reply.readException();
          // Sent under code 1 + 3 = 4; the reply binder is typed through
          // IEmvSteps.Stub.asInterface, with the same null handling as getCardDetectionBinder.
          _result = IEmvSteps.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public ISecureElement getSecureElementBinder() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ISecureElement _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getSecureElementBinder, _data, _reply, 0);
          _reply.readException();
          // Code 1 + 4 = 5; null in the reply stays null here too.
          _result = ISecureElement.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public ISdeKeysetWrapper getSdeKeyset(String keyId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ISdeKeysetWrapper _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The key id goes after the token and before transact, matching readString on the
          // service side; null is allowed and stays null.
          _data.writeString(keyId);
          mRemote.transact(Stub.TRANSACTION_getSdeKeyset, _data, _reply, 0);
          _reply.readException();
          _result = ISdeKeysetWrapper.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void startTransaction(PEmvConfig emvConfig, PSdeConfig sdeConfig) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Writes 1 followed by the object's fields, or just 0 for null; the stub reads these
          // markers back in the same order, so emvConfig must be written before sdeConfig.
          if (emvConfig != null) {
            _data.writeInt(1);
            emvConfig.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          if (sdeConfig != null) {
            _data.writeInt(1);
            sdeConfig.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Blocks until the service has run startTransaction and replied.
          mRemote.transact(Stub.TRANSACTION_startTransaction, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void endTransaction() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_endTransaction, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void reloadEmvConfig(PEmvConfig emvConfig) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same null marker as startTransaction; passing null sends only the 0.
          if (emvConfig != null) {
            _data.writeInt(1);
            emvConfig.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_reloadEmvConfig, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public IIccReaderWrapper getIccReader() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IIccReaderWrapper _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getIccReader, _data, _reply, 0);
          _reply.readException();
          // The ICC reader binder is wrapped by IIccReaderWrapper.Stub.asInterface; null in the
          // reply stays null.
          _result = IIccReaderWrapper.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public IRFReaderWrapper getRfReader() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        IRFReaderWrapper _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getRfReader, _data, _reply, 0);
          _reply.readException();
          // Returned as an IRFReaderWrapper, whose later calls go straight to the reader's binder,
          // not through this Proxy.
          _result = IRFReaderWrapper.Stub.asInterface(_reply.readStrongBinder());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

    }
  }
}
