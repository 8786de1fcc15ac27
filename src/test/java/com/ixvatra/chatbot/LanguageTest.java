/*
 * Tests language handling in CBApplication and AI. It checks which chat language a phone locale
 * maps to, and the per-language texts, URLs and voices. It also checks how AI.clean and
 * AI.tokenize reduce sentences in Italian, English, Spanish and Portuguese, and checks cleanWord
 * and removeEmoji on their own.
 */
package com.ixvatra.chatbot;

import static org.junit.Assert.assertEquals;

import com.ixvatra.chatbot.model.AI;
import com.ixvatra.chatbot.util.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;

/**
 * The texts of each language and how a sentence is normalised before it is looked up.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends ChatTestBase {

    /**
     * Cleans, then tokenizes and joins the tokens with a pipe, so dropped words are missing from
     * the expected strings: Ma dai, chi è Dante? gives chi|dante.
     */
    private String tokens(String sentence) {
        AI ai = AI.getInstance(null);
        return String.join("|", ai.tokenize(ai.clean(sentence)));
    }

    @Test
    public void phoneLanguageMapsToOneOfTheFour() {
        open("it");
        CBApplication app = CBApplication.getInstance();
        // The four supported languages map to their own code; any other language, such as de,
        // falls back to EN.
        String[][] cases = {{"it", "IT"}, {"es", "ES"}, {"pt", "PT"}, {"en", "EN"}, {"de", "EN"}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0]));
            assertEquals(c[1], app.getPhoneLanguage());
        }
    }

    @Test
    public void textsFollowTheChatLanguage() {
        open("it");
        CBApplication app = CBApplication.getInstance();
        // The columns are the chat language, the Wikipedia subdomain, the TTS voice, the first
        // initial greeting and the number of unanswered lines, which is 16 for EN and 17 for the
        // others.
        String[][] cases = {
                {"IT", "it", "it-IT", "Ciao, sono Talbot! 🤖", "17"},
                {"EN", "en", "en-EN", "Hi, i'm Talbot! 🤖", "16"},
                {"ES", "es", "es-ES", "¡Hola, soy Talbot! 🤖", "17"},
                {"PT", "pt", "pt-PT", "Oi, eu sou Talbot! 🤖", "17"}};
        for (String[] c : cases) {
            Configuration.getInstance(null).setLanguage(c[0]);
            assertEquals("https://" + c[1] + ".wikipedia.org/w/api.php?action=query&prop=extracts&exsentences=2&titles=Dante&redirects&explaintext&format=xml",
                    app.getWikiUrl("Dante"));
            assertEquals(c[1], app.getLocale().getLanguage());
            assertEquals(c[2], app.getCloudTTSVoice());
            assertEquals(c[3], app.getInitialGreetings()[0]);
            assertEquals(Integer.parseInt(c[4]), app.getUnasweredMex().size());
            assertEquals(3, app.getCleanMex().length);
        }
        assertEquals("it-IT-Standard-A", voiceAfter("IT", false));
        // An unsupported language such as FR gets the en-US voice.
        assertEquals("en-US-Standard-A", voiceAfter("FR", true));
    }

    private String voiceAfter(String lang, boolean male) {
        Configuration.getInstance(null).setLanguage(lang);
        return male ? CBApplication.getInstance().getCloudMaleVoice() : CBApplication.getInstance().getCloudFemaleVoice();
    }

    @Test
    public void italianNormalisation() {
        open("it");
        // Fillers are dropped and informal forms become standard ones: nn becomes non, ciao sono
        // becomes mi chiamo and quando è nato becomes chi è, while a smiley and a long laugh both
        // become ahah.
        assertEquals("chi|dante", tokens("Ma dai, chi è Dante?"));
        assertEquals("non|so|risposta", tokens("nn so la risposta"));
        assertEquals("mi|chiamo|luca", tokens("ciao, sono Luca"));
        assertEquals("chi|è|garibaldi", tokens("quando è nato Garibaldi"));
        assertEquals("cos|luna", tokens("cosa e la luna"));
        assertEquals("ahah", tokens(":)"));
        assertEquals("ahah", tokens("ahahah che ridere"));
    }

    @Test
    public void englishNormalisation() {
        open("en");
        // Greetings and the bot's name are dropped and contractions are expanded, so what's the
        // moon gives what|is|moon.
        assertEquals("my|name|is|bob", tokens("hi talbot my name is bob"));
        assertEquals("what|is|moon", tokens("what's the moon"));
        assertEquals("what|is|love", tokens("what does it mean love"));
        assertEquals("who|is|garibaldi", tokens("tell me who is Garibaldi"));
        assertEquals("how|are|you", tokens("hi how are you"));
        assertEquals("say|hello", tokens("say hi"));
        assertEquals("im|sad", tokens(":("));
    }

    @Test
    public void spanishAndPortugueseNormalisation() {
        open("es");
        // Both languages drop the articles el and o, and a who-question becomes que es eso in
        // Spanish or que e in Portuguese.
        assertEquals("mi|nombre|es|juan", tokens("hola talbot mi nombre es juan"));
        assertEquals("gato|come", tokens("el gato come"));
        assertEquals("que|es|eso|garibaldi", tokens("dime quien es Garibaldi"));
        Configuration.getInstance(null).setLanguage("PT");
        assertEquals("gato|come", tokens("o gato come"));
        assertEquals("que|e|garibaldi", tokens("me diga quem é Garibaldi"));
    }

    @Test
    public void wordsAndEmojiAreCleaned() {
        // cleanWord lowercases, drops punctuation and turns an apostrophe into a space.
        // removeEmoji strips the emoji and the plus sign but keeps the spaces around them, which
        // leaves two spaces, and it also removes newlines.
        assertEquals("ciao come stai", AI.cleanWord("Ciao, come stai?!"));
        assertEquals("l uomo", AI.cleanWord("l'uomo"));
        assertEquals("ciao  1!", AI.removeEmoji("ciao 😀 +1!"));
        assertEquals(Arrays.asList("ab"), Arrays.asList(AI.removeEmoji("a\nb")));
    }
}
