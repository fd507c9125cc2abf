/*
 * Binder IPC contract with one call, registerCallback, through which a client hands an
 * IPreRegisterCallback to the pre-registration service. The Proxy sends the callback's binder as
 * transaction 1. The Stub reads it back and turns it into a callback object with
 * IPreRegisterCallback.Stub.asInterface, so the service can later call it across processes. Local
 * callers get the Stub itself from asInterface.
 */
package com.android.linkboost.multi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPreRegisterInterface extends IInterface {
    void registerCallback(IPreRegisterCallback iPreRegisterCallback) throws RemoteException;

    public static abstract class Stub extends Binder implements IPreRegisterInterface {
        private static final String DESCRIPTOR = "com.android.linkboost.multi.IPreRegisterInterface";

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPreRegisterInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IPreRegisterInterface)) ? new Proxy(iBinder) : (IPreRegisterInterface) queryLocalInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // A null binder in the parcel becomes a null callback, because asInterface returns
                // null for it; a binder from another process becomes a Proxy.
                registerCallback(IPreRegisterCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // INTERFACE_TRANSACTION: answer with the descriptor
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IPreRegisterInterface {
            /**
             * Static, so one fallback is shared by every Proxy of this interface; it is consulted
             * only when transact returns false.
             */
            public static IPreRegisterInterface sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.android.linkboost.multi.IPreRegisterInterface
            public void registerCallback(IPreRegisterCallback iPreRegisterCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null callback is sent as a null binder instead of raising an error, and
                    // the service side receives a null argument.
                    IBinder iBinder = null;
                    if (iPreRegisterCallback != null) {
                        iBinder = iPreRegisterCallback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    // The call is forwarded to the fallback only when the remote does not handle
                    // transaction 1 and a fallback exists; otherwise any exception recorded in the
                    // reply is rethrown.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().registerCallback(iPreRegisterCallback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static IPreRegisterInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
