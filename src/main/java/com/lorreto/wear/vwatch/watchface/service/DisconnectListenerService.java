/*
 * Posts or cancels a watch notification depending on whether a phone node advertising the
 * "stream_findphone" capability is reachable. onCreate builds a GoogleApiClient for the Wearable
 * API. onConnectedNodes either queries at once or starts a connection, and onConnected or
 * onConnectionSuspended then queries. The asynchronous result reaches handleCapabilityInfo, which
 * shows notification 1 when no node is reachable and cancels it when a nearby node exists.
 * onDestroy disconnects a client that is connected or connecting.
 */
package com.lorreto.wear.vwatch.watchface.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.lorreto.wear.vwatch.watchface.R;

import java.util.List;
import java.util.Set;

public class DisconnectListenerService extends WearableListenerService implements GoogleApiClient.ConnectionCallbacks {

    /**
     * Built in onCreate and connected only on demand from onConnectedNodes.
     */
    private GoogleApiClient apiClient;

    private void queryPhoneCapability() {

        // Asks for reachable nodes with the "stream_findphone" capability; the result arrives
        // asynchronously.
        Wearable.CapabilityApi.getCapability(apiClient, "stream_findphone", CapabilityApi.FILTER_REACHABLE).setResultCallback(
                new ResultCallback<CapabilityApi.GetCapabilityResult>() {

                    @Override
                    public void onResult(CapabilityApi.GetCapabilityResult getCapabilityResult) {

                        // A failed status is only logged, leaving any current notification as it
                        // is.
                        if (getCapabilityResult.getStatus().isSuccess())
                            handleCapabilityInfo(getCapabilityResult.getCapability());
                        else
                            Log.e("TEST", "setOrUpdateNotification() Failed to get capabilities, " + "status: " + getCapabilityResult.getStatus().getStatusCode());
                    }
                });
    }
    private void handleCapabilityInfo(CapabilityInfo capabilityInfo) {

        final Set<Node> connectedNodes = capabilityInfo.getNodes();

        // An empty set posts the notification; a non-empty set with no nearby node changes
        // nothing.
        if(connectedNodes.isEmpty())
        {
            showDisconnectedNotification();
        }
        else
        {
            for( Node aNode : connectedNodes)
            {
                if(aNode.isNearby())
                {
                    NotificationManager notificationManager = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    // Uses id 1, the same id that showDisconnectedNotification posts; it may run
                    // once for each nearby node, which only repeats the cancel.
                    notificationManager.cancel(1);
                }
            }
        }
    }

    private void showDisconnectedNotification()
    {
        // The vibration pattern waits 0 ms and then vibrates for 200 ms; setLocalOnly keeps the
        // notification on this device, and it is posted at maximum priority.
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(getString(R.string.device_not_connect))
                .setContentText(getString(R.string.device_not_connect_msg))
                .setVibrate(new long[] { 0, 200 })
                .setSmallIcon(R.mipmap.ic_launcher).setLocalOnly(true)
                .setPriority(Notification.PRIORITY_MAX);

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 1 means each repeated post replaces the one notification instead of
        // stacking.
        notificationManager.notify(1, builder.build());
    }

    @Override
    public void onDestroy() {
        // Disconnects only a client that is connected or connecting.
        if (apiClient.isConnected() || apiClient.isConnecting()) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Queries again when the connection is suspended; if that fails, the failure is only
        // logged.
        queryPhoneCapability();

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        queryPhoneCapability();
    }

    @Override
    public void onConnectedNodes(List<Node> connectedNodes) {

        // Queries when connected. Otherwise connects unless already connecting; onConnected
        // then queries.
        if(apiClient.isConnected())
        {
            queryPhoneCapability();
        }
        else if(!apiClient.isConnecting())
        {
            apiClient.connect();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .build();
    }
}
