/*
 * Binder interface of the terminal manager app (com.alnolix.dxmobile) that this library binds,
 * kept by hand in the form the aidl tool writes.
 */
package com.alnolix.dxmobile.appstore;
/** App store service of the terminal manager. */
public interface IAppStoreClientInterface extends android.os.IInterface
{
  /** Default implementation for IAppStoreClientInterface. */
  public static class Default implements com.alnolix.dxmobile.appstore.IAppStoreClientInterface
  {
    /**
     * Default returns 0 from each of its three int methods and does no work. An instance only runs
     * when it has been registered through Stub.setDefaultImpl and a proxy transaction then returns
     * false.
     */
    @Override public int getApkList(android.os.Bundle result) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int downloadAndInstall(java.lang.String serverFilePath) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int uninstall(java.lang.String packageId) throws android.os.RemoteException
    {
      return 0;
    }
    /**
     * asBinder gives null because a Default is a plain object with no binder behind it, so it
     * cannot be handed to another process.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.alnolix.dxmobile.appstore.IAppStoreClientInterface
  {
    /**
     * The proxy writes this token first into each request, and enforceInterface in onTransact
     * checks it. Both processes must use the same string, or the check rejects the call.
     */
    private static final java.lang.String DESCRIPTOR = "com.alnolix.dxmobile.appstore.IAppStoreClientInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // attachInterface registers this object under DESCRIPTOR. That is what lets
      // queryLocalInterface in asInterface find it when caller and service share a process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.alnolix.dxmobile.appstore.IAppStoreClientInterface interface,
     * generating a proxy if needed.
     */
    public static com.alnolix.dxmobile.appstore.IAppStoreClientInterface asInterface(android.os.IBinder obj)
    {
      // A null binder, for example before a service connection has delivered one, maps to a null
      // interface rather than to a proxy.
      if ((obj==null)) {
        return null;
      }
      // For a local binder, queryLocalInterface returns this process's own Stub, so calls skip
      // parceling entirely. A remote binder yields null here and is wrapped in a new Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.alnolix.dxmobile.appstore.IAppStoreClientInterface))) {
        return ((com.alnolix.dxmobile.appstore.IAppStoreClientInterface)iin);
      }
      return new com.alnolix.dxmobile.appstore.IAppStoreClientInterface.Stub.Proxy(obj);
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
        // A descriptor query is answered with the string alone, with no enforceInterface, because
        // the caller only asks to learn the token.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getApkList:
        {
          // enforceInterface reads the token the proxy wrote and throws if it is not DESCRIPTOR.
          // It must therefore be the first read from data.
          data.enforceInterface(descriptor);
          android.os.Bundle _arg0;
          // The Bundle argument is output only. The request carries no bundle, so a fresh empty
          // one is handed to getApkList for it to fill.
          _arg0 = new android.os.Bundle();
          int _result = this.getApkList(_arg0);
          // writeNoException goes before any result because the proxy's readException consumes
          // this header first. The reply then holds the int result, a 1 or 0 presence flag, and
          // the bundle when the flag is 1.
          reply.writeNoException();
          reply.writeInt(_result);
          if ((_arg0!=null)) {
            reply.writeInt(1);
            _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_downloadAndInstall:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Arguments are read in the order the proxy wrote them. Here that is a single string,
          // which arrives as null if the caller sent null.
          _arg0 = data.readString();
          int _result = this.downloadAndInstall(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_uninstall:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _result = this.uninstall(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        default:
        {
          // Unknown codes go to Binder.onTransact, which handles the system's own transaction
          // codes and returns false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.alnolix.dxmobile.appstore.IAppStoreClientInterface
    {
      /**
       * mRemote is the service's binder, and all three proxy methods send their requests through
       * its transact.
       */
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
      @Override public int getApkList(android.os.Bundle result) throws android.os.RemoteException
      {
        // Parcels come from a pool via obtain and go back through recycle in the finally block,
        // including when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flag 0 makes this a synchronous call: the thread blocks until the service's onTransact
          // has filled _reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getApkList, _data, _reply, 0);
          // A false status hands the call to the registered default implementation. With none
          // registered, the reply is read as usual.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getApkList(result);
          }
          _reply.readException();
          // The reads mirror the service's writes: the result int, then the presence flag, then
          // the bundle contents copied into the caller's Bundle. The caller's Bundle must
          // therefore be non-null.
          _result = _reply.readInt();
          if ((0!=_reply.readInt())) {
            result.readFromParcel(_reply);
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int downloadAndInstall(java.lang.String serverFilePath) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(serverFilePath);
          boolean _status = mRemote.transact(Stub.TRANSACTION_downloadAndInstall, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().downloadAndInstall(serverFilePath);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int uninstall(java.lang.String packageId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_uninstall, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().uninstall(packageId);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * This field is shared by all proxies of this interface in the process, and it is set at
       * most once through Stub.setDefaultImpl.
       */
      public static com.alnolix.dxmobile.appstore.IAppStoreClientInterface sDefaultImpl;
    }
    /**
     * Each code is FIRST_CALL_TRANSACTION plus the method's position, so downloadAndInstall is
     * FIRST_CALL_TRANSACTION + 1. Reordering the methods breaks calls between processes built with
     * different orders.
     */
    static final int TRANSACTION_getApkList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_downloadAndInstall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_uninstall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    public static boolean setDefaultImpl(com.alnolix.dxmobile.appstore.IAppStoreClientInterface impl) {
      // Only the first non-null implementation is kept. A second call, or a null argument, leaves
      // the field unchanged and returns false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.alnolix.dxmobile.appstore.IAppStoreClientInterface getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * The int results pass through unchanged from the service, which alone gives them their meaning.
   */
  public int getApkList(android.os.Bundle result) throws android.os.RemoteException;
  public int downloadAndInstall(java.lang.String serverFilePath) throws android.os.RemoteException;
  public int uninstall(java.lang.String packageId) throws android.os.RemoteException;
}
