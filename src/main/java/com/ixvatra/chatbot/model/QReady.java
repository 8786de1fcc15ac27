/*
 * Answers a question by looking its token key up in a per-language Firebase Realtime Database
 * node. When a lookup finds no node, it retries with shorter keys that drop one or two tokens from
 * the head or the tail. elaborateMap filters the candidate strings of a matching node and picks
 * one at random, guided by the type that detectBW gives the question. A hit logs an analytics
 * "response" event and saves the pair through MainActivity. Any other outcome clears cappello and
 * calls manageUnsolved: a node with no usable candidate, an error, a cancellation, a question that
 * is too long, or an offline device. manageUnsolved passes the text to Identification.understand
 * and resolves whatever Question that returns.
 */
package com.ixvatra.chatbot.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.ixvatra.chatbot.MainActivity;
import com.ixvatra.chatbot.util.Configuration;
import com.ixvatra.chatbot.util.Util;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class QReady extends Question {

    /**
     * Kept from construction. It is used for the online check and for the MainActivity casts on
     * the success and first-miss paths, and it is handed to Identification.understand when the
     * lookup gives up.
     */
    Context ctx;
    /**
     * Used only to log a "response" event whose response_type names the key variant that produced
     * the answer.
     */
    FirebaseAnalytics mFirebaseAnalytics;

    public QReady(String question, boolean item, Context ctx)
    {
        // The Question constructor cleans and tokenizes the text, so the token-key helpers that
        // goResolve uses are ready once this returns.
        super(question);
        this.ctx = ctx;

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
    }

    public void goResolve(Context ctx)
    {
        // Root of the Realtime Database; every lookup below reads a child of it.
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();

        // The language picks the database node: its lower-cased form is appended to "lineanswer_",
        // so "EN" reads lineanswer_en. Every fallback level reads that same node.
        final String lang = Configuration.getInstance(null).getLanguage();

        // A question longer than 45 characters never reaches the database: a 46-character
        // question, for example, goes straight to manageUnsolved.
        if (this.getQuestion().length() > 45) // per evitare che faccia delle queries con descrizioni lunghe (se sono fatte di una manciata di parole le prende ugualmente)
        {
            // Each give-up path clears cappello before manageUnsolved, so a later getAnswer on
            // this object returns the bare answer with no prefix.
            this.setCappello("");
            manageUnsolved();
        } else {
            // First-level listener, for the full token key. It is built before the online check,
            // so the detectBW call in its initializer runs even when the device turns out to be
            // offline.
            ValueEventListener postListener = new ValueEventListener() {

                // qbw is computed once, when this listener is created, and every nested listener
                // reads this same value, so all fallback levels select candidates for one question
                // type. The question is classified with arguments true, true, while candidates are
                // later classified with false, false.
                int qbw = AI.getInstance(null).detectBW(QReady.this.getQuestion(), true, true);
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        // The full key is kept so that a miss at this level can be stored through
                        // doSaveQuestionNotSolved; the full key is stored, not the raw question
                        // text.
                        String str = getStringTokens();
                        // The query filters on key equality, so the snapshot value is either null
                        // or a map holding the one child whose key matches. Its values are
                        // expected to be lists of strings.
                        Map map = (Map) dataSnapshot.getValue();

                        if (map != null) {
                            // elaborateMap already sets the answer and calls manageSolved on
                            // success, so this branch only logs and saves. When it returns false,
                            // no shorter key is tried.
                            if (elaborateMap(map, qbw))
                            { // ok
                                Bundle bundle = new Bundle();
                                // response_type records which key variant answered: firebase_res
                                // here, and firebase_noH_res, firebase_noT_res, firebase_noHT_res,
                                // firebase_no2H_res or firebase_no2T_res at the deeper levels.
                                bundle.putString("response_type", "firebase_res");
                                mFirebaseAnalytics.logEvent("response", bundle);
                                ((MainActivity) QReady.this.ctx).saveQAModel(QReady.this.getQuestion(), QReady.this.getAnswer(), true);
                            } else {
                                ((MainActivity)ctx).doSaveQuestionNotSolved(str);

                                // A matching node with no usable candidate ends the search for
                                // this question; the shorter keys are tried only when no node
                                // exists.
                                QReady.this.setCappello("");
                                manageUnsolved();
                            }
                        } else {
                            // The shorter keys are tried only when no Identification check
                            // recognises the question. A recognised question goes straight to
                            // manageUnsolved, so Identification.understand can route it.
                            if (!couldBeIdentified(QReady.this.getQuestion())) {
                                ((MainActivity)ctx).doSaveQuestionNotSolved(str);

                                // Second level, using the key without its first token. For tokens
                                // a, b, c, d, e the keys tried in turn are a|b|c|d|e, b|c|d|e,
                                // a|b|c|d, b|c|d, c|d|e, a|b|c, and each is tried only after the
                                // previous one found no node.
                                String _str = getStringTokens_noH();
                                // An empty key means there are too few tokens for this variant
                                // (fewer than two here), which ends the chain. A single-token
                                // question therefore stops after the full-key lookup.
                                if (_str.length() != 0) {
                                    // Every nested listener repeats one pattern: a node runs
                                    // elaborateMap, no node moves on to the next shorter key, and
                                    // an exception or a cancellation gives up with manageUnsolved.
                                    ValueEventListener dataFetchLineAnswer_noH = new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            try {
                                                Map map = (Map) dataSnapshot.getValue();

                                                // A null map here means the headless key has no node
                                                // either, so the key without the last token is tried
                                                // next.
                                                if (map != null) {
                                                    if (elaborateMap(map, qbw)) {
                                                        // Unlike the full-key level, the deeper levels also
                                                        // record the dialogue through doSaveDialogue, with a
                                                        // tag naming the variant (noHEAD at this level).
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("response_type", "firebase_noH_res");
                                                        mFirebaseAnalytics.logEvent("response", bundle);
                                                        ((MainActivity) QReady.this.ctx).saveQAModel(QReady.this.getQuestion(), QReady.this.getAnswer(), true);
                                                        ((MainActivity)ctx).doSaveDialogue(QReady.this.getQuestion(), QReady.this.getAnswer(), "noHEAD");
                                                    } else {
                                                        // As at the first level, a node without a suitable
                                                        // candidate stops the chain instead of trying a
                                                        // shorter key.
                                                        QReady.this.setCappello("");
                                                        manageUnsolved();
                                                    }
                                                } else {
                                                    // Third level, using the key without its last token;
                                                    // it needs at least two tokens.
                                                    String _str = getStringTokens_noT();
                                                    if (_str.length() != 0) {
                                                        ValueEventListener dataFetchLineAnswer_noT = new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                                try {
                                                                    Map map = (Map) dataSnapshot.getValue();

                                                                    if (map != null) {
                                                                        if (elaborateMap(map, qbw)) {
                                                                            Bundle bundle = new Bundle();
                                                                            bundle.putString("response_type", "firebase_noT_res");
                                                                            mFirebaseAnalytics.logEvent("response", bundle);
                                                                            ((MainActivity) QReady.this.ctx).saveQAModel(QReady.this.getQuestion(), QReady.this.getAnswer(), true);
                                                                            ((MainActivity)ctx).doSaveDialogue(QReady.this.getQuestion(), QReady.this.getAnswer(), "noTAIL");
                                                                        } else {
                                                                            QReady.this.setCappello("");
                                                                            manageUnsolved();
                                                                        }
                                                                    } else {
                                                                        // Fourth level, with both ends dropped.
                                                                        // getStringTokens_noHT needs at least four tokens,
                                                                        // so a two- or three-token question ends at the else
                                                                        // branch below.
                                                                        String _str = getStringTokens_noHT();
                                                                        if (_str.length() != 0) {
                                                                            ValueEventListener dataFetchLineAnswer_noHT = new ValueEventListener() {
                                                                                @Override
                                                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                                                    try {
                                                                                        Map map = (Map) dataSnapshot.getValue();

                                                                                        if (map != null) {
                                                                                            if (elaborateMap(map, qbw)) {
                                                                                                Bundle bundle = new Bundle();
                                                                                                bundle.putString("response_type", "firebase_noHT_res");
                                                                                                mFirebaseAnalytics.logEvent("response", bundle);
                                                                                                ((MainActivity) QReady.this.ctx).saveQAModel(QReady.this.getQuestion(), QReady.this.getAnswer(), true);
                                                                                                ((MainActivity)ctx).doSaveDialogue(QReady.this.getQuestion(), QReady.this.getAnswer(), "noHEADTAIL");
                                                                                            } else {
                                                                                                QReady.this.setCappello("");
                                                                                                manageUnsolved();
                                                                                            }
                                                                                        } else {
                                                                                            // Fifth level, using the key without its first two
                                                                                            // tokens.
                                                                                            String _str = getStringTokens_no2H();
                                                                                            if (_str.length() != 0) {
                                                                                                ValueEventListener dataFetchLineAnswer_no2H = new ValueEventListener() {
                                                                                                    @Override
                                                                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                                                                        try {
                                                                                                            Map map = (Map) dataSnapshot.getValue();

                                                                                                            if (map != null) {
                                                                                                                if (elaborateMap(map, qbw)) {
                                                                                                                    Bundle bundle = new Bundle();
                                                                                                                    bundle.putString("response_type", "firebase_no2H_res");
                                                                                                                    mFirebaseAnalytics.logEvent("response", bundle);
                                                                                                                    ((MainActivity) QReady.this.ctx).saveQAModel(QReady.this.getQuestion(), QReady.this.getAnswer(), true);
                                                                                                                    ((MainActivity)ctx).doSaveDialogue(QReady.this.getQuestion(), QReady.this.getAnswer(), "no2HEAD");
                                                                                                                } else {
                                                                                                                    QReady.this.setCappello("");
                                                                                                                    manageUnsolved();
                                                                                                                }
                                                                                                            } else {
                                                                                                                // Last level, using the key without its last two
                                                                                                                // tokens; a miss here has no further variant to try.
                                                                                                                String _str = getStringTokens_no2T();
                                                                                                                if (_str.length() != 0) {
                                                                                                                    ValueEventListener dataFetchLineAnswer_no2T = new ValueEventListener() {
                                                                                                                        @Override
                                                                                                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                                                                                                            try {
                                                                                                                                Map map = (Map) dataSnapshot.getValue();

                                                                                                                                if (map != null) {
                                                                                                                                    if (elaborateMap(map, qbw)) {
                                                                                                                                        Bundle bundle = new Bundle();
                                                                                                                                        bundle.putString("response_type", "firebase_no2T_res");
                                                                                                                                        mFirebaseAnalytics.logEvent("response", bundle);
                                                                                                                                        ((MainActivity) QReady.this.ctx).saveQAModel(QReady.this.getQuestion(), QReady.this.getAnswer(), true);
                                                                                                                                        ((MainActivity)ctx).doSaveDialogue(QReady.this.getQuestion(), QReady.this.getAnswer(), "no2TAIL");
                                                                                                                                    } else {
                                                                                                                                        QReady.this.setCappello("");
                                                                                                                                        manageUnsolved();
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    // No node exists even for the shortest key, so the
                                                                                                                                    // question is handed on as unsolved.
                                                                                                                                    QReady.this.setCappello("");
                                                                                                                                    manageUnsolved();
                                                                                                                                }
                                                                                                                            } catch (Exception e) {
                                                                                                                                // Exceptions, such as a ClassCastException from data
                                                                                                                                // of an unexpected shape, are handled like a miss
                                                                                                                                // and end the search.
                                                                                                                                QReady.this.setCappello("");
                                                                                                                                manageUnsolved();
                                                                                                                            }
                                                                                                                        }

                                                                                                                        @Override
                                                                                                                        public void onCancelled(DatabaseError databaseError) {
                                                                                                                            // A cancellation, such as a read the database
                                                                                                                            // refuses, is logged under the tag "Firebase" and
                                                                                                                            // handled like a miss.
                                                                                                                            Log.w("Firebase", "loadPost:onCancelled", databaseError.toException());

                                                                                                                            QReady.this.setCappello("");
                                                                                                                            manageUnsolved();
                                                                                                                        }
                                                                                                                    };

                                                                                                                    // Each level sends the same query to the same node,
                                                                                                                    // and only the key changes. A single-value listener
                                                                                                                    // fires once and is then removed.
                                                                                                                    mDatabase.child("lineanswer_" + lang.toLowerCase(Locale.ROOT)).orderByKey().equalTo(_str).addListenerForSingleValueEvent(dataFetchLineAnswer_no2T);
                                                                                                                } else {
                                                                                                                    QReady.this.setCappello("");
                                                                                                                    manageUnsolved();
                                                                                                                }
                                                                                                            }
                                                                                                        } catch (Exception e) {
                                                                                                            QReady.this.setCappello("");
                                                                                                            manageUnsolved();
                                                                                                        }
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onCancelled(DatabaseError databaseError) {
                                                                                                        Log.w("Firebase", "loadPost:onCancelled", databaseError.toException());

                                                                                                        QReady.this.setCappello("");
                                                                                                        manageUnsolved();
                                                                                                    }
                                                                                                };

                                                                                                // Sent only after the fourth-level key found no
                                                                                                // node; no two lookups for one question are ever in
                                                                                                // flight together.
                                                                                                mDatabase.child("lineanswer_" + lang.toLowerCase(Locale.ROOT)).orderByKey().equalTo(_str).addListenerForSingleValueEvent(dataFetchLineAnswer_no2H);
                                                                                            } else {
                                                                                                QReady.this.setCappello("");
                                                                                                manageUnsolved();
                                                                                            }
                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        QReady.this.setCappello("");
                                                                                        manageUnsolved();
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onCancelled(DatabaseError databaseError) {
                                                                                    Log.w("Firebase", "loadPost:onCancelled", databaseError.toException());

                                                                                    QReady.this.setCappello("");
                                                                                    manageUnsolved();
                                                                                }
                                                                            };

                                                                            // The fourth-level query is attached only after the
                                                                            // tail-less key found no node.
                                                                            mDatabase.child("lineanswer_" + lang.toLowerCase(Locale.ROOT)).orderByKey().equalTo(_str).addListenerForSingleValueEvent(dataFetchLineAnswer_noHT);
                                                                        } else {
                                                                            QReady.this.setCappello("");
                                                                            manageUnsolved();
                                                                        }
                                                                    }
                                                                } catch (Exception e) {
                                                                    QReady.this.setCappello("");
                                                                    manageUnsolved();
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {
                                                                Log.w("Firebase", "loadPost:onCancelled", databaseError.toException());

                                                                QReady.this.setCappello("");
                                                                manageUnsolved();
                                                            }
                                                        };

                                                        // The third-level query is attached only after the
                                                        // headless key found no node.
                                                        mDatabase.child("lineanswer_" + lang.toLowerCase(Locale.ROOT)).orderByKey().equalTo(_str).addListenerForSingleValueEvent(dataFetchLineAnswer_noT);
                                                    } else {
                                                        QReady.this.setCappello("");
                                                        manageUnsolved();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                QReady.this.setCappello("");
                                                manageUnsolved();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            Log.w("Firebase", "loadPost:onCancelled", databaseError.toException());

                                            QReady.this.setCappello("");
                                            manageUnsolved();
                                        }
                                    };

                                    // The second-level query is attached from inside the first
                                    // callback, so each level waits for the previous one to
                                    // answer.
                                    mDatabase.child("lineanswer_" + lang.toLowerCase(Locale.ROOT)).orderByKey().equalTo(_str).addListenerForSingleValueEvent(dataFetchLineAnswer_noH);
                                } else {
                                    QReady.this.setCappello("");
                                    manageUnsolved();
                                }
                            } else {
                                QReady.this.setCappello("");
                                manageUnsolved();
                            }
                        }

                    } catch (Exception e) {
                        // Any exception at the first level ends the search with no retry and no
                        // doSaveQuestionNotSolved call.
                        QReady.this.setCappello("");
                        manageUnsolved();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled first-level read gives up immediately; none of the shorter keys
                    // is tried.
                    Log.w("Firebase", "loadPost:onCancelled", databaseError.toException());

                    QReady.this.setCappello("");
                    manageUnsolved();
                }
            };

            // Query for the full key. It is built before the online check but is only attached
            // when Util.isOnline reports a connection.
            Query q = mDatabase.child("lineanswer_" + lang.toLowerCase(Locale.ROOT)).orderByKey().equalTo(this.getStringTokens());

            if (Util.isOnline(QReady.this.ctx)) {
                // This call returns at once, and the result arrives later in onDataChange or
                // onCancelled, so goResolve itself reports no outcome.
                q.addListenerForSingleValueEvent(postListener);
            } else {
                // When offline, the question skips the database entirely and is handed on as
                // unsolved.
                QReady.this.setCappello("");
                manageUnsolved();
            }
        }
    }

    /**
     * Picks one candidate from the looked-up node and reports whether the question was solved. On
     * success it sets the answer and calls manageSolved before returning true, so callers must not
     * report the outcome again.
     */
    private boolean elaborateMap(Map<String, ArrayList> map, int qbw)
    {
        // The query matches a single key, so this loop normally runs once. For qbw 0, 1 or 2, the
        // first non-empty entry decides the result.
        for (Map.Entry<String, ArrayList> entry : map.entrySet())
        {
            // An empty list gives no candidates, so the next entry is checked instead.
            if (entry.getValue().size() == 0)
                continue;
            // if we get at least an answer (not an empty array) for this requested question of at least one word, then we send it back as answer

            ArrayList<String> nbw =  new ArrayList<String>(), pbw =  new ArrayList<String>(), ubw =  new ArrayList<String>(); // tipo di stringa per cella qUsed trovata: NonBW, PositiveBW, NegativeBW

            for (Object item : entry.getValue())
            {
                // Each element is cast to String. A non-string element throws, and the calling
                // listener catches that and treats the question as unsolved.
                String candidato = (String) item;

                // Candidates starting with "A|" are never offered as answers.
                if (candidato.startsWith("A|"))
                    continue;
                // replace removes every "T|" in the string, not only the prefix: "T|Hello" becomes
                // "Hello".
                if (candidato.startsWith("T|"))
                    candidato = candidato.replace("T|", "");

                // A candidate is kept only when searchAnswer returns exactly "" for it.
                String answ = AI.getInstance(null).searchAnswer(candidato);

                if (answ.equals(""))
                {
                    // Each candidate is sorted into a list by its detectBW type. A type other than
                    // 0, 1 or 2 matches no case, and that candidate is dropped.
                    int type = AI.getInstance(null).detectBW(candidato, false, false);

                    switch (type)
                    {
                        case 0:
                            nbw.add(candidato);
                            break;
                        case 1:
                            pbw.add(candidato);
                            break;
                        case 2:
                            ubw.add(candidato);
                            break;
                    }
                }
                else
                {
                    // la trovato nella cache delle risposte
                    continue;
                }
            }

            // Selection depends on the question's type: 0 uses only nbw, 1 tries pbw and then nbw,
            // and 2 tries ubw, then pbw, then nbw. For example, with qbw 1, an empty pbw and two
            // strings in nbw, one of those two is picked with equal chance. A qbw outside 0 to 2
            // matches no case, and the loop moves on to the next entry.
            switch (qbw)
            {
                case 0:
                    if (nbw.size() != 0)
                    {
                        // nextInt(size) yields an index from 0 to size - 1, so every candidate in
                        // the list is equally likely to be picked.
                        this.setAnswer(nbw.get(new Random().nextInt(nbw.size())));
                        // The answer is set before manageSolved, so currentTalbotQuestion and
                        // AI.tellAnswer both see it.
                        this.manageSolved();
                        return true;
                    }
                    else
                    {
                        // Returns false without looking at any later entry.
                        return false;
                    }
                case 1:
                    if (pbw.size() != 0)
                    {
                        this.setAnswer(pbw.get(new Random().nextInt(pbw.size())));
                        this.manageSolved();
                        return true;
                    }
                    else
                    {
                        if (nbw.size() != 0)
                        {
                            this.setAnswer(nbw.get(new Random().nextInt(nbw.size())));
                            this.manageSolved();
                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    }
                case 2:
                    if (ubw.size() != 0)
                    {
                        this.setAnswer(ubw.get(new Random().nextInt(ubw.size())));
                        this.manageSolved();
                        return true;
                    }
                    else
                    {
                        if (pbw.size() != 0)
                        {
                            this.setAnswer(pbw.get(new Random().nextInt(pbw.size())));
                            this.manageSolved();
                            return true;
                        }
                        else
                        {
                            if (nbw.size() != 0)
                            {
                                this.setAnswer(nbw.get(new Random().nextInt(nbw.size())));
                                this.manageSolved();
                                return true;
                            }
                            else
                            {
                                return false;
                            }
                        }
                    }
            }
        }

        // Reached when every entry was empty or when qbw matched no case.
        return false;
    }

    /**
     * Returns true as soon as one Identification check accepts the sentence, and false only if
     * none does. The order of the checks only decides which one ends the search.
     */
    private boolean couldBeIdentified(String sentence)
    {
        if (Identification.isQSchool(sentence))
            return true;

        if (Identification.isQConfronto(sentence))
            return true;

        if (Identification.isQNome(sentence))
            return true;

        if (Identification.isQMath(sentence))
            return true;

        if (Identification.isQChi(sentence))
            return true;

        if (Identification.isQCosa(sentence))
            return true;

        if (Identification.isQDove(sentence))
            return true;

        if (Identification.isQDovePOI(sentence))
            return true;

        return false;
    }

    /**
     * FAILED makes setStatus call AI.tellErrAnswer.
     */
    public void manageFailed()
    {
        this.setStatus(AI.eQRes.FAILED, true);
    }

    /**
     * Stores getAnswer in the activity's currentTalbotQuestion, which already carries any cappello
     * prefix, then marks the question SOLVED so that AI.tellAnswer runs.
     */
    public void manageSolved()
    {
        ((MainActivity)ctx).currentTalbotQuestion = this.getAnswer();
        this.setStatus(AI.eQRes.SOLVED, true);
    }

    /**
     * Sets no status on this object. Instead, Identification.understand builds a Question from the
     * same text and that question's goResolve runs with the stored context, so the outcome is
     * reported by the new question.
     */
    public void manageUnsolved()
    {
        Question q = Identification.understand(this.getQuestion(), ctx);
        q.goResolve(ctx);
    }

    @Override
    public String generateNoAnswer(Context ctx)
    {
        // Returns null, so this subclass supplies no fallback text.
        return null;
    }
}
