package com.lorreto.wear.vwatch.watchface.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.lorreto.wear.vwatch.watchface.WatchFaceApplication;
import com.lorreto.wear.vwatch.watchface.service.WatchFaceListenerService;
import com.lorreto.wear.vwatch.watchface.service.WearDataSender;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A phone with a sender to the watch (link up), and a watch that records what reaches it. */
public abstract class LinkTestBase {

    /** The watch side: the last payload received on each path. */
    public static class Watch extends WearableListenerService {
        static final Map<String, String> received = new HashMap<>();

        @Override
        public void onMessageReceived(MessageEvent event) {
            received.put(event.getPath(), new String(event.getData(), StandardCharsets.UTF_8));
        }
    }

    /** The phone's call log or SMS store: one SQLite table per last path segment. */
    public static class Rows extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, type INTEGER, new INTEGER)");
            db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY, read INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return db.query(uri.getLastPathSegment(), columns, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert(uri.getLastPathSegment(), null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    protected Application app;
    private final List<Rows> providers = new ArrayList<>();

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        DataLayer.reset();
        Watch.received.clear();
        DataLayer.runOnWatch(Watch.class);
        Robolectric.setupService(Watch.class);
        DataLayer.setLinkUp(true);
        GoogleApiClient client = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        client.blockingConnect(1, TimeUnit.SECONDS);
        WatchFaceListenerService.setDataSender(new WearDataSender(app, client, "watch-node"));
    }

    @After
    public void disconnect() {
        DataLayer.reset();
        WatchFaceListenerService.setDataSender(null);
        WatchFaceApplication.setApiClient(null);
        for (Rows rows : providers) {
            rows.db.close();
        }
    }

    /** Registers a Rows provider for {@code authority} and inserts one row per values pair. */
    protected void rows(String authority, String table, String column1, String column2, int... values) {
        providers.add(Robolectric.setupContentProvider(Rows.class, authority));
        Uri uri = Uri.parse("content://" + authority + "/" + table);
        for (int i = 0; i < values.length; i += column2 == null ? 1 : 2) {
            ContentValues row = new ContentValues();
            row.put(column1, values[i]);
            if (null != column2) {
                row.put(column2, values[i + 1]);
            }
            app.getContentResolver().insert(uri, row);
        }
    }

    protected void locateAt(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper until the condition holds (some jobs run on their own thread). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs what the data layer posted and returns what the watch got on {@code path}. */
    protected String watchGot(String path) {
        shadowOf(Looper.getMainLooper()).idle();
        return Watch.received.get(path);
    }

    protected String stored(String key) {
        return String.valueOf(app.getSharedPreferences("pref", Context.MODE_PRIVATE).getAll().get(key));
    }
}
