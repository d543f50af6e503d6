// Stand-in for Google Play services' wearable node (see README).
package com.google.android.gms.wearable;

/** The phone or the watch. It is listed only while the link is up, so it is in reach. */
public final class Node {

    private final String id;
    private final String displayName;

    Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isNearby() {
        return true;
    }
}
