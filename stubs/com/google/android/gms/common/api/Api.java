// Stand-in for Google Play services' api token that a client is built with (see README).
package com.google.android.gms.common.api;

/** Names one service (wearable, fitness history) an api client is built for. */
public final class Api {
}
