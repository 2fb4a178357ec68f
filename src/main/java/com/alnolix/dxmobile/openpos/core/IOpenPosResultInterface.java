/*
 * Defines a one-way binder callback that delivers a single result Bundle keyed by the result.*,
 * checking.*, installation.* and call.* constants. Stub.asInterface returns the local object in
 * the same process, or a Proxy otherwise. Proxy.onResult sends the Bundle with FLAG_ONEWAY and
 * does not wait. The remote Stub.onTransact reads the Bundle back and calls the abstract onResult
 * without writing any reply. When the remote side does not handle the code, Proxy passes the
 * Bundle to a process-wide default set once through setDefaultImpl.
 */
package com.alnolix.dxmobile.openpos.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenPosResultInterface extends IInterface {

	static final int VERSION = 2;

	/**
	 * Keys for the result Bundle. The binder code never reads them, so their value types and
	 * meaning are settled only between the sender and the implementation.
	 */
	public static final String RESULT_BOOLEAN_RESULT = "result.BOOLEAN_RESULT";
	public static final String RESULT_ERROR_CODE = "result.ERROR_CODE";
	public static final String RESULT_ERROR_MESSAGE = "result.ERROR_MESSAGE";
	public static final String CHECKING_UPDATE_AVAILABLE = "checking.UPDATE_AVAILABLE";
	public static final String CHECKING_APPLICATION_COUNT = "checking.APPLICATION_COUNT";
	public static final String CHECKING_FIRMWARE_COUNT = "checking.FIRMWARE_COUNT";
	public static final String CHECKING_DATA_FILE_COUNT = "checking.DATA_FILE_COUNT";
	public static final String CHECKING_DELETION_COUNT = "checking.DELETION_COUNT";
	public static final String INSTALLATION_CONTROL_PACKAGE_NAME = "installation.CONTROL_PACKAGE_NAME";
	public static final String INSTALLATION_CONTROL_RETRY_DELAY = "installation.CONTROL_RETRY_DELAY";
	public static final String INSTALLATION_CONTROL_BATTERY_THRESHOLD = "installation.CONTROL_BATTERY_THRESHOLD";
	public static final String INSTALLATION_CONTROL_BATTERY_LEVEL = "installation.CONTROL_BATTERY_LEVEL";
	public static final String CALL_CONTROL_PACKAGE_NAME = "call.CONTROL_PACKAGE_NAME";
	public static final String CALL_CONTROL_RETRY_DELAY = "call.CONTROL_RETRY_DELAY";

	void onResult(Bundle bundle) throws RemoteException;

	/**
	 * The Class Stub.
	 */
	public static abstract class Stub extends Binder implements
	IOpenPosResultInterface {

		/** The Constant DESCRIPTOR. */
		private static final String DESCRIPTOR = "com.alnolix.dxmobile.openpos.core.IOpenPosResultInterface";

		/** The Constant TRANSACTION_onResult. */
		static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registering under DESCRIPTOR lets asInterface return this object directly in the
			// same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IOpenPosResultInterface interface, generating a
		 * proxy if needed.
		 */
		public static IOpenPosResultInterface asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			// A local hit is called directly on the caller's thread, with the caller's own Bundle
			// and no parceling.
			if (((iin != null) && (iin instanceof IOpenPosResultInterface))) {
				return ((IOpenPosResultInterface) iin);
			}
			return new IOpenPosResultInterface.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;

			case TRANSACTION_onResult: {
				// Checks the token Proxy wrote first, then reads the presence flag and the Bundle
				// in the order written.
				data.enforceInterface(DESCRIPTOR);
				Bundle bundle_in = null;
				// A zero flag means the sender passed null, so onResult receives null.
				if ((0 != data.readInt())) {
					bundle_in = (Bundle) Bundle.CREATOR
							.createFromParcel(data);
				}
				// No reply is written, to match the one-way send, so an exception thrown by
				// onResult is not reported back to the sender.
				this.onResult(bundle_in);
				return true;
			}

			}
			// Unhandled codes return false from Binder, which sends a Proxy to the default
			// implementation.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * The Class Proxy.
		 */
		private static class Proxy implements IOpenPosResultInterface {

			/** Fallback used when the remote transaction is not handled. */
			public static IOpenPosResultInterface sDefaultImpl;

			/**
			 * Instantiates a new proxy.
			 * 
			 * @param remote
			 *            the remote
			 */
			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			/** The m remote. */
			private IBinder mRemote;

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Gets the interface descriptor.
			 * 
			 * @return the interface descriptor
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onResult(Bundle bundle) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The 1/0 flag must come before the Bundle, because onTransact reads it first
					// to decide whether a Bundle follows.
					if ((bundle != null)) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// One-way: returns without waiting for onResult to run on the other side.
					boolean _status = mRemote.transact(Stub.TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
					// With a false status and a default set, the same Bundle is handed to the
					// default, which runs synchronously here.
					if (!_status && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().onResult(bundle);
					}
				}
				finally {
					data.recycle();
				}
			}
		}

		/**
		 * Keeps only the first non-null implementation; later or null arguments return false and
		 * change nothing.
		 */
		public static boolean setDefaultImpl(IOpenPosResultInterface impl) {
			if (Stub.Proxy.sDefaultImpl != null) {
				return false;
			}
			if (impl != null) {
				Stub.Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}


		public static IOpenPosResultInterface getDefaultImpl() {
			return Stub.Proxy.sDefaultImpl;
		}
	}
	
	/**
	 * An empty receiver with no binder, usable as the fallback passed to setDefaultImpl.
	 */
	class Default implements IOpenPosResultInterface {
		@Override
		public void onResult(Bundle bundle) throws RemoteException {
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
