package b.c.b.a.c.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy base. It builds request parcels stamped with the descriptor and runs synchronous
 * transactions.
 */
public class a_2 implements IInterface {

    private final String c;
    private final IBinder b_4;

    protected a_2(IBinder binder, String descriptor) {
        this.b_4 = binder;
        this.c = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return b_4;
    }

    /**
     * Always recycles the request. The caller owns the returned reply and must recycle it.
     */
    protected final Parcel a(int code, Parcel parcel) throws RemoteException {
        Parcel parcel2 = Parcel.obtain();

        try {
            b_4.transact(code, parcel, parcel2, 0);
            // Rethrows an exception written by the remote side. On a runtime failure the reply is
            // recycled first.
            parcel2.readException();
        } catch (RuntimeException e) {
            parcel2.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
        return parcel2;
    }

    protected final Parcel d() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(c);
        return parcel;
    }
}
