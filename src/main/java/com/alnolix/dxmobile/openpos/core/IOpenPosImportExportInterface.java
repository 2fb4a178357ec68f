/*
 * Defines a blocking binder contract for passing lists of Uri in both directions. onExport asks
 * the implementation for a list, onImport hands it a list and gets a boolean back, and
 * onExportDone carries no data. Stub.asInterface returns the local object in the same process, or
 * a Proxy otherwise. Proxy writes the interface token and any list into a Parcel; the remote
 * Stub.onTransact reads them back in that order, calls the abstract method, and writes a
 * no-exception header and the result. Every call waits for the reply, so exceptions from the other
 * side are rethrown to the caller. A default set once through setDefaultImpl serves when a code is
 * not handled remotely.
 */
package com.alnolix.dxmobile.openpos.core;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IOpenPosImportExportInterface extends IInterface {

	static final int VERSION = 2;
	
	List<Uri> onExport() throws RemoteException;

	boolean onImport(List<Uri> file_uri_list) throws RemoteException;

    /**
     * Carries no data either way. Nothing here ties it to a prior onExport, so the order of calls
     * is up to the implementations.
     */
    void onExportDone() throws RemoteException;

	/**
	 * The Class Stub.
	 */
	public static abstract class Stub extends Binder implements
	IOpenPosImportExportInterface {

		/** The Constant DESCRIPTOR. */
		private static final String DESCRIPTOR = "com.alnolix.dxmobile.openpos.core.IOpenPosImportExportInterface";

		/** The Constant TRANSACTION_onExport. */
		static final int TRANSACTION_onExport = (IBinder.FIRST_CALL_TRANSACTION + 0);

		/** The Constant TRANSACTION_onImport. */
		static final int TRANSACTION_onImport = (IBinder.FIRST_CALL_TRANSACTION + 1);

		/** The Constant TRANSACTION_onExportDone. */
		static final int TRANSACTION_onExportDone = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering under DESCRIPTOR lets asInterface hand this very object to callers in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IOpenPosImportExportInterface interface, generating
         * a proxy if needed.
         */
		public static IOpenPosImportExportInterface asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			// A local hit is used directly, so lists pass by reference with no copying. Any other
			// binder gets a new Proxy.
			if (((iin != null) && (iin instanceof IOpenPosImportExportInterface))) {
				return ((IOpenPosImportExportInterface) iin);
			}
			return new IOpenPosImportExportInterface.Stub.Proxy(obj);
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

			case TRANSACTION_onExport: {
				data.enforceInterface(DESCRIPTOR);
				List<Uri> result = this.onExport();
				reply.writeNoException();
				// writeTypedList also records a null list, which the Proxy's createTypedArrayList
				// reads back as null, so a null export arrives as null rather than as an empty
				// list.
				reply.writeTypedList(result);
				return true;
			}

			case TRANSACTION_onImport: {
				data.enforceInterface(DESCRIPTOR);
				// Rebuilds the list from the Parcel; a null list from the Proxy arrives as null,
				// so onImport must accept it.
				List<Uri> file_uri_list = data.createTypedArrayList(Uri.CREATOR);
				boolean result = this.onImport(file_uri_list);
				reply.writeNoException();
				// The boolean travels as 1 or 0 after the no-exception header.
				reply.writeInt(((result) ? (1) : (0)));
				return true;
			}
			
			case TRANSACTION_onExportDone: {
				data.enforceInterface(DESCRIPTOR);
				// Even with no result, the reply still carries the no-exception header, which the
				// Proxy's readException needs in order to tell success from failure.
				this.onExportDone();
				reply.writeNoException();
				return true;
			}
			
			}
			// Unhandled codes return false through Binder, which triggers the Proxy's default
			// fallback.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * The Class Proxy.
		 */
		private static class Proxy implements IOpenPosImportExportInterface {

			/** Fallback used when the remote transaction is not handled. */
			public static IOpenPosImportExportInterface sDefaultImpl;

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
			public List<Uri> onExport() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<Uri> result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Blocks for the reply; on a false status with a default set, the default's
					// list is returned and the reply is never read.
					boolean _status = mRemote.transact(Stub.TRANSACTION_onExport, data, _reply, 0);
					if (!_status && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().onExport();
					}
					_reply.readException();
					// Each element is rebuilt through Uri.CREATOR, so the caller receives new Uri
					// objects, not the implementation's own.
					result = (List<Uri>)_reply.createTypedArrayList(Uri.CREATOR);
				}
				finally {
					_reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public boolean onImport (List<Uri> file_uri_list) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The list follows the token with no separate presence flag, because
					// writeTypedList records null and the size itself. For example, two Uris go
					// out as the count 2 followed by each Uri.
					data.writeTypedList(file_uri_list);
					boolean _status = mRemote.transact(Stub.TRANSACTION_onImport, data, _reply, 0);
					if (!_status && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().onImport(file_uri_list);
					}
					_reply.readException();
					// Any nonzero int reads as true.
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					data.recycle();
				}
				return _result;
			}
			
			@Override
			public void onExportDone () throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Two-way even though nothing is returned, so this blocks until onExportDone
					// finishes remotely, and any exception it throws is rethrown at readException.
					boolean _status = mRemote.transact(Stub.TRANSACTION_onExportDone, data, _reply, 0);
					if (!_status && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().onExportDone();
						return;
					}
					_reply.readException();
				}
				finally {
					_reply.recycle();
					data.recycle();
				}
			}
		}

        /**
         * The first non-null implementation is kept for the whole process; later or null arguments
         * return false without changing it.
         */
        public static boolean setDefaultImpl(IOpenPosImportExportInterface impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                return false;
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        public static IOpenPosImportExportInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
	}

	/**
	 * Fallback with no binder: onExport returns null, onImport returns false, and onExportDone
	 * does nothing.
	 */
	class Default implements IOpenPosImportExportInterface {

        public List<Uri> onExport() throws RemoteException {
            return null;
        }

        public boolean onImport(List<Uri> file_uri_list) throws RemoteException {
            return false;
        }

        public void onExportDone() throws RemoteException {
            return;
        }

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
