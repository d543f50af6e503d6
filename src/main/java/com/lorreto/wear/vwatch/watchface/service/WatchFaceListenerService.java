package com.lorreto.wear.vwatch.watchface.service;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.lorreto.wear.vwatch.watchface.manager.ResetManager;

/**
 * The phone's listener for the watch. It keeps the sender, client and node the settings screen
 * hands it, and answers the watch's request for the settings by sending them all again.
 */
public class WatchFaceListenerService extends WearableListenerService {

    private static WearDataSender dataSender;
    private static GoogleApiClient apiClient;
    private static String lastPath;

    public static void setDataSender(WearDataSender sender) {
        dataSender = sender;
    }

    /**
     * @return The sender to the connected watch, or null before the first connection.
     */
    public static WearDataSender getDataSender() {
        return dataSender;
    }

    public static void setApiClient(GoogleApiClient client) {
        apiClient = client;
    }

    /**
     * @param nodeId Id of the watch node the sender talks to.
     */
    public static void setLastPath(String nodeId) {
        lastPath = nodeId;
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (WearDataSender.PATH_REQUEST_SETTINGS.equals(messageEvent.getPath())) {
            new ResetManager(this).reset();
        }
    }
}
