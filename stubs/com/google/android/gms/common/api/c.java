// Stand-in for Google Play services' api client: the concrete client, clear and obfuscated names (see README).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The api client. Play services is always there, so connecting always succeeds whatever the
 * link to the peer; the callbacks hear of it on the main looper.
 * Obfuscated names: {@code b()} connect, {@code c()} disconnect, {@code d()} isConnected,
 * {@code e()} isConnecting.
 */
public class c extends GoogleApiClient {

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private volatile boolean connected;
    private volatile boolean connecting;

    c(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = new ArrayList<>(callbacks);
    }

    @Override
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            // A disconnect() before this runs cancels the connect.
            if (connecting) {
                connecting = false;
                connected = true;
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    @Override
    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        if (!connected) {
            connecting = false;
            connected = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            });
        }
        return new ConnectionResult(0);
    }

    @Override
    public void disconnect() {
        connected = false;
        connecting = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void b() {
        connect();
    }

    public void c() {
        disconnect();
    }

    public boolean d() {
        return isConnected();
    }

    public boolean e() {
        return isConnecting();
    }

    /** {@link GoogleApiClient.Builder}: {@code a(api)}, {@code a(callbacks)}, {@code b()} build. */
    public static class a extends GoogleApiClient.Builder {

        public a(Context context) {
            super(context);
        }

        public a a(Api api) {
            addApi(api);
            return this;
        }

        public a a(b callbacks) {
            addConnectionCallbacks(callbacks);
            return this;
        }

        public c b() {
            return (c) build();
        }
    }

    /** {@link GoogleApiClient.ConnectionCallbacks}: {@code a(Bundle)} connected, {@code a(int)} suspended. */
    public interface b extends ConnectionCallbacks {

        void a(Bundle connectionHint);

        void a(int cause);

        @Override
        default void onConnected(Bundle connectionHint) {
            a(connectionHint);
        }

        @Override
        default void onConnectionSuspended(int cause) {
            a(cause);
        }
    }
}
