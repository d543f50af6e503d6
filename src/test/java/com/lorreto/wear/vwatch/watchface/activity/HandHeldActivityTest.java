/*
 * Drives the phone settings activity under Robolectric against a simulated data layer that has a
 * watch-side listener, and checks that each control both writes PreferenceStore and sends a
 * "path=payload" message to the watch. Each test calls start to launch the screen and wait for its
 * connect, then works the screen through click, choose and press, each of which idles the main
 * looper so posted work runs before the asserts. Messages the watch records in watchGot are read
 * back through sent and got. tearDown clears the static data layer, fitness store, sender and api
 * client so no test inherits another's state.
 */
package com.lorreto.wear.vwatch.watchface.activity;

import static com.lorreto.wear.vwatch.watchface.service.WearDataSender.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.FitnessStore;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.lorreto.wear.vwatch.watchface.AdsProvider;
import com.lorreto.wear.vwatch.watchface.R;
import com.lorreto.wear.vwatch.watchface.WatchFaceApplication;
import com.lorreto.wear.vwatch.watchface.manager.AlarmReceiver;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.service.WatchFaceListenerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** The settings screen run from the launcher, with a watch on the other end of the data layer. */
@RunWith(RobolectricTestRunner.class)
public class HandHeldActivityTest {

    /** Makes a watch-side api client (a client built in a watch listener service is the watch's). */
    public static class WatchService extends WearableListenerService {
    }

