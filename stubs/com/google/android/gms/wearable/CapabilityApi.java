// Stand-in for Google Play services' wearable capability api (see README).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;
import java.util.Set;

/** Finds the connected nodes that have a capability. */
public final class CapabilityApi {

    /** Only the nodes in reach. */
    public static final int FILTER_REACHABLE = 1;

    CapabilityApi() {
    }

    /** The peer if it is connected and has the capability. */
    public PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, String capability,
            int nodeFilter) {
        Set<Node> nodes = new HashSet<>();
        for (Node node : DataLayer.connectedNodes(DataLayer.nodeOf(client.getContext()))) {
            if (DataLayer.hasCapability(node, capability)) {
                nodes.add(node);
            }
        }
        return new PendingResult<>(new GetCapabilityResult(new Status(0), new CapabilityInfo(nodes)));
    }

    /** The answer of a capability query. */
    public static final class GetCapabilityResult {

        private final Status status;
        private final CapabilityInfo capability;

        GetCapabilityResult(Status status, CapabilityInfo capability) {
            this.status = status;
            this.capability = capability;
        }

        public Status getStatus() {
            return status;
        }

        public CapabilityInfo getCapability() {
            return capability;
        }
    }
}
