// Stand-in for Google Play services' fitness history api (see README).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.result.DailyTotalResult;

import java.util.ArrayList;
import java.util.List;

/** Reads today's totals from the {@link FitnessStore}. */
public final class HistoryApi {

    /** Status code of a read through a client that is not connected (not signed in). */
    private static final int SIGN_IN_REQUIRED = 4;

    HistoryApi() {
    }

    /** Today's step total as one data point; no point when no steps were recorded. */
    public PendingResult<DailyTotalResult> readDailyTotal(GoogleApiClient client, DataType dataType) {
        List<DataPoint> points = new ArrayList<>();
        if (!client.isConnected()) {
            return new PendingResult<>(new DailyTotalResult(new Status(SIGN_IN_REQUIRED), new DataSet(points)));
        }
        int steps = FitnessStore.todaySteps();
        if (steps > 0) {
            points.add(new DataPoint(steps));
        }
        return new PendingResult<>(new DailyTotalResult(new Status(0), new DataSet(points)));
    }
}
