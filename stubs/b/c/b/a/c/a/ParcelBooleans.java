package b.c.b.a.c.a;

import android.os.Parcel;

/**
 * Stand-in for the parcel helper beside AdvertisingIdProxy, which no registry serves: a boolean
 * travels as an int, 1 for true and 0 for false.
 */
public class ParcelBooleans {

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
