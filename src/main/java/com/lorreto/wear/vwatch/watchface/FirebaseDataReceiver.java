/*
 * Receives push broadcasts directly, takes the string extra under key "t" and hands it to
 * PushNotificationHandler when the action is the cloud-messaging RECEIVE action. It then aborts
 * the broadcast, so lower-priority receivers of an ordered broadcast do not get it. Any exception,
 * such as one from missing extras or a null action, is caught and logged.
 */
package com.lorreto.wear.vwatch.watchface;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.lorreto.wear.vwatch.watchface.preferences.DebugLog;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {
    private final String logTag = "TEST";
    private final String dataKey = "t";
    public FirebaseDataReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DebugLog.logTagged(logTag, "FirebaseDataReceiver -->");
            if (context == null || intent == null) {
                return;
            }
            String payload = intent.getExtras().getString(dataKey);
            DebugLog.logTagged(logTag, "key -->" + payload);
            // A missing or empty payload ends handling before the action is examined.
            if (TextUtils.isEmpty(payload)) {
                return;
            }
            switch (intent.getAction()) {
                case "com.google.android.c2dm.intent.RECEIVE":
                    new PushNotificationHandler(context).handlePayload(context, payload);
                    abortBroadcast();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            DebugLog.logTagged(logTag, "push not handled: " + e);
        }
    }
}
