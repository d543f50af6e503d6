package com.lorreto.wear.vwatch.watchface.service;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.lorreto.wear.vwatch.watchface.manager.ResetManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The phone's listener for the watch. It keeps the sender, client and node the settings screen
 * hands it (or makes them itself for the alarms and the watch's request), and answers the watch's
 * request for the settings by sending them all again.
 */
public class WatchFaceListenerService extends WearableListenerService {

    private static WearDataSender dataSender;
    private static GoogleApiClient apiClient;
    private static String nodeId;

    public static void setDataSender(WearDataSender sender) {
        dataSender = sender;
    }

    /**
     * @return The sender to the connected watch, or null before the first connection.
     */
    public static WearDataSender getDataSender() {
        return dataSender;
    }

    /**
     * The kept sender or, without one, a new one to the first connected node, made as the settings
     * screen makes it. It blocks while connecting: call it off the main thread.
     *
     * @return The sender, or null with no watch connected.
     */
    public static synchronized WearDataSender getDataSender(Context context) {
        if (null == dataSender) {
            GoogleApiClient client = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
            if (client.blockingConnect(30, TimeUnit.SECONDS).isSuccess()) {
                List<Node> nodes = Wearable.NodeApi.getConnectedNodes(client).await().getNodes();
                if (nodes.size() > 0) {
                    String nodeId = nodes.get(0).getId();
                    setDataSender(new WearDataSender(context, client, nodeId));
                    setApiClient(client);
                    setNodeId(nodeId);
                    return dataSender;
                }
            }
            client.disconnect();
        }
        return dataSender;
    }

    public static void setApiClient(GoogleApiClient client) {
        apiClient = client;
    }

    /**
     * @param nodeId Id of the watch node the sender talks to.
     */
    public static void setNodeId(String nodeId) {
        nodeId = nodeId;
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (WearDataSender.PATH_REQUEST_SETTINGS.equals(messageEvent.getPath())) {
            final Context context = getApplicationContext();
            new Thread() {
                @Override
                public void run() {
                    getDataSender(context);
                    new ResetManager(context).reset();
                }
            }.start();
        }
    }
}
