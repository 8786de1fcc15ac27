/*
 * Tests the AI singleton through a freshly opened chat. It covers replies to insults with safe
 * mode on and off, the levels detectBW returns under its two flags, the panic flag and the chat
 * language, and gender detection in phrases. It also checks the stored list of answers already
 * given, which is cleared and logged once it grows past 750 entries.
 */
package com.ixvatra.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixvatra.chatbot.model.AI;
import com.ixvatra.chatbot.util.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Bad-word levels and safe mode, the gender of phrases, and the memory of answers given.
 */
@RunWith(RobolectricTestRunner.class)
public class AITest extends ChatTestBase {

    /**
     * With safe mode on, the insult gets the clean reply; with it off, a reply of the same level
     * is allowed.
     */
    @Test
    public void safeModeKeepsRepliesCleanUnlessTurnedOff() throws Exception {
        open("it");
        assertEquals("Mi offendi.", ask("sei stupido"));
        Configuration.getInstance(null).setSAFE(false);
        // a level-1 question prefers a level-1 candidate
        assertEquals("Lo scemo sei tu.", ask("sei stupido"));
        // a clean question takes only clean candidates
        assertEquals("Grazie, anche tu!", ask("sei simpatico"));
    }

    /**
     * detectBW gives the highest level among the words found, so scemo (1) and idiota (2) together
     * give 2. It gives 0 when safe mode or the panic flag stops it with stopOnNotSafe set, and an
     * EN chat finds none of these Italian words.
     */
    @Test
    public void badWordLevelsWithSafeModeAndThePanicFlag() {
        open("it");
        AI ai = AI.getInstance(null);
        assertEquals(0, (int) ai.detectBW("sei un idiota", true, true));
        Configuration.getInstance(null).setSAFE(false);
        assertEquals(2, (int) ai.detectBW("sei un idiota", true, true));
        assertEquals(1, (int) ai.detectBW("che scemo", true, true));
        assertEquals(2, (int) ai.detectBW("scemo e idiota", true, true));
        // level 0 words are exceptions only when init is set
        assertEquals(0, (int) ai.detectBW("che scemenza", true, true));
        assertEquals(1, (int) ai.detectBW("che scemenza", false, true));
        activity.panic_safe_on = true;
        assertEquals(0, (int) ai.detectBW("sei un idiota", true, true));
        // without stopOnNotSafe the level is read whatever the setting
        assertEquals(2, (int) ai.detectBW("sei un idiota", true, false));
        Configuration.getInstance(null).setLanguage("EN");
        assertEquals(0, (int) ai.detectBW("sei un idiota", true, false));
    }

    /**
     * From reads who is speaking (sono arrivata is f) and Tow reads who is addressed (sei arrivata
     * is f); n means no gender was found, and a non-Italian chat always gives n here.
     */
    @Test
    public void genderOfPhrases() {
        open("it");
        AI ai = AI.getInstance(null);
        assertEquals("f", ai.isPhraseFromMoF("oggi sono arrivata tardi"));
        assertEquals("m", ai.isPhraseFromMoF("oggi sono arrivato tardi"));
        assertEquals("n", ai.isPhraseFromMoF("oggi piove"));
        assertEquals("f", ai.isPhraseTowMoF("sei arrivata tardi"));
        assertEquals("n", ai.isPhraseTowMoF("oggi piove"));
        Configuration.getInstance(null).setLanguage("EN");
        assertEquals("n", ai.isPhraseFromMoF("oggi sono arrivata tardi"));
        assertEquals("n", ai.isPhraseTowMoF("sei arrivata tardi"));
    }

    /**
     * Each of the two stored answers to come stai is given once, the third ask gets something
     * else, and both answers end up in the stored answers list.
     */
    @Test
    public void answersGivenAreNotRepeated() throws Exception {
        open("it");
        List<String> row = Arrays.asList("Bene, grazie! E tu?", "Benissimo, oggi ho i circuiti in forma.");
        String first = ask("come stai");
        String second = ask("come stai");
        assertTrue(row.contains(first) && row.contains(second));
        assertNotEquals(first, second);
        assertTrue(!row.contains(ask("come stai")));
        assertTrue(Configuration.getInstance(null).getStringAnswers_json().containsAll(row));
    }

    /** Opens the chat with count answers already stored from earlier sessions. */
    private void openWithStoredAnswers(int count) {
        // Configuration is reset and seeded before open, so the chat starts as a new process would
        // and reads count stored answers.
        Configuration.reset();
        Configuration.getInstance(RuntimeEnvironment.getApplication())
                .setStringAnswers_json(new ArrayList<>(Collections.nCopies(count, "risposta")));
        open("it");
    }

    /**
     * Opening with 751 stored answers clears them and logs an answers_reset event; the next test
     * shows that 750 answers are kept.
     */
    @Test
    public void answerMemoryIsEmptiedPast750() {
        openWithStoredAnswers(751);
        assertTrue(Configuration.getInstance(null).getStringAnswers_json().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("answers_reset")));
    }

    @Test
    public void answerMemoryUpTo750IsKept() {
        openWithStoredAnswers(750);
        assertEquals(750, Configuration.getInstance(null).getStringAnswers_json().size());
    }
}
