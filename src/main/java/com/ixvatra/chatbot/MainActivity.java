/*
 * Runs the chat screen. onCreate fixes the chat language, creates analytics and the AI singleton,
 * and starts loading phrases and word lists from the Firebase answer base; it then restores the
 * saved history and adds a greeting. Each send shows the user's line and a wait dialog, records
 * the last known location and hands the text to QReady with this activity as listener. OnAnswer
 * later closes the dialog and appends the reply. The messages list is shared by the adapter and
 * the saved history.
 */
package com.ixvatra.chatbot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixvatra.chatbot.firebase.BWord;
import com.ixvatra.chatbot.firebase.Dialogue;
import com.ixvatra.chatbot.firebase.Phrase;
import com.ixvatra.chatbot.model.AI;
import com.ixvatra.chatbot.model.QReady;
import com.ixvatra.chatbot.model.mex.Message;
import com.ixvatra.chatbot.util.Configuration;
import com.ixvatra.chatbot.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The chat screen: the user's lines go to AI as QReady questions, and the replies come back
 * through OnAnswer. The chat is kept in preferences across restarts.
 */
public class MainActivity extends Activity implements CBApplication.OnAnswerListener {

    /**
     * Preferences name and key under which the whole chat list is read in onCreate and rewritten
     * by addMessage.
     */
    static final String CHAT_PREFS = "chat";
    static final String CHAT_KEY = "messages";

    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Refreshed on every send before the question is resolved, so getCurrentLl gives the position
     * at the latest question; null before any send or when no location is known.
     */
    public Location mLastLocation;
    public boolean panic_safe_on = false;
    public String currentTalbotQuestion;

    private List<Message> messages;
    private ArrayAdapter<Message> adapter;
    private EditText etChat;
    private Dialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Configuration is bound to a real context here; the rest of the app passes null.
        Configuration conf = Configuration.getInstance(this);
        // An empty language means none has been set yet, so the phone's language is taken only
        // then and an already set language is kept.
        if (conf.getLanguage().equals(""))
            conf.setLanguage(CBApplication.getInstance().getPhoneLanguage());

        // Needed before AI is created: it logs the answers reset through it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AI.getInstance(this);
        // Both lists load through single-value listeners that answer later, so pList and the word
        // lists may not yet hold this load's data when the first question arrives.
        loadRes(true, true);

        messages = Configuration.getMessageList(CHAT_PREFS, CHAT_KEY, this);
        if (messages == null)
            messages = new ArrayList<>();
        // An empty history picks from the initial greetings and a restored one from the after
        // greetings, with a uniform random index. The greeting is added to the list directly, so
        // it is saved only when addMessage next stores the list.
        String[] greetings = messages.isEmpty() ? CBApplication.getInstance().getInitialGreetings()
                : CBApplication.getInstance().getAfterGreetings();
        messages.add(new Message(greetings[new Random().nextInt(greetings.length)], false));

