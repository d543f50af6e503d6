package com.lorreto.wear.vwatch.watchface.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;

import com.lorreto.wear.vwatch.watchface.R;
import com.lorreto.wear.vwatch.watchface.data.PhoneDataReceiver;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.service.HeartbeatService;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The watch face's drawing: time, date, background, the four widgets and the heart rate, from the
 * values it holds. They start from PreferenceStore; PhoneDataReceiver changes them through the
 * setters as the phone's messages arrive.
 */
public class ClockView extends View {

    /** Widget slots, as the phone names them. */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    // Widget types: the settings screen's ids 100..105.
    private static final int STEP_COUNTER_ID = 100;
    private static final int BATTERY_ID = 101;
    private static final int MISSED_CALL_ID = 102;
    private static final int SMS_ID = 104;
    private static final int WEATHER_ID = 105;

    // time_format_value of "12 hour (AM/PM)"; 601 is 24 hours.
    private static final int TWELVE_HOUR = 600;
    // weather_unit_value of Fahrenheit; 0 is Celsius.
    private static final int FAHRENHEIT = 1;
    // Time text sizes 500..503 as parts of the width.
    private static final float[] TIME_TEXT_SIZES = {0.16f, 0.19f, 0.22f, 0.25f};
    // The tap gesture of the engine's a(int, int, int, long).
    private static final int TAP = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Time time = new Time();
    private final Handler handler = new Handler();
    private final String[] widgetCaptions;

    private boolean ambient;
    private boolean round;
    private int hourColor;
    private int minColor;
    private int dateColor;
    private int bgColor;
    private boolean colorBackground;
    private Drawable hdBackground;
    private int timeFormat;
    private int timeTextSize;
    private boolean leadingZero;
    private boolean showDate;
    private boolean europeanDate;
    private final boolean[] widgetVisible;
    private final int[] widgetType;
    private int phoneBattery;
    private int missedCalls;
    private int unreadSms;
    private long stepCount;
    private boolean fahrenheit;
    private String weatherCelsius = "--";
    private String weatherFahrenheit = "--";
    private int heartRate;
    private long heartbeatRefreshRate;
    private long screenTimeout;
    private boolean heartbeatBound;
    private PhoneDataReceiver phoneDataReceiver;

    public ClockView(Context context) {
        super(context);
        widgetCaptions = getResources().getStringArray(R.array.watch_widget_captions);
        hourColor = Color.parseColor(PreferenceStore.getHourColor(context));
        minColor = Color.parseColor(PreferenceStore.getMinColor(context));
        dateColor = Color.parseColor(PreferenceStore.getDateColor(context));
        bgColor = Color.parseColor(PreferenceStore.getBgColor(context));
        colorBackground = PreferenceStore.isBgColorOn(context);
        setHdBackground(PreferenceStore.getHdImagePos(context));
        timeFormat = PreferenceStore.getTimeFormatValue(context);
        timeTextSize = PreferenceStore.getTextSizeValue(context);
        leadingZero = PreferenceStore.isLeadingZeroOnHour(context);
        showDate = PreferenceStore.isShowDate(context);
        europeanDate = PreferenceStore.isEuropeanDate(context);
        // The settings screen's left, right, top and bottom rows are the left-top, right-top,
        // left-bottom and right-bottom slots.
        widgetVisible = new boolean[] {PreferenceStore.isShowLeftWidget(context),
                PreferenceStore.isShowRightWidget(context), PreferenceStore.isShowTopWidget(context),
                PreferenceStore.isShowBottomWidget(context)};
        widgetType = new int[] {PreferenceStore.getLeftWidgetValue(context),
                PreferenceStore.getRightWidgetValue(context), PreferenceStore.getTopWidgetValue(context),
                PreferenceStore.getBottomWidgetValue(context)};
        phoneBattery = PreferenceStore.getPhoneBattery(context);
        // Steps since the last reset, as the phone counts them.
        stepCount = Math.max(0, PreferenceStore.getStepCounterValue(context)
                - PreferenceStore.getStepCounterLastValue(context));
        fahrenheit = !context.getString(R.string.celsius).equals(PreferenceStore.getWeatherUnitText(context));
        heartbeatRefreshRate = Long.parseLong(getResources().getStringArray(
                R.array.heartbeat_refresh_rate_value)[PreferenceStore.getHeartbeatRefreshRatePos(context)]);
        screenTimeout = Long.parseLong(getResources().getStringArray(
                R.array.screen_timeout_value)[PreferenceStore.getScreenTimeoutPos(context)]);
    }

