package app.identity.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.StringDecryptor;

/**
 * 通过aidl连接远程服务
 */
public final class RemoteIdProxy implements IInterface {
    public IBinder remote;

    public RemoteIdProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String queryName() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            byte[] bytes1 = new byte[]{(byte) 0xcc, (byte) 0xec, (byte) 0xc2, (byte) 0xad, (byte) 0xc8, (byte) 0xec, (byte) 0xc0, (byte) 0xe4, (byte) 0xc3, (byte) 0xe6
                    , (byte) 0x81, (byte) 0xe2, (byte) 0xc1, (byte) 0xe7, (byte) 0xdd, (byte) 0xec, (byte) 0xc6, (byte) 0xe7, (byte) 0x81, (byte) 0xe4
                    , (byte) 0xc2, (byte) 0xf0, (byte) 0x81, (byte) 0xe2, (byte) 0xcb, (byte) 0xf0, (byte) 0x81, (byte) 0xea, (byte) 0xcb, (byte) 0xe6
                    , (byte) 0xc1, (byte) 0xf7, (byte) 0xc6, (byte) 0xe5, (byte) 0xc6, (byte) 0xe6, (byte) 0xdd, (byte) 0xad, (byte) 0xc6, (byte) 0xed
                    , (byte) 0xdb, (byte) 0xe6, (byte) 0xdd, (byte) 0xed, (byte) 0xce, (byte) 0xef, (byte) 0x81, (byte) 0xca, (byte) 0xee, (byte) 0xe7
                    , (byte) 0xd9, (byte) 0xe6, (byte) 0xdd, (byte) 0xf7, (byte) 0xc6, (byte) 0xf0, (byte) 0xc6, (byte) 0xed, (byte) 0xc8, (byte) 0xca
                    , (byte) 0xcb, (byte) 0xd0, (byte) 0xca, (byte) 0xf1, (byte) 0xd9, (byte) 0xea, (byte) 0xcc, (byte) 0xe6};
            byte[] bytes2 = new byte[]{(byte) 0xaf, (byte) 0x83};
            String description = StringDecryptor.decrypt(bytes1, bytes2);
            data.writeInterfaceToken(description);
            remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public boolean requestEnable(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            byte[] bytes1 = new byte[]{0x17, (byte) 0x84, 0x19, (byte) 0xc5, 0x13, (byte) 0x84, 0x1b, (byte) 0x8c, 0x18, (byte) 0x8e, 0x5a, (byte) 0x8a, 0x1a, (byte) 0x8f, 0x6, (byte) 0x84, 0x1d, (byte) 0x8f, 0x5a, (byte) 0x8c
                    , 0x19, (byte) 0x98, 0x5a, (byte) 0x8a, 0x10, (byte) 0x98, 0x5a, (byte) 0x82, 0x10, (byte) 0x8e, 0x1a, (byte) 0x9f, 0x1d, (byte) 0x8d, 0x1d, (byte) 0x8e, 0x6, (byte) 0xc5, 0x1d, (byte) 0x85, 0x0, (byte) 0x8e
                    , 0x6, (byte) 0x85, 0x15, (byte) 0x87, 0x5a, (byte) 0xa2, 0x35, (byte) 0x8f, 0x2, (byte) 0x8e, 0x6, (byte) 0x9f, 0x1d, (byte) 0x98, 0x1d, (byte) 0x85, 0x13, (byte) 0xa2, 0x10, (byte) 0xb8, 0x11, (byte) 0x99
                    , 0x2, (byte) 0x82, 0x17, (byte) 0x8e};
            byte[] bytes2 = new byte[]{0x74, (byte) 0xeb};
            String description = StringDecryptor.decrypt(bytes1, bytes2);
            data.writeInterfaceToken(description);
            data.writeInt(enable ? 1 : 0);
            remote.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
