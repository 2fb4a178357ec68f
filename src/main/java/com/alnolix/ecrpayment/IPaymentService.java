/*
 * Binder interface of PaymentService for the ECR wrapper, kept by hand in the form the aidl tool
 * writes.
 */
package com.alnolix.ecrpayment;
/**
 * Payment service the ECR wrapper binds (PaymentService). Each call first checks the caller
 * (checkSign); requests and results travel as EcrTransaction parcels.
 */
public interface IPaymentService extends android.os.IInterface
{
  /** Default implementation for IPaymentService. */
  public static class Default implements com.alnolix.ecrpayment.IPaymentService
  {
    /**
     * Fallback whose methods return 0, false, null or nothing without any IPC. A proxy turns to it
     * only after setDefaultImpl installed it and a transact call reports its code unhandled.
     */
    @Override public long startTransaction(com.alnolix.ecrpayment.data.EcrTransactionRequest ecrTrans) throws android.os.RemoteException
    {
      return 0L;
    }
    @Override public boolean abortTransaction() throws android.os.RemoteException
    {
      return false;
    }
    @Override public com.alnolix.ecrpayment.data.EcrTransactionResult recoverTransaction(long recoverId) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void setEcrWrapperHandler(com.alnolix.ecrpayment.IEcrWrapperHandler ecrWrapperHandler) throws android.os.RemoteException
    {
    }
    /**
     * Returns null rather than an empty list, so callers that reach this fallback must handle a
     * null currency list.
     */
    @Override public java.util.List<com.alnolix.ecrpayment.data.Currency> getAvailableCurrencies() throws android.os.RemoteException
    {
      return null;
    }
    @Override public int[] getAvailablePaymentMeans() throws android.os.RemoteException
    {
      return null;
    }
    @Override public int[] getAvailableTransactionTypes() throws android.os.RemoteException
    {
      return null;
    }
    @Override public boolean checkSign() throws android.os.RemoteException
    {
      return false;
    }
    /**
     * No binder stands behind this object, so asBinder gives null.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.alnolix.ecrpayment.IPaymentService
  {
    /**
     * Interface token: every proxy request starts with it and onTransact checks it with
     * enforceInterface. Both processes must use the same string, or each call fails the check.
     */
    private static final java.lang.String DESCRIPTOR = "com.alnolix.ecrpayment.IPaymentService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering under DESCRIPTOR makes queryLocalInterface on this binder return the stub
      // itself, which asInterface relies on to skip the proxy inside one process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.alnolix.ecrpayment.IPaymentService interface,
     * generating a proxy if needed.
     */
    public static com.alnolix.ecrpayment.IPaymentService asInterface(android.os.IBinder obj)
    {
      // A null binder, for example before the service is connected, yields null rather than a
      // proxy.
      if ((obj==null)) {
        return null;
      }
      // Inside the service's own process the binder is the stub, so calls go straight to it
      // without parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.alnolix.ecrpayment.IPaymentService))) {
        return ((com.alnolix.ecrpayment.IPaymentService)iin);
      }
      // Any other binder belongs to another process, so each call will be marshalled through
      // Proxy.
      return new com.alnolix.ecrpayment.IPaymentService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Unpacks arguments in the exact order Proxy wrote them. For every handled code it writes the
     * no-exception header before the result and returns true.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Lets a client ask for the descriptor without an interface token check.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_startTransaction:
        {
          data.enforceInterface(descriptor);
          com.alnolix.ecrpayment.data.EcrTransactionRequest _arg0;
          // A leading presence marker: 1 means a request body follows, 0 means the caller passed
          // null, and null then reaches startTransaction.
          if ((0!=data.readInt())) {
            _arg0 = com.alnolix.ecrpayment.data.EcrTransactionRequest.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          long _result = this.startTransaction(_arg0);
          // The header must come before the result because Proxy calls readException first and
          // only then reads the value.
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_abortTransaction:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.abortTransaction();
          reply.writeNoException();
          // Booleans travel as an int, 1 for true and 0 for false, and Proxy reads any nonzero
          // value as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_recoverTransaction:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          _arg0 = data.readLong();
          com.alnolix.ecrpayment.data.EcrTransactionResult _result = this.recoverTransaction(_arg0);
          reply.writeNoException();
          // A null result is sent as marker 0 with no body, which Proxy turns back into null.
          if ((_result!=null)) {
            reply.writeInt(1);
            // This flag tells writeToParcel that the object is being written as a call's return
            // value.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_setEcrWrapperHandler:
        {
          data.enforceInterface(descriptor);
          com.alnolix.ecrpayment.IEcrWrapperHandler _arg0;
          // The handler arrives as a binder reference, not a copy, and is wrapped through
          // IEcrWrapperHandler.Stub.asInterface before the implementation gets it.
          _arg0 = com.alnolix.ecrpayment.IEcrWrapperHandler.Stub.asInterface(data.readStrongBinder());
          this.setEcrWrapperHandler(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getAvailableCurrencies:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.alnolix.ecrpayment.data.Currency> _result = this.getAvailableCurrencies();
          reply.writeNoException();
          // writeTypedList writes a length followed by each Currency. A null list goes out as
          // length -1, which createTypedArrayList on the proxy turns back into null.
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_getAvailablePaymentMeans:
        {
          data.enforceInterface(descriptor);
          int[] _result = this.getAvailablePaymentMeans();
          reply.writeNoException();
          // The int array uses the same length prefix, so null arrives as null and an empty array
          // as an empty array.
          reply.writeIntArray(_result);
          return true;
        }
        case TRANSACTION_getAvailableTransactionTypes:
        {
          data.enforceInterface(descriptor);
          int[] _result = this.getAvailableTransactionTypes();
          reply.writeNoException();
          reply.writeIntArray(_result);
          return true;
        }
        case TRANSACTION_checkSign:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.checkSign();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        default:
        {
          // Codes not handled above go to Binder.onTransact. It returns false for a code it does
          // not know, and the caller's transact then reports false.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side: each method writes the token and arguments into a pooled Parcel, makes a
     * blocking transact on mRemote and reads the reply in the order onTransact wrote it.
     */
    private static class Proxy implements com.alnolix.ecrpayment.IPaymentService
    {
      /**
       * The remote service's binder. Every method sends its call through it.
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
      @Override public long startTransaction(com.alnolix.ecrpayment.data.EcrTransactionRequest ecrTrans) throws android.os.RemoteException
      {
        // Both parcels come from Parcel's pool and are recycled in the finally block, even when
        // transact or readException throws, so neither may be used after the method returns.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Mirrors the marker onTransact reads: 1 followed by the request body, or 0 alone for
          // null.
          if ((ecrTrans!=null)) {
            _data.writeInt(1);
            ecrTrans.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Flag 0 makes the call synchronous, so this thread waits for the reply. transact
          // returns false when the service did not handle the code.
          boolean _status = mRemote.transact(Stub.TRANSACTION_startTransaction, _data, _reply, 0);
          // An unhandled code goes to the default set through setDefaultImpl, if one exists.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().startTransaction(ecrTrans);
          }
          // readException rethrows an exception the service wrote in place of the no-exception
          // header. Only after it can the result be read.
          _reply.readException();
          _result = _reply.readLong();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean abortTransaction() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_abortTransaction, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().abortTransaction();
          }
          _reply.readException();
          // Any nonzero int reads as true.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.alnolix.ecrpayment.data.EcrTransactionResult recoverTransaction(long recoverId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.alnolix.ecrpayment.data.EcrTransactionResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(recoverId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_recoverTransaction, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().recoverTransaction(recoverId);
          }
          _reply.readException();
          // Marker 0 means the service returned null, so callers of recoverTransaction must handle
          // a null result.
          if ((0!=_reply.readInt())) {
            _result = com.alnolix.ecrpayment.data.EcrTransactionResult.CREATOR.createFromParcel(_reply);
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
      @Override public void setEcrWrapperHandler(com.alnolix.ecrpayment.IEcrWrapperHandler ecrWrapperHandler) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null handler is sent as a null binder reference rather than being refused here.
          _data.writeStrongBinder((((ecrWrapperHandler!=null))?(ecrWrapperHandler.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setEcrWrapperHandler, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setEcrWrapperHandler(ecrWrapperHandler);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.util.List<com.alnolix.ecrpayment.data.Currency> getAvailableCurrencies() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.alnolix.ecrpayment.data.Currency> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAvailableCurrencies, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAvailableCurrencies();
          }
          _reply.readException();
          // Gives null when the service sent a null list.
          _result = _reply.createTypedArrayList(com.alnolix.ecrpayment.data.Currency.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int[] getAvailablePaymentMeans() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAvailablePaymentMeans, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAvailablePaymentMeans();
          }
          _reply.readException();
          // Gives null when the service sent a null array.
          _result = _reply.createIntArray();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int[] getAvailableTransactionTypes() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAvailableTransactionTypes, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAvailableTransactionTypes();
          }
          _reply.readException();
          _result = _reply.createIntArray();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean checkSign() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_checkSign, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().checkSign();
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
       * One static fallback shared by every proxy in the process. It is set only through
       * setDefaultImpl.
       */
      public static com.alnolix.ecrpayment.IPaymentService sDefaultImpl;
    }
    /**
     * Each code is FIRST_CALL_TRANSACTION plus the method's position, 0 to 7. Client and service
     * must agree on these, so inserting a method anywhere but at the end shifts the codes and
     * mismatches peers built with the old order.
     */
    static final int TRANSACTION_startTransaction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_abortTransaction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_recoverTransaction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_setEcrWrapperHandler = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getAvailableCurrencies = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getAvailablePaymentMeans = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getAvailableTransactionTypes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_checkSign = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    /**
     * Stores impl only when none is stored yet and impl is non-null, returning true just then. A
     * second call keeps the first fallback and returns false.
     */
    public static boolean setDefaultImpl(com.alnolix.ecrpayment.IPaymentService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.alnolix.ecrpayment.IPaymentService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * The request may be null; it travels with a presence marker and reaches the service as null.
   */
  public long startTransaction(com.alnolix.ecrpayment.data.EcrTransactionRequest ecrTrans) throws android.os.RemoteException;
  public boolean abortTransaction() throws android.os.RemoteException;
  /**
   * May return null, which travels as marker 0 and reaches the caller as null.
   */
  public com.alnolix.ecrpayment.data.EcrTransactionResult recoverTransaction(long recoverId) throws android.os.RemoteException;
  /**
   * Passing null sends a null binder reference.
   */
  public void setEcrWrapperHandler(com.alnolix.ecrpayment.IEcrWrapperHandler ecrWrapperHandler) throws android.os.RemoteException;
  public java.util.List<com.alnolix.ecrpayment.data.Currency> getAvailableCurrencies() throws android.os.RemoteException;
  public int[] getAvailablePaymentMeans() throws android.os.RemoteException;
  public int[] getAvailableTransactionTypes() throws android.os.RemoteException;
  public boolean checkSign() throws android.os.RemoteException;
}
