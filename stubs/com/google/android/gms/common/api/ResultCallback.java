// Stand-in for Google Play services' result callback (see README).
package com.google.android.gms.common.api;

/** Receives the result of a pending call on the main thread. */
public interface ResultCallback<R> {
    void onResult(R result);
}
