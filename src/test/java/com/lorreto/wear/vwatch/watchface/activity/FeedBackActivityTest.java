/*
 * Checks the feedback screen: the fields it fills in at start, and what happens when the send and
 * back views are clicked. A send with a message starts a mailto send intent. Its body holds app,
 * version, device and OS lines, followed by the trimmed message, and then the screen finishes.
 * When no app can handle that intent, or when the message is blank, a toast is shown and the
 * screen stays open.
 */
package com.lorreto.wear.vwatch.watchface.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorreto.wear.vwatch.watchface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void sendsTheMessageWithTheDeviceDetailsAndCloses() {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        assertEquals("App name: Pulse Watch Face",
                ((TextView) activity.findViewById(R.id.app_name_textview)).getText().toString());
        assertEquals("Feedback about Pulse Watch Face Version: 1.0",
                ((EditText) activity.findViewById(R.id.subject_edittext)).getText().toString());
        assertEquals("feedback@mail.example",
                ((EditText) activity.findViewById(R.id.to_edittext)).getText().toString());

        ((EditText) activity.findViewById(R.id.subject_edittext)).setText("Date size");
        ((EditText) activity.findViewById(R.id.message_edittext)).setText("  The date is too small  ");
        // The subject typed here replaces the prefilled one, and the message has spaces at both
        // ends to check trimming.
        activity.findViewById(R.id.send_view).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:feedback@mail.example", sent.getDataString());
        assertEquals("Date size", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The body begins with fixed lines, app name first with a trailing space, each followed by
        // a blank line, and the device line comes right after.
        assertTrue(body, body.startsWith("App name: Pulse Watch Face \n\nVersion: 1.0\n\nDevice: "));
        assertTrue(body, body.contains("OS version: "));
        // The surrounding spaces are trimmed from the message in the body.
        assertTrue(body, body.endsWith("Message: The date is too small"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoMailAppTheScreenStaysWithTheMessage() {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        // With activity checking on, starting an intent that no installed activity resolves
        // throws, which is the path this test takes.
        shadowOf(activity.getApplication()).checkActivities(true);
        EditText message = activity.findViewById(R.id.message_edittext);
        message.setText("The date is too small");
        activity.findViewById(R.id.send_view).performClick();

        assertEquals("No email app can send this message.", ShadowToast.getTextOfLatestToast());
        // The typed text must survive the failed send, so the user does not lose it.
        assertEquals("The date is too small", message.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void blankMessageShowsTheToastAndStays() {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) activity.findViewById(R.id.message_edittext)).setText("   ");
        activity.findViewById(R.id.send_view).performClick();

        assertEquals("Please write a message first.", ShadowToast.getTextOfLatestToast());
        // No intent is started for a blank message.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // The back view closes the screen even while a blank message is on it.
        activity.findViewById(R.id.back_view).performClick();
        assertTrue(activity.isFinishing());
    }
}
