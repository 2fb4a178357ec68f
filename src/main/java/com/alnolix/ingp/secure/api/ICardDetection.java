/*
 * Lets a client ask another process to search the enabled card readers (contact, contactless,
 * swipe) within a timeout, and to stop that search, over Android Binder. The service side extends
 * Stub, whose onTransact reads the arguments in the order Proxy writes them and then calls the
 * abstract methods. asInterface returns the object directly when it lives in the same process;
 * otherwise it wraps the binder in a Proxy that builds parcels and reads the reply. If a
 * transaction reports the code as unhandled, Proxy falls back to a process-wide default
 * implementation, if one has been set.
 */
package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Interface for detecting a card.
 */
public interface ICardDetection extends IInterface {
  /**
   * Searches the requested card readers for a card.
   *
   * @param iccInterface
   *   - value TRUE to enable contact card search
   * @param clessInterface
   *   - value TRUE to enable contactless card search
   * @param swipeInterface
   *   - value TRUE to enable swipe search
   * @param timeoutMs
   *   - the search timeout in milliseconds
   * @return the card detection result
   */
  PDetectionResult searchCard(boolean iccInterface, boolean clessInterface, boolean swipeInterface,
      int timeoutMs) throws RemoteException;

  /**
   * Stops a started search.
   */
  void stopSearch() throws RemoteException;

  /** Default implementation for ICardDetection. */
  class Default implements ICardDetection {
    /**
     * Answers every call with null or no action, the same as a reply that carries no result.
     */
    @Override
    public PDetectionResult searchCard(boolean iccInterface, boolean clessInterface, boolean swipeInterface,
        int timeoutMs) throws RemoteException {
      return null;
    }

    @Override
    public void stopSearch() throws RemoteException {}

    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  /** Stub implementation for ICardDetection. */
  abstract class Stub extends Binder implements ICardDetection {
    /**
     * Proxy writes this as the interface token and enforceInterface checks it, so both sides must
     * use the same string or the call is rejected.
     */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.ICardDetection";

    /**
     * Client and service must agree on these codes; reordering them would make a proxy call reach
     * the wrong method.
     */
    static final int TRANSACTION_searchCard = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_stopSearch = IBinder.FIRST_CALL_TRANSACTION + 1;

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.alnolix.ingp.secure.api.ICardDetection
     * interface, generating a proxy if needed.
     */
    public static ICardDetection asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // queryLocalInterface returns a non-null object only when the binder is in this process, in
      // which case calls skip parceling entirely.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof ICardDetection))) {
        return ((ICardDetection) iin);
      }
      return new ICardDetection.Stub.Proxy(obj);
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
        case TRANSACTION_searchCard: {
          data.enforceInterface(DESCRIPTOR);
          boolean _arg0;
          // Booleans travel as ints, and any nonzero value reads as true, matching the 1 or 0 that
          // Proxy writes.
          _arg0 = (0 != data.readInt());
          boolean _arg1;
          _arg1 = (0 != data.readInt());
          boolean _arg2;
          _arg2 = (0 != data.readInt());
          int _arg3;
          _arg3 = data.readInt();
          PDetectionResult _result = this.searchCard(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          // A leading 1 or 0 tells Proxy whether a result object follows, so a null result costs
          // only that flag.
          if ((_result != null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_stopSearch: {
          data.enforceInterface(DESCRIPTOR);
          this.stopSearch();
          reply.writeNoException();
          return true;
        }
        default: {
          // Codes this interface does not know are passed to Binder's base handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }


    /**
     * Proxy implementation for ICardDetection.
     */
    private static class Proxy implements ICardDetection {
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
      public PDetectionResult searchCard(boolean iccInterface, boolean clessInterface, boolean swipeInterface,
          int timeoutMs) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        PDetectionResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((iccInterface) ? 1 : 0));
          _data.writeInt(((clessInterface) ? 1 : 0));
          _data.writeInt(((swipeInterface) ? 1 : 0));
          _data.writeInt(timeoutMs);
          // transact returns false when the remote did not handle the code; only then, and only if
          // a default is set, does the default answer the call.
          boolean _status = mRemote.transact(Stub.TRANSACTION_searchCard, _data, _reply, 0);
          if ((!_status && (ICardDetection.Stub.getDefaultImpl() != null))) {
            return ICardDetection.Stub.getDefaultImpl().searchCard(iccInterface, clessInterface, swipeInterface, timeoutMs);
          }
          // Rethrows an exception that the service wrote in place of writeNoException.
          _reply.readException();
          if ((0 != _reply.readInt())) {
            _result = PDetectionResult.CREATOR.createFromParcel(_reply);
          } else {
            _result = null;
          }
        } finally {
          // Both parcels are recycled in finally, including on the early return through the
          // default implementation.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void stopSearch() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopSearch, _data, _reply, 0);
          if ((!_status && (ICardDetection.Stub.getDefaultImpl() != null))) {
            ICardDetection.Stub.getDefaultImpl().stopSearch();
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * Shared by all proxies of this interface, and set at most once through setDefaultImpl.
       */
      public static ICardDetection sDefaultImpl;
    }

    /**
     * Sets the default implementation of ICardDetection interface.
     */
    public static boolean setDefaultImpl(ICardDetection impl) {
      // Only the first non-null implementation is kept; later calls return false and leave it in
      // place.
      if ((ICardDetection.Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
        ICardDetection.Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    /**
     * Returns the default implementation of ICardDetection interface.
     */
    public static ICardDetection getDefaultImpl() {
      return ICardDetection.Stub.Proxy.sDefaultImpl;
    }
  }
}
