/*
 * Supplies the language-dependent parts of a chatbot app from one Application subclass: greeting,
 * waiting and fallback message pools, speech voice names, a Locale, a Wikipedia summary URL, and
 * the rewriting of user sentences into canonical forms. Except for getPhoneLanguage, which reads
 * the device locale, each language-dependent method asks Configuration for the code on every call
 * and switches over 'EN', 'IT', 'ES' and 'PT', so any other code gets the English value.
 * cleanPerLanguage maps emoticons and punctuation runs to words, rewrites question openers, strips
 * punctuation and accents, collapses spaces and drops leading fillers through replaceIncipit and
 * cleanIncipit. onCreate stores the object for getInstance.
 */
package com.ixvatra.chatbot;

import androidx.multidex.MultiDexApplication;

import com.ixvatra.chatbot.firebase.Phrase;
import com.ixvatra.chatbot.util.Configuration;
import com.ixvatra.chatbot.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Application singleton that holds the language dependent texts and the text normalization
 * used by the chat.
 */


public class CBApplication extends MultiDexApplication {

    public List<String> unMex;


    /**
     * Single-method callback type whose OnAnswer receives one answer string.
     */
    public interface OnAnswerListener{

        void OnAnswer(String answer);
    }

    /**
     * Public, mutable list of Phrase objects that starts as null, so anything reading it before it
     * is assigned must check for null; every holder of the application object sees the same list.
     */
    public ArrayList<Phrase> pList = null;

    /**
     * Backing field for getInstance, written in two places: by getInstance while it is still null,
     * and by onCreate, which always overwrites it with the platform-created object.
     */
    private static CBApplication instance = null;

    /**
     * Lazily returns the stored application object. If onCreate has not run yet, it builds one
     * with new and keeps it; once onCreate runs, the field is replaced, so a reference obtained
     * earlier is a different instance from the one returned afterwards.
     */
    public static CBApplication getInstance()
    {
        if(instance == null)
        {
            instance = new CBApplication();
        }
        return instance;
    }
        /**
         * Runs the superclass setup first, then publishes this platform-created object through the
         * static field, so later getInstance calls return it instead of constructing a new one.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            instance = this;
    }

    /**
     * Returns true only for the exact code 'IT' and false for 'EN', 'ES', 'PT' or anything else;
     * the comparison is case-sensitive, so 'it' gives false. The boxed Boolean always comes from a
     * literal, so it is never null.
     */
    public Boolean getIsGPSCompliant(){

        // A switch on a String throws NullPointerException when the value is null, so every
        // language switch in this class needs getLanguage to return a non-null code.
        switch(Configuration.getInstance(null).getLanguage()) {
            case "IT":
                return true;

            default:
                return false;
        }
    }

    /**
     * Same rule as getIsGPSCompliant but with a primitive boolean: true only when the configured
     * code is exactly 'IT'.
     */
    public boolean isItalian() {
        switch(Configuration.getInstance(null).getLanguage()) {
            case "IT":
                return true;

            default:
                return false;
        }
    }

    /**
     * Derives a two-letter code from the device locale rather than from Configuration, so it
     * reports the phone's language even when the app is set to another one. Only Spanish, Italian
     * and Portuguese are recognised; every other language yields 'EN'.
     */
    public String getPhoneLanguage(){
        String phonlang = "EN";
        // getDisplayLanguage names the language in the default display locale, usually that same
        // language, and toUpperCase with Locale.ROOT avoids locale-specific case rules. For
        // example, an Italian device gives 'italiano', upper-cased to 'ITALIANO', which maps to
        // 'IT'; the Spanish and Portuguese labels must keep their accented capitals exactly as
        // written to match.
        switch (Locale.getDefault().getDisplayLanguage().toUpperCase(Locale.ROOT)) {
            case "ESPAÑOL":
                phonlang = "ES";
                break;

            case "ITALIANO":
                phonlang = "IT";
                break;

            case "PORTUGUÊS":
                phonlang = "PT";
                break;

            default:
                phonlang = "EN";
                break;
        }
        return phonlang;
    }

    /**
     * Maps the configured code to a language-region tag such as 'it-IT'. There is no default
     * branch, so the initial value is the fallback for unknown codes, and the 'EN' case only sets
     * that same value again.
     */
    public String getCloudTTSVoice(){

        String locale = "en-EN";


        switch(Configuration.getInstance(null).getLanguage()) {

            case "EN": locale = "en-EN"; break;

            case "IT": locale = "it-IT"; break;

            case "ES": locale  = "es-ES"; break;

            case "PT": locale  = "pt-PT"; break;

        }
        return locale;
    }
    /**
     * Picks a male voice name of the form language-region-Standard-letter for the configured
     * language; the English name is both the 'EN' choice and the fallback for unknown codes.
     * Changing a voice means editing the matching case here and its initial value if it is
     * English.
     */
    public String getCloudMaleVoice(){

        String locale = "en-US-Standard-A";

        switch(Configuration.getInstance(null).getLanguage()) {
            case "EN": locale  = "en-US-Standard-A"; break;
            case "IT": locale  = "it-IT-Standard-C"; break;
            case "ES": locale  = "es-ES-Standard-B"; break;
            case "PT": locale  = "pt-PT-Standard-B"; break;
        }
        return locale;
    }

    /**
     * Female counterpart of getCloudMaleVoice with the same table shape: one fixed voice name per
     * code and the English name as fallback. For each code the letter differs from the male entry,
     * so the two getters never return the same name for one language.
     */
    public String getCloudFemaleVoice(){

        String locale = "en-US-Standard-C";

        switch(Configuration.getInstance(null).getLanguage()) {
            case "EN": locale  = "en-US-Standard-C"; break;
            case "IT": locale  = "it-IT-Standard-A"; break;
            case "ES": locale  = "es-ES-Standard-A"; break;
            case "PT": locale  = "pt-PT-Standard-A"; break;
        }
        return locale;
    }

    /**
     * Returns a java.util.Locale for the configured language. The EN and IT entries are the
     * language-only constants, so they carry no country, while ES and PT are built with an
     * explicit country. Unknown codes fall back to Locale.ENGLISH.
     */
    public Locale getLocale(){

        Locale locale = Locale.ENGLISH;

        switch(Configuration.getInstance(null).getLanguage()) {
            case "EN": locale  = Locale.ENGLISH; break;
            case "IT": locale  = Locale.ITALIAN; break;
            case "ES": locale  = new Locale("es", "ES"); break;
            case "PT": locale  = new Locale("pt", "PT"); break;
        }
        return locale;
    }
    /**
     * Returns the prompt asking the user to confirm the first two conditions; the English sentence
     * is the initial value and therefore also the fallback for unknown codes.
     */
    public String getCheckOptions(){
        String name = "Confirm the first two conditions to play with Talbot";

        switch(Configuration.getInstance(null).getLanguage()) {

            case "EN": name = "Confirm the first two conditions to play with Talbot"; break;
            case "IT": name = "Confermare le prime due condizioni per giocare con Talbot"; break;
            case "ES": name  = "Confirma las dos primeras condiciones para jugar con Talbot"; break;
            case "PT": name  = "Confirme as duas primeiras condições para jogar com Talbot"; break;
        }

        return name;
    }
    /**
     * Returns the pool of opening greetings as a fresh array on every call, built by splitting one
     * '|'-joined literal. The default branch is written first, but Java only runs it when no case
     * label matches, so the order of the labels does not matter.
     */
    public String[] getInitialGreetings(){

        String[] names;

        switch(Configuration.getInstance(null).getLanguage()) {

            // split takes a regular expression, and a bare '|' means alternation of two empty
            // patterns, which would split between every character; the escaped form splits on the
            // literal bar. This English pool yields 11 greetings and the Italian one 13, so
            // callers must use the array length rather than assume a count.
            default: names = "Hi, i'm Talbot! 🤖|Hi! How is it going?|I was expecting you, hi!|Hi uncle. Uncle Carmine, I mean. He was here, few mins ago. 👴🏻|Here you are, finally. How is it going? 🤗|Go, shoot. I know everything.|Ohh finally, I've been waiting for you. 👌|Great, give me five. 🖐|Here we are, let's have a chat! 🙃|Hi, you seem like a nice person. What are we doing?|Good day. Is it? 🤪".split("\\|");
                break;
            case "IT": names = "Ciao, sono Talbot! 🤖|Ciao! Come va?|Ti aspettavo, ciao.|Bella, zio. Zio Carmine, intendo. È passato prima. 👴🏻|Eccoti, finalmente. Come butta? 🤗|Ciao! Tutto ok? 😜|Io e te. Alla grande! 😊|Vai, inizia a chiedere. So tutto.|Ohh finalmente, ti aspettavo. 👌|Grande, batti cinque. 🖐|Eccoci, facciamo due chiacchiere! 🙃|Ciao, sembri una persona a posto. Che facciamo?|Buongiorno. Lo è? 🤪".split("\\|");
                break;
            case "ES": names  = "¡Hola, soy Talbot! 🤖|¡Hola! ¿Cómo te va?|Te estaba esperando, hola!|Hola tío. Me refiero al tío Carmine. Estuvo aquí hace unos minutos. 👴🏻|Aquí tienes, por fin. ¿Cómo te va? 🤗|Ve, dispara. Lo sé todo.|Ohh finalmente, te he estado esperando. 👌|Genial, dame cinco. 🖐|¡Aquí estamos, charlemos! 🙃|Hola, pareces una buena persona. ¿Qué estamos haciendo?|Buenos días. ¿Lo es? 🤪".split("\\|");
                break;
            case "PT": names  = "Oi, eu sou Talbot! 🤖|Oi! Como você está?|Eu estava esperando você, tchau.|Oi tio. Tio Carmine, quero dizer. Ele esteve aqui, alguns minutos atrás. 👴🏻|Aqui está você, finalmente. Como vai? 🤗|Vá, atire. Eu sei tudo.|Ohh finalmente, eu estava esperando por você. 👌|Ótimo, me dê cinco. 🖐|Aqui estamos, vamos bater um papo! 🙃|Oi, você parece uma pessoa legal. O que estamos fazendo?|Bom dia. É? 🤪".split("\\|");
                break;
        }
        return names;
    }


