// Stand-in for Google Play services' wearable capability info, obfuscated name (see README).
package com.google.android.gms.wearable;

import java.util.Set;

/** The nodes found with a capability: {@code b()}. */
public final class b {

    private final Set<l> nodes;

    b(Set<l> nodes) {
        this.nodes = nodes;
    }

    public Set<l> b() {
        return nodes;
    }
}
