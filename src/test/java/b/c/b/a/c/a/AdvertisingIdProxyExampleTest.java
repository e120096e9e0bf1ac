/*
 * Runs AdvertisingIdProxy against an in-process Binder standing in for the remote service, so each
 * call goes through real transact and onTransact with real parcels. The test checks which code
 * each call sends, that arguments and results cross intact, and that an exception written by the
 * service is rethrown to the caller.
 */
package b.c.b.a.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdProxyExampleTest {

    /**
     * Must match the descriptor the proxy writes, or enforceInterface rejects the request.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /** Answers the three codes from what it receives; refuses once it is told to. */
    private static class AdvertisingIdService extends Binder {
        boolean refuse;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(DESCRIPTOR);
            if (refuse) {
                reply.writeException(new SecurityException("refused"));
                return true;
            }
            // The no-exception header comes before the payload because the proxy reads it with
            // readException first.
            reply.writeNoException();
            if (code == 1)
                reply.writeString("ad-id");
            else if (code == 2)
                ParcelBooleans.writeBoolean(reply, !ParcelBooleans.readBoolean(data));
            else
                ParcelBooleans.writeBoolean(reply, code == 6);
            return true;
        }
    }

    @Test
    public void sendsEachCallAndRethrowsARemoteException() throws Exception {
        AdvertisingIdService service = new AdvertisingIdService();
        AdvertisingIdProxy proxy = new AdvertisingIdProxy(service);

        assertEquals("ad-id", proxy.getId());
        assertTrue(proxy.a(false));
        assertFalse(proxy.a(true));
        assertTrue(proxy.c());

        // From here each reply carries a SecurityException, which readException rethrows with its
        // message.
        service.refuse = true;
        try {
            proxy.getId();
            fail();
        } catch (SecurityException expected) {
            assertEquals("refused", expected.getMessage());
        }
    }
}
