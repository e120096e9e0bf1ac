package c.a.a.a;

import java.util.Collection;

/**
 * Stand-in for the crash-report SDK's type of a kit that groups other kits.
 */
public interface j {

    Collection<? extends i> a();
}