        // The adapter wraps the messages list itself, so adding to that list and calling
        // notifyDataSetChanged is enough to show a line.
        adapter = new ArrayAdapter<Message>(this, android.R.layout.simple_list_item_1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                Message m = getItem(position);
                tv.setText(m.getText());
                tv.setGravity(m.isUser() ? Gravity.END : Gravity.START);
                return tv;
            }
        };
        ((ListView) findViewById(R.id.lvChat)).setAdapter(adapter);
        etChat = findViewById(R.id.etChat);
        findViewById(R.id.btnSend).setOnClickListener(v -> send());
    }

    @Override
    protected void onDestroy() {
        // AI keeps the activity it was created with; the next one creates its own.
        AI.getInstance(null).close();
        AI.reset();
        super.onDestroy();
    }

    /**
     * A blank or all-space line shows a random toast and sends nothing. Otherwise the input is
     * cleared, the line is shown and saved, and a wait dialog stays up until OnAnswer dismisses
     * it.
     */
    private void send() {
        String text = etChat.getText().toString().trim();
        if (text.equals("")) {
            String[] mex = CBApplication.getInstance().getNoWordsMex();
            Util.cbToast(mex[new Random().nextInt(mex.length)], this);
            return;
        }
        etChat.setText("");
        addMessage(new Message(text, true));

        String[] wait = CBApplication.getInstance().getWaitMex();
        // A new dialog is made on each send; the field keeps only the latest one, which is the one
        // OnAnswer closes.
        waitDialog = new Dialog(this);
        Util.cbDialog(wait[new Random().nextInt(wait.length)], waitDialog);
        waitDialog.show();

        // Stored before QReady is created, so getCurrentLl already reflects this position while
        // the question is resolved.
        mLastLocation = lastKnownLocation();
        new QReady(text, false, this).goResolve(this);
    }

    @Override
    public void OnAnswer(String answer) {
        if (waitDialog != null)
            waitDialog.dismiss();
        addMessage(new Message(answer, false));
    }

    private void addMessage(Message m) {
        messages.add(m);
        adapter.notifyDataSetChanged();
        Configuration.setMessageList(CHAT_PREFS, CHAT_KEY, messages, this);
    }

    /**
     * Takes the GPS fix first and the network fix as a fallback; returns null when both are
     * missing or when the missing location permission raises SecurityException.
     */
    private Location lastKnownLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Picks the child named after the node and the chat language, so node qa with language IT
     * gives qa_it and each language keeps its own data.
     */
    private DatabaseReference answerBase(String node) {
        String lang = Configuration.getInstance(null).getLanguage().toLowerCase(Locale.ROOT);
        return FirebaseDatabase.getInstance().getReference().child(node + "_" + lang);
    }

    /**
     * Keeps a question answered from the answer base, with its answer.
     */
    public void saveQAModel(String question, String answer, boolean solved) {
        // push adds a child under a newly generated key, so every saved pair becomes a separate
        // entry.
        Map<String, Object> qa = new HashMap<>();
        qa.put("q", question);
        qa.put("a", answer);
        qa.put("solved", solved);
        answerBase("qa").push().setValue(qa);
    }

    /**
     * Keeps the token key of a question that the answer base could not answer.
     */
    public void doSaveQuestionNotSolved(String tokens) {
        answerBase("notsolved").push().setValue(tokens);
    }

    public void doSaveDialogue(String question, String answer, String postfix) {
        Configuration conf = Configuration.getInstance(null);
        // The genders are stored as m or f from the user and Talbot settings, together with the
        // app version.
        String user_mof = conf.getIsUserMale() ? "m" : "f";
        String tlb_mof = conf.getIsTalbotMale() ? "m" : "f";
        answerBase("dialogues").push().setValue(
                new Dialogue(question, answer, user_mof, tlb_mof, BuildConfig.VERSION_NAME, postfix).toMap());
    }

    /**
     * Loads the phrases of the chat's language into CBApplication.pList, and the bad-word and
     * avoid lists into Configuration, then hands the lists to AI.
     */
    public void loadRes(boolean phrases, boolean words) {
        // The word lists live under one shared bwords node, whereas answerBase adds the language
        // suffix to the phrases node.
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        if (phrases)
            answerBase("phrases").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    ArrayList<Phrase> list = new ArrayList<>();
                    for (DataSnapshot child : dataSnapshot.getChildren())
                        list.add(child.getValue(Phrase.class));
                    // The list is replaced as a whole; a cancelled read leaves the previous list
                    // in place.
                    CBApplication.getInstance().pList = list;
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        if (words)
            root.child("bwords").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    List<List<String>> levels = new ArrayList<>();
                    // There is one list per level from 0 to 3, and each word goes to the list that
                    // its level indexes.
                    for (int i = 0; i < 4; i++)
                        levels.add(new ArrayList<>());
                    // Levels 0, 1 and 2 are the bad-word lists; level 3 holds the avoid words.
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        BWord w = child.getValue(BWord.class);
                        levels.get(w.getLevel()).add(w.getWord());
                    }
                    Configuration conf = Configuration.getInstance(null);
                    conf.setBWords0_json(levels.get(0));
                    conf.setBWords1_json(levels.get(1));
                    conf.setBWords2_json(levels.get(2));
                    conf.setAvoid_json(levels.get(3));
                    // Records when the lists were last loaded; AI.fillBW runs only after all four
                    // lists are stored.
                    conf.setLASTBW(System.currentTimeMillis());
                    AI.fillBW();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
    }

    /**
     * Returns null when the geocoder finds no such place.
     */
    public LatLng latLngFromAddress(String address) {
        try {
            // Asks for at most one match in the phone's default locale; any exception, like an
            // empty result, ends in null.
            List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocationName(address, 1);
            if (found != null && found.size() > 0)
                return new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
        } catch (Exception e) {
            // no place for this address
        }
        return null;
    }

    public LatLng getCurrentLl() {
        return mLastLocation == null ? null : new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
    }

    /**
     * Whole kilometres between two points, rounded down.
     */
    public long kmBetweenLl(LatLng from, LatLng to) {
        // distanceBetween writes the metres into the first slot; dividing by 1000 and casting
        // truncates, so 1999.9 m gives 1 km.
        float[] meters = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, meters);
        return (long) (meters[0] / 1000);
    }
}
