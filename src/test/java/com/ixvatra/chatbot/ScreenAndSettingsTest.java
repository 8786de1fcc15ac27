/*
 * Robolectric tests of what outlives the activity and of the screen's feedback. Settings changed
 * through Configuration must be back after the activity is destroyed and opened again. The waiting
 * dialog must show from the send click until the reply arrives, and the toasts must carry the
 * expected text and length.
 */
package com.ixvatra.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvatra.chatbot.util.Configuration;
import com.ixvatra.chatbot.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Settings kept across a restart, the waiting dialog and the toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenAndSettingsTest extends ChatTestBase {

    @Test
    public void settingsComeBackAfterARestart() {
        open("it");
        // The activity's application must be the object CBApplication.getInstance returns, or the
        // checks below would read another instance's state.
        assertSame(activity.getApplication(), CBApplication.getInstance());
        Configuration conf = Configuration.getInstance(null);
        assertTrue(conf.getIsSafe());
        conf.setSAFE(false);
        conf.setIsUserMale(false);
        conf.setLanguage("PT");
        controller.pause().stop().destroy();
        open("it");
        conf = Configuration.getInstance(null);
        assertFalse(conf.getIsSafe());
        assertFalse(conf.getIsUserMale());
        // Talbot's gender is never set in this test, so it keeps its default, male.
        assertTrue(conf.getIsTalbotMale());
        assertEquals("PT", conf.getLanguage());
    }

    @Test
    public void waitingDialogShowsWhileTalbotThinks() throws Exception {
        open("it");
        int before = chat().getAdapter().getCount();
        ((EditText) activity.findViewById(R.id.etChat)).setText("quanto fa 3 per 4");
        activity.findViewById(R.id.btnSend).performClick();
        // The dialog is checked right after the click, while the reply is still pending; once
        // awaitReply gives the reply that follows the count taken before the click, the dialog
        // must be gone.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tvDialog)).getText().toString();
        assertTrue(text, Arrays.asList(CBApplication.getInstance().getWaitMex()).contains(text));
        assertEquals("12.0", awaitReply(before));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toasts() {
        open("it");
        // Sending with nothing typed gives a short toast showing one of the no-words messages.
        activity.findViewById(R.id.btnSend).performClick();
        Toast toast = ShadowToast.getLatestToast();
        String text = ((TextView) toast.getView().findViewById(R.id.tvToast)).getText().toString();
        assertTrue(text, Arrays.asList(CBApplication.getInstance().getNoWordsMex()).contains(text));
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        // cbLongToast shows its text in the same tvToast view, with LENGTH_LONG.
        Util.cbLongToast("ciao", activity);
        assertEquals("ciao", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
