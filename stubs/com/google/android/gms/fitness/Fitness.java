// Stand-in for Google Play services' fitness history, a sign-in service (see README).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

/** The fitness history api. */
public final class Fitness {

    public static final Api HISTORY_API = new Api();
    public static final HistoryApi HistoryApi = new HistoryApi();

    private Fitness() {
    }
}
