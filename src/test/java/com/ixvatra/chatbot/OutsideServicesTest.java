/*
 * Robolectric tests of the answers that need outside data: who-questions, where-am-I, place search
 * and weather. The local servers start once for the class and stop after it, and before each test
 * the phone is put back in Turin, so a test that moves it with phoneAt affects only its own later
 * questions. Expected strings depend on the entries in stubs/services-data.json.
 */
package com.ixvatra.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvatra.chatbot.weather.WeatherDataModel;
import com.ixvatra.chatbot.weather.WeatherInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.OutsideServices;

import java.util.Arrays;

/**
 * Who/what, where am I, places and weather, against the stand-ins in stubs/, with the phone in
 * Piazza Castello, Turin.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideServicesTest extends ChatTestBase {
    private static OutsideServices services;

    @BeforeClass
    public static void startServices() throws Exception {
        // start sets the talbot.endpoint system property and stop clears it, so every test in the
        // class asks the same server.
        services = OutsideServices.start();
    }

    @AfterClass
    public static void stopServices() {
        services.stop();
    }

    @Before
    public void phoneInTurin() {
        ChatExample.phoneInTurin();
    }

    @Test
    public void whoQuestionGetsTheFirstTwoSentencesOfTheArticle() throws Exception {
        open("it");
        assertEquals("Giuseppe Garibaldi è stato un generale, patriota e condottiero italiano. È noto come l'eroe dei due mondi.",
                ask("chi era Garibaldi"));
    }

    @Test
    public void unknownTitleFallsBackToTheLastAttempt() throws Exception {
        open("it");
        // A title that no article matches gets a page marked missing, so the answer comes from the
        // last attempt and is checked with isPhraseOrCanned.
        assertTrue(isPhraseOrCanned(ask("chi era Pinco Pallino")));
    }

    @Test
    public void whereAmIGivesTheNearestAddress() throws Exception {
        open("it");
        // Only the end of the address is compared, so the case of the street name's first letter
        // does not matter.
        assertTrue(ask("dove sono").endsWith("iazza Castello 1, Torino"));
        // Capanna Margherita has no locality
        ChatExample.phoneAt(45.9272, 7.8768);
        assertTrue(Arrays.asList("Non riesco ad orientarmi, è tutto buio qui dentro.", "Non so, non riesco a vedere bene.",
                "Sono disorientato :(").contains(ask("dove sono")));
    }

    @Test
    public void placeIsFoundWithItsDistanceInKm() throws Exception {
        open("it");
        assertEquals("Ho trovato Pizzeria Il Forno, Via Vittorio Emanuele 12, Chieri a 12 chilometri da qui.",
                ask("dov'è una pizzeria"));
    }

    @Test
    public void weatherAskedInTheChatIsRoundedToTheNearestDegree() throws Exception {
        open("it");
        // 44°F is 6.67°C
        assertEquals("A Torino è un po' nuvoloso e ci sono 7 gradi.", ask("che tempo fa"));
        // Moving the phone changes the city whose weather is asked, so the second answer comes
        // from the Reggio Emilia entry.
        ChatExample.phoneAt(44.6983, 10.6312);
        assertEquals("A Reggio Emilia c'è il sole e ci sono 10 gradi.", ask("che tempo fa"));
        // Capanna Margherita has no locality: no weather lookup fails, the last attempt answers
        ChatExample.phoneAt(45.9272, 7.8768);
        assertTrue(isPhraseOrCanned(ask("che tempo fa")));
    }

    @Test
    public void weatherByPlaceName() {
        // The weather model is called directly, with no chat: a place name maps to a city's woeid,
        // an unknown name or woeid gives null, and a Celsius temperature comes as whole degrees.
        WeatherDataModel model = WeatherDataModel.getInstance();
        assertEquals("725003", model.getWOEIDByLocation("Torino"));
        assertEquals("724990", model.getWOEIDByLocation("Reggio Emilia"));
        WeatherInfo turin = model.getWeatherData("725003");
        assertEquals("Torino", turin.getCity());
        assertEquals("7", turin.getTemperature(WeatherInfo.TEMPERATURE_FMT_CELSIUS));
        assertEquals("C", turin.getTempUnit());
        assertEquals("ci sono temporali sparsi", model.getWeatherData(model.getWOEIDByLocation("London")).getText());
        assertEquals(null, model.getWOEIDByLocation("Atlantide"));
        assertEquals(null, model.getWeatherData("0"));
        assertEquals(null, WeatherDataModel.createQuerryGetWoeid(null));
        // 21°C is 69.8°F, and the expected 69 rather than 70 shows that the fraction is dropped,
        // not rounded.
        assertEquals("69", WeatherDataModel.convertC2F("21"));
        // Every argument except the sixth is null, so that value alone decides this text.
        assertEquals("ci sono vento e neve", new WeatherInfo(null, null, null, null, null, "15", null, null, null).getText());
    }
}
