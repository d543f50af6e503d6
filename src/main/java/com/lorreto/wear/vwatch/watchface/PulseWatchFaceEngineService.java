/*
 * Runs a Wear canvas watch face that draws an inflated layout, with a ClockView added into it,
 * onto the surface canvas. createEngine builds a PhoneDataProvider and initializes AppHelper
 * before it returns the engine. onCreate inflates the layout, reads the display size and adds the
 * ClockView; onApplyWindowInsets turns that size into exact measure specs, which onDraw and the
 * ambient seconds handler use to lay out the view. Interactive redraws come from a handler that
 * re-posts itself on whole-second boundaries, while ambient mode is polled once a second by a
 * second handler. Visibility changes register or unregister the time-zone and connection
 * receivers, and each connection broadcast links a fresh PhoneDataReceiver to the ClockView.
 */
package com.lorreto.wear.vwatch.watchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lorreto.wear.vwatch.watchface.helper.AppHelper;
import com.lorreto.wear.vwatch.watchface.data.PhoneDataProvider;
import com.lorreto.wear.vwatch.watchface.data.PhoneDataReceiver;
import com.lorreto.wear.vwatch.watchface.util.Constants;
import com.lorreto.wear.vwatch.watchface.view.ClockView;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class PulseWatchFaceEngineService extends CanvasWatchFaceService {

    // Update rate in milliseconds for interactive mode.
    private static final long ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);

    /**
     * Set in createEngine and read by the engine's connection receiver, so it must exist before
     * any connection broadcast arrives.
     */
    private PhoneDataProvider phoneDataProvider;
    /**
     * Stays null until a connection broadcast produces one; onCreate attaches it to the new
     * ClockView only if it is already set.
     */
    private PhoneDataReceiver phoneDataReceiver;

    /**
     * Runs from onCreateEngine, so the provider and AppHelper are ready before the engine and its
     * receivers exist.
     */
    public WatchFaceEngine createEngine()
    {
        phoneDataProvider = new PhoneDataProvider(PulseWatchFaceEngineService.this);
        AppHelper.initialize(this, Constants.KEY);

        return new WatchFaceEngine();
    }

    @Override
    public Engine onCreateEngine() {
        return createEngine();
    }

    private class WatchFaceEngine extends CanvasWatchFaceService.Engine {

        /**
         * Drives interactive redraws, one message per second, for as long as shouldTick() holds.
         */
        final Handler tickHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        invalidate();
                        // The chain only re-posts itself while shouldTick() holds, so it dies out
                        // when hidden or in ambient mode.
                        if (shouldTick()) {
                            long timeMillis = System.currentTimeMillis();
                            // Aligns the next tick to the next whole second: at 250 ms past a
                            // second the remainder is 250, so the delay is 750 ms; exactly on a
                            // boundary the remainder is 0 and the delay is a full 1000 ms.
                            long delayMs = ONE_SECOND_MILLIS
                                    - (timeMillis % ONE_SECOND_MILLIS);
                            tickHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        /**
         * Created in onCreate; the time-zone receiver and onVisibilityChanged reset its zone and
         * refresh it to now.
         */
        Time time;

        final BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Switches to the zone named in the broadcast's "time-zone" extra, then setToNow
                // recomputes the fields in that zone.
                time.clear(intent.getStringExtra("time-zone"));
                time.setToNow();
            }
        };

        final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Replaces the shared receiver on each broadcast; a null result leaves the
                // ClockView linked to whatever receiver it already had.
                phoneDataReceiver = phoneDataProvider.createReceiver();
                if(phoneDataReceiver != null) {
                    phoneDataReceiver.attachView(clockView);
                    clockView.setPhoneDataReceiver(phoneDataReceiver);
                }
            }
        };

        /**
         * Keeps registration and unregistration idempotent, so repeated visibility events never
         * register twice or unregister a receiver that is not registered, which Android rejects
         * with an exception.
         */
        boolean receiversRegistered = false;
        private void registerReceivers() {
            if (receiversRegistered) {
                return;
            }
            receiversRegistered = true;
            IntentFilter timeZoneFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            registerReceiver(timeZoneReceiver, timeZoneFilter);

            // Listens only for broadcasts carrying this custom action string.
            IntentFilter connectionFilter = new IntentFilter("intent.action.ACTION_CONNECTION");
            registerReceiver(connectionReceiver, connectionFilter);
        }

        private void unregisterReceivers() {
            if (!receiversRegistered) {
                return;
            }
            receiversRegistered = false;
            unregisterReceiver(timeZoneReceiver);
            unregisterReceiver(connectionReceiver);
        }


        /**
         * Filled from the "low_bit_ambient" property; decides whether anti-aliasing is toggled on
         * ambient changes.
         */
        boolean ambientLowBit;
        /**
         * Written only in onAmbientModeChanged, where it holds the last ambient flag; shouldTick
         * reads isVisible() instead.
         */
        boolean visible;

        /**
         * Applied as a canvas translation in onDraw; nothing in this class changes them, so
         * drawing starts at the origin.
         */
        float offsetX = 0.0f, offsetY = 0.0f;

        // Display size, used to build the exact measure specs.
        private final Point screenSize = new Point();

        // Toggled by each tap.
        int tapState = 0;

        /**
         * Created in onCreate and set to null in onDestroy, which is why most callbacks check it
         * before use.
         */
        private ClockView clockView;

        private RelativeLayout clockViewParent;

        /**
         * Exact specs built from screenSize in onApplyWindowInsets; both stay 0 until that runs.
         */
        private int measureWidthSpec;
        private int measureHeightSpec;

        /**
         * Root of the inflated layout, measured, laid out and drawn on every frame.
         */
        private View watchfaceView;

        /**
         * Clears any pending tick before posting a new one, so at most one tick chain runs at a
         * time.
         */
        private void scheduleTick() {
            tickHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTick()) {
                tickHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        /**
         * Ticks only while the face is visible and interactive; ambient redraws come from
         * onTimeTick and secondsHandler.
         */
        private boolean shouldTick() {
            return isVisible() && !isInAmbientMode();
        }

        /**
         * Every tap goes to the ClockView first; gestures 0 and 1 are then consumed, gesture 2
         * flips tapState between 0 and 1 and redraws, and any other value goes to the superclass.
         */
        @Override
        public void onTapCommand(int gesture, int x, int y, long eventTime) {
            clockView.onTapCommand(gesture, x, y, eventTime);
            switch (gesture) {
                case 0:
                case 1:
                    break;
                case 2:
                    if (tapState == 0) {
                        tapState = 1;
                    } else {
                        tapState = 0;
                    }
                    invalidate();
                    break;
                default:
                    super.onTapCommand(gesture, x, y, eventTime);
                    break;
            }
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
                // Measures and lays out the whole tree with the exact specs on every frame, so
                // each view has a size before it is drawn.
                watchfaceView.measure(measureWidthSpec, measureHeightSpec);
                watchfaceView.layout(0, 0, watchfaceView.getMeasuredWidth(), watchfaceView.getMeasuredHeight());

            // Clears to black before translating, so the whole surface is cleared regardless of
            // the offsets.
            canvas.drawColor(Color.BLACK);
            canvas.translate(offsetX, offsetY);

            watchfaceView.draw(canvas);

            // The ClockView gets the same specs, is drawn on top of the layout, and is then marked
            // invalid for the next frame.
            clockView.setMeasureSpecs(measureWidthSpec, measureHeightSpec);
            clockView.draw(canvas);
            clockView.invalidate();
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);

            // Defaults to false when the key is absent.
            ambientLowBit = properties.getBoolean("low_bit_ambient", false);
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // Only a change from the stored flag updates the ClockView and the polling; a repeated
            // call still falls through to the redraw and reschedule below.
            if (visible != inAmbientMode) {
                visible = inAmbientMode;

                if(inAmbientMode) {
                    if (clockView != null) {
                        clockView.setAmbientMode(true, ambientLowBit);
                        // Entering ambient starts the once-a-second poll with message 1; leaving
                        // ambient removes any pending message 1.
                        secondsHandler.sendEmptyMessageDelayed(1, 1000L);
                    }
                } else {
                    if (clockView != null) {
                        clockView.setAmbientMode(false, ambientLowBit);
                        secondsHandler.removeMessages(1);
                    }
                }

                if (clockView != null) {
                    clockView.invalidate();
                }

                // In low-bit ambient, anti-aliasing is turned off while ambient and back on when
                // interactive.
                if (ambientLowBit) {
                    if(clockView.getPaint() != null) {
                        clockView.getPaint().setAntiAlias(!inAmbientMode);
                    }
                }
            }
            // Always redraws and reschedules; in ambient, shouldTick is false, so the interactive
            // chain is cleared and not restarted.
            invalidate();
            scheduleTick();
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);

            if (clockView != null) {
                clockView.setRound(insets.isRound());
            }

            // Sizes come from the display size read in onCreate, not from the insets; EXACTLY
            // forces the layout to fill the display, e.g. 320 by 320 for a 320 x 320 screen.
            measureWidthSpec = View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.EXACTLY);
            measureHeightSpec = View.MeasureSpec.makeMeasureSpec(screenSize.y, View.MeasureSpec.EXACTLY);
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            // Tap events are accepted so onTapCommand receives them, and the system clock is
            // hidden because the face draws its own.
            setWatchFaceStyle(new WatchFaceStyle.Builder(PulseWatchFaceEngineService.this)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setAcceptsTapEvents(true)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setShowSystemUiTime(false)
                    .build());
            PulseWatchFaceEngineService.this.getResources();

            // Created here, before onVisibilityChanged can register the receivers that use it.
            time = new Time();

            LayoutInflater mInflater = (LayoutInflater) PulseWatchFaceEngineService.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent, so its size comes only from the explicit measure in onDraw.
            watchfaceView = mInflater.inflate(R.layout.watchface, null);

            WindowManager windowManager = (WindowManager) PulseWatchFaceEngineService.this.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Fills screenSize, which onApplyWindowInsets later turns into measure specs.
            display.getSize(screenSize);

            clockViewParent = (RelativeLayout)watchfaceView.findViewById(R.id.clock_view_parent);
            // The ClockView is built in code and added to the RelativeLayout found in the inflated
            // layout.
            clockView = new ClockView(PulseWatchFaceEngineService.this);
            clockViewParent.addView(clockView);

            // Links a receiver left over from an earlier connection broadcast, if there is one.
            if(phoneDataReceiver != null) {
                phoneDataReceiver.attachView(clockView);
                clockView.setPhoneDataReceiver(phoneDataReceiver);
            }

            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            // Stops the interactive tick chain before the engine goes away.
            tickHandler.removeMessages(MSG_UPDATE_TIME);

            if(clockView != null)
            {
                // Released and set to null so later null-checked callbacks skip it.
                clockView.release();
                clockView = null;
            }

            super.onDestroy();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            // When shown, registers the receivers, restarts ClockView updates and refreshes the
            // zone from the default; when hidden, unregisters the receivers and stops the updates.
            if (visible) {
                registerReceivers();

                if(clockView != null) {
                    clockView.startUpdates();
                }

                // Update time zone in case it changed while we weren't visible.
                time.clear(TimeZone.getDefault().getID());
                time.setToNow();
            } else {
                unregisterReceivers();

                if(clockView != null) {
                    clockView.stopUpdates();
                }
            }

            // Starts or stops the interactive tick chain to match the new visibility.
            scheduleTick();
        }

        @Override
        public void setTouchEventsEnabled(boolean enabled) {
            super.setTouchEventsEnabled(enabled);
        }

        /**
         * Handle updating the time periodically in interactive mode.
         */
        private static final int MSG_UPDATE_TIME = 0;


        // Polls every second in ambient mode and redraws around the minute change.
        private Handler secondsHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Any exception is printed, and because it skips the re-post below, it also ends
                // the polling.
                try {
                    if(clockView.getCurrentTime() != null) {
                        // Polling once a second, checking both seconds 0 and 59 catches the minute
                        // change even if one poll lands late; e.g. polls at :59 and :00 both
                        // relayout and redraw.
                        if (clockView.getCurrentTime().second == 0 || clockView.getCurrentTime().second == 59) {
                            watchfaceView.measure(measureWidthSpec, measureHeightSpec);
                            watchfaceView.layout(0, 0, watchfaceView.getMeasuredWidth(), watchfaceView.getMeasuredHeight());
                            clockView.setMeasureSpecs(measureWidthSpec, measureHeightSpec);
                            clockView.invalidate();
                            invalidate();
                        }
                    }
                    // Re-posts whether or not the second matched, so polling continues until
                    // removeMessages(1) runs.
                    secondsHandler.sendEmptyMessageDelayed(1, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

}
