package com.lorreto.wear.vwatch.watchface.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DailyTotalResult;
import com.lorreto.wear.vwatch.watchface.WatchFaceApplication;

/**
 * Today's steps from the fitness history. The first form builds and connects the fitness client
 * (kept by WatchFaceApplication) and reads once connected; the second reads through the kept
 * client. Each read is stored, sent and announced like StepCounterManager's readings.
 */
public class StepCounter implements GoogleApiClient.ConnectionCallbacks {

    private final Context context;
    private final GoogleApiClient client;

    public StepCounter(Context context, Activity activity) {
        this.context = context;
        client = new GoogleApiClient.Builder(context).addApi(Fitness.HISTORY_API).addConnectionCallbacks(this).build();
        WatchFaceApplication.setApiClient(client);
        client.connect();
    }

    /**
     * Reads through the kept client; nothing happens before one was built.
     */
    public StepCounter(Context context) {
        this.context = context;
        client = WatchFaceApplication.getApiClient();
        if (null != client) {
            readTodayTotal();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        readTodayTotal();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    private void readTodayTotal() {
        Fitness.HistoryApi.readDailyTotal(client, DataType.TYPE_STEP_COUNT_DELTA)
                .setResultCallback(new ResultCallback<DailyTotalResult>() {
                    @Override
                    public void onResult(DailyTotalResult result) {
                        if (result.getStatus().isSuccess()) {
                            DataSet total = result.getTotal();
                            StepCounterManager.publish(context, total.isEmpty() ? 0
                                    : total.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt());
                        }
                    }
                });
    }
}
