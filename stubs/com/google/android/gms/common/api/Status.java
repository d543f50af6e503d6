// Stand-in for Google Play services' call status (see README).
package com.google.android.gms.common.api;

/** The status of a call: code 0 is success. */
public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