    /** The time drawn: now, in the current time zone. */
    public Time getCurrentTime() {
        time.clear(TimeZone.getDefault().getID());
        time.setToNow();
        return time;
    }

    /** The paint of all the face's text. */
    public Paint getPaint() {
        return paint;
    }

    public void setPhoneDataReceiver(PhoneDataReceiver receiver) {
        phoneDataReceiver = receiver;
    }

    /** Measures and lays out this view with the engine's specs (the display size). */
    public void setMeasureSpecs(int widthSpec, int heightSpec) {
        measure(widthSpec, heightSpec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Ambient: black and white only; low-bit ambient: no anti-aliasing either. */
    public void setAmbientMode(boolean ambient, boolean lowBit) {
        this.ambient = ambient;
        paint.setAntiAlias(!(ambient && lowBit));
        invalidate();
    }

    /** On a round screen the widgets move inwards. */
    public void setRound(boolean round) {
        this.round = round;
    }

    /** A tap keeps the screen on for the screen timeout. */
    public void onTapCommand(int gesture, int x, int y, long eventTime) {
        if (gesture == TAP) {
            setKeepScreenOn(true);
            handler.removeCallbacks(screenTimeoutEnd);
            handler.postDelayed(screenTimeoutEnd, screenTimeout);
        }
    }

    /** Starts measuring the heart rate, now and then at the heartbeat refresh rate. */
    public void startUpdates() {
        handler.removeCallbacks(heartbeatRefresh);
        handler.post(heartbeatRefresh);
    }

    public void stopUpdates() {
        handler.removeCallbacks(heartbeatRefresh);
        unbindHeartbeat();
    }

    /** Stops all updates; the phone's messages are still stored but no longer reach this view. */
    public void release() {
        stopUpdates();
        handler.removeCallbacksAndMessages(null);
        if (phoneDataReceiver != null) {
            phoneDataReceiver.attachView(null);
        }
    }

    private final Runnable screenTimeoutEnd = new Runnable() {
        @Override
        public void run() {
            setKeepScreenOn(false);
        }
    };

    private final Runnable heartbeatRefresh = new Runnable() {
        @Override
        public void run() {
            if (!heartbeatBound) {
                heartbeatBound = getContext().bindService(new Intent(getContext(), HeartbeatService.class),
                        heartbeatConnection, Context.BIND_AUTO_CREATE);
            }
            handler.postDelayed(this, heartbeatRefreshRate);
        }
    };

    private final ServiceConnection heartbeatConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((HeartbeatService.HeartbeatBinder) service).setListener(heartbeatListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    // The first reading (0 is none yet) is shown, then the sensor rests until the next refresh.
    private final HeartbeatService.HeartbeatListener heartbeatListener = new HeartbeatService.HeartbeatListener() {
        @Override
        public void onHeartRateChanged(int rate) {
            if (rate != 0) {
                heartRate = rate;
                invalidate();
                unbindHeartbeat();
            }
        }
    };

    private void unbindHeartbeat() {
        if (heartbeatBound) {
            heartbeatBound = false;
            getContext().unbindService(heartbeatConnection);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Time now = getCurrentTime();

        if (ambient) {
            canvas.drawColor(Color.BLACK);
        } else if (colorBackground) {
            canvas.drawColor(bgColor);
        } else if (hdBackground != null) {
            hdBackground.setBounds(0, 0, width, height);
            hdBackground.draw(canvas);
        }

        int hour = now.hour;
        if (timeFormat == TWELVE_HOUR) {
            hour = hour % 12 == 0 ? 12 : hour % 12;
        }
        String hourText = leadingZero ? String.format(Locale.US, "%02d", hour) : String.valueOf(hour);
        String minText = String.format(Locale.US, ":%02d", now.minute);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(width * TIME_TEXT_SIZES[timeTextSize - 500]);
        float hourWidth = paint.measureText(hourText);
        float minWidth = paint.measureText(minText);
        float x = (width - hourWidth - minWidth) / 2f;
        float y = height * 0.58f;
        drawText(canvas, hourText, x, y, hourColor);
        drawText(canvas, minText, x + hourWidth, y, minColor);
        paint.setTextSize(width * 0.06f);
        if (timeFormat == TWELVE_HOUR) {
            drawText(canvas, DateUtils.getAMPMString(now.hour < 12 ? Calendar.AM : Calendar.PM),
                    x + hourWidth + minWidth + width * 0.01f, y, minColor);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        if (showDate) {
            String day = DateUtils.getDayOfWeekString(now.weekDay + 1, DateUtils.LENGTH_SHORT);
            int month = now.month + 1;
            drawText(canvas, europeanDate
                    ? String.format(Locale.US, "%s %02d/%02d", day, now.monthDay, month)
                    : String.format(Locale.US, "%s %02d/%02d", day, month, now.monthDay),
                    width / 2f, height * 0.68f, dateColor);
        }
        if (ambient) {
            return;
        }

        drawText(canvas, getResources().getString(R.string.watch_heart_rate,
                heartRate == 0 ? "--" : String.valueOf(heartRate)), width / 2f, height * 0.14f, dateColor);
        float inset = round ? 0.3f : 0.25f;
        for (int slot = LEFT_TOP; slot <= RIGHT_BOTTOM; slot++) {
            if (widgetVisible[slot]) {
                float widgetX = width * (slot % 2 == 0 ? inset : 1 - inset);
                float widgetY = height * (slot < LEFT_BOTTOM ? 0.26f : 0.78f);
                drawText(canvas, widgetCaptions[widgetType[slot] - STEP_COUNTER_ID], widgetX, widgetY, dateColor);
                drawText(canvas, widgetValue(widgetType[slot]), widgetX, widgetY + width * 0.07f, dateColor);
            }
        }
    }

    /** Draws in the given colour, or in white in ambient mode. */
    private void drawText(Canvas canvas, String text, float x, float y, int color) {
        paint.setColor(ambient ? Color.WHITE : color);
        canvas.drawText(text, x, y, paint);
    }

    private String widgetValue(int type) {
        switch (type) {
            case BATTERY_ID:
                return phoneBattery + "%";
            case MISSED_CALL_ID:
                return String.valueOf(missedCalls);
            case SMS_ID:
                return String.valueOf(unreadSms);
            case WEATHER_ID:
                return fahrenheit ? weatherFahrenheit + "°F" : weatherCelsius + "°C";
            default:
                // Steps, from the fitness history (100) or the step sensor (103).
                return String.valueOf(stepCount);
        }
    }

    public void setEuropeanDate(boolean europeanDate) {
        this.europeanDate = europeanDate;
    }

    public void setWidgetVisibility(int slot, boolean visible) {
        widgetVisible[slot] = visible;
    }

    public void setWidgetType(int slot, int type) {
        widgetType[slot] = type;
    }

    public void setLeadingZero(boolean leadingZero) {
        this.leadingZero = leadingZero;
    }

    /** True: the background colour; false: the HD image. */
    public void setColorBackground(boolean colorBackground) {
        this.colorBackground = colorBackground;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /** Colours are "#AARRGGBB" or "#RRGGBB". */
    public void setBgColor(String color) {
        bgColor = Color.parseColor(color);
    }

    public void setMinColor(String color) {
        minColor = Color.parseColor(color);
    }

    public void setHourColor(String color) {
        hourColor = Color.parseColor(color);
    }

    public void setDateColor(String color) {
        dateColor = Color.parseColor(color);
    }

    /** The HD image at this position of hd_background_images. */
    public void setHdBackground(int position) {
        TypedArray images = getResources().obtainTypedArray(R.array.hd_background_images);
        hdBackground = images.getDrawable(position);
        images.recycle();
    }

    public void setHeartbeatRefreshRate(long millis) {
        heartbeatRefreshRate = millis;
    }

    public void setScreenTimeout(long millis) {
        screenTimeout = millis;
    }

    /** 600: 12 hours with AM/PM; 601: 24 hours. */
    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    /** 500 (small) .. 503 (extra large). */
    public void setTimeTextSize(int timeTextSize) {
        this.timeTextSize = timeTextSize;
    }

    /** 0: Celsius; 1: Fahrenheit. */
    public void setWeatherUnit(int unit) {
        fahrenheit = unit == FAHRENHEIT;
    }

    public void setWeatherInfo(String celsius, String fahrenheit) {
        weatherCelsius = celsius;
        weatherFahrenheit = fahrenheit;
    }

    public void setPhoneBattery(int level) {
        phoneBattery = level;
    }

    public void setMissedCalls(int count) {
        missedCalls = count;
    }

    public void setUnreadSms(int count) {
        unreadSms = count;
    }

    public void setStepCount(long steps) {
        stepCount = steps;
    }
}
