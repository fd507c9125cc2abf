/*
 * Binder IPC contract by which a registration service reports the outcome of a pre-registration
 * back to a client. The Stub is the receiving side: onTransact checks the interface token, reads
 * the arguments in the order the Proxy writes them, and dispatches to the abstract methods.
 * Transaction 1 carries a success with a token URL, VPN address, port and detection address, and
 * transaction 2 carries a failure code. asInterface returns the local object when caller and Stub
 * share a process and otherwise wraps the binder in a Proxy.
 */
package com.android.linkboost.multi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPreRegisterCallback extends IInterface {
    void onPreRegisterFail(int errCode) throws RemoteException;

    void onPreRegisterSuccess2(String registerTokenUrl, String vpnIp, int vpnPort, String vpnDetectAddr) throws RemoteException;

    public static abstract class Stub extends Binder implements IPreRegisterCallback {
        private static final String DESCRIPTOR = "com.android.linkboost.multi.IPreRegisterCallback";

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPreRegisterCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A binder with no local interface of this type under the descriptor is wrapped in a
            // Proxy, so it can be used through the same type; a null binder gives null.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IPreRegisterCallback)) ? new Proxy(iBinder) : (IPreRegisterCallback) queryLocalInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // Throws if the caller wrote a different interface token, before any field is
                // read.
                data.enforceInterface(DESCRIPTOR);
                // Arguments are evaluated left to right, matching the Proxy's write order of
                // string, string, int, string; changing the order on one side only would misread
                // the fields.
                onPreRegisterSuccess2(data.readString(), data.readString(), data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                onPreRegisterFail(data.readInt());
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

        public static class Proxy implements IPreRegisterCallback {
            /**
             * Fallback implementation, consulted only when transact returns false; as a static
             * field it starts out null.
             */
            public static IPreRegisterCallback sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.android.linkboost.multi.IPreRegisterCallback
            public void onPreRegisterSuccess2(String registerTokenUrl, String vpnIp, int vpnPort, String vpnDetectAddr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(registerTokenUrl);
                    data.writeString(vpnIp);
                    data.writeInt(vpnPort);
                    data.writeString(vpnDetectAddr);
                    // When the remote handles the call, or no fallback is set, any exception the
                    // other side wrote into the reply is rethrown here. Only when transact returns
                    // false and a fallback exists is the call forwarded to it.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onPreRegisterSuccess2(registerTokenUrl, vpnIp, vpnPort, vpnDetectAddr);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.android.linkboost.multi.IPreRegisterCallback
            public void onPreRegisterFail(int errCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(errCode);
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onPreRegisterFail(errCode);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static IPreRegisterCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
