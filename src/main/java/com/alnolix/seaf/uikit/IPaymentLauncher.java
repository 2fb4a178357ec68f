/*
 * Defines a Binder IPC contract for reading payment configuration choices (amount length,
 * merchants, services, transactions, currencies, applications, acquirers) and for checking an
 * amount. On the calling side, Stub.asInterface wraps an IBinder: it returns the object itself
 * when it lives in the same process, and otherwise returns a Proxy. The Proxy writes the interface
 * token and the arguments into a Parcel, sends a numbered transaction, then reads the status and
 * the result. On the serving side, a subclass of Stub implements the methods, and onTransact
 * checks the token, rebuilds the arguments, calls the method and writes the reply. Both sides must
 * agree on the transaction numbers and on the parcel layout: the token, then each Parcelable
 * argument as a 1 or 0 presence int followed by its fields, in parameter order.
 */
package com.alnolix.seaf.uikit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alnolix.seaf.uikit.type.amountentryconfig.AcquirerImpl;
import com.alnolix.seaf.uikit.type.amountentryconfig.ApplicationImpl;
import com.alnolix.seaf.uikit.type.amountentryconfig.CurrencyImpl;
import com.alnolix.seaf.uikit.type.amountentryconfig.LauncherResultImpl;
import com.alnolix.seaf.uikit.type.amountentryconfig.MerchantImpl;
import com.alnolix.seaf.uikit.type.amountentryconfig.ServiceImpl;
import com.alnolix.seaf.uikit.type.amountentryconfig.TransactionImpl;

import java.util.List;

/**
 * Interface managing payment configurations.<br>
 * {@hide}<br>
 * Choices : Merchants, services, Applications, Currencies, Acquirers, transactions
 */
