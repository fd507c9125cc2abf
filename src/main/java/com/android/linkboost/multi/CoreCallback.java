package com.android.linkboost.multi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Callback of the VPN service (MpAccVpnService) to its client (AccVpnClient), registered through
 * IVpnService; CallbackBroadcaster calls every registered one: path status, event records, link
 * state, traffic per path, server address, log lines, failure and success of the acceleration.
 */
public interface CoreCallback extends IInterface {
    void onAccStatus(int stat, int statusCode, String msgJson) throws RemoteException;

    void onAccRecordUpdate(int eventId, String eventInfo) throws RemoteException;

    void onNetworkStateChanged(int network, boolean isConnected, String msgJson) throws RemoteException;

    void onPathDetailsUpdate(long rxBytes, long txBytes, List<PathDetail> pathDetails) throws RemoteException;

    void onServerAddrUpdate(String addr) throws RemoteException;

    void onLogInfoUpdate(String timestamp, String log) throws RemoteException;

    void onAccFail(List<String> accRule, int errorCode, String msgJson) throws RemoteException;

    void onAccSuccess(List<String> accRules, String groupInviteCode, String nodeSip, int nodePort) throws RemoteException;

    /** The binder side: implementations extend VpnCallbackStub. */
    abstract class Stub extends Binder implements CoreCallback {
        private static final String DESCRIPTOR = "com.android.linkboost.multi.CoreCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CoreCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CoreCallback ? (CoreCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    int stat = data.readInt();
                    int statusCode = data.readInt();
                    String msgJson = data.readString();
                    onAccStatus(stat, statusCode, msgJson);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int eventId = data.readInt();
                    String eventInfo = data.readString();
                    onAccRecordUpdate(eventId, eventInfo);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    int network = data.readInt();
                    boolean isConnected = data.readInt() != 0;
                    String msgJson = data.readString();
                    onNetworkStateChanged(network, isConnected, msgJson);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    long rxBytes = data.readLong();
                    long txBytes = data.readLong();
                    List<PathDetail> pathDetails = data.createTypedArrayList(PathDetail.CREATOR);
                    onPathDetailsUpdate(rxBytes, txBytes, pathDetails);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    String addr = data.readString();
                    onServerAddrUpdate(addr);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    String timestamp = data.readString();
                    String log = data.readString();
                    onLogInfoUpdate(timestamp, log);
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> accRule = data.createStringArrayList();
                    int errorCode = data.readInt();
                    String msgJson = data.readString();
                    onAccFail(accRule, errorCode, msgJson);
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> accRules = data.createStringArrayList();
                    String groupInviteCode = data.readString();
                    String nodeSip = data.readString();
                    int nodePort = data.readInt();
                    onAccSuccess(accRules, groupInviteCode, nodeSip, nodePort);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements CoreCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAccStatus(int stat, int statusCode, String msgJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(stat);
                    data.writeInt(statusCode);
                    data.writeString(msgJson);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAccRecordUpdate(int eventId, String eventInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventId);
                    data.writeString(eventInfo);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNetworkStateChanged(int network, boolean isConnected, String msgJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(network);
                    data.writeInt(isConnected ? 1 : 0);
                    data.writeString(msgJson);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPathDetailsUpdate(long rxBytes, long txBytes, List<PathDetail> pathDetails) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(rxBytes);
                    data.writeLong(txBytes);
                    data.writeTypedList(pathDetails);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onServerAddrUpdate(String addr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(addr);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLogInfoUpdate(String timestamp, String log) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(timestamp);
                    data.writeString(log);
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAccFail(List<String> accRule, int errorCode, String msgJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(accRule);
                    data.writeInt(errorCode);
                    data.writeString(msgJson);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAccSuccess(List<String> accRules, String groupInviteCode, String nodeSip, int nodePort) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(accRules);
                    data.writeString(groupInviteCode);
                    data.writeString(nodeSip);
                    data.writeInt(nodePort);
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    /** What CoreCallback implementations extend. */
    abstract class VpnCallbackStub extends Stub {
    }
}
