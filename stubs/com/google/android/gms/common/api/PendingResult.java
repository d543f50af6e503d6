// Stand-in for Google Play services' pending result (see README).
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** A call's result, worked out when the call was made; callbacks get it on the main looper. */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
