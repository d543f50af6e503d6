/*
 * Keeps the watch face's settings and stored counters as key/value pairs in one private
 * SharedPreferences file named "pref". Every method is static, takes a Context, reopens that same
 * file, and then does one of two things: it writes a single key and commits it synchronously, or
 * it reads a single key with either a literal default or a default taken from string resources. A
 * setter and its getter share state only through the key literal that both spell out. A write is
 * therefore seen by a later read only when both use the identical string and the same value type.
 * No call order is required, because any getter may run before its setter and then returns its
 * default.
 */
package com.lorreto.wear.vwatch.watchface.preferences;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorreto.wear.vwatch.watchface.R;

/**
 * Holds no fields. All state lives in the "pref" file, so values survive process restarts, and any
 * caller in the same process sees a committed write on its next read. Some settings are split
 * across parallel keys (a Text, a Value and a Pos key). Each of those keys is written by its own
 * call and commit, so keeping them in step is up to the caller.
 */
public class PreferenceStore {

    /**
     * Writes "normal_dialog". Passing false stores an explicit false, which reads back the same as
     * an unset key, because isNormalDialog also defaults to false.
     */
    public static void setNormalDialog(Context context, boolean isNormalDialog){
        // Within one process, getSharedPreferences returns the same cached instance for the same
        // name. Reopening "pref" on every call therefore does not reload the file. MODE_PRIVATE
        // limits the file to this app's own user id.
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("normal_dialog", isNormalDialog);
        // commit() writes the change to storage before returning, so a getter called right after
        // sees the new value. Unlike apply(), it blocks the calling thread for the duration of the
        // write.
        editor.commit();
    }

    /**
     * Returns false both when the key was never written and when false was stored; callers cannot
     * tell the two apart.
     */
    public static boolean isNormalDialog(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("normal_dialog",false);
    }

    /**
     * If msg is null, putString behaves like remove() for "normal_dialog_msg", so the key
     * disappears and getNormalDialogMessage falls back to its null default.
     */
    public static void setNormalDialogMessage(Context context, String msg){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("normal_dialog_msg", msg);
        editor.commit();
    }

    /**
     * The default is null, not an empty string. A caller that has never set a message, or that set
     * it to null, gets null back and must check for it before using the text.
     */
    public static String getNormalDialogMessage(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getString("normal_dialog_msg",null);
    }

    /**
     * Stores "remove_ads" independently of the two other ad flags below. Setting it does not
     * change "is_ads_needs_to_show" or "interstial_show".
     */
    public static void setRemoveAds(Context context, boolean isRemoveAds){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("remove_ads", isRemoveAds);
        editor.commit();
    }

    /**
     * On a fresh install this returns false, while isAdsNeedsToShow and isInterstitialShow both
     * return true. The three flags start in those states.
     */
    public static boolean isRemoveAds(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("remove_ads",false);
    }

    /**
     * Stores any int unchanged; no range is enforced here, so negative or over-100 values are kept
     * as given.
     */
    public static void setPhoneBattery(Context context, int battery){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("phone_battery", battery);
        editor.commit();
    }

    /**
     * Default 0 is indistinguishable from a stored 0, so a reader cannot tell "never written" from
     * a stored zero.
     */
    public static int getPhoneBattery(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getInt("phone_battery",0);
    }

    /**
     * Writes the int to "unread_missed_call". Anything reading it back must use this exact key and
     * getInt; reading it with another typed getter throws ClassCastException.
     */
    public static void setUnreadMissedCall(Context context, int count){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("unread_missed_call", count);
        editor.commit();
    }

    /**
     * The key literal is "unread_gamil", spelled as it stands. A reader must use that exact
     * string, because a differently spelled key finds nothing and yields its default.
     */
    public static void setUnreadGmail(Context context, int count){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("unread_gamil", count);
        editor.commit();
    }

