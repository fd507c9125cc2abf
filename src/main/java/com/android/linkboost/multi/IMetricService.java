/*
 * Binder IPC contract for a remote service: callers register measurement callbacks, request or
 * release networks by type or by link mask, map network types to interface names, and signal start
 * and stop. Stub is the service side: it checks the interface token of each incoming Parcel, reads
 * the arguments for the transaction code and calls the matching method of its subclass. Proxy is
 * the client side: it writes the same token and arguments in the same order and blocks on
 * transact. asInterface chooses between the local Stub object and a Proxy, so callers use one
 * interface whether the service runs in their process or another.
 */
package com.android.linkboost.multi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method may throw RemoteException when called through a Proxy, because the call crosses
 * Binder; a Stub subclass reached locally runs the method directly.
 */
public interface IMetricService extends IInterface {

    void unregisterCallback(IMeasureCallback callback) throws RemoteException;

    void registerCallback(IMeasureCallback callback) throws RemoteException;

    void requestMpNetwork(int links) throws RemoteException;

    void releaseNetwork(int type) throws RemoteException;

    void notifyStart() throws RemoteException;

    void notifyStop() throws RemoteException;

    /**
     * isActive crosses the wire as an int, 1 for true and 0 for false, and the Stub treats any
     * nonzero value as true.
     */
    void setNetworkName(int networkType, String IfName, boolean isActive) throws RemoteException;

    void removeNetwork(String IfName) throws RemoteException;

    void requestNetwork(int type) throws RemoteException;

    /**
     * On the Proxy side the returned string is read only after the exception header, so a
     * service-side failure surfaces as an exception instead of a value.
     */
    String getNetworkName(int type) throws RemoteException;

