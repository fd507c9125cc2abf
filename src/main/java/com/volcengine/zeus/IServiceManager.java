/*
 * Defines a Binder IPC contract for starting, stopping, binding and unbinding services on behalf
 * of a named target package. Stub receives calls: onTransact rebuilds the arguments from the
 * Parcel and dispatches to the abstract methods that a subclass implements. Proxy sends calls: it
 * flattens the Intent, the ServiceConnection's binder, the flags and the package name into a
 * Parcel in a fixed order, then decodes the reply. asInterface returns the local Stub when the
 * binder is in the same process and a Proxy otherwise. A process-wide default implementation can
 * answer calls the remote side does not handle.
 */
package com.volcengine.zeus;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceManager extends IInterface {

    public static abstract class Stub extends Binder implements IServiceManager {
        /**
         * Proxy writes this token ahead of every call and onTransact checks it with
         * enforceInterface. A mismatch makes the receiving side throw instead of dispatching.
         */
        private static final String DESCRIPTOR = "com.volcengine.zeus.IServiceManager";

        /**
         * The four codes are consecutive offsets from FIRST_CALL_TRANSACTION. Proxy and onTransact
         * must use the same numbering or calls land on the wrong method.
         */
        static final int TRANSACTION_startService = android.os.IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopService = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_bindService = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unbindService = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object again within the process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.volcengine.zeus.IServiceManager interface,
         * generating a proxy if needed.
         */
        public static IServiceManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A hit means caller and implementation share a process, so the Stub is used directly
            // with no Parcel round trip. Otherwise a Proxy wraps the binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IServiceManager))) {
                return ((IServiceManager) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Every case reads fields in the order Proxy wrote them. A mismatch in order or count
            // misreads every later field, since a Parcel is read sequentially.
            switch (code) {
                // Answers the framework's descriptor query with DESCRIPTOR so the caller can
                // identify the interface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_startService: {
                    data.enforceInterface(descriptor);
                    Intent intent = null;
                    // A leading int says whether an Intent follows. A value of 0 leaves intent
                    // null; any other value means the Intent's fields come next. This mirrors the
                    // 1 or 0 prefix that Proxy writes.
                    if ((0 != data.readInt())) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    }
                    String targetPackage = data.readString();
                    ComponentName result = startService(intent, targetPackage);
                    reply.writeNoException();
                    // The nullable result is framed the same way: 1 followed by the ComponentName,
                    // or 0 alone. The flag 1 passed to writeToParcel marks it as a return value.
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_stopService: {
                    data.enforceInterface(descriptor);
                    Intent intent = null;
                    if ((0 != data.readInt())) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    }
                    String targetPackage = data.readString();
                    boolean result = this.stopService(intent, targetPackage);
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_bindService: {
                    data.enforceInterface(descriptor);
                    Intent intent = null;
                    if ((0 != data.readInt())) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    }
                    // The connection arrives as a strong binder and is turned back into a
                    // ServiceConnection through ServiceConnection.Stub.asInterface, so the
                    // implementation can call back into it.
                    ServiceConnection connection = ServiceConnection.Stub
                            .asInterface(data.readStrongBinder());
                    // Named flags_ because onTransact's own flags parameter already holds the
                    // transaction flags. The two are different values.
                    int flags_ = data.readInt();
                    String packageName = data.readString();
                    boolean result = this.bindService(intent, connection, flags_, packageName);
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_unbindService: {
                    data.enforceInterface(descriptor);
                    ServiceConnection connection = ServiceConnection.Stub
                            .asInterface(data.readStrongBinder());
                    // unbindService returns nothing, so the reply carries only the no-exception
                    // marker.
                    this.unbindService(connection);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IServiceManager {
            /**
             * One static slot shared by all proxies in the process. It is set through
             * Stub.setDefaultImpl and read only when transact reports an unhandled code.
             */
            public static IServiceManager sDefaultImpl;
            private IBinder mRemote;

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
            public ComponentName startService(Intent intent, String targetPackage)
                    throws android.os.RemoteException {
                // Both parcels are pooled and handed back in finally. This covers the normal
                // return, the early return to the default implementation, and exceptions from
                // readException.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ComponentName result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null Intent is sent as 0 alone. Otherwise 1 is sent followed by the
                    // Intent, which is the frame onTransact expects.
                    if ((intent != null)) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(targetPackage);
                    boolean _status = mRemote.transact(TRANSACTION_startService, data, reply, 0);
                    // A false status from transact means the receiver did not handle the code.
                    // With a default implementation set, the same arguments go to it instead.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().startService(intent, targetPackage);
                    }
                    // Rethrows an exception the remote side recorded before any result field is
                    // read.
                    reply.readException();
                    // Mirrors the receiver's framing: non-zero means a ComponentName follows, and
                    // 0 means the result is null.
                    if ((0 != reply.readInt())) {
                        result = ComponentName.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean stopService(Intent intent, String targetPackage)
                    throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((intent != null)) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(targetPackage);
                    boolean _status = mRemote.transact(TRANSACTION_stopService, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().stopService(intent, targetPackage);
                    }
                    reply.readException();
                    result = ((0 != reply.readInt()));
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean bindService(Intent intent, ServiceConnection connection,
                    int flags, String packageName) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    // Fields are written as the intent frame, then the connection binder, then
                    // flags, then the package name. This is the order in which the bindService
                    // case of onTransact reads them.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((intent != null)) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null connection is sent as a null binder. Otherwise its binder is sent so
                    // the receiver can reach the caller's callback.
                    data.writeStrongBinder(((connection != null)
                            ? (connection.asBinder())
                            : (null)));
                    data.writeInt(flags);
                    data.writeString(packageName);
                    boolean _status = mRemote.transact(TRANSACTION_bindService, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().bindService(intent, connection, flags, packageName);
                    }
                    reply.readException();
                    result = ((0 != reply.readInt()));
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void unbindService(ServiceConnection connection)
                    throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(((connection != null)
                            ? (connection.asBinder())
                            : (null)));
                    boolean _status = mRemote.transact(TRANSACTION_unbindService, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().unbindService(connection);
                        return;
                    }
                    // Still read even though there is no result, so that a remote exception is
                    // rethrown here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return;
            }
        }

        /**
         * Only the first successful call stores a fallback; a later call throws
         * IllegalStateException. A null argument stores nothing and returns false, which leaves
         * the slot free.
         */
        public static boolean setDefaultImpl(IServiceManager impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IServiceManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    public ComponentName startService(Intent intent, String targetPackage)
            throws RemoteException;

    public boolean stopService(Intent intent, String targetPackage) throws RemoteException;

    public boolean bindService(Intent service, ServiceConnection conn, int flags,
                               String targetPackage) throws RemoteException;

    public void unbindService(ServiceConnection conn) throws RemoteException;
}
