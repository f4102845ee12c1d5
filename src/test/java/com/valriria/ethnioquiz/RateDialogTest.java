/*
 * Checks the rating prompt: MainActivity shows it on the second pause and resume after setup,
 * records HAS_RATED, and does not show it again. RateDialog's two-step answers lead either to the
 * store page or to a feedback mail chooser.
 */
package com.valriria.ethnioquiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.valriria.ethnioquiz.common.Global;
import com.valriria.ethnioquiz.view.activity.MainActivity;
import com.valriria.ethnioquiz.view.utils.RateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RateDialogTest extends EthnioTestBase {

    @Test
    public void theMainScreenOffersTheRatePromptOnce() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        main.pause().resume();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Are you enjoying EthnioQuiz? ", shadowOf(prompt).getMessage().toString());
        assertEquals("Yes, I love it! \uD83D\uDE0A", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("It's ok \uD83D\uDE05", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // HAS_RATED is saved as soon as the prompt shows, before any answer.
        assertTrue(Global.getSharedPrefers(Global.HAS_RATED, false));

        main.pause().resume();
        // The first prompt is still the latest dialog, so a further resume made no new one.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void yesLeadsToTheStoreAndItsOkToFeedback() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new RateDialog(main);
        // The first Yes opens a follow-up dialog whose positive button opens the app's store page.
        answer(DialogInterface.BUTTON_POSITIVE);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.valriria.ethnioquiz",
                shadowOf(main).getNextStartedActivity().getDataString());

        new RateDialog(main);
        // After It's ok, the follow-up's positive button starts a chooser wrapping an
        // ACTION_SENDTO mailto intent.
        answer(DialogInterface.BUTTON_NEGATIVE);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
    }

    /**
     * Clicks a button on the latest dialog, then idles the main looper so that work the click
     * posted, such as the next dialog, runs before the next lookup.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
