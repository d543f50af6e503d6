/*
 * Runs the phone-side settings screen for a watch face. It loads stored preferences into switches,
 * value rows and color swatches, and shows a dialog for each choice. Each change is written back
 * to PreferenceStore and, once a watch is connected, sent through WearDataSender. A background
 * thread connects to the Wearable API and takes the first connected node. It shares the sender
 * with WatchFaceListenerService and starts the counters and weather fetch that feed the widgets.
 * Every interaction also advances an interstitial-ad counter. The context field doubles as a
 * liveness flag: it is nulled in onDestroy, and callbacks that run late check it first.
 */
package com.lorreto.wear.vwatch.watchface.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevio.ColorPickerDialog;
import com.telmevio.OnColorSelectedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.lorreto.wear.vwatch.watchface.AdsProvider;
import com.lorreto.wear.vwatch.watchface.R;
import com.lorreto.wear.vwatch.watchface.WatchFaceApplication;
import com.lorreto.wear.vwatch.watchface.lib.FancyButton;
import com.lorreto.wear.vwatch.watchface.lib.ViewAnimator;
import com.lorreto.wear.vwatch.watchface.manager.AlarmScheduler;
import com.lorreto.wear.vwatch.watchface.manager.CallLogCounter;
import com.lorreto.wear.vwatch.watchface.manager.ResetManager;
import com.lorreto.wear.vwatch.watchface.manager.SmsCounter;
import com.lorreto.wear.vwatch.watchface.manager.StepCounter;
import com.lorreto.wear.vwatch.watchface.manager.StepCounterManager;
import com.lorreto.wear.vwatch.watchface.manager.WeatherClient;
import com.lorreto.wear.vwatch.watchface.manager.WeatherRequest;
import com.lorreto.wear.vwatch.watchface.preferences.AppUtils;
import com.lorreto.wear.vwatch.watchface.preferences.DebugLog;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.service.WatchFaceListenerService;
import com.lorreto.wear.vwatch.watchface.service.WearDataSender;
import com.lorreto.wear.vwatch.watchface.weather.WeatherData;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity is registered as the Wearable client's connection callback, so a connect or suspend
 * reported by Play services starts connectWearable again.
 */
