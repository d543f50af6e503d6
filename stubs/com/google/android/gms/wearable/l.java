// Stand-in for Google Play services' wearable node: the concrete node, clear and obfuscated names (see README).
package com.google.android.gms.wearable;

/** The phone or the watch. It is listed only while the link is up, so it is in reach. */
public final class l implements Node {

    private final String id;
    private final String displayName;

    l(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean isNearby() {
        return true;
    }

    /** Obfuscated name of {@link #isNearby}. */
    public boolean c() {
        return isNearby();
    }
}
