package com.lorreto.wear.vwatch.watchface.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.g;
import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.p;
import com.lorreto.wear.vwatch.watchface.R;

import java.util.List;
import java.util.Set;

public class DisconnectListenerService extends p implements com.google.android.gms.common.api.c.b {

    private com.google.android.gms.common.api.c apiClient;

    private void queryPhoneCapability() {

        // Asks for nodes with the "stream_findphone" capability, filter value 1; the result
        // arrives asynchronously.
        o.b.a(apiClient, "stream_findphone", 1).a(
                new g<com.google.android.gms.wearable.a.b>() {

                    @Override
                    public void a(com.google.android.gms.wearable.a.b getConnectedNodesResult) {

                        if (getConnectedNodesResult.a().d())
                            handleCapabilityInfo(getConnectedNodesResult.b());
                        else
                            Log.e("TEST", "setOrUpdateNotification() Failed to get capabilities, " + "status: " + getConnectedNodesResult.a().c());
                    }
                });
    }
    private void handleCapabilityInfo(com.google.android.gms.wearable.b capabilityInfo) {

        final Set<l> connectedNodes = capabilityInfo.b();

        // No node with the capability means the phone is treated as disconnected.
        if(connectedNodes.isEmpty())
        {
            showDisconnectedNotification();
        }
        else
        {
            for( l aNode : connectedNodes)
            {
                // Notification ID 1 matches showDisconnectedNotification, so this removes that
                // alert.
                if(aNode.c())
                {
                    NotificationManager notificationManager = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(1);
                }
            }
        }
    }

    private void showDisconnectedNotification()
    {
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(getString(R.string.device_not_connect))
                .setContentText(getString(R.string.device_not_connect_msg))
                .setVibrate(new long[] { 0, 200 })
                .setSmallIcon(R.mipmap.ic_launcher).setLocalOnly(true)
                .setPriority(Notification.PRIORITY_MAX);

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Reusing ID 1 replaces an existing alert instead of stacking a new one.
        notificationManager.notify(1, builder.build());
    }

    @Override
    public void onDestroy() {
        // apiClient.c() is called only when d() or e() is true.
        if (apiClient.d() || apiClient.e()) {
            apiClient.c();
        }
        super.onDestroy();
    }

    @Override
    public void a(int i) {
        queryPhoneCapability();

    }

    @Override
    public void a(Bundle bundle) {
        queryPhoneCapability();
    }

    @Override
    public void a(List<l> nodes) {

        // Queries when d() is true. Otherwise calls b() unless e() is true; the a(Bundle) callback
        // then queries.
        if(apiClient.d())
        {
            queryPhoneCapability();
        }
        else if(!apiClient.e())
        {
            apiClient.b();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        apiClient = new com.google.android.gms.common.api.c.a(this)
                .a(o.l)
                .a(this)
                .b();
    }
}