    /** What reached the watch, as "path=payload", in order. */
    private final List<String> watchGot = new ArrayList<>();
    /**
     * Application context from Robolectric, used for preferences, resources and system services.
     */
    private Context app;
    /**
     * Set by start and kept so a test can send a new intent to the same running activity.
     */
    private ActivityController<HandHeldActivity> controller;
    private HandHeldActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared before the watch is registered, so links and messages left by an earlier test
        // can't reach this one.
        DataLayer.reset();
        DataLayer.runOnWatch(WatchService.class);
        // Phone battery in every slot: the start-up then runs no widget setup of its own.
        PreferenceStore.setLeftWidgetValue(app, 101);
        PreferenceStore.setRightWidgetValue(app, 101);
        PreferenceStore.setTopWidgetValue(app, 101);
        PreferenceStore.setBottomWidgetValue(app, 101);
        // The client is built from a WatchService instance, so it acts as the watch's end of the
        // link.
        GoogleApiClient watch = new GoogleApiClient.Builder(Robolectric.setupService(WatchService.class))
                .addApi(Wearable.API).build();
        // The connect must finish before the listener is added. The wait is capped at one second
        // and its result isn't checked.
        watch.blockingConnect(1, TimeUnit.SECONDS);
        // Records every message the watch receives, with the payload decoded as UTF-8, so tests
        // can assert both the path and the value.
        Wearable.MessageApi.addListener(watch, event -> watchGot.add(event.getPath() + "="
                + new String(event.getData(), StandardCharsets.UTF_8)));
    }

    @After
    public void tearDown() {
        // Each of these holds static state that outlives the activity, so it is reset here for the
        // next test.
        DataLayer.reset();
        FitnessStore.reset();
        WatchFaceListenerService.setDataSender(null);
        WatchFaceApplication.setApiClient(null);
    }

    @Test
    public void startShowsSettingsOrDisconnectedCardAndReconnects() {
        // With the link down, the first connect ends on the disconnected card and leaves no
        // sender.
        start(false);
        assertTrue(shown(R.id.disconnect_wear_cardview));
        assertFalse(shown(R.id.settings_cardview));
        assertNull(activity.getDataSender());

        // The link is raised before the click so the retried connect succeeds. The connect
        // finishes on another thread, which is why waitFor is used and not a single idle.
        DataLayer.setLinkUp(true);
        click(R.id.reconnect_button);
        waitFor(() -> shown(R.id.settings_cardview) && activity.getDataSender() != null);
        assertFalse(shown(R.id.disconnect_wear_cardview));
        // Once connected, every settings card must be visible, not only the main one.
        for (int card : new int[]{R.id.weather_cardview, R.id.widget_cardview, R.id.general_cardview,
                R.id.refresh_rate_cardview}) {
            assertTrue(shown(card));
        }
        // The start-up sync reached the watch.
        waitFor(() -> got(PATH_PHONE_BATTERY) != null);
    }

    @Test
    public void switchesStoreAndSend() {
        start(true);
        // The three lists are parallel: index i pairs a switch with its send path and its stored
        // getter. Note that the top switch sends on the left-bottom path and the bottom switch on
        // the right-bottom path.
        int[] switches = {R.id.switch_show_european_date, R.id.switch_show_left_widget,
                R.id.switch_show_right_widget, R.id.switch_show_top_widget, R.id.switch_show_bottom_widget,
                R.id.switch_leading_zero_on_hour, R.id.switch_date_style};
        String[] paths = {PATH_EUROPE_FORMAT, PATH_LEFT_TOP_WIDGET_VISIBILITY, PATH_RIGHT_TOP_WIDGET_VISIBILITY,
                PATH_LEFT_BOTTOM_WIDGET_VISIBILITY, PATH_RIGHT_BOTTOM_WIDGET_VISIBILITY, PATH_LEADING_ZERO,
                PATH_DATE_VISIBILITY};
        List<Function<Context, Boolean>> stored = Arrays.asList(PreferenceStore::isEuropeanDate,
                PreferenceStore::isShowLeftWidget, PreferenceStore::isShowRightWidget,
                PreferenceStore::isShowTopWidget, PreferenceStore::isShowBottomWidget,
                PreferenceStore::isLeadingZeroOnHour, PreferenceStore::isShowDate);
        for (int i = 0; i < switches.length; i++) {
            // The state is read before the click so the test works with any default: a switch that
            // starts off must store and send true, one that starts on must store and send false.
            boolean on = !((SwitchCompat) activity.findViewById(switches[i])).isChecked();
            click(switches[i]);
            assertEquals(on, stored.get(i).apply(app));
            // got returns the payload as text, so the boolean is compared as "true" or "false".
            assertEquals(String.valueOf(on), got(paths[i]));
        }

        // The two background switches exclude each other, and the test checks this in both
        // directions.
        SwitchCompat colour = activity.findViewById(R.id.switch_background_chooser);
        SwitchCompat hd = activity.findViewById(R.id.switch_hd_background_chooser);
        // Turning HD on must turn the colour switch off, in the views and in the store.
        click(R.id.switch_hd_background_chooser);
        assertTrue(hd.isChecked() && !colour.isChecked());
        assertTrue(PreferenceStore.isHdBgOn(app) && !PreferenceStore.isBgColorOn(app));
        // Only the "true" sent on the path that was just turned on is checked.
        assertEquals("true", got(PATH_HD_BG_VISIBILITY));
        click(R.id.switch_background_chooser);
        assertTrue(colour.isChecked() && !hd.isChecked());
        assertTrue(PreferenceStore.isBgColorOn(app) && !PreferenceStore.isHdBgOn(app));
        assertEquals("true", got(PATH_BG_COLOR_VISIBILITY));
    }

    @Test
    public void listDialogsStoreTextAndValueUpdateTheRowAndSend() {
        start(true);
        // Position 1 shows "Medium", but the store also keeps a separate numeric value, 501, and
        // that value is what goes to the watch.
        assertEquals("Medium", choose(R.id.text_size_view, R.array.time_text_size_array, 1, R.id.text_size_value));
        assertEquals("Medium", PreferenceStore.getTextSize(app));
        assertEquals(501, PreferenceStore.getTextSizeValue(app));
        assertEquals("501", got(PATH_TIME_TEXT_SIZE));

        // The label "24 hour" is stored, while the watch gets the numeric code 601.
        assertEquals("24 hour", choose(R.id.time_format_view, R.array.time_format_array, 1, R.id.time_format_value));
        assertEquals("24 hour", PreferenceStore.getTimeFormat(app));
        assertEquals("601", got(PATH_TIME_FORMAT));

        assertEquals("Fahrenheit", choose(R.id.weather_unit_view, R.array.weather_unit_array, 1,
                R.id.weather_unit_value));
        assertEquals("Fahrenheit", PreferenceStore.getWeatherUnitText(app));
        // The label is stored, and the watch gets "1" for this position-1 choice.
        assertEquals("1", got(PATH_WEATHER_UNIT));

        // Position 2 stores both its label and its position, and sends the duration in
        // milliseconds, 15000.
        choose(R.id.screen_timeout_view, R.array.screen_timeout_text, 2, R.id.screen_timeout_value);
        assertEquals("15 seconds", PreferenceStore.getScreenTimeout(app));
        assertEquals(2, PreferenceStore.getScreenTimeoutPos(app));
        assertEquals("15000", got(PATH_SCREEN_TIMEOUT));

        // Position 0 sends 60000 ms. Only its position is checked in the store.
        choose(R.id.heartbeat_refresh_rate_view, R.array.heartbeat_refresh_rate_text, 0,
                R.id.heartbeat_refresh_rate_value);
        assertEquals(0, PreferenceStore.getHeartbeatRefreshRatePos(app));
        assertEquals("60000", got(PATH_HEARTBEAT_REFRESH_RATE));

        // The weather rate is only stored: the weather alarm reads it.
        choose(R.id.weather_refresh_rate_view, R.array.weather_refresh_rate_text, 2, R.id.weather_refresh_rate_value);
        assertEquals("1 hour", PreferenceStore.getWeatherRefreshRateText(app));
        // Position 2 stores "1 hour" and 3600000 ms, which is 60 × 60 × 1000.
        assertEquals(3600000, PreferenceStore.getWeatherRefreshRateValue(app));
    }

    @Test
    public void widgetChoiceStoresSendsAndRunsItsSetup() {
        // Fitness history and a step-counter sensor are set up before start, so both step sources
        // that widget setup can use are there when it runs.
        FitnessStore.recordSteps(1234);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(stepSensor);
        start(true);
        // In this test each widget position p stores and sends 100 + p, so position 2 gives 102.
        // Choosing it also runs a setup that sends a missed-call count of 0.
        choose(R.id.left_widget_view, R.array.widget_array_text, 2, R.id.left_widget_value);
        assertEquals(102, PreferenceStore.getLeftWidgetValue(app));
        assertEquals("102", got(PATH_LEFT_TOP_WIDGET_TYPE));
        assertEquals("0", got(PATH_MISSED_CALLS));

        // The top slot sends its type on the left-bottom path. Position 4 gives 104, and its setup
        // sends an unread-SMS count of 0.
        choose(R.id.top_widget_view, R.array.widget_array_text, 4, R.id.top_widget_value);
        assertEquals("104", got(PATH_LEFT_BOTTOM_WIDGET_TYPE));
        assertEquals("0", got(PATH_UNREAD_SMS));

        // Position 5 gives 105, and its setup must schedule a weather alarm. The loop accepts any
        // scheduled alarm whose saved intent carries the weather action and whose repeat interval
        // is 1800000 ms, which is 30 minutes.
        choose(R.id.right_widget_view, R.array.widget_array_text, 5, R.id.right_widget_value);
        assertEquals("105", got(PATH_RIGHT_TOP_WIDGET_TYPE));
        boolean weatherAlarm = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            weatherAlarm |= AlarmReceiver.ACTION_WEATHER.equals(shadowOf(alarm.operation).getSavedIntent().getAction())
                    && alarm.interval == 1800000;
        }
        assertTrue(weatherAlarm);

        // Steps from the fitness history: sent, and the row hears the step broadcast.
        choose(R.id.bottom_widget_view, R.array.widget_array_text, 0, R.id.bottom_widget_value);
        assertEquals("100", got(PATH_RIGHT_BOTTOM_WIDGET_TYPE));
        // The count is polled for, because it can arrive after the type message has already been
        // seen.
        waitFor(() -> got(PATH_STEP_COUNT) != null);
        assertEquals("1234", got(PATH_STEP_COUNT));
        assertEquals("1234", text(R.id.step_counter_value));

        // Steps from the phone's step sensor.
        choose(R.id.left_widget_view, R.array.widget_array_text, 3, R.id.left_widget_value);
        assertEquals("103", got(PATH_LEFT_TOP_WIDGET_TYPE));
        // A sensor event with value 42 reaches the activity's listener. The idle then lets the
        // send and the row update run.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepSensor, new float[]{42}).build());
        idle();
        assertEquals("42", got(PATH_STEP_COUNT));
        assertEquals("42", text(R.id.step_counter_value));
    }

    @Test
    public void coloursUpdateTheSwatchStoreAndSendOnlyWhenChanged() {
        start(true);
        // Each row holds the view to click, the swatch image on the screen, and the swatch inside
        // the picker. The background row opens its picker from the swatch image itself, and only
        // that row must get a ColorGridDialog.
        int[][] rows = {{R.id.bg_color_imageview, R.id.bg_color_imageview, R.id.b21},
                {R.id.hour_color_view, R.id.hour_color_color_imageview, R.id.b2},
                {R.id.min_color_view, R.id.min_color_color_imageview, R.id.b3},
                {R.id.date_style_view, R.id.date_style_color_imageview, R.id.b4}};
        String[] paths = {PATH_BG_COLOR, PATH_HOUR_COLOR, PATH_MIN_COLOR, PATH_DATE_COLOR};
        List<Function<Context, String>> stored = Arrays.asList(PreferenceStore::getBgColor,
                PreferenceStore::getHourColor, PreferenceStore::getMinColor, PreferenceStore::getDateColor);
        for (int i = 0; i < rows.length; i++) {
            int colour = 0;
            // The same swatch is picked twice, and later exactly one message must be found. So
            // picking the colour already set must send nothing.
            for (int twice = 0; twice < 2; twice++) {
                click(rows[i][0]);
                Dialog picker = ShadowDialog.getLatestDialog();
                assertEquals(i == 0, picker instanceof ColorGridDialog);
                // Runs delayed looper work for a second so the picker's swatch is visible before
                // it is checked.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                View swatch = picker.findViewById(rows[i][2]);
                assertEquals(View.VISIBLE, swatch.getVisibility());
                // The picker keeps each swatch's colour int in the view tag.
                colour = (Integer) swatch.getTag();
                swatch.performClick();
                idle();
                assertFalse(picker.isShowing());
            }
            assertEquals(colour, ((ColorDrawable) activity.findViewById(rows[i][1]).getBackground()).getColor());
            // %08x writes the ARGB int as eight lowercase hex digits, using its two's-complement
            // bits when negative, so opaque red 0xffff0000 becomes "#ffff0000", the form the store
            // keeps and sends.
            String hex = String.format("#%08x", colour);
            assertEquals(hex, stored.get(i).apply(app));
            // Exactly one message on this path, which proves the second pick sent nothing.
            assertEquals(Arrays.asList(paths[i] + "=" + hex), sent(paths[i]));
        }
    }

    @Test
    public void hdImageChosenFromTheListIsStoredAndSent() {
        start(true);
        // Before any choice, the row shows hd_background_2.
        assertEquals(R.drawable.hd_background_2, rowImage());
        click(R.id.hd_background_imageview);
        // The click must start ListImageDialogActivity for a result, not change the image
        // directly.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ListImageDialogActivity.class.getName(), request.getComponent().getClassName());

        // The list activity is built from the intent the settings screen started.
        ListImageDialogActivity list = Robolectric.buildActivity(ListImageDialogActivity.class, request).setup().get();
        ListView listView = list.getListView();
        // The list has five images. The row at position 3 must show its name and an icon.
        assertEquals(5, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(3, null, listView);
        assertEquals("Royal purple", ((TextView) row.findViewById(R.id.list_image_name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.list_image_icon)).getDrawable());
        // Clicking stores position 3 itself, returns RESULT_OK and finishes the list.
        listView.performItemClick(row, 3, 3);
        assertEquals(3, PreferenceStore.getHdImagePos(app));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());

        // Delivers the list's result to the settings screen. Only then does the screen send "3"
        // and switch the row to hd_background_4.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        idle();
        assertEquals("3", got(PATH_HD_BG));
        assertEquals(R.drawable.hd_background_4, rowImage());
    }

    private int rowImage() {
        // Robolectric's drawable shadow records which resource the drawable was loaded from, so
        // the image can be compared by id.
        return shadowOf(((ImageView) activity.findViewById(R.id.hd_background_imageview)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void resetStepCounterAndStepBroadcast() {
        // A stored count of 5200 must show on the row at start.
        PreferenceStore.setStepCounterValue(app, 5200);
        start(true);
        assertEquals("5200", text(R.id.step_counter_value));
        // Reset shows 0, keeps 5200 as the last value, and tells the watch to reset with "0".
        click(R.id.reset_icon);
        assertEquals("0", text(R.id.step_counter_value));
        assertEquals(5200, PreferenceStore.getStepCounterLastValue(app));
        assertEquals("0", got(PATH_RESET_STEP_COUNTER));

        // With 5300 stored, the step broadcast makes the row show 5300 − 5200 = 100, the steps
        // since the reset.
        PreferenceStore.setStepCounterValue(app, 5300);
        app.sendBroadcast(new Intent("app.intent.action.ACTION_STEP"));
        idle();
        assertEquals("100", text(R.id.step_counter_value));
    }

    @Test
    public void menuItemsOpenPagesAboutAndFeedback() {
        start(false);
        // The toolbar menu holds six items.
        assertEquals(6, ((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu().size());
        // Rate and update open the same store page, built from the package name.
        String storePage = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        assertEquals(storePage, menuOpens(R.id.menu_rate));
        assertEquals(storePage, menuOpens(R.id.menu_update));
        assertEquals(app.getString(R.string.developer_page_url), menuOpens(R.id.menu_recommended_app));
        assertEquals("http://app.example/Legal/PulseWatchFace-PrivacyPolicy.htm", menuOpens(R.id.menu_privacy_policy));

        shadowOf(activity).clickMenuItem(R.id.menu_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.about), shadowOf(about).getTitle().toString());
        assertTrue(shadowOf(about).getMessage().toString().contains(app.getString(R.string.app_name)));
        // The about dialog's negative button leads to the feedback screen, as does the feedback
        // menu item.
        press(about, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.menu_feedback);
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pendingPushMessageShowsOnceUntilOk() {
        // A pending message and its text are stored before start, so the screen shows them on
        // launch.
        PreferenceStore.setNormalDialog(app, true);
        PreferenceStore.setNormalDialogMessage(app, "New faces are out");
        start(false);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New faces are out", shadowOf(message).getMessage().toString());
        // OK clears the pending flag.
        press(message, AlertDialog.BUTTON_POSITIVE);
        assertFalse(PreferenceStore.isNormalDialog(app));
        // A new intent to the same activity must not bring a second dialog: the latest dialog is
        // still the same instance.
        controller.newIntent(new Intent());
        assertSame(message, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void everyNthActionShowsTheInterstitialWhileAdsAreNotRemoved() {
        // With a count of 3, every third counted action shows the interstitial. The clicks below
        // are reset (1), switch (2), reset (3, shown), reset (4), reset (5), reset (6, shown), so
        // switch clicks count too.
        AdsProvider.setInterstitialCount(app, 3);
        start(true);
        // While ads aren't removed, the banner container holds one ad view.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.bottom_ads_view)).getChildCount());
        // A baseline is taken so that anything shown during start-up doesn't affect the counts.
        int shown = InterstitialAd.getShownCount();
        click(R.id.reset_icon);
        click(R.id.switch_leading_zero_on_hour);
        assertEquals(shown, InterstitialAd.getShownCount());
        click(R.id.reset_icon);
        assertEquals(shown + 1, InterstitialAd.getShownCount());
        click(R.id.reset_icon);
        click(R.id.reset_icon);
        assertEquals(shown + 1, InterstitialAd.getShownCount());
        click(R.id.reset_icon);
        assertEquals(shown + 2, InterstitialAd.getShownCount());

        // Once ads are removed, six more actions, which would have crossed the count twice, show
        // nothing.
        PreferenceStore.setRemoveAds(app, true);
        for (int i = 0; i < 6; i++) {
            click(R.id.reset_icon);
        }
        assertEquals(shown + 2, InterstitialAd.getShownCount());
    }

    @Test
    public void sectionsExpandAndCollapseWithTheArrowTurning() {
        start(true);
        // Each section is a header to click, the layout it expands, and the arrow that turns.
        int[][] sections = {
                {R.id.background_color_view, R.id.background_color_expandable_layout, R.id.background_color_switcher},
                {R.id.hour_min_style_view_header, R.id.hour_min_style_expandable_layout, R.id.hour_min_style_switcher},
                {R.id.date_style_view_header, R.id.date_style_expandable_layout, R.id.date_style_switcher}};
        for (int[] section : sections) {
            View layout = activity.findViewById(section[1]);
            View arrow = activity.findViewById(section[2]);
            assertEquals(View.GONE, layout.getVisibility());
            click(section[0]);
            // Idles for a second so the expand animation finishes before the result is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, layout.getVisibility());
            // After expanding, the height must be back to WRAP_CONTENT, not the fixed height used
            // during the animation.
            assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, layout.getLayoutParams().height);
            // 180 degrees can come out as 180 or -180, so the absolute value is checked.
            assertEquals(180, Math.abs(arrowAngle(arrow)));
            click(section[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, layout.getVisibility());
            assertEquals(0, arrowAngle(arrow));
        }
    }

    /** Launches the settings screen and waits for its connect to end (and the start-up sync to arrive). */
    private void start(boolean linkUp) {
        // The link is set before the activity is built, because the first connect runs during
        // setup.
        DataLayer.setLinkUp(linkUp);
        controller = Robolectric.buildActivity(HandHeldActivity.class).setup();
        activity = controller.get();
        // Either card showing means the connect has ended, one way or the other.
        waitFor(() -> shown(R.id.settings_cardview) || shown(R.id.disconnect_wear_cardview));
        if (linkUp) {
            waitFor(() -> got(PATH_PHONE_BATTERY) != null);
            // Dropping the start-up sync means later asserts only see what the action under test
            // sent.
            watchGot.clear();
        }
    }

    /** Runs the main looper until the condition holds (the connect runs on its own thread). */
    private void waitFor(BooleanSupplier condition) {
        // Up to 250 rounds of idle plus a 20 ms sleep, about five seconds. The final check makes a
        // timeout fail as an assertion.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Where the arrow's last turn left it, in degrees. */
    private long arrowAngle(View arrow) {
        Transformation end = new Transformation();
        // Samples the arrow's animation at the current animation clock, which the caller has
        // already moved past the turn by idling.
        arrow.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        // For a rotation by θ, scale-x is cos θ and skew-y is sin θ, so atan2 recovers θ. At 180°
        // a sine of −0 gives −180, which is why the caller takes the absolute value.
        return Math.round(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private boolean shown(int id) {
        // Idles first so visibility changes that are still queued are applied. This lets shown be
        // used as a waitFor condition.
        idle();
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a row's list dialog, checks its texts and picks one; returns the row's new text. */
    private String choose(int row, int texts, int item, int value) {
        click(row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must list exactly the array's texts, in order, before an item is picked.
        assertArrayEquals(app.getResources().getStringArray(texts), shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(item);
        idle();
        // The row must then show the text at the picked index.
        assertEquals(app.getResources().getStringArray(texts)[item], text(value));
        return text(value);
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private String menuOpens(int item) {
        shadowOf(activity).clickMenuItem(item);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Every link item must open a view intent. The URI string is returned for comparison.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** The messages the watch got on a path. */
    private List<String> sent(String path) {
        // Idles so that messages still queued on the looper are recorded before the scan.
        idle();
        List<String> found = new ArrayList<>();
        for (String message : watchGot) {
            // Matching on path plus "=" keeps a path from also matching longer paths that start
            // with it.
            if (message.startsWith(path + "=")) {
                found.add(message);
            }
        }
        return found;
    }

    /** The last payload the watch got on a path, or null. */
    private String got(String path) {
        List<String> found = sent(path);
        // The last message on the path wins, and the "path=" prefix is removed, so "a=5" gives
        // "5".
        return found.isEmpty() ? null : found.get(found.size() - 1).substring(path.length() + 1);
    }
}
