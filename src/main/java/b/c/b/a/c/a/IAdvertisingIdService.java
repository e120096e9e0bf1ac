package b.c.b.a.c.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls answered over a binder. AdvertisingIdProxy implements each one as a single transaction.
 */
public interface IAdvertisingIdService extends IInterface {

    boolean a(boolean value) throws RemoteException;

    boolean c() throws RemoteException;

    String getId() throws RemoteException;

}
