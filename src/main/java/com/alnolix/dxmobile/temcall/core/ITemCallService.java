/*
 * Binder interface of the terminal manager app (com.alnolix.dxmobile) that this library binds,
 * kept by hand in the form the aidl tool writes.
 */
package com.alnolix.dxmobile.temcall.core;
/** TemCall service of the terminal manager (TEM server settings and calls). */
public interface ITemCallService extends android.os.IInterface
{
  /** Default implementation for ITemCallService. */
  public static class Default implements com.alnolix.dxmobile.temcall.core.ITemCallService
  {
    /**
     * Returns null, so a fallback caller gets no address and must handle null.
     */
    @Override public java.lang.String getServerAddress() throws android.os.RemoteException
    {
      return null;
    }
    /**
     * Returns 0 as the port.
     */
    @Override public int getServerPort() throws android.os.RemoteException
    {
      return 0;
    }
    /**
     * Does nothing; the four values are dropped.
     */
    @Override public void setServerParameters(java.lang.String name, java.lang.String address, int port, java.lang.String profileName) throws android.os.RemoteException
    {
    }
    /**
     * Returns null instead of a Bundle.
     */
    @Override public android.os.Bundle getServerParameters() throws android.os.RemoteException
    {
      return null;
    }
    /**
     * Returns null for every action.
     */
    @Override public android.os.Bundle dispatchTemCall(java.lang.String action, android.os.Bundle data) throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      // No binder backs this Default, so it cannot cross to another process.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.alnolix.dxmobile.temcall.core.ITemCallService
  {
    /**
     * Written first in every request and checked by enforceInterface; it must equal the service's
     * string.
     */
    private static final java.lang.String DESCRIPTOR = "com.alnolix.dxmobile.temcall.core.ITemCallService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Lets asInterface get this stub back through queryLocalInterface within one process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.alnolix.dxmobile.temcall.core.ITemCallService interface,
     * generating a proxy if needed.
     */
    public static com.alnolix.dxmobile.temcall.core.ITemCallService asInterface(android.os.IBinder obj)
    {
      // A null binder yields null.
      if ((obj==null)) {
        return null;
      }
      // Only a Stub in this process is returned as is; a remote binder is wrapped in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.alnolix.dxmobile.temcall.core.ITemCallService))) {
        return ((com.alnolix.dxmobile.temcall.core.ITemCallService)iin);
      }
      return new com.alnolix.dxmobile.temcall.core.ITemCallService.Stub.Proxy(obj);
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
        // Answers the descriptor query by writing DESCRIPTOR, with no token check.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getServerAddress:
        {
          // Throws instead of running the method when the token is missing or differs.
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getServerAddress();
          reply.writeNoException();
          // writeString carries null as well, so a null address comes back to Proxy as null.
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getServerPort:
        {
          data.enforceInterface(descriptor);
          int _result = this.getServerPort();
          reply.writeNoException();
          // Exception header first, then the port, the order Proxy reads them.
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setServerParameters:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Reads in the order Proxy.setServerParameters writes: name, address, port as an int,
          // then profileName; a change on one side alone shifts every later value.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          java.lang.String _arg3;
          _arg3 = data.readString();
          this.setServerParameters(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getServerParameters:
        {
          data.enforceInterface(descriptor);
          android.os.Bundle _result = this.getServerParameters();
          reply.writeNoException();
          // Marker 1 and then the Bundle, or 0 alone when the result is null; Proxy reads the
          // marker before unparceling.
          if ((_result!=null)) {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE flags the Bundle as a return value.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_dispatchTemCall:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          android.os.Bundle _arg1;
          // Incoming Bundle marker: 0 means null was passed, any other value means a Bundle
          // follows.
          if ((0!=data.readInt())) {
            _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          android.os.Bundle _result = this.dispatchTemCall(_arg0, _arg1);
          reply.writeNoException();
          // The result Bundle uses the same 1-or-0 marker.
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        default:
        {
          // Unknown codes go to Binder.onTransact; a false result there reaches Proxy as
          // unhandled.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.alnolix.dxmobile.temcall.core.ITemCallService
    {
      /**
       * The service's binder, used by every method through transact.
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
      @Override public java.lang.String getServerAddress() throws android.os.RemoteException
      {
        // Pool parcels, recycled in finally even if the call throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make a blocking two-way call.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getServerAddress, _data, _reply, 0);
          // Falls back to the installed default only when the service did not handle the code.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getServerAddress();
          }
          // Rethrows a service exception before the address is read.
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getServerPort() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getServerPort, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getServerPort();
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
      @Override public void setServerParameters(java.lang.String name, java.lang.String address, int port, java.lang.String profileName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Written in the order the stub reads them; the port is the only int among the four.
          _data.writeString(name);
          _data.writeString(address);
          _data.writeInt(port);
          _data.writeString(profileName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setServerParameters, _data, _reply, 0);
          // Fallback path for a void call: the same four values go to the default and the reply is
          // not read.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setServerParameters(name, address, port, profileName);
            return;
          }
          // The reply of this void call holds only the exception header.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public android.os.Bundle getServerParameters() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.Bundle _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getServerParameters, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getServerParameters();
          }
          _reply.readException();
          // 0 means the service returned null; otherwise a Bundle follows and is rebuilt with
          // Bundle.CREATOR.
          if ((0!=_reply.readInt())) {
            _result = android.os.Bundle.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public android.os.Bundle dispatchTemCall(java.lang.String action, android.os.Bundle data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.Bundle _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(action);
          // Writes 1 before the Bundle or 0 alone for a null data argument, matching the stub's
          // check.
          if ((data!=null)) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_dispatchTemCall, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().dispatchTemCall(action, data);
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = android.os.Bundle.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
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
      public static com.alnolix.dxmobile.temcall.core.ITemCallService sDefaultImpl;
    }
    /**
     * Codes run from FIRST_CALL_TRANSACTION +0 to +4 in method order; the service must number them
     * the same, so reordering the methods breaks calls.
     */
    static final int TRANSACTION_getServerAddress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getServerPort = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setServerParameters = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getServerParameters = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_dispatchTemCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    /**
     * The first non-null impl is stored and returns true; later calls return false and keep it.
     */
    public static boolean setDefaultImpl(com.alnolix.dxmobile.temcall.core.ITemCallService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.alnolix.dxmobile.temcall.core.ITemCallService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * The address comes back as the service wrote it and may be null.
   */
  public java.lang.String getServerAddress() throws android.os.RemoteException;
  public int getServerPort() throws android.os.RemoteException;
  /**
   * Carries name, address, port and profileName to the service in one call and returns nothing.
   */
  public void setServerParameters(java.lang.String name, java.lang.String address, int port, java.lang.String profileName) throws android.os.RemoteException;
  /**
   * Returns the service's Bundle, or null when the service sent the 0 marker.
   */
  public android.os.Bundle getServerParameters() throws android.os.RemoteException;
  /**
   * Sends an action name with an optional Bundle and returns the service's Bundle, or null.
   */
  public android.os.Bundle dispatchTemCall(java.lang.String action, android.os.Bundle data) throws android.os.RemoteException;
}
