package io.fabric.sdk.android;

import java.util.Collection;

/**
 * Stand-in for the crash-report SDK's type of a kit that groups other kits.
 */
public interface KitGroup {

    Collection<? extends Kit> getKits();
}