    /**
     * Same construction as getInitialGreetings, for a returning user: a fresh array from one
     * '|'-joined literal per language, with the English pool of 10 entries also serving unknown
     * codes.
     */
    public String[] getAfterGreetings(){

        String[] names;

        switch(Configuration.getInstance(null).getLanguage()) {

            default: names = "Hi, I'm Talbot, again :) 🤖|Hello! Is it better today?|There you are again, I was waiting for you! 🤗|There you are again, finally. What's up?|Me and you. Again. How is it going? 🤗|Great, you are still here! 🙃|Then you haven't uninstalled me! 😅|Ah, you're still there, thank goodness ... 😇|There you are finally, it was all black 😳|Thanks for using me again!".split("\\|");
                break;
            case "IT": names = "Ciao, sono Talbot, di nuovo :) 🤖|Ciao! Va meglio oggi?|Rieccoti, ti aspettavo! 🤗|Rieccoti, finalmente. Come butta?|Io e te. Di nuovo. 🤗|Grande, sei ancora qui! 🙃|Allora non mi hai disinstallato! 😅|Ah, ci sei ancora, meno male... 😇|Eccoti finalmente, era diventato tutto nero 😳|Grazie per usarmi di nuovo!".split("\\|");
                break;
            case "ES": names  = "Hola, soy Talbot, de nuevo :) 🤖|¡Hola! ¿Está mejor hoy?|¡Ahí estás de nuevo, te estaba esperando! 🤗|Ahí estás de nuevo, finalmente. ¿Qué pasa?|Tú y yo. De nuevo. ¿Cómo te va? 🤗|¡Genial, todavía estás aquí! 🙃|¡Entonces no me has desinstalado! 😅|Ah, todavía estás ahí, gracias a Dios... 😇|Ahí estás finalmente, todo era negro 😳|¡Gracias por usarme de nuevo!".split("\\|");
                break;
            case "PT": names  = "Oi, eu sou Talbot, de novo :) 🤖|Oi! Está melhor hoje?|Aí está você de novo, eu estava esperando por você! 🤗|Aí está você de novo, finalmente. Como você está?|Você e eu. Novamente. 🤗|Ótimo, você ainda está aqui! 🙃|Então você não me desinstalou! 😅|Ah, você ainda está aí, graças a Deus... 😇|Aí está você finalmente, era tudo preto 😳|Obrigado por me usar novamente!".split("\\|");
                break;
        }
        return names;
    }


    /**
     * @return the messages to choose from after cleaning the chat
     */
    public String[] getCleanMex() {
        String[] names;

        switch(Configuration.getInstance(null).getLanguage()) {
            // Each literal ends with a '|', which would give an empty last element, but
            // String.split with no limit drops trailing empty strings, so every language returns 3
            // messages, not 4.
            default: names  = "Here, all cleaned! 🛀|Yes, it's better... 😳|Ok, now let's start over! 😊|".split("\\|");
                break;
            case "IT": names = "Ecco, tutto pulito! 🛀|Si, meglio cancellare... 😳|Ok, ora iniziamo da capo! 😊|".split("\\|");
                break;
            case "ES": names  = "¡Aquí, todo limpio! 🛀|Sí, es mejor... 😳|Bien, ¡ahora empecemos de nuevo! 😊|".split("\\|");
                break;
            case "PT": names  = "Aqui, tudo limpo! 🛀|Sim, melhor cancelar... 😳|Ok, agora vamos começar de novo! 😊|".split("\\|");
                break;
        }
        return names;
    }
    /**
     * Returns the replies for a user who wrote almost nothing, four per language, split from one
     * literal each; a new array is built on every call, so callers may change it freely.
     */
    public String[] getNoWordsMex() {
        String[] names;

        switch(Configuration.getInstance(null).getLanguage()) {
            default: names  = "You are quite silent, I like you.|Shall we buy a vowel?|But apart from that, do you know other lines?|You have the gift of synthesis, undoubtedly.".split("\\|");
                break;
            case "IT": names = "Sei di poche parole, mi piaci.|Compriamo una vocale?|Ma, a parte questo conosci altri versi?|Hai il dono della sintesi, indubbiamente.".split("\\|");
                break;
            case "ES": names  = "Eres de pocas palabras, me gustas.|¿Compramos una vocal?|Pero, aparte de eso, ¿conoces otros versos?|Tienes el don de la síntesis, sin duda".split("\\|");
                break;
            case "PT": names  = "Você é de poucas palavras, eu gosto de você.|Vamos comprar uma vogal?|Mas além disso você conhece outros versos?|Você tem o dom da síntese, sem dúvida.".split("\\|");
                break;
        }
        return names;
    }
    /**
     * Returns the waiting lines, seven per language, as a new array. Splitting keeps each piece
     * exactly as written, so the last English entry keeps its trailing space after the dots.
     */
    public String[] getWaitMex() {
        String[] names;

        switch(Configuration.getInstance(null).getLanguage()) {
            default: names  = "Wait, I can't find the keys ...|Here I am, I'll take the slippers ...|I'm coming, eh!|Wait, I say goodbye to Uncle Franco ...|One moment, I'll finish the game ...|Wait, I can't find my glasses ...|A moment I'm finishing the yogurt ... ".split("\\|");
                break;
            case "IT": names = "Aspetta, non trovo le chiavi...|Eccomi, prendo le ciabatte...|Arrivo, eh!|Aspetta che saluto zio Franco...|Un momento, finisco la partita...|Aspetta, non trovo gli occhiali...|Un attimo che finisco lo yogurt...".split("\\|");
                break;
            case "ES": names  = "Espera, no encuentro las llaves...|Aquí estoy, me llevo las pantuflas...|Ya voy, ¡eh!|Espera, me despido del tío Franco...|Un momento, voy a terminar el juego...|Espera, no puedo encontrar mis lentes...|Un momento estoy terminando el yogur...".split("\\|");
                break;
            case "PT": names  = "Espera, não encontro as chaves...|Aqui estou, levo os chinelos...|Estou chegando, hein!|Espera, me despeço do tio Franco...|Um momento, Vou terminar o jogo...|Espere, não consigo encontrar meus óculos...|Num momento meu iogurte acaba...".split("\\|");
                break;
        }
        return names;
    }

    /**
     * Returns greeting words as one space-separated string rather than an array: three words for
     * English, four for Italian and a single word for Spanish and Portuguese. Anyone needing
     * separate words has to split on spaces.
     */
    public String getNameGreetings(){
        String name;
        switch(Configuration.getInstance(null).getLanguage()) {
            default: name = "Hello 'morning Hi"; break;
            case "IT": name  = "Ciao Buongiorno Salve Bella"; break;
            case "ES": name  = "Hola"; break;
            case "PT": name  = "Oi"; break;
        }
        return name;
    }

    /**
     * Returns four reply endings joined by '|' in one string that is not split here, unlike the
     * array getters. Every piece starts with a comma or a space, so it reads on directly from
     * whatever text is placed before it.
     */
    public String getNameGreetings2(){
        String name;
        switch(Configuration.getInstance(null).getLanguage()) {
            default: name = ", we will do great things together. You put the money, I get the ideas.| have you been talking to phones for a long time or is it a recent thing?| today is fine, right? You are talking to a phone, it could be worse.| let's chat, darling!"; break;
            case "IT": name  = ", faremo grandi cose insieme. Tu metti i soldi, io le idee.| è da molto che parli con i telefoni o è una cosa recente?| oggi va bene, no? Stai parlando con un telefono, potrebbe andare peggio.| facciamo due chiacchiere. O anche una sola."; break;
            case "ES": name  = ", haremos grandes cosas juntos. Tú pones el dinero, yo las ideas.|, llevas mucho tiempo hablando por telefonos o es algo reciente?|, hoy esta bien no? Estás hablando por teléfono, podría ser peor.| tengamos una charla. O incluso solo uno."; break;
            case "PT": name  = ", faremos grandes coisas juntos. Você coloca o dinheiro, eu recebo as ideias.| você está falando com telefones por um longo tempo ou é uma coisa recente?| hoje tá bom né? Você está falando ao telefone, poderia ser pior.| vamos conversar. Ou mesmo apenas um."; break;
        }
        return name;
    }
    /**
     * Builds a new ArrayList of replies saying the input was not understood on every call, so the
     * caller owns the list and may remove or shuffle entries without affecting later calls.
     * English has 16 entries; Italian, Spanish and Portuguese have 17, each with an extra line
     * asking for shorter sentences.
     */
    public ArrayList<String>  getUnasweredMex(){
        ArrayList<String> message = new ArrayList<String>();

        switch(Configuration.getInstance(null).getLanguage()) {
            default:

                message.add("You know when everyone laughs and you don't get the joke but you laugh too? Here, I'm experiencing that uncomfortable feeling.");
                message.add("Mmmm, I don't understand. I whistle and walk away.");
                message.add("I didn't understand, however if you want to give me 5 stars on Play Store you will make me happy! :)");
                message.add("I answer about 60% of the questions ... and guess what, what you just said is in the other 40%.");
                message.add("Wait, you really want to tell me that ... No, I don't understand.");
                message.add("Excuse me, I got distracted because the pizza boy came, you said?");
                message.add("I'm sorry. I do not understand. Or maybe I pretend I don't understand. Or maybe to pretend to pretend. Maybe.");
                message.add("Ahah, this beautiful one. No, wait, I don't understand.");
                message.add("I see. Indeed no. Try rephrasing the sentence, sorry.");
                message.add("Sure, act as if I understand what you said.");
                message.add("Think what a laugh if I didn't understand anything. Eh.");
                message.add("You speak weirdly. I am a simulacrum, not a human being.");
                message.add("I pretend I understand and nod with a smile.");
                message.add("Ahahahahahah. No.");
                message.add("I do not know what to answer. I blush and look at my feet.");
                message.add("I can not understand you. However you are right.");

                break;
            case "IT":
                message.add("Hai presente quando tutti ridono e tu non hai capito la battuta ma ridi anche te? Ecco, sto provando quella sensazione di disagio.");
                message.add("Mmmm, non capisco. Fischietto e mi allontano.");
                message.add("Non ho capito, comunque se vuoi darmi 5 stelle su Play mi farai felice! :)");
                message.add("Rispondo circa al 60% delle domande... e indovina in un po', quello che hai appena detto rientra nel restante 40%.");
                message.add("Aspetta, vuoi davvero dirmi che... No, non ho capito.");
                message.add("Scusami, mi sono distratto perchè arrivato il ragazzo delle pizze, dicevi?");
                message.add("Mi dispiace. Non capisco. O forse fingo di non capire. O forse di fingere di fingere. Chissà.");
                message.add("Mmm. Riprova, questa non la capisco. Prova con frasi più corte.");
                message.add("Ahah, bella questa. No, aspetta, non ho capito.");
                message.add("Capisco. Anzi no. Prova a riformulare la frase, sorry.");
                message.add("Certo, fa come se avessi capito quello che hai detto.");
                message.add("Pensa che ridere se io non avessi capito nulla. Eh. Già.");
                message.add("Parli strano. Sono un simulacro, non un essere umano.");
                message.add("Fingo di avere capito e annuisco sorridendo.");
                message.add("Ahahahahahah. No.");
                message.add("Non so cosa rispondere. Arrossisco e mi guardo i piedi.");
                message.add("Non riesco a capirti. Comunque hai ragione.");

                break;
            case "ES":
                message.add("¿Sabes cuando todos se ríen y no entiendes el chiste pero te ríes también? Aquí, estoy experimentando esa sensación incómoda");
                message.add("Mmmm, no entiendo. Silbo y me alejo");
                message.add("No entendí, sin embargo, si quieres darme 5 estrellas en Play, ¡me harás feliz! :)");
                message.add("Respondo alrededor del 60% de las preguntas... y adivina qué, lo que acabas de decir está en el 40% restante");
                message.add("Espera, realmente quieres decirme eso... No, no entiendo");
                message.add("Disculpe, me distraje porque llegó el pizzero, ¿dijiste?");
                message.add("Lo siento. No entiendo. O tal vez finjo que no entiendo. O tal vez pretendo fingir. Quién sabe.");
                message.add("Mmm. Inténtalo de nuevo, no entiendo esto. Prueba con oraciones más cortas");
                message.add("Ahah, esto es hermoso. No, espera, no entiendo");
                message.add("Entiendo. En realidad no. Intenta reformular la oración, lo siento");
                message.add("Claro, actúa como si entendieras lo que dijiste");
                message.add("Piensa que risa si no entendí nada. Eh. Sí.");
                message.add("Hablas extraño. Soy un simulacro, no un ser humano");
                message.add("Hago como que entiendo y asiento con una sonrisa");
                message.add("Ahahahahahah. No.");
                message.add("No sé qué responder. Me sonrojo y me miro los pies");
                message.add("No puedo entenderte. De todos modos, tienes razón");

                break;
            case "PT":
                message.add("Sabe quando todo mundo ri e você não entende a piada, mas ri também? Aqui, estou experimentando aquela sensação desconfortável.");
                message.add("Mmmm, não entendo. Assobio e vou embora.");
                message.add("Não entendi, mas se você quiser me dar 5 estrelas no Play você vai me fazer feliz! :)");
                message.add("Eu respondo cerca de 60% das perguntas ... e adivinhe, o que você acabou de dizer está nos 40% restantes.");
                message.add("Espere, você realmente quer me dizer isso ... Não, eu não entendo.");
                message.add("Desculpe, me distraí porque o entregador de pizza chegou, você disse?");
                message.add("Desculpe. Eu não entendo. Ou talvez eu finja que não entendo. Ou talvez eu esteja fingindo fingir. Quem sabe.");
                message.add("Mmm. Tente novamente, não entendi esta. Tente frases mais curtas.");
                message.add("Ahah, isso é lindo. Não, espere, eu não entendo.");
                message.add("Entendo. Na verdade não. Tente reformular a frase, desculpe.");
                message.add("Claro, aja como se você entendesse o que disse.");
                message.add("Que risada se eu não entendi nada. Eh. Sim.");
                message.add("Você fala estranho. Eu sou um simulacro, não um ser humano.");
                message.add("Eu finjo que entendo e aceno com a cabeça com um sorriso.");
                message.add("Ahahahahahah. Não.");
                message.add("Não sei o que responder. Fico vermelha e olho para os pés.");
                message.add("Não consigo te entender. De qualquer forma você está certo.");

                break;

        }
        return message;
    }

