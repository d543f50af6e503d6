/*
 * Counts the call log's missed calls still flagged new, stores the count and sends it to the watch
 * when a sender exists.
 */
package com.lorreto.wear.vwatch.watchface.manager;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.service.WatchFaceListenerService;
import com.lorreto.wear.vwatch.watchface.service.WearDataSender;

/**
 * Counts the missed calls not yet seen in the call log, stores the count and sends it.
 */
public class CallLogCounter {

    private final Context context;

    public CallLogCounter(Context context) {
        this.context = context;
    }

    public void refreshCallCount() {
        // Only _ID is fetched, since only the row count is used; the type and the new flag go in
        // as bound arguments.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls._ID}, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"}, null);
        int count = 0;
        // A null cursor counts as 0, which is still stored and sent.
        if (null != cursor) {
            count = cursor.getCount();
            cursor.close();
        }
        PreferenceStore.setUnreadMissedCall(context, count);
        // With no sender the count is only stored.
        WearDataSender sender = WatchFaceListenerService.getDataSender();
        if (null != sender) {
            sender.sendMissedCalls(count);
        }
    }
}
