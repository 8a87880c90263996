/*
 * Tests of the feedback and agreement screens. Each is reached by calling MainActivity's drawer
 * callback directly with position 2 or 3 instead of tapping the list, then following the queued
 * Intent.
 */
package com.selvoro.softwareupdate;

import static com.selvoro.softwareupdate.HomeTest.launch;
import static com.selvoro.softwareupdate.HomeTest.next;
import static com.selvoro.softwareupdate.HomeTest.text;
import static com.selvoro.softwareupdate.ListsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void feedbackMailsTheMessageAndRefusesAnEmptyOne() {
        launch().onNavigationDrawerItemSelected(2);
        FeedbackActivity feedback = start(FeedbackActivity.class, next());
        EditText message = (EditText) feedback.findViewById(R.id.et_message);

        // With the field empty, Send sets the error text and starts nothing, so next() returns
        // null.
        feedback.findViewById(R.id.btn_send).performClick();
        assertEquals(feedback.getText(R.string.feedback_empty), message.getError());
        assertNull(next());

        // Once there is text, Send produces a mailto SENDTO Intent that carries the message in
        // EXTRA_TEXT.
        message.setText("It works");
        feedback.findViewById(R.id.btn_send).performClick();
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + feedback.getText(R.string.feedback_support_email),
                mail.getDataString());
        assertEquals("It works", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void userAgreementShowsTheTextAndGoesBack() {
        launch().onNavigationDrawerItemSelected(3);
        UserAgreementActivity agreement = start(UserAgreementActivity.class, next());
        // The shown text must equal the user_agreement resource exactly.
        assertEquals(agreement.getString(R.string.user_agreement),
                text(agreement.getWindow().getDecorView(), R.id.agreement));
        // The shared header's back button must finish the screen.
        agreement.findViewById(R.id.ib_back).performClick();
        assertTrue(agreement.isFinishing());
    }
}
