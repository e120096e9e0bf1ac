package b.c.b.a.c.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls answered over a binder. f implements each one as a single transaction.
 */
public interface d extends IInterface {

    boolean a(boolean value) throws RemoteException;

    boolean c() throws RemoteException;

    String getId() throws RemoteException;

}
