/*
 * Turns a JSON push payload into either a settings change or a system notification. handlePayload
 * fetches the notification manager and passes the payload to parsePayload, which reads optional
 * alert, title, type, url and status fields. Types 2 and 3 store a date or hour color parsed from
 * status, type 4 stores a new interstitial count and resets the app counter, and these return
 * without notifying. Type 1 and payloads with no type build an intent for HandHeldActivity and
 * show a notification when the text is non-empty.
 */
package com.lorreto.wear.vwatch.watchface;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorreto.wear.vwatch.watchface.activity.HandHeldActivity;
import com.lorreto.wear.vwatch.watchface.manager.NotificationBuilder;
import com.lorreto.wear.vwatch.watchface.preferences.AppUtils;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationHandler {

    private Context context;
    private NotificationManager notificationManager;

    public PushNotificationHandler(Context context) {
        this.context = context;
    }

    public void handlePayload(Context context, String payload) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            parsePayload(payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parsePayload(String data) {
        try {
            JSONObject json = null;
            Intent intent = null;
            // Without an "alert" entry the raw payload is used as the message text
            String url = "", title = "", text = data, notificationType = "", status = "";

            // A payload that is not valid JSON throws JSONException here, caught at the end, so no
            // notification is shown.
            json = new JSONObject(data);
            if (json != null) {
                if (!json.isNull("alert"))
                    text = json.getString("alert");
                if (!json.isNull("title"))
                    title = json.getString("title");
                else
                    title = context.getResources().getString(R.string.app_name);
                if (!json.isNull("type"))
                    notificationType = json.getString("type");

                if (!json.isNull("url")  )
                    url = json.getString("url");
                if (!json.isNull("status"))
                    status = json.getString("status");

            }
            // Any other type value, such as "5", leaves the intent null but still falls through to
            // show the notification.
            if (!TextUtils.isEmpty(notificationType)) {
                if (notificationType.equalsIgnoreCase("1")) {
                    intent = new Intent(context, HandHeldActivity.class);
                    if (!TextUtils.isEmpty(text)) {
                        // Besides the notification, the text is saved with a flag so it can be
                        // shown later as a dialog.
                        PreferenceStore.setNormalDialog(context, true);
                        PreferenceStore.setNormalDialogMessage(context, text);
                    }
                } else if (notificationType.equalsIgnoreCase("2")) {
                    PreferenceStore.setDateColor(context, AppUtils.parseColor(status));
                    return;
                } else if (notificationType.equalsIgnoreCase("3")) {
                    PreferenceStore.setHourColor(context, AppUtils.parseColor(status));
                    return;
                }else if (notificationType.equalsIgnoreCase("4")) {
                    if (!TextUtils.isEmpty(text)) {
                        try{
                            // Non-numeric text such as "abc" makes parseInt throw, and the empty
                            // catch then skips both writes.
                            int count=Integer.parseInt(text);
                            AdsProvider.setInterstitialCount(context,count);
                            // The app counter restarts at 1 whenever a new interstitial count
                            // arrives.
                            AdsProvider.setAppCounter(context,1);
                        }catch(Exception e){}
                    }
                    return;
                }
            } else {
                intent = new Intent(context, HandHeldActivity.class);
            }
            if (!TextUtils.isEmpty(text)) {
                NotificationBuilder.showNotification(context, title, text, intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