public class HandHeldActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener,
		GoogleApiClient.ConnectionCallbacks {

	// Widget type ids
	private static final int STEP_COUNTER_ID = 100;
	/**
	 * These ids are compared against the integers parsed from widgetValues in runSetupTask, and
	 * passed to AppUtils.isWidgetTypeSelected when deciding which managers to start.
	 */
	private static final int BATTERY_ID = 101;
	private static final int MISSED_CALL_ID = 102;
	private static final int STEP_COUNT_FROM_SENSOR_ID = 103;
	private static final int SMS_ID = 104;
	private static final int WEATHER_ID = 105;

	private Toolbar toolbar;
	private AppBarLayout appBar;
	private ImageView placeholderImage;
	private TextView titleTextView;
	private LinearLayout titleLayout;
	//Switch
	private SwitchCompat switchLeadingZero;
	private SwitchCompat switchShowEuropeanDate;
	private SwitchCompat switchShowLeftWidget;
	private SwitchCompat switchShowRightWidget;
	private SwitchCompat switchShowTopWidget;
	private SwitchCompat switchShowBottomWidget;
	private SwitchCompat switchDateStyle;
	private SwitchCompat switchHdBackgroundChooser;
	private SwitchCompat switchBackgroundChooser;
	//Text View
	private TextView heartbeatRefreshRateValue;
	private TextView weatherRefreshRateValue;
	private TextView weatherUnitValue;
	private TextView screenTimeoutValue;
	private TextView textSizeValue;
	private TextView leftWidgetValue;
	private TextView rightWidgetValue;
	private TextView topWidgetValue;
	private TextView bottomWidgetValue;
	private TextView timeFormatValue;
	private TextView stepCounterValue;
	//Image View
	private ImageView bgColorImageView;
	private ImageView spareImageView;
	private ImageView hdBackgroundImageView;
	private ImageView resetIcon;
	private ImageView hourColorColorImageView;
	private ImageView minColorColorImageView;
	private ImageView dateStyleColorImageView;
	//Layouts
	private RelativeLayout backgroundColorView;
	private RelativeLayout textSizeView;
	private RelativeLayout leftWidgetView;
	private RelativeLayout rightWidgetView;
	private RelativeLayout topWidgetView;
	private RelativeLayout bottomWidgetView;
	private RelativeLayout screenTimeoutView;
	private RelativeLayout showEuropeanDateView;
	private RelativeLayout heartbeatRefreshRateView;
	private RelativeLayout weatherRefreshRateView;
	private RelativeLayout minColorView;
	private RelativeLayout hourColorView;
	private RelativeLayout spareLayout;
	private RelativeLayout backgroundChooserView;
	private RelativeLayout timeFormatView;
	private RelativeLayout dateStyleView;
	private RelativeLayout weatherUnitView;
	private RelativeLayout resetStepCounterView;
	private CardView disconnectWearCardView;
	private CardView settingsCardView;
	private CardView weatherCardView;
	private CardView widgetCardView;
	private CardView generalCardView;
	private CardView refreshRateCardView;
	// Button
	private FancyButton reconnectButton;
	private FancyButton premiumButton;
	// Text
	private String[] heartbeatRefreshRateTexts;
	private String[] heartbeatRefreshRateValues;
	private String[] weatherRefreshRateTexts;
	private String[] weatherRefreshRateValues;
	private String[] screenTimeoutTexts;
	private String[] screenTimeoutValues;
	private String[] textSizeTexts;
	private String[] textPositionTexts;
	private String[] timeFormatTexts;
	private String[] timeFormatValues;
	private String[] weatherUnitTexts;
	private String[] weatherUnitValues;
	private String[] widgetTexts;
	private String[] widgetValues;

	//Index
	private int heartbeatRefreshIndex;
	private int weatherRefreshIndex;
	private int screenTimeoutIndex;
	//Boolean
	private boolean showEuropeanDate;
	private boolean showLeftWidget;
	private boolean showRightWidget;
	private boolean showTopWidget;
	private boolean showBottomWidget;
	private boolean dateStyleEnabled;
	private boolean showDigitalTime;
	private boolean leadingZeroOnHour;
	private boolean showTwelveHour;
	private boolean backgroundChooserOn;
	private boolean hdBackgroundOn;
	/**
	 * Each expanded flag flips on every header click and only sets the arrow's rotation direction.
	 * Whether the section itself expands or collapses is decided by the layout's current
	 * visibility.
	 */
	private boolean backgroundExpanded;
	private boolean hourMinExpanded;
	private boolean dateStyleExpanded;
	//String
	private String backgroundColor;
	private String textColor;
	private String textSize;
	private String textPosition;
	private String leftWidgetName;
	private String rightWidgetName;
	private String topWidgetName;
	private String bottomWidgetName;
	private String screenTimeout;
	private String timeFormat;
	private String weatherUnit;
	private long stepCount;
	// Others
	private InterstitialAd interstitialAd;
	/**
	 * Counts interstitial reload attempts after failures. It is set to 3 once an ad loads, which
	 * stops further retries.
	 */
	private int adRetryCount;
	private Context context;
	private AlertDialog dialog;
	private boolean initialized = false;
	private boolean ready = true;
	private WearDataSender dataSender;
	private GoogleApiClient googleApiClient;
	/**
	 * Used only by animateArrow when animationMode isn't 0. With the default mode of 0, a fixed
	 * 300 ms duration is used instead.
	 */
	private int expandDuration;
	private int collapseDuration;
	private int animationMode;
	private ColorPickerDialog colorPickerDialog;
	/**
	 * Created lazily on first use and then reused; each call to showBackgroundColorDialog replaces
	 * its listener.
	 */
	com.lorreto.wear.vwatch.watchface.activity.ColorGridDialog backgroundColorDialog;
	private ActionBroadcastListener actionReceiver;
	/**
	 * Starts at 1 and rises with each switch or click interaction until it equals the configured
	 * interstitial count. It then resets to 1 as an ad is requested.
	 */
	private int adCounter = 1;
	/**
	 * Attached only after loadSettings has applied the stored states, so the initial setChecked
	 * calls don't persist values, send messages or count toward an ad. The top switch sends the
	 * left-bottom message and the bottom switch the right-bottom one, matching the slot mapping
	 * used in showWidgetDialog.
	 */
	CompoundButton.OnCheckedChangeListener switchCheckedListener = new
			CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean
				isChecked) {
			// Toasts are re-enabled here because startWatchFaceManagers turns them off for the
			// sends it triggers. A direct user change should show feedback again.
			WearDataSender.setToastEnabled(true);
			maybeShowAd();
			if (R.id.switch_show_european_date == buttonView.getId()) {
				PreferenceStore.setEuropeanDate(context, isChecked);
				// A null sender means no watch was found yet. The preference is still saved, and
				// the watch only gets the value when something sends it later.
				if (null != getDataSender()) {
					getDataSender().sendEuropeFormat(isChecked);
				}
			} else if (R.id.switch_show_left_widget == buttonView.getId()) {
				PreferenceStore.setShowLeftWidget(context, isChecked);
				setLeftWidgetEnabled(isChecked);
				if (null != getDataSender()) {
					getDataSender().sendLeftTopWidgetVisibility
							(isChecked);
				}
			} else if (R.id.switch_show_right_widget == buttonView.getId()) {
				PreferenceStore.setShowRightWidget(context, isChecked);
				setRightWidgetEnabled(isChecked);
				if (null != getDataSender()) {
					getDataSender().sendRightTopWidgetVisibility
							(isChecked);
				}
			} else if (R.id.switch_show_top_widget == buttonView.getId()) {
				PreferenceStore.setShowTopWidget(context, isChecked);
				setTopWidgetEnabled(isChecked);
				if (null != getDataSender()) {
					getDataSender().sendLeftBottomWidgetVisibility
							(isChecked);
				}
			} else if (R.id.switch_show_bottom_widget == buttonView.getId()) {
				PreferenceStore.setShowBottomWidget(context, isChecked);
				setBottomWidgetEnabled(isChecked);
				if (null != getDataSender()) {
					getDataSender().sendRightBottomWidgetVisibility
							(isChecked);
				}
			} else if (R.id.switch_leading_zero_on_hour == buttonView.getId()) {
				PreferenceStore.setLeadingZeroOnHour(context, isChecked);
				if (null != getDataSender()) {
					getDataSender().sendLeadingZero(isChecked);
				}
			} else if (R.id.switch_background_chooser == buttonView.getId()) {
				// applyBackgroundChoice flips both switches, and flipping the other one re-enters
				// this listener with the same resulting choice. The nested call stops because both
				// switches already hold their target states. So exactly one of color or HD
				// background stays on.
				applyBackgroundChoice(isChecked);
			} else if (R.id.switch_hd_background_chooser == buttonView.getId()) {
				// Checking the HD switch means "not plain color", hence the negation. Unchecking
				// it selects the plain color background.
				applyBackgroundChoice(!isChecked);
			} else if (R.id.switch_date_style == buttonView.getId()) {
				PreferenceStore.setShowDate(context, isChecked);
				// With the date hidden, the European-date switch and the date color row stop
				// taking clicks. They keep their stored values.
				setDateStyleClickable(isChecked);
				if (null != getDataSender()) {
					getDataSender().sendDateVisibility(isChecked);
				}
			}
		}
	};
	private final int widgetLeftIndex = 0;
	private final int widgetRightIndex = 1;
	private final int widgetTopIndex = 2;
	private final int widgetBottomIndex = 3;
	/**
	 * Holds the slot chosen last, from 0 to 3, and stays -1 until a widget row is clicked. The
	 * dialog receives the index as a parameter, so this field is only a record of the last choice.
	 */
	private int selectedWidgetIndex = -1;
	/**
	 * Dispatches every row, icon and button click by view id. A view attached here without a
	 * matching branch, such as the European date row, still enables toasts and advances the ad
	 * counter but does nothing else.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			WearDataSender.setToastEnabled(true);
			maybeShowAd();
			if (R.id.background_color_view == v.getId() || R.id
					.background_chooser_view == v.getId()) {
				showBackgroundColorDialog();
			} else if (R.id.text_size_view == v.getId()) {
				showTextSizeDialog(HandHeldActivity.this);
			} else if (R.id.left_widget_view == v.getId()) {
				selectedWidgetIndex = widgetLeftIndex;
				showWidgetDialog(HandHeldActivity.this, selectedWidgetIndex);
			} else if (R.id.right_widget_view == v.getId()) {
				selectedWidgetIndex = widgetRightIndex;
				showWidgetDialog(HandHeldActivity.this, selectedWidgetIndex);
			} else if (R.id.bottom_widget_view == v.getId()) {
				selectedWidgetIndex = widgetBottomIndex;
				showWidgetDialog(HandHeldActivity.this, selectedWidgetIndex);
			} else if (R.id.top_widget_view == v.getId()) {
				selectedWidgetIndex = widgetTopIndex;
				showWidgetDialog(HandHeldActivity.this, selectedWidgetIndex);
			} else if (R.id.screen_timeout_view == v.getId()) {
				showScreenTimeoutDialog(HandHeldActivity.this);
			} else if (R.id.heartbeat_refresh_rate_view == v.getId()) {
				showHeartbeatDialog(HandHeldActivity.this);
			} else if (R.id.bg_color_imageview == v.getId()) {
				showBackgroundColorDialog();
			} else if (R.id.date_style_view == v.getId()) {
				showDateColorDialog();
			} else if (R.id.hour_color_view == v.getId()) {
				showHourColorDialog();
			} else if (R.id.min_color_view == v.getId()) {
				showMinColorDialog();
			} else if (R.id.time_format_view == v.getId()) {
				showTimeFormatDialog(HandHeldActivity.this);
			} else if (R.id.weather_unit_view == v.getId()) {
				showWeatherUnitDialog(HandHeldActivity.this);
			} else if (R.id.reset_icon == v.getId()) {
				resetStepCounter();
			} else if (R.id.hd_background_imageview == v.getId()) {
				Intent intent = new Intent(context, ListImageDialogActivity
						.class);
				// Request code 102 is matched in onActivityResult, which reloads the preview and
				// sends the new image position when the picker returns OK.
				startActivityForResult(intent, 102);
			} else if (R.id.weather_refresh_rate_view == v.getId()) {
				showWeatherRefreshDialog(HandHeldActivity.this);
			} else if (R.id.reconnect_button == v.getId()) {
				// Clearing the client first is required. connectWearable only builds and connects
				// a new client when the field is null.
				googleApiClient = null;
				connectWearable();
			} else if (R.id.premium_button == v.getId()) {
				startActivity(new Intent(context, PremiumActivity.class));
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hand_held);
		context = HandHeldActivity.this;
		// The connect thread reports back only through runOnUiThread. Its view updates are
		// therefore queued on the main thread and run after onCreate has finished binding views
		// below, even though the thread starts first.
		connectWearable();
		bindViews();
		registerActionReceiver();
		setupExpandableSections();
		initializeUi();
		// The first-run flag is cleared before showPendingMessage checks it, so a pending message
		// can be shown even on the very first launch.
		if (PreferenceStore.isFirstTime(context)) {
			PreferenceStore.setFirstTime(context, false);
		}
		showPendingMessage();

        /*
         * Start step counter when no api client is available.
         */
		if (null == WatchFaceApplication.getApiClient() && AppUtils
				.isWidgetTypeSelected(context, STEP_COUNTER_ID)) {
			new StepCounter(context, HandHeldActivity.this);
		}

	}

    /**
     * To show alert if pending.
     */
	private void showPendingMessage() {
		// The message shows only while the stored flag is set. The flag is cleared when the user
		// presses OK in showAlert, so a dismissed message doesn't come back on later launches or
		// new intents.
		if (PreferenceStore.isNormalDialog(context) && !PreferenceStore
				.isFirstTime(context)) {
			showAlert(context, PreferenceStore.getNormalDialogMessage
					(context));
		}
	}

    /**
     * To display alert dialog.
     *
     * @param context Context.
     * @param message Message.
     */
	public void showAlert(final Context context, String message) {
		// The dialog field is reset first, so after a failure it never points at an earlier
		// dialog.
		dialog = null;
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog
					.Builder(context);
			alertDialogBuilder.setMessage(message)
					.setTitle(context.getResources().getString(R.string
							.msg_for_you));
			alertDialogBuilder.setPositiveButton(R.string.ok, new
					DialogInterface
					.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int
								which) {
							// Clearing the flag here, not when the dialog is shown, keeps the
							// message pending if the dialog is closed some other way, for example
							// with back.
							PreferenceStore.setNormalDialog(context, false);
							dialog.dismiss();
						}
					});

			dialog = alertDialogBuilder.create();
			dialog.show();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A new intent delivered to the running activity may come with a newly stored message, so
		// the pending check runs again.
		showPendingMessage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// WearDataSender toasts are allowed only while this screen is in the foreground; onPause
		// turns them off again.
		WearDataSender.setToastEnabled(true);
		setupToolbar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		WearDataSender.setToastEnabled(false);
	}


	/**
	 * To schedule alarm .
	 */
	private void scheduleAlarm() {
		// The battery alarm is started with a one-minute interval each time a connected state is
		// applied, and cancelled in the disconnected branch.
		AlarmScheduler.startBatteryAlarm(context, DateUtils.MINUTE_IN_MILLIS);
	}

	/**
	 * To connect to wearable .
	 */
	private void connectWearable() {
		// The connection blocks for up to 30 seconds and then awaits the node query, so it runs
		// off the main thread. Every outcome, including exceptions, ends in a call to
		// updateConnectionState.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// When a client already exists nothing happens. So the callback to
					// onConnected, which calls back in with the client still set, does not start a
					// second connection.
					if (null == googleApiClient) {
						googleApiClient = new GoogleApiClient.Builder(context).addApi
								(Wearable.API).addConnectionCallbacks(HandHeldActivity.this).build();
						ConnectionResult connectionResult =
								googleApiClient
								.blockingConnect(30, TimeUnit.SECONDS);
						if (connectionResult.isSuccess()) {
							NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes
									(googleApiClient).await();
							List<Node> nodeList = nodes.getNodes();
							if (nodeList.size() > 0) {
								// Only the first connected node is used. With several watches
								// paired, the others get no settings.
								Node node = nodeList.get(0);
								String nodeId = node.getId();
								updateConnectionState(true);
								// The sender is created once. It is handed to
								// WatchFaceListenerService together with the client and node id,
								// so the service and this screen use the same sender. Later
								// reconnections keep the existing sender and don't replace the
								// service's values.
								if (dataSender == null) {
									dataSender = new WearDataSender(
											context,
											googleApiClient, nodeId);
									WatchFaceListenerService
											.setDataSender
													(dataSender);
									WatchFaceListenerService
											.setApiClient
													(googleApiClient);
									WatchFaceListenerService
											.setNodeId
													(nodeId);
								}
								// Called on the connect thread after each successful connection
								// that finds a node, so the counters, reset and weather fetch run
								// again on every reconnect.
								startWatchFaceManagers();
							} else {
								updateConnectionState(false);
							}
						} else {
							updateConnectionState(false);
						}
					}
				} catch (Exception e) {
					updateConnectionState(false);
				}
			}
		}).start();
	}

	/**
	 * To update connection state of watch and phone.
	 *
	 * @param connected State of connection between watch and phone.
	 */
	private void updateConnectionState(final boolean connected) {
		// The caller is the connect thread, but views can only be changed on the main thread, so
		// the work is posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					// Connected and disconnected states are exclusive. Either only the reconnect
					// card is visible, or the five settings cards are.
					disconnectWearCardView.setVisibility(View.GONE);
					settingsCardView.setVisibility(View.VISIBLE);
					weatherCardView.setVisibility(View.VISIBLE);
					widgetCardView.setVisibility(View.VISIBLE);
					generalCardView.setVisibility(View.VISIBLE);
					refreshRateCardView.setVisibility(View.VISIBLE);
					scheduleAlarm();
				} else {
					disconnectWearCardView.setVisibility(View.VISIBLE);
					settingsCardView.setVisibility(View.GONE);
					weatherCardView.setVisibility(View.GONE);
					widgetCardView.setVisibility(View.GONE);
					generalCardView.setVisibility(View.GONE);
					refreshRateCardView.setVisibility(View.GONE);
					AlarmScheduler.cancelBatteryAlarm();
				}
			}
		});
	}

	/**
	 * To initialize ui .
	 */
	private void initializeUi() {
		// The thread only posts the work back to the main thread. The loading therefore runs on a
		// later main-loop pass, after onCreate has returned, rather than on the thread itself.
		Thread trd = new Thread() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The context is null once onDestroy has run, so a destroyed activity
						// skips loading ads and binding listeners.
						if (null != context) {
							loadBannerAd();
							loadInterstitialAd();
							// Settings are applied before the listeners are attached. Otherwise
							// each setChecked call in applySwitchStates would fire the listener,
							// re-save the value, send it to the watch and count toward an ad.
							loadSettings();
							setClickListeners();
							setCheckListeners();
						}
					}
				});
			}
		};
		trd.start();
	}

	/**
	 * To load string arrays .
	 */
	private void loadStringArrays() {
		// Arrays come from resources and are reloaded on every loadSettings call. They must be
		// loaded before applyTextValues indexes into them.
		Resources resources = getResources();
		heartbeatRefreshRateTexts = resources.getStringArray(R.array
				.heartbeat_refresh_rate_text);
		heartbeatRefreshRateValues = resources.getStringArray(R.array
				.heartbeat_refresh_rate_value);
		weatherRefreshRateTexts = resources.getStringArray(R.array
				.weather_refresh_rate_text);
		weatherRefreshRateValues = resources.getStringArray(R.array
				.weather_refresh_rate_value);
		screenTimeoutTexts = resources.getStringArray(R.array
				.screen_timeout_text);
		screenTimeoutValues = resources.getStringArray(R.array
				.screen_timeout_value);
		textSizeTexts = resources.getStringArray(R.array
				.time_text_size_array);
		textPositionTexts = resources.getStringArray(R.array
				.time_text_position_array);
		timeFormatTexts = resources.getStringArray(R.array
				.time_format_array);
		timeFormatValues = resources.getStringArray(R.array
				.time_format_value);
		weatherUnitTexts = resources.getStringArray(R.array
				.weather_unit_array);
		weatherUnitValues = resources.getStringArray(R.array
				.weather_unit_value);
		widgetTexts = resources.getStringArray(R.array
				.widget_array_text);
		widgetValues = resources.getStringArray(R.array
				.widget_array_value);
	}


	/**
	 * To show ad when needed.
	 */
	private void maybeShowAd() {
		if (null != context) {
			// The count is compared for equality, so a configured count below 1 never matches.
			// Example with a count of 3: the counter goes 1 to 2, then 2 to 3, and on the third
			// interaction 3 equals 3, so it resets to 1 and an ad is requested.
			if (AdsProvider.getInterstitialCount(context) == adCounter) {
				adCounter = 1;
				showInterstitialAd();
			} else {
				adCounter++;
			}
		}
	}

	/**
	 * To load banner ad .
	 */
	private void loadBannerAd() {
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id
				.bottom_ads_view);
		// The banner is placed in the layout at the bottom of the screen. The receiver calls this
		// again after ads are removed, so AppUtils decides what to show then.
		AppUtils.loadBannerAd(context, adLayout,
				"YOUR_BANNER_AD_UNIT_ID");
	}

	/**
	 * To register receiver .
	 */
	private void registerActionReceiver() {
		actionReceiver = new ActionBroadcastListener();
		IntentFilter intentFilter = new IntentFilter();
		// Only the remove-ads and step actions are handled by ActionBroadcastListener; any other
		// action it receives is ignored.
		intentFilter.addAction("app.intent.action.REMOVE_ADS_PURCHASED");
		intentFilter.addAction("app.intent.action.ACTION_SHOW_INTERSTITIAL");
		intentFilter.addAction("app.intent.action.ACTION_STEP");
		// Registered on the activity in onCreate and unregistered in onDestroy through
		// unregisterActionReceiver, which nulls the field so it can't be unregistered twice.
		registerReceiver(actionReceiver, intentFilter);
	}

	/**
	 * To unregister receiver .
	 */
	private void unregisterActionReceiver() {
		if (actionReceiver != null) {
			context.unregisterReceiver(actionReceiver);
			actionReceiver = null;
		}
	}

	/**
	 * To bind views .
	 */
	private void bindViews() {
		// The views must be bound before setupExpandableSections and initializeUi use them, and
		// before the queued connection-state update runs.
		reconnectButton = (FancyButton) findViewById(R.id.reconnect_button);
		premiumButton = (FancyButton) findViewById(R.id.premium_button);
		disconnectWearCardView = (CardView) findViewById(R.id
				.disconnect_wear_cardview);
		settingsCardView = (CardView) findViewById(R.id
				.settings_cardview);
		weatherCardView = (CardView) findViewById(R.id
				.weather_cardview);
		widgetCardView = (CardView) findViewById(R.id
				.widget_cardview);
		generalCardView = (CardView) findViewById(R.id
				.general_cardview);
		refreshRateCardView = (CardView) findViewById(R.id
				.refresh_rate_cardview);
		backgroundChooserView = (RelativeLayout) findViewById(R.id
				.background_chooser_view);
		hdBackgroundImageView = (ImageView) findViewById(R.id
				.hd_background_imageview);
		stepCounterValue = (TextView) findViewById(R.id
				.step_counter_value);
		resetIcon = (ImageView) findViewById(R.id.reset_icon);
		resetStepCounterView = (RelativeLayout) findViewById(R.id
				.reset_step_counter_view);
		weatherUnitView = (RelativeLayout) findViewById(R.id
				.weather_unit_view);
		weatherUnitValue = (TextView) findViewById(R.id
				.weather_unit_value);
		timeFormatView = (RelativeLayout) findViewById(R.id
				.time_format_view);
		timeFormatValue = (TextView) findViewById(R.id.time_format_value);
		hourColorView = (RelativeLayout) findViewById(R.id.hour_color_view);
		minColorView = (RelativeLayout) findViewById(R.id.min_color_view);
		minColorColorImageView = (ImageView) findViewById(R.id
				.min_color_color_imageview);
		dateStyleColorImageView = (ImageView) findViewById(R.id
				.date_style_color_imageview);
		hourColorColorImageView = (ImageView) findViewById(R.id
				.hour_color_color_imageview);
		switchHdBackgroundChooser = (SwitchCompat) findViewById(R.id
				.switch_hd_background_chooser);
		switchBackgroundChooser = (SwitchCompat) findViewById(R.id
				.switch_background_chooser);
		heartbeatRefreshRateView = (RelativeLayout) findViewById(R.id
				.heartbeat_refresh_rate_view);
		weatherRefreshRateView = (RelativeLayout) findViewById(R.id
				.weather_refresh_rate_view);
		dateStyleView = (RelativeLayout) findViewById(R.id
				.date_style_view);
		heartbeatRefreshRateValue = (TextView) findViewById(R.id
				.heartbeat_refresh_rate_value);
		weatherRefreshRateValue = (TextView) findViewById(R.id
				.weather_refresh_rate_value);
		switchDateStyle = (SwitchCompat) findViewById(R.id
				.switch_date_style);
		switchLeadingZero = (SwitchCompat) findViewById(R.id
				.switch_leading_zero_on_hour);
		switchShowEuropeanDate = (SwitchCompat) findViewById(R.id
				.switch_show_european_date);
		switchShowLeftWidget = (SwitchCompat) findViewById(R.id
				.switch_show_left_widget);
		switchShowRightWidget = (SwitchCompat) findViewById(R.id
				.switch_show_right_widget);
		switchShowTopWidget = (SwitchCompat) findViewById(R.id
				.switch_show_top_widget);
		switchShowBottomWidget = (SwitchCompat) findViewById(R.id
				.switch_show_bottom_widget);
		screenTimeoutView = (RelativeLayout) findViewById(R.id
				.screen_timeout_view);
		showEuropeanDateView = (RelativeLayout) findViewById(R.id
				.show_european_date_view);
		leftWidgetView = (RelativeLayout) findViewById(R.id
				.left_widget_view);
		rightWidgetView = (RelativeLayout) findViewById(R.id
				.right_widget_view);
		topWidgetView = (RelativeLayout) findViewById(R.id
				.top_widget_view);
		bottomWidgetView = (RelativeLayout) findViewById(R.id
				.bottom_widget_view);
		screenTimeoutValue = (TextView) findViewById(R.id
				.screen_timeout_value);
		leftWidgetValue = (TextView) findViewById(R.id
				.left_widget_value);
		rightWidgetValue = (TextView) findViewById(R.id
				.right_widget_value);
		topWidgetValue = (TextView) findViewById(R.id
				.top_widget_value);
		bottomWidgetValue = (TextView) findViewById(R.id
				.bottom_widget_value);
		textSizeView = (RelativeLayout) findViewById(R.id
				.text_size_view);
		textSizeValue = (TextView) findViewById(R.id
				.text_size_value);
		bgColorImageView = (ImageView) findViewById(R.id
				.bg_color_imageview);
		backgroundColorView = (RelativeLayout) findViewById(R.id
				.background_color_view);
		toolbar = (Toolbar) findViewById(R.id
				.main_toolbar);
		titleTextView = (TextView) findViewById(R.id
				.main_textview_title);
		titleLayout = (LinearLayout) findViewById(R.id
				.main_linearlayout_title);
		appBar = (AppBarLayout) findViewById(R.id
				.main_appbar);
		placeholderImage = (ImageView) findViewById(R.id
				.main_imageview_placeholder);
	}

	/**
	 * To load settings .
	 */
	private void loadSettings() {
		// Fields are refreshed from preferences first. The switch and text helpers below read
		// these fields, not the store.
		showEuropeanDate = PreferenceStore.isEuropeanDate(context);
		showLeftWidget = PreferenceStore.isShowLeftWidget(context);
		showRightWidget = PreferenceStore.isShowRightWidget(context);
		showTopWidget = PreferenceStore.isShowTopWidget(context);
		showBottomWidget = PreferenceStore.isShowBottomWidget(context);
		dateStyleEnabled = PreferenceStore.isShowDate(context);
		showDigitalTime = PreferenceStore.isShowDigitalTime(context);
		backgroundColor = PreferenceStore.getBgColor(context);
		textColor = PreferenceStore.getTextColor(context);
		textSize = PreferenceStore.getTextSize(context);
		textPosition = PreferenceStore.getTextPosition(context);
		leftWidgetName = PreferenceStore.getLeftWidgetText(context);
		rightWidgetName = PreferenceStore.getRightWidgetText(context);
		topWidgetName = PreferenceStore.getTopWidgetText(context);
		bottomWidgetName = PreferenceStore.getBottomWidgetText(context);
		screenTimeout = PreferenceStore.getScreenTimeout(context);
		leadingZeroOnHour = PreferenceStore.isLeadingZeroOnHour(context);
		showTwelveHour = PreferenceStore.isShowTwelveHour(context);
		heartbeatRefreshIndex = PreferenceStore.getHeartbeatRefreshRatePos
				(context);
		weatherRefreshIndex = PreferenceStore.getWeatherRefreshRatePos
				(context);
		screenTimeoutIndex = PreferenceStore.getScreenTimeoutPos(context);
		// The two background flags come from separate preferences. applyBackgroundChoice writes
		// them together so they stay opposite.
		backgroundChooserOn = PreferenceStore.isBgColorOn(context);
		hdBackgroundOn = PreferenceStore.isHdBgOn(context);
		timeFormat = PreferenceStore.getTimeFormat(context);
		weatherUnit = PreferenceStore.getWeatherUnitText(context);
		stepCount = PreferenceStore.getStepCounterValue(context);
		loadStringArrays();
		applySwitchStates();
		applyTextValues();
		reloadBackgroundImage();
		// The premium button is shown only while ads have not been removed; the remove-ads
		// broadcast hides it at runtime.
		if (PreferenceStore.isRemoveAds(context)) {
			premiumButton.setVisibility(View.GONE);
		} else {
			premiumButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * To set click listeners .
	 */
	private void setClickListeners() {
		// Attached only after loadSettings, so a row can't open a dialog before its arrays and
		// values are loaded. The background color header is absent here because
		// setupExpandableSections gives it its own expand listener.
		bgColorImageView.setOnClickListener(clickListener);
		heartbeatRefreshRateView.setOnClickListener(clickListener);
		weatherRefreshRateView.setOnClickListener(clickListener);
		showEuropeanDateView.setOnClickListener(clickListener);
		screenTimeoutView.setOnClickListener(clickListener);
		leftWidgetView.setOnClickListener(clickListener);
		rightWidgetView.setOnClickListener(clickListener);
		topWidgetView.setOnClickListener(clickListener);
		bottomWidgetView.setOnClickListener(clickListener);
		textSizeView.setOnClickListener(clickListener);
		minColorView.setOnClickListener(clickListener);
		dateStyleView.setOnClickListener(clickListener);
		hourColorView.setOnClickListener(clickListener);
		timeFormatView.setOnClickListener(clickListener);
		weatherUnitView.setOnClickListener(clickListener);
		resetStepCounterView.setOnClickListener(clickListener);
		resetIcon.setOnClickListener(clickListener);
		hdBackgroundImageView.setOnClickListener(clickListener);
		reconnectButton.setOnClickListener(clickListener);
		backgroundChooserView.setOnClickListener(clickListener);
		premiumButton.setOnClickListener(clickListener);
	}

	/**
	 * To set change listener .
	 */
	private void setCheckListeners() {
		// These must be attached after applySwitchStates. Attaching them earlier would turn the
		// initial state setup into user changes.
		switchHdBackgroundChooser.setOnCheckedChangeListener
				(switchCheckedListener);
		switchBackgroundChooser.setOnCheckedChangeListener
				(switchCheckedListener);
		switchLeadingZero.setOnCheckedChangeListener(switchCheckedListener);
		switchShowEuropeanDate.setOnCheckedChangeListener
				(switchCheckedListener);
		switchShowLeftWidget.setOnCheckedChangeListener
				(switchCheckedListener);
		switchShowRightWidget.setOnCheckedChangeListener
				(switchCheckedListener);
		switchShowTopWidget.setOnCheckedChangeListener
				(switchCheckedListener);
		switchShowBottomWidget.setOnCheckedChangeListener
				(switchCheckedListener);
		switchDateStyle.setOnCheckedChangeListener(switchCheckedListener);
	}

	/**
	 * To  change clickable mode
	 *
	 * @param isClickable Whether date views are clickable.
	 */
	private void setDateStyleClickable(boolean isClickable) {
		// Only clickability changes, not the enabled look or the stored values. The European-date
		// switch stays visible but stops responding.
		switchShowEuropeanDate.setClickable(isClickable);
		dateStyleView.setClickable(isClickable);
	}

	/**
	 * To set left widget enabled.
	 *
	 * @param enabled State
	 */
	private void setLeftWidgetEnabled(boolean enabled) {
		// Disabling a slot row also makes it non-clickable, so its widget type can't be changed
		// while the slot is hidden on the watch.
		leftWidgetView.setEnabled(enabled);
		leftWidgetView.setClickable(enabled);
	}

	/**
	 * To set right widget state.
	 *
	 * @param enabled State
	 */
	private void setRightWidgetEnabled(boolean enabled) {
		rightWidgetView.setEnabled(enabled);
		rightWidgetView.setClickable(enabled);
	}

	/**
	 * To set top widget state.
	 *
	 * @param enabled State
	 */
	private void setTopWidgetEnabled(boolean enabled) {
		topWidgetView.setEnabled(enabled);
		topWidgetView.setClickable(enabled);
	}

	/**
	 * To state of bottom widget.
	 *
	 * @param enabled State
	 */
	private void setBottomWidgetEnabled(boolean enabled) {
		bottomWidgetView.setEnabled(enabled);
		bottomWidgetView.setClickable(enabled);
	}

	/**
	 * To apply selection of background.
	 *
	 * @param status True for background color, false for Hd background.
	 */
	private void applyBackgroundChoice(boolean status) {
		// One branch turns color on and HD off, the other the reverse, so the two preferences and
		// switches are never both on or both off after this call.
		if (status == true) {
			bgColorImageView.setClickable(true);
			switchBackgroundChooser.setChecked(true);
			switchHdBackgroundChooser.setChecked(false);
			hdBackgroundImageView.setClickable(false);
			PreferenceStore.setBgColorOn(context, true);
			PreferenceStore.setHdBgOn(context, false);
			// Only the background that was turned on is reported to the watch: the color branch
			// sends true for color, the HD branch sends true for HD.
			if (null != getDataSender()) {
				getDataSender().sendBgColorVisibility(status);
			}
		} else {
			bgColorImageView.setClickable(false);
			switchBackgroundChooser.setChecked(false);
			switchHdBackgroundChooser.setChecked(true);
			hdBackgroundImageView.setClickable(true);
			PreferenceStore.setBgColorOn(context, false);
			PreferenceStore.setHdBgOn(context, true);
			if (null != getDataSender()) {
				getDataSender().sendHdBgVisibility(!status);
			}
		}
		// The fields are read back from the store so they match what was just saved.
		backgroundChooserOn = PreferenceStore.isBgColorOn(context);
		hdBackgroundOn = PreferenceStore.isHdBgOn(context);
	}

	/**
	 * To show the Hd background image at the stored position.
	 */
	private void reloadBackgroundImage() {
		// The stored HD image position indexes the resource array of background drawables. The
		// typed array is recycled after use, as its API requires.
		TypedArray images = getResources().obtainTypedArray(R.array.hd_background_images);
		hdBackgroundImageView.setImageDrawable(images.getDrawable(PreferenceStore.getHdImagePos(context)));
		images.recycle();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
			data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 102:
				// Any other result than OK leaves the watch background unchanged.
				if (Activity.RESULT_OK == resultCode) {
					reloadBackgroundImage();
					if (null != getDataSender()) {
						getDataSender().sendHdBg(PreferenceStore
								.getHdImagePos(context));
					}
				}
				break;
		}
	}

	/**
	 * To reset step counter.
	 */
	private void resetStepCounter() {
		stepCounterValue.setText("0");
		// The current total becomes the baseline, so updateStepCounter shows total minus baseline,
		// which is 0 until more steps arrive. With a stored total of 0 the baseline is left
		// unchanged.
		if (PreferenceStore.getStepCounterValue(context) != 0) {
			PreferenceStore.setStepCounterLastValue(context, PreferenceStore
					.getStepCounterValue(context));
		}
		if (null != getDataSender()) {
			// The watch is told to reset with a value of 0, separately from the baseline stored on
			// the phone.
			getDataSender().sendResetStepCounter(0);
		}
	}

	/**
	 * To apply state.
	 */
	private void applySwitchStates() {
		// setChecked here runs before the listeners are attached, so no messages are sent. The
		// four slot rows are then enabled or disabled to match their switches.
		switchShowEuropeanDate.setChecked(showEuropeanDate);
		switchShowLeftWidget.setChecked(showLeftWidget);
		switchShowRightWidget.setChecked(showRightWidget);
		switchShowTopWidget.setChecked(showTopWidget);
		switchShowBottomWidget.setChecked(showBottomWidget);
		switchLeadingZero.setChecked(leadingZeroOnHour);
		switchBackgroundChooser.setChecked(backgroundChooserOn);
		switchHdBackgroundChooser.setChecked(hdBackgroundOn);
		switchDateStyle.setChecked(dateStyleEnabled);
		setTopWidgetEnabled(showTopWidget);
		setBottomWidgetEnabled(showBottomWidget);
		setLeftWidgetEnabled(showLeftWidget);
		setRightWidgetEnabled(showRightWidget);
	}

	/**
	 * To apply text values.
	 */
	private void applyTextValues() {
		// Each stored position indexes straight into its text array. Example: a heartbeat position
		// of 2 shows the third heartbeat text, and a position past the end throws.
		heartbeatRefreshRateValue.setText(heartbeatRefreshRateTexts[heartbeatRefreshIndex]);
		weatherRefreshRateValue.setText(weatherRefreshRateTexts[weatherRefreshIndex]);
		screenTimeoutValue.setText(screenTimeoutTexts[screenTimeoutIndex]);
		textSizeValue.setText(textSize);
		leftWidgetValue.setText(leftWidgetName);
		rightWidgetValue.setText(rightWidgetName);
		topWidgetValue.setText(topWidgetName);
		bottomWidgetValue.setText(bottomWidgetName);
		timeFormatValue.setText(timeFormat);
		weatherUnitValue.setText(weatherUnit);
		updateStepCounter();
		// Stored colors are parsed from hex strings. A value Color.parseColor can't read is
		// ignored, and that swatch keeps its current background.
		try {
			bgColorImageView.setBackgroundColor(Color.parseColor
					(PreferenceStore.getBgColor(context)));
		} catch (Exception e) {

		}
		try {
			dateStyleColorImageView.setBackgroundColor(Color.parseColor
					(PreferenceStore.getDateColor(context)));
		} catch (Exception e) {

		}
		try {
			minColorColorImageView.setBackgroundColor(Color.parseColor
					(PreferenceStore.getMinColor(context)));
		} catch (Exception e) {

		}
		try {
			hourColorColorImageView.setBackgroundColor(Color.parseColor
					(PreferenceStore.getHourColor(context)));
		} catch (Exception e) {

		}


	}

	/**
	 * To update step counter value.
	 */
	private void updateStepCounter() {
		try {
			// Both values are longs, and only their difference is cast to int. Example: a total of
			// 12500 with a baseline of 12000 shows 500. A baseline of 13000 gives -500, which is
			// clamped to 0.
			long stepTotal = PreferenceStore.getStepCounterValue(context);
			long stepBaseline = PreferenceStore.getStepCounterLastValue(context);
			int finalStep = (int) (stepTotal - stepBaseline);
			if (finalStep < 0) {
				finalStep = 0;
			}
			stepCounterValue.setText(String.valueOf(finalStep));
		} catch (Exception e) {
			// Any failure reading the stored values shows 0 instead of leaving stale text.
			stepCounterValue.setText("0");
		}
	}

	/**
	 * To get watch face data sender.
	 *
	 * @return Data sender, or null when not connected.
	 */
	public WearDataSender getDataSender() {
		// It stays null until the connect thread finds a node, so every caller checks for null
		// before sending.
		return dataSender;
	}

	/**
	 * To show background color dialog.
	 */
	private void showBackgroundColorDialog() {
		if (null == backgroundColorDialog) {
			backgroundColorDialog = new com.lorreto.wear.vwatch
					.watchface.activity.ColorGridDialog(context);
		}
		backgroundColorDialog.setTitle(R.string.background_color);
		backgroundColorDialog.setColorSelectListener(new
				com.lorreto.wear.vwatch.watchface.activity
						.ColorGridDialog.ColorSelectListener() {
					@Override
					public void onColorSelected(View view, int color,
							int selectedColor) {
						// The swatch is painted with the first color argument, while the stored
						// and sent value is the hex of the second.
						bgColorImageView.setBackgroundColor(color);
						String selectedColorStr = AppUtils.toHexColor(selectedColor);
						// The value is saved and sent only when its hex string differs from the
						// stored one, so choosing the current color again sends nothing.
						if (!selectedColorStr.equals(PreferenceStore.getBgColor(context))) {
							PreferenceStore.setBgColor(context, selectedColorStr);
							if (null != getDataSender()) {
								getDataSender().sendBgColor(selectedColorStr);
							}
						}
					}
				});
		backgroundColorDialog.show();
	}

	/**
	 * To show min color dialog.
	 */
	private void showMinColorDialog() {
		// One picker instance is shared by the minute, hour and date rows. Each show replaces its
		// listener, so a selection goes to whichever row opened it last.
		if (null == colorPickerDialog) {
			colorPickerDialog = new ColorPickerDialog(context);
		}
		colorPickerDialog.setTitle(R.string.background_color);
		colorPickerDialog.setOnColorSelectedListener(new
				                                             OnColorSelectedListener() {
					                                             @Override
					                                             public void
					                                             onColorSelected
							                                             (View
									                                              view,
							                                              int
									                                              color) {
						                                             minColorColorImageView
								                                             .setBackgroundColor
										                                             (color);
						                                             String
								                                             selectedColor =
								                                             AppUtils
										                                             .toHexColor
												                                             (color);
						                                             // As with the background color, the watch gets a
						                                             // message only when the hex string differs from the
						                                             // stored minute color.
						                                             if (!selectedColor.equals
								                                             (PreferenceStore
										                                              .getMinColor
												                                              (context))) {
							                                             PreferenceStore
									                                             .setMinColor
											                                             (context,
											                                              AppUtils
													                                              .toHexColor
															                                              (color));
							                                             if (null !=
									                                             getDataSender()) {
								                                             getDataSender
										                                             ().sendMinColor(selectedColor);
							                                             }
						                                             }
					                                             }
				                                             });
		colorPickerDialog.show();
	}

	/**
	 * To show hour background dialog.
	 */
	private void showHourColorDialog() {
		if (null == colorPickerDialog) {
			colorPickerDialog = new ColorPickerDialog(context);
		}
		colorPickerDialog.setTitle(R.string.background_color);
		colorPickerDialog.setOnColorSelectedListener(new
				                                             OnColorSelectedListener() {
					                                             @Override
					                                             public void
					                                             onColorSelected
							                                             (View
									                                              view,
							                                              int
									                                              color) {
						                                             hourColorColorImageView
								                                             .setBackgroundColor
										                                             (color);
						                                             String
								                                             selectedColor =
								                                             AppUtils
										                                             .toHexColor
												                                             (color);
						                                             // The stored hour color is compared as a hex string;
						                                             // a match leaves the preferences and the watch
						                                             // untouched.
						                                             if (!selectedColor.equals
								                                             (PreferenceStore
										                                              .getHourColor
												                                              (context))) {
							                                             PreferenceStore
									                                             .setHourColor
											                                             (context,
											                                              AppUtils
													                                              .toHexColor
															                                              (color));
							                                             if (null !=
									                                             getDataSender()) {
								                                             getDataSender
										                                             ().sendHourColor(selectedColor);
							                                             }
						                                             }
					                                             }
				                                             });
		colorPickerDialog.show();
	}

	/**
	 * To show date dialog.
	 */
	private void showDateColorDialog() {
		if (null == colorPickerDialog) {
			colorPickerDialog = new ColorPickerDialog(context);
		}
		colorPickerDialog.setTitle(R.string.background_color);
		colorPickerDialog.setOnColorSelectedListener(new
				                                             OnColorSelectedListener() {
					                                             @Override
					                                             public void
					                                             onColorSelected
							                                             (View
									                                              view,
							                                              int
									                                              color) {
						                                             dateStyleColorImageView
								                                             .setBackgroundColor
										                                             (color);
						                                             String
								                                             selectedColor =
								                                             AppUtils
										                                             .toHexColor
												                                             (color);
						                                             // A new date color is saved and sent as a hex string
						                                             // only when it differs from the stored one.
						                                             if (!selectedColor.equals
								                                             (PreferenceStore
										                                              .getDateColor
												                                              (context))) {
							                                             PreferenceStore
									                                             .setDateColor
											                                             (context,
											                                              AppUtils
													                                              .toHexColor
															                                              (color));
							                                             if (null !=
									                                             getDataSender()) {
								                                             getDataSender
										                                             ().sendDateTextColor(selectedColor);
							                                             }
						                                             }
					                                             }
				                                             });
		colorPickerDialog.show();
	}

	/**
	 * To show weather unit dialog
	 *
	 * @param activity Activity.
	 */
	public void showWeatherUnitDialog(Activity activity) {
		AlertDialog.Builder builder = new
				AlertDialog.Builder(activity);
		builder.setItems(weatherUnitTexts, new DialogInterface
				.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The row text updates on every pick, but the unit is stored and sent only when it
				// differs from the stored text. The matching entry of weatherUnitValues must parse
				// as an int, or parseInt throws.
				String selectedText = weatherUnitTexts[which];
				weatherUnitValue.setText(selectedText);
				if (!selectedText.equals(PreferenceStore.getWeatherUnitText
						(context))) {
					PreferenceStore.setWeatherUnitText(context, selectedText);
					PreferenceStore.setWeatherUnitValue(context, Integer
							.parseInt(weatherUnitValues[which]));
					if (null != getDataSender()) {
						getDataSender().sendWeatherUnitType(Integer
								.parseInt(weatherUnitValues[which]));
					}
				}
			}
		});
		builder.create().show();
	}

	/**
	 * To show time format dialog.
	 *
	 * @param activity Activity
	 */
	public void showTimeFormatDialog(Activity activity) {
		AlertDialog.Builder builder = new
				AlertDialog.Builder(activity);
		builder.setItems(timeFormatTexts, new DialogInterface
				.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String selectedText = timeFormatTexts[which];
				timeFormatValue.setText(selectedText);
				// Changes are detected by comparing display text. The integer sent to the watch is
				// read back from the store after saving, so it is the same value just parsed from
				// timeFormatValues.
				if (!PreferenceStore.getTimeFormat(context).equals(selectedText)) {
					PreferenceStore.setTimeFormat(context, selectedText);
					PreferenceStore.setTimeFormatValue(context, Integer
							.parseInt(timeFormatValues[which]));
					if (null != getDataSender())
						getDataSender().sendTimeFormat(PreferenceStore
								.getTimeFormatValue(context));
				}
			}
		});
		builder.create().show();
	}

	/**
	 * To show text size dialog.
	 *
	 * @param activity Activity.
	 */
	public void showTextSizeDialog(Activity activity) {
		AlertDialog.Builder builder = new
				AlertDialog.Builder(activity);
		builder.setItems(textSizeTexts, new DialogInterface
				.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String selectedText = textSizeTexts[which];
				textSizeValue.setText(selectedText);
				// Only a changed label is saved. The list position then selects the code sent to
				// the watch.
				if (!PreferenceStore.getTextSize(context).equals(selectedText)) {
					PreferenceStore.setTextSize(context, selectedText);
					// Positions 0 to 3 map to codes 500 to 503; for example, picking the third
					// item (position 2) stores 502. A list with more than four items would update
					// the label but keep the previous code.
					if (which == 0) {
						PreferenceStore.setTextSizeValue(context, 500);
					} else if (which == 1) {
						PreferenceStore.setTextSizeValue(context, 501);
					} else if (which == 2) {
						PreferenceStore.setTextSizeValue(context, 502);
					} else if (which == 3) {
						PreferenceStore.setTextSizeValue(context, 503);
					}
					if (null != getDataSender())
						getDataSender().sendTimeTextSize(PreferenceStore
								.getTextSizeValue(context));
				}
			}
		});
		builder.create().show();
	}

	/**
	 * To show widget dialog.
	 *
	 * @param activity Activity.
	 * @param position Widget slot index.
	 */
	public void showWidgetDialog(Activity activity, final int position) {
		AlertDialog.Builder builder = new
				AlertDialog.Builder(activity);
		// The slot index was captured when the dialog opened. Each branch updates that slot's row,
		// saves the text and parsed type, and sends the type to the watch. The top and bottom
		// slots are sent as left-bottom and right-bottom, as in the switch listener.
		builder.setItems(widgetTexts, new DialogInterface
				.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String selectedText = widgetTexts[which];
				if (position == widgetLeftIndex) {
					leftWidgetValue.setText(selectedText);
					if (!PreferenceStore.getLeftWidgetText(context).equals
							(selectedText)) {
						PreferenceStore.setLeftWidgetText(context, selectedText);
						PreferenceStore.setLeftWidgetValue(context, Integer
								.parseInt(widgetValues[which]));
						int widgetType = Integer.parseInt (widgetValues[which])
								;
						if (null != getDataSender()) {
							getDataSender().sendLeftTopWidgetType
									(widgetType);
							// Setup for the chosen widget, such as starting a counter or a weather
							// alarm, runs only while a sender exists. Choices made while
							// disconnected are started by startWatchFaceManagers after the next
							// connection.
							runSetupTask(widgetType);
						}
					}
				} else if (position == widgetRightIndex) {
					rightWidgetValue.setText(selectedText);
					if (!PreferenceStore.getRightWidgetText(context).equals
							(selectedText)) {
						PreferenceStore.setRightWidgetText(context, selectedText);
						PreferenceStore.setRightWidgetValue(context, Integer
								.parseInt(widgetValues[which]));
						if (null != getDataSender()) {
							int widgetType = Integer.parseInt (widgetValues[which])
									;
							getDataSender().sendRightTopWidgetType
									(widgetType);
							runSetupTask(widgetType);
						}
					}
				} else if (position == widgetTopIndex) {
					topWidgetValue.setText(selectedText);
					if (!PreferenceStore.getTopWidgetText(context).equals
							(selectedText)) {
						PreferenceStore.setTopWidgetText(context, selectedText);
						PreferenceStore.setTopWidgetValue(context, Integer
								.parseInt(widgetValues[which]));
						if (null != getDataSender()) {
							int widgetType = Integer.parseInt (widgetValues[which])
									;
							getDataSender().sendLeftBottomWidgetType
									(widgetType);
							runSetupTask(widgetType);
						}
					}
				} else if (position == widgetBottomIndex) {
					bottomWidgetValue.setText(selectedText);
					if (!PreferenceStore.getBottomWidgetText(context).equals
							(selectedText)) {
						PreferenceStore.setBottomWidgetText(context, selectedText);
						PreferenceStore.setBottomWidgetValue(context, Integer
								.parseInt(widgetValues[which]));
						if (null != getDataSender()) {
							int widgetType = Integer.parseInt (widgetValues[which])
									;
							getDataSender().sendRightBottomWidgetType
									(widgetType);
							runSetupTask(widgetType);
						}
					}
				}
			}
		});
		builder.create().show();
	}

	/**
	 * To run setup task if any.
	 *
	 * @param widgetType Selected widget type id.
	 */
	private void runSetupTask(int widgetType) {
		// Each widget type gets the work that fills its value: steps, call or SMS counts, or a
		// weather alarm. A battery widget needs none, and an unknown id does nothing.
		if (STEP_COUNTER_ID == widgetType) {
			new StepCounter(context, HandHeldActivity.this);
		} else if (BATTERY_ID == widgetType) {
			// No setup needed.
		} else if (MISSED_CALL_ID == widgetType) {
			CallLogCounter callLogCounter = new CallLogCounter(context);
			callLogCounter.refreshCallCount();
		} else if (STEP_COUNT_FROM_SENSOR_ID == widgetType) {
			new StepCounterManager(context).start();
		} else if (SMS_ID == widgetType) {
			SmsCounter smsCounter = new SmsCounter(context);
			smsCounter.refreshSmsCount();
		} else if (WEATHER_ID == widgetType) {
			// The weather alarm uses the refresh interval stored by showWeatherRefreshDialog, so a
			// new interval takes effect the next time this runs.
			AlarmScheduler.startWeatherAlarm(context, PreferenceStore
					.getWeatherRefreshRateValue(context));
		}
	}

	/**
	 * To start all required manager to run watch in hand held device.
	 */
	private void startWatchFaceManagers() {
		// Toasts are turned off so the sends caused by the reset and counters below show no
		// messages. The next user interaction or onResume turns them back on.
		WearDataSender.setToastEnabled(false);
		ResetManager resetManager = new ResetManager(context);
		// The reset runs before any counter starts, so fresh counts follow it.
		resetManager.reset();
		if (AppUtils.isWidgetTypeSelected(context, STEP_COUNT_FROM_SENSOR_ID)) {
			StepCounterManager stepCounterManager = new StepCounterManager(context);
			stepCounterManager.start();
		}
		if (AppUtils.isWidgetTypeSelected(context, SMS_ID)) {
			SmsCounter smsCounter = new SmsCounter(context);
			smsCounter.refreshSmsCount();
		}
		if (AppUtils.isWidgetTypeSelected(context, MISSED_CALL_ID)) {
			CallLogCounter callLogCounter = new CallLogCounter(context);
			callLogCounter.refreshCallCount();
		}
		// The weather fetch starts only when a weather widget is selected and the network is up.
		// The request string is built on the calling thread, and the fetch runs in WeatherTask.
		if (AppUtils.isWidgetTypeSelected(context, WEATHER_ID) && AppUtils
				.isNetworkConnected(context)) {
			WeatherRequest weatherRequest = new WeatherRequest(context);
			WeatherTask weatherTask = new WeatherTask();
			weatherTask.execute(new String[]{weatherRequest.buildRequest()});
		}

		if (AppUtils.isWidgetTypeSelected(context, STEP_COUNTER_ID)) {
			// Unlike the onCreate fallback, this step counter is created without the activity
			// reference.
			new StepCounter(context);
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		// With a client already set this call returns immediately, so no second connection is
		// made.
		connectWearable();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// After a suspension the client is dropped, so connectWearable builds and connects a new
		// one.
		googleApiClient = null;
		connectWearable();
	}

	/**
	 * To show dialog for refresh rate of weather.
	 *
	 * @param activity Activity
	 */
	public void showWeatherRefreshDialog(Activity activity) {

		AlertDialog.Builder builder = new
				AlertDialog.Builder(activity);
		// The stored position preselects the current rate. Picking any item dismisses the dialog
		// at once.
		builder.setSingleChoiceItems(weatherRefreshRateTexts, weatherRefreshIndex, new DialogInterface
				.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String selected = weatherRefreshRateTexts[which];
				weatherRefreshRateValue.setText(selected);
				// The rate is stored as text, position and parsed long, but nothing is sent to the
				// watch. The value is read when runSetupTask starts the weather alarm.
				if (!PreferenceStore.getWeatherRefreshRateText(context).equals(selected)) {
					weatherRefreshIndex = which;
					PreferenceStore.setWeatherRefreshRateText(context, selected);
					PreferenceStore.setWeatherRefreshRatePos(context, which);
					PreferenceStore.setWeatherRefreshRateValue(context, Long
							.parseLong(weatherRefreshRateValues[which]));
				}
			}
		});
		builder.create().show();

	}


	/**
	 * To show dialog for refresh rate of heart beat.
	 *
	 * @param activity Activity
	 */
	public void showHeartbeatDialog(Activity activity) {
		AlertDialog.Builder builder = new
				AlertDialog.Builder(activity);
		builder.setSingleChoiceItems(heartbeatRefreshRateTexts,
		                             heartbeatRefreshIndex, new
				                             DialogInterface
						                             .OnClickListener() {
					                             @Override
					                             public void onClick
							                             (DialogInterface
									                              dialog, int
									                              which) {
						                             dialog.dismiss();
						                             String selected =
								                             heartbeatRefreshRateTexts[which];
						                             heartbeatRefreshRateValue
								                             .setText
										                             (selected);
						                             // A different rate is saved in three forms: text,
						                             // position and parsed long. Only the long is sent to
						                             // the watch.
						                             if (!PreferenceStore
								                             .getHeartbeatRefreshRateText
										                             (context)
								                             .equals
										                             (selected)) {
							                             heartbeatRefreshIndex =
									                             which;
							                             PreferenceStore
									                             .setHeartbeatRefreshRateText
											                             (context,
											                              selected);
							                             PreferenceStore
									                             .setHeartbeatRefreshRatePos
											                             (context,
											                              which);
							                             PreferenceStore
									                             .setHeartbeatRefreshRateValue
											                             (context,
													                             Long
															                             .parseLong(heartbeatRefreshRateValues[which]));

							                             if (null !=
									                             getDataSender()) {
								                             getDataSender
										                             ().sendHeartbeatRefreshRate(Long
												                                                         .parseLong(heartbeatRefreshRateValues[which]));
							                             }
						                             }
					                             }
				                             });
		builder.create().show();
	}

	/**
	 * To show dialog for screen timeout.
	 *
	 * @param activity Activity
	 */
	public void showScreenTimeoutDialog(Activity activity) {

		AlertDialog.Builder builder = new
				AlertDialog.Builder(activity);
		builder.setSingleChoiceItems(screenTimeoutTexts,
		                             screenTimeoutIndex, new DialogInterface
				                             .OnClickListener() {
					                             @Override
					                             public void onClick
							                             (DialogInterface
									                              dialog, int
									                              which) {
						                             dialog.dismiss();
						                             String selected =
								                             screenTimeoutTexts[which];
						                             screenTimeoutValue.setText
								                             (screenTimeoutTexts[which]);
						                             // Changes are detected by the stored display text.
						                             // On a change, the position used to preselect the
						                             // dialog next time and the parsed timeout value are
						                             // saved too.
						                             if (!PreferenceStore
								                             .getScreenTimeout
										                             (context)
								                             .equals
										                             (selected)) {
							                             screenTimeoutIndex =
									                             which;
							                             PreferenceStore
									                             .setScreenTimeout
											                             (context,
											                              selected);
							                             PreferenceStore
									                             .setScreenTimeoutPos
											                             (context,
											                              which);
							                             PreferenceStore
									                             .setScreenTimeoutValue
											                             (context,
											                              Long
													                              .parseLong
															                              (screenTimeoutValues[which]));
							                             if (null !=
									                             getDataSender()) {
								                             getDataSender()
										                             .sendScreenTimeout(Long
												                                                .parseLong
														                                          (screenTimeoutValues[which]));
							                             }
						                             }
					                             }
				                             });
		builder.create().show();
	}

	/**
	 * To set up toolbar.
	 */
	private void setupToolbar() {

		// The views are looked up again if the fields are null, so the toolbar can be set from
		// onResume. The title is cleared before the toolbar becomes the support action bar.
		if (null == toolbar) {
			toolbar = (Toolbar) findViewById
					(R.id.main_toolbar);
			appBar = (AppBarLayout) findViewById
					(R.id.main_appbar);
		}
		if (null == appBar) {
			appBar = (AppBarLayout) findViewById
					(R.id.main_appbar);
		}
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isDispatched = false;
		// An exception thrown while dispatching a touch is swallowed, and the touch is reported as
		// not handled.
		try {
			isDispatched = super.dispatchTouchEvent(ev);
		} catch (Exception e) {

		}
		return isDispatched;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isOptionMenuSelected;
		// Handled items return true. Any other id is passed to the superclass, whose answer is
		// returned.
		if (item.getItemId() == R.id.menu_rate) {
			AppUtils.rateApp(context);
		} else if (item.getItemId() == R.id.menu_recommended_app) {
			AppUtils.openDeveloperPage(context);
		} else if (item.getItemId() == R.id.menu_update) {
			AppUtils.rateApp(context);
		} else if (item.getItemId() == R.id.menu_privacy_policy) {
			AppUtils.openUrl(context, "http://app.example/Legal" +
					"/PulseWatchFace-PrivacyPolicy.htm");
		} else if (item.getItemId() == R.id.menu_about) {
			showAboutDialog();
		} else if (item.getItemId() == R.id.menu_feedback) {
			startActivity(new Intent(context, FeedBackActivity.class));
		} else {
			isOptionMenuSelected = super.onOptionsItemSelected(item);
			return isOptionMenuSelected;
		}
		isOptionMenuSelected = true;
		return isOptionMenuSelected;
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

	}

	/**
	 * To show message dialog with contact option.
	 */
	public void showMessageDialog(Context context, String title, String
			message) {

		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(R.string.contact, new DialogInterface
						.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// The activity's context field is used here, not the dialog's context
						// parameter, to start the feedback screen.
						startActivity(new Intent(HandHeldActivity.this.context, FeedBackActivity.class));
					}
				})
				.setPositiveButton(R.string.ok, new DialogInterface
						.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * To show about dialog.
	 */
	private void showAboutDialog() {

		try {

			String title = getString(R
					.string.about);
			String strAppName = getString(R.string.app_name_message) + " " +
					getString(R.string.app_name) + "\n\n";
			// The package info is looked up for its versionCode. A failed lookup is caught below,
			// and no dialog is shown.
			String strVersion = getString(R.string.app_version) + " " + context
					.getPackageManager
							().getPackageInfo(context.getPackageName(),
							PackageManager.GET_ACTIVITIES).versionCode + "\n\n";
			String supportEmail = getString(R.string.response_message) + "\n\n"
					+ "support@app.example";
			String message = strAppName + strVersion + supportEmail;
			showMessageDialog(context, title, message);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * To setup expandable views.
	 */
	private void setupExpandableSections() {

		final LinearLayout bgColorExpandableLayout = (LinearLayout) findViewById
				(R.id.background_color_expandable_layout);
		final ImageView bgColorSwitcher = (ImageView) findViewById
				(R.id.background_color_switcher);
		View bgColorViewHeader = findViewById
				(R.id.background_color_view);
		bgColorViewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Visibility decides the direction. A visible section collapses, a hidden one
				// expands, and the flag only sets which way the arrow turns. The arrow animates
				// after the collapse starts but before the expand starts.
				if (bgColorExpandableLayout.getVisibility() == View.VISIBLE) {
					backgroundExpanded = !backgroundExpanded;
					ViewAnimator.collapse(bgColorExpandableLayout);
					animateArrow(bgColorSwitcher, backgroundExpanded);
				} else {
					backgroundExpanded = !backgroundExpanded;
					animateArrow(bgColorSwitcher, backgroundExpanded);
					ViewAnimator.expand(bgColorExpandableLayout);
				}
			}
		});

		final LinearLayout hourMinExpandableLayout = (LinearLayout) findViewById
				(R.id.hour_min_style_expandable_layout);
		final ImageView hourMinSwitcher = (ImageView) findViewById
				(R.id.hour_min_style_switcher);
		View hourMinViewHeader = findViewById
				(R.id.hour_min_style_view_header);
		hourMinViewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (hourMinExpandableLayout.getVisibility() == View.VISIBLE) {
					hourMinExpanded = !hourMinExpanded;
					ViewAnimator.collapse(hourMinExpandableLayout);
					animateArrow(hourMinSwitcher, hourMinExpanded);
				} else {
					hourMinExpanded = !hourMinExpanded;
					animateArrow(hourMinSwitcher, hourMinExpanded);
					ViewAnimator.expand(hourMinExpandableLayout);
				}
			}
		});

		final LinearLayout dateStyleExpandableLayout = (LinearLayout) findViewById
				(R.id.date_style_expandable_layout);
		final ImageView dateStyleSwitcher = (ImageView) findViewById
				(R.id.date_style_switcher);
		View dateStyleViewHeader = findViewById
				(R.id.date_style_view_header);
		dateStyleViewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (dateStyleExpandableLayout.getVisibility() == View.VISIBLE) {
					dateStyleExpanded = !dateStyleExpanded;
					ViewAnimator.collapse(dateStyleExpandableLayout);
					animateArrow(dateStyleSwitcher, dateStyleExpanded);
				} else {
					dateStyleExpanded = !dateStyleExpanded;
					animateArrow(dateStyleSwitcher, dateStyleExpanded);
					ViewAnimator.expand(dateStyleExpandableLayout);
				}
			}
		});
	}

	/**
	 * To animate arrow.
	 *
	 * @param view     View
	 * @param expanded State of expand or collapse.
	 */
	private void animateArrow(View view, boolean expanded) {
		int duration = 0;
		// Mode 0, the default value of animationMode, uses a fixed 300 ms. Other modes pick the
		// expand or collapse duration by direction.
		if (animationMode == 0) {
			duration = 300;
		} else {
			duration = expanded ? expandDuration : collapseDuration;
		}
		RotateAnimation rotateAnimation = createRotateAnimation(view,
		                                                        duration
				, expanded);
		view.startAnimation(rotateAnimation);
	}

	/**
	 * To create rotation animation .
	 *
	 * @param target   View.
	 * @param duration Int.
	 * @param expanded State of expand or collapse.
	 * @return Rotate animation.
	 */
	private RotateAnimation createRotateAnimation(View target, int duration, boolean expanded) {
		// Expanding rotates from 0 to -180 degrees and collapsing from -180 back to 0. The pivot
		// is the view's center in its own pixels, so a 48-pixel-wide arrow turns around x = 24.
		// setFillAfter keeps the final angle after the animation ends.
		RotateAnimation rotateAnimation = new RotateAnimation(expanded ?
		                                                      0.0f : -180.0f, expanded ? -180.0f :
						0.0f, target.getWidth
						() >> 1,
		                                                      target
				                                                      .getHeight
						                                                      () >>
				                                                      1);
		rotateAnimation.setDuration(duration);
		rotateAnimation.setFillAfter(true);
		return rotateAnimation;
	}

	/**
	 * Weather task.
	 */
	private class WeatherTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// execute is passed a String[], so the varargs array is a String[] and the cast
			// succeeds. Element 0 is the request built by WeatherRequest.
			return loadWeather((String[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			applyWeather((WeatherData) o);
		}


		protected WeatherData loadWeather(String... params) {
			return WeatherClient.fetchWeather(context, params[0]);
		}


		protected void applyWeather(WeatherData weatherData) {
			// The context is null after onDestroy, so a result that arrives late is not applied.
			if (null != context) {
				WeatherClient.applyWeather(context, weatherData);
			}
		}
	}

	/**
	 * To load interstitial ad.
	 */
	private void loadInterstitialAd() {
		if (null != context) {
			// Each call creates a new ad object with a new listener and starts loading it. The
			// field always holds the most recent ad.
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId
					(AdsProvider.getInterstitialAdUnitId(context));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener
					(new AdListener() {
						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
							DebugLog.debug("onAdFailedToLoad");
							// A failed load starts another load until adRetryCount reaches 3.
							// Starting from 0, that is up to three retries after the first
							// attempt. A successful load sets the count to 3, so later failures
							// are not retried.
							if (3 != adRetryCount) {
								loadInterstitialAd();
								adRetryCount += 1;
							}
						}

						@Override
						public void onAdOpened() {
							DebugLog.debug("onAdOpened");
							super.onAdOpened();
						}

						@Override
						public void onAdLoaded() {
							DebugLog.debug("onAdLoaded");
							super.onAdLoaded();
							adRetryCount = 3;
						}

						@Override
						public void onAdClosed() {
							// A closed ad can't be shown again, so a fresh one is loaded while the
							// activity is still alive.
							DebugLog.debug("onAdClosed");
							if (null != context) {
								loadInterstitialAd();
							}
						}
					});
		}
	}

	/**
	 * To show interstitial ad if loaded, else load it.
	 */
	public void showInterstitialAd() {
		if (null != context) {
			// AppUtils must allow it first. If the ad isn't ready yet, a load is started instead
			// of showing, and the ad waits for a later request.
			if (AppUtils.shouldShowInterstitial(context)) {
				if (interstitialAd != null
						&& interstitialAd
						.isLoaded()) {
					interstitialAd.show();
				} else {
					loadInterstitialAd();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// All cleanup, including the call to the superclass, runs only while the context field is
		// still set. The context is nulled last, which tells pending callbacks the activity is
		// gone.
		if (null != context) {
			if (null != colorPickerDialog) {
				// Both shared dialogs are dismissed and dropped so their window doesn't outlive
				// the activity.
				colorPickerDialog.dismiss();
				colorPickerDialog = null;
			}
			if (null != backgroundColorDialog) {
				backgroundColorDialog.dismiss();
				backgroundColorDialog = null;
			}
			unregisterActionReceiver();
			titleLayout = null;
			titleTextView = null;
			appBar = null;
			placeholderImage = null;
			toolbar = null;
			backgroundColorView = null;
			textSizeView = null;
			leftWidgetView = null;
			rightWidgetView = null;
			topWidgetView = null;
			bottomWidgetView = null;
			screenTimeoutView = null;
			showEuropeanDateView = null;
			screenTimeoutValue = null;
			leftWidgetValue = null;
			rightWidgetValue = null;
			topWidgetValue = null;
			bottomWidgetValue = null;
			textSizeValue = null;
			bgColorImageView = null;
			switchShowEuropeanDate = null;
			switchShowLeftWidget = null;
			switchShowRightWidget = null;
			switchShowTopWidget = null;
			switchShowBottomWidget = null;
			switchLeadingZero = null;
			heartbeatRefreshRateView = null;
			weatherRefreshRateView = null;
			heartbeatRefreshRateValue = null;
			weatherRefreshRateValue = null;
			minColorView = null;
			hourColorView = null;
			spareLayout = null;
			backgroundChooserView = null;
			timeFormatView = null;
			dateStyleView = null;
			weatherUnitView = null;
			resetStepCounterView = null;
			switchHdBackgroundChooser = null;
			switchBackgroundChooser = null;
			hdBackgroundImageView = null;
			spareImageView = null;
			dateStyleColorImageView = null;
			minColorColorImageView = null;
			context = null;
			super.onDestroy();
		}
	}

	/**
	 * Registered in onCreate for the app's own actions, and it runs on the main thread. It checks
	 * the activity's context field first, so broadcasts after onDestroy are ignored.
	 */
	public class ActionBroadcastListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (null != HandHeldActivity.this.context) {
				if (action.equals("app.intent.action.REMOVE_ADS_PURCHASED")) {
					// When the remove-ads purchase broadcast arrives, the premium button is hidden
					// and the banner area is reloaded.
					premiumButton.setVisibility(View.GONE);
					loadBannerAd();
				} else if (action.equals("app.intent.action.ACTION_STEP")) {
					// When a step broadcast arrives, the shown count is recomputed from the stored
					// total and baseline.
					updateStepCounter();
				}
			}
		}
	}

}
