// Stand-in for Google Play services' wearable capability api (see README).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;
import java.util.Set;

/** Finds the connected nodes that have a capability. */
public final class CapabilityApi {

    CapabilityApi() {
    }

    /** Obfuscated getCapability: the peer if it is connected and has the capability. */
    public PendingResult<com.google.android.gms.wearable.a.b> a(GoogleApiClient client,
            String capability, int nodeFilter) {
        Set<l> nodes = new HashSet<>();
        for (Node node : DataLayer.connectedNodes(DataLayer.nodeOf(client.getContext()))) {
            if (DataLayer.hasCapability((l) node, capability)) {
                nodes.add((l) node);
            }
        }
        return new PendingResult<>(new com.google.android.gms.wearable.a.b(new Status(0),
                new com.google.android.gms.wearable.b(nodes)));
    }
}
