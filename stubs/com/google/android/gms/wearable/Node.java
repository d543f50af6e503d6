// Stand-in for Google Play services' wearable node (see README); the concrete node is l.
package com.google.android.gms.wearable;

/** A device on the data layer. */
public interface Node {
    String getId();

    String getDisplayName();

    boolean isNearby();
}