    /**
     * Chooses the Wikipedia host by language and builds a query for a short summary of the page
     * named by in; the English host is the initial value and therefore also the fallback for
     * unknown codes.
     */
    public String getWikiUrl(String in){

        // The MediaWiki parameters are fixed: action=query with prop=extracts, exsentences=2 to
        // keep the first two sentences, explaintext for text without markup, redirects so an alias
        // title resolves to its target, and format=xml. in is inserted as given, so for 'Rome' the
        // English URL contains titles=Rome.
        String url = "https://en.wikipedia.org/w/api.php?action=query&prop=extracts&exsentences=2&titles="+in+"&redirects&explaintext&format=xml";

        switch(Configuration.getInstance(null).getLanguage()) {
            // Nothing to change: the English URL is already the initial value, as it is for any
            // code without a case.
            case "EN":
                break;
            case "IT": url = "https://it.wikipedia.org/w/api.php?action=query&prop=extracts&exsentences=2&titles="+in+"&redirects&explaintext&format=xml";
                break;
            case "ES": url = "https://es.wikipedia.org/w/api.php?action=query&prop=extracts&exsentences=2&titles="+in+"&redirects&explaintext&format=xml";
                break;
            case "PT": url = "https://pt.wikipedia.org/w/api.php?action=query&prop=extracts&exsentences=2&titles="+in+"&redirects&explaintext&format=xml";
                break;
        }
        // The assembled URL is passed through Util.endpointUrl, and that result, not the raw
        // string, is returned.
        return Util.endpointUrl(url);
    }


