/*
 * Binder IPC contract for a VPN service with four calls: register or unregister a CoreCallback,
 * and enable or disable the VPN with a flag and a mode, each of the last two returning a boolean.
 * The Proxy numbers the calls 1 to 4 (register, unregister, disable, enable), and the Stub's
 * onTransact dispatches on the same numbers, so both sides must keep the same numbering. Booleans
 * cross the boundary as ints, 1 for true and 0 for false, and any nonzero value is read back as
 * true. The descriptor string differs from the Java interface name, and both sides use this one
 * constant.
 */
package com.android.linkboost.multi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVpnService extends IInterface {
    boolean disableVpn(boolean flag, int mode) throws RemoteException;

    boolean enableVpn(boolean flag, int mode) throws RemoteException;

    void registerCallback(CoreCallback coreCallback) throws RemoteException;

    void unregisterCallback(CoreCallback coreCallback) throws RemoteException;

    public static abstract class Stub extends Binder implements IVpnService {
        /**
         * The Proxy writes this token and the Stub checks it, so a peer built with a different
         * descriptor is rejected by enforceInterface.
         */
        private static final String DESCRIPTOR = "com.android.linkboost.multi.IVpnServiceInterface";

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVpnService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVpnService)) ? new Proxy(iBinder) : (IVpnService) queryLocalInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // The callback binder becomes a CoreCallback, either the local object or a Proxy;
                // a null binder yields null.
                registerCallback(CoreCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                unregisterCallback(CoreCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == 3) {
                data.enforceInterface(DESCRIPTOR);
                // The flag is read first and the mode second, matching the Proxy's write order;
                // for example, a parcel holding 1 then 3 calls disableVpn(true, 3).
                boolean disableVpn = disableVpn(data.readInt() != 0, data.readInt());
                reply.writeNoException();
                // The result is written after the no-exception header, the same order the Proxy
                // reads it back: readException first, then readInt.
                reply.writeInt(disableVpn ? 1 : 0);
                return true;
            } else if (code == 4) {
                data.enforceInterface(DESCRIPTOR);
                boolean enableVpn = enableVpn(data.readInt() != 0, data.readInt());
                reply.writeNoException();
                reply.writeInt(enableVpn ? 1 : 0);
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // INTERFACE_TRANSACTION: answer with the descriptor
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IVpnService {
            /**
             * Fallback shared by all Proxy instances, used only when transact returns false.
             */
            public static IVpnService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.android.linkboost.multi.IVpnService
            public void registerCallback(CoreCallback coreCallback) throws RemoteException {
                IBinder iBinder;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (coreCallback != null) {
                        iBinder = coreCallback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    // For register and unregister the reply carries no value, so only an exception
                    // recorded by the service is checked.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().registerCallback(coreCallback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.android.linkboost.multi.IVpnService
            public void unregisterCallback(CoreCallback coreCallback) throws RemoteException {
                IBinder iBinder;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (coreCallback != null) {
                        iBinder = coreCallback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().unregisterCallback(coreCallback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.android.linkboost.multi.IVpnService
            public boolean disableVpn(boolean flag, int mode) throws RemoteException {
                boolean flagValue;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (flag) {
                        flagValue = true;
                    } else {
                        flagValue = false;
                    }
                    // Written as 1 for true and 0 for false, so the Stub's != 0 test recovers the
                    // same value.
                    data.writeInt(flagValue ? 1 : 0);
                    data.writeInt(mode);
                    // The fallback is tried only when the remote reports that it did not handle
                    // transaction 3; otherwise the reply is read even when no fallback is set.
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().disableVpn(flag, mode);
                    }
                    reply.readException();
                    // result starts false, so any nonzero int reads as true and zero as false; if
                    // readException throws, no result is read and the parcels are still recycled.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.android.linkboost.multi.IVpnService
            public boolean enableVpn(boolean flag, int mode) throws RemoteException {
                boolean flagValue;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (flag) {
                        flagValue = true;
                    } else {
                        flagValue = false;
                    }
                    data.writeInt(flagValue ? 1 : 0);
                    data.writeInt(mode);
                    // Same handling as disableVpn, with transaction 4: the fallback is used only
                    // when transact returns false, and otherwise an exception from the service is
                    // rethrown before the boolean is read.
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().enableVpn(flag, mode);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns the fallback shared by all Proxy instances, which is null until sDefaultImpl is
         * assigned.
         */
        public static IVpnService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
