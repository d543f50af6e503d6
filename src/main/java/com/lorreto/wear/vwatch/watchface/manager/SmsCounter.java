package com.lorreto.wear.vwatch.watchface.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.service.WatchFaceListenerService;
import com.lorreto.wear.vwatch.watchface.service.WearDataSender;

/**
 * Counts the unread messages in the SMS inbox, stores the count and sends it.
 */
public class SmsCounter {

    private final Context context;

    public SmsCounter(Context context) {
        this.context = context;
    }

    public void refreshSmsCount() {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"_id"}, "read = ?", new String[]{"0"}, null);
        int count = 0;
        if (null != cursor) {
            count = cursor.getCount();
            cursor.close();
        }
        PreferenceStore.setUnreadSms(context, count);
        WearDataSender sender = WatchFaceListenerService.getDataSender();
        if (null != sender) {
            sender.sendUnreadSms(count);
        }
    }
}
