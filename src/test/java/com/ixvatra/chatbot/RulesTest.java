/*
 * Robolectric tests of questions answered by rules rather than by rows of the answer base: worries
 * about a test, choices between two things, introductions in four languages and arithmetic.
 * Replies picked at random are checked against a pattern or a list of the allowed replies.
 */
package com.ixvatra.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvatra.chatbot.util.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Questions that the answer base has no row for, reclassified by Identification.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends ChatTestBase {

    @Test
    public void schoolAnswerNamesTheTest() throws Exception {
        open("it");
        String reply = ask("come andrà la verifica");
        assertTrue(reply, reply.contains("la verifica") || Arrays.asList("Non ti preoccupare, chiede Foscolo.",
                "Nel dubbio tu studia tutto.", "Non so come andrà, ma io ripasserei i capitoli 4 e 5.").contains(reply));
    }

    @Test
    public void comparisonPicksOneOfTheTwo() throws Exception {
        open("it");
        // The reply must be one of six openers followed by one of the two options named in the
        // question.
        assertTrue(ask("meglio pizza o pasta").matches("(Decisamente|Probabilmente|Forse|Credo|Certamente|Ovviamente) (pizza|pasta)"));
    }

    @Test
    public void introductionsGreetByName() throws Exception {
        open("it");
        assertTrue(ask("mi chiamo Luca").matches("(Ciao|Buongiorno|Salve|Bella) Luca.*"));
        // Changing the language in Configuration between questions makes the same activity answer
        // by the rules of EN, ES and PT; names are expected capitalised even when typed in lower
        // case, as 'juan' gives 'Hola Juan'.
        Configuration.getInstance(null).setLanguage("EN");
        assertTrue(ask("my name is Bob").matches("(Hello|'morning|Hi) Bob.*"));
        assertTrue(ask("hi im Tom").matches("(Hello|'morning|Hi) Tom.*"));
        Configuration.getInstance(null).setLanguage("ES");
        assertTrue(ask("hola talbot mi nombre es juan").startsWith("Hola Juan"));
        assertTrue(ask("hola soy yo Pablo").startsWith("Hola Pablo"));
        Configuration.getInstance(null).setLanguage("PT");
        assertTrue(ask("oi eu sou Pedro").startsWith("Oi Pedro"));
    }

    @Test
    public void mathsComputesOperationsRootsAndPowers() throws Exception {
        open("it");
        // Results come as doubles, so 3 per 4 gives 12.0, and '2 alla 10' is read as a power,
        // giving 1024.0.
        assertEquals("12.0", ask("quanto fa 3 per 4"));
        assertEquals("4.0", ask("radice quadrata di 16"));
        assertEquals("8.0", ask("2 elevato alla 3"));
        assertEquals("1024.0", ask("2 alla 10"));
        // Division by zero, the root of zero and numbers written as words each get a fixed phrase
        // instead of a number.
        assertEquals("Tu fai troppo il furbo...", ask("3 diviso 0"));
        assertEquals("Vuoi fare il furbo?", ask("radice quadrata di 0"));
        assertEquals("Ehi, scrivi con i numeri, altrimenti non capisco :(", ask("radice quadrata di sedici"));
    }
}
