/*
 * Client-side base for a Binder interface. A subclass takes a request from newRequestParcel, which
 * already carries the interface token, writes its arguments and passes the request to
 * transactAndReadReply, which returns the reply from the remote object.
 */
package app.ipc.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseProxy implements IInterface {
    private final String interfaceName;
    private final IBinder remote;

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this.remote;
    }

    protected BaseProxy(IBinder remote, String interfaceName) {
        this.remote = remote;
        this.interfaceName = interfaceName;
    }

    /**
     * The request is recycled in every case, so callers must not reuse it; the caller owns the
     * returned reply and must recycle it. readException rethrows any exception the remote side
     * wrote into the reply.
     */
    protected Parcel transactAndReadReply(int transactionCode, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(transactionCode, request, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }

    protected Parcel newRequestParcel() {
        Parcel obj = Parcel.obtain();
        obj.writeInterfaceToken(this.interfaceName);
        return obj;
    }
}
