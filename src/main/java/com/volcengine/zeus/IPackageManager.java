/*
 * Defines a Binder IPC contract for asking whether a plugin package is installed, reading its
 * installed version, and installing a package from a path synchronously. Stub is the receiving
 * side: a concrete subclass implements the three methods, and onTransact unpacks each incoming
 * Parcel and calls them. Proxy is the calling side: it packs the arguments into a Parcel, sends
 * them through the remote IBinder and reads the reply. asInterface chooses between the two. An
 * optional process-wide default implementation answers calls when the remote side does not handle
 * a transaction code.
 */
package com.volcengine.zeus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageManager extends IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IPackageManager {
        /**
         * Every Proxy call writes this interface token first, and enforceInterface checks it on
         * receipt. Both ends must use the same string or the receiving call throws.
         */
        private static final String DESCRIPTOR = "com.volcengine.zeus.IPackageManager";

        /**
         * Transaction codes are positional offsets from FIRST_CALL_TRANSACTION. Proxy and
         * onTransact must agree on them, so renumbering only one side sends calls to the wrong
         * method.
         */
        static final int TRANSACTION_isPluginInstalled = android.os.IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getInstalledVersion = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_syncInstallPackage = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.volcengine.zeus.IPackageManager interface,
         * generating a proxy if needed.
         */
        public static IPackageManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls go straight to
            // the implementation without marshalling. Otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPackageManager))) {
                return ((IPackageManager) iin);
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
            // Each case reads arguments in exactly the order Proxy wrote them after the token.
            // Replies start with writeNoException so that Proxy's readException finds the status
            // marker before the result.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_isPluginInstalled: {
                    data.enforceInterface(descriptor);
                    String packageName = data.readString();

                    boolean result = isPluginInstalled(packageName);
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false. Proxy turns any
                    // non-zero value back into true.
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }

                case TRANSACTION_getInstalledVersion: {
                    data.enforceInterface(descriptor);
                    String packageName = data.readString();
                    int result = this.getInstalledVersion(packageName);

                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                case TRANSACTION_syncInstallPackage: {
                    data.enforceInterface(descriptor);
                    String packageName = data.readString();
                    String packagePath = data.readString();
                    boolean result = syncInstallPackage(packageName, packagePath);
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                default: {
                    // Binder's default handling returns false for codes it does not recognize.
                    // Proxy treats that false as the cue to try the default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IPackageManager {
            /**
             * Shared by every Proxy in the process. It is set once through Stub.setDefaultImpl and
             * consulted only when transact returns false.
             */
            public static IPackageManager sDefaultImpl;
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
            public boolean isPluginInstalled(String packageName) throws RemoteException {
                // Parcels come from a pool and are handed back in the finally block. That also
                // happens on the early return to the default implementation and when readException
                // rethrows.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    boolean _status = mRemote.transact(TRANSACTION_isPluginInstalled, data, reply, 0);
                    // A false status means the remote side did not handle this code. If a default
                    // implementation is set it answers locally; otherwise the reply is parsed as
                    // usual.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isPluginInstalled(packageName);
                    }
                    // Rethrows any exception the remote side recorded, before the result is read.
                    reply.readException();
                    result = ((0 != reply.readInt()));
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getInstalledVersion(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    boolean _status = mRemote.transact(TRANSACTION_getInstalledVersion, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getInstalledVersion(packageName);
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean syncInstallPackage(String packageName, String packagePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // The name is written before the path because onTransact reads them in that
                    // order.
                    data.writeString(packagePath);
                    boolean _status = mRemote.transact(TRANSACTION_syncInstallPackage, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().syncInstallPackage(packageName, packagePath);
                    }
                    reply.readException();
                    result = ((0 != reply.readInt()));
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        /**
         * Installs the fallback that every Proxy in the process uses. A second call after a
         * successful one throws IllegalStateException. Passing null stores nothing and returns
         * false, so a later non-null call can still succeed.
         */
        public static boolean setDefaultImpl(IPackageManager impl) {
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

        public static IPackageManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    public boolean isPluginInstalled(String pkgName) throws RemoteException;

    public int getInstalledVersion(String pkgName) throws RemoteException;

    public boolean syncInstallPackage(String pkgName, String pkgPath) throws RemoteException;
}
