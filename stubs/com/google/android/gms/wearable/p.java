// Stand-in for Google Play services' wearable listener service, obfuscated name: the watch side's (see README).
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.List;

/** {@link WearableListenerService} on the watch: {@code a(List<l>)} is onConnectedNodes. */
public abstract class p extends WearableListenerService {

    public void a(List<l> connectedNodes) {
    }

    @Override
    public void onConnectedNodes(List<Node> connectedNodes) {
        List<l> nodes = new ArrayList<>();
        for (Node node : connectedNodes) {
            nodes.add((l) node);
        }
        a(nodes);
    }
}
