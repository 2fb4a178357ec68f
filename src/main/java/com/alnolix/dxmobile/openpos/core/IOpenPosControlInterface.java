/*
 * Defines a binder contract through which another process asks whether an installation or a call
 * may go ahead. The caller passes an input Bundle keyed by the control.* constants and gets back a
 * boolean plus an output Bundle. Stub.asInterface turns an IBinder into the local object when it
 * lives in the same process, or into a Proxy otherwise. Proxy packs the input into a Parcel; the
 * remote Stub.onTransact unpacks it, runs the abstract method on a fresh Bundle, and writes the
 * boolean and that Bundle back, which Proxy loads into the caller's out_bundle. When the remote
 * side does not handle a code, Proxy falls back to a process-wide default set once through
 * setDefaultImpl.
 */
package com.alnolix.dxmobile.openpos.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IOpenPosControlInterface extends IInterface {

	static final int VERSION = 2;
	
	/**
	 * Keys for the input and output Bundles; both sides must use the same strings, because a
	 * Bundle lookup under any other key finds nothing.
	 */
	public static final String CONTROL_LOGICAL_ID = "control.LOGICAL_ID";
	public static final String CONTROL_MERCHANT_ID = "control.MERCHANT_ID";
	public static final String CONTROL_CUSTOMER_ID = "control.CUSTOMER_ID";
	public static final String CONTROL_APPLICATION_VERSION_NAME = "control.APPLICATION_VERSION_NAME";
	public static final String CONTROL_APPLICATION_VERSION_CODE = "control.APPLICATION_VERSION_CODE";
	public static final String CONTROL_APPLICATION_PACKAGE = "control.APPLICATION_PACKAGE";
	public static final String CONTROL_CALLING_APPLICATION_NAME = "control.CALLING_APPLICATION_NAME";
	public static final String CONTROL_CALLING_APPLICATION_VERSION = "control.CALLING_APPLICATION_VERSION";
	public static final String CONTROL_CALL_REASON = "control.CALL_REASON";
	public static final String CONTROL_RESULT_RETRY_DELAY = "control.RESULT_RETRY_DELAY";
	public static final String CONTROL_RESULT_MESSAGE = "control.RESULT_MESSAGE";
	public static final String CONTROL_PARAMETER_TARGET = "control.PARAMETER_TARGET";
	public static final String CONTROL_PARAMETER_FILE_NAME = "control.PARAMETER_FILE_NAME";
	public static final String CONTROL_FIRMWARE_FILE_NAME = "control.FIRMWARE_FILE_NAME";
	public static final String CONTROL_PARAMETER_INSTALLATION_LIST = "control.PARAMETER_INSTALLATION_LIST";
	public static final String CONTROL_FIRMWARE_INSTALLATION_LIST = "control.FIRMWARE_INSTALLATION_LIST";
	public static final String CONTROL_APPLICATION_INSTALLATION_LIST = "control.APPLICATION_INSTALLATION_LIST";
	public static final String CONTROL_APPLICATION_DELETION_LIST = "control.APPLICATION_DELETION_LIST";
	public static final String CONTROL_ACTIVITY_MASK = "control.ACTIVITY_MASK";

	/**
	 * Blocking two-way call. Across processes, out_bundle receives what the implementation put
	 * into its own Bundle, so callers must pass a non-null out_bundle.
	 */
	boolean performInstallationControl (Bundle input_bundle, Bundle out_bundle) throws RemoteException;

	boolean performCallControl (Bundle input_bundle, Bundle out_bundle) throws RemoteException;

	/**
	 * The Class Stub.
	 */
	public static abstract class Stub extends Binder implements
			IOpenPosControlInterface {

		/** The Constant DESCRIPTOR. */
		private static final String DESCRIPTOR = "com.alnolix.dxmobile.openpos.core.IOpenPosControlInterface";

		/** The Constant TRANSACTION_performInstallationControl. */
		static final int TRANSACTION_performInstallationControl = (IBinder.FIRST_CALL_TRANSACTION + 0);

		/** The Constant TRANSACTION_performCallControl. */
		static final int TRANSACTION_performCallControl = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it, so callers in the same process get this object itself and skip
            // parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        
        /**
         * Cast an IBinder object into an IOpenPosControlInterface interface, generating
         * a proxy if needed.
         */
		public static IOpenPosControlInterface asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			// A local hit is returned as is, so calls are plain method calls and both Bundles are
			// the caller's own objects. Any other binder is wrapped in a new Proxy on each call.
			if (((iin != null) && (iin instanceof IOpenPosControlInterface))) {
				return ((IOpenPosControlInterface) iin);
			}
			return new IOpenPosControlInterface.Stub.Proxy(obj);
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

			case TRANSACTION_performInstallationControl: {
				// Throws unless the Parcel starts with the token Proxy wrote with
				// writeInterfaceToken, which keeps the reads in line: token, presence flag, then
				// the Bundle.
				data.enforceInterface(DESCRIPTOR);
				Bundle bundle_in = null;
				// A zero flag means the caller passed null, so the implementation receives a null
				// input Bundle and must cope with it.
				if ((0 != data.readInt())) {
					bundle_in = (Bundle) Bundle.CREATOR.createFromParcel(data);
				}
				// The output Bundle always starts empty here; whatever the implementation adds is
				// exactly what the caller gets.
				Bundle bundle_out = new Bundle();
				boolean result = this.performInstallationControl(bundle_in, bundle_out);
				reply.writeNoException();
				// Proxy reads the reply in this order: no-exception header, result as 1 or 0, a
				// presence flag that is always 1, then the Bundle. For example, a true result with
				// one entry gives the header, 1, 1, then that one-entry Bundle.
				reply.writeInt(((result) ? (1) : (0)));
				reply.writeInt(1);
				bundle_out.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}

			case TRANSACTION_performCallControl: {
				data.enforceInterface(DESCRIPTOR);
				Bundle bundle_in = null;
				if ((0 != data.readInt())) {
					bundle_in = (Bundle) Bundle.CREATOR.createFromParcel(data);
				}
				Bundle bundle_out = new Bundle();
				boolean result = this.performCallControl(bundle_in, bundle_out);
				reply.writeNoException();
				reply.writeInt(((result) ? (1) : (0)));
				reply.writeInt(1);
				bundle_out.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			}
			// Binder reports unknown codes as unhandled, and that false status is what makes a
			// Proxy try the default implementation.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * The Class Proxy.
		 */
		private static class Proxy implements IOpenPosControlInterface {

			/** Fallback used when the remote transaction is not handled. */
			public static IOpenPosControlInterface sDefaultImpl;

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
				// Returns the remote binder rather than this Proxy, so what is handed on is the
				// real connection.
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
			public boolean performInstallationControl (Bundle input_bundle, Bundle out_bundle) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The 1/0 flag mirrors the check in onTransact; a null input is sent as 0 with
					// no Bundle after it.
					if ((input_bundle != null)) {
						data.writeInt(1);
						input_bundle.writeToParcel(data, 0);
					}
					else {
						data.writeInt(0);
					}
					// Blocks until the other side replies; a false status means the remote side
					// did not handle this code.
					boolean _status = mRemote.transact(Stub.TRANSACTION_performInstallationControl, data, _reply, 0);
					// With a default set, the call is passed to it with the same arguments and the
					// reply is never read.
					if (!_status && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().performInstallationControl(input_bundle, out_bundle);
					}
					// Rethrows here any exception the remote side wrote into the reply; otherwise
					// it steps past the header to the result.
					_reply.readException();
					_result = (0 != _reply.readInt());
					// Loads into the caller's existing out_bundle, so the caller keeps its own
					// reference. A null out_bundle would throw here, since the Stub above always
					// writes the flag as 1.
					if ((0 != _reply.readInt())) {
						out_bundle.readFromParcel(_reply);
					}
				}
				finally {
					// Both pooled Parcels go back on every path, including the early default
					// return and exceptions.
					_reply.recycle();
					data.recycle();
				}
				return _result;
			}


			@Override
			public boolean performCallControl(Bundle input_bundle,
					Bundle out_bundle) throws RemoteException {
				// Same wire layout and same fallback as performInstallationControl, only under its
				// own transaction code.
				Parcel data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if ((input_bundle != null)) {
						data.writeInt(1);
						input_bundle.writeToParcel(data, 0);
					}
					else {
						data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_performCallControl, data, _reply, 0);
					if (!_status && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().performCallControl(input_bundle, out_bundle);
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
					if ((0 != _reply.readInt())) {
						out_bundle.readFromParcel(_reply);
					}
				}
				finally {
					_reply.recycle();
					data.recycle();
				}
				return _result;
			}
		}

        /**
         * Accepts only the first non-null implementation; later calls, and null, return false and
         * leave it as it is. The value lives in Proxy's static field, so it serves every Proxy of
         * this interface in the process.
         */
        public static boolean setDefaultImpl(IOpenPosControlInterface impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                return false;
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        public static IOpenPosControlInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
	}

	/**
	 * Returns false for both calls, leaves out_bundle untouched and has no binder, which makes it
	 * usable as the fallback given to setDefaultImpl.
	 */
	class Default implements IOpenPosControlInterface {
		@Override
		public boolean performInstallationControl (Bundle input_bundle, Bundle out_bundle) throws RemoteException {
			return false;
		}

		public boolean performCallControl(Bundle input_bundle, Bundle out_bundle) throws RemoteException {
			return false;
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
