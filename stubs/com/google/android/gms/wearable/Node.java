// Stand-in for Google Play services' wearable node (see README).
package com.google.android.gms.wearable;

/** The phone or the watch. It is listed only while the link is up, so it is in reach. */
public final class Node {

    private final String id;

    Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isNearby() {
        return true;
    }
}
