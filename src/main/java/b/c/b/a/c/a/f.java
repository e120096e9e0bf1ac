package b.c.b.a.c.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the advertising ID service descriptor. Transaction codes 1, 2 and 6 serve getId, a and
 * c.
 */
public final class f extends a_2 implements d {

    f(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean a(boolean value) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = d();
        c_2.a(obtainAndWriteInterfaceToken, value);
        Parcel transactAndRead = a(2, obtainAndWriteInterfaceToken);
        boolean result = c_2.a(transactAndRead);
        // Recycled here because a(int, Parcel) hands ownership of the reply to the caller.
        transactAndRead.recycle();
        return result;
    }

    @Override
    public final boolean c() throws RemoteException {
        Parcel transactAndRead = a(6, d());
        boolean result = c_2.a(transactAndRead);
        transactAndRead.recycle();
        return result;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel transactAndRead = a(1, d());
        // Parcel.readString may return null if the remote side wrote a null string.
        String readString = transactAndRead.readString();
        transactAndRead.recycle();
        return readString;
    }
}
