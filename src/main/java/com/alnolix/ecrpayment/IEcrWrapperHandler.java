/*
 * Defines a callback contract that reports the result of a payment as an EcrTransactionResult over
 * Android Binder IPC. The receiver subclasses Stub, and its onTransact unparcels the result, calls
 * transactionDone and writes a no-exception reply. asInterface gives a caller either the local
 * object or a Proxy. The Proxy marshals the result and blocks until the receiver replies, then
 * rethrows any exception the reply carries. Default ignores results.
 */
package com.alnolix.ecrpayment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alnolix.ecrpayment.data.EcrTransactionResult;

/**
 * The methods notifies the calling class of the result of a payment.
 */
@SuppressWarnings("unused")
public interface IEcrWrapperHandler  extends IInterface {

	void transactionDone(EcrTransactionResult transaction) throws RemoteException;

	abstract class Stub extends Binder implements IEcrWrapperHandler {
		private static final String DESCRIPTOR = "com.alnolix.ecrpayment.IEcrWrapperHandler";
		static final int TRANSACTION_transactionDone = 1;

		public Stub() {this.attachInterface(this, DESCRIPTOR);}

		/**
		 * Returns null for a null binder, the in-process handler when queryLocalInterface finds
		 * one, and otherwise a Proxy around the remote binder.
		 */
		@SuppressWarnings("unused")
		public static IEcrWrapperHandler asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
				if (iface != null && iface instanceof IEcrWrapperHandler) {
					return (IEcrWrapperHandler) iface;
				} else {
					return new Proxy(obj);
				}
			}
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_transactionDone: {
				data.enforceInterface(DESCRIPTOR);
				EcrTransactionResult arg0;
				// Presence flag written by Proxy.transactionDone: 0 stands for a null result, and
				// any other value means parcelled result data follows.
				if (0 != data.readInt()) {
					arg0 = EcrTransactionResult.CREATOR.createFromParcel(data);
				} else {
					arg0 = null;
				}
				this.transactionDone(arg0);
				// Proxy.transactionDone calls readException on this reply, and this header lets
				// that call return normally.
				reply.writeNoException();
				return true;
			}
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		/**
		 * Sets the fallback at most once: a null argument or any later call leaves it unchanged
		 * and returns false.
		 */
		public static boolean setDefaultImpl(IEcrWrapperHandler impl) {
			if (Proxy.sDefaultImpl == null && impl != null) {
				Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static IEcrWrapperHandler getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		private static class Proxy implements IEcrWrapperHandler {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void transactionDone(EcrTransactionResult transaction) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (transaction != null) {
						data.writeInt(1);
						transaction.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// Flags of 0 make this call synchronous, so the thread waits until the
					// receiver's onTransact has returned.
					boolean status = this.mRemote.transact(Stub.TRANSACTION_transactionDone, data, reply, 0);
					// When transact returns false, the result goes to the default implementation
					// if one is set, and the reply is not read.
					if (!status && getDefaultImpl() != null) {
						getDefaultImpl().transactionDone(transaction);
						return;
					}
					// Rethrows in this process any exception that the receiver's side wrote into
					// the reply.
					reply.readException();
				} finally {
					// Both parcels come from Parcel.obtain, so they are recycled even when
					// transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			public static IEcrWrapperHandler sDefaultImpl;
		}
	}

	class Default implements IEcrWrapperHandler {
		public android.os.IBinder asBinder() {
			return null;
		}

		@Override
		public void transactionDone(EcrTransactionResult transaction) throws RemoteException {

		}
	}
}
