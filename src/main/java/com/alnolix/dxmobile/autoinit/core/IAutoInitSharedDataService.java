/*
 * Binder interface of the terminal manager app (com.alnolix.dxmobile) that this library binds,
 * kept by hand in the form the aidl tool writes.
 */
package com.alnolix.dxmobile.autoinit.core;
/** Auto-init data shared by the terminal manager. */
public interface IAutoInitSharedDataService extends android.os.IInterface
{
  /** Default implementation for IAutoInitSharedDataService. */
  public static class Default implements com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService
  {
    /**
     * Default answers null for the terminal id and 0 for both setters, without reaching any
     * service.
     */
    @Override public java.lang.String getTerminalId() throws android.os.RemoteException
    {
      return null;
    }
    @Override public int setTerminalId(java.lang.String terminalId) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setStartAtBoot(boolean start) throws android.os.RemoteException
    {
      return 0;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService
  {
    /**
     * The proxy writes this token and the stub checks it, so both processes must agree on the
     * string exactly.
     */
    private static final java.lang.String DESCRIPTOR = "com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // attachInterface makes this Stub discoverable by queryLocalInterface, so same-process
      // callers get it back from asInterface directly.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService interface,
     * generating a proxy if needed.
     */
    public static com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface, so callers must check the result before use.
      if ((obj==null)) {
        return null;
      }
      // Only a local object that implements this interface is returned directly. Otherwise the
      // binder is wrapped in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService))) {
        return ((com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService)iin);
      }
      return new com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService.Stub.Proxy(obj);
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
        // This call takes no arguments. After the token check, the string result follows the
        // exception header, and a null id is carried as null.
        case TRANSACTION_getTerminalId:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getTerminalId();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_setTerminalId:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // The terminal id is read as written by the proxy, with null allowed, and handed
          // unchanged to setTerminalId.
          _arg0 = data.readString();
          int _result = this.setTerminalId(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setStartAtBoot:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          // The boolean crosses as an int, and any nonzero value reads as true. The proxy sends 1
          // for true and 0 for false.
          _arg0 = (0!=data.readInt());
          int _result = this.setStartAtBoot(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        default:
        {
          // Unmatched codes go to Binder.onTransact for the system's own codes, or a false return.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService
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
      @Override public java.lang.String getTerminalId() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flag 0 blocks the caller until the service has written the reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getTerminalId, _data, _reply, 0);
          // The registered default answers only when transact reports false. Without one, the
          // reply is read regardless.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getTerminalId();
          }
          _reply.readException();
          // readString yields the id the service wrote, which may be null.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int setTerminalId(java.lang.String terminalId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null terminalId is written as a null string, and the service reads it back as null.
          _data.writeString(terminalId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setTerminalId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setTerminalId(terminalId);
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
      @Override public int setStartAtBoot(boolean start) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // True is sent as 1 and false as 0. For example, setStartAtBoot(true) sends 1, which the
          // service's nonzero test turns back into true.
          _data.writeInt(((start)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setStartAtBoot, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setStartAtBoot(start);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          // Recycling in finally returns both parcels to the pool on every exit path, including
          // the default-implementation return.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * This static field is shared by every proxy of this interface in the process and stays null
       * until setDefaultImpl succeeds.
       */
      public static com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService sDefaultImpl;
    }
    /**
     * The codes run from FIRST_CALL_TRANSACTION + 0 to + 2 in declaration order. Other interfaces
     * reuse the same numbers, so they are told apart only by the binder and token that receive
     * them.
     */
    static final int TRANSACTION_getTerminalId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setTerminalId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setStartAtBoot = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    public static boolean setDefaultImpl(com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService impl) {
      // Only the first non-null registration is stored, and later attempts return false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.alnolix.dxmobile.autoinit.core.IAutoInitSharedDataService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * getTerminalId returns the service's string as is, null included.
   */
  public java.lang.String getTerminalId() throws android.os.RemoteException;
  public int setTerminalId(java.lang.String terminalId) throws android.os.RemoteException;
  public int setStartAtBoot(boolean start) throws android.os.RemoteException;
}
