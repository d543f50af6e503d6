// Stand-in for Google Play services' wearable capability info (see README).
package com.google.android.gms.wearable;

import java.util.Set;

/** The nodes found with a capability. */
public final class CapabilityInfo {

    private final Set<Node> nodes;

    CapabilityInfo(Set<Node> nodes) {
        this.nodes = nodes;
    }

    public Set<Node> getNodes() {
        return nodes;
    }
}
