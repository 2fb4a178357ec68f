/*
 * Defines a callback contract through which a token service hands events, packed in a Bundle, to a
 * listener over Android Binder IPC. The receiving process subclasses Stub, and its onTransact
 * unpacks the Bundle from the incoming Parcel and calls onEvent. The sending process calls
 * asInterface to wrap a remote IBinder in Proxy, whose onEvent marshals the Bundle and sends it
 * one-way, so the sender never waits for the listener. The int constants are event type and error
 * codes, and the String constants are Bundle keys that both sides must spell identically.
 */
package com.alnolix.dxmobile.token.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITokenServiceEventInterface extends android.os.IInterface {
    int VERSION = 3;

    int EVENT_TYPE_NEW_QR_CODE = 0;
    int EVENT_TYPE_QR_CODE_EXPIRED = 10;
    int EVENT_TYPE_TOKEN_EXPIRED = 20;
    int EVENT_TYPE_REFRESH_DECLINED = 25;

    int EVENT_TYPE_ACCESS_GRANTED = 30;
    int EVENT_TYPE_ACCESS_DECLINED = 40;
    int EVENT_TYPE_AUTHORIZATION_GRANTED = 50;
    int EVENT_TYPE_AUTHORIZATION_DECLINED = 60;

    int EVENT_ERROR_ABORTED_BY_CLIENT = 100;

    /**
     * Bundle keys under which event data travels; sender and listener must use the same strings,
     * or the listener finds nothing under its key.
     */
    String EVENT_TYPE = "event.TYPE";
    String EVENT_PASSWORD = "event.PASSWORD";
    String EVENT_QRVALUE = "event.ENCODED_QR_VALUE";

    /** On error event */
    String EVENT_ERROR_STATUS = "event.ERROR_STATUS";
    String EVENT_ERROR_CODE = "event.ERROR_CODE";
    String EVENT_ERROR_MESSAGE = "event.ERROR_MESSAGE";

    // specific events.
    String EVENT_USERNAME = "event.USERNAME";
    String EVENT_PORTAL_AUTH_URL = "event.PORTAL_URL";

    void onEvent(Bundle event) throws RemoteException;

    abstract class Stub extends Binder implements ITokenServiceEventInterface {
        private static final String DESCRIPTOR = "com.alnolix.dxmobile.token.core.ITokenServiceEventInterface";
        /**
         * Transaction code written by Proxy.onEvent and matched in onTransact, so both sides must
         * agree on it.
         */
        static final int TRANSACTION_onEvent = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when sender and listener share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the listener itself when it lives in this process, and
         * otherwise a Proxy that forwards calls across processes.
         */
        public static ITokenServiceEventInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
                if (iface != null && iface instanceof ITokenServiceEventInterface) {
                    return (ITokenServiceEventInterface)iface;
                } else {
                    return new Proxy(obj);
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1598968902:
                    // Replies with the descriptor string and reports the code as handled.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onEvent:
                    // Throws SecurityException if the parcel's interface token is not DESCRIPTOR,
                    // so parcels meant for another interface are refused.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle arg0;
                    // The leading int is the presence flag written by Proxy.onEvent: 0 means a
                    // null Bundle was sent, and any other value means Bundle data follows.
                    if (0 != data.readInt()) {
                        arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    // No reply is written, which matches the one-way call made by the proxy.
                    this.onEvent(arg0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ITokenServiceEventInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onEvent(Bundle event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the listener, and a
                    // null reply parcel is allowed because nothing comes back; an exception thrown
                    // in the remote onEvent therefore never reaches this caller.
                    boolean status = mRemote.transact(Stub.TRANSACTION_onEvent, data, null, FLAG_ONEWAY);
                    // When transact returns false, the event goes to the default implementation if
                    // one has been set.
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onEvent(event);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            public static ITokenServiceEventInterface sDefaultImpl;
        }

        /**
         * Sets the fallback at most once: a null argument or any later call leaves it unchanged
         * and returns false.
         */
        public static boolean setDefaultImpl(ITokenServiceEventInterface impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ITokenServiceEventInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Listener that ignores every event and has no binder.
     */
    class Default implements ITokenServiceEventInterface {
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onEvent(Bundle event) throws RemoteException {

        }
    }
}
