/*
 * Defines a Binder interface through which a client looks up payment set-up data and asks whether
 * an entered amount is valid. The data covers merchants, their services, transaction types,
 * currencies, POS applications and acquirers. A caller turns an IBinder into this interface with
 * Stub.asInterface, which hands back the local object inside the same process or wraps the binder
 * in Proxy otherwise. Proxy writes the interface token and each argument into a Parcel and sends
 * it under a numeric transaction code. On the serving side, Stub.onTransact reads them back in the
 * same order, calls the concrete implementation and writes the result. When a remote call goes
 * unhandled, Proxy can fall back to a process-wide implementation registered through
 * setDefaultImpl, and Default is an implementation that answers 0, null or false.
 */
package com.alnolix.ingp.uikit.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alnolix.ingp.uikit.impl.type.AcquirerImpl;
import com.alnolix.ingp.uikit.impl.type.ApplicationImpl;
import com.alnolix.ingp.uikit.impl.type.CurrencyImpl;
import com.alnolix.ingp.uikit.impl.type.LauncherResultImpl;
import com.alnolix.ingp.uikit.impl.type.MerchantImpl;
import com.alnolix.ingp.uikit.impl.type.ServiceImpl;
import com.alnolix.ingp.uikit.impl.type.TransactionImpl;

import java.util.List;

/**
 * <p> Interface for launching the payment procedure, based on the choosed parameters and user
 * interactions.
 * </p>
 */
public interface IPaymentLauncher extends IInterface {

    /**
     * <p> Specifies the currently configured max length of the amount.
     * </p>
     *
     * @return the max length of the amount.
     */
    public int getAmountMaxLength() throws RemoteException;

    /**
     * <p> Returns all the merchants.
     * </p>
     *
     * @return the list of merchants.
     */
    public List<MerchantImpl> getMerchants() throws RemoteException;

    /**
     * <p> Returns all the services available for one merchant.
     * </p>
     *
     * @param merchant a merchant
     * @return the list of services for this merchant.
     */
    public List<ServiceImpl> getServices(MerchantImpl merchant) throws RemoteException;

    /**
     * <p> Returns all the transaction types, for a merchant and a service.
     * </p>
     *
     * @param merchant a merchant
     * @param service  a service for this merchant
     * @return the transaction types.
     */
    public List<TransactionImpl> getTransactions(MerchantImpl merchant, ServiceImpl service)
        throws RemoteException;

    /**
     * <p> Returns all the currencies for a merchant, a service and a transaction type.
     * </p>
     *
     * @param merchant    a merchant
     * @param service     a service for this merchant
     * @param transaction a transaction type
     * @return the currencies.
     */
    public List<CurrencyImpl> getCurrencies(MerchantImpl merchant, ServiceImpl service,
        TransactionImpl transaction) throws RemoteException;

    /**
     * <p> Returns the list of all the available acquirers for an application and its merchant.
     * </p>
     *
     * @param application The target application.
     * @param merchant The target merchant.
     * @return the list of acquirers.
     */
    public List<AcquirerImpl> getAcquirers(ApplicationImpl application, MerchantImpl merchant)
        throws RemoteException;

    /**
     * <p> Returns the list of all the configured POS applications for a specific merchant.
     * </p>
     *
     * @param merchant The target merchant.
     * @return the list of POS applications.
     */
    public List<ApplicationImpl> getApplications(MerchantImpl merchant)
        throws RemoteException;

