/*
 * Binder interface of the terminal manager app (com.alnolix.dxmobile) that this library binds,
 * kept by hand in the form the aidl tool writes.
 */
package com.alnolix.dxmobile.mdm.core;
/** MDM service of the terminal manager. */
public interface IMdmClientInterface extends android.os.IInterface
{
  /** Default implementation for IMdmClientInterface. */
  public static class Default implements com.alnolix.dxmobile.mdm.core.IMdmClientInterface
  {
    /**
     * Returns 0 without contacting anything; Proxy uses it only as an installed fallback.
     */
    @Override public int setParameters(java.lang.String parameters) throws android.os.RemoteException
    {
      return 0;
    }
    @Override
    public android.os.IBinder asBinder() {
      // No binder stands behind this Default, so it cannot be sent to another process.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.alnolix.dxmobile.mdm.core.IMdmClientInterface
  {
    /**
     * Must match the service's descriptor, since every request starts with it and enforceInterface
     * checks it.
     */
    private static final java.lang.String DESCRIPTOR = "com.alnolix.dxmobile.mdm.core.IMdmClientInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Makes queryLocalInterface return this stub, letting asInterface skip the Proxy within one
      // process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.alnolix.dxmobile.mdm.core.IMdmClientInterface interface,
     * generating a proxy if needed.
     */
    public static com.alnolix.dxmobile.mdm.core.IMdmClientInterface asInterface(android.os.IBinder obj)
    {
      // A null binder gives null, not a Proxy.
      if ((obj==null)) {
        return null;
      }
      // Non-null only for a Stub in this process; a remote binder is wrapped in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.alnolix.dxmobile.mdm.core.IMdmClientInterface))) {
        return ((com.alnolix.dxmobile.mdm.core.IMdmClientInterface)iin);
      }
      return new com.alnolix.dxmobile.mdm.core.IMdmClientInterface.Stub.Proxy(obj);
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
        case TRANSACTION_setParameters:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // The parameters string is read after the token, as Proxy wrote it; a null string passes
          // through as null.
          _arg0 = data.readString();
          int _result = this.setParameters(_arg0);
          // Exception header first, then the int result, the order in which Proxy reads them.
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.alnolix.dxmobile.mdm.core.IMdmClientInterface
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
      @Override public int setParameters(java.lang.String parameters) throws android.os.RemoteException
      {
        // Pool parcels, recycled in finally even when the call throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(parameters);
          // Flags 0 make the thread wait for the service's reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_setParameters, _data, _reply, 0);
          // Only an unhandled code with a default installed diverts the call to the fallback.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setParameters(parameters);
          }
          // Rethrows a service exception before the int result is read.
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
       * Static fallback shared by every Proxy of this interface.
       */
      public static com.alnolix.dxmobile.mdm.core.IMdmClientInterface sDefaultImpl;
    }
    /**
     * The only method, at FIRST_CALL_TRANSACTION + 0; the service must use the same code.
     */
    static final int TRANSACTION_setParameters = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    /**
     * Succeeds once: stores a non-null impl when none is set and returns true, otherwise returns
     * false.
     */
    public static boolean setDefaultImpl(com.alnolix.dxmobile.mdm.core.IMdmClientInterface impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.alnolix.dxmobile.mdm.core.IMdmClientInterface getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public int setParameters(java.lang.String parameters) throws android.os.RemoteException;
}
