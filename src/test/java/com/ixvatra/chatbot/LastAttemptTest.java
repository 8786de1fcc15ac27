package com.ixvatra.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvatra.chatbot.firebase.Phrase;
import com.ixvatra.chatbot.model.QLastAttempt;
import com.ixvatra.chatbot.util.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * What Talbot says when no rule and no row answers, and when a service fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LastAttemptTest extends ChatTestBase {

    @Test
    public void similarPhraseIsChosenByItsHookWord() throws Exception {
        open("it");
        // "domenica" is the only long token; its hook "omenic" is in one phrase alone.
        assertEquals("La domenica dormo fino a tardi.", ask("io la domenica vado al cinema"));
    }

    @Test
    public void withoutAHookARandomPhraseOrACannedLineAnswers() throws Exception {
        open("it");
        String reply = ask("blu blu");
        assertTrue(reply, isPhraseOrCanned(reply));
        // A statement gets a statement or a question; a question never gets a question back.
        for (int i = 0; i < 5; i++) {
            reply = ask("blu blu " + i + "?");
            assertTrue(reply, !isPhrase(reply) || !reply.endsWith("?"));
        }
    }

    @Test
    public void cannedLineWhenNoPhrasePassesTheChecks() throws Exception {
        open("it");
        Phrase question = new Phrase();
        question.text = "Tu che ne pensi?";
        CBApplication.getInstance().pList = new ArrayList<>(Arrays.asList(question));
        // a question never gets a question back, and there is no other phrase; a search that
        // never ends fails the test instead of hanging it
        QLastAttempt last = new QLastAttempt("blu blu?", CBApplication.getInstance());
        FutureTask<String> reply = new FutureTask<>(() -> last.generateNoAnswer(activity));
        Thread search = new Thread(reply);
        search.setDaemon(true);
        search.start();
        assertTrue(CBApplication.getInstance().getUnasweredMex().contains(reply.get(30, TimeUnit.SECONDS)));
    }

    @Test
    public void cannedLinesWhenTheWordListsWereNeverSeen() throws Exception {
        open("it");
        Configuration.getInstance(null).setLASTBW(0L);
        String first = ask("io la domenica vado al cinema");
        String second = ask("blu blu");
        assertTrue(first, CBApplication.getInstance().getUnasweredMex().contains(first));
        assertTrue(second, CBApplication.getInstance().getUnasweredMex().contains(second));
        // each canned line is served once before any repeats
        assertTrue(!first.equals(second));
    }

    @Test
    public void failedServiceGivesAnErrorAnswerFromTheDatabase() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("talbot.endpoint", "http://127.0.0.1:" + closedPort);
        try {
            open("it");
            assertTrue(Arrays.asList("La verità? Non ci capisco più niente... riprova",
                    "Boh, è venuto fuori un errore strano, riprova").contains(ask("chi era Garibaldi")));
        } finally {
            System.clearProperty("talbot.endpoint");
        }
    }
}
