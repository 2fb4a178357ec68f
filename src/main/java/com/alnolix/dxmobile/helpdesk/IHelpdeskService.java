/*
 * Binder interface of the terminal manager app (com.alnolix.dxmobile) that this library binds,
 * kept by hand in the form the aidl tool writes.
 */
package com.alnolix.dxmobile.helpdesk;
/** Helpdesk service of the terminal manager. */
public interface IHelpdeskService extends android.os.IInterface
{
  /** Default implementation for IHelpdeskService. */
  public static class Default implements com.alnolix.dxmobile.helpdesk.IHelpdeskService
  {
    /**
     * Returns 0; Proxy reaches it only when it is installed as the fallback.
     */
    @Override public int getPort() throws android.os.RemoteException
    {
      return 0;
    }
    /**
     * Does nothing, so a fallback setPort drops the value.
     */
    @Override public void setPort(int port) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.alnolix.dxmobile.helpdesk.IHelpdeskService
  {
    /**
     * Token written first by Proxy and checked by enforceInterface; it must equal the service's
     * string.
     */
    private static final java.lang.String DESCRIPTOR = "com.alnolix.dxmobile.helpdesk.IHelpdeskService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Lets asInterface find this stub through queryLocalInterface when both sides share a
      // process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.alnolix.dxmobile.helpdesk.IHelpdeskService interface,
     * generating a proxy if needed.
     */
    public static com.alnolix.dxmobile.helpdesk.IHelpdeskService asInterface(android.os.IBinder obj)
    {
      // Null binder in, null interface out.
      if ((obj==null)) {
        return null;
      }
      // A same-process Stub comes back as is; any other binder gets a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.alnolix.dxmobile.helpdesk.IHelpdeskService))) {
        return ((com.alnolix.dxmobile.helpdesk.IHelpdeskService)iin);
      }
      return new com.alnolix.dxmobile.helpdesk.IHelpdeskService.Stub.Proxy(obj);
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
        case TRANSACTION_getPort:
        {
          // getPort takes no arguments, so the request holds only the token checked here.
          data.enforceInterface(descriptor);
          int _result = this.getPort();
          reply.writeNoException();
          // The port follows the no-exception header that Proxy reads first with readException.
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setPort:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // Reads the single int Proxy.setPort wrote after the token.
          _arg0 = data.readInt();
          this.setPort(_arg0);
          // setPort has no return value, so the reply carries only the exception header.
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes fall to Binder.onTransact; a false result there reaches Proxy as an
          // unhandled status.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.alnolix.dxmobile.helpdesk.IHelpdeskService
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
      @Override public int getPort() throws android.os.RemoteException
      {
        // Parcels come from the pool and are recycled in finally whatever happens.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPort, _data, _reply, 0);
          // The installed default answers only when transact returns false; with none set, the
          // reply is read as usual.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPort();
          }
          // Rethrows an exception the service reported, so readInt runs only after a normal
          // return.
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setPort(int port) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(port);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setPort, _data, _reply, 0);
          // Fallback path for a void call: forward the port and return without reading the reply.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setPort(port);
            return;
          }
          // A service exception surfaces here; otherwise setPort returns with nothing more to
          // read.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * One fallback shared by all Proxy objects of this interface.
       */
      public static com.alnolix.dxmobile.helpdesk.IHelpdeskService sDefaultImpl;
    }
    /**
     * getPort is code +0 and setPort +1 from FIRST_CALL_TRANSACTION; the service must number them
     * the same way.
     */
    static final int TRANSACTION_getPort = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setPort = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    /**
     * The first non-null impl wins and returns true; later calls return false.
     */
    public static boolean setDefaultImpl(com.alnolix.dxmobile.helpdesk.IHelpdeskService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.alnolix.dxmobile.helpdesk.IHelpdeskService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public int getPort() throws android.os.RemoteException;
  public void setPort(int port) throws android.os.RemoteException;
}
