/*
 * Binder interface of the terminal manager app (com.alnolix.dxmobile) that this library binds,
 * kept by hand in the form the aidl tool writes.
 */
package com.alnolix.dxmobile.heartbeat.core;
/** Heartbeat service of the terminal manager. */
public interface IHeartBeatService extends android.os.IInterface
{
  /** Default implementation for IHeartBeatService. */
  public static class Default implements com.alnolix.dxmobile.heartbeat.core.IHeartBeatService
  {
    /**
     * Returns 0 without doing any work; installed through Stub.setDefaultImpl, a Default answers
     * in place of the service when transact reports an unhandled code.
     */
    @Override public int sendDataToTEM(java.lang.String app, java.lang.String ver, java.lang.String tag, java.lang.String value) throws android.os.RemoteException
    {
      return 0;
    }
    /**
     * Returns null, so a caller answered by this fallback must handle a missing Bundle.
     */
    @Override public android.os.Bundle dispatch(java.lang.String action, android.os.Bundle data) throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.alnolix.dxmobile.heartbeat.core.IHeartBeatService
  {
    /**
     * Proxy writes this token first in every request and onTransact checks it with
     * enforceInterface, so both sides must use exactly the same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.alnolix.dxmobile.heartbeat.core.IHeartBeatService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this stub
      // itself when caller and service share a process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.alnolix.dxmobile.heartbeat.core.IHeartBeatService interface,
     * generating a proxy if needed.
     */
    public static com.alnolix.dxmobile.heartbeat.core.IHeartBeatService asInterface(android.os.IBinder obj)
    {
      // A null binder, such as before a service connection delivers one, yields null rather than a
      // Proxy, so callers must check the result.
      if ((obj==null)) {
        return null;
      }
      // A Stub in this process is returned directly and its calls skip parceling; a binder from
      // another process gives null here and is wrapped in a Proxy below.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.alnolix.dxmobile.heartbeat.core.IHeartBeatService))) {
        return ((com.alnolix.dxmobile.heartbeat.core.IHeartBeatService)iin);
      }
      return new com.alnolix.dxmobile.heartbeat.core.IHeartBeatService.Stub.Proxy(obj);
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
        case TRANSACTION_sendDataToTEM:
        {
          // Throws instead of running the method if the token Proxy wrote is missing or differs.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Reads follow Proxy's write order exactly: app, ver, tag, value; changing the order on
          // one side alone pairs values with the wrong parameters.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          int _result = this.sendDataToTEM(_arg0, _arg1, _arg2, _arg3);
          // The no-exception header must come before the int, since Proxy calls readException
          // before readInt on the same reply.
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_dispatch:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          android.os.Bundle _arg1;
          // A leading int marks the Bundle: 0 means the caller passed null, any other value means
          // a Bundle follows, matching the 1 or 0 Proxy writes.
          if ((0!=data.readInt())) {
            _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          android.os.Bundle _result = this.dispatch(_arg0, _arg1);
          reply.writeNoException();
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
          // Unknown codes go to Binder.onTransact, which returns false for codes it does not
          // handle, the status Proxy treats as unhandled.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.alnolix.dxmobile.heartbeat.core.IHeartBeatService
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
      @Override public int sendDataToTEM(java.lang.String app, java.lang.String ver, java.lang.String tag, java.lang.String value) throws android.os.RemoteException
      {
        // Both parcels are taken from the pool and recycled in finally, even if transact or
        // readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(app);
          _data.writeString(ver);
          _data.writeString(tag);
          _data.writeString(value);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendDataToTEM, _data, _reply, 0);
          // A false status means the service did not handle this code; only then, and only with a
          // default installed, is the call answered locally.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().sendDataToTEM(app, ver, tag, value);
          }
          // Rethrows here any exception the service wrote instead of writeNoException, so the int
          // is read only after a normal return.
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public android.os.Bundle dispatch(java.lang.String action, android.os.Bundle data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.Bundle _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(action);
          if ((data!=null)) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_dispatch, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().dispatch(action, data);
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
       * Static, so one fallback is shared by every Proxy of this interface in the process.
       */
      public static com.alnolix.dxmobile.heartbeat.core.IHeartBeatService sDefaultImpl;
    }
    /**
     * Codes count from FIRST_CALL_TRANSACTION by position, sendDataToTEM +0 and dispatch +1; the
     * service must use the same numbers, so reordering the methods breaks calls.
     */
    static final int TRANSACTION_sendDataToTEM = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_dispatch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    /**
     * Stores impl only when none is set and impl is non-null, returning true; a second call
     * returns false and keeps the first.
     */
    public static boolean setDefaultImpl(com.alnolix.dxmobile.heartbeat.core.IHeartBeatService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.alnolix.dxmobile.heartbeat.core.IHeartBeatService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public int sendDataToTEM(java.lang.String app, java.lang.String ver, java.lang.String tag, java.lang.String value) throws android.os.RemoteException;
  public android.os.Bundle dispatch(java.lang.String action, android.os.Bundle data) throws android.os.RemoteException;
}
