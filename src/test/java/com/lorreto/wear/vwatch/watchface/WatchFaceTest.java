/*
 * Runs the canvas watch face the way the host would, and checks its output by reading pixels from
 * the frames it draws. Each test starts with a known state: the link is up, time is fixed in UTC,
 * colours are stored, and a heart-rate sensor and bound HeartbeatService are in place. startFace
 * builds the service and engine, then calls the engine's lifecycle methods in host order. The
 * phone side is a WearDataSender that sends over the same GoogleApiClient. Assertions compare
 * fixed bands of rows, such as date, time and widgets, between frames or against a plain
 * background, so layout changes that move these bands will break the tests.
 */
package com.lorreto.wear.vwatch.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.service.HeartbeatService;
import com.lorreto.wear.vwatch.watchface.service.WearDataSender;
import com.lorreto.wear.vwatch.watchface.view.ClockView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The watch face run as the host runs it: service, engine, link to the phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp")
public class WatchFaceTest {

    /**
     * Colours are compared as whole ARGB ints, so anti-aliased edge pixels never match them; this
     * is why the checks use thresholds like more than 50 pixels.
     */
    private static final int RED = Color.parseColor("#FFFF0000");
    private static final int GREEN = Color.parseColor("#FF00FF00");
    private static final int BG = Color.parseColor("#FF203040");
    // 2026-12-18 21:08:10 UTC.
    private static final long NINE_PM = 1797628090000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
    /**
     * The default zone is saved here because setUp and one test replace it, and tearDown puts it
     * back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private GoogleApiClient client;
    private WearDataSender phone;
    private CanvasWatchFaceService.Engine engine;

    @Before
    public void setUp() {
        DataLayer.reset();
        DataLayer.setLinkUp(true);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // A fixed clock in UTC makes the drawn time and date the same on every run.
        SystemClock.setCurrentTimeMillis(NINE_PM);
        // Hour is red and minute is green, so counting those colours tells the hands or digits
        // apart from the date and background.
        PreferenceStore.setHourColor(app, "#FFFF0000");
        PreferenceStore.setMinColor(app, "#FF00FF00");
        PreferenceStore.setDateColor(app, "#FF0000FF");
        PreferenceStore.setBgColor(app, "#FF203040");
        // The phone sender and the listener test both use this client, so messages sent through it
        // reach the face under test.
        client = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        phone = new WearDataSender(app, client, "watch-node");
        // The host binds the face to a running heart-rate service.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE));
        // The binder of a service already set up is handed back when the face binds
        // HeartbeatService, and the added sensor gives it a heart-rate source to listen to.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HeartbeatService.class),
                Robolectric.setupService(HeartbeatService.class).onBind(null));
    }

    @After
    public void tearDown() {
        DataLayer.reset();
        TimeZone.setDefault(zone);
    }

    /** Starts the face as the host does, lets it connect, and draws a frame. */
    private Bitmap startFace() {
        PulseWatchFaceEngineService service = Robolectric.setupService(PulseWatchFaceEngineService.class);
        engine = (CanvasWatchFaceService.Engine) service.onCreateEngine();
        // The order matters: surface creation first, then insets, then visibility, which starts
        // drawing.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onApplyWindowInsets(new WindowInsets.Builder().build());
        engine.onVisibilityChanged(true);
        // frame idles the looper first, so connection callbacks and messages queued during start
        // run before the draw.
        return frame();
    }

    private Bitmap frame() {
        shadowOf(Looper.getMainLooper()).idle();
        // Invalidating after the idle makes the frame show any settings the queued messages just
        // applied.
        engine.invalidate();
        return engine.getFrame();
    }