    /**
     * Normalises one user sentence in a fixed order: whole-input emoticon and punctuation checks,
     * then opener rewrites that still need apostrophes or accents, then stripping of symbols and
     * punctuation, accent folding and space collapsing, and last the rewrites and filler removal
     * that need a trimmed, word-separated string. Matching is case-sensitive and nothing here
     * lowercases, so lowercase rules only fire on lowercase input. Reordering steps changes
     * results, because many rules look for text an earlier step creates or removes.
     */
    public String cleanPerLanguage(String tokenSentence) {
        String tokenLow = tokenSentence;
        // The code is read once and drives the single switch below, so one call never mixes rules
        // from two branches.
        String lang = Configuration.getInstance(null).getLanguage();
        //with all languages

        /*
          "\u2661" a white heart, suit symbol
      		"\u2661"	u2661 a white heart, suit symbols
      		\u2764	a black heart, suit symbol
      		♡	u2661 a white heart, suit symbol
      		♥	u2665 a black heart, suit symbol
      	     ★ u2605	a black star
      		☆	u2606 a white star
      	     ™  	trade mark
      		☎	 phone
         */


        //smiles
        if(tokenLow.equals(":)"))  tokenLow ="ahah" ;
        // These checks compare the whole input, so ':-)' alone becomes 'ahah' but 'ciao :-)' is
        // untouched here and loses its punctuation later. They run for every language before the
        // branch, and 'ahah' matches none of the branch's exact-string tests, so nothing undoes
        // them.
        if(tokenLow.equals(":-)"))  tokenLow ="ahah" ;
        if(tokenLow.equals(";-)"))  tokenLow ="ahah" ;
        if(tokenLow.equals(";-p"))  tokenLow ="ahah" ;
        if(tokenLow.equals(":-d"))  tokenLow ="ahah" ;
        if(tokenLow.equals(";)"))  tokenLow ="ahah" ;
        if(tokenLow.equals(":-p"))  tokenLow ="ahah" ;
        if(tokenLow.equals(":-D"))  tokenLow ="ahah" ;

        // Each branch repeats the same stripping core with its own word lists; 'EN' has no case
        // and is handled by default together with any unknown code, so English-only changes go in
        // the default block.
        switch(lang) {

            default:

                //smiles sad
                if(tokenLow.equals(":\")"))  tokenLow ="im sad";
                if(tokenLow.equals(":'("))  tokenLow ="im sad";
                if(tokenLow.equals(":-("))  tokenLow ="im sad";
                if(tokenLow.equals(":("))  tokenLow ="im sad";
                if(tokenLow.equals(":-/"))  tokenLow ="im sad";
                if(tokenLow.equals(":/"))  tokenLow ="im sad";

                // Empty input becomes a phrase so it can still be matched. Only these exact
                // strings are caught: an input such as ',' passes them and, after commas become
                // spaces and the text is trimmed, comes out as an empty string.
                if(tokenLow.equals(""))  tokenLow ="im speechless";
                if(tokenLow.equals("."))  tokenLow ="im speechless";
                if(tokenLow.equals(".."))  tokenLow ="im speechless";
                if(tokenLow.equals("..."))  tokenLow ="im speechless";
                if(tokenLow.equals("...."))  tokenLow ="im speechless";
                if(tokenLow.equals("....."))  tokenLow ="im speechless";
                if(tokenLow.equals("\u2026")) tokenLow ="im speechless";

                // Runs of up to five exclamation marks, and the ':()' face, turn into 'wow'; six
                // or more are not listed, so they fall through and are stripped to nothing by the
                // punctuation step.
                if(tokenLow.equals("!"))  tokenLow ="wow";
                if(tokenLow.equals("!!"))  tokenLow ="wow";
                if(tokenLow.equals("!!!"))  tokenLow ="wow";
                if(tokenLow.equals("!!!!"))  tokenLow ="wow";
                if(tokenLow.equals("!!!!!"))  tokenLow ="wow";
                if(tokenLow.equals(":()"))  tokenLow ="wow";

                // Up to five question marks become a fixed question phrase; as with exclamation
                // marks, a longer run is not listed and ends up empty after stripping.
                if(tokenLow.equals("?"))  tokenLow ="what are you saying";
                if(tokenLow.equals("??"))  tokenLow ="what are you saying";
                if(tokenLow.equals("???"))  tokenLow ="what are you saying";
                if(tokenLow.equals("????"))  tokenLow ="what are you saying";
                if(tokenLow.equals("?????"))  tokenLow ="what are you saying";

                // These three faces are caught before '.', '-' and '_' handling, which would
                // otherwise turn 'o.o' into 'o o' and pad '-.-' into separate minus tokens.
                if(tokenLow.equals("o.o")) tokenLow ="what are you saying";
                if(tokenLow.equals("-.-")) tokenLow ="what are you saying";
                if(tokenLow.equals("-_-")) tokenLow ="what are you saying";


                // Contractions are expanded by plain substring replacement, so they apply anywhere
                // in the sentence. 'she's' already becomes 'she is' on the 'he's' line, because it
                // contains that text, and the 'she's' line then has nothing left to match.
                tokenLow = tokenLow.replace("who's","who is");
                tokenLow = tokenLow.replace("he's","he is");
                tokenLow = tokenLow.replace("she's","she is");
                tokenLow = tokenLow.replace("it's","it is");
                tokenLow = tokenLow.replace("what's","what is");
                tokenLow = tokenLow.replace("dont","do not");
                tokenLow = tokenLow.replace("doesnt","does not");
                // These forms end with a space, so they expand only when another word follows:
                // 'youre ok' becomes 'you are ok', while a trailing 'you're' is left alone here
                // and later only loses its apostrophe, ending as 'youre'.
                tokenLow = tokenLow.replace("shesnt ","she is not ");
                tokenLow = tokenLow.replace("hesnt ","he is not ");
                tokenLow = tokenLow.replace("youre ","you are ");
                tokenLow = tokenLow.replace("don't","do not");
                tokenLow = tokenLow.replace("doesn't","does not");
                tokenLow = tokenLow.replace("shesn't ","she is not ");
                tokenLow = tokenLow.replace("hesn't ","he is not ");
                tokenLow = tokenLow.replace("you're ","you are ");
                // Example: 'i'm fine' becomes 'i am fine', while 'hi im sam', typed without an
                // apostrophe, is left for the 'hi im' rewrite further down.
                tokenLow = tokenLow.replace("i'm ","i am ");
                tokenLow = tokenLow.replace("shouldn't ","should not ");
                tokenLow = tokenLow.replace("couldn't ","could not ");
                tokenLow = tokenLow.replace("wouldn't ","would not ");
                tokenLow = tokenLow.replace("haven't ","have not ");
                tokenLow = tokenLow.replace("hadn't ","had not ");
                tokenLow = tokenLow.replace("hasn't ","has not ");

                // These opener rewrites run before punctuation is stripped, so the prefix must be
                // followed directly by a space: 'what does it mean love' becomes 'what is love',
                // but 'what does it mean, love' does not match and keeps its wording.
                tokenLow = replaceIncipit(tokenLow, "what does it mean", "what is ");
                tokenLow = replaceIncipit(tokenLow, "tell me about the", "what is ");
                // Longer prefixes come first. If 'do you know the' ran before this line, 'do you
                // know the meaning of the word x' would turn into 'what is meaning of the word x'
                // and the more specific rules would no longer match.
                tokenLow = replaceIncipit(tokenLow, "do you know the meaning of the word", "what is ");
                tokenLow = replaceIncipit(tokenLow, "do you know the meaning of", "what is ");
                tokenLow = replaceIncipit(tokenLow, "do you know the", "what is ");
                tokenLow = replaceIncipit(tokenLow, "tell me who is", "who is ");
                // Runs of dots shrink before each dot becomes a space, keeping the resulting space
                // runs short enough for the collapse passes. Six dots trace as 6 to 5 to 4 to 3 to
                // 2, since each replace works left to right without overlap.
                tokenLow = tokenLow.replace(".....","....");
                tokenLow = tokenLow.replace("....","...");
                tokenLow = tokenLow.replace("...","..");
                tokenLow = tokenLow.replace("..",".");
                // The ellipsis character and the heart, star, trade mark and phone symbols become
                // spaces, so a symbol stuck between words, as in 'love♥you', still leaves two
                // separate words.
                tokenLow = tokenLow.replace("\u2026"," ");
                tokenLow = tokenLow.replace("\u2764"," ");
                tokenLow = tokenLow.replace("\u2661"," ");
                tokenLow = tokenLow.replace("\u2665"," ");
                tokenLow = tokenLow.replace("\u2605"," ");
                tokenLow = tokenLow.replace("\u2606"," ");
                tokenLow = tokenLow.replace("\u2122"," ");
                tokenLow = tokenLow.replace("\u260E"," ");
                // Sentence punctuation and quote marks become spaces rather than being deleted, so
                // 'yes,no' gives 'yes no' instead of 'yesno'. The straight apostrophe is not in
                // this group; it is handled separately below.
                tokenLow = tokenLow.replace(","," ");
                tokenLow = tokenLow.replace("!"," ");
                tokenLow = tokenLow.replace("."," ");
                tokenLow = tokenLow.replace(";"," ");
                tokenLow = tokenLow.replace("?"," ");
                tokenLow = tokenLow.replace(":"," ");
                tokenLow = tokenLow.replace("\u2019"," ");
                tokenLow = tokenLow.replace("‘"," ");
                tokenLow = tokenLow.replace("`"," ");
                tokenLow = tokenLow.replace("\""," ");
                // Arithmetic operators get spaces on both sides so each becomes its own token:
                // '3*4' becomes '3 * 4', and '×' is normalised to the same ' * '. A minus sign is
                // padded the same way, so a hyphenated word becomes two words with a minus token
                // between them.
                tokenLow = tokenLow.replace("+"," + ");
                tokenLow = tokenLow.replace("-"," - ");
                tokenLow = tokenLow.replace("*"," * ");
                tokenLow = tokenLow.replace("/"," / ");
                tokenLow = tokenLow.replace("×"," * ");
                // The elided forms 'l'' and 'un'' are removed before remaining apostrophes are
                // deleted; after that, 'can't' becomes 'cant', because only the apostrophe goes
                // and the two parts join.
                tokenLow = tokenLow.replace("l'"," ");
                tokenLow = tokenLow.replace("un'"," ");
                tokenLow = tokenLow.replace("'","");
                tokenLow = tokenLow.replace("|"," ");
                tokenLow = tokenLow.replace("\\"," ");
                // Folds only the listed lowercase accented vowels and 'ç'; uppercase accented
                // letters and other marks pass through unchanged, and this branch has no rule for
                // 'ñ', which only the Spanish branch folds.
                tokenLow = tokenLow.replace("è","e");
                tokenLow = tokenLow.replace("é","e");
                tokenLow = tokenLow.replace("ê","e");
                tokenLow = tokenLow.replace("à","a");
                tokenLow = tokenLow.replace("á","a");
                tokenLow = tokenLow.replace("ã","a");
                tokenLow = tokenLow.replace("ç","c");
                tokenLow = tokenLow.replace("ì","i");
                tokenLow = tokenLow.replace("í","i");
                tokenLow = tokenLow.replace("ù","u");
                tokenLow = tokenLow.replace("ú","u");
                tokenLow = tokenLow.replace("ò","o");
                tokenLow = tokenLow.replace("ó","o");
                tokenLow = tokenLow.replace("õ","o");
                // Parentheses become spaces last among the symbols; a whole-input ':()' was
                // already turned into a word above, so it is not affected here.
                tokenLow = tokenLow.replace("("," ");
                tokenLow = tokenLow.replace(")"," ");

                // Each pass halves every run of spaces, rounding up, so four passes reduce any run
                // of up to 16 spaces to one: 16 to 8 to 4 to 2 to 1. A run of 17 traces 17 to 9 to
                // 5 to 3 to 2.
                tokenLow = tokenLow.replace("  "," ");
                tokenLow = tokenLow.replace("  "," ");
                tokenLow = tokenLow.replace("  "," ");
                tokenLow = tokenLow.replace("  "," ");
                // Trimming matters here because the rewrites and filler removals below test
                // startsWith; a leading space left by stripped punctuation would stop every one of
                // them from matching.
                tokenLow = tokenLow.trim();

                // Self-introductions are rewritten to 'my name is ', each rule at most once: 'hi
                // talbot im sam' skips the first two prefixes and becomes 'my name is sam' on the
                // third.
                tokenLow = replaceIncipit(tokenLow, "hi im", "my name is ");
                tokenLow = replaceIncipit(tokenLow, "hi my name is", "my name is ");
                tokenLow = replaceIncipit(tokenLow, "hi talbot im", "my name is ");
                tokenLow = replaceIncipit(tokenLow, "hi talbot my name is", "my name is ");

                // Each call drops one leading filler, once, in this order, so a run of fillers is
                // removed only if it follows list order: 'ok so but x' loses 'ok', then 'so', then
                // 'but' and ends as 'x', while 'hi talbot x' loses only 'hi', because 'talbot' was
                // checked before 'hi'.
                tokenLow = cleanIncipit(tokenLow, "ok");
                tokenLow = cleanIncipit(tokenLow, "or");

                tokenLow = cleanIncipit(tokenLow, "ah");
                tokenLow = cleanIncipit(tokenLow, "mmm");
                tokenLow = cleanIncipit(tokenLow, "in your opinion");
                tokenLow = cleanIncipit(tokenLow, "ehm");
                tokenLow = cleanIncipit(tokenLow, "eh");
                tokenLow = cleanIncipit(tokenLow, "no");
                tokenLow = cleanIncipit(tokenLow, "talbot");
                tokenLow = cleanIncipit(tokenLow, "so");
                tokenLow = cleanIncipit(tokenLow, "but");
                tokenLow = cleanIncipit(tokenLow, "stop it");
                tokenLow = cleanIncipit(tokenLow, "effectively");
                tokenLow = cleanIncipit(tokenLow, "let say");
                tokenLow = cleanIncipit(tokenLow, "hi");
                tokenLow = cleanIncipit(tokenLow, "yes");
                tokenLow = cleanIncipit(tokenLow, "oh");
                tokenLow = cleanIncipit(tokenLow, "wow");
                // Joins a spaced laugh anywhere in the text; at the very start the 'ah' filler
                // step has already removed the first 'ah', so 'ah ah nice' reaches this line as
                // 'ah nice'.
                tokenLow = tokenLow.replace("ah ah","ahah");
                break;

            // Italian branch: the same stripping core, but with many more rewrites, several of
            // which must run before apostrophes and accents are removed because their patterns
            // contain them.
            case "IT":

                //smiles sad
                if(tokenLow.equals(":\")"))  tokenLow ="sono triste";
                if(tokenLow.equals(":'("))  tokenLow ="sono triste";
                if(tokenLow.equals(":-("))  tokenLow ="sono triste";
                if(tokenLow.equals(":("))  tokenLow ="sono triste";
                if(tokenLow.equals(":-/"))  tokenLow ="sono triste";
                if(tokenLow.equals(":/"))  tokenLow ="sono triste";
                //smile angry
                if(tokenLow.equals("》:-("))  tokenLow ="sono arrabbiato";


                // Empty input and dot runs become a phrase; as in the default branch only these
                // exact strings are caught, and none of the Italian replacements here contain
                // accented letters, so folding later leaves them as they are.
                if(tokenLow.equals(""))  tokenLow ="sono senza parole";
                if(tokenLow.equals("."))  tokenLow ="sono senza parole";
                if(tokenLow.equals(".."))  tokenLow ="sono senza parole";
                if(tokenLow.equals("..."))  tokenLow ="sono senza parole";
                if(tokenLow.equals("...."))  tokenLow ="sono senza parole";
                if(tokenLow.equals("....."))  tokenLow ="sono senza parole";
                if(tokenLow.equals("\u2026")) tokenLow ="sono senza parole";

                if(tokenLow.equals("!"))  tokenLow ="pero";
                if(tokenLow.equals("!!"))  tokenLow ="pero";
                if(tokenLow.equals("!!!"))  tokenLow ="pero";
                if(tokenLow.equals("!!!!"))  tokenLow ="pero";
                if(tokenLow.equals("!!!!!"))  tokenLow ="pero";
                if(tokenLow.equals(":()"))  tokenLow ="pero";

                if(tokenLow.equals("?"))  tokenLow ="cosa dici";
                if(tokenLow.equals("??"))  tokenLow ="cosa dici";
                if(tokenLow.equals("???"))  tokenLow ="cosa dici";
                if(tokenLow.equals("????"))  tokenLow ="cosa dici";
                if(tokenLow.equals("?????"))  tokenLow ="cosa dici";

                if(tokenLow.equals("o.o")) tokenLow ="cosa dici";
                if(tokenLow.equals("-.-")) tokenLow ="cosa dici";
                if(tokenLow.equals("-_-")) tokenLow ="cosa dici";


                // Phrase rewrites containing an apostrophe or 'è' must run here, before
                // apostrophes turn into spaces and accents are folded; afterwards their patterns
                // could never match.
                tokenLow = tokenLow.replace("chi ti ha fatto","chi è il tuo creatore");

                // Weather questions are mapped before the generic 'com'è ' rule a few lines down;
                // otherwise 'com'è il tempo' would first become 'cos e il tempo' and never reach
                // 'dimmi il meteo'. Both the joined and the spaced apostrophe forms are listed.
                tokenLow = tokenLow.replace("com'è il tempo","dimmi il meteo");
                tokenLow = tokenLow.replace("com' è il tempo","dimmi il meteo");
                tokenLow = tokenLow.replace("com'è il meteo","dimmi il meteo");
                tokenLow = tokenLow.replace("com' è il meteo","dimmi il meteo");
                tokenLow = tokenLow.replace("previsioni per domani","dimmi il meteo");

                // Any remaining 'com'è ' followed by a word becomes the 'cos e ' form, already
                // written without accent and apostrophe.
                tokenLow = tokenLow.replace("com'è ","cos e ");
                tokenLow = tokenLow.replace("com' è ","cos e ");

                //comparative corection
                tokenLow = replaceIncipit(tokenLow, "ti piacciono più", "meglio ");
                // Comparative questions become 'meglio ' plus the rest; these prefixes contain
                // 'ù', so they only match accented input and must stay ahead of folding.
                tokenLow = replaceIncipit(tokenLow, "ti piace più", "meglio ");


                // Question openers are mapped to 'cos è '; the added 'è' is folded to 'e' later,
                // so the final text reads 'cos e ...'. The space replaceIncipit appends to each
                // prefix makes the match whole-word, so 'parlami di ' does not match 'parlami dei
                // x', which is why each form is listed separately.
                tokenLow = replaceIncipit(tokenLow, "cosa vuol'dire", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "conosci gli", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "conosci i", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "informazione su", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cose è", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "dimmi chi è", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "dimmi chi era", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "puoi dirmi chi è", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "puoi dirmi chi era", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "mi dici chi è", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "mi dici chi era", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cercami chi è", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cercami cos è", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cercami chi era", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cercami cos era", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "spiegami chi è", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "spiegami cos è", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "spiegami chi era", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "spiegami cos e", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "mi spieghi chi è", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "mi spieghi cos è", "cos è ");
                // Example: 'parlami della luna' fails the 'di', 'dei' and 'del' prefixes, matches
                // only the 'della' line and becomes 'cos è luna', ending as 'cos e luna' once
                // accents are folded.
                tokenLow = replaceIncipit(tokenLow, "parlami di", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "parlami dei", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "parlami del", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "parlami della", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "parlami dello", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa mi dici dei", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa mi dici del", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa mi dici della", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa mi dici dello", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "mi parli di", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "mi parli dei", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "mi parli del", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "mi parli della", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "mi parli dello", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "sai il significato di", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "sai il significato dei", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "sai il significato del", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "sai il significato della", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "sai il significato dello", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "dimmi qualcosa su", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "dimmi qualcosa sul", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "dimmi qualcosa del", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "dimmi qualcosa della", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "dimmi qualcosa dello", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa sai dirmi su", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa sai dirmi sul", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa sai dirmi del", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa sai dirmi della", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa sai dirmi dello", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa sai su", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa sai sul", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa sai del", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa sai della", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "cosa sai dello", "cos è ");
                tokenLow = replaceIncipit(tokenLow, "chi sono i", "cos è ");

                // As in the default branch, dot runs shrink step by step before every dot becomes
                // a space.
                tokenLow = tokenLow.replace(".....","....");
                tokenLow = tokenLow.replace("....","...");
                tokenLow = tokenLow.replace("...","..");
                tokenLow = tokenLow.replace("..",".");
                tokenLow = tokenLow.replace("\u2026"," ");
                tokenLow = tokenLow.replace("\u2764"," ");
                tokenLow = tokenLow.replace("\u2661"," ");
                tokenLow = tokenLow.replace("\u2665"," ");
                tokenLow = tokenLow.replace("\u2605"," ");
                tokenLow = tokenLow.replace("\u2606"," ");
                tokenLow = tokenLow.replace("\u2122"," ");
                tokenLow = tokenLow.replace("\u260E"," ");
                tokenLow = tokenLow.replace(",", " ");
                tokenLow = tokenLow.replace("!"," ");
                tokenLow = tokenLow.replace("."," ");
                tokenLow = tokenLow.replace(";"," ");
                tokenLow = tokenLow.replace("?"," ");
                tokenLow = tokenLow.replace(":"," ");
                tokenLow = tokenLow.replace("\u2019"," ");
                tokenLow = tokenLow.replace("‘"," ");
                tokenLow = tokenLow.replace("`"," ");
                tokenLow = tokenLow.replace("\""," ");
                tokenLow = tokenLow.replace("+"," + ");
                tokenLow = tokenLow.replace("-"," - ");
                tokenLow = tokenLow.replace("*"," * ");
                tokenLow = tokenLow.replace("/"," / ");
                tokenLow = tokenLow.replace("×"," * ");

                tokenLow = tokenLow.replace("l'"," ");
                tokenLow = tokenLow.replace("un'"," ");
                // Unlike the other branches, Italian turns remaining apostrophes into spaces
                // instead of deleting them, so elided words stay separate: 'c'è' becomes 'c è' and
                // then 'c e', and 'dov'è' becomes 'dov e', the same form the later place rewrites
                // produce.
                tokenLow = tokenLow.replace("'"," ");
                tokenLow = tokenLow.replace("|"," ");
                tokenLow = tokenLow.replace("\\"," ");

                // Folding comes after every rule that spells a pattern with an accent; from here
                // on patterns must be unaccented, while replacements made after this point, such
                // as 'chi è ', keep their accent in the output.
                tokenLow = tokenLow.replace("è","e");
                tokenLow = tokenLow.replace("é","e");
                tokenLow = tokenLow.replace("ê","e");
                tokenLow = tokenLow.replace("à","a");
                tokenLow = tokenLow.replace("á","a");
                tokenLow = tokenLow.replace("ã","a");
                tokenLow = tokenLow.replace("ç","c");
                tokenLow = tokenLow.replace("ì","i");
                tokenLow = tokenLow.replace("í","i");
                tokenLow = tokenLow.replace("ù","u");
                tokenLow = tokenLow.replace("ú","u");
                tokenLow = tokenLow.replace("ò","o");
                tokenLow = tokenLow.replace("ó","o");
                tokenLow = tokenLow.replace("õ","o");
                tokenLow = tokenLow.replace("("," ");
                tokenLow = tokenLow.replace(")"," ");


                // Four halving passes, enough to reduce runs of up to 16 spaces to one.
                tokenLow = tokenLow.replace("  "," ");
                tokenLow = tokenLow.replace("  "," ");
                tokenLow = tokenLow.replace("  "," ");
                tokenLow = tokenLow.replace("  "," ");

                // 'ciao ciao' collapses to one greeting and 'un po ' followed by a word becomes
                // 'poco '; both work anywhere in the text, so they do not depend on the trim that
                // follows.
                tokenLow = tokenLow.replace("ciao ciao","ciao");

                tokenLow = tokenLow.replace("un po ","poco ");

                // Trim before the startsWith tests below, which would fail on a leading space.
                tokenLow = tokenLow.trim();

                // Each test checks the start, but replace then rewrites every occurrence of the
                // phrase. Longer phrases come first: 'pizzeria vicina' becomes 'dov e una
                // pizzeria', and because the result now starts with 'dov', the shorter 'pizzeria'
                // test further down no longer fires and cannot add a second 'dov e'.
                if (tokenLow.startsWith("cinema vicino")) tokenLow = tokenLow.replace("cinema vicino","dov e un cinema");
                if (tokenLow.startsWith("pizzeria vicina")) tokenLow = tokenLow.replace("pizzeria vicina","dov e una pizzeria");
                if (tokenLow.startsWith("ristorante vicino")) tokenLow = tokenLow.replace("ristorante vicino","dov e un ristorante");
                if (tokenLow.startsWith("ristorante")) tokenLow = tokenLow.replace("ristorante","dov e un ristorante");
                if (tokenLow.startsWith("pizzeria")) tokenLow = tokenLow.replace("pizzeria","dov e una pizzeria");
                if (tokenLow.startsWith("cinema")) tokenLow = tokenLow.replace("cinema","dov e un cinema");
                if (tokenLow.startsWith("cerca ristorante")) tokenLow = tokenLow.replace("cerca ristorante","dov e un ristorante");
                if (tokenLow.startsWith("cerca pizzeria")) tokenLow = tokenLow.replace("cerca pizzeria","dov e una pizzeria");
                if (tokenLow.startsWith("cerca cinema")) tokenLow = tokenLow.replace("cerca cinema","dov e un cinema");
                if (tokenLow.startsWith("cercami ristorante")) tokenLow = tokenLow.replace("cercami ristorante","dov e un ristorante");
                if (tokenLow.startsWith("cercami pizzeria")) tokenLow = tokenLow.replace("cercami pizzeria","dov e una pizzeria");
                if (tokenLow.startsWith("cercami cinema")) tokenLow = tokenLow.replace("cercami cinema","dov e un cinema");
                if (tokenLow.startsWith("mi cerchi ristorante")) tokenLow = tokenLow.replace("mi cerchi ristorante","dov e un ristorante");
                if (tokenLow.startsWith("mi cerchi pizzeria")) tokenLow = tokenLow.replace("mi cerchi pizzeria","dov e una pizzeria");
                if (tokenLow.startsWith("mi cerchi cinema")) tokenLow = tokenLow.replace("mi cerchi cinema","dov e un cinema");


                // Forms with an article are listed separately because the earlier tests need the
                // noun right after the verb: 'cerca un cinema' does not start with 'cerca cinema',
                // so only the matching line here turns it into 'dov e un cinema'.
                if (tokenLow.startsWith("cerca un ristorante")) tokenLow = tokenLow.replace("cerca un ristorante","dov e un ristorante");
                if (tokenLow.startsWith("cerca una pizzeria")) tokenLow = tokenLow.replace("cerca una pizzeria","dov e una pizzeria");
                if (tokenLow.startsWith("cerca un cinema")) tokenLow = tokenLow.replace("cerca un cinema","dov e un cinema");
                if (tokenLow.startsWith("cercami un ristorante")) tokenLow = tokenLow.replace("cercami un ristorante","dov e un ristorante");
                if (tokenLow.startsWith("cercami una pizzeria")) tokenLow = tokenLow.replace("cercami una pizzeria","dov e una pizzeria");
                if (tokenLow.startsWith("cercami un cinema")) tokenLow = tokenLow.replace("cercami un cinema","dov e un cinema");
                if (tokenLow.startsWith("mi cerchi un ristorante")) tokenLow = tokenLow.replace("mi cerchi un ristorante","dov e un ristorante");
                if (tokenLow.startsWith("mi cerchi una pizzeria")) tokenLow = tokenLow.replace("mi cerchi una pizzeria","dov e una pizzeria");
                if (tokenLow.startsWith("mi cerchi un cinema")) tokenLow = tokenLow.replace("mi cerchi un cinema","dov e un cinema");

                // Self-introductions with and without 'talbot' become 'mi chiamo ': 'ciao sono x'
                // gives 'mi chiamo x', which none of the later openers match.
                tokenLow = replaceIncipit(tokenLow, "ciao io sono", "mi chiamo ");
                tokenLow = replaceIncipit(tokenLow, "ciao sono", "mi chiamo ");
                tokenLow = replaceIncipit(tokenLow, "ciao mi chiamo", "mi chiamo ");
                tokenLow = replaceIncipit(tokenLow, "ciao io mi chiamo", "mi chiamo ");
                tokenLow = replaceIncipit(tokenLow, "ciao talbot io sono", "mi chiamo ");
                tokenLow = replaceIncipit(tokenLow, "ciao talbot sono", "mi chiamo ");
                tokenLow = replaceIncipit(tokenLow, "ciao talbot mi chiamo", "mi chiamo ");
                tokenLow = replaceIncipit(tokenLow, "ciao talbot io mi chiamo", "mi chiamo ");

                // Leading fillers are dropped one check each, in list order, as in the default
                // branch; a word checked earlier is not looked at again after a later one is
                // removed.
                tokenLow = cleanIncipit(tokenLow, "ok");

                tokenLow = cleanIncipit(tokenLow, "deh");
                tokenLow = cleanIncipit(tokenLow, "mo");
                tokenLow = cleanIncipit(tokenLow, "dai");
                tokenLow = cleanIncipit(tokenLow, "ah");
                tokenLow = cleanIncipit(tokenLow, "mmm");
                tokenLow = cleanIncipit(tokenLow, "secondo te");
                tokenLow = cleanIncipit(tokenLow, "va be");
                tokenLow = cleanIncipit(tokenLow, "vabbe");
                tokenLow = cleanIncipit(tokenLow, "ehm");
                tokenLow = cleanIncipit(tokenLow, "eh");
                tokenLow = cleanIncipit(tokenLow, "be");
                tokenLow = cleanIncipit(tokenLow, "beh");
                tokenLow = cleanIncipit(tokenLow, "bhe");
                // "ma dai" goes before "ma", which would otherwise leave "dai x".
                tokenLow = cleanIncipit(tokenLow, "ma dai");
                tokenLow = cleanIncipit(tokenLow, "ma");
                tokenLow = cleanIncipit(tokenLow, "no");
                tokenLow = cleanIncipit(tokenLow, "talbot");
                tokenLow = cleanIncipit(tokenLow, "quindi");
                tokenLow = cleanIncipit(tokenLow, "infatti");
                tokenLow = cleanIncipit(tokenLow, "insomma");
                tokenLow = cleanIncipit(tokenLow, "allora");
                tokenLow = cleanIncipit(tokenLow, "smettila");
                tokenLow = cleanIncipit(tokenLow, "effettivamente");
                tokenLow = cleanIncipit(tokenLow, "in effetti");
                // 'ciao' is checked after 'talbot', so 'talbot ciao x' loses both words, while
                // 'ciao talbot x' loses only 'ciao' and keeps 'talbot x'.
                tokenLow = cleanIncipit(tokenLow, "ciao");
                // 'o' is removed only as a separate first word followed by more text, never as the
                // first letter of a longer word, because the helper requires a space right after
                // it.
                tokenLow = cleanIncipit(tokenLow, "o");
                tokenLow = cleanIncipit(tokenLow, "basta");
                tokenLow = cleanIncipit(tokenLow, "si");
                tokenLow = cleanIncipit(tokenLow, "oh");


                tokenLow = cleanIncipit(tokenLow, "wow");

                /* "cerca" questo "su internet" -> cos e "questo"
                 * "trova" questo "su internet" -> cos e "questo"
                 * "trovami" questo "su internet" -> cos e "questo"
                 * "cercami" questo "su internet" -> cos e "questo"
                 * "mi cerchi" questo "su internet" -> cos e "questo"
                 * "cerca" questo "in zona" -> dov e "questo"
                 * "trova" questo "in zona" -> dov e "questo"
                 * "trovami" questo "in zona" -> dov e "questo"
                 * "cercami" questo "in zona" -> dov e "questo"
                 * "mi cerchi" questo "in zona" -> dov e "questo"
                 *
                 * */


                if(tokenLow.contains("cerca") && tokenLow.contains("su internet")){
                    // When the text contains both the verb and 'su internet', replace swaps every
                    // occurrence of the verb for 'cos e ' and deletes the phrase, wherever the two
                    // appear; the deletion can leave a trailing space, which the final trim
                    // removes.
                    tokenLow = tokenLow.replace("cerca","cos e ");
                    tokenLow = tokenLow.replace("su internet","");
                }
                if(tokenLow.contains("trova") && tokenLow.contains("su internet")){
                    tokenLow = tokenLow.replace("trova","cos e ");
                    tokenLow = tokenLow.replace("su internet","");
                }
                if(tokenLow.contains("trovami") && tokenLow.contains("su internet")){
                    tokenLow = tokenLow.replace("trovami","cos e ");
                    tokenLow = tokenLow.replace("su internet","");
                }
                if(tokenLow.contains("cercami") && tokenLow.contains("su internet")){
                    tokenLow = tokenLow.replace("cercami","cos e ");
                    tokenLow = tokenLow.replace("su internet","");
                }
                if(tokenLow.contains("mi cerchi") && tokenLow.contains("su internet")){
                    tokenLow = tokenLow.replace("mi cerchi","cos e ");
                    tokenLow = tokenLow.replace("su internet","");
                }
                // Same pattern for 'in zona', producing the 'dov e ' form used by the place
                // rewrites above.
                if(tokenLow.contains("cerca") && tokenLow.contains("in zona")){
                    tokenLow = tokenLow.replace("cerca","dov e ");
                    tokenLow = tokenLow.replace("in zona","");
                }
                if(tokenLow.contains("trova") && tokenLow.contains("in zona")){
                    tokenLow = tokenLow.replace("trova","dov e ");
                    tokenLow = tokenLow.replace("in zona","");
                }
                if(tokenLow.contains("trovami") && tokenLow.contains("in zona")){
                    tokenLow = tokenLow.replace("trovami","dov e ");
                    tokenLow = tokenLow.replace("in zona","");
                }
                if(tokenLow.contains("cercami") && tokenLow.contains("in zona")){
                    tokenLow = tokenLow.replace("cercami","dov e ");
                    tokenLow = tokenLow.replace("in zona","");
                }
                if(tokenLow.contains("mi cerchi") && tokenLow.contains("in zona")){
                    tokenLow = tokenLow.replace("mi cerchi","dov e ");
                    tokenLow = tokenLow.replace("in zona","");
                }

                // 'per caso' is removed together with a space on one side, so it disappears at the
                // start, middle or end without doubling spaces; in the middle the first form takes
                // it with the space after it.
                tokenLow = tokenLow.replace("per caso ","");

                tokenLow = tokenLow.replace(" per caso","");

                // 'quanto fa ' is replaced by a space, so 'quanto fa 2 + 2' becomes ' 2 + 2' and,
                // after the final trim, '2 + 2'.
                tokenLow = tokenLow.replace("quanto fa ", " ");
                tokenLow = tokenLow.replace("quanto viene", " ");

                tokenLow = tokenLow.replace("a te ti ","a te ");
                tokenLow = tokenLow.replace("in questo momento","ora");
                tokenLow = tokenLow.replace("attualmente","ora");
                tokenLow = tokenLow.replace("che vuol dire","cosa significa");
                tokenLow = tokenLow.replace("che significa ","cosa significa ");
                // Questions about a person are reworded into the 'la persona che ...' form, and
                // the 'che ne pensi' and 'cosa puoi dirmi' families below are all reduced to
                // 'conosci ' plus the topic.
                tokenLow = tokenLow.replace("chi ti ","la persona che ti ");
                tokenLow = tokenLow.replace("chi vorresti ","la persona che vorresti ");
                tokenLow = tokenLow.replace("chi pensi ","la persona che pensi ");
                tokenLow = tokenLow.replace("dimmi qualcosa su ","cos ");
                // These patterns are written for text that has already been folded and split at
                // apostrophes: 'che cos'è la luna' has become 'che cos e la luna' by now, and this
                // line turns it into 'cos e la luna'.
                tokenLow = tokenLow.replace("che cos e ","cos e ");
                tokenLow = tokenLow.replace("che cosa e ","cos e ");
                tokenLow = tokenLow.replace("che cosa era ","cos e ");
                tokenLow = tokenLow.replace("che ne pensi di ","conosci ");
                tokenLow = tokenLow.replace("che ne pensi del ","conosci ");
                tokenLow = tokenLow.replace("che ne pensi della ","conosci ");
                tokenLow = tokenLow.replace("che ne pensi delle ","conosci ");
                tokenLow = tokenLow.replace("che ne pensi dei ","conosci ");
                tokenLow = tokenLow.replace("conosci la parola ","conosci ");
                tokenLow = tokenLow.replace("non conosci la parola ","conosci ");
                tokenLow = tokenLow.replace("cosa puoi dirmi di ","conosci ");
                tokenLow = tokenLow.replace("cosa puoi dirmi del ","conosci ");
                // A leading verb before the question is dropped: 'sai cos e x' becomes 'cos e x'.
                tokenLow = tokenLow.replace("sai cos","cos");
                tokenLow = tokenLow.replace("sai cosa ","cos");





                // Two more openers become 'cos ' plus the rest; 'cosa e x', written without accent
                // because folding already ran, becomes 'cos x'.
                tokenLow = replaceIncipit(tokenLow, "mi cerchi", "cos ");
                tokenLow = replaceIncipit(tokenLow, "cosa e", "cos ");

                // A caret becomes ' elevato alla ', so '2^3' reads '2 elevato alla 3'.
                tokenLow = tokenLow.replace("^"," elevato alla ");
                // Place openers become 'dov ' plus the rest; only the start of the sentence is
                // checked, so 'dove e' in the middle stays as it is.
                tokenLow = replaceIncipit(tokenLow, "dove e", "dov ");
                tokenLow = replaceIncipit(tokenLow, "trova", "dov ");
                tokenLow = replaceIncipit(tokenLow, "trovami", "dov ");
                tokenLow = replaceIncipit(tokenLow, "piacere sono", "mi chiamo ");
                tokenLow = tokenLow.replace("come e ","com e ");
                tokenLow = tokenLow.replace("cosa hai ","cos hai ");
                tokenLow = tokenLow.replace("cosa ha ","cos ha ");
                tokenLow = tokenLow.replace("cosa ho ","cos ho ");
                tokenLow = tokenLow.replace("quando e ","quand e ");



                tokenLow = tokenLow.replace("dove posso trovare ","dov e ");
                tokenLow = tokenLow.replace("sto appunto ","sto ");
                tokenLow = tokenLow.replace("indovina come mi chiamo","come mi chiamo");
                tokenLow = tokenLow.replace("ti ricordi come mi chiamo","come mi chiamo");
                tokenLow = tokenLow.replace("stavo appunto ","stavo ");
                // Intensifiers are removed only inside the exact phrases listed, so 'sei davvero
                // bravo' becomes 'sei bravo' while 'davvero' elsewhere stays.
                tokenLow = tokenLow.replace("sei veramente ","sei ");
                tokenLow = tokenLow.replace("sei davvero ","sei ");
                tokenLow = tokenLow.replace("ce l hai ","hai ");
                tokenLow = tokenLow.replace("ce l ho ","ho ");
                tokenLow = tokenLow.replace("essere un vero ","essere un ");
                tokenLow = tokenLow.replace("sei un vero ","sei un ");
                // "quando e " is already "quand e " here.
                tokenLow = tokenLow.replace("quand e vissuto ","chi è ");
                // Life and age questions are all redirected to 'chi è '; the accent survives into
                // the result because folding already ran in this branch.
                tokenLow = tokenLow.replace("in che epoca e vissuto ","chi è ");
                tokenLow = tokenLow.replace("che era ","chi è ");
                tokenLow = tokenLow.replace("quand e nato ","chi è ");
                tokenLow = tokenLow.replace("quando ha vissuto ","chi è ");
                tokenLow = tokenLow.replace("quanti anni ha ","chi è ");



                // Residence questions are reduced to 'dove sei'. 'adesso dove ti trovi' is listed
                // before 'dove ti trovi' so the whole phrase, including 'adesso', is replaced; the
                // reverse order would leave 'adesso dove sei'.
                tokenLow = tokenLow.replace("dove abiti","dove sei");
                tokenLow = tokenLow.replace("in che via abiti","dove sei");
                tokenLow = tokenLow.replace("dove vivi","dove sei");
                tokenLow = tokenLow.replace("dove abito","dove sono");
                tokenLow = tokenLow.replace("da dove vieni","dove sei");
                tokenLow = tokenLow.replace("da che citta vieni","dove sei");
                tokenLow = tokenLow.replace("di che citta sei","dove sei");
                tokenLow = tokenLow.replace("di dove sei","dove sei");
                tokenLow = tokenLow.replace("adesso dove ti trovi","dove sei");
                tokenLow = tokenLow.replace("dove ti trovi","dove sei");

                // Runs after filler removal, so a leading 'ah ah' has already lost its first 'ah',
                // as in the default branch.
                tokenLow = tokenLow.replace("ah ah","ahah");


                tokenLow = tokenLow.replace("un po di ","");
                tokenLow = tokenLow.replace("un po ","");

                //issue substitution
                tokenLow = tokenLow.replace("chi e scarlett","chi è scarlett  johansson");
                // The line above writes an accented 'è', so this shorter pattern, which looks for
                // plain 'chi e ', cannot re-match the text just produced; it only catches the
                // shorter spelling the line above missed.
                tokenLow = tokenLow.replace("chi e scarlet","chi è scarlett johansson");


                // 'sai' goes last, after every rule that needs it as part of a phrase such as 'sai
                // cos' or 'sai il significato', so only a bare leading 'sai' followed by other
                // words is dropped.
                tokenLow = cleanIncipit(tokenLow, "sai");

                break;

            // Spanish branch: fewer rewrites than Italian, and the opener rules run before
            // folding, so they match accented spellings as typed.
            case "ES":

                //smiles sad
                if(tokenLow.equals(":\")"))  tokenLow ="estoy triste";
                if(tokenLow.equals(":'("))  tokenLow ="estoy triste";
                if(tokenLow.equals(":-("))  tokenLow ="estoy triste";
                if(tokenLow.equals(":("))  tokenLow ="estoy triste";
                if(tokenLow.equals(":-/"))  tokenLow ="estoy triste";
                if(tokenLow.equals(":/"))  tokenLow ="estoy triste";

                if(tokenLow.equals(""))  tokenLow ="estoy sin palabras";
                if(tokenLow.equals("."))  tokenLow ="estoy sin palabras";
                if(tokenLow.equals(".."))  tokenLow ="estoy sin palabras";
                if(tokenLow.equals("..."))  tokenLow ="estoy sin palabras";
                if(tokenLow.equals("...."))  tokenLow ="estoy sin palabras";
                if(tokenLow.equals("....."))  tokenLow ="estoy sin palabras";
                if(tokenLow.equals("\u2026")) tokenLow ="estoy sin palabras";

                // '!' alone becomes 'guau'; the later filler step strips 'guau' only when more
                // words follow, so this single-word result survives.
                if(tokenLow.equals("!"))  tokenLow ="guau";
                if(tokenLow.equals("!!"))  tokenLow ="guau";
                if(tokenLow.equals("!!!"))  tokenLow ="guau";
                if(tokenLow.equals("!!!!"))  tokenLow ="guau";
                if(tokenLow.equals("!!!!!"))  tokenLow ="guau";
                if(tokenLow.equals(":()"))  tokenLow ="guau";

                // 'qué dice' is written with an accent, but the folding step later in this branch
                // turns it into 'que dice', which is the form the result carries.
                if(tokenLow.equals("?"))  tokenLow ="qué dice";
                if(tokenLow.equals("??"))  tokenLow ="qué dice";
                if(tokenLow.equals("???"))  tokenLow ="qué dice";
                if(tokenLow.equals("????"))  tokenLow ="qué dice";
                if(tokenLow.equals("?????"))  tokenLow ="qué dice";

                if(tokenLow.equals("o.o")) tokenLow ="qué dice";
                if(tokenLow.equals("-.-")) tokenLow ="qué dice";
                if(tokenLow.equals("-_-")) tokenLow ="qué dice";

                // Openers map to 'que es eso ' plus the rest; since they run before folding,
                // 'cuéntame' and 'quién' match only the accented spellings, and the longer 'de la
                // palabra' prefix comes ahead of its shorter form for the same reason as in
                // English.
                tokenLow = replaceIncipit(tokenLow, "que significa eso", "que es eso ");
                tokenLow = replaceIncipit(tokenLow, "sabe usted la", "que es eso ");
                tokenLow = replaceIncipit(tokenLow, "cuéntame sobre el", "que es eso ");
                tokenLow = replaceIncipit(tokenLow, "sabes el significado de la palabra", "que es eso ");
                tokenLow = replaceIncipit(tokenLow, "sabes el significado de", "que es eso ");
                tokenLow = replaceIncipit(tokenLow, "dime quien es", "que es eso ");
                tokenLow = replaceIncipit(tokenLow, "saber quién es", "que es eso ");

                tokenLow = tokenLow.replace(".....","....");
                tokenLow = tokenLow.replace("....","...");
                tokenLow = tokenLow.replace("...","..");
                tokenLow = tokenLow.replace("..",".");
                tokenLow = tokenLow.replace("\u2026"," ");
                tokenLow = tokenLow.replace("\u2764"," ");
                tokenLow = tokenLow.replace("\u2661"," ");
                tokenLow = tokenLow.replace("\u2665"," ");
                tokenLow = tokenLow.replace("\u2605"," ");
                tokenLow = tokenLow.replace("\u2606"," ");
                tokenLow = tokenLow.replace("\u2122"," ");
                tokenLow = tokenLow.replace("\u260E"," ");
                tokenLow = tokenLow.replace(","," ");
                tokenLow = tokenLow.replace("!"," ");
                tokenLow = tokenLow.replace("."," ");
                tokenLow = tokenLow.replace(";"," ");
                tokenLow = tokenLow.replace("?"," ");
                // Inverted question and exclamation marks are stripped only in this branch.
                tokenLow = tokenLow.replace("¿"," ");
                tokenLow = tokenLow.replace("¡"," ");
                tokenLow = tokenLow.replace(":"," ");
                tokenLow = tokenLow.replace("\u2019"," ");
                tokenLow = tokenLow.replace("‘"," ");
                tokenLow = tokenLow.replace("`"," ");
                tokenLow = tokenLow.replace("\""," ");
                tokenLow = tokenLow.replace("+"," + ");
                tokenLow = tokenLow.replace("-"," - ");
                tokenLow = tokenLow.replace("*"," * ");
                tokenLow = tokenLow.replace("/"," / ");
                tokenLow = tokenLow.replace("×"," * ");
                tokenLow = tokenLow.replace("l'"," ");
                tokenLow = tokenLow.replace("un'"," ");
                tokenLow = tokenLow.replace("'","");
                tokenLow = tokenLow.replace("|"," ");
                tokenLow = tokenLow.replace("\\"," ");

                tokenLow = tokenLow.replace("è","e");
                tokenLow = tokenLow.replace("é","e");
                tokenLow = tokenLow.replace("ê","e");
                tokenLow = tokenLow.replace("à","a");
                tokenLow = tokenLow.replace("á","a");
                tokenLow = tokenLow.replace("ã","a");
                // 'ñ' is folded to 'n' only here, after the openers above have had their chance to
                // match the unfolded text.
                tokenLow = tokenLow.replace("ñ","n");
                tokenLow = tokenLow.replace("ç","c");
                tokenLow = tokenLow.replace("ì","i");
                tokenLow = tokenLow.replace("í","i");
                tokenLow = tokenLow.replace("ù","u");
                tokenLow = tokenLow.replace("ú","u");
                tokenLow = tokenLow.replace("ò","o");
                tokenLow = tokenLow.replace("ó","o");
                tokenLow = tokenLow.replace("õ","o");
                tokenLow = tokenLow.replace("("," ");
                tokenLow = tokenLow.replace(")"," ");

                tokenLow = tokenLow.replace("  "," ");
                tokenLow = tokenLow.replace("  "," ");
                tokenLow = tokenLow.replace("  "," ");
                tokenLow = tokenLow.replace("  "," ");

                tokenLow = tokenLow.trim();

                // These rewrites run after accent folding and case-sensitive matching. The output
                // is lowercase, as isQNome expects.
                tokenLow = replaceIncipit(tokenLow, "hola soy yo", "mi nombre es ");
                tokenLow = replaceIncipit(tokenLow, "hola mi nombre es", "mi nombre es ");
                tokenLow = replaceIncipit(tokenLow, "hola talbot soy", "mi nombre es ");
                tokenLow = replaceIncipit(tokenLow, "hola talbot mi nombre es", "mi nombre es ");

                // Fewer fillers than in the other branches; 'guau' is checked last, so 'guau
                // talbot x' loses only 'guau', because 'talbot' was checked first.
                tokenLow = cleanIncipit(tokenLow, "ok");

                tokenLow = cleanIncipit(tokenLow, "ah");
                tokenLow = cleanIncipit(tokenLow, "mmm");
                tokenLow = cleanIncipit(tokenLow, "ehm");
                tokenLow = cleanIncipit(tokenLow, "eh");
                tokenLow = cleanIncipit(tokenLow, "talbot");
                tokenLow = cleanIncipit(tokenLow, "guau");

                tokenLow = tokenLow.replace("ah ah","ahah");

                break;

            // Portuguese branch, laid out like the Spanish one.
            case "PT":

                //smiles sad
                if(tokenLow.equals(":\")"))  tokenLow ="estou triste";
                if(tokenLow.equals(":'("))  tokenLow ="estou triste";
                if(tokenLow.equals(":-("))  tokenLow ="estou triste";
                if(tokenLow.equals(":("))  tokenLow ="estou triste";
                if(tokenLow.equals(":-/"))  tokenLow ="estou triste";
                if(tokenLow.equals(":/"))  tokenLow ="estou triste";

                if(tokenLow.equals(""))  tokenLow ="estou sem palavras";
                if(tokenLow.equals("."))  tokenLow ="estou sem palavras";
                if(tokenLow.equals(".."))  tokenLow ="estou sem palavras";
                if(tokenLow.equals("..."))  tokenLow ="estou sem palavras";
                if(tokenLow.equals("...."))  tokenLow ="estou sem palavras";
                if(tokenLow.equals("....."))  tokenLow ="estou sem palavras";
                if(tokenLow.equals("\u2026")) tokenLow ="estou sem palavras";

                if(tokenLow.equals("!"))  tokenLow ="uau";
                if(tokenLow.equals("!!"))  tokenLow ="uau";
                if(tokenLow.equals("!!!"))  tokenLow ="uau";
                if(tokenLow.equals("!!!!"))  tokenLow ="uau";
                if(tokenLow.equals("!!!!!"))  tokenLow ="uau";
                if(tokenLow.equals(":()"))  tokenLow ="uau";

                // The question-mark phrase 'o que você diz' loses its accent in the folding step
                // below, ending as 'o que voce diz'.
                if(tokenLow.equals("?"))  tokenLow ="o que você diz";
                if(tokenLow.equals("??"))  tokenLow ="o que você diz";
                if(tokenLow.equals("???"))  tokenLow ="o que você diz";
                if(tokenLow.equals("????"))  tokenLow ="o que você diz";
                if(tokenLow.equals("?????"))  tokenLow ="o que você diz";

                if(tokenLow.equals("o.o")) tokenLow ="o que você diz";
                if(tokenLow.equals("-.-")) tokenLow ="o que você diz";
                if(tokenLow.equals("-_-")) tokenLow ="o que você diz";


                // Opener rewrites run before folding, so the accented 'você' prefixes match as
                // typed and 'voce sabe o' covers the unaccented spelling; 'conte-me' must match
                // here too, since the hyphen is padded with spaces further down.
                tokenLow = replaceIncipit(tokenLow, "o que isso significa", "o que é ");
                tokenLow = replaceIncipit(tokenLow, "voce sabe o", "o que é ");
                tokenLow = replaceIncipit(tokenLow, "conte-me sobre o", "o que é ");
                tokenLow = replaceIncipit(tokenLow, "você sabe o significado de", "o que é ");
                tokenLow = replaceIncipit(tokenLow, "você sabe o significado da palavra", "o que é ");
                tokenLow = replaceIncipit(tokenLow, "me diga quem é", "o que é ");

                tokenLow = tokenLow.replace(".....","....");
                tokenLow = tokenLow.replace("....","...");
                tokenLow = tokenLow.replace("...","..");
                tokenLow = tokenLow.replace("..",".");
                tokenLow = tokenLow.replace("\u2026"," ");
                tokenLow = tokenLow.replace("\u2764"," ");
                tokenLow = tokenLow.replace("\u2661"," ");
                tokenLow = tokenLow.replace("\u2665"," ");
                tokenLow = tokenLow.replace("\u2605"," ");
                tokenLow = tokenLow.replace("\u2606"," ");
                tokenLow = tokenLow.replace("\u2122"," ");
                tokenLow = tokenLow.replace("\u260E"," ");
                tokenLow = tokenLow.replace(","," ");
                tokenLow = tokenLow.replace("!"," ");
                tokenLow = tokenLow.replace("."," ");
                tokenLow = tokenLow.replace(";"," ");
                tokenLow = tokenLow.replace("?"," ");
                tokenLow = tokenLow.replace(":"," ");
                tokenLow = tokenLow.replace("\u2019"," ");
                tokenLow = tokenLow.replace("‘"," ");
                tokenLow = tokenLow.replace("`"," ");
                tokenLow = tokenLow.replace("\""," ");
                tokenLow = tokenLow.replace("+"," + ");
                tokenLow = tokenLow.replace("-"," - ");
                tokenLow = tokenLow.replace("*"," * ");
                tokenLow = tokenLow.replace("/"," / ");
                tokenLow = tokenLow.replace("×"," * ");
                tokenLow = tokenLow.replace("l'"," ");
                tokenLow = tokenLow.replace("un'"," ");
                // Apostrophes are deleted, not turned into spaces, as in the English and Spanish
                // branches.
                tokenLow = tokenLow.replace("'","");
                tokenLow = tokenLow.replace("|"," ");
                tokenLow = tokenLow.replace("\\"," ");
                tokenLow = tokenLow.replace("è","e");
                tokenLow = tokenLow.replace("é","e");
                tokenLow = tokenLow.replace("ê","e");
                tokenLow = tokenLow.replace("à","a");
                tokenLow = tokenLow.replace("á","a");
                tokenLow = tokenLow.replace("ã","a");
                tokenLow = tokenLow.replace("ç","c");
                tokenLow = tokenLow.replace("ì","i");
                tokenLow = tokenLow.replace("í","i");
                tokenLow = tokenLow.replace("ù","u");
                tokenLow = tokenLow.replace("ú","u");
                tokenLow = tokenLow.replace("ò","o");
                tokenLow = tokenLow.replace("ó","o");
                tokenLow = tokenLow.replace("õ","o");
                tokenLow = tokenLow.replace("("," ");
                tokenLow = tokenLow.replace(")"," ");
                tokenLow = tokenLow.replace("  "," ");
                tokenLow = tokenLow.replace("  "," ");
                tokenLow = tokenLow.replace("  "," ");
                tokenLow = tokenLow.replace("  "," ");
                tokenLow = tokenLow.trim();

                // This runs after lowercasing and accent folding, so prefixes and output are
                // written folded, as isQNome expects.
                tokenLow = replaceIncipit(tokenLow, "oi eu sou", "meu nome e ");
                tokenLow = replaceIncipit(tokenLow, "oi meu nome e", "meu nome e ");
                tokenLow = replaceIncipit(tokenLow, "oi talbot eu sou", "meu nome e ");
                tokenLow = replaceIncipit(tokenLow, "oi talbot meu nome e", "meu nome e ");

                // Fillers include 'na sua opiniao', written folded because it is checked after
                // accent folding; 'uau' is checked last, so like 'guau' in Spanish a lone 'uau'
                // coming from '!' survives.
                tokenLow = cleanIncipit(tokenLow, "ok");

                tokenLow = cleanIncipit(tokenLow, "ah");
                tokenLow = cleanIncipit(tokenLow, "mmm");
                tokenLow = cleanIncipit(tokenLow, "na sua opiniao");
                tokenLow = cleanIncipit(tokenLow, "ehm");
                tokenLow = cleanIncipit(tokenLow, "eh");
                tokenLow = cleanIncipit(tokenLow, "talbot");
                tokenLow = cleanIncipit(tokenLow, "uau");

                tokenLow = tokenLow.replace("ah ah","ahah");

                break;
        }
        // The last trim catches edges created after a branch's own trim, such as the leading space
        // left by 'quanto fa ' or a trailing one left by deleting 'su internet'.
        return tokenLow.trim();
    }

    /**
     * Tells whether a single token is a function word for the current language by exact,
     * case-sensitive comparison; any code but IT, ES and PT uses the English list, and every
     * unlisted token, including an empty one, gives false.
     */
    public boolean isArticlePerLanguage(String tokenLow) {

        switch(Configuration.getInstance(null).getLanguage()) {

            default: {
                if (tokenLow.equals("the")) return true;
                if (tokenLow.equals("a")) return true;
                if (tokenLow.equals("an")) return true;
                if (tokenLow.equals("and")) return true;
                if (tokenLow.equals("of")) return true;
                break;
            }
            // The Italian list also holds single letters left by apostrophe splitting in
            // cleanPerLanguage: 'c'è' ends up as 'c' and 'e', and both are listed. It further
            // contains 'ma', 'proprio', 'cioe' and the '<3' heart, which survives cleaning because
            // '<' is never stripped.
            case "IT": {
                if (tokenLow.equals("il")) return true;
                if (tokenLow.equals("lo")) return true;
                if (tokenLow.equals("la")) return true;
                if (tokenLow.equals("i")) return true;
                if (tokenLow.equals("l")) return true;
                if (tokenLow.equals("gli")) return true;
                if (tokenLow.equals("le")) return true;
                if (tokenLow.equals("un")) return true;
                if (tokenLow.equals("uno")) return true;
                if (tokenLow.equals("una")) return true;
                if (tokenLow.equals("a")) return true;
                if (tokenLow.equals("agli")) return true;
                if (tokenLow.equals("alle")) return true;
                if (tokenLow.equals("allo")) return true;
                if (tokenLow.equals("e")) return true;
                if (tokenLow.equals("ed")) return true;
                if (tokenLow.equals("di")) return true;
                if (tokenLow.equals("d")) return true;
                if (tokenLow.equals("del")) return true;
                if (tokenLow.equals("dell")) return true;
                if (tokenLow.equals("delle")) return true;
                if (tokenLow.equals("degli")) return true;
                if (tokenLow.equals("della")) return true;
                if (tokenLow.equals("dello")) return true;
                if (tokenLow.equals("dei")) return true;
                if (tokenLow.equals("ne")) return true;
                if (tokenLow.equals("proprio")) return true;
                if (tokenLow.equals("cioe")) return true;
                if (tokenLow.equals("ma")) return true;
                if (tokenLow.equals("<3")) return true;
                if (tokenLow.equals("c")) return true;
                break;
            }

            // Spanish lists only definite and indefinite articles, with no conjunctions or
            // prepositions.
            case "ES": {
                if (tokenLow.equals("el")) return true;
                if (tokenLow.equals("la")) return true;
                if (tokenLow.equals("los")) return true;
                if (tokenLow.equals("las")) return true;
                if (tokenLow.equals("un")) return true;
                if (tokenLow.equals("una")) return true;
                if (tokenLow.equals("unos")) return true;
                if (tokenLow.equals("unas")) return true;
                break;
            }

            // Portuguese adds 'de' and 'do' to its articles; 'a' appears here and in the English
            // list, since each branch is checked on its own.
            case "PT": {
                if (tokenLow.equals("o")) return true;
                if (tokenLow.equals("a")) return true;
                if (tokenLow.equals("os")) return true;
                if (tokenLow.equals("de")) return true;
                if (tokenLow.equals("do")) return true;
                if (tokenLow.equals("um")) return true;
                if (tokenLow.equals("uma")) return true;
                if (tokenLow.equals("uns")) return true;
                if (tokenLow.equals("umas")) return true;
                if (tokenLow.equals("as")) return true;
                break;
            }
        }
        // Reached after any branch breaks without a match.
        return false;
    }

    /**
     * Replaces a single colloquial token with its usual form for the current language.
     *
     * @param token
     * @return
     */
    public String tokenReplace(String token) {

        // Maps a few informal tokens to one canonical word and otherwise returns the token
        // unchanged: English and unknown codes turn 'hi' and 'hallo' into 'hello', and Italian
        // turns 'nn' into 'non'.
        switch(Configuration.getInstance(null).getLanguage()) {

            default: {
                if (token.equals("hi")) token="hello";
                if (token.equals("hallo")) token="hello";

                break;
            }
            case "IT": {
                if (token.equals("nn")) token="non";

                break;
            }

            // Spanish and Portuguese have no mappings, so their tokens always come back unchanged.
            case "ES": {

                break;
            }

            case "PT": {

                break;
            }
        }
        return token;
    }

    /**
     *
     * this method removes the leading word s (followed by a space) when something follows it
     * @param line
     * @param s
     * @return
     */

    private String cleanIncipit(String line, String s) {
        // The required space after s makes the match whole-word, and the length test rejects text
        // that is only s plus that space. Example: cleanIncipit('ok ciao', 'ok') returns 'ciao',
        // while 'okay ciao' and 'ok ' are returned as given.
        String clean = line;

        //if the length is enough
        if(clean.startsWith(s+" ") && clean.length() > s.length()+1) {
            // The substring starts right after s and one space; with two spaces there, the result
            // would keep a leading space, so the cleanIncipit calls in cleanPerLanguage come after
            // its space collapsing and trim.
            clean = clean.substring(s.length() + 1, clean.length());
        }
        return clean;
    }

    // replaces the leading word s (followed by a space) with news when something follows it
    private String replaceIncipit(String line, String s, String news) {
        // Works like cleanIncipit but puts news in front of the remainder with no separator, so
        // news must end in a space, as every value passed in cleanPerLanguage does. Example:
        // replaceIncipit('tell me who is x', 'tell me who is', 'who is ') returns 'who is x'.
        String clean = line;

        //if the length is enough
        if(clean.startsWith(s+" ") && clean.length() > s.length()+1) {
            // On no match, including empty input, the line is returned unchanged.
            clean =  news+clean.substring(s.length() + 1, clean.length());
        }
        return clean;
    }
}
