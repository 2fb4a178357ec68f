/*
 * Defines a one-way binder callback that delivers progress Bundles keyed by the event.* constants
 * and tagged with one of the EVENT_TYPE_* codes. Stub.asInterface hands back the local object in
 * the same process, or a Proxy otherwise. Proxy.onEvent sends the Bundle with FLAG_ONEWAY, so it
 * does not wait for Stub.onTransact on the other side to unpack it and call the abstract onEvent.
 * Nothing is returned, and no exception travels back across processes. A process-wide fallback set
 * once with setDefaultImpl is used when the remote side does not handle the code.
 */
package com.alnolix.dxmobile.openpos.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenPosEventInterface extends IInterface {

	static final int VERSION = 1;

	/**
	 * Keys for the event Bundle; neither Stub nor Proxy reads them, so keeping them in step is
	 * left to sender and receiver.
	 */
	public static final String EVENT_TYPE = "event.TYPE";
	public static final String EVENT_ERROR_CODE = "event.ERROR_CODE";
	public static final String EVENT_ERROR_MESSAGE = "event.ERROR_MESSAGE";
	public static final String EVENT_ERROR_STATUS = "event.ERROR_STATUS";
	public static final String EVENT_FILE_NAME = "event.FILE_NAME";
	public static final String EVENT_FILE_TOTAL_BYTES = "event.TOTAL_BYTES";
	public static final String EVENT_FILE_PROCESSED_BYTES = "event.PROCESSED_BYTES";
	public static final String EVENT_SERVER_ID = "event.SERVER_ID";
	public static final String EVENT_SERVER_VERSION = "event.SERVER_VERSION";

	/**
	 * Values stored under EVENT_TYPE. Each start code is followed by its end code one higher, as
	 * with 0x1e and 0x1f.
	 */
	public static final int EVENT_TYPE_CONNECTION_START = 0x00;
	public static final int EVENT_TYPE_CONNECTION_END = 0x01;
	public static final int EVENT_TYPE_HANDSHAKE_START = 0x0a;
	public static final int EVENT_TYPE_HANDSHAKE_END = 0x0b;
	public static final int EVENT_TYPE_DISCONNECTION_START = 0x14;
	public static final int EVENT_TYPE_DISCONNECTION_END = 0x15;
	public static final int EVENT_TYPE_INSTALLATION_START = 0x1e;
	public static final int EVENT_TYPE_INSTALLATION_END = 0x1f;
	public static final int EVENT_TYPE_FILE_DOWNLOAD = 0x28;
	public static final int EVENT_TYPE_FILE_UPLOAD = 0x29;
	public static final int EVENT_TYPE_ERROR = 0x32;

	void onEvent (Bundle bundle) throws RemoteException;

	/**
	 * The Class Stub.
	 */
	public static abstract class Stub extends Binder implements
	IOpenPosEventInterface {

		/** The Constant DESCRIPTOR. */
		private static final String DESCRIPTOR = "com.alnolix.dxmobile.openpos.core.IOpenPosEventInterface";

		/** The Constant TRANSACTION_onEvent. */
		static final int TRANSACTION_onEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering under DESCRIPTOR lets asInterface return this object directly to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IOpenPosEventInterface interface, generating
         * a proxy if needed.
         */
		public static IOpenPosEventInterface asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			// A local hit is used as is, so the Bundle reaches onEvent without parceling, and the
			// call runs synchronously on the caller's thread.
			if (((iin != null) && (iin instanceof IOpenPosEventInterface))) {
				return ((IOpenPosEventInterface) iin);
			}
			return new IOpenPosEventInterface.Stub.Proxy(obj);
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

			case TRANSACTION_onEvent: {
				// Checks the token Proxy wrote first, then reads the presence flag and the Bundle
				// in the order they were written.
				data.enforceInterface(DESCRIPTOR);
				Bundle bundle_in = null;
				if ((0 != data.readInt())) {
					bundle_in = (Bundle) Bundle.CREATOR.createFromParcel(data);
				}
				// No reply is written, because Proxy sends with FLAG_ONEWAY and a null reply
				// Parcel. An exception thrown here therefore never reaches the sender.
				this.onEvent(bundle_in);
				return true;
			}

			}
			// Codes not handled above come back as false from Binder, which sends a Proxy to the
			// default implementation.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * The Class Proxy.
		 */
		private static class Proxy implements IOpenPosEventInterface {

			/** Fallback used when the remote transaction is not handled. */
			public static IOpenPosEventInterface sDefaultImpl;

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
			public void onEvent(Bundle bundle) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null Bundle goes out as a 0 flag, so onEvent on the other side receives
					// null.
					if ((bundle != null)) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					}
					else {
						data.writeInt(0);
					}
					// One-way: returns without waiting for onEvent to run remotely.
					boolean _status = mRemote.transact(Stub.TRANSACTION_onEvent, data, null, IBinder.FLAG_ONEWAY);
					// Only a false status with a default set reroutes the event, and that default
					// then runs synchronously in this process.
					if (!_status && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().onEvent(bundle);
					}
				}
				finally {
					data.recycle();
				}
			}
		}

        /**
         * The first non-null implementation wins and stays; any later call, or a null argument,
         * returns false.
         */
        public static boolean setDefaultImpl(IOpenPosEventInterface impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                return false;
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        public static IOpenPosEventInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
	}

	/**
	 * A no-op receiver with no binder, suitable as the fallback for setDefaultImpl.
	 */
	class Default implements IOpenPosEventInterface {
		@Override
		public void onEvent(Bundle bundle) throws RemoteException {
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