    /**
     * Writes the int to "unread_sms". Like the other two counter setters, it overwrites the
     * previous count rather than adding to it.
     */
    public static void setUnreadSms(Context context, int count) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("unread_sms", count);
        editor.commit();
    }

    /**
     * The key is "first_tome", and isFirstTime reads the same literal. Both must change together,
     * or the flag resets to true on every read.
     */
    public static void setFirstTime(Context context, boolean isFirst){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("first_tome", isFirst);
        editor.commit();
    }

    /**
     * Defaults to true, so the first read after install reports true until setFirstTime(context,
     * false) has been committed.
     */
    public static boolean isFirstTime(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("first_tome",true);
    }

    /**
     * Stored with putLong. The matching getter uses getLong; switching either side to int would
     * throw ClassCastException on a later read of an existing value.
     */
    public static void setStepCounterLastValue(Context context, long count) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong("step_counter_last_value", count);
        editor.commit();
    }

    /**
     * Returns 0 when unset. It is kept under a separate key from "step_counter_value", and each is
     * written by its own commit.
     */
    public static long getStepCounterLastValue(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getLong("step_counter_last_value",0);
    }

    /**
     * Overwrites "step_counter_value" with the given long. Nothing here ties it to the last-value
     * key, so both must be written by the caller.
     */
    public static void setStepCounterValue(Context context, long count) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong("step_counter_value", count);
        editor.commit();
    }

    /**
     * Returns 0 until set, the same default as getStepCounterLastValue, so on a fresh install both
     * read as 0.
     */
    public static long getStepCounterValue(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getLong("step_counter_value",0);
    }

    /**
     * Stores the int verbatim under "hd_image_pos". It is not checked against any list size here.
     */
    public static void setHdImagePos(Context context, int pos){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("hd_image_pos", pos);
        editor.commit();
    }

    /**
     * The default for "hd_image_pos" is 1, not 0.
     */
    public static int getHdImagePos(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getInt("hd_image_pos", 1);
    }

    /**
     * Writes only the Celsius string. The Fahrenheit string is a separate key, so each must be
     * refreshed separately to stay consistent.
     */
    public static void setWeatherCelsiusInfo(Context context, String weatherCelsiusInfo){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("weather_Celsius_info", weatherCelsiusInfo);
        editor.commit();
    }

    /**
     * Writes "weather_fahrenheit_info". Its key is lower case, while the Celsius key spells
     * "Celsius" with a capital C, so readers must match each exactly.
     */
    public static void setWeatherFahrenheitInfo(Context context, String weatherFahrenheitInfo){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("weather_fahrenheit_info", weatherFahrenheitInfo);
        editor.commit();
    }

    /**
     * Stores the display text for the unit. The numeric unit lives under "weather_unit_value", and
     * the two are not linked here.
     */
    public static void setWeatherUnitText(Context context, String weatherUnitText){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("weather_unit_text", weatherUnitText);
        editor.commit();
    }

    /**
     * The default comes from R.string.celsius in the current locale's resources. The resource
     * lookup runs on every call, even when a stored value exists, because Java evaluates the
     * argument before getString runs.
     */
    public static String getWeatherUnitText(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getString("weather_unit_text", context.getResources().getString(R.string.celsius));
    }

    /**
     * Int companion to the unit text. It is written alone, so a caller changing the unit should
     * also call setWeatherUnitText.
     */
    public static void setWeatherUnitValue(Context context, int weatherUnitValue){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("weather_unit_value", weatherUnitValue);
        editor.commit();
    }

    /**
     * Stores the int under "time_format_value". The String form is kept separately under
     * "time_format".
     */
    public static void setTimeFormatValue(Context context, int timeFormatValue){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("time_format_value", timeFormatValue);
        editor.commit();
    }

    /**
     * Returns 600 when unset; the value is returned exactly as stored, with no mapping applied.
     */
    public static int getTimeFormatValue(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getInt("time_format_value",600);
    }

    /**
     * Despite the parameter name, this writes a String to "time_format", a different key from the
     * int "time_format_value".
     */
    public static void setTimeFormat(Context context, String timeFormatValue){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("time_format", timeFormatValue);
        editor.commit();
    }

    /**
     * When unset, returns R.string.am_pm_format resolved in the current locale. A stored string is
     * returned as saved and is not re-localized if the locale later changes.
     */
    public static String getTimeFormat(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getString("time_format", context.getResources().getString(R.string.am_pm_format));
    }

    /**
     * Any string is accepted and stored verbatim; nothing here checks that it is a valid color.
     */
    public static void setMinColor(Context context, String color){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("min_color", color);
        editor.commit();
    }

    /**
     * Returns "#FFffffff" when unset, the same literal used by the hour and date colors, so all
     * three start equal.
     */
    public static String getMinColor(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getString("min_color","#FFffffff");
    }

    /**
     * Writes "hour_color" independently of the minute and date colors.
     */
    public static void setHourColor(Context context, String color){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("hour_color", color);
        editor.commit();
    }

    /**
     * Same default literal as getMinColor; a change to one default does not affect the others.
     */
    public static String getHourColor(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getString("hour_color","#FFffffff");
    }

    /**
     * Writes "date_color" verbatim.
     */
    public static void setDateColor(Context context, String color){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("date_color", color);
        editor.commit();
    }

    /**
     * Returns "#FFffffff" until set, matching the hour and minute defaults.
     */
    public static String getDateColor(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getString("date_color","#FFffffff");
    }

    /**
     * Independent of "bg_color_on". Turning one on does not turn the other off, so callers decide
     * how the two combine.
     */
    public static void setHdBgOn(Context context, boolean isHdBgOn){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("hd_bg_on", isHdBgOn);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isHdBgOn(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("hd_bg_on", false);
    }

    /**
     * Writes "bg_color_on"; see setHdBgOn for how the two background flags relate.
     */
    public static void setBgColorOn(Context context, boolean isBgColorOn){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("bg_color_on", isBgColorOn);
        editor.commit();
    }

    /**
     * Defaults to true. On a fresh install isHdBgOn is false and this is true, so both flags start
     * in opposite states.
     */
    public static boolean isBgColorOn(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("bg_color_on", true);
    }

    /**
     * Stores the long under "screen_timeout_value". The text form and the position are stored
     * under "screen_timeout" and "screen_timeout_pos".
     */
    public static void setScreenTimeoutValue(Context context, long timeOutValue){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong("screen_timeout_value", timeOutValue);
        editor.commit();
    }

    /**
     * Int position stored separately from both the long value and the text for the timeout.
     */
    public static void setScreenTimeoutPos(Context context, int timeOutPos){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("screen_timeout_pos", timeOutPos);
        editor.commit();
    }

    /**
     * Returns 0 when unset.
     */
    public static int getScreenTimeoutPos(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getInt("screen_timeout_pos", 0);
    }

    /**
     * Writes the display text only; the value and position keys must be set by their own calls.
     */
    public static void setWeatherRefreshRateText(Context context, String text){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("weather_refresh_rate_text", text);
        editor.commit();
    }

    /**
     * Returns an empty string when unset, unlike the timeout text, whose default comes from
     * resources.
     */
    public static String getWeatherRefreshRateText(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getString("weather_refresh_rate_text", "");
    }

    /**
     * The refresh rate is stored as a long. When unset, the getter returns half an hour, and the
     * position getter returns 1.
     */
    public static void setWeatherRefreshRateValue(Context context, long value){
        // The long is stored unchanged. The getter's AlarmManager.INTERVAL_HALF_HOUR default is
        // 1,800,000 milliseconds, so stored values are presumably in the same unit only if callers
        // keep to it.
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong("weather_refresh_rate_value", value);
        editor.commit();
    }

    public static long getWeatherRefreshRateValue(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getLong("weather_refresh_rate_value", AlarmManager.INTERVAL_HALF_HOUR);
    }

    /**
     * Int position, kept independent of the long value; writing one leaves the other as it was.
     */
    public static void setWeatherRefreshRatePos(Context context, int pos){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("weather_refresh_rate_pos", pos);
        editor.commit();
    }

    /**
     * Returns 1 when unset; combined with the value default, an untouched install reads position 1
     * and 1,800,000.
     */
    public static int getWeatherRefreshRatePos(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getInt("weather_refresh_rate_pos", 1);
    }

    /**
     * The key is "heartbeat_refresh_rate_tex_val", which differs from the value key
     * "heartbeat_refresh_rate_val" only by "tex_". They are separate entries, so neither write
     * overwrites the other.
     */
    public static void setHeartbeatRefreshRateText(Context context, String text){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("heartbeat_refresh_rate_tex_val", text);
        editor.commit();
    }

    /**
     * Returns an empty string when unset.
     */
    public static String getHeartbeatRefreshRateText(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getString("heartbeat_refresh_rate_tex_val", "");
    }

    /**
     * Stored with putLong under "heartbeat_refresh_rate_val". Any reader must use getLong on that
     * key.
     */
    public static void setHeartbeatRefreshRateValue(Context context, long value){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong("heartbeat_refresh_rate_val", value);
        editor.commit();
    }

    /**
     * Int position stored under its own key.
     */
    public static void setHeartbeatRefreshRatePos(Context context, int pos){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("heartbeat_refresh_rate_pos", pos);
        editor.commit();
    }

    /**
     * Defaults to 3, unlike the weather position, which defaults to 1.
     */
    public static int getHeartbeatRefreshRatePos(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getInt("heartbeat_refresh_rate_pos", 3);
    }

    /**
     * Nothing in this class writes "switch_show_twelve_hour". The result is whatever was stored
     * under that key in "pref", or false.
     */
    public static boolean isShowTwelveHour(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("switch_show_twelve_hour", false);
    }

    /**
     * Writes "switch_leading_zero_on_hour". It is read by isLeadingZeroOnHour and is not tied to
     * the twelve-hour flag.
     */
    public static void setLeadingZeroOnHour(Context context, boolean value){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("switch_leading_zero_on_hour", value);
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isLeadingZeroOnHour(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("switch_leading_zero_on_hour", false);
    }

    /**
     * Writes "is_ads_needs_to_show" independently of "remove_ads" and "interstial_show".
     */
    public static void setAdsNeedsToShow(Context context, boolean value){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("is_ads_needs_to_show", value);
        editor.commit();
    }

    /**
     * Defaults to true.
     */
    public static boolean isAdsNeedsToShow(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("is_ads_needs_to_show", true);
    }

    /**
     * The key literal is "interstial_show", shared exactly with isInterstitialShow.
     */
    public static void setInterstitialShow(Context context, boolean value){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("interstial_show", value);
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install reports true until false is committed.
     */
    public static boolean isInterstitialShow(Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("interstial_show", true);
    }

    /**
     * Stores the timeout's text. This is a String key separate from the long
     * "screen_timeout_value" and the int "screen_timeout_pos".
     */
    public static void setScreenTimeout(Context context, String text){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("screen_timeout", text);

        editor.commit();
    }

    /**
     * When unset, returns R.string.five_sec, resolved on every call.
     */
    public static String getScreenTimeout(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getString("screen_timeout", context.getResources().getString(R.string.five_sec));
    }

    /**
     * Writes the bottom slot's text. Its int value lives under "bottom_widget_value" and must be
     * set by setBottomWidgetValue.
     */
    public static void setBottomWidgetText(Context context, String text){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("bottom_widget_text", text);

        editor.commit();
    }

    /**
     * Defaults to R.string.data_missed_calls when unset.
     */
    public static String getBottomWidgetText(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getString("bottom_widget_text", context.getResources().getString(R.string.data_missed_calls));
    }

    /**
     * Writes the top slot's text only.
     */
    public static void setTopWidgetText(Context context, String text){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("top_widget_text", text);
        editor.commit();
    }

    /**
     * Defaults to R.string.data_unread_gmail_emails.
     */
    public static String getTopWidgetText(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getString("top_widget_text", context.getResources().getString(R.string.data_unread_gmail_emails));
    }

    /**
     * Writes the right slot's text only.
     */
    public static void setRightWidgetText(Context context, String text){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("right_widget_text", text);
        editor.commit();
    }

    /**
     * Defaults to R.string.data_unread_sms.
     */
    public static String getRightWidgetText(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getString("right_widget_text", context.getResources().getString(R.string.data_unread_sms));
    }

    /**
     * Writes the left slot's text only.
     */
    public static void setLeftWidgetText(Context context, String text){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("left_widget_text", text);
        editor.commit();
    }

    /**
     * Defaults to R.string.data_weather. Like the other slot texts, a stored string is returned as
     * saved, not re-read from resources.
     */
    public static String getLeftWidgetText(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getString("left_widget_text", context.getResources().getString(R.string.data_weather));
    }

    /**
     * Int stored under "left_widget_value", with no range check.
     */
    public static void setLeftWidgetValue(Context context, int value){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("left_widget_value", value);
        editor.commit();
    }

    /**
     * Returns 105 when unset. Each slot has a different default: left 105, top 103, bottom 102,
     * right 104.
     */
    public static int getLeftWidgetValue(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getInt("left_widget_value", 105);
    }

    /**
     * Writes "top_widget_value" only.
     */
    public static void setTopWidgetValue(Context context, int value){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("top_widget_value", value);
        editor.commit();
    }

    /**
     * Returns 103 when unset.
     */
    public static int getTopWidgetValue(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getInt("top_widget_value", 103);
    }

    /**
     * Writes "bottom_widget_value" only.
     */
    public static void setBottomWidgetValue(Context context, int value){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("bottom_widget_value", value);
        editor.commit();
    }

    /**
     * Returns 102 when unset.
     */
    public static int getBottomWidgetValue(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getInt("bottom_widget_value", 102);
    }

    /**
     * Writes "right_widget_value" only.
     */
    public static void setRightWidgetValue(Context context, int value){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("right_widget_value", value);
        editor.commit();
    }

    /**
     * Returns 104 when unset.
     */
    public static int getRightWidgetValue(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getInt("right_widget_value", 104);
    }

    /**
     * Nothing in this class writes "text_position"; when the key is absent, this returns
     * R.string.top.
     */
    public static String getTextPosition(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getString("text_position", context.getResources().getString(R.string.top));
    }


    /**
     * Int form of the text size, stored apart from the String "text_size".
     */
    public static void setTextSizeValue(Context context, int value){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("text_size_value", value);
        editor.commit();
    }

    /**
     * Returns 503 when unset.
     */
    public static int getTextSizeValue(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getInt("text_size_value", 503);
    }

    /**
     * Writes the String "text_size". The int "text_size_value" is a separate key set by
     * setTextSizeValue.
     */
    public static void setTextSize(Context context, String value){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("text_size", value);
        editor.commit();
    }

    /**
     * Defaults to R.string.extra_large, resolved on every call.
     */
    public static String getTextSize(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getString("text_size", context.getResources().getString(R.string.extra_large));
    }


    /**
     * Nothing in this class writes "text_color". Its default "#ffffff" has six hex digits, while
     * the other color defaults here have eight.
     */
    public static String getTextColor(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getString("text_color", "#ffffff");
    }

    /**
     * Any string is stored verbatim under "bg_color".
     */
    public static void setBgColor(Context context, String color){
        SharedPreferences sharedpreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("bg_color", color);
        editor.commit();
    }

    /**
     * Returns "#ff2183d3" when unset; it is independent of whether "bg_color_on" is true.
     */
    public static String getBgColor(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getString("bg_color", "#ff2183d3");
    }


    /**
     * Nothing in this class writes "switch_show_digital_time". Unless the key holds a stored
     * value, this returns false.
     */
    public static boolean isShowDigitalTime(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("switch_show_digital_time", false);
    }

    /**
     * Writes "switch_show_date", the key read by isShowDate.
     */
    public static void setShowDate(Context context, boolean isShowDate){
        SharedPreferences settings = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("switch_show_date", isShowDate);
        // Commit the edits!
        editor.commit();
    }

    /**
     * Defaults to true, so the date shows until false is committed.
     */
    public static boolean isShowDate(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("switch_show_date", true);
    }

    /**
     * Writes "european_date". The flag is independent of "switch_show_date", so it keeps its value
     * while the date is hidden.
     */
    public static void setEuropeanDate(Context context, boolean isEuropeanDate){
        SharedPreferences settings = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("european_date", isEuropeanDate);
        // Commit the edits!
        editor.commit();
    }

    /**
     * Defaults to false.
     */
    public static boolean isEuropeanDate(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("european_date", false);
    }

    /**
     * Writes the left slot's visibility. The slot's text and value keys keep their contents while
     * it is hidden.
     */
    public static void setShowLeftWidget(Context context, boolean isShowLeftWidget){
        SharedPreferences settings = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("switch_show_left_widget", isShowLeftWidget);
        // Commit the edits!
        editor.commit();
    }

    /**
     * Each of the four slot visibility flags defaults to true, so on a fresh install all four
     * slots report visible.
     */
    public static boolean isShowLeftWidget(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("switch_show_left_widget", true);
    }

    /**
     * Writes "switch_show_right_widget" only.
     */
    public static void setShowRightWidget(Context context, boolean isShowRightWidget){
        SharedPreferences settings = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("switch_show_right_widget", isShowRightWidget);
        // Commit the edits!
        editor.commit();
    }

    /**
     * Defaults to true.
     */
    public static boolean isShowRightWidget(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("switch_show_right_widget", true);
    }

    /**
     * Writes "switch_show_top_widget" only.
     */
    public static void setShowTopWidget(Context context, boolean isShowTopWidget){
        SharedPreferences settings = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("switch_show_top_widget", isShowTopWidget);
        // Commit the edits!
        editor.commit();
    }

    /**
     * Defaults to true.
     */
    public static boolean isShowTopWidget(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("switch_show_top_widget", true);
    }

    /**
     * Writes "switch_show_bottom_widget" only.
     */
    public static void setShowBottomWidget(Context context, boolean isShowBottomWidget){
        SharedPreferences settings = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("switch_show_bottom_widget", isShowBottomWidget);
        // Commit the edits!
        editor.commit();
    }

    /**
     * Defaults to true, like the other three slot flags.
     */
    public static boolean isShowBottomWidget(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("switch_show_bottom_widget", true);
    }




}
