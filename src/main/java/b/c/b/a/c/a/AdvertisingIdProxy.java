/*
 * Client side of a binder interface. Each method writes the interface token and any argument, runs
 * one transaction through BaseProxy, reads the reply and then recycles it. Transaction codes 1, 2
 * and 6 back getId, a and c.
 */
package b.c.b.a.c.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends BaseProxy implements IAdvertisingIdService {

    AdvertisingIdProxy(IBinder binder) {
        // The descriptor is written into every request as the interface token, and the remote side
        // checks it before handling the call.
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean a(boolean value) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        // The argument follows the token, in the order the remote side reads it.
        ParcelBooleans.writeBoolean(obtainAndWriteInterfaceToken, value);
        Parcel transactAndRead = transactAndReadException(2, obtainAndWriteInterfaceToken);
        boolean result = ParcelBooleans.readBoolean(transactAndRead);
        // Recycled here because transactAndReadException hands ownership of the reply to the
        // caller.
        transactAndRead.recycle();
        return result;
    }

    @Override
    public final boolean c() throws RemoteException {
        Parcel transactAndRead = transactAndReadException(6, obtainAndWriteInterfaceToken());
        boolean result = ParcelBooleans.readBoolean(transactAndRead);
        transactAndRead.recycle();
        return result;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel transactAndRead = transactAndReadException(1, obtainAndWriteInterfaceToken());
        String readString = transactAndRead.readString();
        transactAndRead.recycle();
        return readString;
    }
}
