/*
 * Binder interface of the terminal manager app (com.alnolix.dxmobile) that this library binds,
 * kept by hand in the form the aidl tool writes.
 */
package com.alnolix.dxmobile.common.core;
/** Common settings of the terminal manager. */
public interface ICommonService extends android.os.IInterface
{
  /** Default implementation for ICommonService. */
  public static class Default implements com.alnolix.dxmobile.common.core.ICommonService
  {
    /**
     * Default returns 0 from all five methods, so a caller that falls back to it reads 0 for both
     * timeouts and gets 0 from each setter.
     */
    @Override public int setShowPasswordDialog(boolean isShown) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setInstallFwNotificationTimeout(int timeoutInSeconds) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getInstallFwNotificationTimeout() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setInstallFwRetryTimeout(int timeoutInMinutes) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getInstallFwRetryTimeout() throws android.os.RemoteException
    {
      return 0;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.alnolix.dxmobile.common.core.ICommonService
  {
    /**
     * The token is written by the proxy before any argument and verified by enforceInterface
     * before the stub reads one.
     */
    private static final java.lang.String DESCRIPTOR = "com.alnolix.dxmobile.common.core.ICommonService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Attaching under DESCRIPTOR lets asInterface hand this same object to callers in its own
      // process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.alnolix.dxmobile.common.core.ICommonService interface,
     * generating a proxy if needed.
     */
    public static com.alnolix.dxmobile.common.core.ICommonService asInterface(android.os.IBinder obj)
    {
      // A missing binder gives null rather than a proxy that would fail on first use.
      if ((obj==null)) {
        return null;
      }
      // A local implementation is returned as is. Any other binder gets a Proxy that parcels the
      // five calls.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.alnolix.dxmobile.common.core.ICommonService))) {
        return ((com.alnolix.dxmobile.common.core.ICommonService)iin);
      }
      return new com.alnolix.dxmobile.common.core.ICommonService.Stub.Proxy(obj);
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
        // A descriptor query needs no token check and is answered with the interface name only.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_setShowPasswordDialog:
        {
          // enforceInterface must precede reading the argument, since the token sits at the start
          // of data.
          data.enforceInterface(descriptor);
          boolean _arg0;
          // The flag arrives as an int, and any nonzero value means shown.
          _arg0 = (0!=data.readInt());
          int _result = this.setShowPasswordDialog(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setInstallFwNotificationTimeout:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // The timeout is read as a raw int with no range check, so zero or negative values reach
          // the implementation unchanged.
          _arg0 = data.readInt();
          int _result = this.setInstallFwNotificationTimeout(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getInstallFwNotificationTimeout:
        {
          data.enforceInterface(descriptor);
          // The getters carry no arguments, so their reply is the exception header followed by one
          // int.
          int _result = this.getInstallFwNotificationTimeout();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setInstallFwRetryTimeout:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.setInstallFwRetryTimeout(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getInstallFwRetryTimeout:
        {
          data.enforceInterface(descriptor);
          int _result = this.getInstallFwRetryTimeout();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        default:
        {
          // Codes outside the five methods and the descriptor query go to Binder.onTransact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.alnolix.dxmobile.common.core.ICommonService
    {
      /**
       * mRemote is the service's binder, through which each of the five proxy methods transacts.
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
      @Override public int setShowPasswordDialog(boolean isShown) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // true is written as 1 and false as 0, which matches the stub's nonzero test.
          _data.writeInt(((isShown)?(1):(0)));
          // The call is synchronous with flag 0, blocking the caller until the service replies.
          boolean _status = mRemote.transact(Stub.TRANSACTION_setShowPasswordDialog, _data, _reply, 0);
          // On a false status, the registered default, if any, answers instead of the remote
          // service.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setShowPasswordDialog(isShown);
          }
          _reply.readException();
          // readException rethrows an exception the service wrote. Otherwise the int result
          // follows.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int setInstallFwNotificationTimeout(int timeoutInSeconds) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The notification timeout is sent as a plain int in the unit its name gives, with no
          // conversion; for example, 30 arrives as 30.
          _data.writeInt(timeoutInSeconds);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setInstallFwNotificationTimeout, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setInstallFwNotificationTimeout(timeoutInSeconds);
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
      @Override public int getInstallFwNotificationTimeout() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The getter sends only the token and reads back one int.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getInstallFwNotificationTimeout, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getInstallFwNotificationTimeout();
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
      @Override public int setInstallFwRetryTimeout(int timeoutInMinutes) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The retry timeout is also sent unchanged, but its name gives minutes where the
          // notification timeout gives seconds. Mixing the two units up is not caught by either
          // side.
          _data.writeInt(timeoutInMinutes);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setInstallFwRetryTimeout, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The fallback applies only when a default has been registered and transact returned
            // false.
            return getDefaultImpl().setInstallFwRetryTimeout(timeoutInMinutes);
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
      @Override public int getInstallFwRetryTimeout() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getInstallFwRetryTimeout, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getInstallFwRetryTimeout();
          }
          _reply.readException();
          // The int is read only after readException has confirmed that the service raised no
          // error.
          _result = _reply.readInt();
        }
        finally {
          // Both parcels are recycled on every exit, including exceptions.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * A single static default is shared by all ICommonService proxies in the process.
       */
      public static com.alnolix.dxmobile.common.core.ICommonService sDefaultImpl;
    }
    /**
     * The codes follow declaration order, FIRST_CALL_TRANSACTION + 0 to + 4. Inserting a method in
     * the middle shifts later codes and mismatches older peers.
     */
    static final int TRANSACTION_setShowPasswordDialog = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setInstallFwNotificationTimeout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getInstallFwNotificationTimeout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_setInstallFwRetryTimeout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getInstallFwRetryTimeout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    public static boolean setDefaultImpl(com.alnolix.dxmobile.common.core.ICommonService impl) {
      // The stored default cannot be replaced once set, and a null argument is refused.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.alnolix.dxmobile.common.core.ICommonService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Each method returns the service's int unchanged, and each blocks the calling thread for the
   * round trip.
   */
  public int setShowPasswordDialog(boolean isShown) throws android.os.RemoteException;
  public int setInstallFwNotificationTimeout(int timeoutInSeconds) throws android.os.RemoteException;
  /**
   * The getters return the stored values as ints in the same units as their matching setters.
   */
  public int getInstallFwNotificationTimeout() throws android.os.RemoteException;
  public int setInstallFwRetryTimeout(int timeoutInMinutes) throws android.os.RemoteException;
  public int getInstallFwRetryTimeout() throws android.os.RemoteException;
}
