package com.lorreto.wear.vwatch.watchface.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreto.wear.vwatch.watchface.R;

import java.util.regex.Pattern;

public class FeedBackActivity extends Activity {

    private EditText toEditText;

    private EditText fromEditText;

    private EditText messageEditText;

    private EditText subjectEditText;

    private TextView appNameTextView;

    private TextView appVersionTextView;

    private TextView deviceNameTextView;

    private TextView androidVersionTextView;

    private TextView registerIdTextView;

    private String savedSubject;

    private String presetSubject;

    private RelativeLayout rootView;

    private RelativeLayout sendView;

    private RelativeLayout titleBarView;

    private RelativeLayout attachView;

    private static Toast toast;

    private Context context;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        context = this;

        // Initialize the fields
        initViews();
        populateFields();

        setupTitleBar();
    }

    private void initViews() {
        toEditText = (EditText) findViewById(R.id.to_edittext);
        fromEditText = (EditText) findViewById(R.id.from_edittext);
        subjectEditText = (EditText) findViewById(R.id.subject_edittext);
        appNameTextView = (TextView) findViewById(R.id.app_name_textview);
        appVersionTextView = (TextView) findViewById(R.id.app_version_textview);
        deviceNameTextView = (TextView) findViewById(R.id.device_name_textview);
        androidVersionTextView = (TextView) findViewById(R.id.android_version_textview);
        registerIdTextView = (TextView) findViewById(R.id.android_register_id_textview);
        messageEditText = (EditText) findViewById(R.id.message_edittext);
        sendView = (RelativeLayout) findViewById(R.id.send_view);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a message with non-whitespace text is sent; an empty one shows a toast and
                // keeps the activity open.
                String message = messageEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(message)) {
                    // The activity closes once a mail app took the email intent; else it stays
                    // open with the message.
                    if (sendFeedbackEmail(message)) {
                        finish();
                    }
                } else {
                    showToast(context,
                            getString(R.string.compose_email_msg_empty));
                }
            }
        });
        attachView = (RelativeLayout) findViewById(R.id.attach_view);
        attachView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * This method will display toast message to User
     * 
     * @param message
     *            - instance of {@link String}
     */
    public static void showToast(Context context, String message) {
        // One toast is shared across calls and created with the application context, so
        // repeated messages replace the text instead of stacking.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.show();
    }

    /**
     * This method is used to populate the fields with the default values.
     */
    private void populateFields() {
        String appName = getString(R.string.app_name_feedback) + " "
                + getString(R.string.app_name);
        String deviceName = getString(R.string.device_name_feedback) + " "
                + Build.MODEL;

        String androidVersion = getString(R.string.os_version) + " " + Build.VERSION.RELEASE;
        String registerIdText = getString(R.string.register_id) + ": "
                + getAndroidId(context);

        // The version lookup can throw; if it does, none of the text views below are filled.
        try {
            String appVersion = getString(R.string.app_version)
                    + " "
                    + context.getPackageManager()
                            .getPackageInfo(context.getPackageName(),
                                    PackageManager.GET_ACTIVITIES).versionName;
            String defaultSubject = getString(R.string.feedback_about) + " "
                    + getString(R.string.app_name) + " " + appVersion;

            // Check to see is any earlier saved subject exists.
            if (!TextUtils.isEmpty(savedSubject)) {
                subjectEditText.setText(savedSubject);
            } else if (!TextUtils.isEmpty(presetSubject)) {
                subjectEditText.setText(presetSubject);
            } else {
                // There is no previously saved subject, so set the default
                // subject:
                subjectEditText.setText(defaultSubject);
            }
            registerIdTextView.setText(registerIdText);
            appNameTextView.setText(appName);
            appVersionTextView.setText(appVersion);
            deviceNameTextView.setText(deviceName);
            androidVersionTextView.setText(androidVersion);

            toEditText.setText("feedback@mail.example");
            String userEmail = getDeviceEmail(context);
            fromEditText.setText(userEmail);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the name of the last account on the device that looks like an
     * email address, or an empty string if there is none.
     */
    public static String getDeviceEmail(Context context) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccounts();
        String emailAddress = "";
        // Every matching account overwrites the previous one, so the last match in the returned
        // array wins; no match gives an empty string.
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                emailAddress = account.name;
            }
        }

        return emailAddress;
    }

    /**
     * This method is used to fetch the device's Android ID.
     * 
     * @return The Android ID.
     */

    public static final String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * This method is used to send the feedback email to the review.
     */
    private boolean sendFeedbackEmail(String message) {
        // ACTION_SENDTO with a mailto URI restricts the chooser to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        try {
            // Form the body text:

            String appVersion = "";
            String messageBody = "";
            // If building the body fails, the email is still sent with an empty body.
            try {
                String registerIdText = getString(R.string.register_id) + ": "
                        + getAndroidId(context);
                String deviceName = Build.MODEL;
                String osVersion = Build.VERSION.RELEASE;
                appVersion = getString(R.string.app_version)
                        + " "
                        + context.getPackageManager()
                                .getPackageInfo(context.getPackageName(),
                                        PackageManager.GET_ACTIVITIES).versionName;

                String nameText = getString(R.string.app_name_feedback) + " "
                        + getString(R.string.app_name) + " \n\n" + appVersion
                        + "\n\n";

                // Device information string
                String deviceInfo = getString(R.string.device_name_feedback)
                        + " " + deviceName + " \n\n"
                        + getString(R.string.os_version) + " " + osVersion
                        + "\n\n" + registerIdText + "\n\n";

                // Messages string in body
                String messageContent = getString(R.string.your_message) + " "
                        + message;
                messageBody = nameText + deviceInfo + messageContent;
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String uriString = "mailto:feedback@mail.example";
            intent.setData(Uri.parse(uriString));

            final String subject = subjectEditText.getText().toString();
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, messageBody);
            // A failure starting the intent, such as no email app, is shown to the user.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, getString(R.string.no_email_app));
            return false;
        }

    }

    private void setupTitleBar() {
        // Views are looked up once and reused on later calls.
        if (rootView == null) {
            rootView = (RelativeLayout) findViewById(R.id.rootview);
        }
        // Setup the title bar color
        if (titleBarView == null) {
            titleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
        }
        titleBarView.setBackgroundColor(getResources().getColor(
                R.color.primary));
    }

    /**
     * We should define a identifier for the buttons such that they can be
     * listened for onclick events/
     * 
     * @param view
     */
    public void viewClickHandler(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.back_view) {
            // On click of back button finish the activity
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // super.onDestroy() runs only while context is set, so it must stay inside this block and
        // context must be cleared after the other fields.
        if (context != null) {
            rootView = null;
            toEditText = null;
            fromEditText = null;
            messageEditText = null;
            subjectEditText = null;
            appNameTextView = null;
            appVersionTextView = null;
            deviceNameTextView = null;
            androidVersionTextView = null;
            sendView = null;
            messageEditText = null;
            context = null;
            super.onDestroy();
        }
    }

}
