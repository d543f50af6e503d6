/*
 * Plays the host for the whole app inside Robolectric: it starts a local weather server, gives the
 * phone a last known place, raises the data link, starts the listener, heartbeat and watch-face
 * services, and steps the face's engine as the system would. It then opens the launcher activity
 * on a tall phone-sized screen, switches back to the 320dp watch size and redraws the face. Queued
 * work is run by idling the main looper, and both screens are written as PNG files under target/.
 */
package com.lorreto.wear.vwatch.watchface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;
import android.view.WindowInsets;

import com.google.android.gms.wearable.DataLayer;
import com.lorreto.wear.vwatch.watchface.activity.HandHeldActivity;
import com.lorreto.wear.vwatch.watchface.manager.WeatherRequest;
import com.lorreto.wear.vwatch.watchface.service.HeartbeatService;
import com.lorreto.wear.vwatch.watchface.service.WatchFaceListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import weatherstub.WeatherServer;

/**
 * The start: Robolectric is the host, standing for the phone and the watch. This does the host's
 * part only (the link, a place for the phone, the weather service, starting the app's parts as
 * the system would) and saves what is on screen as PNG files in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the clock the app reads to the host's current time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        WeatherServer weather = WeatherServer.start();
        // Weather requests built from here on go to the server just started.
        WeatherRequest.setBaseUrl(weather.baseUrl());
        Location lisbon = new Location(LocationManager.GPS_PROVIDER);
        lisbon.setLatitude(38.72);
        lisbon.setLongitude(-9.14);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, lisbon);
        say("phone: last known place " + lisbon.getLatitude() + "," + lisbon.getLongitude()
                + ", weather service at " + weather.baseUrl());

        // Raised before any service starts, so the listener service and the face come up with the
        // link already in reach.
        DataLayer.setLinkUp(true);
        Robolectric.setupService(WatchFaceListenerService.class);
        say("link up: the phone and the watch are paired and in reach");

        // Robolectric answers any bindService call for HeartbeatService with this binder, so the
        // bind reaches the service created in the same line.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HeartbeatService.class),
                Robolectric.setupService(HeartbeatService.class).onBind(null));
        PulseWatchFaceEngineService face = Robolectric.setupService(PulseWatchFaceEngineService.class);
        // The engine's lifecycle is stepped by hand in the system's order: created with its
        // surface holder, given empty insets, then made visible.
        CanvasWatchFaceService.Engine engine = (CanvasWatchFaceService.Engine) face.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onApplyWindowInsets(new WindowInsets.Builder().build());
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        say("watch face started: it asks the phone for its settings");
        // The phone's screen.
        RuntimeEnvironment.setQualifiers("w360dp-h1000dp");
        HandHeldActivity phone = Robolectric.buildActivity(HandHeldActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        View cards = phone.findViewById(R.id.settings_cardview);
        // Polls for at most 200 rounds of idling the main looper and sleeping 25 ms, about 5 s in
        // all, so work on other threads can post back; a timeout is only reported below, not
        // failed.
        for (int i = 0; i < 200 && cards.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        say("launcher started: settings cards " + (cards.getVisibility() == View.VISIBLE ? "shown" : "NOT shown"));
        // A further half second and another idle let late updates land before the capture.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = phone.getWindow().getDecorView();
        save(screen, "phone-settings.png");

        // The watch's screen again: its face now shows what the phone sent.
        RuntimeEnvironment.setQualifiers("w320dp-h320dp");
        // Redraws the face with what it has received before its frame is saved.
        engine.invalidate();
        save(engine.getFrame(), "watch-face.png");
        weather.stop();
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    private static void save(View view, String name) throws Exception {
        // The view must already be laid out, because createBitmap throws for a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        save(bitmap, name);
    }

    private static void save(Bitmap bitmap, String name) throws Exception {
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored; the try block closes the stream
            // even if compressing fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("wrote " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
