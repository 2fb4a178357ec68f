package com.alnolix.ingp.secure.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Callback interface sent with cardholder verification: the service calls it back to let the app pick the application on a Cardholder Device CVM re-selection.
 */
public interface IOnCdcvmReSelection extends IInterface {
  POnCdcvmReSelectionResult onCdcvmReSelection(List<PCardApplication> listAid) throws RemoteException;

  /** Default implementation for IOnCdcvmReSelection: every method does nothing and returns null, 0 or false. */
  class Default implements IOnCdcvmReSelection {
    @Override
    public POnCdcvmReSelectionResult onCdcvmReSelection(List<PCardApplication> listAid) throws RemoteException {
      return null;
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  /** Stub implementation for IOnCdcvmReSelection. */
  abstract class Stub extends Binder implements IOnCdcvmReSelection {
    /** Both sides must use this exact descriptor. */
    private static final String DESCRIPTOR = "com.alnolix.ingp.secure.api.IOnCdcvmReSelection";

    /** Codes follow method order: reordering the methods breaks calls between peers built with different orders. */
    static final int TRANSACTION_onCdcvmReSelection = IBinder.FIRST_CALL_TRANSACTION + 0;

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Casts an IBinder object into a IOnCdcvmReSelection, generating a proxy if needed. In the same process
     * this returns the local object directly, so no parceling happens.
     */
    public static IOnCdcvmReSelection asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof IOnCdcvmReSelection) {
        return (IOnCdcvmReSelection) iin;
      }
      return new IOnCdcvmReSelection.Stub.Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_onCdcvmReSelection: {
          data.enforceInterface(DESCRIPTOR);
          List<PCardApplication> _arg0 = data.createTypedArrayList(PCardApplication.CREATOR);
          POnCdcvmReSelectionResult _result = this.onCdcvmReSelection(_arg0);
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            _result.writeToParcel(reply, 0);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IOnCdcvmReSelection {
      private final IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public POnCdcvmReSelectionResult onCdcvmReSelection(List<PCardApplication> listAid) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        POnCdcvmReSelectionResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedList(listAid);
          mRemote.transact(Stub.TRANSACTION_onCdcvmReSelection, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? POnCdcvmReSelectionResult.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

    }
  }
}