    /**
     * <p> Checks that the amount entered by the cashier is valid, regarding the application
     * level parameters.
     * </p>
     *
     * @param launcherResult the launcher result, to check, with the all the payment
     *                       characteristics
     * @return true if the amount is valid, else false.
     */
    public boolean isValidAmount(LauncherResultImpl launcherResult) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IPaymentLauncher {
        /**
         * Interface token written at the head of every request and checked by enforceInterface on
         * arrival. It is also the key the stub registers itself under, so both ends must hold the
         * same string or every call fails the check.
         */
        private static final String DESCRIPTOR = "com.alnolix.ingp.uikit.impl.IPaymentLauncher";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface find it
            // later. Callers in the same process then get the object itself and skip parceling
            // entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.alnolix.ingp.uikit.impl.IPaymentLauncher interface,
         * generating a proxy if needed.
         */
        public static IPaymentLauncher asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a proxy wrapped around nothing.
            if ((obj == null)) {
                return null;
            }
            // In the same process, queryLocalInterface returns the object attached in the
            // constructor. The instanceof test guards against an object of another type registered
            // under the same descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPaymentLauncher))) {
                return ((IPaymentLauncher) iin);
            }
            // Across processes, every call on the returned Proxy is parceled and sent through this
            // binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so it hands itself out as the binder for this
            // interface.
            return this;
        }

        /**
         * Runs on the serving side for each incoming call and returns true for every code it
         * handles itself.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            // Each case must read arguments in exactly the order and format the matching Proxy
            // method writes them, and write its reply the way that method reads it. Any mismatch
            // shifts every later read and corrupts the values that follow.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // INTERFACE_TRANSACTION is the framework's descriptor query, so the reply
                    // carries only the string, with no interface check and no exception marker.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getAmountMaxLength: {
                    // A request whose leading token is not DESCRIPTOR is rejected with a
                    // SecurityException before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getAmountMaxLength();
                    // The no-exception marker must come before the result, because the proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // No arguments follow the token, so only the interface check runs before the call.
                case TRANSACTION_getMerchants: {
                    data.enforceInterface(DESCRIPTOR);
                    List<MerchantImpl> _result = this.getMerchants();
                    reply.writeNoException();
                    // writeTypedList writes the element count followed by each element. When the
                    // implementation returns null it writes a negative count instead, which
                    // createTypedArrayList on the proxy side turns back into null.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getServices: {
                    data.enforceInterface(DESCRIPTOR);
                    MerchantImpl _arg0;
                    // A leading int of 0 marks a null argument. Any other value means the
                    // parcelable's fields follow, and they are rebuilt through its CREATOR.
                    if ((0 != data.readInt())) {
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
                    data.enforceInterface(DESCRIPTOR);
                    MerchantImpl _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MerchantImpl.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    // The service's presence flag comes only after the full merchant data,
                    // matching the order in which the proxy writes them.
                    ServiceImpl _arg1;
                    if ((0 != data.readInt())) {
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
                // Example: a call with a merchant, a null service and a transaction arrives after
                // the token as 1 and the merchant's fields, then 0, then 1 and the transaction's
                // fields. The implementation therefore receives merchant, null and transaction.
                case TRANSACTION_getCurrencies: {
                    data.enforceInterface(DESCRIPTOR);
                    MerchantImpl _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MerchantImpl.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    ServiceImpl _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = ServiceImpl.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    TransactionImpl _arg2;
                    if ((0 != data.readInt())) {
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
                    data.enforceInterface(DESCRIPTOR);
                    // For acquirers the application comes first and the merchant second, unlike
                    // the other methods where the merchant leads, so both sides must keep this
                    // order.
                    ApplicationImpl _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ApplicationImpl.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    MerchantImpl _arg1;
                    if ((0 != data.readInt())) {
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
                    data.enforceInterface(DESCRIPTOR);
                    MerchantImpl _arg0;
                    if ((0 != data.readInt())) {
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
                    data.enforceInterface(DESCRIPTOR);
                    LauncherResultImpl _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = LauncherResultImpl.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    boolean _result = this.isValidAmount(_arg0);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Codes not listed above go to Binder's default handling, which serves framework-level
            // codes and returns false for unknown ones, so the caller's transact reports the call
            // as not handled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy implementation of the interface.
         */
        private static class Proxy implements IPaymentLauncher {
            /**
             * The default implementation.
             */
            public static IPaymentLauncher sDefaultImpl;
            /**
             * Binder of the serving process. Every call goes through its transact, and asBinder
             * hands it back so the proxy can be passed on or compared.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                // The binder is stored as given, and asInterface never passes null here because it
                // returns early for a null binder.
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Reports the same token that each request carries.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getAmountMaxLength() throws RemoteException {
                // Request and reply parcels come from the framework's pool and must be returned
                // with recycle. The finally block does this on every path, including the early
                // fallback return and a thrown exception.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // The token must come first, because the stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make this a blocking two-way call that waits for the reply.
                    boolean _status = this.mRemote.transact(TRANSACTION_getAmountMaxLength, _data,
                        _reply, 0);
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only if a default implementation has been set, is the call
                    // answered locally instead; otherwise the reply is read as usual.
                    if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
                        return IPaymentLauncher.Stub.getDefaultImpl().getAmountMaxLength();
                    }
                    // readException rethrows an exception the serving side reported in the reply.
                    // Otherwise it consumes the no-exception marker so the result can be read
                    // next.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<MerchantImpl> getMerchants() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<MerchantImpl> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getMerchants, _data, _reply,
                        0);
                    if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
                        return IPaymentLauncher.Stub.getDefaultImpl().getMerchants();
                    }
                    _reply.readException();
                    // Rebuilds each merchant with its CREATOR, and a negative count in the reply
                    // yields null rather than an empty list.
                    _result = _reply.createTypedArrayList(MerchantImpl.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<ServiceImpl> getServices(MerchantImpl merchant) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ServiceImpl> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The stub's getServices case expects either a presence flag of 1 followed by
                    // the merchant's fields, or a lone 0 for null.
                    if ((merchant != null)) {
                        _data.writeInt(1);
                        merchant.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.mRemote.transact(TRANSACTION_getServices, _data, _reply,
                        0);
                    if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
                        // The fallback receives the caller's original argument objects, not values
                        // read back from the parcel.
                        return IPaymentLauncher.Stub.getDefaultImpl().getServices(merchant);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ServiceImpl.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<TransactionImpl> getTransactions(MerchantImpl merchant, ServiceImpl service)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<TransactionImpl> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Merchant is written before service, each with its own flag, in the order the
                    // stub reads them.
                    if ((merchant != null)) {
                        _data.writeInt(1);
                        merchant.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if ((service != null)) {
                        _data.writeInt(1);
                        service.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.mRemote
                        .transact(TRANSACTION_getTransactions, _data, _reply, 0);
                    if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
                        return IPaymentLauncher.Stub.getDefaultImpl()
                            .getTransactions(merchant, service);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(TransactionImpl.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<CurrencyImpl> getCurrencies(MerchantImpl merchant, ServiceImpl service,
                TransactionImpl transaction) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<CurrencyImpl> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Three flagged arguments follow the token, in the order merchant, service,
                    // transaction. Dropping or swapping any of them would misalign every later
                    // read on the stub.
                    if ((merchant != null)) {
                        _data.writeInt(1);
                        merchant.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if ((service != null)) {
                        _data.writeInt(1);
                        service.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if ((transaction != null)) {
                        _data.writeInt(1);
                        transaction.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.mRemote
                        .transact(TRANSACTION_getCurrencies, _data, _reply, 0);
                    if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
                        return IPaymentLauncher.Stub.getDefaultImpl()
                            .getCurrencies(merchant, service, transaction);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(CurrencyImpl.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<AcquirerImpl> getAcquirers(ApplicationImpl application, MerchantImpl merchant)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<AcquirerImpl> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Application is written before merchant here, matching the stub's
                    // getAcquirers case.
                    if ((application != null)) {
                        _data.writeInt(1);
                        application.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if ((merchant != null)) {
                        _data.writeInt(1);
                        merchant.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.mRemote
                        .transact(TRANSACTION_getAcquirers, _data, _reply, 0);
                    if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
                        return IPaymentLauncher.Stub.getDefaultImpl()
                            .getAcquirers(application, merchant);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(AcquirerImpl.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<ApplicationImpl> getApplications(MerchantImpl merchant)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ApplicationImpl> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same flag-then-fields layout as getServices, sent under its own
                    // code.
                    if ((merchant != null)) {
                        _data.writeInt(1);
                        merchant.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.mRemote
                        .transact(TRANSACTION_getApplications, _data, _reply, 0);
                    if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
                        return IPaymentLauncher.Stub.getDefaultImpl().getApplications(merchant);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ApplicationImpl.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isValidAmount(LauncherResultImpl launcherResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((launcherResult != null)) {
                        _data.writeInt(1);
                        launcherResult.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.mRemote
                        .transact(TRANSACTION_isValidAmount, _data, _reply, 0);
                    if (!_status && IPaymentLauncher.Stub.getDefaultImpl() != null) {
                        return IPaymentLauncher.Stub.getDefaultImpl().isValidAmount(launcherResult);
                    }
                    _reply.readException();
                    // Any nonzero int is read as true, which matches the stub's 1 or 0.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, the first code free for app-defined calls,
         * so getAmountMaxLength uses 1 and isValidAmount uses 8. Proxy and stub must agree on
         * these numbers: inserting or renumbering a method shifts every code after it and routes
         * calls to the wrong case when the two sides are built differently.
         */
        static final int TRANSACTION_getAmountMaxLength = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getMerchants = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getServices = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getTransactions = (FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getCurrencies = (FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getAcquirers = (FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getApplications = (FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_isValidAmount = (FIRST_CALL_TRANSACTION + 7);

        /**
         * Only the first non-null implementation is kept. Later calls, and any call with null,
         * leave the field unchanged and return false. The value is static, so all proxies in the
         * process share it as their fallback.
         */
        public static boolean setDefaultImpl(IPaymentLauncher impl) {
            if ((Stub.Proxy.sDefaultImpl == null && impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl has stored an implementation.
         */
        public static IPaymentLauncher getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Nested in the interface, so it is implicitly public and static. It answers every query with
     * 0, null or false and can be passed to setDefaultImpl as the proxies' fallback.
     */
    class Default implements IPaymentLauncher {
        @Override
        public int getAmountMaxLength() throws RemoteException {
            // A maximum amount length of 0 is what callers receive when this implementation
            // answers.
            return 0;
        }

        @Override
        public List<MerchantImpl> getMerchants() throws RemoteException {
            // Lists come back as null rather than empty, so a caller that may reach this
            // implementation must check for null before iterating.
            return null;
        }

        @Override
        public List<ServiceImpl> getServices(MerchantImpl merchant) throws RemoteException {
            return null;
        }

        @Override
        public List<TransactionImpl> getTransactions(MerchantImpl merchant, ServiceImpl service)
            throws RemoteException {
            return null;
        }

        @Override
        public List<CurrencyImpl> getCurrencies(MerchantImpl merchant, ServiceImpl service,
            TransactionImpl transaction) throws RemoteException {
            return null;
        }

        @Override
        public List<AcquirerImpl> getAcquirers(ApplicationImpl application, MerchantImpl merchant)
            throws RemoteException {
            return null;
        }

        @Override
        public List<ApplicationImpl> getApplications(MerchantImpl merchant) throws RemoteException {
            return null;
        }

        @Override
        public boolean isValidAmount(LauncherResultImpl launcherResult) throws RemoteException {
            // Every amount is reported invalid.
            return false;
        }

        @Override
        public IBinder asBinder() {
            // It has no binder of its own, so asBinder returns null.
            return null;
        }
    }
}