public interface IPaymentLauncher extends IInterface
{
	/** Default implementation of IPaymentLauncher, returning empty values. */
	public static class Default implements IPaymentLauncher
	{
		/**
		 * Every Default method answers locally without any IPC: zero for the length, null for each
		 * list and false for validity, so callers that use it as a fallback must accept null
		 * lists.
		 */
		@Override
		public int getAmountMaxLength() throws RemoteException {
			return 0;
		}
		@Override
		public List<MerchantImpl> getMerchants() throws RemoteException {
			return null;
		}
		@Override
		public List<ServiceImpl> getServices(MerchantImpl merchant) throws RemoteException {
			return null;
		}
		@Override
		public List<TransactionImpl> getTransactions(MerchantImpl merchant, ServiceImpl service) throws RemoteException {
			return null;
		}
		@Override
		public List<CurrencyImpl> getCurrencies(MerchantImpl merchant, ServiceImpl service, TransactionImpl transaction) throws RemoteException {
			return null;
		}
		@Override
		public List<AcquirerImpl> getAcquirers(ApplicationImpl application, MerchantImpl merchant) throws RemoteException {
			return null;
		}
		@Override
		public List<ApplicationImpl> getApplications(MerchantImpl merchant) throws RemoteException {
			return null;
		}
		@Override
		public boolean isValidAmount(LauncherResultImpl launcherResult) throws RemoteException {
			return false;
		}
		@Override
		public IBinder asBinder() {
			// No Binder stands behind a Default object, so asBinder has none to return.
			return null;
		}
	}
	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements IPaymentLauncher
	{
		/**
		 * The proxy writes this token first in every request, and enforceInterface checks it on
		 * arrival; attachInterface and queryLocalInterface also key on it, so both processes must
		 * use the identical string.
		 */
		private static final String DESCRIPTOR = "com.alnolix.seaf.uikit.IPaymentLauncher";
		/** Construct the stub object */
		public Stub() 
		{
			// Registering this object under DESCRIPTOR makes queryLocalInterface on this binder
			// return it in the same process, which lets asInterface skip the Proxy and call
			// methods directly with no parceling.
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an IPaymentLauncher interface, generating
		 * a proxy if needed.
		 * @param obj IBinder
		 * @return IPaymentLauncher
		 */
		public static IPaymentLauncher asInterface(IBinder obj)
		{
			if((obj==null))
			{
				// A null binder yields a null interface rather than a Proxy around nothing.
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// queryLocalInterface returns non-null only for a binder attached locally under this
			// descriptor; the instanceof check guards the cast.
			if(((iin!=null)&&(iin instanceof IPaymentLauncher)))
			{
				return ((IPaymentLauncher)iin);
			}
			// The binder belongs to another process, so calls go through a new Proxy that keeps
			// only this binder as its state.
			return new IPaymentLauncher.Stub.Proxy(obj);
		}
		/** {@inheritDoc} */
		@Override
		public IBinder asBinder()
		{
			return this;
		}
		/** {@inheritDoc} */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String descriptor = DESCRIPTOR;
			switch (code)
			{
				case INTERFACE_TRANSACTION:
				{
					// This code is the framework's request for the interface name, so the reply is
					// the descriptor and no token check is made.
					reply.writeString(descriptor);
					return true;
				}
				case TRANSACTION_getAmountMaxLength: {
					// The token is the first item in the request, so it must be checked and
					// consumed before any argument is read; on a mismatch enforceInterface throws
					// SecurityException.
					data.enforceInterface(descriptor);
					int _result = this.getAmountMaxLength();
					// The no-exception header must come before the result, because the proxy calls
					// readException first and only then reads the value.
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getMerchants: {
					data.enforceInterface(descriptor);
					List<MerchantImpl> _result = this.getMerchants();
					reply.writeNoException();
					// writeTypedList writes an element count and then each element; a null list is
					// written as -1, which createTypedArrayList on the proxy turns back into null.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_getServices: {
					data.enforceInterface(descriptor);
					MerchantImpl _arg0;
					// A presence int of 0 means the caller passed null, and any other value means
					// the object's fields follow; for example, getServices(null) arrives as the
					// token followed by a single 0.
					if ((0!=data.readInt())) {
						_arg0 = MerchantImpl.CREATOR.createFromParcel(data);
					}
					else {
						_arg0 = null;
					}
					List<ServiceImpl> _result = this.getServices(_arg0);
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_getTransactions: {
					data.enforceInterface(descriptor);
					MerchantImpl _arg0;
					if ((0!=data.readInt())) {
						_arg0 = MerchantImpl.CREATOR.createFromParcel(data);
					}
					else {
						_arg0 = null;
					}
					// Arguments are read in the same order the proxy writes them, merchant then
					// service; swapping these blocks would parse service bytes as a merchant.
					ServiceImpl _arg1;
					if ((0!=data.readInt())) {
						_arg1 = ServiceImpl.CREATOR.createFromParcel(data);
					}
					else {
						_arg1 = null;
					}
					List<TransactionImpl> _result = this.getTransactions(_arg0, _arg1);
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_getCurrencies: {
					data.enforceInterface(descriptor);
					MerchantImpl _arg0;
					if ((0!=data.readInt())) {
						_arg0 = MerchantImpl.CREATOR.createFromParcel(data);
					}
					else {
						_arg0 = null;
					}
					ServiceImpl _arg1;
					if ((0!=data.readInt())) {
						_arg1 = ServiceImpl.CREATOR.createFromParcel(data);
					}
					else {
						_arg1 = null;
					}
					// With merchant and transaction set and service null, the request holds the
					// token, 1, the merchant fields, 0, 1 and the transaction fields, and these
					// three blocks consume it in exactly that order.
					TransactionImpl _arg2;
					if ((0!=data.readInt())) {
						_arg2 = TransactionImpl.CREATOR.createFromParcel(data);
					}
					else {
						_arg2 = null;
					}
					List<CurrencyImpl> _result = this.getCurrencies(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_getAcquirers: {
					data.enforceInterface(descriptor);
					// Unlike the other calls, getAcquirers sends the application before the
					// merchant, so this order must match the proxy's write order.
					ApplicationImpl _arg0;
					if ((0!=data.readInt())) {
						_arg0 = ApplicationImpl.CREATOR.createFromParcel(data);
					}
					else {
						_arg0 = null;
					}
					MerchantImpl _arg1;
					if ((0!=data.readInt())) {
						_arg1 = MerchantImpl.CREATOR.createFromParcel(data);
					}
					else {
						_arg1 = null;
					}
					List<AcquirerImpl> _result = this.getAcquirers(_arg0, _arg1);
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_getApplications: {
					data.enforceInterface(descriptor);
					MerchantImpl _arg0;
					if ((0!=data.readInt())) {
						_arg0 = MerchantImpl.CREATOR.createFromParcel(data);
					}
					else {
						_arg0 = null;
					}
					List<ApplicationImpl> _result = this.getApplications(_arg0);
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_isValidAmount: {
					data.enforceInterface(descriptor);
					LauncherResultImpl _arg0;
					if ((0!=data.readInt())) {
						_arg0 = LauncherResultImpl.CREATOR.createFromParcel(data);
					}
					else {
						_arg0 = null;
					}
					boolean _result = this.isValidAmount(_arg0);
					reply.writeNoException();
					// A boolean travels as an int, 1 for true and 0 for false; the proxy treats
					// any nonzero value as true.
					reply.writeInt(((_result)?(1):(0)));
					return true;
				}
				default: {
					// Codes outside this table go to Binder's own handling, which returns false
					// for codes it does not know; a false result is what can send the proxy to the
					// default implementation.
					return super.onTransact(code, data, reply, flags);
				}
			}
		}
		/** @hide @internal */
		static final int TRANSACTION_getAmountMaxLength = (IBinder.FIRST_CALL_TRANSACTION + 0);
		/** @hide @internal */
		static final int TRANSACTION_getMerchants = (IBinder.FIRST_CALL_TRANSACTION + 1);
		/** @hide @internal */
		static final int TRANSACTION_getServices = (IBinder.FIRST_CALL_TRANSACTION + 2);
		/** @hide @internal */
		static final int TRANSACTION_getTransactions = (IBinder.FIRST_CALL_TRANSACTION + 3);
		/** @hide @internal */
		static final int TRANSACTION_getCurrencies = (IBinder.FIRST_CALL_TRANSACTION + 4);
		/** @hide @internal */
		static final int TRANSACTION_getAcquirers = (IBinder.FIRST_CALL_TRANSACTION + 5);
		/** @hide @internal */
		static final int TRANSACTION_getApplications = (IBinder.FIRST_CALL_TRANSACTION + 6);
		/** @hide @internal */
		static final int TRANSACTION_isValidAmount = (IBinder.FIRST_CALL_TRANSACTION + 7);
		/** @hide @internal */
		private static class Proxy implements IPaymentLauncher {
			/**
			 * This single static slot is shared by every Proxy; setDefaultImpl fills it and
			 * getDefaultImpl reads it.
			 */
			public static IPaymentLauncher sDefaultImpl;
			private IBinder mRemote;
			Proxy(IBinder remote) {
				mRemote = remote;
			}
			/** {@inheritDoc} */
			@Override
			public IBinder asBinder() {
				// Returns the remote binder and not the proxy, so asInterface on this result
				// builds another Proxy around the same binder.
				return mRemote;
			}
			/**
			 * Interface token.
			 * @return String
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			/** {@inheritDoc} */
			@Override
			public int getAmountMaxLength() throws RemoteException {
				Parcel _data = Parcel.obtain();
				// Both parcels come from the Parcel pool and are returned in the finally block on
				// every path, including the early fallback return and any thrown exception.
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes this a blocking two-way call that waits for the reply; transact
					// returns false when the serving side does not handle the code.
					boolean _status = mRemote.transact(TRANSACTION_getAmountMaxLength, _data, _reply, 0);
					// The fallback runs only when the transaction went unhandled and a default has
					// been installed; its value is returned in place of any reply data.
					if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
						return IPaymentLauncher.Stub.getDefaultImpl().getAmountMaxLength();
					}
					// readException reads the status header and rethrows an exception the service
					// recorded, so it must precede reading the result.
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/** {@inheritDoc} */
			@Override
			public List<MerchantImpl> getMerchants() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<MerchantImpl> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(TRANSACTION_getMerchants, _data, _reply, 0);
					if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
						return IPaymentLauncher.Stub.getDefaultImpl().getMerchants();
					}
					_reply.readException();
					// A reply count of -1 gives a null list here rather than an empty one, so
					// callers must handle both.
					_result = _reply.createTypedArrayList(MerchantImpl.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/** {@inheritDoc} */
			@Override
			public List<ServiceImpl> getServices(MerchantImpl merchant) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<ServiceImpl> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The 1 or 0 presence int lets onTransact tell a null merchant from an object
					// and decide whether to unparcel fields.
					if (merchant != null) {
						_data.writeInt(1);
						merchant.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(TRANSACTION_getServices, _data, _reply, 0);
					if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
						// The fallback gets the caller's original objects, not the parcel that was
						// already filled.
						return IPaymentLauncher.Stub.getDefaultImpl().getServices(merchant);
					}
					_reply.readException();
					_result = _reply.createTypedArrayList(ServiceImpl.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/** {@inheritDoc} */
			@Override
			public List<TransactionImpl> getTransactions(MerchantImpl merchant, ServiceImpl service) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<TransactionImpl> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (merchant != null) {
						_data.writeInt(1);
						merchant.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					// Service is written after merchant, matching the read order in onTransact's
					// getTransactions case.
					if (service != null) {
						_data.writeInt(1);
						service.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(TRANSACTION_getTransactions, _data, _reply, 0);
					if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
						return IPaymentLauncher.Stub.getDefaultImpl().getTransactions(merchant, service);
					}
					_reply.readException();
					_result = _reply.createTypedArrayList(TransactionImpl.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/** {@inheritDoc} */
			@Override
			public List<CurrencyImpl> getCurrencies(MerchantImpl merchant, ServiceImpl service, TransactionImpl transaction) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<CurrencyImpl> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (merchant != null) {
						_data.writeInt(1);
						merchant.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if (service != null) {
						_data.writeInt(1);
						service.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					// The transaction object goes last, after merchant and service, as the third
					// presence int and its fields.
					if (transaction != null) {
						_data.writeInt(1);
						transaction.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(TRANSACTION_getCurrencies, _data, _reply, 0);
					if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
						return IPaymentLauncher.Stub.getDefaultImpl().getCurrencies(merchant, service, transaction);
					}
					_reply.readException();
					_result = _reply.createTypedArrayList(CurrencyImpl.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/** {@inheritDoc} */
			@Override
			public List<AcquirerImpl> getAcquirers(ApplicationImpl application, MerchantImpl merchant) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<AcquirerImpl> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Application is written before merchant here, the reverse of the other
					// methods, and onTransact reads them in this same order.
					if (application != null) {
						_data.writeInt(1);
						// Flag 0 passed to writeToParcel marks this as an argument, not a return
						// value.
						application.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if (merchant != null) {
						_data.writeInt(1);
						merchant.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(TRANSACTION_getAcquirers, _data, _reply, 0);
					if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
						return IPaymentLauncher.Stub.getDefaultImpl().getAcquirers(application, merchant);
					}
					_reply.readException();
					_result = _reply.createTypedArrayList(AcquirerImpl.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/** {@inheritDoc} */
			@Override
			public List<ApplicationImpl> getApplications(MerchantImpl merchant) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<ApplicationImpl> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (merchant != null) {
						_data.writeInt(1);
						merchant.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(TRANSACTION_getApplications, _data, _reply, 0);
					if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
						return IPaymentLauncher.Stub.getDefaultImpl().getApplications(merchant);
					}
					_reply.readException();
					// The reply was written with writeTypedList, so it is decoded with the
					// matching ApplicationImpl creator.
					_result = _reply.createTypedArrayList(ApplicationImpl.CREATOR);
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/** {@inheritDoc} */
			@Override
			public boolean isValidAmount(LauncherResultImpl launcherResult) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null launcherResult is sent as a lone 0, and onTransact then passes null
					// to isValidAmount.
					if (launcherResult != null) {
						_data.writeInt(1);
						launcherResult.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(TRANSACTION_isValidAmount, _data, _reply, 0);
					if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
						return IPaymentLauncher.Stub.getDefaultImpl().isValidAmount(launcherResult);
					}
					_reply.readException();
					// Any nonzero int reads as true, matching the 1 or 0 that onTransact writes.
					_result = (0!=_reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
		/** @hide @internal */
		public static boolean setDefaultImpl(IPaymentLauncher impl) {
			// Only the first non-null implementation is stored; later calls return false and leave
			// it unchanged, and null is always refused.
			if (Stub.Proxy.sDefaultImpl == null && impl != null) {
				Stub.Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}
		/** @hide @internal */
		public static IPaymentLauncher getDefaultImpl() {
			// Returns null until setDefaultImpl has succeeded, which disables the fallback in
			// every proxy method.
			return Stub.Proxy.sDefaultImpl;
		}
	}
	/**
	 * Retrieve the application maximal amount length
	 * @return Application max amount length
	 */
	public int getAmountMaxLength() throws RemoteException;
	/**
	 * Retrieve the merchants list
	 * @return Available merchants list
	 */
	public List<MerchantImpl> getMerchants() throws RemoteException;

	/**
	 * Retrieve the services list for a given merchant
	 * @param merchant {@link MerchantImpl}
	 * @return Available services list for this merchant
	 */
	public List<ServiceImpl> getServices(MerchantImpl merchant) throws RemoteException;
	/**
	 * Retrieve the transactions types for a given merchant and service
	 * @param merchant {@link MerchantImpl}
	 * @param service {@link ServiceImpl}
	 * @return Available transactions list
	 */
	public List<TransactionImpl> getTransactions(MerchantImpl merchant, ServiceImpl service) throws RemoteException;
	/**
	 * Retrieve the currencies list for a given merchant, service and transaction
	 * @param merchant {@link MerchantImpl}
	 * @param service {@link ServiceImpl}
	 * @param transactionImpl {@link TransactionImpl}
	 * @return Available currencies list
	 */
	public List<CurrencyImpl> getCurrencies(MerchantImpl merchant, ServiceImpl service, TransactionImpl transactionImpl) throws RemoteException;
	/**
	 * Retrieve the acquirers list for a given application and merchant
	 * @param application {@link ApplicationImpl}
	 * @param merchant {@link MerchantImpl}
	 * @return Available acquirers list
	 */
	public List<AcquirerImpl> getAcquirers(ApplicationImpl application, MerchantImpl merchant) throws RemoteException;
	/**
	 * Retrieve the applications list for a given merchant
	 * @param merchant {@link MerchantImpl}
	 * @return Available applications list
	 */
	public List<ApplicationImpl> getApplications(MerchantImpl merchant) throws RemoteException;
	/**
	 * Checks if the given amount is valid.
	 * @param launcherResult containing all set configurations and amount that must be checked.
	 * @return <code>True</code> if the amount is valid, <code>False</code> otherwise.
	 */
	public boolean isValidAmount(LauncherResultImpl launcherResult) throws RemoteException;
}
