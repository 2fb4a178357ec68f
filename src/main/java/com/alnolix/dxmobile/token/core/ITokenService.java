/*
 * Binder interface of the terminal manager app (com.alnolix.dxmobile) that this library binds,
 * kept by hand in the form the aidl tool writes.
 */
package com.alnolix.dxmobile.token.core;
/** Token service of the terminal manager (merchant login and OpenId tokens). */
public interface ITokenService extends android.os.IInterface
{
  /** Default implementation for ITokenService. */
  public static class Default implements com.alnolix.dxmobile.token.core.ITokenService
  {
    /**
     * Every method of Default makes no binder call and returns a neutral value: null for strings,
     * 0L for times, false for flags. A Proxy calls an instance of it only when one was installed
     * through Stub.setDefaultImpl and transact returned false, meaning the other side did not
     * handle the transaction code.
     */
    @Override public java.lang.String getAccessTokenValue(java.lang.String loginDomain) throws android.os.RemoteException
    {
      return null;
    }
    /**
     * Returning 0L means a caller routed here receives the same number as a remote reply that
     * carried 0, so a caller cannot tell from the value alone which path produced it.
     */
    @Override public long getAccessTokenExpirationTime(java.lang.String loginDomain) throws android.os.RemoteException
    {
      return 0L;
    }
    @Override public long getRefreshTokenExpirationTime(java.lang.String loginDomain) throws android.os.RemoteException
    {
      return 0L;
    }
    @Override public java.lang.String getMerchantList() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getDeviceId() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getPpaasBaseUri() throws android.os.RemoteException
    {
      return null;
    }
    /**
     * A false result from this fallback reads the same as a remote reply of 0, which the Proxy
     * decodes as not authenticated.
     */
    @Override public boolean isAuthenticated(java.lang.String loginDomain) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean logout(java.lang.String loginDomain) throws android.os.RemoteException
    {
      return false;
    }
    /**
     * Both start methods and the cancel method return false here, so a caller sees the process as
     * not started or not cancelled when the call lands in this class.
     */
    @Override public boolean startClientAppAuthenticationProcess(java.lang.String clientId) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean startClientAppAuthenticationByPasswordProcess(java.lang.String clientId, java.lang.String username, java.lang.String password) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean cancelClientAppAuthenticationProcess() throws android.os.RemoteException
    {
      return false;
    }
    /**
     * The callback is not stored, so nothing is ever delivered to an interface registered through
     * this fallback.
     */
    @Override public boolean registerEventInterface(com.alnolix.dxmobile.token.core.ITokenServiceEventInterface eventInterface) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean unregisterEventInterface(com.alnolix.dxmobile.token.core.ITokenServiceEventInterface eventInterface) throws android.os.RemoteException
    {
      return false;
    }
    @Override
    public android.os.IBinder asBinder() {
      // A null binder means a Default instance cannot be sent through writeStrongBinder as a live
      // object and cannot be identified by binder comparison.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.alnolix.dxmobile.token.core.ITokenService
  {
    /**
     * This token must be byte-for-byte the same string on the client and on the service. Proxy
     * writes it at the head of each request and onTransact checks it, so renaming the package or
     * interface without updating the other app makes every call fail that check.
     */
    private static final java.lang.String DESCRIPTOR = "com.alnolix.dxmobile.token.core.ITokenService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
      // return the object itself when the caller runs in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.alnolix.dxmobile.token.core.ITokenService interface,
     * generating a proxy if needed.
     */
    public static com.alnolix.dxmobile.token.core.ITokenService asInterface(android.os.IBinder obj)
    {
      // A null binder, for example before a service connection is established, gives a null
      // interface rather than a Proxy around nothing.
      if ((obj==null)) {
        return null;
      }
      // For a binder living in this process, the platform returns the object attached by the Stub
      // constructor; for a binder from another process it returns null. The instanceof check
      // guards against a local object registered under the same descriptor that does not implement
      // this interface.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.alnolix.dxmobile.token.core.ITokenService))) {
        return ((com.alnolix.dxmobile.token.core.ITokenService)iin);
      }
      // Each call for a remote binder creates a new Proxy, so callers should keep the returned
      // reference rather than compare separate results.
      return new com.alnolix.dxmobile.token.core.ITokenService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // The stub is its own binder, so sending it to another process through writeStrongBinder
      // sends this object.
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      // The local copy is only shorthand; every case checks against the same constant.
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // This platform query for the interface name is answered without enforceInterface, because
        // the caller sends no interface token with it.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getAccessTokenValue:
        {
          // Checks that the request begins with the token Proxy wrote through writeInterfaceToken,
          // so a parcel meant for another interface is rejected before any argument is read.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Arguments are read in exactly the order the matching Proxy method wrote them. Adding
          // or reordering a parameter on one side only shifts every later read.
          _arg0 = data.readString();
          java.lang.String _result = this.getAccessTokenValue(_arg0);
          // The no-exception header goes before the result because Proxy calls readException first
          // and then reads the value, so the two steps must keep this order.
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getAccessTokenExpirationTime:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          long _result = this.getAccessTokenExpirationTime(_arg0);
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_getRefreshTokenExpirationTime:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          long _result = this.getRefreshTokenExpirationTime(_arg0);
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_getMerchantList:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getMerchantList();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getDeviceId:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getDeviceId();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getPpaasBaseUri:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getPpaasBaseUri();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_isAuthenticated:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.isAuthenticated(_arg0);
          reply.writeNoException();
          // Booleans cross the binder as an int, 1 for true and 0 for false, and Proxy decodes
          // them as any nonzero value meaning true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_logout:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.logout(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_startClientAppAuthenticationProcess:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.startClientAppAuthenticationProcess(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_startClientAppAuthenticationByPasswordProcess:
        {
          data.enforceInterface(descriptor);
          // The three strings are read as clientId, username and password, the order in which
          // Proxy writes them.
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          boolean _result = this.startClientAppAuthenticationByPasswordProcess(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_cancelClientAppAuthenticationProcess:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.cancelClientAppAuthenticationProcess();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_registerEventInterface:
        {
          data.enforceInterface(descriptor);
          com.alnolix.dxmobile.token.core.ITokenServiceEventInterface _arg0;
          // The callback arrives as a binder and is wrapped by the callback interface's own
          // Stub.asInterface. When it comes from another process, this produces a proxy that calls
          // back across the binder.
          _arg0 = com.alnolix.dxmobile.token.core.ITokenServiceEventInterface.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.registerEventInterface(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_unregisterEventInterface:
        {
          data.enforceInterface(descriptor);
          com.alnolix.dxmobile.token.core.ITokenServiceEventInterface _arg0;
          // Unregistering hands the implementation a freshly wrapped object. An implementation
          // that matches callbacks should compare their asBinder results rather than the wrapper
          // objects.
          _arg0 = com.alnolix.dxmobile.token.core.ITokenServiceEventInterface.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.unregisterEventInterface(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        default:
        {
          // Codes not listed here go to Binder.onTransact, which answers platform codes and
          // returns false for unknown ones. A false result is what makes a client Proxy fall back
          // to its default implementation.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client-side implementation used when the service lives in another process: each method packs
     * its arguments into a parcel, sends it through mRemote and unpacks the reply.
     */
    private static class Proxy implements com.alnolix.dxmobile.token.core.ITokenService
    {
      /**
       * The binder received from the service connection; it is the only state a Proxy holds.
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
      /**
       * This is not part of ITokenService; it reports the same token this Proxy writes into every
       * request.
       */
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public java.lang.String getAccessTokenValue(java.lang.String loginDomain) throws android.os.RemoteException
      {
        // Parcels come from the platform pool and are returned in the finally block on every path,
        // including the early return through the default implementation and any RemoteException.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          // The token must come first, because onTransact calls enforceInterface before reading
          // any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(loginDomain);
          // Flags 0 makes this a two-way call: the thread blocks until the service has filled the
          // reply. The code must match the service's TRANSACTION_getAccessTokenValue.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAccessTokenValue, _data, _reply, 0);
          // The fallback applies only when transact reports the code was not handled and a default
          // is installed. Otherwise the reply is read normally, and a RemoteException from
          // transact itself skips both.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAccessTokenValue(loginDomain);
          }
          // readException rethrows an exception the service wrote in place of the no-exception
          // header. The result is read only after that check passes.
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          // Both parcels are recycled after the string has been copied out of the reply, so
          // _result stays usable.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public long getAccessTokenExpirationTime(java.lang.String loginDomain) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(loginDomain);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAccessTokenExpirationTime, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAccessTokenExpirationTime(loginDomain);
          }
          _reply.readException();
          _result = _reply.readLong();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public long getRefreshTokenExpirationTime(java.lang.String loginDomain) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(loginDomain);
          // The refresh-token time uses its own code, so getting the two expiration codes mixed up
          // here would silently return the wrong time with no error.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getRefreshTokenExpirationTime, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getRefreshTokenExpirationTime(loginDomain);
          }
          _reply.readException();
          _result = _reply.readLong();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getMerchantList() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // No arguments follow the token for this call, matching the stub side, which reads
          // nothing after enforceInterface.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMerchantList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getMerchantList();
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getDeviceId() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDeviceId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDeviceId();
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getPpaasBaseUri() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPpaasBaseUri, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPpaasBaseUri();
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isAuthenticated(java.lang.String loginDomain) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(loginDomain);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isAuthenticated, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isAuthenticated(loginDomain);
          }
          _reply.readException();
          // Any nonzero int reads as true, mirroring the stub's 1 or 0 encoding.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean logout(java.lang.String loginDomain) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(loginDomain);
          boolean _status = mRemote.transact(Stub.TRANSACTION_logout, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().logout(loginDomain);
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
      @Override public boolean startClientAppAuthenticationProcess(java.lang.String clientId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(clientId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_startClientAppAuthenticationProcess, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().startClientAppAuthenticationProcess(clientId);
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
      @Override public boolean startClientAppAuthenticationByPasswordProcess(java.lang.String clientId, java.lang.String username, java.lang.String password) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // These writes must stay in the order clientId, username, password, since the stub reads
          // the three strings positionally with no field names.
          _data.writeString(clientId);
          _data.writeString(username);
          _data.writeString(password);
          boolean _status = mRemote.transact(Stub.TRANSACTION_startClientAppAuthenticationByPasswordProcess, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().startClientAppAuthenticationByPasswordProcess(clientId, username, password);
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
      @Override public boolean cancelClientAppAuthenticationProcess() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancelClientAppAuthenticationProcess, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().cancelClientAppAuthenticationProcess();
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
      @Override public boolean registerEventInterface(com.alnolix.dxmobile.token.core.ITokenServiceEventInterface eventInterface) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is sent as a null binder. On the service side it arrives as a null
          // interface, so the implementation receives null rather than an exception being thrown
          // here.
          _data.writeStrongBinder((((eventInterface!=null))?(eventInterface.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerEventInterface, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().registerEventInterface(eventInterface);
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
      @Override public boolean unregisterEventInterface(com.alnolix.dxmobile.token.core.ITokenServiceEventInterface eventInterface) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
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
       * A single default shared by every Proxy of this interface. It is public, so code can also
       * assign it directly and skip the once-only check in setDefaultImpl.
       */
      public static com.alnolix.dxmobile.token.core.ITokenService sDefaultImpl;
    }
    /**
     * Codes are FIRST_CALL_TRANSACTION plus the method's position, and the client and service must
     * agree on them. Inserting a method in the middle renumbers every later method and breaks
     * calls into a service built from the old list.
     */
    static final int TRANSACTION_getAccessTokenValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getAccessTokenExpirationTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getRefreshTokenExpirationTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getMerchantList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getDeviceId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getPpaasBaseUri = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_isAuthenticated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    /**
     * Worked example: FIRST_CALL_TRANSACTION is 1, so logout is sent as code 1 + 7 = 8, and the
     * stub's switch routes code 8 back to logout.
     */
    static final int TRANSACTION_logout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_startClientAppAuthenticationProcess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_startClientAppAuthenticationByPasswordProcess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_cancelClientAppAuthenticationProcess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_registerEventInterface = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    /**
     * The last code is FIRST_CALL_TRANSACTION + 12. A new method should take the next number, 13,
     * after it so that existing codes do not change.
     */
    static final int TRANSACTION_unregisterEventInterface = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    /**
     * Installs the fallback only once: it returns true for the first non-null impl. It returns
     * false, changing nothing, for a null impl or when one is already set. There is no
     * synchronization, so concurrent first calls can race.
     */
    public static boolean setDefaultImpl(com.alnolix.dxmobile.token.core.ITokenService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * Read twice inside each Proxy fallback check, once for the null test and once for the call,
     * so it should not be cleared while calls are running.
     */
    public static com.alnolix.dxmobile.token.core.ITokenService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * The string passed as loginDomain is sent as-is; the stub side receives null when the caller
   * passes null.
   */
  public java.lang.String getAccessTokenValue(java.lang.String loginDomain) throws android.os.RemoteException;
  public long getAccessTokenExpirationTime(java.lang.String loginDomain) throws android.os.RemoteException;
  public long getRefreshTokenExpirationTime(java.lang.String loginDomain) throws android.os.RemoteException;
  public java.lang.String getMerchantList() throws android.os.RemoteException;
  public java.lang.String getDeviceId() throws android.os.RemoteException;
  /**
   * Like getMerchantList and getDeviceId, this takes no argument and returns whatever string the
   * service writes into the reply, null included.
   */
  public java.lang.String getPpaasBaseUri() throws android.os.RemoteException;
  public boolean isAuthenticated(java.lang.String loginDomain) throws android.os.RemoteException;
  public boolean logout(java.lang.String loginDomain) throws android.os.RemoteException;
  public boolean startClientAppAuthenticationProcess(java.lang.String clientId) throws android.os.RemoteException;
  /**
   * The credentials are sent in the request parcel as plain strings, in the argument order shown.
   */
  public boolean startClientAppAuthenticationByPasswordProcess(java.lang.String clientId, java.lang.String username, java.lang.String password) throws android.os.RemoteException;
  public boolean cancelClientAppAuthenticationProcess() throws android.os.RemoteException;
  /**
   * With a Proxy, the callback's binder is what crosses the process boundary, so the same object
   * should be passed to unregisterEventInterface later.
   */
  public boolean registerEventInterface(com.alnolix.dxmobile.token.core.ITokenServiceEventInterface eventInterface) throws android.os.RemoteException;
  public boolean unregisterEventInterface(com.alnolix.dxmobile.token.core.ITokenServiceEventInterface eventInterface) throws android.os.RemoteException;
}
