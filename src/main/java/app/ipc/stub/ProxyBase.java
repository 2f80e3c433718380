/*
 * Client-side Binder base whose final methods pair up: newRequestParcel starts a request stamped
 * with the interface token, and transactAndReadReply sends it and returns the reply.
 */
package app.ipc.stub;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ProxyBase implements IInterface {
    private final IBinder mRemote;
    private final String interfaceName;

    protected ProxyBase(IBinder remote, String interfaceName) {
        this.mRemote = remote;
        this.interfaceName = interfaceName;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.mRemote;
    }

    /**
     * Flags 0 makes the call wait for the reply. The request is always recycled. A
     * RuntimeException, including one rethrown by readException, recycles the reply before it
     * propagates.
     */
    protected final Parcel transactAndReadReply(int transactionCode, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.mRemote.transact(transactionCode, request, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }

    protected final Parcel newRequestParcel() {
        Parcel obj = Parcel.obtain();
        obj.writeInterfaceToken(this.interfaceName);
        return obj;
    }
}
