package ipc.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.StringDecryptor;

public final class RemoteIdentityService implements IInterface {

    public IBinder remote;

    public RemoteIdentityService(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getIdentifier() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(StringDecryptor.fog.decrypt(new byte[]{-52, -116, -62, -51, -56, -116, -64, -124, -61, -122, -127, -126, -63, -121, -35, -116, -58, -121, -127, -124, -62, -112, -127, -126, -53, -112, -127, -118, -53, -122, -63, -105, -58, -123, -58, -122, -35, -51, -58, -115, -37, -122, -35, -115, -50, -113, -127, -86, -18, -121, -39, -122, -35, -105, -58, -112, -58, -115, -56, -86, -53, -80, -54, -111, -39, -118, -52, -122}, new byte[]{-81, -29}));
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public boolean setTrackingLimited(boolean isTrackingLimited) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(StringDecryptor.fog.decrypt(new byte[]{-10, 125, -8, 60, -14, 125, -6, 117, -7, 119, -69, 115, -5, 118, -25, 125, -4, 118, -69, 117, -8, 97, -69, 115, -15, 97, -69, 123, -15, 119, -5, 102, -4, 116, -4, 119, -25, 60, -4, 124, -31, 119, -25, 124, -12, 126, -69, 91, -44, 118, -29, 119, -25, 102, -4, 97, -4, 124, -14, 91, -15, 65, -16, 96, -29, 123, -10, 119}, new byte[]{-107, 18}));
            _data.writeInt(isTrackingLimited ? 1 : 0);
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
