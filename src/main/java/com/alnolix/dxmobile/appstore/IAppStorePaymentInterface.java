/*
 * Binder interface of the terminal manager app (com.alnolix.dxmobile) that this library binds,
 * kept by hand in the form the aidl tool writes.
 */
package com.alnolix.dxmobile.appstore;
/** Payment service an app offers to the app store; the result goes into resultBundle. */
public interface IAppStorePaymentInterface extends android.os.IInterface
{
  /** Default implementation for IAppStorePaymentInterface. */
  public static class Default implements com.alnolix.dxmobile.appstore.IAppStorePaymentInterface
  {
    /**
     * Default leaves resultBundle untouched, so a caller that falls back to it gets back its own
     * bundle exactly as it passed it.
     */
    @Override public void paymentRequest(java.lang.String amount, android.os.Bundle resultBundle) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.alnolix.dxmobile.appstore.IAppStorePaymentInterface
  {
    /**
     * This token differs from the client interface's token, so a binder registered for one
     * interface fails the enforceInterface check of the other.
     */
    private static final java.lang.String DESCRIPTOR = "com.alnolix.dxmobile.appstore.IAppStorePaymentInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // attachInterface lets asInterface return this Stub directly to callers in the same process,
      // without parcels.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.alnolix.dxmobile.appstore.IAppStorePaymentInterface interface,
     * generating a proxy if needed.
     */
    public static com.alnolix.dxmobile.appstore.IAppStorePaymentInterface asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A local Stub found under DESCRIPTOR is used as is. Any other binder is wrapped in a Proxy
      // that parcels each call.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.alnolix.dxmobile.appstore.IAppStorePaymentInterface))) {
        return ((com.alnolix.dxmobile.appstore.IAppStorePaymentInterface)iin);
      }
      return new com.alnolix.dxmobile.appstore.IAppStorePaymentInterface.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_paymentRequest:
        {
          // The amount travels as a string and is passed on unchanged. The service side gets a new
          // empty Bundle to fill, since the request carries none.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          android.os.Bundle _arg1;
          _arg1 = new android.os.Bundle();
          this.paymentRequest(_arg0, _arg1);
          reply.writeNoException();
          // There is no return value, so the reply holds only the exception header and then a flag
          // of 1 followed by the bundle, or a flag of 0.
          if ((_arg1!=null)) {
            reply.writeInt(1);
            _arg1.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        default:
        {
          // Codes other than the payment request and the descriptor query fall back to
          // Binder.onTransact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.alnolix.dxmobile.appstore.IAppStorePaymentInterface
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void paymentRequest(java.lang.String amount, android.os.Bundle resultBundle) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(amount);
          // Flag 0 makes this synchronous, so the calling thread waits until paymentRequest has
          // run in the service.
          boolean _status = mRemote.transact(Stub.TRANSACTION_paymentRequest, _data, _reply, 0);
          // A false status passes the call to the registered default, and the method returns
          // without reading _reply.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().paymentRequest(amount, resultBundle);
            return;
          }
          _reply.readException();
          // After readException, a flag of 1 copies the service's bundle into resultBundle.
          // Callers must pass a non-null Bundle and read their results from it once the call
          // returns.
          if ((0!=_reply.readInt())) {
            resultBundle.readFromParcel(_reply);
          }
        }
        finally {
          // Both parcels return to the pool whether the call succeeded, fell back or threw.
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.alnolix.dxmobile.appstore.IAppStorePaymentInterface sDefaultImpl;
    }
    /**
     * This is the only method, at FIRST_CALL_TRANSACTION + 0. Any method added later must keep
     * this one at that position for old peers to match.
     */
    static final int TRANSACTION_paymentRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.alnolix.dxmobile.appstore.IAppStorePaymentInterface impl) {
      // Registration succeeds once, for a non-null implementation. Later calls return false and
      // keep the first one.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.alnolix.dxmobile.appstore.IAppStorePaymentInterface getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * The call blocks until the service replies, and results come back only through resultBundle.
   */
  public void paymentRequest(java.lang.String amount, android.os.Bundle resultBundle) throws android.os.RemoteException;
}
