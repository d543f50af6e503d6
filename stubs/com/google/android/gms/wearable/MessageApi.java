// Stand-in for Google Play services' wearable message api (see README).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Sends messages over the link and keeps the listeners registered on each node. */
public final class MessageApi {

    /** Status code of a send that found no such node in reach. */
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;

    MessageApi() {
    }

    /** Delivers to the target node when it is the peer of the client's node and the link is up. */
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
            String path, byte[] data) {
        Node source = DataLayer.nodeOf(client.getContext());
        Node target = DataLayer.peerOf(source);
        if (!DataLayer.isLinkUp() || !target.getId().equals(nodeId)) {
            return new PendingResult<>(new SendMessageResult(new Status(TARGET_NODE_NOT_CONNECTED)));
        }
        DataLayer.deliver(target, new MessageEvent(source.getId(), path, data));
        return new PendingResult<>(new SendMessageResult(new Status(0)));
    }

    public void addListener(GoogleApiClient client, MessageListener listener) {
        DataLayer.addListener(DataLayer.nodeOf(client.getContext()), listener);
    }

    public void removeListener(GoogleApiClient client, MessageListener listener) {
        DataLayer.removeListener(DataLayer.nodeOf(client.getContext()), listener);
    }

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    public static final class SendMessageResult {

        private final Status status;

        SendMessageResult(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }
}
