package com.ixvatra.chatbot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixvatra.chatbot.firebase.Phrase;
import com.ixvatra.chatbot.model.AI;
import com.ixvatra.chatbot.util.Configuration;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

/**
 * Opens the chat as the phone does and types lines into it.
 */
public abstract class ChatTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @After
    public void closeChat() {
        if (controller != null)
            controller.pause().stop().destroy();
    }

    /**
     * Opens the chat on a phone whose language is lang (it, en, es, pt), as a new process would:
     * the singletons are read again from the stored preferences.
     */
    protected MainActivity open(String lang) {
        Configuration.reset();
        AI.reset();
        Locale.setDefault(new Locale(lang));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected ListView chat() {
        return activity.findViewById(R.id.lvChat);
    }

    /** The text of the n-th line of the chat list, as shown. */
    protected String shown(int n) {
        return ((TextView) chat().getAdapter().getView(n, null, chat())).getText().toString();
    }

    /** Types the line, presses send and returns the reply shown, once it is there. */
    protected String ask(String line) throws InterruptedException {
        int before = chat().getAdapter().getCount();
        ((EditText) activity.findViewById(R.id.etChat)).setText(line);
        activity.findViewById(R.id.btnSend).performClick();
        return awaitReply(before);
    }

    /** Waits for the background work, idling the looper, until a reply follows the user's line. */
    protected String awaitReply(int before) throws InterruptedException {
        for (int i = 0; i < 400 && chat().getAdapter().getCount() < before + 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return shown(chat().getAdapter().getCount() - 1);
    }

    /** True when the reply is one of the stored phrases. */
    protected static boolean isPhrase(String reply) {
        return CBApplication.getInstance().pList.stream().map(Phrase::getText).anyMatch(reply::equals);
    }

    /** True when the reply is what the last attempt gives: a stored phrase or a canned line. */
    protected static boolean isPhraseOrCanned(String reply) {
        return isPhrase(reply) || CBApplication.getInstance().getUnasweredMex().contains(reply);
    }

    /** What the answer base stand-in holds at path. */
    protected static Object stored(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return value[0];
    }
}
