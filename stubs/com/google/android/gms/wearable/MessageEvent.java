// Stand-in for Google Play services' wearable message event (see README).
package com.google.android.gms.wearable;

/** One message as it arrives: path, payload and the sending node. */
public final class MessageEvent {

    private final String sourceNodeId;
    private final String path;
    private final byte[] data;

    MessageEvent(String sourceNodeId, String path, byte[] data) {
        this.sourceNodeId = sourceNodeId;
        this.path = path;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }

    public String getSourceNodeId() {
        return sourceNodeId;
    }
}