    abstract class Stub extends Binder implements IMetricService {
        /**
         * Interface token: every Proxy call writes it first, every Stub case enforces it, and it
         * is the reply to INTERFACE_TRANSACTION, so both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.android.linkboost.multi.IMetricServiceInterface";
        /**
         * Transaction codes are the wire contract between the two sides; each is an offset from
         * FIRST_CALL_TRANSACTION, and changing one on only one side sends calls to the wrong
         * method or to super.onTransact.
         */
        static final int TRANSACTION_unregisterCallback = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerCallback = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_requestMpNetwork = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_releaseNetwork = (FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_notifyStart = (FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_notifyStop = (FIRST_CALL_TRANSACTION + 5);
        /**
         * Dispatch follows these numbers, not the declaration order: setNetworkName is offset 7
         * and removeNetwork is offset 6.
         */
        static final int TRANSACTION_setNetworkName = (FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_removeNetwork = (FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_requestNetwork = (FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getNetworkName = (FIRST_CALL_TRANSACTION + 9);

        /**
         * attachInterface makes queryLocalInterface on this Binder return this object, which lets
         * asInterface in the same process hand back the Stub itself.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is an IMetricService is
         * returned as is, so its calls skip parceling. Any other binder, such as one from another
         * process, is wrapped in a new Proxy on each call.
         */
        public static IMetricService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMetricService))) {
                return ((IMetricService) iin);
            }
            return new IMetricService.Stub.Proxy(obj);
        }

        /**
         * Returns the fallback that every Proxy method delegates to when transact reports false;
         * it is null unless sDefaultImpl has been assigned.
         */
        public static IMetricService getDefaultImpl() {
            return IMetricService.Stub.Proxy.sDefaultImpl;
        }

        /**
         * The Stub is its own Binder, so it returns itself; Proxy.asBinder returns the remote
         * binder instead.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in the exact order the matching Proxy method wrote them, calls
         * the subclass implementation, then writes the no-exception header followed by any result.
         * enforceInterface throws SecurityException when the token differs, so a Parcel meant for
         * another interface never reaches an implementation.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without an interface token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_requestNetwork: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.requestNetwork(_arg0);
                    // The no-exception header must come before any result, because Proxy calls
                    // readException before reading a return value.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNetworkName: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _result = this.getNetworkName(_arg0);
                    reply.writeNoException();
                    // Written after the header, matching the readString in Proxy.getNetworkName; a
                    // null name travels as a null string.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_releaseNetwork: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.releaseNetwork(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeNetwork: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.removeNetwork(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.android.linkboost.multi.IMeasureCallback _arg0;
                    // The callback arrives as a strong binder and is converted by
                    // IMeasureCallback.Stub.asInterface, so the implementation receives an
                    // IMeasureCallback rather than a raw binder.
                    _arg0 = com.android.linkboost.multi.IMeasureCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestMpNetwork: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.requestMpNetwork(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNetworkName: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _arg2;
                    // Any nonzero int becomes true, mirroring the 1 or 0 that the Proxy writes.
                    _arg2 = (0 != data.readInt());
                    this.setNetworkName(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyStop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyStop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyStart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.notifyStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.android.linkboost.multi.IMeasureCallback _arg0;
                    _arg0 = com.android.linkboost.multi.IMeasureCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling, which covers framework
            // codes and returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation holding the remote binder. Every method follows one pattern:
         * obtain Parcels, write, transact, read, recycle.
         */
        private static class Proxy implements IMetricService {
            /**
             * Static fallback shared by all proxies, consulted only when transact returns false
             * and this field is non-null.
             */
            public static IMetricService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Two Parcels are taken from the pool. The finally block recycles both on every path,
             * including the early return through the fallback and any thrown exception.
             */
            public void unregisterCallback(com.android.linkboost.multi.IMeasureCallback callback) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than failing locally.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flag 0 makes this a two-way call that blocks until the service replies. A
                    // false result means the code was not handled, which triggers the fallback
                    // below.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    if (!_status && IMetricService.Stub.getDefaultImpl() != null) {
                        IMetricService.Stub.getDefaultImpl().unregisterCallback(callback);
                        return;
                    }
                    // Rethrows an exception the service recorded in the reply, so a failure on the
                    // other side appears here in the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            public void registerCallback(com.android.linkboost.multi.IMeasureCallback callback) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    if (!_status && IMetricService.Stub.getDefaultImpl() != null) {
                        IMetricService.Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            public void requestMpNetwork(int links) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Must match the single readInt in the Stub's requestMpNetwork case.
                    _data.writeInt(links);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_requestMpNetwork, _data, _reply, 0);
                    if (!_status && IMetricService.Stub.getDefaultImpl() != null) {
                        IMetricService.Stub.getDefaultImpl().requestMpNetwork(links);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            public void releaseNetwork(int type) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_releaseNetwork, _data, _reply, 0);
                    if (!_status && IMetricService.Stub.getDefaultImpl() != null) {
                        IMetricService.Stub.getDefaultImpl().releaseNetwork(type);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            /**
             * There are no arguments: only the token is written, and the reply carries just the
             * exception header.
             */
            public void notifyStart() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyStart, _data, _reply, 0);
                    if (!_status && IMetricService.Stub.getDefaultImpl() != null) {
                        IMetricService.Stub.getDefaultImpl().notifyStart();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            public void notifyStop() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyStop, _data, _reply, 0);
                    if (!_status && IMetricService.Stub.getDefaultImpl() != null) {
                        IMetricService.Stub.getDefaultImpl().notifyStop();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            public void setNetworkName(int networkType, String IfName, boolean isActive) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The argument order networkType, IfName, isActive must match the readInt,
                    // readString, readInt order in the Stub's setNetworkName case.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(networkType);
                    _data.writeString(IfName);
                    _data.writeInt(((isActive)?(1):(0)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setNetworkName, _data, _reply, 0);
                    if (!_status && IMetricService.Stub.getDefaultImpl() != null) {
                        IMetricService.Stub.getDefaultImpl().setNetworkName(networkType, IfName, isActive);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            public void removeNetwork(String IfName) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null name is carried as a null string and reaches the implementation as
                    // null.
                    _data.writeString(IfName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_removeNetwork, _data, _reply, 0);
                    if (!_status && IMetricService.Stub.getDefaultImpl() != null) {
                        IMetricService.Stub.getDefaultImpl().removeNetwork(IfName);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            public void requestNetwork(int type) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_requestNetwork, _data, _reply, 0);
                    if (!_status && IMetricService.Stub.getDefaultImpl() != null) {
                        IMetricService.Stub.getDefaultImpl().requestNetwork(type);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            public String getNetworkName(int type) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // The fallback's result is returned before anything is read from the reply,
                    // and the finally block still recycles both Parcels.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNetworkName, _data, _reply, 0);
                    if (!_status && IMetricService.Stub.getDefaultImpl() != null) {
                        return IMetricService.Stub.getDefaultImpl().getNetworkName(type);
                    }
                    _reply.readException();
                    // Read only after readException has confirmed that no error was recorded.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Returned after the finally block, so the reply Parcel is already recycled when
                // the caller gets the string.
                return _result;
            }
        }
    }
}
