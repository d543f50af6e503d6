// Stand-in for Google Play services' connection result (see README).
package com.google.android.gms.common;

/** The outcome of connecting an api client: code 0 is success. */
public final class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
