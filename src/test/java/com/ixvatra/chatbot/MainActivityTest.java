/*
 * Robolectric tests of the chat screen, each opening it with a phone language through
 * ChatTestBase's open and talking to it through ask. They check the settings and answer base
 * loaded at start, that a reply is one of the matching row's answers and is stored as a
 * question/answer pair or as a dialogue, and that a chat comes back after the activity is
 * destroyed and opened again.
 */
package com.ixvatra.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvatra.chatbot.util.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ChatTestBase {

    @Test
    public void chatOpensInThePhoneLanguageWithTheAnswerBaseLoaded() {
        open("it");
        Configuration conf = Configuration.getInstance(null);
        assertEquals("IT", conf.getLanguage());
        // The counts and word lists checked here come from the data loaded at start, so they must
        // change whenever that data does.
        assertEquals(10, CBApplication.getInstance().pList.size());
        assertEquals(Arrays.asList("scem", "stupid"), conf.getBWords1_json());
        assertEquals(Arrays.asList("politica"), conf.getAvoid_json());
        assertTrue(conf.getLASTBW() > 0);
        // Right after opening, the list holds one row, so row 0 must be one of the initial
        // greetings.
        assertEquals(1, chat().getAdapter().getCount());
        assertTrue(Arrays.asList(CBApplication.getInstance().getInitialGreetings()).contains(shown(0)));
    }

    @Test
    public void tokenKeyGetsOneOfItsRowAnswersAndThePairIsSaved() throws Exception {
        open("it");
        String reply = ask("Ciao, come stai?");
        assertTrue(reply, Arrays.asList("Bene, grazie! E tu?", "Benissimo, oggi ho i circuiti in forma.").contains(reply));
        assertTrue(pairs("qa_it").stream().anyMatch(m -> "Ciao, come stai?".equals(m.get("q")) && reply.equals(m.get("a"))));
    }

    @Test
    public void trimmedKeyAnswersAndTheDialogueIsSaved() throws Exception {
        open("it");
        String reply = ask("che fai stasera");
        assertTrue(reply, Arrays.asList("Stasera guardo le stelle dal terrazzo.", "Niente di speciale, ricarico le batterie.").contains(reply));
        assertTrue(pairs("dialogues_it").stream().anyMatch(m -> "che fai stasera".equals(m.get("1_qst"))
                && reply.equals(m.get("2_ans")) && ((String) m.get("0_app")).endsWith("noHEAD")));
        // The unsolved question is stored with its words joined by '|', so 'che fai stasera' is
        // expected as 'che|fai|stasera'.
        assertTrue(((Collection<?>) ((Map<?, ?>) stored("notsolved_it")).values()).contains("che|fai|stasera"));
    }

    @Test
    public void savedChatComesBackAfterARestart() throws Exception {
        open("en");
        String reply = ask("hello how are you");
        // After the restart, rows 1 and 2 must hold the earlier question and reply and row 3 one
        // of the after-greetings, so the saved chat is shown before the new greeting.
        controller.pause().stop().destroy();
        open("en");
        assertEquals("hello how are you", shown(1));
        assertEquals(reply, shown(2));
        assertTrue(Arrays.asList(CBApplication.getInstance().getAfterGreetings()).contains(shown(3)));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> pairs(String path) {
        // Copies the values of the map stored at path into a list, so each saved record can be
        // streamed as a map of its fields; a node that is not a map of maps throws
        // ClassCastException.
        return new java.util.ArrayList<>(((Map<String, Map<String, Object>>) stored(path)).values());
    }
}
