/*
 * Binder interface of the terminal manager app (com.alnolix.dxmobile) that this library binds,
 * kept by hand in the form the aidl tool writes.
 */
package com.alnolix.dxmobile.openpos.core;
/** Open POS service of the terminal manager: each request answers through its result interface. */
public interface IOpenPosClientInterface extends android.os.IInterface
{
  /** Default implementation for IOpenPosClientInterface. */
  public static class Default implements com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface
  {
    /**
     * Does nothing and never calls resultInterface, so a caller answered by this fallback gets no
     * result.
     */
    @Override public void call(com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface resultInterface, android.os.Bundle parameters) throws android.os.RemoteException
    {
    }
    /**
     * Like call, no work and no callback.
     */
    @Override public void check(com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface resultInterface, android.os.Bundle parameters) throws android.os.RemoteException
    {
    }
    /**
     * Like call, ignores both arguments and sends nothing back.
     */
    @Override public void install(com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface resultInterface, android.os.Bundle parameters) throws android.os.RemoteException
    {
    }
    /**
     * Returns false without keeping eventInterface.
     */
    @Override public boolean registerEventInterface(com.alnolix.dxmobile.openpos.core.IOpenPosEventInterface eventInterface) throws android.os.RemoteException
    {
      return false;
    }
    /**
     * Returns false and keeps nothing.
     */
    @Override public boolean unregisterEventInterface(com.alnolix.dxmobile.openpos.core.IOpenPosEventInterface eventInterface) throws android.os.RemoteException
    {
      return false;
    }
    @Override
    public android.os.IBinder asBinder() {
      // No binder stands behind this Default, so it cannot be passed to another process.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface
  {
    /**
     * Token at the head of each request, checked by enforceInterface; both sides must agree on it
     * exactly.
     */
    private static final java.lang.String DESCRIPTOR = "com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registration that lets asInterface return this stub directly within one process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface interface,
     * generating a proxy if needed.
     */
    public static com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface asInterface(android.os.IBinder obj)
    {
      // A null binder yields null.
      if ((obj==null)) {
        return null;
      }
      // A Stub in this process is returned itself, so calls run without parceling and the result
      // and event interfaces pass as plain objects; a remote binder gets a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface))) {
        return ((com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface)iin);
      }
      return new com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface.Stub.Proxy(obj);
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
        case TRANSACTION_call:
        {
          // Rejects the call if the token is missing or differs.
          data.enforceInterface(descriptor);
          com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface _arg0;
          // The caller's result interface arrives as a binder and is turned back into an
          // IOpenPosResultInterface by that interface's asInterface, so the service can call back
          // into the caller's process.
          _arg0 = com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface.Stub.asInterface(data.readStrongBinder());
          android.os.Bundle _arg1;
          // Marker int: 0 means parameters was null, any other value means a Bundle follows,
          // matching the 1 or 0 Proxy writes.
          if ((0!=data.readInt())) {
            _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          // The method returns nothing, so the reply holds only the exception header; any outcome
          // can reach the caller only through _arg0.
          this.call(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_check:
        {
          data.enforceInterface(descriptor);
          com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface _arg0;
          // check reads the same layout as call: result binder, then marker and optional Bundle.
          _arg0 = com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface.Stub.asInterface(data.readStrongBinder());
          android.os.Bundle _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.check(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_install:
        {
          data.enforceInterface(descriptor);
          com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface _arg0;
          // install shares that layout too; only the transaction code decides which method runs.
          _arg0 = com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface.Stub.asInterface(data.readStrongBinder());
          android.os.Bundle _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.install(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerEventInterface:
        {
          data.enforceInterface(descriptor);
          com.alnolix.dxmobile.openpos.core.IOpenPosEventInterface _arg0;
          // The event interface arrives as a binder and is converted by
          // IOpenPosEventInterface.Stub.asInterface.
          _arg0 = com.alnolix.dxmobile.openpos.core.IOpenPosEventInterface.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.registerEventInterface(_arg0);
          reply.writeNoException();
          // Booleans travel as an int, 1 for true and 0 for false; Proxy treats any non-zero value
          // as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_unregisterEventInterface:
        {
          data.enforceInterface(descriptor);
          com.alnolix.dxmobile.openpos.core.IOpenPosEventInterface _arg0;
          _arg0 = com.alnolix.dxmobile.openpos.core.IOpenPosEventInterface.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.unregisterEventInterface(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        default:
        {
          // Unknown codes go to Binder.onTransact, whose false result Proxy treats as unhandled.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface
    {
      /**
       * The service's binder; all five methods send through it.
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
      @Override public void call(com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface resultInterface, android.os.Bundle parameters) throws android.os.RemoteException
      {
        // Pool parcels, recycled in finally even if transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sends the callback's binder, or null when no callback is given, so the service gets a
          // reference it can call back on.
          _data.writeStrongBinder((((resultInterface!=null))?(resultInterface.asBinder()):(null)));
          // Writes 1 before the Bundle or 0 alone for null, the marker the stub reads before
          // unparceling.
          if ((parameters!=null)) {
            _data.writeInt(1);
            parameters.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Flags 0 make this a two-way call that waits until the service's onTransact returns;
          // any later use of resultInterface by the service is a separate call from its side.
          boolean _status = mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
          // When the service did not handle the code and a default is installed, the same
          // arguments go to that default and the reply is not read.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().call(resultInterface, parameters);
            return;
          }
          // Rethrows a service exception; with none there is nothing else to read for a void
          // method.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void check(com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface resultInterface, android.os.Bundle parameters) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // check sends the same request layout as call under its own code.
          _data.writeStrongBinder((((resultInterface!=null))?(resultInterface.asBinder()):(null)));
          if ((parameters!=null)) {
            _data.writeInt(1);
            parameters.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_check, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().check(resultInterface, parameters);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void install(com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface resultInterface, android.os.Bundle parameters) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // install likewise differs from call only in its transaction code.
          _data.writeStrongBinder((((resultInterface!=null))?(resultInterface.asBinder()):(null)));
          if ((parameters!=null)) {
            _data.writeInt(1);
            parameters.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_install, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().install(resultInterface, parameters);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean registerEventInterface(com.alnolix.dxmobile.openpos.core.IOpenPosEventInterface eventInterface) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The event interface goes as its binder, or null when none is given.
          _data.writeStrongBinder((((eventInterface!=null))?(eventInterface.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerEventInterface, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().registerEventInterface(eventInterface);
          }
          _reply.readException();
          // Any non-zero int reads as true.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean unregisterEventInterface(com.alnolix.dxmobile.openpos.core.IOpenPosEventInterface eventInterface) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Unregistering sends the event interface's binder the same way registration does.
          _data.writeStrongBinder((((eventInterface!=null))?(eventInterface.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterEventInterface, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().unregisterEventInterface(eventInterface);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Static fallback shared by all Proxy objects of this interface.
       */
      public static com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface sDefaultImpl;
    }
    /**
     * call is +0, check +1, install +2, registerEventInterface +3 and unregisterEventInterface +4
     * from FIRST_CALL_TRANSACTION; the service must use the same numbering, so reordering the
     * methods breaks calls.
     */
    static final int TRANSACTION_call = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_check = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_install = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_registerEventInterface = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_unregisterEventInterface = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    /**
     * Stores impl only when no fallback is set and impl is non-null, returning true; otherwise
     * returns false and keeps the current one.
     */
    public static boolean setDefaultImpl(com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.alnolix.dxmobile.openpos.core.IOpenPosClientInterface getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Sends parameters together with a result interface; the method itself returns nothing.
   */
  public void call(com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface resultInterface, android.os.Bundle parameters) throws android.os.RemoteException;
  public void check(com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface resultInterface, android.os.Bundle parameters) throws android.os.RemoteException;
  public void install(com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface resultInterface, android.os.Bundle parameters) throws android.os.RemoteException;
  /**
   * Returns the boolean the service reports for this registration.
   */
  public boolean registerEventInterface(com.alnolix.dxmobile.openpos.core.IOpenPosEventInterface eventInterface) throws android.os.RemoteException;
  /**
   * Returns the boolean the service reports for this removal.
   */
  public boolean unregisterEventInterface(com.alnolix.dxmobile.openpos.core.IOpenPosEventInterface eventInterface) throws android.os.RemoteException;
}
