package com.lorreto.wear.vwatch.watchface.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.lorreto.wear.vwatch.watchface.service.WearDataSender;

/**
 * The watch face's connection to the phone. Once its api client is connected it broadcasts
 * "intent.action.ACTION_CONNECTION" (the engine then makes its receiver) and asks the phone for
 * all settings.
 */
public class PhoneDataProvider implements GoogleApiClient.ConnectionCallbacks {

    private final Context context;
    private final GoogleApiClient apiClient;

    /** The context is the watch-face service, so the client is the watch's. */
    public PhoneDataProvider(Context context) {
        this.context = context;
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .build();
        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        context.sendBroadcast(new Intent("intent.action.ACTION_CONNECTION"));
        Wearable.NodeApi.getConnectedNodes(apiClient).setResultCallback(
                new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                    @Override
                    public void onResult(NodeApi.GetConnectedNodesResult result) {
                        for (Node node : result.getNodes()) {
                            Wearable.MessageApi.sendMessage(apiClient, node.getId(),
                                    WearDataSender.PATH_REQUEST_SETTINGS, new byte[0]);
                        }
                    }
                });
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /** A receiver of the phone's messages, or null while the client is not connected. */
    public PhoneDataReceiver createReceiver() {
        if (!apiClient.isConnected()) {
            return null;
        }
        return new PhoneDataReceiver(context, apiClient);
    }
}
