// Stand-in for Google Play services' fitness data set (see README).
package com.google.android.gms.fitness.data;

import java.util.List;

/** The data points of one read. */
public final class DataSet {

    private final List<DataPoint> dataPoints;

    public DataSet(List<DataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public boolean isEmpty() {
        return dataPoints.isEmpty();
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }
}