    private void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int count(Bitmap frame, int color) {
        int n = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                n += frame.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    /** Whether rows top..bottom of both frames are alike. */
    private static boolean sameRows(Bitmap a, Bitmap b, int top, int bottom) {
        // Crops the same band from both frames and compares it; bottom is exclusive, both bitmaps
        // must be at least bottom rows tall, and a band of zero height makes createBitmap throw.
        return Bitmap.createBitmap(a, 0, top, a.getWidth(), bottom - top)
                .sameAs(Bitmap.createBitmap(b, 0, top, b.getWidth(), bottom - top));
    }

    /** Whether rows top..bottom are all of the colour (nothing drawn there). */
    private static boolean plainRows(Bitmap frame, int top, int bottom, int color) {
        // A full-size bitmap filled with one colour, so the band is compared against exactly what
        // an empty band would look like.
        Bitmap plain = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        plain.eraseColor(color);
        return sameRows(frame, plain, top, bottom);
    }

    private static void save(Bitmap frame, String name) throws Exception {
        // Written under target only so the frames can be viewed by eye; PNG is lossless, so the
        // quality argument has no effect.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void drawsTimeDateBackgroundAndWidgets() throws Exception {
        Bitmap frame = startFace();
        save(frame, "watchface.png");
        assertEquals(320, frame.getWidth());
        assertEquals(BG, frame.getPixel(2, 2));
        assertTrue(count(frame, RED) > 50);
        assertTrue(count(frame, GREEN) > 50);
        // Rows 200 to 226 hold the date, and rows 60 to 115 and 228 to 290 hold the top and bottom
        // widgets, so each band must have something drawn.
        assertFalse(plainRows(frame, 200, 226, BG));
        assertFalse(plainRows(frame, 60, 115, BG));
        assertFalse(plainRows(frame, 228, 290, BG));

        PreferenceStore.setShowDate(app, false);
        PreferenceStore.setShowLeftWidget(app, false);
        PreferenceStore.setShowRightWidget(app, false);
        PreferenceStore.setShowTopWidget(app, false);
        PreferenceStore.setShowBottomWidget(app, false);
        PreferenceStore.setBgColorOn(app, false);
        // A fresh service and engine read the changed preferences; with the background colour off,
        // the corner shows the image whose pixel is hdImage.
        frame = startFace();
        int hdImage = Color.parseColor("#FFB71C1C");
        assertEquals(hdImage, frame.getPixel(2, 2));
        assertTrue(plainRows(frame, 200, 226, hdImage));
        assertTrue(plainRows(frame, 60, 115, hdImage));
        assertTrue(plainRows(frame, 228, 290, hdImage));
    }

    @Test
    public void settingFromPhoneChangesFaceOnlyWhileLinkIsUp() throws Exception {
        startFace();
        phone.sendHourColor("#FF0000FF");
        phone.sendBgColor("#FFFFFF00");
        phone.sendDateVisibility(false);
        phone.sendTimeFormat(601);
        Bitmap frame = frame();
        save(frame, "watchface-settings.png");
        // With the hour colour now blue, no red pixel should remain, since only the hour was red.
        assertEquals(0, count(frame, RED));
        assertEquals(Color.YELLOW, frame.getPixel(2, 2));
        assertTrue(plainRows(frame, 200, 226, Color.YELLOW));
        assertEquals("#FF0000FF", PreferenceStore.getHourColor(app));
        assertFalse(PreferenceStore.isShowDate(app));
        assertEquals(601, PreferenceStore.getTimeFormatValue(app));

        DataLayer.setLinkUp(false);
        // While the link is down, neither this send nor the next should reach the face, so the
        // frame and the stored colour keep the earlier values.
        phone.sendBgColor("#FF000000");
        phone.sendHdBgVisibility(true);
        assertEquals(Color.YELLOW, frame().getPixel(2, 2));
        assertEquals("#FFFFFF00", PreferenceStore.getBgColor(app));

        DataLayer.setLinkUp(true);
        // The image setting is sent again after the link is back up, because the copy sent while
        // it was down was never applied.
        phone.sendHdBgVisibility(true);
        assertEquals(Color.parseColor("#FFB71C1C"), frame().getPixel(2, 2));
    }

    @Test
    public void faceAsksPhoneForSettingsOnceConnected() {
        final List<String> paths = new ArrayList<>();
        Wearable.MessageApi.addListener(client, (MessageEvent event) -> paths.add(event.getPath()));
        startFace();
        // The extra idle lets the outgoing message reach the listener before the first recorded
        // path is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WearDataSender.PATH_REQUEST_SETTINGS, paths.get(0));
    }

    @Test
    public void phoneDataShowsOnWidgets() throws Exception {
        startFace();
        phone.sendLeftTopWidgetType(101);
        phone.sendRightTopWidgetType(102);
        phone.sendLeftBottomWidgetType(104);
        phone.sendRightBottomWidgetType(100);
        // The widget types are set before any data arrives, so this frame is the baseline the data
        // frame is compared against.
        Bitmap zero = frame();
        phone.sendPhoneBattery(80);
        phone.sendMissedCalls(3);
        phone.sendUnreadSms(2);
        phone.sendStepCount(1234);
        Bitmap data = frame();
        save(data, "watchface-data.png");
        assertFalse(sameRows(zero, data, 60, 115));
        assertFalse(sameRows(zero, data, 228, 290));
        assertEquals(80, PreferenceStore.getPhoneBattery(app));

        phone.sendLeftTopWidgetType(105);
        // The weather payload is two numbers joined by a pipe, sent straight through the message
        // API.
        Wearable.MessageApi.sendMessage(client, "watch-node", WearDataSender.PATH_WEATHER_INFO,
                "21.5|70.7".getBytes(StandardCharsets.UTF_8));
        Bitmap celsius = frame();
        phone.sendWeatherUnitType(1);
        Bitmap fahrenheit = frame();
        save(fahrenheit, "watchface-weather.png");
        // Changing the unit type alone must change the top widget band, because the weather now
        // shows in the other unit.
        assertFalse(sameRows(celsius, fahrenheit, 60, 115));
    }

    @Test
    public void ambientIsBlackAndWhiteAndRedrawsAroundTheMinute() throws Exception {
        startFace();
        Bundle properties = new Bundle();
        properties.putBoolean("low_bit_ambient", true);
        // The low-bit property is set before ambient mode is entered, and the face is then
        // expected to draw no grey or coloured pixels at all.
        engine.onPropertiesChanged(properties);
        engine.onAmbientModeChanged(true);
        Bitmap frame = engine.getFrame();
        assertTrue(engine.isInAmbientMode());
        assertEquals(320 * 320, count(frame, Color.BLACK) + count(frame, Color.WHITE));
        assertTrue(count(frame, Color.WHITE) > 50);
        save(frame, "watchface-ambient.png");

        idleFor(1);
        // The clock starts 10 seconds past the minute; after 1 second no redraw has happened, so
        // the frame object is unchanged.
        assertSame(frame, engine.getFrame());
        idleFor(48);
        // After 49 seconds in total the clock is at 59 seconds past the minute, and a new frame
        // must exist by then.
        assertNotSame(frame, engine.getFrame());
        frame = engine.getFrame();
        // A time tick must always force a new frame in ambient mode.
        engine.onTimeTick();
        assertNotSame(frame, engine.getFrame());

        engine.onAmbientModeChanged(false);
        assertEquals(BG, engine.getFrame().getPixel(2, 2));
        frame = engine.getFrame();
        idleFor(1);
        // Once ambient mode ends, the face redraws within a second.
        assertNotSame(frame, engine.getFrame());
    }

    @Test
    public void timeZoneBroadcastMovesTheTime() {
        Bitmap utc = startFace();
        assertTrue(sameRows(utc, frame(), 120, 195));
        // The default zone and the broadcast are both changed. UTC +5:30 turns 21:08 into 02:38,
        // which changes the time band in rows 120 to 195.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Kolkata"));
        assertFalse(sameRows(utc, frame(), 120, 195));
    }

    @Test
    public void tapRedrawsAndKeepsTheScreenOnForTheTimeout() {
        startFace();
        Bitmap frame = engine.getFrame();
        engine.onTapCommand(2, 160, 160, 0L);
        assertNotSame(frame, engine.getFrame());

        // A separate ClockView is tapped here, because its keep-screen-on timeout can be read
        // directly.
        ClockView view = new ClockView(app);
        view.onTapCommand(2, 160, 160, 0L);
        assertTrue(view.getKeepScreenOn());
        idleFor(4);
        assertTrue(view.getKeepScreenOn());
        idleFor(1);
        // The flag stays on at 4 seconds and is off by 5, so the timeout falls in between.
        assertFalse(view.getKeepScreenOn());
    }

    @Test
    public void heartRateFromTheSensorShows() throws Exception {
        Bitmap none = startFace();

        // A reading of 72 is sent to every listener of the heart-rate sensor, and the band in rows
        // 20 to 55 must change from the frame drawn with no reading.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_HEART_RATE), new float[] {72f}).build());
        Bitmap rate = frame();
        save(rate, "watchface-heart.png");
        assertFalse(sameRows(none, rate, 20, 55));
    }
}
